// Stand-in for the Cytoscape 3 API type org.cytoscape.view.vizmap.VisualStyle: only the members the plug-in calls.
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.CyNetworkView;

public interface VisualStyle {

	void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping);

	/** Sets the style's defaults and mapped values on the node and edge views. */
	void apply(CyNetworkView networkView);
}
