// Stand-in for the Cytoscape 3 API type org.cytoscape.view.vizmap.VisualStyleFactory: only the members the plug-in calls.
package org.cytoscape.view.vizmap;

public interface VisualStyleFactory {

	VisualStyle createVisualStyle(String title);
}
