// Stand-in for the Cytoscape 3 API type org.cytoscape.view.layout.CyLayoutAlgorithmManager: only the members the plug-in calls.
package org.cytoscape.view.layout;

public interface CyLayoutAlgorithmManager {

	/** Null for an unknown name. */
	CyLayoutAlgorithm getLayout(String name);
}
