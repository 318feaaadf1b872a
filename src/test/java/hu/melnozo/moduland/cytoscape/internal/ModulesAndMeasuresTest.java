/*
 * Runs the plug-in on the karate network plus one linkless node through levels 0 and 1. It then
 * checks what the project shows and writes: module report, discrete and overlapping assignments
 * with their colours and exports, every measure's file and node column, node size by measure, and
 * CSV export. Before each test runTwoLevels builds a fresh network and project in that test's own
 * folder. edtOn runs an action on the event thread and then waits for the background work it
 * starts.
 */
package hu.melnozo.moduland.cytoscape.internal;

import static hu.melnozo.moduland.cytoscape.internal.PluginFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Paint;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Module reports, module assignments and measures on a karate project run on levels 0 and 1.
 */
class ModulesAndMeasuresTest {

	/**
	 * JUnit gives each test a new empty folder, so project files never carry over.
	 */
	@TempDir
	File dir;
	Project p;
	CyNetwork karate;
	/**
	 * This node has no links and therefore no module. The tests expect module 0, grey and a zero
	 * measure for it.
	 */
	CyNode lonely;

	@BeforeAll
	static void startHost() throws Exception {
		// start creates the host only on its first call, so it is shared with other test classes.
		start();
	}

	@BeforeEach
	void runTwoLevels() throws Exception {
		karate = loadKarate();
		// Added before the project exists, so level 0 has 35 vertices with this one last.
		lonely = karate.addNode();
		karate.getRow(lonely).set(CyNetwork.NAME, "lonely");
		p = runModuLand(karate, dir);
		// The first run builds level 1. Making level 1 active and running again builds level 2.
		run(p);
		p.actLevel = p.levels.get(1);
		run(p);
	}

	static List<String> lines(String file) throws Exception {
		return Files.readAllLines(new File(file).toPath());
	}

	void edtOn(final Runnable action) throws Exception {
		// edt returns once the action itself ends. waitIdle then waits for any calculation the
		// action started.
		edt(action);
		waitIdle(p);
	}

