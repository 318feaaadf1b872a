// Stand-in for the Cytoscape 3 API type org.cytoscape.model.CyNetworkManager: only the members the plug-in calls.
package org.cytoscape.model;

import java.util.Set;

public interface CyNetworkManager {

	void addNetwork(CyNetwork network);

	void destroyNetwork(CyNetwork network);

	/** Null when no network with that SUID is managed. */
	CyNetwork getNetwork(long suid);

	Set<CyNetwork> getNetworkSet();
}
