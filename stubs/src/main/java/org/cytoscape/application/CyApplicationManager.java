// Stand-in for the Cytoscape 3 API type org.cytoscape.application.CyApplicationManager: only the members the plug-in calls.
package org.cytoscape.application;

import org.cytoscape.model.CyNetwork;

public interface CyApplicationManager {

	/** Null when no network is current. */
	CyNetwork getCurrentNetwork();

	void setCurrentNetwork(CyNetwork network);
}
