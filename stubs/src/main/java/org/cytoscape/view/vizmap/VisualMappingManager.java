// Stand-in for the Cytoscape 3 API type org.cytoscape.view.vizmap.VisualMappingManager: only the members the plug-in calls.
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.CyNetworkView;

public interface VisualMappingManager {

	void addVisualStyle(VisualStyle style);

	void setVisualStyle(VisualStyle style, CyNetworkView view);

	VisualStyle getVisualStyle(CyNetworkView view);
}
