// Stand-in host: the drawing of the current network's first view in the host's window (the part of
// the Cytoscape 3 desktop that renders network views).
package standin.host;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;

/**
 * Draws edges as lines in their stroke paint and nodes as circles in their fill colour and size,
 * with their label, the whole view scaled to fit the panel.
 */
class NetworkPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final int MARGIN = 20;
	private static final int HEADER = 24;
	/** Largest zoom, so that a view of few nodes is not blown up. */
	private static final double MAX_SCALE = 2.0;

	private final CyApplicationManager appManager;
	private final CyNetworkViewManager viewManager;

	NetworkPanel(CyApplicationManager appManager, CyNetworkViewManager viewManager) {
		this.appManager = appManager;
		this.viewManager = viewManager;
		setBackground(Color.WHITE);
	}

	/** The network's "name", or its SUID when it has none. */
	static String nameOf(CyNetwork network) {
		if (network == null)
			return "";
		String name = network.getRow(network).get(CyNetwork.NAME, String.class);
		return name != null ? name : "(network " + network.getSUID() + ")";
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(Color.DARK_GRAY);
			CyNetwork network = appManager.getCurrentNetwork();
			if (network == null) {
				g2.drawString("No current network", MARGIN, HEADER - 6);
				return;
			}
			g2.drawString(nameOf(network) + "  (" + network.getNodeCount() + " nodes, " + network.getEdgeCount()
					+ " edges)", MARGIN, HEADER - 6);
			Collection<CyNetworkView> views = viewManager.getNetworkViews(network);
			if (views.isEmpty()) {
				g2.drawString("No view", MARGIN, HEADER + 14);
				return;
			}
			draw(g2, views.iterator().next());
		} finally {
			g2.dispose();
		}
	}

	private void draw(Graphics2D g2, CyNetworkView view) {
		// Only node position, size, fill colour and label and the edge stroke paint are drawn
		// here, unlike the Cytoscape renderer, which also draws node shapes, borders, edge widths,
		// arrows and the other visual properties.
		Collection<View<CyNode>> nodeViews = view.getNodeViews();
		if (nodeViews.isEmpty())
			return;
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (View<CyNode> nv : nodeViews) {
			double x = nv.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION);
			double y = nv.getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION);
			double r = nv.getVisualProperty(BasicVisualLexicon.NODE_SIZE) / 2;
			minX = Math.min(minX, x - r);
			minY = Math.min(minY, y - r);
			maxX = Math.max(maxX, x + r);
			maxY = Math.max(maxY, y + r);
		}
		double width = getWidth() - 2 * MARGIN;
		double height = getHeight() - HEADER - MARGIN;
		double scale = Math.min(MAX_SCALE, Math.min(width / Math.max(1, maxX - minX), height / Math.max(1, maxY - minY)));
		double offX = MARGIN + (width - (maxX - minX) * scale) / 2 - minX * scale;
		double offY = HEADER + (height - (maxY - minY) * scale) / 2 - minY * scale;

		Map<CyNode, Point2D> centres = new HashMap<CyNode, Point2D>();
		for (View<CyNode> nv : nodeViews)
			centres.put(nv.getModel(), new Point2D.Double(offX + nv.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION) * scale,
					offY + nv.getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION) * scale));

		for (View<CyEdge> ev : view.getEdgeViews()) {
			Point2D a = centres.get(ev.getModel().getSource());
			Point2D b = centres.get(ev.getModel().getTarget());
			if (a == null || b == null)
				continue;
			g2.setPaint(ev.getVisualProperty(BasicVisualLexicon.EDGE_STROKE_UNSELECTED_PAINT));
			g2.draw(new Line2D.Double(a, b));
		}

		g2.setFont(g2.getFont().deriveFont(Font.PLAIN, 10f));
		FontMetrics fm = g2.getFontMetrics();
		for (View<CyNode> nv : nodeViews) {
			Point2D c = centres.get(nv.getModel());
			double d = Math.max(2, nv.getVisualProperty(BasicVisualLexicon.NODE_SIZE) * scale);
			Ellipse2D circle = new Ellipse2D.Double(c.getX() - d / 2, c.getY() - d / 2, d, d);
			Paint fill = nv.getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR);
			g2.setPaint(fill);
			g2.fill(circle);
			g2.setColor(Color.GRAY);
			g2.draw(circle);
			String label = nv.getVisualProperty(BasicVisualLexicon.NODE_LABEL);
			if (label != null && !label.isEmpty()) {
				g2.setColor(Color.BLACK);
				g2.drawString(label, (float) (c.getX() - fm.stringWidth(label) / 2.0),
						(float) (c.getY() + fm.getAscent() / 2.0 - 1));
			}
		}
	}
}
