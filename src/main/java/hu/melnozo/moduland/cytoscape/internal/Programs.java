package hu.melnozo.moduland.cytoscape.internal;

import hu.melnozo.moduland.cytoscape.Plugin;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.SynchronousTaskManager;
import org.jfree.data.statistics.HistogramDataset;

/**
 * Static helpers of the plugin: the files of the project folder, the exchange of networks with
 * Cytoscape, and the ModuLand calculations on a level's graph.
 */
public class Programs {

	private static CyNetworkManager netManager;
	private static CyNetworkViewManager viewManager;
	private static CyNetworkViewFactory viewFactory;
	private static CyLayoutAlgorithmManager layoutManager;
	private static SynchronousTaskManager<?> syncTaskManager;

	/**
	 * Must run before any network is exported or imported.
	 */
	public static void init(Plugin plugin_) {
		netManager = plugin_.getCyNetworkManager();
		viewManager = plugin_.getCyNetworkViewManager();
		viewFactory = plugin_.getCyNetworkViewFactory();
		layoutManager = plugin_.getCyAlgorithmManager();
		syncTaskManager = plugin_.getSynchronousTaskManager();
	}

	/**
	 * The plugin's own folder in the user's home, e.g. "/home/joe/.moduland".
	 */
	public static String getProgramDir() {
		return setSlash(System.getProperty("user.home"), true) + ".moduland";
	}

	/**
	 * Creates the program folder when it is missing.
	 */
	public static void initBinaries() throws IOException {
		File dir = new File(getProgramDir());
		// mkdirs returns false for a folder that already exists, so the isDirectory check must
		// come first.
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("cannot create the program directory: " + dir);
	}

	/**
	 * Returns dir ending in one separator (slash true) or in none (slash false).
	 */
	public static String setSlash(String dir, boolean slash) {
		String ret = dir;
		// length > 1 keeps a root "/" intact. Both '/' and the platform separator are stripped, so
		// "/home/joe//" becomes "/home/joe".
		while (ret.length() > 1 && (ret.endsWith("/") || ret.endsWith(File.separator)))
			ret = ret.substring(0, ret.length() - 1);
		return slash ? ret + File.separator : ret;
	}

	///////////////////////////////////////////////////////////////////////////
	// project files
	///////////////////////////////////////////////////////////////////////////

	/**
	 * A level's .cxg: n vertices, link k joins a[k] and b[k] (0-based, a[k] < b[k]) with weight w[k].
	 */
	static class Graph {
		int n;
		int[] a, b;
		float[] w;
	}

	private static PrintWriter writer(String file) throws IOException {
		return new PrintWriter(new FileWriter(file));
	}

