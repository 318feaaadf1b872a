// Stand-in for the Cytoscape 3 API type org.cytoscape.view.model.CyNetworkViewManager: only the members the plug-in calls.
package org.cytoscape.view.model;

import java.util.Collection;

import org.cytoscape.model.CyNetwork;

public interface CyNetworkViewManager {

	void addNetworkView(CyNetworkView view);

	void destroyNetworkView(CyNetworkView view);

	/** Never null: empty for a network without views or a null network. */
	Collection<CyNetworkView> getNetworkViews(CyNetwork network);
}
