package hu.melnozo.moduland.cytoscape.internal;

import hu.melnozo.moduland.cytoscape.Plugin;
import hu.melnozo.moduland.cytoscape.internal.dialogs.ModuLandDialog;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One ModuLand project: its levels (the index in levels is the levelId), its dialog, and its log
 * and property file in the project folder. The dialog's actions come here.
 */
public class Project {

	private static Logger logger = LoggerFactory.getLogger(Project.class);

	private static final String NO_WEIGHT = "none (every weight is 1.0)";

	public Level actLevel;
	public List<Level> levels = new ArrayList<Level>();
	public String projectDir;
	public String projectName;
	public boolean runInProgress = false;

	/**
	 * The numeric edge column that gives level 0's link weights; null gives every link weight 1.0.
	 */
	String weightColumn = null;

	private Plugin plugin;
	private ModuLandDialog moduLandDialog;

	/**
	 * Work of an action that runs off the event thread; finished runs on the event thread after
	 * finishedSomething.
	 */
	private abstract static class Job {
		abstract void run() throws Exception;

		void finished() {
		}
	}

	/**
	 * Level 0 is created first, because the dialog shows the active level's histogram.
	 */
	public Project(Plugin plugin, String dir, String name) {
		this.plugin = plugin;
		projectDir = dir;
		projectName = name;
		// Level 0 has no lower level. Each further level is created with the one below it.
		actLevel = new Level(this, 0, null);
		levels.add(actLevel);
		moduLandDialog = new ModuLandDialog(plugin.getCySwingApplication().getJFrame(), this);
		logLine("project " + name + " in " + dir);
	}

	public ModuLandDialog getModuLandDialog() {
		return moduLandDialog;
	}

	/**
	 * Appends one line to the project's log file.
	 */
	public void logLine(String line) {
		// The file is opened in append mode for each line, so earlier lines are kept.
		try (PrintWriter out = new PrintWriter(new FileWriter(getFileName(".log"), true))) {
			out.println(line);
		} catch (IOException ex) {
			logger.error("cannot write the log of project " + projectName, ex);
		}
	}

	private String getFileName(String extension) {
		return Programs.setSlash(projectDir, true) + projectName + extension;
	}

	public void showDialog(boolean show) {
		if (show)
			updateDialog();
		else
			moduLandDialog.setVisible(false);
	}

	/**
	 * Refreshes the dialog from the levels and shows it.
	 */
	public void updateDialog() {
		moduLandDialog.updateVisibilityByProject();
		moduLandDialog.updateHistogram();
		moduLandDialog.setVisible(true);
	}

	///////////////////////////////////////////////////////////////////////////
	// levels and files
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Refreshes every level's flags, and adds a level for each further "<name>-<k>.net" on disk.
	 */
	public void updateProjectByFiles() {
		for (Level l : levels)
			l.updateLevelByFiles();
		// A level k is read from the file "<name>-<k>.net", and the next id is always
		// levels.size(). With levels 0 and 1 and files -2.net and -3.net, levels 2 and 3 are
		// added. The loop stops at the first missing number.
		while (new File(getFileName("-" + levels.size() + ".net")).isFile()) {
			Level l = new Level(this, levels.size(), levels.get(levels.size() - 1));
			l.updateLevelByFiles();
			levels.add(l);
			ModuLandPlugin.getInstance(plugin).addLevel(l);
		}
	}

	/**
	 * Node and link counts from each level's .cxg, module counts from its module files.
	 */
	public void updateLevelInfo() {
		for (Level l : levels) {
			try {
				// A level without a network counts 0 nodes and 0 links.
				int[] size = l.network ? Programs.readHeader(l.cxg) : new int[2];
				l.nodeNum = size[0];
				l.edgeNum = size[1];
				l.moduleNum = l.merge ? Programs.readHeader(l.cxb_merged)[1] : 0;
				l.moduleNum_nonmerged = l.modules ? Programs.readHeader(l.cxb)[1] : 0;
			} catch (IOException ex) {
				logLine("ERROR: cannot read the files of level " + l.levelId + ": " + ex);
			}
		}
	}