	Paint fill(Level level, CyNode node) {
		return Programs.getView(level).getNodeView(node).getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR);
	}

	@Test
	void moduleReportIsWrittenThenOpened() throws Exception {
		final Level level1 = p.actLevel;
		edtOn(new Runnable() {
			public void run() {
				p.onLevelInfo(level1, true);
			}
		});
		List<String> rows = lines(level1.info_csv_proj);
		assertEquals("module,size,nodes,center,center belong", rows.get(0));
		// One header row, then one row per module.
		assertEquals(level1.moduleNum + 1, rows.size());
		// The pattern asks for module 1, a numeric size, between 30 and 34 nodes, a center vertex
		// and its belong value.
		assertTrue(rows.get(1).matches("1,[0-9.E-]+,3[0-4],[0-9]+,[0-9.E-]+"), rows.get(1));
		// The button text holds HTML non-breaking spaces, so the match must include them. click
		// does not wait, which leaves the modal message for answer to read.
		click(p.getModuLandDialog(), "open&nbsp;module&nbsp;report<br/>on&nbsp;the&nbsp;original");
		assertTrue(answer("OK").contains(level1.info_csv_proj));
	}

	@Test
	void discreteAssignmentIsShownAndExported() throws Exception {
		final Level level0 = p.levels.get(0);
		p.actLevel = level0;
		edtOn(new Runnable() {
			public void run() {
				p.onShowModuleColors(false, false, false);
				p.onExportDiscreteAssignement(level0, false);
			}
		});
		Set<Paint> colors = new HashSet<Paint>();
		for (CyNode node : karate.getNodeList()) {
			if (node != lonely)
				colors.add(fill(level0, node));
		}
		// The 34 linked vertices show exactly one colour per module.
		assertEquals(3, colors.size());
		assertEquals(Integer.valueOf(0), karate.getRow(lonely).get(ColorHelper.MODULE_COLUMN, Integer.class));
		assertEquals(Color.GRAY, fill(level0, lonely));
		List<String> clu = lines(level0.clu);
		assertEquals("*Vertices 35", clu.get(0));
		// A header line, then one line per vertex, so index 35 is the last, linkless vertex.
		assertEquals("0", clu.get(35));
		List<String> csv = lines(level0.discrete_csv);
		assertEquals("name,module", csv.get(0));
		assertEquals("lonely,0", csv.get(35));
		// find fails the test if the dialog offers no such button.
		find(p.getModuLandDialog(), JButton.class, "open csv");
	}

	@Test
	void overlappingAssignmentBlendsColoursAndIsExported() throws Exception {
		final Level level0 = p.levels.get(0);
		p.actLevel = level0;
		edtOn(new Runnable() {
			public void run() {
				p.onShowModuleColors(true, false, true);
				p.onExportOverlappingAssignement(level0, false);
			}
		});
		float[][] belongs = Programs.belongs(level0, false);
		Set<Paint> pure = new HashSet<Paint>();
		for (int m = 1; m <= 3; m++)
			pure.add(ColorHelper.getModuleColor(m, 3));
		int bridges = 0;
		for (int i = 1; i <= 34; i++) {
			// nodeMap is keyed by the 1-based vertex number.
			Paint color = fill(level0, level0.nodeMap.get(i));
			assertEquals(ColorHelper.blend(belongs[i - 1]), color);
			// Any colour that is not one of the three pure module colours marks a vertex shared
			// between modules.
			bridges += pure.contains(color) ? 0 : 1;
		}
		assertTrue(bridges > 0);
		CyEdge edge = karate.getEdgeList().get(0);
		CyNetworkView view = Programs.getView(level0);
		// Each edge is painted with the average of its two end colours.
		assertEquals(ColorHelper.average((Color) fill(level0, edge.getSource()), (Color) fill(level0, edge.getTarget())),
				view.getEdgeView(edge).getVisualProperty(BasicVisualLexicon.EDGE_STROKE_UNSELECTED_PAINT));

		List<String> txt = lines(level0.overlap_txt);
		assertTrue(txt.get(0).matches("module 1 \\(center: [0-9]+, size: [0-9.E]+\\)"), txt.get(0));
		float last = Float.MAX_VALUE;
		// Rows run until the first blank line, and their second tab field is a belong value.
		// Values must be positive and must not increase.
		for (int r = 1; !txt.get(r).isEmpty(); r++) {
			float b = Float.parseFloat(txt.get(r).split("\t")[1]);
			assertTrue(b <= last && b > 0);
			last = b;
		}
		List<String> info = lines(level0.overlap_csv_nodeinfo);
		assertEquals("name,main module,module count,belongs", info.get(0));
		// Header plus 35 vertices.
		assertEquals(36, info.size());
		// The linkless vertex has main module 0, no modules and an empty belong list.
		assertEquals("lonely,0,0,", info.get(35));
	}

	@Test
	void everyMeasureCalculatesIntoItsFileAndColumn() throws Exception {
		final Level level1 = p.actLevel;
		for (final Metric metric : new Metric[] { level1.degree, level1.linkland, level1.bc, level1.overlap,
				level1.bridgeness }) {
			edtOn(new Runnable() {
				public void run() {
					p.onRunMetric(metric);
				}
			});
			assertTrue(metric.txt_ok, metric.metricName);
			// A projected measure lands on level 0's network, so its file has one line per level-0
			// vertex.
			Level target = metric.projected ? p.levels.get(0) : level1;
			assertEquals(target.nodeNum, lines(metric.txt).size(), metric.metricName);
			CyNetwork net = Programs.getNetwork(target);
			String[] first = lines(metric.txt).get(0).split("\t");
			// The value on the file's first line must equal vertex 1's node column.
			assertEquals(Double.valueOf(first[1]),
					net.getRow(target.nodeMap.get(1)).get(metric.metricAttributeName, Double.class));
		}
	}

	@Test
	void measureIsShownAsNodeSize() throws Exception {
		final Level level0 = p.levels.get(0);
		p.actLevel = level0;
		edtOn(new Runnable() {
			public void run() {
				p.onRunMetric(level0.degree);
			}
		});
		// Showing is a separate step so that it only starts after the calculation has finished.
		edtOn(new Runnable() {
			public void run() {
				p.onShowMetric(level0.degree);
			}
		});
		CyNetworkView view = Programs.getView(level0);
		// vertex 34 has the largest weighted degree (17), the lonely vertex the smallest (0)
		assertEquals(80.0, view.getNodeView(level0.nodeMap.get(34)).getVisualProperty(BasicVisualLexicon.NODE_SIZE), 1e-9);
		assertEquals(20.0, view.getNodeView(lonely).getVisualProperty(BasicVisualLexicon.NODE_SIZE), 1e-9);
		assertEquals(20.0 + 60.0 * 16 / 17, view.getNodeView(level0.nodeMap.get(1)).getVisualProperty(
				BasicVisualLexicon.NODE_SIZE), 1e-6);
	}

	@Test
	void measureIsExportedAsCsvThenOpened() throws Exception {
		final Level level1 = p.actLevel;
		edtOn(new Runnable() {
			public void run() {
				p.onRunMetric(level1.overlap);
			}
		});
		edtOn(new Runnable() {
			public void run() {
				p.onConvertMetric(level1.overlap);
			}
		});
		List<String> csv = lines(level1.overlap.csv);
		assertEquals("name,overlap", csv.get(0));
		// Header plus 35 vertices, the linkless one last.
		assertEquals(36, csv.size());
		assertTrue(csv.get(35).startsWith("lonely,0"));
		click(p.getModuLandDialog(), "open csv");
		// The confirmation message names the CSV path.
		assertTrue(answer("OK").contains(level1.overlap.csv));
	}
}
