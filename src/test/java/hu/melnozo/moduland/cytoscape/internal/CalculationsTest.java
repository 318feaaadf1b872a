/*
 * Tests the numeric routines of Programs and the colours of ColorHelper on small hand-built
 * graphs. Links are passed as parallel endpoint and weight arrays with 1-based vertices, and
 * buildGraph turns them into the 0-based graph. Community centrality per link feeds modules, which
 * gives a vertex-by-module belong matrix. That matrix then feeds mainModules, nextLevelLinks,
 * correlation, merging and projection between levels.
 */
package hu.melnozo.moduland.cytoscape.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The calculations of the ModuLand steps and measures on small graphs.
 */
class CalculationsTest {

	/**
	 * Two 5-cliques, vertices 1-5 and 6-10, joined by the link 5-6.
	 */
	static Programs.Graph twoCliques() {
		// Each 5-clique has 5*4/2 = 10 links, so the two cliques fill 20 slots and the bridge
		// takes the 21st.
		int[] a = new int[21], b = new int[21];
		float[] w = new float[21];
		int k = 0;
		// c is the vertex offset: 0 for vertices 1-5 and 5 for vertices 6-10.
		for (int c = 0; c < 10; c += 5)
			for (int i = 1; i <= 5; i++)
				for (int j = i + 1; j <= 5; j++) {
					a[k] = c + i;
					b[k++] = c + j;
				}
		// The loops leave k at 20, the last free slot.
		a[k] = 5;
		b[k] = 6;
		java.util.Arrays.fill(w, 1f);
		return Programs.buildGraph(10, a, b, w);
	}

	static Programs.Graph karate() throws Exception {
		// The path is relative to the working directory. Each line must start with two
		// whitespace-separated vertex numbers, and any further columns are ignored.
		List<String> lines = Files.readAllLines(new File("stubs/networks/karate.txt").toPath());
		int[] a = new int[lines.size()], b = new int[lines.size()];
		float[] w = new float[lines.size()];
		for (int k = 0; k < a.length; k++) {
			// Trimming first keeps leading blanks from producing an empty first field.
			String[] row = lines.get(k).trim().split("\\s+");
			a[k] = Integer.parseInt(row[0]);
			b[k] = Integer.parseInt(row[1]);
			w[k] = 1f;
		}
		return Programs.buildGraph(34, a, b, w);
	}

	static float[][] modules(Programs.Graph g) {
		// Community centrality of every link is computed first, and modules then uses it to spread
		// the vertices over modules.
		return Programs.modules(g.n, g.a, g.b, Programs.communityCentrality(g.n, g.a, g.b, g.w, null));
	}

	@Test
	void twoCliquesGiveTwoModulesAndANextLevelOfOneLink() {
		float[][] belongs = modules(twoCliques());
		// Rows are vertices and columns are modules, so the column count is the number of modules.
		assertEquals(2, belongs[0].length);
		int[] main = Programs.mainModules(belongs);
		// Indices 0 and 3 are vertices 1 and 4 of the first clique, and index 8 is vertex 9 of the
		// second.
		assertEquals(main[0], main[3]);
		assertNotEquals(main[0], main[8]);
		float[][] links = Programs.nextLevelLinks(belongs, false);
		assertEquals(2, links.length);
		// The single bridging link is what gives the two modules a positive next-level link.
		assertEquals(true, links[0][1] > 0);
	}

	@Test
	void karateGivesThreeModulesSplittingTheFactions() throws Exception {
		float[][] belongs = modules(karate());
		assertEquals(3, belongs[0].length);
		int[] main = Programs.mainModules(belongs);
		int[] hi = { 1, 2, 3, 4, 5, 6, 7, 8, 11, 12, 13, 14, 17, 18, 20, 22 };
		int[] officer = { 9, 15, 16, 19, 21, 23, 24, 27, 28, 29, 30, 31, 32, 33, 34 };
		// Vertex numbers are 1-based, so v - 1 indexes main.
		for (int v : hi)
			assertEquals(main[0], main[v - 1], "vertex " + v);
		for (int v : officer)
			assertNotEquals(main[0], main[v - 1], "vertex " + v);
	}