	private static List<String[]> readRows(String file, String separator) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = in.readLine()) != null) {
				// Blank lines are skipped and lines are trimmed before splitting, so leading
				// whitespace never yields an empty first field.
				if (line.trim().length() > 0)
					rows.add(line.trim().split(separator));
			}
		}
		return rows;
	}

	/**
	 * Builds a .cxg graph from 1-based link ends: self-loops are dropped, parallel links summed,
	 * links ordered by their smaller then larger end.
	 */
	static Graph buildGraph(int n, int[] a, int[] b, float[] w) {
		TreeMap<Long, Float> links = new TreeMap<Long, Float>();
		for (int k = 0; k < a.length; k++) {
			if (a[k] == b[k])
				continue;
			// Encodes the unordered pair as min*(n+1)+max. Because max <= n < n+1, the TreeMap
			// order is by smaller end, then larger end. For example, with n=5 the link (4,2) gets
			// key 2*6+4=16.
			long key = (long) Math.min(a[k], b[k]) * (n + 1) + Math.max(a[k], b[k]);
			Float old = links.get(key);
			// Parallel links (either direction) share a key, so their weights add up.
			links.put(key, old == null ? w[k] : old + w[k]);
		}
		Graph g = new Graph();
		g.n = n;
		g.a = new int[links.size()];
		g.b = new int[links.size()];
		g.w = new float[links.size()];
		int k = 0;
		for (Map.Entry<Long, Float> e : links.entrySet()) {
			// Decoding key 16 with n=5 gives 16/6=2 and 16%6=4, stored 0-based as 1 and 3.
			g.a[k] = (int) (e.getKey() / (n + 1)) - 1;
			g.b[k] = (int) (e.getKey() % (n + 1)) - 1;
			g.w[k++] = e.getValue();
		}
		return g;
	}

	static void writeCxg(String file, Graph g) throws IOException {
		try (PrintWriter out = writer(file)) {
			out.println(g.n + " " + g.a.length);
			for (int k = 0; k < g.a.length; k++)
				out.println((g.a[k] + 1) + " " + (g.b[k] + 1) + " " + g.w[k]);
		}
	}

	/**
	 * The numbers on the first line of a .cxg ("N M") or a module file ("N K").
	 */
	static int[] readHeader(String file) throws IOException {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			// Only the first line is read. It must hold two integers.
			String[] row = in.readLine().trim().split("\\s+");
			return new int[] { Integer.parseInt(row[0]), Integer.parseInt(row[1]) };
		}
	}

	static Graph readCxg(String file) throws IOException {
		List<String[]> rows = readRows(file, "\\s+");
		Graph g = new Graph();
		// The number of links comes from the row count, not from the header's M.
		g.n = Integer.parseInt(rows.get(0)[0]);
		int m = rows.size() - 1;
		g.a = new int[m];
		g.b = new int[m];
		g.w = new float[m];
		for (int k = 0; k < m; k++) {
			String[] row = rows.get(k + 1);
			g.a[k] = Integer.parseInt(row[0]) - 1;
			g.b[k] = Integer.parseInt(row[1]) - 1;
			g.w[k] = Float.parseFloat(row[2]);
		}
		return g;
	}

	/**
	 * Community centrality of each link of g, in .cxg order.
	 */
	static void writeCxl(String file, Graph g, float[] c) throws IOException {
		try (PrintWriter out = writer(file)) {
			out.println(g.a.length);
			for (int k = 0; k < g.a.length; k++)
				out.println((g.a[k] + 1) + " " + (g.b[k] + 1) + " " + c[k]);
		}
	}

	static float[] readCxl(String file) throws IOException {
		List<String[]> rows = readRows(file, "\\s+");
		// The header row is skipped, and the centrality is the third column.
		float[] c = new float[rows.size() - 1];
		for (int k = 0; k < c.length; k++)
			c[k] = Float.parseFloat(rows.get(k + 1)[2]);
		return c;
	}

	/**
	 * Pajek network with 1-based link ends.
	 */
	static void writePajek(String file, String[] names, int[] a, int[] b, float[] w) throws IOException {
		try (PrintWriter out = writer(file)) {
			out.println("*Vertices " + names.length);
			for (int i = 0; i < names.length; i++)
				out.println((i + 1) + " \"" + names[i] + "\"");
			out.println("*Edges");
			for (int k = 0; k < a.length; k++)
				out.println(a[k] + " " + b[k] + " " + w[k]);
		}
	}

	/**
	 * Reads a Pajek network into its vertex names and its links {i, j, w} (1-based ends).
	 */
	static void readPajek(String file, List<String> names, List<float[]> links) throws IOException {
		boolean edges = false;
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0)
					continue;
				if (line.startsWith("*")) {
					// Any '*' line other than *Vertices (for example *Edges or *Arcs) switches to
					// link lines.
					edges = !line.toLowerCase().startsWith("*vertices");
				} else if (!edges) {
					int quote = line.indexOf('"');
					names.add(line.substring(quote + 1, line.lastIndexOf('"')));
				} else {
					String[] row = line.split("\\s+");
					// A link without a weight column gets weight 1.0.
					links.add(new float[] { Integer.parseInt(row[0]), Integer.parseInt(row[1]),
							row.length > 2 ? Float.parseFloat(row[2]) : 1.0f });
				}
			}
		}
	}

	static String[] readNames(String netFile) throws IOException {
		List<String> names = new ArrayList<String>();
		readPajek(netFile, names, new ArrayList<float[]>());
		return names.toArray(new String[names.size()]);
	}

	static void writeNodeMap(String file, String[] names) throws IOException {
		try (PrintWriter out = writer(file)) {
			for (int i = 0; i < names.length; i++)
				out.println((i + 1) + "\t" + names[i]);
		}
	}

	/**
	 * Module belongs: "N K", then per vertex "i m:b m:b ..." with the modules (1-based) it belongs to.
	 */
	static void writeBelongs(String file, float[][] belongs) throws IOException {
		try (PrintWriter out = writer(file)) {
			// The module count K comes from row 0, so every row must have the same length.
			out.println(belongs.length + " " + (belongs.length == 0 ? 0 : belongs[0].length));
			for (int i = 0; i < belongs.length; i++) {
				StringBuilder line = new StringBuilder().append(i + 1);
				for (int m = 0; m < belongs[i].length; m++) {
					// Only positive belongs are written. readBelongs leaves the others at 0.
					if (belongs[i][m] > 0)
						line.append(' ').append(m + 1).append(':').append(belongs[i][m]);
				}
				out.println(line);
			}
		}
	}

	static float[][] readBelongs(String file) throws IOException {
		List<String[]> rows = readRows(file, "\\s+");
		float[][] belongs = new float[Integer.parseInt(rows.get(0)[0])][Integer.parseInt(rows.get(0)[1])];
		for (int r = 1; r < rows.size(); r++) {
			String[] row = rows.get(r);
			for (int t = 1; t < row.length; t++) {
				String[] pair = row[t].split(":");
				// The vertex comes from the row's own first number, not from the row order.
				belongs[Integer.parseInt(row[0]) - 1][Integer.parseInt(pair[0]) - 1] = Float.parseFloat(pair[1]);
			}
		}
		return belongs;
	}

	static void writeCorrelation(String file, float[][] cor) throws IOException {
		try (PrintWriter out = writer(file)) {
			StringBuilder header = new StringBuilder("module");
			for (int m = 0; m < cor.length; m++)
				header.append(',').append(m + 1);
			out.println(header);
			for (int m = 0; m < cor.length; m++) {
				StringBuilder line = new StringBuilder().append(m + 1);
				for (int l = 0; l < cor.length; l++)
					line.append(',').append(cor[m][l]);
				out.println(line);
			}
		}
	}

	static float[][] readCorrelation(String file) throws IOException {
		List<String[]> rows = readRows(file, ",");
		// The matrix size is the row count minus the header. The first column (module number) is
		// skipped by l+1.
		float[][] cor = new float[rows.size() - 1][rows.size() - 1];
		for (int m = 0; m < cor.length; m++)
			for (int l = 0; l < cor.length; l++)
				cor[m][l] = Float.parseFloat(rows.get(m + 1)[l + 1]);
		return cor;
	}

	/**
	 * Quotes a csv field that holds a comma or a quote.
	 */
	private static String csv(String field) {
		if (field.indexOf(',') < 0 && field.indexOf('"') < 0)
			return field;
		// Inner quotes are doubled, so a"b,c is written as "a""b,c".
		return "\"" + field.replace("\"", "\"\"") + "\"";
	}

	/**
	 * The vertex names that a level's results refer to: level 0's for projected results.
	 */
	static String[] names(Project project, Level level, boolean projected) throws IOException {
		return readNames(projected ? project.levels.get(0).net : level.net);
	}

	/**
	 * The merged belongs of the level, or its projection to level 0.
	 */
	static float[][] belongs(Level level, boolean projected) throws IOException {
		return readBelongs(projected ? level.cxp : level.cxb_merged);
	}

	/**
	 * The main module (1-based) of each vertex: its largest belong; 0 for a vertex in no module.
	 */
	static int[] mainModules(float[][] belongs) {
		int[] main = new int[belongs.length];
		for (int i = 0; i < belongs.length; i++) {
			for (int m = 0; m < belongs[i].length; m++) {
				// Strict > keeps the smaller module on ties. main[i]-1 turns the stored 1-based
				// module back into an index.
				if (belongs[i][m] > 0 && (main[i] == 0 || belongs[i][m] > belongs[i][main[i] - 1]))
					main[i] = m + 1;
			}
		}
		return main;
	}

	///////////////////////////////////////////////////////////////////////////
	// Cytoscape networks
	///////////////////////////////////////////////////////////////////////////

	private static String nodeName(CyNetwork net, CyNode node) {
		String name = net.getRow(node).get(CyNetwork.NAME, String.class);
		// A node without a name is written under its SUID so every vertex has a label.
		return name != null ? name : "" + node.getSUID();
	}

	/**
	 * The network of the level; null when it has none.
	 */
	static CyNetwork getNetwork(Level level) {
		return level.cyNetworkId == null ? null : netManager.getNetwork(level.cyNetworkId);
	}

	/**
	 * Drops every result built on level 0 (also the levels of an earlier project on disk), writes
	 * level 0's .net, _nodeMap.txt and .cxg from its Cytoscape network (weights from the project's
	 * weight column, 1.0 where there is none), then refreshes the project and shows its dialog.
	 */
	public static void exportPajekFromCytoscape(Project proj) throws IOException {
		Level level = proj.levels.get(0);
		// The project is read from disk before deleting, so levels of an earlier project are known
		// and removed too.
		proj.updateProjectByFiles();
		proj.deleteLevelsFrom(1);
		level.clearLevel(true);
		CyNetwork net = getNetwork(level);
		List<CyNode> nodes = net.getNodeList();
		String[] names = new String[nodes.size()];
		HashMap<CyNode, Integer> index = new HashMap<CyNode, Integer>();
		level.nodeMap.clear();
		level.nodeNameMap.clear();
		for (int i = 0; i < names.length; i++) {
			names[i] = nodeName(net, nodes.get(i));
			// Vertex numbers are 1-based, matching the .net lines and nodeMap keys.
			index.put(nodes.get(i), i + 1);
			level.nodeMap.put(i + 1, nodes.get(i));
			level.nodeNameMap.put(names[i], nodes.get(i));
		}
		List<CyEdge> edges = net.getEdgeList();
		int[] a = new int[edges.size()];
		int[] b = new int[edges.size()];
		float[] w = new float[edges.size()];
		for (int k = 0; k < a.length; k++) {
			CyEdge edge = edges.get(k);
			// Edge direction is kept in the .net but dropped in the .cxg, since buildGraph orders
			// each link's ends.
			a[k] = index.get(edge.getSource());
			b[k] = index.get(edge.getTarget());
			Object value = proj.weightColumn == null ? null : net.getRow(edge).get(proj.weightColumn, Object.class);
			// Missing or non-numeric weight values fall back to 1.0.
			w[k] = value instanceof Number ? ((Number) value).floatValue() : 1.0f;
		}
		writePajek(level.net, names, a, b, w);
		writeNodeMap(level.nodeMap_file, names);
		writeCxg(level.cxg, buildGraph(names.length, a, b, w));
		proj.logLine("level 0 exported from Cytoscape: " + names.length + " nodes, " + a.length + " edges, weights: "
				+ (proj.weightColumn == null ? "1.0" : proj.weightColumn));
		// The project is read again so it picks up the files just written before the level info
		// and property file are updated.
		proj.updateProjectByFiles();
		proj.updateLevelInfo();
		proj.writePropertyFile();
		proj.showDialog(true);
	}

	/**
	 * Creates (or finds by name) the node of each line of the level's _nodeMap.txt in the level's
	 * network, and fills nodeMap and nodeNameMap.
	 */
	public static void readNodeMap(Level l) throws IOException {
		CyNetwork net = getNetwork(l);
		if (net == null || !l.testFile(l.nodeMap_file))
			return;
		HashMap<String, CyNode> byName = new HashMap<String, CyNode>();
		for (CyNode node : net.getNodeList())
			byName.put(nodeName(net, node), node);
		for (String[] row : readRows(l.nodeMap_file, "\t")) {
			// A row without a tab gets the name "".
			String name = row.length > 1 ? row[1] : "";
			// Reusing nodes by name means a repeated read does not add duplicates, and equal names
			// share one node.
			CyNode node = byName.get(name);
			if (node == null) {
				node = net.addNode();
				net.getRow(node).set(CyNetwork.NAME, name);
				byName.put(name, node);
			}
			l.nodeMap.put(Integer.parseInt(row[0]), node);
			l.nodeNameMap.put(name, node);
		}
	}

	/**
	 * Adds the vertices of the level's .net still missing from its network and all its links (edge
	 * column "weight"), and names the network after the project and the level.
	 */
	public static void updateCytoscapeFromPajek(Level l) throws IOException {
		CyNetwork net = getNetwork(l);
		if (net == null || !l.testFile(l.net))
			return;
		List<String> names = new ArrayList<String>();
		List<float[]> links = new ArrayList<float[]>();
		readPajek(l.net, names, links);
		for (int i = 1; i <= names.size(); i++) {
			// Vertices already mapped (by readNodeMap) are kept, so only missing ones are created.
			if (!l.nodeMap.containsKey(i)) {
				CyNode node = net.addNode();
				net.getRow(node).set(CyNetwork.NAME, names.get(i - 1));
				l.nodeMap.put(i, node);
				l.nodeNameMap.put(names.get(i - 1), node);
			}
		}
		// The "weight" column must exist before any row can set it.
		createColumn(net.getDefaultEdgeTable(), "weight", Double.class);
		for (float[] link : links) {
			CyEdge edge = net.addEdge(l.nodeMap.get((int) link[0]), l.nodeMap.get((int) link[1]), false);
			net.getRow(edge).set("weight", (double) link[2]);
		}
		String name = l.getProject().projectName;
		if (l.levelId > 0)
			name += " - level " + l.levelId;
		net.getRow(net).set(CyNetwork.NAME, name);
	}

	static void createColumn(CyTable table, String column, Class<?> type) {
		if (table.getColumn(column) == null)
			table.createColumn(column, type, false);
	}

	/**
	 * Gives the level's network a view laid out by the named layout.
	 */
	static void createView(Level l, String layout) {
		CyNetworkView view = viewFactory.createNetworkView(getNetwork(l));
		viewManager.addNetworkView(view);
		CyLayoutAlgorithm algo = layoutManager.getLayout(layout);
		// The layout runs synchronously, so fitContent below sees the final positions.
		syncTaskManager.execute(algo.createTaskIterator(view, algo.createLayoutContext(),
				CyLayoutAlgorithm.ALL_NODE_VIEWS, null));
		view.fitContent();
		view.updateView();
	}

	/**
	 * The first view of the level's network; null when there is none.
	 */
	static CyNetworkView getView(Level l) {
		CyNetwork net = getNetwork(l);
		if (net == null || viewManager.getNetworkViews(net).isEmpty())
			return null;
		return viewManager.getNetworkViews(net).iterator().next();
	}

	/**
	 * The pair values (upper triangle) of the level's correlation matrix in 20 bins from -1 to 1;
	 * null when the level has no correlation file or no module pair.
	 */
	public static HistogramDataset getCorrelationDataset(Level level) {
		if (!level.testFile(level.cor))
			return null;
		float[][] cor;
		try {
			cor = readCorrelation(level.cor);
		} catch (IOException ex) {
			level.getProject().logLine("ERROR: cannot read " + level.cor + ": " + ex);
			return null;
		}
		// k modules give k(k-1)/2 pairs, for example 6 for k=4. With k = 0 or 1 there are none and
		// the method returns null.
		double[] values = new double[cor.length * (cor.length - 1) / 2];
		int k = 0;
		for (int m = 0; m < cor.length; m++)
			for (int l = m + 1; l < cor.length; l++)
				values[k++] = cor[m][l];
		if (values.length == 0)
			return null;
		HistogramDataset dataset = new HistogramDataset();
		// There are 20 bins over [-1, 1], each 0.1 wide.
		dataset.addSeries("correlation", values, 20, -1.0, 1.0);
		return dataset;
	}

	public static void openDocumentFile(Project project, String path) {
		openDocumentFile(project, path, false);
	}

	/**
	 * Opens the file (or, with isDirectory, the folder) in the desktop's application; where that
	 * fails the failure is logged and the path is shown.
	 */
	public static void openDocumentFile(Project project, String path, boolean isDirectory) {
		// All exceptions are caught, including a desktop without open support, so the user always
		// gets the path.
		try {
			Desktop.getDesktop().open(new File(path));
		} catch (Exception ex) {
			project.logLine("Exception during document opening: " + ex);
			JOptionPane.showMessageDialog(project.getModuLandDialog(), "The " + (isDirectory ? "folder" : "file")
					+ " cannot be opened here, please open it by hand:\n" + path);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// ModuLand steps on the files of a level
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Community centrality (.cxl; the link weights when useEdgeweight is set), modules (.cxb) and
	 * their correlation matrix (_cor.csv) of the level.
	 */
	static void runModuLand(final Project project, Level level) throws IOException {
		Graph g = readCxg(level.cxg);
		// With useEdgeweight the weights serve as centrality, and the .cxl is still written
		// because later steps read it.
		float[] c = g.w;
		if (!level.useEdgeweight) {
			c = communityCentrality(g.n, g.a, g.b, g.w, new CalcProgress() {
				public void progress(int max, int value) {
					project.showProgress(max, value);
				}
			});
		}
		writeCxl(level.cxl, g, c);
		float[][] belongs = modules(g.n, g.a, g.b, c);
		writeBelongs(level.cxb, belongs);
		writeCorrelation(level.cor, correlation(belongs));
	}

	/**
	 * Joins the modules whose correlation is above threshold into the merged module file, and lists
	 * the members of each merged module in mergedModules.txt (with their centers in the _full one).
	 */
	static void runMerge(Level level, float threshold) throws IOException {
		float[][] belongs = readBelongs(level.cxb);
		int[] groups = mergeGroups(readCorrelation(level.cor), threshold);
		int[] centers = centers(belongs);
		String[] names = readNames(level.net);
		writeBelongs(level.cxb_merged, mergeBelongs(belongs, groups));
		try (PrintWriter out = writer(level.merged_modules); PrintWriter full = writer(level.merged_modules_full)) {
			// There are never more groups than modules, so looping to the module count covers
			// every group.
			for (int g = 1; g <= centers.length; g++) {
				StringBuilder line = new StringBuilder().append(g).append(':');
				StringBuilder fullLine = new StringBuilder().append(g).append(':');
				for (int m = 0; m < groups.length; m++) {
					if (groups[m] == g) {
						line.append(' ').append(m + 1);
						// The centers come from the unmerged modules, so each member is labelled
						// by its own center.
						fullLine.append(' ').append(m + 1).append(" (").append(names[centers[m]]).append(')');
					}
				}
				// A line holding only "g:" means an empty group, which is skipped.
				if (line.length() > ("" + g).length() + 1) {
					out.println(line);
					full.println(fullLine);
				}
			}
		}
	}

	/**
	 * The level's projection to level 0 (.cxp): level 0's merged belongs, or the previous level's
	 * projection composed with this level's normalised merged belongs.
	 */
	static void runProjection(Project project, Level level) throws IOException {
		float[][] merged = readBelongs(level.cxb_merged);
		if (level.levelId > 0)
			merged = projection(readBelongs(project.levels.get(level.levelId - 1).cxp), merged);
		writeBelongs(level.cxp, merged);
	}

	/**
	 * Writes the .net, _nodeMap.txt and .cxg of the next level (one vertex per merged module, named
	 * after its center) under the next level's prefix; returns its number of links.
	 */
	static int writeNextLevel(Level level, String prefix) throws IOException {
		float[][] merged = readBelongs(level.cxb_merged);
		String[] names = readNames(level.net);
		int[] centers = centers(merged);
		String[] newNames = new String[centers.length];
		for (int m = 0; m < centers.length; m++)
			newNames[m] = "M" + (m + 1) + " " + names[centers[m]];
		float[][] links = nextLevelLinks(merged, level.newLevelOptimization);
		List<float[]> positive = new ArrayList<float[]>();
		for (int m = 0; m < links.length; m++)
			for (int l = m + 1; l < links.length; l++)
				if (links[m][l] > 0)
					positive.add(new float[] { m + 1, l + 1, links[m][l] });
		int[] a = new int[positive.size()];
		int[] b = new int[positive.size()];
		float[] w = new float[positive.size()];
		for (int k = 0; k < a.length; k++) {
			a[k] = (int) positive.get(k)[0];
			b[k] = (int) positive.get(k)[1];
			w[k] = positive.get(k)[2];
		}
		writePajek(prefix + ".net", newNames, a, b, w);
		writeNodeMap(prefix + "_nodeMap.txt", newNames);
		writeCxg(prefix + ".cxg", buildGraph(newNames.length, a, b, w));
		return a.length;
	}

	///////////////////////////////////////////////////////////////////////////
	// module reports and assignments
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Module report of project.actLevel (projected: of its projection to the original network):
	 * module, size (sum of belongs), nodes (with a belong), center and the center's belong.
	 */
	public static void runLevelInfo(Project project, boolean projected) {
		Level level = project.actLevel;
		try {
			float[][] belongs = belongs(level, projected);
			String[] names = names(project, level, projected);
			int[] centers = centers(belongs);
			try (PrintWriter out = writer(projected ? level.info_csv_proj : level.info_csv)) {
				out.println("module,size,nodes,center,center belong");
				for (int m = 0; m < centers.length; m++) {
					float size = 0;
					int nodes = 0;
					for (int i = 0; i < belongs.length; i++) {
						size += belongs[i][m];
						if (belongs[i][m] > 0)
							nodes++;
					}
					out.println((m + 1) + "," + size + "," + nodes + "," + csv(names[centers[m]]) + ","
							+ belongs[centers[m]][m]);
				}
			}
		} catch (IOException ex) {
			project.logLine("ERROR: module report failed: " + ex);
		}
		// The level is refreshed from disk even when the report failed.
		level.updateLevelByFiles();
	}

	/**
	 * Overlapping module assignment of project.actLevel (projected: on the original network):
	 * _moduleBelongs.txt lists each module's members by descending belong, _nodeInfo.csv each
	 * vertex's main module and belongs.
	 */
	public static void runModuleOverlapTxt(Project project, boolean projected) {
		Level level = project.actLevel;
		try {
			float[][] belongs = belongs(level, projected);
			String[] names = names(project, level, projected);
			int[] centers = centers(belongs);
			int[] main = mainModules(belongs);
			try (PrintWriter out = writer(projected ? level.overlap_txt_proj : level.overlap_txt)) {
				for (int m = 0; m < centers.length; m++) {
					List<Integer> members = new ArrayList<Integer>();
					Float[] values = new Float[belongs.length];
					float size = 0;
					for (int i = 0; i < belongs.length; i++) {
						values[i] = belongs[i][m];
						size += belongs[i][m];
						if (belongs[i][m] > 0)
							members.add(i);
					}
					Collections.sort(members, new BelongComparator(values));
					out.println("module " + (m + 1) + " (center: " + names[centers[m]] + ", size: " + size + ")");
					for (int i : members)
						out.println(names[i] + "\t" + values[i]);
					out.println();
				}
			}
			try (PrintWriter out = writer(projected ? level.overlap_csv_nodeinfo_proj : level.overlap_csv_nodeinfo)) {
				out.println("name,main module,module count,belongs");
				for (int i = 0; i < belongs.length; i++) {
					StringBuilder list = new StringBuilder();
					int count = 0;
					for (int m = 0; m < belongs[i].length; m++) {
						if (belongs[i][m] > 0) {
							list.append(count++ == 0 ? "" : " ").append(m + 1).append(':').append(belongs[i][m]);
						}
					}
					out.println(csv(names[i]) + "," + main[i] + "," + count + "," + list);
				}
			}
		} catch (IOException ex) {
			project.logLine("ERROR: overlapping module export failed: " + ex);
		}
		level.updateLevelByFiles();
	}

	/**
	 * Discrete module assignment of the level (projected: on the original network): the .clu with
	 * the main module of each vertex, and the _modules.csv with name and module.
	 */
	static void exportDiscreteAssignement(Project project, Level level, boolean projected) throws IOException {
		String[] names = names(project, level, projected);
		int[] main = mainModules(belongs(level, projected));
		try (PrintWriter clu = writer(projected ? level.clu_proj : level.clu);
				PrintWriter out = writer(projected ? level.discrete_csv_proj : level.discrete_csv)) {
			clu.println("*Vertices " + main.length);
			out.println("name,module");
			for (int i = 0; i < main.length; i++) {
				// The .clu has one line per vertex in order, with 0 for a vertex in no module.
				clu.println(main[i]);
				out.println(csv(names[i]) + "," + main[i]);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// measures
	///////////////////////////////////////////////////////////////////////////

	/**
	 * The values of the measure per vertex of the level (projected measures: per vertex of level 0,
	 * from the level's .cxp).
	 */
	static float[] calcMetric(Level level, Metric metric) throws IOException {
		// Overlap and bridgeness always use the projection to level 0. The other measures use this
		// level's own graph.
		if (metric.metricName.equals(Metric.OVERLAP))
			return overlap(readBelongs(level.cxp));
		if (metric.metricName.equals(Metric.BRIDGENESS))
			return bridgeness(readBelongs(level.cxp));
		Graph g = readCxg(level.cxg);
		if (metric.metricName.equals(Metric.DEGREE))
			return weightedDegree(g.n, g.a, g.b, g.w);
		if (metric.metricName.equals(Metric.BC))
			return betweenness(g.n, g.a, g.b, g.w);
		// Any other measure falls back to vertex centrality from the level's .cxl.
		return vertexCentrality(g.n, g.a, g.b, readCxl(level.cxl));
	}

	static void writeMetric(String file, String[] names, float[] values) throws IOException {
		try (PrintWriter out = writer(file)) {
			for (int i = 0; i < values.length; i++)
				out.println(names[i] + "\t" + values[i]);
		}
	}

	/**
	 * The values of a measure's .txt in vertex order.
	 */
	static double[] readMetric(String file) throws IOException {
		List<String[]> rows = readRows(file, "\t");
		double[] values = new double[rows.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = Double.parseDouble(rows.get(i)[rows.get(i).length - 1]);
		return values;
	}

	/**
	 * Converts a measure's .txt into its .csv with a "name,<metricName>" header.
	 */
	static void convertMetric(Metric metric) throws IOException {
		try (PrintWriter out = writer(metric.csv)) {
			out.println("name," + metric.metricName);
			for (String[] row : readRows(metric.txt, "\t"))
				out.println(csv(row[0]) + "," + row[row.length - 1]);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// calculations
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Receives progress of a long calculation: value of max is done.
	 */
	interface CalcProgress {
		void progress(int max, int value);
	}

	/**
	 * For each vertex, the indices of its links in .cxg order.
	 */
	private static int[][] incidentLinks(int n, int[] a, int[] b) {
		int[] deg = new int[n];
		for (int k = 0; k < a.length; k++) {
			// A link appears in the lists of both of its ends. Sizes are counted first so each
			// list is allocated exactly.
			deg[a[k]]++;
			deg[b[k]]++;
		}
		int[][] links = new int[n][];
		for (int i = 0; i < n; i++)
			links[i] = new int[deg[i]];
		int[] fill = new int[n];
		for (int k = 0; k < a.length; k++) {
			links[a[k]][fill[a[k]]++] = k;
			links[b[k]][fill[b[k]]++] = k;
		}
		return links;
	}

	/**
	 * Link community centrality. For each link e a community S grows from its two ends: the outside
	 * vertex x with the largest link weight s(x) into S (ties: smallest index) joins while
	 * s(x) >= 2W/|S|, W being the total link weight inside S. Every link inside the final S gains w(e).
	 * progress (may be null) is called once per link.
	 */
	static float[] communityCentrality(int n, int[] a, int[] b, float[] w, CalcProgress progress) {
		int m = a.length;
		int[][] links = incidentLinks(n, a, b);
		double[] c = new double[m];
		double[] s = new double[n];
		boolean[] inS = new boolean[n];
		boolean[] inFront = new boolean[n];
		int[] front = new int[n];
		int[] frontPos = new int[n];
		int[] members = new int[n];
		// Each link starts its own community from scratch. The per-vertex arrays are shared across
		// links and must be all false/0 at the start of each one.
		for (int e = 0; e < m; e++) {
			int frontSize = 0;
			int size = 0;
			double weight = w[e];
			members[size++] = a[e];
			members[size++] = b[e];
			inS[a[e]] = true;
			inS[b[e]] = true;
			for (int j = 0; j < 2; j++) {
				int v = members[j];
				for (int k : links[v]) {
					int y = a[k] == v ? b[k] : a[k];
					if (inS[y])
						continue;
					// s[y] is the total weight of y's links into the current community S.
					s[y] += w[k];
					if (!inFront[y]) {
						inFront[y] = true;
						frontPos[y] = frontSize;
						front[frontSize++] = y;
					}
				}
			}
			while (frontSize > 0) {
				int best = -1;
				for (int f = 0; f < frontSize; f++) {
					int x = front[f];
					if (best < 0 || s[x] > s[best] || (s[x] == s[best] && x < best))
						best = x;
				}
				// s(x) >= 2W/|S|, compared without the division
				if (s[best] * size < 2 * weight)
					break;
				// The joining vertex's links into S become inside links, so W grows by exactly
				// s[best].
				weight += s[best];
				// Swap-remove: the last front entry takes best's slot, and its frontPos is updated
				// so later removals stay O(1).
				int last = front[--frontSize];
				front[frontPos[best]] = last;
				frontPos[last] = frontPos[best];
				inFront[best] = false;
				inS[best] = true;
				members[size++] = best;
				for (int k : links[best]) {
					int y = a[k] == best ? b[k] : a[k];
					if (inS[y])
						continue;
					s[y] += w[k];
					if (!inFront[y]) {
						inFront[y] = true;
						frontPos[y] = frontSize;
						front[frontSize++] = y;
					}
				}
			}
			for (int j = 0; j < size; j++) {
				int x = members[j];
				for (int k : links[x]) {
					// Each inside link is counted only from its a end, so it gains w(e) once, not
					// twice.
					if (a[k] == x && inS[b[k]])
						c[k] += w[e];
				}
			}
			// Only the touched entries are reset, which keeps each link's cost near the size of
			// its neighbourhood instead of n. Vertices still in the front hold partial s values,
			// so they are cleared too.
			for (int j = 0; j < size; j++) {
				inS[members[j]] = false;
				s[members[j]] = 0;
			}
			for (int f = 0; f < frontSize; f++) {
				inFront[front[f]] = false;
				s[front[f]] = 0;
			}
			// The callback runs on the calculating thread, once per link, with value running 1..m.
			if (progress != null)
				progress.progress(m, e + 1);
		}
		float[] result = new float[m];
		for (int k = 0; k < m; k++)
			result[k] = (float) c[k];
		return result;
	}

	/**
	 * Half the sum of the link centralities c over each vertex's links.
	 */
	static float[] vertexCentrality(int n, int[] a, int[] b, float[] c) {
		float[] result = weightedDegree(n, a, b, c);
		for (int i = 0; i < n; i++)
			result[i] /= 2;
		return result;
	}

	/**
	 * Hills of the link centrality c. Links are taken by descending c (ties: .cxg order). A link whose
	 * processed neighbour links (sharing an end) give no module opens a new one with share 1,
	 * otherwise its shares are the normalised sum of the neighbours' c * share. Returns
	 * b[i][m] = sum over the links at i of c * share(m).
	 */
	static float[][] modules(int n, int[] a, int[] b, final float[] c) {
		int m = a.length;
		int[][] links = incidentLinks(n, a, b);
		Integer[] order = new Integer[m];
		for (int k = 0; k < m; k++)
			order[k] = k;
		// Arrays.sort on objects is stable, so equal c keep .cxg order.
		Arrays.sort(order, new Comparator<Integer>() {
			public int compare(Integer x, Integer y) {
				return Float.compare(c[y], c[x]);
			}
		});
		boolean[] processed = new boolean[m];
		int[][] shareModule = new int[m][];
		double[][] shareValue = new double[m][];
		int moduleCount = 0;
		// The scratch arrays are indexed by module and grow by doubling when a new module would
		// fall outside them. A touched module is always smaller than moduleCount, so they never
		// overflow.
		double[] sum = new double[16];
		int[] touched = new int[16];
		boolean[] isTouched = new boolean[16];
		for (int o = 0; o < m; o++) {
			int e = order[o];
			int touchedCount = 0;
			double total = 0;
			for (int j = 0; j < 2; j++) {
				int v = j == 0 ? a[e] : b[e];
				for (int f : links[v]) {
					// Only links already processed (higher c, or equal c earlier in .cxg order)
					// can pass on shares.
					if (!processed[f] || f == e)
						continue;
					for (int t = 0; t < shareModule[f].length; t++) {
						int mod = shareModule[f][t];
						double value = c[f] * shareValue[f][t];
						if (value == 0)
							continue;
						if (!isTouched[mod]) {
							isTouched[mod] = true;
							touched[touchedCount++] = mod;
						}
						sum[mod] += value;
						total += value;
					}
				}
			}
			// A link with no contributing neighbour, or whose neighbours contribute only 0, opens
			// a new module. This means the first link in order always opens module 0.
			if (touchedCount == 0 || total == 0) {
				if (moduleCount == sum.length) {
					sum = Arrays.copyOf(sum, 2 * moduleCount);
					touched = Arrays.copyOf(touched, 2 * moduleCount);
					isTouched = Arrays.copyOf(isTouched, 2 * moduleCount);
				}
				shareModule[e] = new int[] { moduleCount++ };
				shareValue[e] = new double[] { 1.0 };
			} else {
				// Shares are kept sorted by module index. For example, neighbours giving 3 to
				// module 0 and 1 to module 2 produce shares 0.75 and 0.25.
				Arrays.sort(touched, 0, touchedCount);
				shareModule[e] = Arrays.copyOf(touched, touchedCount);
				shareValue[e] = new double[touchedCount];
				for (int t = 0; t < touchedCount; t++)
					shareValue[e][t] = sum[touched[t]] / total;
			}
			// sum and isTouched must be zero again before the next link, so only the touched
			// entries are cleared.
			for (int t = 0; t < touchedCount; t++) {
				sum[touched[t]] = 0;
				isTouched[touched[t]] = false;
			}
			processed[e] = true;
		}
		double[][] belong = new double[n][moduleCount];
		for (int k = 0; k < m; k++) {
			for (int t = 0; t < shareModule[k].length; t++) {
				double value = c[k] * shareValue[k][t];
				// A link adds c*share to both of its ends.
				belong[a[k]][shareModule[k][t]] += value;
				belong[b[k]][shareModule[k][t]] += value;
			}
		}
		float[][] result = new float[n][moduleCount];
		for (int i = 0; i < n; i++)
			for (int mod = 0; mod < moduleCount; mod++)
				result[i][mod] = (float) belong[i][mod];
		return result;
	}

	/**
	 * Average ranks (1-based) of the values; equal values share the average of their ranks.
	 */
	private static double[] averageRanks(final double[] values) {
		int n = values.length;
		Integer[] order = new Integer[n];
		for (int i = 0; i < n; i++)
			order[i] = i;
		Arrays.sort(order, new Comparator<Integer>() {
			public int compare(Integer x, Integer y) {
				return Double.compare(values[x], values[y]);
			}
		});
		double[] ranks = new double[n];
		int start = 0;
		while (start < n) {
			int end = start + 1;
			while (end < n && values[order[end]] == values[order[start]])
				end++;
			// For a run of equal values at sorted positions start..end-1, the 1-based ranks
			// start+1..end share their mean. For example, {5, 1, 5} gives ranks 2.5, 1, 2.5.
			double rank = (start + 1 + end) / 2.0;
			for (int t = start; t < end; t++)
				ranks[order[t]] = rank;
			start = end;
		}
		return ranks;
	}

	/**
	 * Spearman's rank correlation between the module columns over all vertices: the Pearson
	 * correlation of average ranks, 0 when either column is constant, 1 on the diagonal.
	 */
	static float[][] correlation(float[][] belongs) {
		int n = belongs.length;
		int k = n == 0 ? 0 : belongs[0].length;
		double[][] ranks = new double[k][];
		double[] norm = new double[k];
		for (int mod = 0; mod < k; mod++) {
			double[] column = new double[n];
			for (int i = 0; i < n; i++)
				column[i] = belongs[i][mod];
			double[] r = averageRanks(column);
			double mean = 0;
			for (int i = 0; i < n; i++)
				mean += r[i];
			mean /= n;
			double squares = 0;
			for (int i = 0; i < n; i++) {
				r[i] -= mean;
				squares += r[i] * r[i];
			}
			ranks[mod] = r;
			norm[mod] = Math.sqrt(squares);
		}
		float[][] cor = new float[k][k];
		for (int x = 0; x < k; x++) {
			cor[x][x] = 1;
			for (int y = x + 1; y < k; y++) {
				double value = 0;
				// A constant column (all ranks equal) has norm 0 and gets correlation 0 instead of
				// dividing by zero.
				if (norm[x] > 0 && norm[y] > 0) {
					double product = 0;
					for (int i = 0; i < n; i++)
						product += ranks[x][i] * ranks[y][i];
					value = product / (norm[x] * norm[y]);
					// Clamping keeps rounding from giving values just outside [-1, 1].
					value = Math.max(-1, Math.min(1, value));
				}
				cor[x][y] = (float) value;
				cor[y][x] = (float) value;
			}
		}
		return cor;
	}

	/**
	 * Joins modules whose correlation exceeds threshold, transitively. Returns the 1-based group of
	 * each module, groups numbered in the order of their smallest member.
	 */
	static int[] mergeGroups(float[][] cor, float threshold) {
		int k = cor.length;
		int[] parent = new int[k];
		for (int x = 0; x < k; x++)
			parent[x] = x;
		for (int x = 0; x < k; x++) {
			for (int y = x + 1; y < k; y++) {
				// The comparison is strict, so a correlation equal to the threshold does not
				// merge.
				if (cor[x][y] > threshold) {
					int rx = x;
					while (parent[rx] != rx)
						rx = parent[rx];
					int ry = y;
					while (parent[ry] != ry)
						ry = parent[ry];
					if (rx != ry)
						parent[Math.max(rx, ry)] = Math.min(rx, ry);
				}
			}
		}
		int[] groupOfRoot = new int[k];
		int[] groups = new int[k];
		int count = 0;
		for (int x = 0; x < k; x++) {
			int r = x;
			while (parent[r] != r)
				r = parent[r];
			if (groupOfRoot[r] == 0)
				groupOfRoot[r] = ++count;
			groups[x] = groupOfRoot[r];
		}
		return groups;
	}

	/**
	 * Belongs to the merged modules: a group's value is the sum of its members' values.
	 */
	static float[][] mergeBelongs(float[][] belongs, int[] groups) {
		int count = 0;
		// The group count is the largest group number. mergeGroups numbers groups 1..count without
		// gaps.
		for (int g : groups)
			count = Math.max(count, g);
		float[][] merged = new float[belongs.length][count];
		for (int i = 0; i < belongs.length; i++)
			for (int mod = 0; mod < groups.length; mod++)
				merged[i][groups[mod] - 1] += belongs[i][mod];
		return merged;
	}

	/**
	 * For each module the vertex with the largest belong (ties: smallest index).
	 */
	static int[] centers(float[][] belongs) {
		int k = belongs.length == 0 ? 0 : belongs[0].length;
		int[] center = new int[k];
		for (int mod = 0; mod < k; mod++) {
			// Strict > keeps the smallest index on ties. A module with no positive belong gets
			// vertex 0 as its center.
			int best = 0;
			for (int i = 1; i < belongs.length; i++)
				if (belongs[i][mod] > belongs[best][mod])
					best = i;
			center[mod] = best;
		}
		return center;
	}

	/**
	 * Links of the next level, one vertex per module: [m][l] (m < l) is the sum over vertices i of
	 * b_i(m) * b_i(l) / B_i, B_i being the row sum. With optimization, terms where b_i(m) / B_i or
	 * b_i(l) / B_i is below 0.01 are left out.
	 */
	static float[][] nextLevelLinks(float[][] belongs, boolean optimization) {
		int k = belongs.length == 0 ? 0 : belongs[0].length;
		double[][] sum = new double[k][k];
		// used is reused per row; count marks the valid prefix.
		int[] used = new int[k];
		for (int i = 0; i < belongs.length; i++) {
			float[] row = belongs[i];
			double total = 0;
			for (int mod = 0; mod < k; mod++)
				total += row[mod];
			if (total == 0)
				continue;
			int count = 0;
			for (int mod = 0; mod < k; mod++) {
				// With optimization, a module holding under 1% of the vertex's total belong is
				// dropped from that vertex's terms.
				if (row[mod] > 0 && !(optimization && row[mod] / total < 0.01))
					used[count++] = mod;
			}
			for (int x = 0; x < count; x++)
				for (int y = x + 1; y < count; y++)
					sum[used[x]][used[y]] += (double) row[used[x]] * row[used[y]] / total;
		}
		float[][] links = new float[k][k];
		for (int x = 0; x < k; x++)
			for (int y = x + 1; y < k; y++)
				links[x][y] = (float) sum[x][y];
		return links;
	}

	/**
	 * Level 0's vertices by this level's modules: P(i,m) = sum over j of previous[i][j] *
	 * belongs[j][m] / B_j, B_j being the row sum of belongs[j] (rows with B_j = 0 give nothing).
	 */
	static float[][] projection(float[][] previous, float[][] belongs) {
		// previous has one column per vertex of this level, that is, per merged module of the
		// previous level. belongs must have that many rows.
		int nl = belongs.length;
		int k = nl == 0 ? 0 : belongs[0].length;
		double[] total = new double[nl];
		for (int j = 0; j < nl; j++)
			for (int mod = 0; mod < k; mod++)
				total[j] += belongs[j][mod];
		float[][] result = new float[previous.length][k];
		double[] sum = new double[k];
		for (int i = 0; i < previous.length; i++) {
			Arrays.fill(sum, 0);
			for (int j = 0; j < nl; j++) {
				if (previous[i][j] == 0 || total[j] == 0)
					continue;
				// For example, previous[i] = {1, 0} with belongs[0] = {3, 1} (total 4) gives P(i)
				// = {0.75, 0.25}.
				double factor = previous[i][j] / total[j];
				for (int mod = 0; mod < k; mod++)
					sum[mod] += factor * belongs[j][mod];
			}
			for (int mod = 0; mod < k; mod++)
				result[i][mod] = (float) sum[mod];
		}
		return result;
	}

	/**
	 * Sum of the link weights per vertex.
	 */
	static float[] weightedDegree(int n, int[] a, int[] b, float[] w) {
		double[] sum = new double[n];
		for (int k = 0; k < a.length; k++) {
			sum[a[k]] += w[k];
			sum[b[k]] += w[k];
		}
		float[] result = new float[n];
		for (int i = 0; i < n; i++)
			result[i] = (float) sum[i];
		return result;
	}

	/**
	 * Brandes' betweenness on the undirected graph with link length 1/w; path lengths within a
	 * relative 1e-9 count as equal; each unordered pair of vertices is counted once.
	 */
	static float[] betweenness(int n, int[] a, int[] b, float[] w) {
		int[][] links = incidentLinks(n, a, b);
		double[] bc = new double[n];
		final double[] dist = new double[n];
		double[] sigma = new double[n];
		double[] delta = new double[n];
		boolean[] settled = new boolean[n];
		int[][] pred = new int[n][];
		int[] predCount = new int[n];
		// Each link of y adds at most one predecessor per source, because its other end is settled
		// only once. A vertex's degree therefore bounds its predecessor list.
		for (int i = 0; i < n; i++)
			pred[i] = new int[links[i].length];
		int[] stack = new int[n];
		// Queue entries are {distance, vertex}. Ties are ordered by vertex index so the settling
		// order is fixed.
		PriorityQueue<double[]> queue = new PriorityQueue<double[]>(Math.max(1, n), new Comparator<double[]>() {
			public int compare(double[] x, double[] y) {
				int result = Double.compare(x[0], y[0]);
				return result != 0 ? result : Double.compare(x[1], y[1]);
			}
		});
		for (int source = 0; source < n; source++) {
			Arrays.fill(dist, Double.POSITIVE_INFINITY);
			Arrays.fill(sigma, 0);
			Arrays.fill(delta, 0);
			Arrays.fill(settled, false);
			Arrays.fill(predCount, 0);
			int stackSize = 0;
			dist[source] = 0;
			sigma[source] = 1;
			queue.clear();
			queue.add(new double[] { 0, source });
			while (!queue.isEmpty()) {
				double[] top = queue.poll();
				int v = (int) top[1];
				// The queue holds stale entries from earlier, longer distances; an entry is used
				// only if it still matches dist[v].
				if (settled[v] || top[0] != dist[v])
					continue;
				settled[v] = true;
				stack[stackSize++] = v;
				for (int k : links[v]) {
					int y = a[k] == v ? b[k] : a[k];
					if (settled[y])
						continue;
					// A link of weight w has length 1/w, so heavier links are shorter.
					double length = dist[v] + 1.0 / w[k];
					if (dist[y] != Double.POSITIVE_INFINITY
							&& Math.abs(length - dist[y]) <= 1e-9 * Math.max(length, dist[y])) {
						sigma[y] += sigma[v];
						pred[y][predCount[y]++] = v;
					} else if (length < dist[y]) {
						dist[y] = length;
						sigma[y] = sigma[v];
						predCount[y] = 0;
						pred[y][predCount[y]++] = v;
						queue.add(new double[] { length, y });
					}
				}
			}
			// Vertices are popped from the stack in reverse settling order, so every vertex's
			// delta is complete before it is passed to its predecessors.
			for (int t = stackSize - 1; t >= 0; t--) {
				int y = stack[t];
				for (int p = 0; p < predCount[y]; p++) {
					int v = pred[y][p];
					delta[v] += sigma[v] / sigma[y] * (1 + delta[y]);
				}
				if (y != source)
					bc[y] += delta[y];
			}
		}
		float[] result = new float[n];
		// Each unordered pair is reached once from each end, hence the halving.
		for (int i = 0; i < n; i++)
			result[i] = (float) (bc[i] / 2);
		return result;
	}

	/**
	 * Per vertex 1 / sum(p^2) of its row normalised to sum 1; 0 when the row sum is 0.
	 */
	static float[] overlap(float[][] projection) {
		float[] result = new float[projection.length];
		for (int i = 0; i < projection.length; i++) {
			double total = 0;
			for (float value : projection[i])
				total += value;
			if (total <= 0)
				continue;
			double squares = 0;
			for (float value : projection[i]) {
				double p = value / total;
				squares += p * p;
			}
			// This is the effective number of modules. For example, {1, 1} gives 1/(0.25+0.25) =
			// 2, and {1, 0} gives 1.
			result[i] = (float) (1 / squares);
		}
		return result;
	}

	/**
	 * Per vertex the second largest value of its row divided by the largest; 0 with fewer than two
	 * positive values.
	 */
	static float[] bridgeness(float[][] projection) {
		float[] result = new float[projection.length];
		for (int i = 0; i < projection.length; i++) {
			float first = 0;
			float second = 0;
			for (float value : projection[i]) {
				// A value equal to the largest becomes the second, so {2, 2} gives 1. For example,
				// {3, 1, 2} gives 2/3.
				if (value > first) {
					second = first;
					first = value;
				} else if (value > second) {
					second = value;
				}
			}
			if (second > 0)
				result[i] = second / first;
		}
		return result;
	}
}
