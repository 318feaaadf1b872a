/*
 * Adds an "Open ModuLand project directory" entry to the Apps.ModuLand menu and to the toolbar; a
 * click calls runModuLandOpen on the ModuLandPlugin obtained for the shared Plugin, passing no
 * network.
 */
package hu.melnozo.moduland.cytoscape;

import hu.melnozo.moduland.cytoscape.internal.ModuLandPlugin;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CySwingApplication;

public class ModuLandOpenAction extends AbstractCyAction {

	private static final long serialVersionUID = 1L;
	private CySwingApplication desktopApp;
	private Plugin plugin;

	public ModuLandOpenAction(CySwingApplication desktopApp,Plugin plugin) {
		// This text is the menu and toolbar label.
		super("Open ModuLand project directory");
		
		setPreferredMenu("Apps.ModuLand");
		super.toolbarGravity = 9.7f;
		putValue(AbstractCyAction.SHORT_DESCRIPTION, "Open ModuLand project directory");
		
		ImageIcon largeIcon = new ImageIcon(this.getClass().getResource("/img/moduland_open.jpg"));
		ImageIcon smallIcon = new ImageIcon(this.getClass().getResource("/img/moduland_open_small.jpg"));

		putValue(AbstractCyAction.LARGE_ICON_KEY, largeIcon);
		putValue(AbstractCyAction.SMALL_ICON, smallIcon);
		
		this.desktopApp = desktopApp;
		this.plugin = plugin;
		
	}
	
	public boolean isInToolBar() {
		return true;
	}
	
	public boolean isInMenuBar() {
	        return true;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Unlike the run action, this needs no application manager, since nothing here depends on
		// the current network.
		ModuLandPlugin.getInstance(plugin).runModuLandOpen();
	}
}
