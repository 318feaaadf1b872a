/*
 * Adds a "Run ModuLand" entry to the Apps.ModuLand menu and to the toolbar; a click hands the
 * network that is current at that moment to the ModuLandPlugin obtained for the shared Plugin.
 */
package hu.melnozo.moduland.cytoscape;

import hu.melnozo.moduland.cytoscape.internal.ModuLandPlugin;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CySwingApplication;

public class ModuLandAction extends AbstractCyAction {
	
	private static final long serialVersionUID = 1L;
	private CySwingApplication desktopApp;
	private Plugin plugin;
	private CyApplicationManager cyApplicationManager;
 
	public ModuLandAction(CySwingApplication desktopApp, Plugin plugin, CyApplicationManager cyApplicationManager) {
		super("Run ModuLand");
		
		setPreferredMenu("Apps.ModuLand");
		// Gravity sets the position among toolbar buttons; the open action uses the same value,
		// 9.7.
		super.toolbarGravity = 9.7f;
		putValue(AbstractCyAction.SHORT_DESCRIPTION, "Starting ModuLand on current network");
		
		// A leading slash makes the path resolve from the root of the classpath, not from this
		// class's package.
		ImageIcon largeIcon = new ImageIcon(this.getClass().getResource("/img/moduland.jpg"));
		ImageIcon smallIcon = new ImageIcon(this.getClass().getResource("/img/moduland_small.jpg"));
		
		putValue(AbstractCyAction.LARGE_ICON_KEY, largeIcon);
		putValue(AbstractCyAction.SMALL_ICON, smallIcon);
		
		this.desktopApp = desktopApp;
		this.plugin = plugin;
		this.cyApplicationManager = cyApplicationManager;
		
	}	

	public void actionPerformed(ActionEvent e) {
		// The current network is read at click time, not at construction, so each run follows
		// whichever network is current then.
		ModuLandPlugin.getInstance(plugin).runModuLand(cyApplicationManager.getCurrentNetwork());
	}
	
	public boolean isInToolBar() {
       return true;
	}
 
	public boolean isInMenuBar() {
        return true;
	}
}
