// Stand-in for the Cytoscape 3 API type org.cytoscape.model.CyRow: only the members the plug-in calls.
package org.cytoscape.model;

/**
 * The values of one network, node or edge in a table.
 */
public interface CyRow {

	/** Null for a missing column or an unset value. */
	<T> T get(String columnName, Class<? extends T> type);

	/** Throws IllegalArgumentException when the column does not exist. */
	<T> void set(String columnName, T value);
}
