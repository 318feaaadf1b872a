// Stand-in for the Cytoscape 3 API type org.cytoscape.model.CyNetwork: only the members the plug-in calls.
package org.cytoscape.model;

import java.util.List;

/**
 * A network of nodes and edges with a row for itself and one per node and edge.
 */
public interface CyNetwork extends CyIdentifiable {

	/** The column holding the name of a network, node or edge. */
	String NAME = "name";

	int getNodeCount();

	int getEdgeCount();

	/** The nodes in the order they were added. */
	List<CyNode> getNodeList();

	/** The edges in the order they were added. */
	List<CyEdge> getEdgeList();

	CyNode addNode();

	CyEdge addEdge(CyNode source, CyNode target, boolean isDirected);

	/**
	 * The network's own row when entry is this network, else the row of the node or edge in the
	 * default node or edge table.
	 */
	CyRow getRow(CyIdentifiable entry);

	CyTable getDefaultNodeTable();

	CyTable getDefaultEdgeTable();
}
