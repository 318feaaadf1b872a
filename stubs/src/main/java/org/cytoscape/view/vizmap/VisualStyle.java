// Stand-in for the Cytoscape 3 API type org.cytoscape.view.vizmap.VisualStyle: only the members the plug-in calls.
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.VisualProperty;

public interface VisualStyle {

	String getTitle();

	void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping);

	<V, S extends V> void setDefaultValue(VisualProperty<V> vp, S value);

	/** Sets the style's defaults and mapped values on the node and edge views. */
	void apply(CyNetworkView networkView);
}
