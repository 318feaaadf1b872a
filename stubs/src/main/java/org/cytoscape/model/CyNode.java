// Stand-in for the Cytoscape 3 API type org.cytoscape.model.CyNode: only the members the plug-in calls.
package org.cytoscape.model;

public interface CyNode extends CyIdentifiable {
}
