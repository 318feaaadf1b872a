// Stand-in for the Cytoscape 3 API type org.cytoscape.view.model.VisualProperty: only the members the plug-in calls.
package org.cytoscape.view.model;

/**
 * One visual property of a view (fill colour, size, ...), with its default value.
 */
public interface VisualProperty<T> {

	String getIdString();

	T getDefault();
}
