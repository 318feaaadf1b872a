// Stand-in for the Cytoscape 3 API type org.cytoscape.view.model.View: only the members the plug-in calls.
package org.cytoscape.view.model;

/**
 * The visual state of one model object (network, node or edge).
 */
public interface View<S> {

	S getModel();

	<T, V extends T> void setVisualProperty(VisualProperty<? extends T> vp, V value);

	/** The value set last, or vp.getDefault() when none was set. */
	<T> T getVisualProperty(VisualProperty<T> vp);
}
