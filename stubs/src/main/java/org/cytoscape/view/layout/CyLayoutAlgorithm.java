// Stand-in for the Cytoscape 3 API type org.cytoscape.view.layout.CyLayoutAlgorithm: only the members the plug-in calls.
package org.cytoscape.view.layout;

import java.util.Collections;
import java.util.Set;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.work.TaskIterator;

public interface CyLayoutAlgorithm {

	/** An empty set, meaning every node of the view. */
	Set<View<CyNode>> ALL_NODE_VIEWS = Collections.emptySet();

	Object createLayoutContext();

	TaskIterator createTaskIterator(CyNetworkView networkView, Object layoutContext,
			Set<View<CyNode>> nodesToLayOut, String layoutAttribute);
}
