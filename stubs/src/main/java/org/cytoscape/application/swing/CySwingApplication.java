// Stand-in for the Cytoscape 3 API type org.cytoscape.application.swing.CySwingApplication: only the members the plug-in calls.
package org.cytoscape.application.swing;

import javax.swing.JFrame;

public interface CySwingApplication {

	/** The desktop's main window. */
	JFrame getJFrame();
}
