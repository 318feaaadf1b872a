// Stand-in for the Cytoscape 3 API type org.cytoscape.application.swing.CyAction: only the members the plug-in calls.
package org.cytoscape.application.swing;

import javax.swing.Action;

/**
 * An action the desktop puts into its menus (getPreferredMenu, dot separated) and toolbar.
 */
public interface CyAction extends Action {

	String getName();

	String getPreferredMenu();

	boolean isInToolBar();

	boolean isInMenuBar();
}
