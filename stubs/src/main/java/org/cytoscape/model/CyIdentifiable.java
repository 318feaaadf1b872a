// Stand-in for the Cytoscape 3 API type org.cytoscape.model.CyIdentifiable: only the members the plug-in calls.
package org.cytoscape.model;

/**
 * Anything with a session-unique id (network, node, edge).
 */
public interface CyIdentifiable {

	Long getSUID();
}
