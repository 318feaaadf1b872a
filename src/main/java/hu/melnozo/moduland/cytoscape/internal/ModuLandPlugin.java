/*
 * Links Cytoscape networks to ModuLand levels through one shared instance, and drives two user
 * actions: starting ModuLand on a selected network and opening an existing project folder.
 * getInstance must be called with a host first, because the constructor copies the Cytoscape
 * managers from it and stores the host statically for the Projects created here. Both actions call
 * Programs.initBinaries, ask for a directory through the shared file chooser and check it with
 * isWellformedPath. They then record the resulting Level in moduLandLevels under its network SUID,
 * so a later start on that network reopens the project dialog instead of converting again.
 */
package hu.melnozo.moduland.cytoscape.internal;

import hu.melnozo.moduland.cytoscape.Plugin;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskIterator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the ModuLand actions of the plugin.
 *
 */
public class ModuLandPlugin {

	private static Logger logger = LoggerFactory.getLogger(ModuLandPlugin.class);

	// The `singleton` pattern
	private static ModuLandPlugin instance = null;

	public static final String MODULAND_VERSION = "1.3";

    /**
     * Set by the constructor from the host and passed to every Project built in the two actions.
     */
    private static Plugin plugin; // TODO: try to remove it from this class (-> Startup)

	private CyNetworkManager netManager;
	private CyApplicationManager appManager;
	private CyNetworkViewManager viewManager;
	private CyNetworkViewFactory viewFactory;
	private CyNetworkFactory netFactory;
	private CyLayoutAlgorithmManager layoutManager;
	private SynchronousTaskManager<?> syncTaskManager;

	/**
	 * A TreeMap keeps the SUID keys sorted and throws on a null key. A lookup here decides whether
	 * runModuLand shows an existing project or converts the network.
	 */
	private TreeMap<Long, Level> moduLandLevels; // level objects with CNP-SUID keys

	public CyApplicationManager getAppManager() {
		return appManager;
	}

	///////////////////////////////////////////////////////////////////////////
	// constructor and more static building methods
	///////////////////////////////////////////////////////////////////////////

	public static synchronized ModuLandPlugin getInstance(Plugin host) {
        // The method is synchronized, so concurrent first calls create a single instance. Later
        // calls ignore their host argument and return the existing one.
        if (instance == null) {
            instance = new ModuLandPlugin(host);
        }
        return instance;
	}

	private ModuLandPlugin(Plugin host) {
		moduLandLevels = new TreeMap<>();

		ModuLandPlugin.plugin = host;
		netManager = host.getCyNetworkManager();
		appManager = host.getCyApplicationManager();
		viewManager = host.getCyNetworkViewManager();
		viewFactory = host.getCyNetworkViewFactory();
		netFactory = host.getCyNetworkFactory();
		layoutManager = host.getCyAlgorithmManager();
		syncTaskManager = host.getSynchronousTaskManager();
	}

	// TODO: generalize: remove/add in moduLandLevels
	public void removeLevel(Level l) {
		// Looks the level up by its current cyNetworkId, so the id must still match the one it had
		// when addLevel stored it.
		moduLandLevels.remove(l.cyNetworkId);
	}

	public void addLevel(Level l) {
		moduLandLevels.put(l.cyNetworkId, l);
	}

    /**
     * remove the moduland levels with network id
     *
     * @param id
     */
    public void removeModulandLevels(Long id) {
        moduLandLevels.remove(id);
    }

	/**
	 * One chooser is reused by both actions and keeps its state between calls.
	 */
	private JFileChooser filechooser = new JFileChooser();

