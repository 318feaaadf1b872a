package hu.melnozo.moduland.cytoscape.internal;

import hu.melnozo.moduland.cytoscape.Plugin;

import java.awt.Color;
import java.awt.Paint;

import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.view.vizmap.mappings.BoundaryRangeValues;
import org.cytoscape.view.vizmap.mappings.ContinuousMapping;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;

/**
 * Module colours and the visual styles that show modules and measures in Cytoscape views.
 */
public class ColorHelper {

	/** Node column of the main module (0 for none). */
	public static final String MODULE_COLUMN = "moduland_module";
	/** Node and edge column of the blended colour, "#RRGGBB". */
	public static final String COLOR_COLUMN = "moduland_color";

	/**
	 * These stay null until init runs. Every show method reads them, so calling one earlier throws
	 * a NullPointerException.
	 */
	private static VisualMappingManager vmm;
	private static VisualStyleFactory styleFactory;
	private static VisualMappingFunctionFactory continuousFactory;
	private static VisualMappingFunctionFactory discreteFactory;
	private static VisualMappingFunctionFactory passthroughFactory;

	/**
	 * Must run before any style is shown.
	 */
	public static void init(Plugin plugin) {
		vmm = plugin.getVisualMappingManager();
		styleFactory = plugin.getVisualStyleFactory();
		continuousFactory = plugin.getVmfFactoryC();
		discreteFactory = plugin.getVmfFactoryD();
		passthroughFactory = plugin.getVmfFactoryP();
	}

	/**
	 * Module m (1-based) of moduleNum gets hue (m-1)/moduleNum; module 0 (none) is grey.
	 */
	public static Color getModuleColor(int module, int moduleNum) {
		if (module < 1)
			return Color.GRAY;
		// The hue stays below 1, where it would wrap back to module 1's colour. With moduleNum 4
		// the hues are 0, 0.25, 0.5 and 0.75.
		return Color.getHSBColor((module - 1) / (float) moduleNum, 0.8f, 0.9f);
	}

	/**
	 * The belong-weighted average of the module colours; grey for a vertex in no module.
	 */
	public static Color blend(float[] belongs) {
		float total = 0, red = 0, green = 0, blue = 0;
		for (int m = 0; m < belongs.length; m++) {
			if (belongs[m] <= 0)
				continue;
			// belongs.length is the level's module count, so blending uses the same palette as the
			// discrete style.
			Color c = getModuleColor(m + 1, belongs.length);
			red += belongs[m] * c.getRed();
			green += belongs[m] * c.getGreen();
			blue += belongs[m] * c.getBlue();
			total += belongs[m];
		}
		if (total == 0)
			return Color.GRAY;
		// Each channel is a weighted mean of values in 0..255, so it stays in range. With belongs
		// {1, 3}, the colour lies three quarters of the way from module 1's colour to module 2's.
		return new Color(Math.round(red / total), Math.round(green / total), Math.round(blue / total));
	}

	public static Color average(Color a, Color b) {
		return new Color((a.getRed() + b.getRed()) / 2, (a.getGreen() + b.getGreen()) / 2, (a.getBlue() + b.getBlue()) / 2);
	}

	public static String toHex(Color c) {
		return String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
	}

	/**
	 * The style is registered, bound to the view, applied, and the view redrawn, in that order.
	 */
	private static void apply(VisualStyle style, CyNetworkView view) {
		vmm.addVisualStyle(style);
		vmm.setVisualStyle(style, view);
		style.apply(view);
		view.updateView();
	}

	/**
	 * Node fill colour by the main module column.
	 */
	static void showDiscreteColors(CyNetworkView view, int moduleNum) {
		// The cast holds because init takes this factory from getVmfFactoryD.
		DiscreteMapping<Integer, Paint> mapping = (DiscreteMapping<Integer, Paint>) discreteFactory
				.createVisualMappingFunction(MODULE_COLUMN, Integer.class, BasicVisualLexicon.NODE_FILL_COLOR);
		// Starting at 0 maps vertices with no main module (column value 0) to grey as well.
		for (int m = 0; m <= moduleNum; m++)
			mapping.putMapValue(m, getModuleColor(m, moduleNum));
		VisualStyle style = styleFactory.createVisualStyle("ModuLand modules");
		style.addVisualMappingFunction(mapping);
		apply(style, view);
	}

	/**
	 * Node (and with edgeColored edge) colour passed through from the colour column.
	 */
	static void showOverlappingColors(CyNetworkView view, boolean edgeColored) {
		VisualStyle style = styleFactory.createVisualStyle("ModuLand overlapping modules");
		style.addVisualMappingFunction(passthroughFactory.createVisualMappingFunction(COLOR_COLUMN, String.class,
				BasicVisualLexicon.NODE_FILL_COLOR));
		if (edgeColored)
			style.addVisualMappingFunction(passthroughFactory.createVisualMappingFunction(COLOR_COLUMN, String.class,
					BasicVisualLexicon.EDGE_STROKE_UNSELECTED_PAINT));
		apply(style, view);
	}

	/**
	 * Node size from 20 at the column's minimum to 80 at its maximum.
	 */
	static void showMetric(CyNetworkView view, String column, double min, double max) {
		ContinuousMapping<Double, Double> mapping = (ContinuousMapping<Double, Double>) continuousFactory
				.createVisualMappingFunction(column, Double.class, BasicVisualLexicon.NODE_SIZE);
		mapping.addPoint(min, new BoundaryRangeValues<Double>(20.0, 20.0, 20.0));
		// When min equals max, only the 20 point is added, so every node gets size 20.
		if (max > min)
			mapping.addPoint(max, new BoundaryRangeValues<Double>(80.0, 80.0, 80.0));
		VisualStyle style = styleFactory.createVisualStyle("ModuLand " + column);
		style.addVisualMappingFunction(mapping);
		apply(style, view);
	}
}