	@Test
	void buildGraphSumsParallelLinksAndDropsSelfLoops() {
		// Trace: (2,1) and (1,2) are the same pair, so 1 + 2 = 3 on 0-based (0,1). The self-loop
		// (3,3) is dropped, and (2,3) becomes (1,2) with weight 4.
		Programs.Graph g = Programs.buildGraph(3, new int[] { 2, 1, 3, 2 }, new int[] { 1, 2, 3, 3 },
				new float[] { 1f, 2f, 5f, 4f });
		assertArrayEquals(new int[] { 0, 1 }, g.a);
		assertArrayEquals(new int[] { 1, 2 }, g.b);
		assertArrayEquals(new float[] { 3f, 4f }, g.w);
	}

	@Test
	void mergeGroupsAreTransitiveAndNumberedBySmallestMember() {
		float[][] cor = { { 1f, 0.1f, 0.95f, 0f }, { 0.1f, 1f, 0f, 0.1f }, { 0.95f, 0f, 1f, 0.92f },
				{ 0f, 0.1f, 0.92f, 1f } };
		// At 0.9, pairs 1-3 (0.95) and 3-4 (0.92) join, so 1, 3 and 4 form one group even though
		// cor[0][3] is 0. At 1 no off-diagonal value joins anything.
		assertArrayEquals(new int[] { 1, 2, 1, 1 }, Programs.mergeGroups(cor, 0.9f));
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, Programs.mergeGroups(cor, 1f));
		// Columns of the same group are summed: 1 + 3 + 4 = 8, and column 2 stays 2.
		float[][] merged = Programs.mergeBelongs(new float[][] { { 1f, 2f, 3f, 4f } }, new int[] { 1, 2, 1, 1 });
		assertArrayEquals(new float[] { 8f, 2f }, merged[0]);
	}

	@Test
	void spearmanCorrelationOfRanks() {
		// Correlation is taken between columns. Column 1 ranks like column 0, giving 1. Column 2
		// ranks in reverse, giving -1. The constant column 3 gives 0 against others but 1 with
		// itself.
		float[][] belongs = { { 1f, 10f, 5f, 3f }, { 2f, 20f, 4f, 3f }, { 3f, 25f, 1f, 3f } };
		float[][] cor = Programs.correlation(belongs);
		assertEquals(1f, cor[0][1], 1e-6);
		assertEquals(-1f, cor[0][2], 1e-6);
		assertEquals(0f, cor[0][3], 1e-6);
		assertEquals(1f, cor[3][3], 1e-6);
	}

	@Test
	void projectionComposesThroughTwoLevels() {
		// level 0: 2 vertices in 2 modules; level 1: its 2 vertices in 1 module
		float[][] level0 = { { 3f, 1f }, { 0f, 2f } };
		float[][] level1 = { { 2f }, { 6f } };
		// Each level-1 row is split by its shares before summing. Vertex 0: 3*(2/2) + 1*(6/6) = 4,
		// vertex 1: 2*1 = 2.
		float[][] p = Programs.projection(level0, level1);
		assertEquals(4f, p[0][0], 1e-6);
		assertEquals(2f, p[1][0], 1e-6);
		float[][] level2 = { { 1f, 3f } };
		// The single module splits 4 as 1/4 and 3/4, giving 1 and 3.
		assertArrayEquals(new float[] { 1f, 3f }, Programs.projection(p, level2)[0], 1e-6f);
	}

	@Test
	void nextLevelOptimizationLeavesOutSmallOverlaps() {
		float[][] belongs = { { 1f, 0.005f }, { 0f, 1f } };
		// Without optimisation the small share is kept as 0.005 over vertex 0's total belong of
		// 1.005. With optimisation it is left out.
		assertEquals(0.005f / 1.005f, Programs.nextLevelLinks(belongs, false)[0][1], 1e-6);
		assertEquals(0f, Programs.nextLevelLinks(belongs, true)[0][1]);
	}

	@Test
	void measuresOnSmallGraphs() {
		// path 1-2-3 with weights 2 and 1
		int[] a = { 0, 1 }, b = { 1, 2 };
		float[] w = { 2f, 1f };
		assertArrayEquals(new float[] { 2f, 3f, 1f }, Programs.weightedDegree(3, a, b, w));
		// Only the middle vertex lies between others.
		assertArrayEquals(new float[] { 0f, 1f, 0f }, Programs.betweenness(3, a, b, w));
		// On this path each value is half the weighted degree: 2/2, 3/2, 1/2.
		assertArrayEquals(new float[] { 1f, 1.5f, 0.5f }, Programs.vertexCentrality(3, a, b, w));
		// square 1-2-3-4 with a shortcut 1-3 of weight 0.1 (length 10): paths go round
		float[] bc = Programs.betweenness(4, new int[] { 0, 1, 2, 0, 0 }, new int[] { 1, 2, 3, 3, 2 },
				new float[] { 1f, 1f, 1f, 1f, 0.1f });
		// Link length is 1/weight, so the shortcut (10) loses to going round (2). Each opposite
		// pair then has two equal shortest paths, and every vertex gets half of one pair.
		assertArrayEquals(new float[] { 0.5f, 0.5f, 0.5f, 0.5f }, bc, 1e-6f);
		float[][] p = { { 1f, 1f }, { 3f, 1f }, { 0f, 0f } };
		// The numbers fit sum squared over sum of squares: 2*2/2 = 2 and 4*4/10 = 1.6. An all-zero
		// row gives 0.
		assertArrayEquals(new float[] { 2f, 1.6f, 0f }, Programs.overlap(p), 1e-6f);
		// Here the values are smaller over larger belong: 1/1 and 1/3.
		assertArrayEquals(new float[] { 1f, 1f / 3, 0f }, Programs.bridgeness(p), 1e-6f);
	}

	@Test
	void communityCentralityGrowsTheLinkCommunity() {
		// triangle 1-2-3 with a pendant 4 at 3: a triangle link's community is the triangle, the
		// pendant link's community grows over all four vertices
		Programs.Graph g = Programs.buildGraph(4, new int[] { 1, 1, 2, 3 }, new int[] { 2, 3, 3, 4 },
				new float[] { 1f, 1f, 1f, 1f });
		float[] c = Programs.communityCentrality(g.n, g.a, g.b, g.w, null);
		// One value per link, in buildGraph's order: the three triangle links, then the pendant
		// link 3-4.
		assertArrayEquals(new float[] { 4f, 4f, 4f, 1f }, c);
	}

	@Test
	void moduleColours() {
		// Module m of count gets hue (m - 1)/count, with saturation 0.8 and brightness 0.9.
		assertEquals(Color.getHSBColor(0f, 0.8f, 0.9f), ColorHelper.getModuleColor(1, 3));
		assertEquals(Color.getHSBColor(2 / 3f, 0.8f, 0.9f), ColorHelper.getModuleColor(3, 3));
		// A vertex belonging to no module blends to grey.
		assertEquals(Color.GRAY, ColorHelper.blend(new float[] { 0f, 0f }));
		Color one = ColorHelper.getModuleColor(1, 2), two = ColorHelper.getModuleColor(2, 2);
		Color blend = ColorHelper.blend(new float[] { 3f, 1f });
		// Channels are averaged by belong, 3:1 here, then rounded.
		assertEquals(Math.round((3 * one.getRed() + two.getRed()) / 4f), blend.getRed());
		assertEquals(Math.round((3 * one.getBlue() + two.getBlue()) / 4f), blend.getBlue());
		// Each vertex gets its largest-belong module as a 1-based number. A row of zeros gives 0.
		assertArrayEquals(new int[] { 0, 2 }, Programs.mainModules(new float[][] { { 0f, 0f }, { 1f, 2f } }));
	}
}
