// Stand-in for the Cytoscape 3 API type org.cytoscape.view.model.CyNetworkView: only the members the plug-in calls.
package org.cytoscape.view.model;

import java.util.Collection;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

public interface CyNetworkView extends View<CyNetwork> {

	View<CyNode> getNodeView(CyNode node);

	View<CyEdge> getEdgeView(CyEdge edge);

	Collection<View<CyNode>> getNodeViews();

	Collection<View<CyEdge>> getEdgeViews();

	void fitContent();

	void updateView();
}
