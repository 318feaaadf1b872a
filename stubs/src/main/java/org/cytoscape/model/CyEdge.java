// Stand-in for the Cytoscape 3 API type org.cytoscape.model.CyEdge: only the members the plug-in calls.
package org.cytoscape.model;

public interface CyEdge extends CyIdentifiable {

	CyNode getSource();

	CyNode getTarget();
}
