// Stand-in for the Cytoscape 3 API type org.cytoscape.model.CyNetworkFactory: only the members the plug-in calls.
package org.cytoscape.model;

public interface CyNetworkFactory {

	CyNetwork createNetwork();
}
