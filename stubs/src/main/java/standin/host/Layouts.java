// Stand-in host: the layout algorithm manager and its two layouts, "grid" and "force-directed", for
// the Cytoscape 3 API types of org.cytoscape.view.layout.
package standin.host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/**
 * Layouts that set NODE_X_LOCATION and NODE_Y_LOCATION of the node views.
 */
public class Layouts {

	/** Distance between neighbouring grid places, and the ideal edge length of the spring layout. */
	static final double SPACING = 80.0;

	public static class Manager implements CyLayoutAlgorithmManager {

		private final Map<String, CyLayoutAlgorithm> layouts = new LinkedHashMap<String, CyLayoutAlgorithm>();

		public Manager() {
			layouts.put("grid", new Grid());
			layouts.put("force-directed", new ForceDirected());
		}

		public CyLayoutAlgorithm getLayout(String name) {
			return layouts.get(name);
		}
	}

	/** A layout as one task; an empty node set means every node of the view. */
	private abstract static class Algorithm implements CyLayoutAlgorithm {

		/** The layouts have no settings. */
		public Object createLayoutContext() {
			return new Object();
		}

		/**
		 * The context and layoutAttribute are ignored in this stub, unlike Cytoscape's layouts,
		 * which read their settings from the context.
		 */
		public TaskIterator createTaskIterator(final CyNetworkView networkView, Object layoutContext,
				final Set<View<CyNode>> nodesToLayOut, String layoutAttribute) {
			return new TaskIterator(new Task() {
				public void run(TaskMonitor taskMonitor) {
					List<View<CyNode>> nodes = nodesToLayOut == null || nodesToLayOut.isEmpty()
							? new ArrayList<View<CyNode>>(networkView.getNodeViews())
							: new ArrayList<View<CyNode>>(nodesToLayOut);
					layOut(networkView, nodes);
				}
			});
		}

		abstract void layOut(CyNetworkView networkView, List<View<CyNode>> nodes);

		static void place(View<CyNode> node, double x, double y) {
			node.setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, x);
			node.setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, y);
		}
	}

	/** Nodes in network order, row by row on a square grid. */
	private static class Grid extends Algorithm {

		void layOut(CyNetworkView networkView, List<View<CyNode>> nodes) {
			int columns = (int) Math.ceil(Math.sqrt(nodes.size()));
			for (int i = 0; i < nodes.size(); i++)
				place(nodes.get(i), (i % columns) * SPACING, (i / columns) * SPACING);
		}
	}

	/**
	 * A spring layout in the manner of Fruchterman and Reingold: nodes start on a circle in network
	 * order, repel each other, edges pull their ends together, and each step is limited by a
	 * temperature that falls linearly over a fixed number of iterations. The same network always
	 * gets the same layout.
	 */
	private static class ForceDirected extends Algorithm {

		private static final int ITERATIONS = 300;

		/**
		 * This spring algorithm is the stub's own, so Cytoscape's force-directed layout places
		 * nodes differently.
		 */
		void layOut(CyNetworkView networkView, List<View<CyNode>> nodes) {
			int n = nodes.size();
			Map<CyNode, Integer> index = new HashMap<CyNode, Integer>();
			for (int i = 0; i < n; i++)
				index.put(nodes.get(i).getModel(), i);
			List<int[]> links = new ArrayList<int[]>();
			for (CyEdge edge : networkView.getModel().getEdgeList()) {
				Integer a = index.get(edge.getSource());
				Integer b = index.get(edge.getTarget());
				if (a != null && b != null && !a.equals(b))
					links.add(new int[] { a, b });
			}

			double radius = Math.max(SPACING, SPACING * n / (2 * Math.PI));
			double[] x = new double[n];
			double[] y = new double[n];
			for (int i = 0; i < n; i++) {
				x[i] = radius * Math.cos(2 * Math.PI * i / n);
				y[i] = radius * Math.sin(2 * Math.PI * i / n);
			}

			double k2 = SPACING * SPACING;
			double[] dx = new double[n];
			double[] dy = new double[n];
			for (int it = 0; it < ITERATIONS; it++) {
				for (int i = 0; i < n; i++) {
					dx[i] = 0;
					dy[i] = 0;
				}
				for (int i = 0; i < n; i++) {
					for (int j = i + 1; j < n; j++) {
						double ex = x[i] - x[j];
						double ey = y[i] - y[j];
						double d2 = ex * ex + ey * ey;
						if (d2 < 0.01) {
							ex = 0.1;
							ey = 0.0;
							d2 = 0.01;
						}
						double f = k2 / d2;
						dx[i] += ex * f;
						dy[i] += ey * f;
						dx[j] -= ex * f;
						dy[j] -= ey * f;
					}
				}
				for (int[] link : links) {
					int a = link[0];
					int b = link[1];
					double ex = x[a] - x[b];
					double ey = y[a] - y[b];
					double f = Math.sqrt(ex * ex + ey * ey) / SPACING;
					dx[a] -= ex * f;
					dy[a] -= ey * f;
					dx[b] += ex * f;
					dy[b] += ey * f;
				}
				double temperature = 1.0 + (radius / 2) * (ITERATIONS - it) / ITERATIONS;
				for (int i = 0; i < n; i++) {
					double len = Math.sqrt(dx[i] * dx[i] + dy[i] * dy[i]);
					if (len > 0) {
						double step = Math.min(len, temperature);
						x[i] += dx[i] / len * step;
						y[i] += dy[i] / len * step;
					}
				}
			}
			for (int i = 0; i < n; i++)
				place(nodes.get(i), x[i], y[i]);
		}
	}
}
