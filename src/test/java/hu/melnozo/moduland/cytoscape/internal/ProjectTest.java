/*
 * Tests the plug-in's project life cycle through its own dialogs and buttons. It covers
 * registering actions, creating and reopening projects, running to a new level, using edge
 * weights, merging, cleaning, changing the weight column, failed document opening, level
 * selection, the property file round trip and Main's output. All tests share one host started by
 * startHost, so networks from earlier tests stay loaded. Counts are therefore taken by unique
 * names or compared before and after. Prompts are triggered with later and answered with answer,
 * because waiting on the event thread would block on a modal dialog.
 */
package hu.melnozo.moduland.cytoscape.internal;

import static hu.melnozo.moduland.cytoscape.internal.PluginFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.cytoscape.application.swing.CyAction;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The host start and the project life cycle: run, open, modularisation, merge, clean, change weight,
 * documents and level selection.
 */
class ProjectTest {

	@BeforeAll
	static void startHost() throws Exception {
		// start builds the host only once, however many test classes call it.
		start();
	}

	static String read(String file) throws Exception {
		// The whole file is read and decoded as UTF-8.
		return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
	}

	/**
	 * Matches each network's own NAME cell. Since the host is shared between tests, names must be
	 * unique to a test for counts to hold.
	 */
	static List<CyNetwork> networksNamed(String name) {
		List<CyNetwork> found = new ArrayList<CyNetwork>();
		for (CyNetwork net : host.getService(CyNetworkManager.class).getNetworkSet()) {
			if (name.equals(net.getRow(net).get(CyNetwork.NAME, String.class)))
				found.add(net);
		}
		return found;
	}

	@Test
	void hostStartRegistersPluginAndBothActions() {
		assertNotNull(plugin);
		List<String> names = new ArrayList<String>();
		for (CyAction action : host.getActions()) {
			names.add(action.getName());
			assertEquals("Apps.ModuLand", action.getPreferredMenu());
			assertTrue(action.isInToolBar() && action.isInMenuBar());
		}
		// Exactly two actions are registered, in this order.
		assertEquals(List.of("Run ModuLand", "Open ModuLand project directory"), names);
	}

	@Test
	void runModuLandChecksTheNetworkAndThePathThenCreatesTheProject(@TempDir File dir) throws Exception {
		later(new Runnable() {
			public void run() {
				// Without a network the plug-in only shows a message.
				moduLand().runModuLand(null);
			}
		});
		assertTrue(answer("OK").contains("Please select a network"));
		// An empty file gives a network with no links, which is refused.
		final CyNetwork lonely = loadNetwork(dir, "lonely", "");
		later(new Runnable() {
			public void run() {
				moduLand().runModuLand(lonely);
			}
		});
		assertTrue(answer("OK").contains("containing no edges"));

		final CyNetwork net = loadKarate();
		later(new Runnable() {
			public void run() {
				moduLand().runModuLand(net);
			}
		});
		// The first prompt is answered with OK before the folder chooser appears, as runModuLand
		// does.
		answer("OK");
		// A folder name with a non-ASCII letter is refused and a retry is offered. Cancel ends the
		// attempt, so the folder is never created.
		choose(new File(dir, "sz\u00e9p"));
		assertTrue(answer("OK").contains("non-ASCII"));
		answer("Cancel");
		assertFalse(new File(dir, "sz\u00e9p").exists());

		Project p = runModuLand(net, dir);
		for (String file : new String[] { "karate-0.net", "karate-0_nodeMap.txt", "karate-0.cxg", "karate.properties",
				"karate.log" })
			assertTrue(new File(dir, file).isFile(), file);
		// The graph file starts with the vertex and link counts.
		assertTrue(read(p.actLevel.cxg).startsWith("34 78\n"));
		assertTrue(p.getModuLandDialog().isVisible());
		JTable table = find(p.getModuLandDialog(), JTable.class, null);
		// The level table has one row per level.
		assertEquals(1, table.getRowCount());
		assertEquals(34, table.getValueAt(0, 1));
		assertEquals(78, table.getValueAt(0, 2));

		// A new project in the same folder drops the old one's results and levels.
		run(p);
		assertTrue(new File(dir, "karate-1.net").isFile());
		CyNetworkManager networks = host.getService(CyNetworkManager.class);
		int networkCount = networks.getNetworkSet().size();
		Project again = runModuLand(loadKarate(), dir);
		assertEquals(1, again.levels.size());
		assertFalse(new File(dir, "karate-1.net").exists());
		assertFalse(new File(again.actLevel.cxb).exists());
		// Recording the count first keeps networks from other tests out of the comparison.
		assertEquals(networkCount + 2, networks.getNetworkSet().size()); // the loaded network and level 0's own
		assertEquals(1, find(again.getModuLandDialog(), JTable.class, null).getRowCount());
	}

