// Stand-in for the Cytoscape 3 API type org.cytoscape.model.CyTable: only the members the plug-in calls.
package org.cytoscape.model;

import java.util.Collection;

public interface CyTable {

	/** Null when there is no column of that name. */
	CyColumn getColumn(String columnName);

	Collection<CyColumn> getColumns();

	/** Throws IllegalArgumentException when the name is taken. */
	<T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable);
}