	/**
	 * Writes the version and each level's settings into the property file.
	 */
	void writePropertyFile() {
		// The whole file is rewritten. Each setting is stored as "<levelId>.<key>=<value>".
		try (PrintWriter out = new PrintWriter(new FileWriter(getFileName(".properties")))) {
			out.println("version=" + ModuLandPlugin.MODULAND_VERSION);
			for (Level l : levels) {
				for (Map.Entry<String, String> e : l.getProperties().entrySet())
					out.println(l.levelId + "." + e.getKey() + "=" + e.getValue());
			}
		} catch (IOException ex) {
			logLine("ERROR: cannot write the property file: " + ex);
		}
	}

	/**
	 * Gives each level the settings stored for it in the property file.
	 */
	public void initProjectByPropertyFile() {
		Properties prop = new Properties();
		try (FileReader in = new FileReader(getFileName(".properties"))) {
			prop.load(in);
		} catch (IOException ex) {
			logLine("no property file: " + ex);
			return;
		}
		// A version without a dot makes version[1] throw, and that is caught as a
		// RuntimeException. So "3" gives main 3 and sub 0, and loading goes on after the error
		// line.
		String[] version = prop.getProperty("version", "0.0").split("\\.");
		int main_ver = 0, sub_ver = 0;
		try {
			main_ver = Integer.parseInt(version[0]);
			sub_ver = Integer.parseInt(version[1]);
		} catch (RuntimeException ex) {
			logLine("ERROR: wrong version in the property file: " + prop.getProperty("version"));
		}
		for (Level l : levels) {
			TreeMap<String, String> levProp = new TreeMap<String, String>();
			// The dot in the prefix keeps "10.x" out of level 1. The key is passed on without it,
			// so "2.x" reaches level 2 as "x".
			String prefix = l.levelId + ".";
			for (String key : prop.stringPropertyNames()) {
				if (key.startsWith(prefix))
					levProp.put(key.substring(prefix.length()), prop.getProperty(key));
			}
			l.initByPropertyFile(levProp, main_ver, sub_ver);
		}
	}

	/**
	 * Removes the levels from levelId up: their files and networks, and their registration.
	 */
	public void deleteLevelsFrom(int levelId) {
		// Levels are removed from the top down until only ids below levelId remain.
		while (levels.size() > levelId) {
			Level l = levels.get(levels.size() - 1);
			ModuLandPlugin.getInstance(plugin).removeLevel(l);
			l.clearLevel(false);
			l.infoDialog.dispose();
			levels.remove(l);
			logLine("level " + l.levelId + " deleted");
		}
		// If the active level was removed, the new top level becomes active.
		if (!levels.contains(actLevel))
			actLevel = levels.get(levels.size() - 1);
		writePropertyFile();
	}

	///////////////////////////////////////////////////////////////////////////
	// running state
	///////////////////////////////////////////////////////////////////////////

	public void startSomething() {
		runInProgress = true;
		moduLandDialog.setRunLabel("Calculation is running...");
		moduLandDialog.setIndeterminateProgressBar(true);
		updateDialog();
	}

	public void finishedSomething() {
		runInProgress = false;
		moduLandDialog.clearRunLabel();
		moduLandDialog.updateProgressBar(100, 0);
		for (Level l : levels)
			l.updateLevelByFiles();
		updateLevelInfo();
		for (Level l : levels)
			l.histogram.updateDataset();
		updateDialog();
	}