	@Test
	void runModuLandAgainShowsTheProjectDialog(@TempDir File dir) throws Exception {
		final CyNetwork net = loadKarate();
		final Project p = runModuLand(net, dir);
		p.getModuLandDialog().setVisible(false);
		// This runs with invokeAndWait because no prompt is expected, and a modal prompt would
		// block it. The hidden dialog must show again.
		edt(new Runnable() {
			public void run() {
				moduLand().runModuLand(net);
			}
		});
		assertTrue(p.getModuLandDialog().isVisible());
		assertFalse(modalShowing());
	}

	@Test
	void openRebuildsEveryLevelAndReplacesSameNamedNetworks(@TempDir File dir) throws Exception {
		String karate = read("stubs/networks/karate.txt");
		final File projectDir = new File(dir, "project");
		final Project p = runModuLand(loadNetwork(dir, "opened", karate), projectDir);
		run(p);
		// Level networks are named after the network with " - level 1" appended.
		assertEquals(1, networksNamed("opened - level 1").size());
		edt(new Runnable() {
			public void run() {
				// a same-named network without a view is replaced too
				host.getService(CyNetworkViewManager.class).destroyNetworkView(Programs.getView(p.levels.get(1)));
			}
		});

		later(new Runnable() {
			public void run() {
				moduLand().runModuLandOpen();
			}
		});
		answer("OK");
		choose(dir);
		// A folder without a project file is refused with a message.
		assertTrue(answer("OK").contains("No ModuLand project"));

		later(new Runnable() {
			public void run() {
				moduLand().runModuLandOpen();
			}
		});
		answer("OK");
		choose(projectDir);
		waitIdle(p);
		List<CyNetwork> level0 = networksNamed("opened");
		List<CyNetwork> level1 = networksNamed("opened - level 1");
		// Opening replaced the existing same-named networks, leaving one of each.
		assertEquals(1, level0.size());
		assertEquals(1, level1.size());
		assertEquals(34, level0.get(0).getNodeCount());
		assertEquals(78, level0.get(0).getEdgeCount());
		assertEquals(3, level1.get(0).getNodeCount());
		// The level-1 view destroyed above is created again.
		assertEquals(1, host.getService(CyNetworkViewManager.class).getNetworkViews(level1.get(0)).size());
		Project opened = moduLandLevel(level1.get(0)).getProject();
		assertEquals(2, opened.levels.size());
		// Level 1 uses edge weights by default, and this is read back from the property file.
		assertTrue(opened.levels.get(1).useEdgeweight);
		assertTrue(opened.getModuLandDialog().isVisible());
		assertEquals(2, find(opened.getModuLandDialog(), JTable.class, null).getRowCount());
	}

