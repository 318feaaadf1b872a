// Stand-in for the Cytoscape 3 API type org.cytoscape.application.swing.AbstractCyAction: only the members the plug-in calls.
package org.cytoscape.application.swing;

import javax.swing.AbstractAction;

/**
 * Base of the plug-in's actions: a named Swing action with a menu path and a toolbar gravity.
 */
public abstract class AbstractCyAction extends AbstractAction implements CyAction {

	private static final long serialVersionUID = 1L;

	protected float toolbarGravity = 1.0f;

	private String preferredMenu;

	public AbstractCyAction(String name) {
		super(name);
	}

	public void setPreferredMenu(String menu) {
		preferredMenu = menu;
	}

	public String getName() {
		return (String) getValue(NAME);
	}

	public String getPreferredMenu() {
		return preferredMenu;
	}

	public boolean isInToolBar() {
		return false;
	}

	/**
	 * Always false; Cytoscape's AbstractCyAction defaults to true.
	 */
	public boolean isInMenuBar() {
		return false;
	}
}