	/**
	 * Scans the path for pattern matches and builds an HTML copy with each matched character
	 * wrapped in red markup. If anything matched it shows that copy in an error dialog. It returns
	 * true only when nothing matched.
	 */
	public static boolean isWellformedPath(String path) {
		String returnString = "";
		// The first alternative matches any single non-ASCII character.
		Pattern pattern = Pattern
				.compile("[^\\p{ASCII}]|[^a-zA-Z0-9\\\\/_\\- \\(\\)\\[\\]:]@%!\\^\\.~#$");
		Matcher matcher = pattern.matcher(path);
		// Holds the position of the last match, or -1 while there is none, and also serves as the
		// result flag. For "C:/é/x" the match at 3 appends "C:/" and then the marked é, and the
		// tail "/x" is appended after the loop.
		int lastIndex = -1;
		while (matcher.find()) {
			int pos = matcher.start();
			// A match at position 0 has no prefix to copy.
			if (pos > 0)
				returnString += path.substring(lastIndex + 1, matcher.start());
			returnString += "<b><font color=red>" + path.charAt(pos) + "</b></font>";
			lastIndex = pos;
		}
		// Appends the text after the last match, or the whole path when nothing matched.
		if (lastIndex < path.length() - 1)
			returnString += path.substring(lastIndex + 1, path.length());
		if (lastIndex >= 0) {
			String errorStr = "<html>Please choose an other directory!<br/><br/>"
					+ "Please note, due to a known limitation you can not choose<br/>"
					+ "project directory contains non-ASCII characters marked with red.<br/>"
					+ "This limitation will be fixed in the next version of the plugin.<br/><br/>"
					+ returnString + "</html>";
			JOptionPane.showMessageDialog(null, errorStr, "Error", JOptionPane.ERROR_MESSAGE);
		}
		return lastIndex < 0;
	}

