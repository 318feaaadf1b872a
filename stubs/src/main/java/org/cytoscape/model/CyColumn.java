// Stand-in for the Cytoscape 3 API type org.cytoscape.model.CyColumn: only the members the plug-in calls.
package org.cytoscape.model;

public interface CyColumn {

	String getName();

	Class<?> getType();
}