	@Test
	void runBuildsTheNextLevelAndShowsTheSummary(@TempDir File dir) throws Exception {
		Project p = karateProject(dir);
		final List<String> tableChanges = new ArrayList<String>();
		find(p.getModuLandDialog(), JTable.class, null).getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Records each table change as its type and row range.
				tableChanges.add(e.getType() + " " + e.getFirstRow() + "-" + e.getLastRow());
			}
		});
		run(p);
		assertEquals(2, p.levels.size());
		// The new level is inserted as row 1, and rows 0-1 are then updated.
		assertTrue(tableChanges.contains(TableModelEvent.INSERT + " 1-1"));
		assertTrue(tableChanges.contains(TableModelEvent.UPDATE + " 0-1"));
		Level level1 = p.levels.get(1);
		assertEquals(3, p.actLevel.moduleNum);
		assertEquals(3, level1.nodeNum);
		assertTrue(p.actLevel.modules && p.actLevel.correlation_matrix && p.actLevel.projection);
		assertNotNull(Programs.getCorrelationDataset(p.actLevel));
		CyNetwork net = Programs.getNetwork(level1);
		assertEquals("karate - level 1", net.getRow(net).get(CyNetwork.NAME, String.class));
		assertNotNull(Programs.getView(level1));
		assertTrue(p.actLevel.infoDialog.isVisible());
		assertTrue(text(p.actLevel.infoDialog).contains("Number of modules: 3"));
		// The level-1 setting is written to the property file with its level number as key prefix.
		assertTrue(read(dir + "/karate.properties").contains("1.EdgeWeightInsteadOfCentrality=true"));

		click(p.getModuLandDialog(), "help");
		assertTrue(answer("OK").contains("ModuLand plugin"));
	}

	@Test
	void aLinkFreeLevelCannotRun(@TempDir File dir) throws Exception {
		// A triangle forms a single module, so level 1 has one vertex and no links.
		final Project p = runModuLand(loadNetwork(dir, "triangle", "a b\nb c\nc a\n"), dir);
		run(p);
		assertEquals(0, p.levels.get(1).edgeNum);
		final JTable table = find(p.getModuLandDialog(), JTable.class, null);
		edt(new Runnable() {
			public void run() {
				table.getSelectionModel().setSelectionInterval(1, 1);
			}
		});
		// With the link-free level selected, the run button is disabled.
		assertFalse(find(p.getModuLandDialog(), JButton.class, "run").isEnabled());
	}

	@Test
	void levelWeightsSkipCommunityCentrality(@TempDir File dir) throws Exception {
		Project p = karateProject(dir);
		// With edge weights every karate link counts 1, so every centrality value read back is 1.
		p.actLevel.useEdgeweight = true;
		run(p);
		for (float c : Programs.readCxl(p.levels.get(0).cxl))
			assertEquals(1f, c);
		assertTrue(read(dir + "/karate.properties").contains("0.EdgeWeightInsteadOfCentrality=true"));
	}

	@Test
	void mergeChecksTheThresholdAndRebuildsTheHigherLevels(@TempDir File dir) throws Exception {
		Project p = karateProject(dir);
		run(p);
		p.actLevel = p.levels.get(1);
		run(p);
		final JDialog dialog = p.getModuLandDialog();
		final JTable table = find(dialog, JTable.class, null);
		edt(new Runnable() {
			public void run() {
				table.getSelectionModel().setSelectionInterval(0, 0);
			}
		});
		final JTextField threshold = find(dialog, JTextField.class, null);
		// A non-number, a value above 1 and a negative value are each rejected. The levels and the
		// default threshold 1 stay unchanged.
		for (final String bad : new String[] { "abc", "1.5", "-0.1" }) {
			edt(new Runnable() {
				public void run() {
					threshold.setText(bad);
				}
			});
			click(dialog, "Merge");
			assertTrue(answer("OK").contains("Wrong threshold"));
		}
		assertEquals(3, p.levels.size());
		assertEquals(1f, p.actLevel.getMergeThreshold());

		edt(new Runnable() {
			public void run() {
				// At 0.5 modules 2 and 3 merge, and the file name carries the threshold times
				// 1000.
				threshold.setText("0.5");
			}
		});
		click(dialog, "Merge");
		waitIdle(p);
		assertTrue(new File(dir, "karate-0_merged-500.cxb").isFile());
		assertEquals(2, p.actLevel.moduleNum);
		// Level 1 is rebuilt with one vertex per merged module.
		assertEquals(2, p.levels.get(1).nodeNum);
		assertTrue(read(p.actLevel.merged_modules).contains(": 2 3"));
		assertEquals(0.5f, table.getValueAt(0, 4));
		assertTrue(text(p.actLevel.infoDialog).contains("merged successfully"));

		// Merging again rebuilds the higher levels. The level count stays 3 and ids stay 0 to 2 in
		// order.
		click(dialog, "Merge");
		waitIdle(p);
		assertEquals(3, p.levels.size());
		for (int k = 0; k < 3; k++)
			assertEquals(k, p.levels.get(k).levelId);
	}

	@Test
	void cleanRemovesTheLevelsResultsAndTheHigherLevels(@TempDir File dir) throws Exception {
		final Project p = karateProject(dir);
		run(p);
		Level level1 = p.levels.get(1);
		edt(new Runnable() {
			public void run() {
				// The active level is level 0 here. Its results and all higher levels go, but its
				// graph input file stays.
				p.onDeleteLevels();
			}
		});
		assertEquals(1, p.levels.size());
		assertFalse(new File(p.actLevel.cxb).exists());
		assertFalse(new File(level1.net).exists());
		// Level 1's network is removed from the host too.
		assertEquals(null, Programs.getNetwork(level1));
		assertTrue(new File(p.actLevel.cxg).isFile());
		// The cleaned level can run again and rebuild level 1.
		run(p);
		assertEquals(2, p.levels.size());
	}

	@Test
	void changeWeightExportsLevelZeroAgain(@TempDir File dir) throws Exception {
		// The third column gives each link its weight.
		final Project p = runModuLand(loadNetwork(dir, "weighted", "a b 2\nb c 3\na c 1\nc d 5\n"), dir);
		run(p);
		later(new Runnable() {
			// later is used because the prompt is modal.
			public void run() {
				p.onChangeWeight();
			}
		});
		final JDialog prompt = modal();
		final JComboBox<?> columns = find(prompt, JComboBox.class, null);
		edt(new Runnable() {
			public void run() {
				columns.setSelectedItem("weight");
			}
		});
		click(prompt, "OK");
		waitClosed(prompt);
		waitIdle(p);
		assertEquals(1, p.levels.size());
		assertFalse(new File(p.actLevel.cxb).exists());
		// The graph file is rewritten with the chosen weights, links sorted by endpoints: a-c is
		// listed before b-c.
		assertTrue(read(p.actLevel.cxg).contains("1 2 2.0\n1 3 1.0\n2 3 3.0\n3 4 5.0"));
	}

	@Test
	void documentsThatCannotOpenAreLoggedAndShown(@TempDir File dir) throws Exception {
		Project p = karateProject(dir);
		run(p);
		// Opening the correlation document fails in this host. The message names the file, and the
		// log records the exception.
		click(p.getModuLandDialog(), "show csv");
		String message = answer("OK");
		assertTrue(message.contains(p.actLevel.cor));
		assertTrue(read(dir + "/karate.log").contains("Exception during document opening"));
	}

	@Test
	void selectingALevelRowMakesItActive(@TempDir File dir) throws Exception {
		final Project p = karateProject(dir);
		run(p);
		final JTable table = find(p.getModuLandDialog(), JTable.class, null);
		edt(new Runnable() {
			public void run() {
				table.getSelectionModel().setSelectionInterval(1, 1);
			}
		});
		// Selecting a table row makes that level active.
		assertSame(p.levels.get(1), p.actLevel);
		assertNull(p.levels.get(0).histogram.getParent());
		// Only the active level's histogram is placed in the dialog.
		assertNotNull(p.levels.get(1).histogram.getParent());
	}

	@Test
	void propertyFileIsReadBackIntoTheLevels(@TempDir File dir) throws Exception {
		Project p = karateProject(dir);
		run(p);
		// Values are set opposite to the defaults, written, flipped and read back. The read must
		// restore the written values.
		p.levels.get(1).newLevelOptimization = true;
		p.levels.get(1).useEdgeweight = false;
		p.writePropertyFile();
		p.levels.get(1).newLevelOptimization = false;
		p.levels.get(1).useEdgeweight = true;
		p.initProjectByPropertyFile();
		assertTrue(p.levels.get(1).newLevelOptimization);
		assertFalse(p.levels.get(1).useEdgeweight);
		// The property file begins with its version line.
		assertTrue(read(dir + "/karate.properties").startsWith("version=1.3\n"));
	}

	@Test
	void mainPrintsTheProgramDirectory() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is captured and restored in finally, so later tests print normally even if
		// main throws.
		System.setOut(new PrintStream(printed));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The program directory is .moduland under the user's home.
		assertEquals("programdir: " + System.getProperty("user.home") + File.separator + ".moduland",
				printed.toString().trim());
	}
}