	/**
	 * Action after "Start ModuLand" on selected network
	 *
	 * @param currentNet
	 */
	public void runModuLand(CyNetwork currentNet) {
		// Any exception from the steps below, including those from Project or Programs, is logged
		// and shown in an error dialog instead of being propagated.
		try {
			// A missing network, or one without edges, is rejected before the binaries are
			// prepared.
			if (currentNet == null) {
				JOptionPane.showMessageDialog(null, "Please select a network to run ModuLand on!");
			} else if (currentNet.getEdgeCount() == 0) {
				JOptionPane.showMessageDialog(null, "You cannot run ModuLand on a network containing no edges.",
						"Error", JOptionPane.ERROR_MESSAGE);
			} else {
				try {
					// Binaries are prepared on every run. An IOException ends the action before
					// any folder dialog appears.
					Programs.initBinaries();
				} catch (IOException ex) {
					logger.error("ModuLand initialization failed during initializing binaries", ex);
					System.out.println("Ez tortent!!!");
					JOptionPane.showMessageDialog(null, "Error during ModuLand plugin initialization!");
					return;
				}
				// A network already registered in moduLandLevels reopens its project's dialog
				// instead of being converted again.
				if (moduLandLevels.containsKey(currentNet.getSUID())) { // show dialog of Project
					Level level = moduLandLevels.get(currentNet.getSUID());
					Project proj = level.getProject();
					proj.showDialog(true);
				} else { // conversion part ...
					boolean goodPath = false;
					// Repeats the prompt until isWellformedPath accepts a directory. Cancelling
					// either dialog leaves without registering anything.
					while (!goodPath) {
						String projectDir = "";
						String projectName = "moduland";

						int dialogResult = JOptionPane
								.showOptionDialog(
										null,
										"<html>Please choose a directory where the ModuLand plugin can<br/>save the modularization specific files!</html>",
										"Open ModuLand project directory", JOptionPane.OK_CANCEL_OPTION,
										JOptionPane.QUESTION_MESSAGE, null, null, null);
						if (dialogResult != JOptionPane.OK_OPTION) {
							logger.debug("no project dir selection (cancel or close dialog).");
							return;
						}

						// file chooser
						filechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						int returnVal = filechooser.showSaveDialog(null);
						if (returnVal != JFileChooser.APPROVE_OPTION) {
							logger.debug("project dir selection cancelled by user.");
							return;
						}
						File file = filechooser.getSelectedFile();
						logger.debug("project dir selected by user: " + file.getPath());
						projectDir = file.getAbsolutePath();
						goodPath = isWellformedPath(projectDir);
						if (!goodPath) {
							logger.warn("wrong project dir: " + projectDir);
							continue; // back to start
						}

						// The isDirectory test below judges whether creation worked, and it also
						// rejects a path that exists as a plain file.
						if (!file.exists())
							file.mkdirs(); // create dir if not exists
						if (!file.isDirectory()) {
							logger.warn("cannot open project dir: " + projectDir);
							JOptionPane.showMessageDialog(null,
									"Cannot open (or create) the selected directory! " + projectDir, "Error",
									JOptionPane.ERROR_MESSAGE);
							return; // abort
						}
						// Always true here, because every other dialog result returned earlier.
						// goodPath is also true, so the loop ends after this block.
						if (dialogResult == JOptionPane.OK_OPTION) { // create new
							// The network's NAME column becomes the project name.
							projectName = currentNet.getRow(currentNet).get(CyNetwork.NAME,
									String.class);

							Project proj = new Project(plugin, projectDir, projectName);
							// The level gets this network's SUID before updateSelectListener is
							// called, the same order runModuLandOpen uses.
							proj.actLevel.cyNetworkId = currentNet.getSUID();
							proj.actLevel.updateSelectListener();

							Programs.exportPajekFromCytoscape(proj); // creates the Pajek file
							// Registering under the network's SUID sends the next run on this
							// network to the project-dialog branch; a failed export leaves it out.
							moduLandLevels.put(currentNet.getSUID(), proj.actLevel);
						}
					}
				}
			}

		} catch (Exception ex) {
			logger.error("exception during running ModuLand plugin - ModuLandPlugin.actionPerformed", ex);
			JOptionPane.showMessageDialog(null, "Error during running ModuLand: " + ex, "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Action after "Open ModuLand project"
	 */
	public void runModuLandOpen() {
		try {
			// initialize programs
			try {
				Programs.initBinaries();
			} catch (IOException ex) {
				logger.error("ModuLand initialization failed during initializing binaries", ex);
				JOptionPane.showMessageDialog(null, "Error during ModuLand plugin initialization!");
				return;
			}

			// Same prompt loop as runModuLand, but with an open dialog. Once the loop ends,
			// projectDir holds the accepted path.
			boolean goodPath = false;
			String projectDir = "";
			String projectName = "moduland";
			while (!goodPath) {
				int dialogResult = JOptionPane
						.showOptionDialog(
								null,
								"<html>Please select the folder containing the ModuLand project. The networks of the ModuLand project <br/>will override your current networks, if they have the same name.</html>",
								"Open ModuLand project directory", JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.INFORMATION_MESSAGE, null, null, null);
				if (dialogResult != JOptionPane.OK_OPTION) {
					logger.debug("no open project dir selection (cancel or close dialog).");
					return;
				}

				// file chooser
				filechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = filechooser.showOpenDialog(null);
				if (returnVal != JFileChooser.APPROVE_OPTION) {
					logger.debug("project dir selection cancelled by user.");
					return;
				}

				File file = filechooser.getSelectedFile();
				logger.debug("project dir selected by user: " + file.getPath());
				projectDir = file.getAbsolutePath();
				goodPath = isWellformedPath(projectDir);
				if (!goodPath) {
					logger.error("wrong project dir open: " + projectDir);
					continue; // back to start
				}

				if (!file.exists())
					file.mkdirs(); // create dir if not exists
				if (!file.isDirectory()) {
					logger.error("cannot open project dir: " + projectDir);
					JOptionPane.showMessageDialog(null, "Cannot open selected directory! " + projectDir, "Error",
							JOptionPane.ERROR_MESSAGE);
					return; // abort
				}
			}

			// look for the project files in the chosen folder
			File file = new File(projectDir);
			logger.info("Project open command by user: " + projectDir);

			boolean found = false;
			// File.list returns null when the directory cannot be listed, and the loop then throws
			// into the outer error dialog.
			String[] files = file.list();
			for (int i = 0; i < files.length; i++) {
				// A file ending in "-0.cxg" names the project: dropping those six characters turns
				// "proj-0.cxg" into "proj". If there are several such files, the last one listed
				// wins.
				if (files[i].endsWith("-0.cxg")) {
					projectName = files[i].substring(0, files[i].length() - 6);
					logger.info("Projectname found: " + projectName);
					found = true;
				}
			}

			if (!found) {
				JOptionPane.showMessageDialog(null,
						"Error! No ModuLand project found in the given project folder!",
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			String cyNetworkId = projectName;
			String cyNetworkId2 = projectName;

			// Walks levels 0, 1, 2 and so on, collecting every existing network that carries the
			// project name (level 0) or either level naming form, such as "p_level-1" or "p -
			// level 1". It stops at the first level with no match.
			int lev = 0;
			Set<CyNetwork> toDel = new HashSet<>();
			do {
				found = false;
				if (lev > 0) {
					cyNetworkId = projectName + "_level-" + lev;
					cyNetworkId2 = projectName + " - level " + lev;
				}
				for (CyNetwork cynet : netManager.getNetworkSet()) {
					String name = cynet.getRow(cynet).get(CyNetwork.NAME, String.class);
					if (cyNetworkId.equals(name) || cyNetworkId2.equals(name)) {
						cyNetworkId = cynet.getSUID().toString();
						found = true;
						toDel.add(cynet);
					}
				}
				lev++;
			} while (found);
			// For each collected network, destroys its first view if one exists and then the
			// network, so the project loaded below replaces same-named networks as the prompt
			// warns.
			for (CyNetwork cyNet : toDel) {

				CyNetworkView currentView = viewManager.getNetworkViews(cyNet).isEmpty() ? null
						: viewManager.getNetworkViews(cyNet).iterator().next();

				if (currentView != null) {
					viewManager.destroyNetworkView(currentView);

					logger.info("destroying cytoscape network view for network: " + cyNet.getSUID());
				} else {
					logger.info("no view exists with network id: " + cyNet.getSUID() + " nodes:"
							+ cyNet.getNodeCount());
				}
				logger.info("destroying cytoscape network: " + cyNet.getSUID());
				netManager.destroyNetwork(cyNet);
			}
			// Level 0 becomes the active level and gets a fresh, empty network registered under
			// its SUID before any project files are read.
			Project proj = new Project(plugin, projectDir, projectName);

			proj.actLevel = proj.levels.get(0);

			CyNetwork newNet = netFactory.createNetwork();
			netManager.addNetwork(newNet);
			moduLandLevels.put(newNet.getSUID(), proj.actLevel);
			proj.actLevel.cyNetworkId = newNet.getSUID();
			proj.actLevel.updateSelectListener();

			// These calls run after level 0 has its network id. The loop below then fills each
			// level's network from its Pajek data and lays it out.
			proj.updateProjectByFiles();
			proj.updateLevelInfo();
			proj.initProjectByPropertyFile();
			for (Level l : proj.levels) {
				Programs.readNodeMap(l);
				Programs.updateCytoscapeFromPajek(l);
				// A level without a network in the manager skips the view and layout steps but
				// still updates its histogram.
				CyNetwork net = netManager.getNetwork(l.cyNetworkId);
				if (net != null) {
					CyNetworkView view = viewFactory.createNetworkView(net);
					viewManager.addNetworkView(view);

					// The layout runs through the synchronous task manager, so fitContent sees the
					// final node positions.
					CyLayoutAlgorithm algo = layoutManager.getLayout("force-directed");
					TaskIterator itr = algo.createTaskIterator(view, algo.createLayoutContext(),
							CyLayoutAlgorithm.ALL_NODE_VIEWS, null);
					syncTaskManager.execute(itr);
					view.fitContent();
					view.updateView();
					l.updateSelectListener();
				}
				l.histogram.updateDataset();
			}

			// These checks run after loading, so a missing file is reported only after the
			// networks have been created.
			if (!proj.actLevel.pajek) {
				JOptionPane.showMessageDialog(null,
						"Error! Can not find the pajek network file in the project folder!", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!proj.actLevel.network) {
				JOptionPane.showMessageDialog(null,
						"Error! Can not find the converted network file in the project folder!",
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			proj.updateDialog();
		} catch (Exception ex) {
			logger.error("exception during running ModuLand plugin Open - ModuLandPlugin.actionPerformed", ex);
			JOptionPane.showMessageDialog(null, "Error during opening the ModuLand project: " + ex, "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

}