	/**
	 * Shows the progress of a calculation running off the event thread, about once a percent.
	 */
	void showProgress(final int max, final int value) {
		// Updates pass only about once a percent: the step is max/100 but at least 1, so max 250
		// gives step 2 and max 50 gives every value. The last value always passes, so the bar
		// reaches max.
		if (value % Math.max(1, max / 100) != 0 && value != max)
			return;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				moduLandDialog.setIndeterminateProgressBar(false);
				moduLandDialog.updateProgressBar(max, value);
			}
		});
	}

	/**
	 * Runs the job off the event thread between startSomething and finishedSomething; a failure is
	 * logged and shown.
	 */
	private void runInBackground(String label, final Job job) {
		startSomething();
		moduLandDialog.setRunLabel(label);
		new Thread(new Runnable() {
			public void run() {
				String error = null;
				try {
					job.run();
				} catch (Exception ex) {
					logger.error("ModuLand calculation failed", ex);
					logLine("ERROR: " + ex);
					error = "Error during the calculation: " + ex;
				}
				// The anonymous Runnable needs a final copy of the error.
				final String message = error;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						finishedSomething();
						// job.finished runs only after a success, and after finishedSomething has
						// read the levels' counts from their files again, so it sees the new
						// moduleNum.
						if (message != null)
							JOptionPane.showMessageDialog(moduLandDialog, message, "Error", JOptionPane.ERROR_MESSAGE);
						else
							job.finished();
					}
				});
			}
		}, "ModuLand " + projectName).start();
	}

	///////////////////////////////////////////////////////////////////////////
	// run, merge, clean, change weight
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Projection of the level and the next level from its merged modules: files, Level and
	 * Cytoscape network in the grid layout. Returns the next level's number of links.
	 */
	private int buildNextLevel(final Level level) throws Exception {
		Programs.runProjection(this, level);
		int links = Programs.writeNextLevel(level, getFileName("-" + (level.levelId + 1)));
		// The new level and its Cytoscape network are built on the event thread. Waiting for that
		// keeps levels grown before the caller goes on, so onMerge can read levels.get(k) in its
		// next round.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Level next = new Level(Project.this, level.levelId + 1, level);
				next.updateLevelByFiles();
				levels.add(next);
				ModuLandPlugin.getInstance(plugin).addLevel(next);
				try {
					Programs.readNodeMap(next);
					Programs.updateCytoscapeFromPajek(next);
				} catch (IOException ex) {
					// Runnable cannot throw a checked exception. invokeAndWait hands this one back
					// wrapped, and it ends up in the catch of runInBackground.
					throw new IllegalStateException(ex);
				}
				Programs.createView(next, "grid");
			}
		});
		writePropertyFile();
		logLine("level " + (level.levelId + 1) + " created with " + links + " links");
		return links;
	}

	/**
	 * Runs ModuLand on the active level, which is the last one, and builds the next level.
	 */
	public void onRunModularisation() {
		final Level level = actLevel;
		final long start = System.currentTimeMillis();
		// A one-element array lets the background run pass the link count to finished.
		final int[] links = new int[1];
		runInBackground("Running ModuLand on level " + level.levelId + "...", new Job() {
			void run() throws Exception {
				Programs.runModuLand(Project.this, level);
				level.updateLevelByFiles();
				links[0] = buildNextLevel(level);
			}

			void finished() {
				// Elapsed time goes to the dialog in seconds: 2500 ms gives 2.5.
				level.infoDialog.setModulandFinishedInfo((System.currentTimeMillis() - start) / 1000f, level.moduleNum,
						links[0]);
				level.infoDialog.setVisible(true);
			}
		});
	}

	/**
	 * Merges the active level's modules above the threshold, and builds the higher levels again
	 * from the merged modules, up to the former top level while they have links.
	 */
	public void onMerge(final float threshold) {
		final Level level = actLevel;
		// The former top index is taken before deleteLevelsFrom shrinks levels. With levels 0..3
		// and level 1 active, top is 3: levels 2 and 3 are deleted, level 2 is built by the merge,
		// and the loop runs ModuLand on 2 and builds 3 again.
		final int top = levels.size() - 1;
		final long start = System.currentTimeMillis();
		final int[] links = new int[1];
		// Setting the threshold and deleting the higher levels happen on the event thread, before
		// the background work starts.
		level.setMergeThreshold(threshold);
		deleteLevelsFrom(level.levelId + 1);
		runInBackground("Merging the modules of level " + level.levelId + "...", new Job() {
			void run() throws Exception {
				Programs.runMerge(level, threshold);
				level.updateLevelByFiles();
				links[0] = buildNextLevel(level);
				int higherLinks = links[0];
				// The loop stops early once a new level has no links, because nothing could be
				// built above it.
				for (int k = level.levelId + 1; k < top && higherLinks > 0; k++) {
					Level higher = levels.get(k);
					Programs.runModuLand(Project.this, higher);
					higher.updateLevelByFiles();
					higherLinks = buildNextLevel(higher);
				}
			}

			void finished() {
				level.infoDialog.setMergeFinishedInfo((System.currentTimeMillis() - start) / 1000f, level.moduleNum,
						links[0]);
				level.infoDialog.setVisible(true);
			}
		});
	}

	/**
	 * Removes the results of the active level and every higher level.
	 */
	public void onDeleteLevels() {
		startSomething();
		deleteLevelsFrom(actLevel.levelId + 1);
		// This runs on the event thread, with no background job. The property file is written
		// again after the active level is cleared.
		actLevel.clearLevel(true);
		actLevel.updateLevelByFiles();
		writePropertyFile();
		finishedSomething();
	}

	/**
	 * Level 0 is exported again with the link weights of a chosen numeric edge column (or 1.0),
	 * and every result built on it is removed.
	 */
	public void onChangeWeight() {
		Level level0 = levels.get(0);
		List<String> columns = new ArrayList<String>();
		columns.add(NO_WEIGHT);
		for (CyColumn column : Programs.getNetwork(level0).getDefaultEdgeTable().getColumns()) {
			// Only numeric edge columns can give weights.
			if (Number.class.isAssignableFrom(column.getType()))
				columns.add(column.getName());
		}
		Object choice = JOptionPane.showInputDialog(moduLandDialog, "Choose the edge column of the link weights:",
				"Change weight", JOptionPane.QUESTION_MESSAGE, null, columns.toArray(),
				weightColumn == null ? NO_WEIGHT : weightColumn);
		if (choice == null)
			return;
		// The NO_WEIGHT entry maps back to null, which gives weight 1.0.
		weightColumn = NO_WEIGHT.equals(choice) ? null : (String) choice;
		startSomething();
		actLevel = level0;
		try {
			Programs.exportPajekFromCytoscape(this);
		} catch (IOException ex) {
			logLine("ERROR: export failed: " + ex);
			JOptionPane.showMessageDialog(moduLandDialog, "Error during the export: " + ex, "Error",
					JOptionPane.ERROR_MESSAGE);
		}
		finishedSomething();
	}

	///////////////////////////////////////////////////////////////////////////
	// module reports and assignments
	///////////////////////////////////////////////////////////////////////////

	public void onLevelInfo(Level level, final boolean projected) {
		runInBackground("Writing the module report...", new Job() {
			void run() {
				Programs.runLevelInfo(Project.this, projected);
			}
		});
	}

	public void onExportDiscreteAssignement(final Level level, final boolean projected) {
		runInBackground("Exporting the discrete module assignment...", new Job() {
			void run() throws Exception {
				Programs.exportDiscreteAssignement(Project.this, level, projected);
			}
		});
	}

	public void onExportOverlappingAssignement(Level level, final boolean projected) {
		runInBackground("Exporting the overlapping module assignment...", new Job() {
			void run() {
				Programs.runModuleOverlapTxt(Project.this, projected);
			}
		});
	}

	/**
	 * Colours the active level's network (projected: level 0's network) by its modules: by the main
	 * module of each node, or by the belong-weighted blend of its modules' colours (with edgeColored
	 * the edges too, by the average of their ends).
	 */
	public void onShowModuleColors(boolean overlapping, boolean projected, boolean edgeColored) {
		Level target = projected ? levels.get(0) : actLevel;
		CyNetwork net = Programs.getNetwork(target);
		CyNetworkView view = Programs.getView(target);
		// This check comes before startSomething, so the early return leaves the running state
		// untouched.
		if (view == null) {
			JOptionPane.showMessageDialog(moduLandDialog, "The network of level " + target.levelId + " has no view.");
			return;
		}
		startSomething();
		try {
			float[][] belongs = Programs.belongs(actLevel, projected);
			int[] main = Programs.mainModules(belongs);
			HashMap<CyNode, Color> colors = new HashMap<CyNode, Color>();
			Programs.createColumn(net.getDefaultNodeTable(), ColorHelper.MODULE_COLUMN, Integer.class);
			Programs.createColumn(net.getDefaultNodeTable(), ColorHelper.COLOR_COLUMN, String.class);
			for (Map.Entry<Integer, CyNode> e : target.nodeMap.entrySet()) {
				// nodeMap keys are node numbers counted from 1, and belongs rows count from 0, so
				// node 1 uses belongs[0].
				Color color = ColorHelper.blend(belongs[e.getKey() - 1]);
				colors.put(e.getValue(), color);
				net.getRow(e.getValue()).set(ColorHelper.MODULE_COLUMN, main[e.getKey() - 1]);
				net.getRow(e.getValue()).set(ColorHelper.COLOR_COLUMN, ColorHelper.toHex(color));
			}
			if (!overlapping) {
				// The module count is the width of the first row, or 0 when there are no rows.
				ColorHelper.showDiscreteColors(view, belongs.length == 0 ? 0 : belongs[0].length);
			} else {
				if (edgeColored) {
					Programs.createColumn(net.getDefaultEdgeTable(), ColorHelper.COLOR_COLUMN, String.class);
					for (CyEdge edge : net.getEdgeList()) {
						Color from = colors.get(edge.getSource());
						Color to = colors.get(edge.getTarget());
						// An edge with an end outside nodeMap keeps its old colour.
						if (from != null && to != null)
							net.getRow(edge).set(ColorHelper.COLOR_COLUMN, ColorHelper.toHex(ColorHelper.average(from, to)));
					}
				}
				ColorHelper.showOverlappingColors(view, edgeColored);
			}
		} catch (IOException ex) {
			logLine("ERROR: cannot read the modules: " + ex);
		}
		finishedSomething();
	}

	///////////////////////////////////////////////////////////////////////////
	// measures
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Puts the values of the measure's .txt into its node column in the network of its vertices
	 * (level 0's for projected measures); returns the view of that network, null when it has none.
	 */
	private CyNetworkView fillMetricColumn(Level level, Metric metric, double[] range) throws IOException {
		Level target = metric.projected ? levels.get(0) : level;
		CyNetwork net = Programs.getNetwork(target);
		if (net == null)
			return null;
		double[] values = Programs.readMetric(metric.txt);
		Programs.createColumn(net.getDefaultNodeTable(), metric.metricAttributeName, Double.class);
		// The range starts inverted so the first value sets both ends. With no values it stays
		// MAX_VALUE and -MAX_VALUE.
		range[0] = Double.MAX_VALUE;
		range[1] = -Double.MAX_VALUE;
		for (int i = 0; i < values.length; i++) {
			// Value i belongs to node number i+1. Values with no node still count toward the
			// range.
			CyNode node = target.nodeMap.get(i + 1);
			if (node != null)
				net.getRow(node).set(metric.metricAttributeName, values[i]);
			range[0] = Math.min(range[0], values[i]);
			range[1] = Math.max(range[1], values[i]);
		}
		return Programs.getView(target);
	}

	/**
	 * Calculates the measure on the active level into its .txt and its node column.
	 */
	public void onRunMetric(final Metric metric) {
		final Level level = actLevel;
		runInBackground("Calculating " + metric.metricName + "...", new Job() {
			void run() throws Exception {
				float[] values = Programs.calcMetric(level, metric);
				Programs.writeMetric(metric.txt, Programs.names(Project.this, level, metric.projected), values);
			}

			void finished() {
				try {
					// Only the column is needed here; the range is thrown away.
					fillMetricColumn(level, metric, new double[2]);
				} catch (IOException ex) {
					logLine("ERROR: cannot read " + metric.txt + ": " + ex);
				}
			}
		});
	}

	/**
	 * Maps the measure's values to the node size in the view of its network.
	 */
	public void onShowMetric(Metric metric) {
		startSomething();
		try {
			double[] range = new double[2];
			CyNetworkView view = fillMetricColumn(actLevel, metric, range);
			if (view != null)
				ColorHelper.showMetric(view, metric.metricAttributeName, range[0], range[1]);
		} catch (IOException ex) {
			logLine("ERROR: cannot read " + metric.txt + ": " + ex);
		}
		finishedSomething();
	}

	/**
	 * Converts the measure's .txt into its .csv.
	 */
	public void onConvertMetric(final Metric metric) {
		runInBackground("Exporting " + metric.metricName + "...", new Job() {
			void run() throws Exception {
				Programs.convertMetric(metric);
			}
		});
	}
}
