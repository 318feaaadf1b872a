// Stand-in for the Cytoscape 3 API type org.cytoscape.view.model.CyNetworkViewFactory: only the members the plug-in calls.
package org.cytoscape.view.model;

import org.cytoscape.model.CyNetwork;

public interface CyNetworkViewFactory {

	CyNetworkView createNetworkView(CyNetwork network);
}
