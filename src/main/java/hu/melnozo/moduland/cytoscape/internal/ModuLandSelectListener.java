/*
 * Reacts to Cytoscape row-set events on behalf of one Level, searching the other levels of that
 * level's project for those shown in a network view. The manager fields are static, so each new
 * listener replaces them, for every instance, with the managers of its own host.
 */
package hu.melnozo.moduland.cytoscape.internal;

import hu.melnozo.moduland.cytoscape.Plugin;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.events.RowsSetEvent;
import org.cytoscape.model.events.RowsSetListener;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;

/**
 * Listener for node/edge selections in Cytoscape
 *
 */
public class ModuLandSelectListener implements RowsSetListener {

	/**
	 * The level this listener serves. Other levels are told apart from it by levelId, not by
	 * object identity.
	 */
	private final Level level;

	private static Plugin plugin;
	private static CyNetworkManager netManager;
	private static CyNetworkViewManager viewManager;

	public ModuLandSelectListener(Level level, Plugin host) {
		this.level = level;

        ModuLandSelectListener.plugin = host;
        ModuLandSelectListener.netManager = host.getCyNetworkManager();
        ModuLandSelectListener.viewManager = host.getCyNetworkViewManager();
	}

	@Override
	public void handleEvent(RowsSetEvent rse) {
		// Visits every other level of the same project that has a Cytoscape network with a view.
		for (Level l : level.getProject().levels) {
			if (level.levelId == l.levelId)
				continue;
			CyNetwork network = netManager.getNetwork(l.cyNetworkId);
			if (network == null || viewManager.getNetworkViews(network).isEmpty())
				continue;
			// Only the first view of each network is taken.
			CyNetworkView view = viewManager.getNetworkViews(network).iterator().next();
		}
	}

}
