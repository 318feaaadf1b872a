// Stand-in host: in-memory visual styles, style factory, mapping manager, the three mappings and
// their factories for the Cytoscape 3 API types of org.cytoscape.view.vizmap.
package standin.host;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.view.vizmap.mappings.BoundaryRangeValues;
import org.cytoscape.view.vizmap.mappings.ContinuousMapping;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;

/**
 * Visual styles that compute their mappings when applied.
 */
public class Styles {

	public static class StyleFactory implements VisualStyleFactory {

		public VisualStyle createVisualStyle(String title) {
			// The title is dropped in this stub; Cytoscape's style keeps it and returns it from
			// getTitle.
			return new Style();
		}
	}

	/**
	 * Keeps the style of each view; a view without one gets the default style, which labels nodes
	 * with their name.
	 */
	public static class MappingManager implements VisualMappingManager {

		private final Set<VisualStyle> styles = new LinkedHashSet<VisualStyle>();
		private final Map<CyNetworkView, VisualStyle> viewStyles = new HashMap<CyNetworkView, VisualStyle>();
		private final VisualStyle defaultStyle = new Style();

		public MappingManager() {
			defaultStyle.addVisualMappingFunction(new Passthrough<String, String>(CyNetwork.NAME, String.class,
					BasicVisualLexicon.NODE_LABEL));
			styles.add(defaultStyle);
		}

		public synchronized void addVisualStyle(VisualStyle style) {
			styles.add(style);
		}

		/** Only records the style: the caller applies it. */
		public synchronized void setVisualStyle(VisualStyle style, CyNetworkView view) {
			viewStyles.put(view, style);
		}

		public synchronized VisualStyle getVisualStyle(CyNetworkView view) {
			VisualStyle style = viewStyles.get(view);
			return style == null ? defaultStyle : style;
		}
	}

	/** Makes mappings of one type: continuous, discrete or passthrough. */
	public static class MappingFactory implements VisualMappingFunctionFactory {

		private final String type;

		public MappingFactory(String type) {
			this.type = type;
		}

		public <K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String attributeName,
				Class<K> attrValueType, VisualProperty<V> vp) {
			if ("continuous".equals(type))
				return new Continuous<K, V>(attributeName, attrValueType, vp);
			if ("discrete".equals(type))
				return new Discrete<K, V>(attributeName, attrValueType, vp);
			return new Passthrough<K, V>(attributeName, attrValueType, vp);
		}
	}

	/**
	 * Applying sets, on every node view and edge view, the non-null mapped values of the
	 * properties of that kind (id NODE_... or EDGE_...).
	 */
	private static class Style implements VisualStyle {

		private final List<VisualMappingFunction<?, ?>> mappings = new ArrayList<VisualMappingFunction<?, ?>>();

		/** Replaces the mapping of the same visual property, if any. */
		public synchronized void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping) {
			for (int i = mappings.size() - 1; i >= 0; i--)
				if (mappings.get(i).getVisualProperty() == mapping.getVisualProperty())
					mappings.remove(i);
			mappings.add(mapping);
		}

		/**
		 * Only mapped values are set here; Cytoscape's apply also sets the style's default values
		 * on properties without a mapping.
		 */
		public synchronized void apply(CyNetworkView networkView) {
			CyNetwork network = networkView.getModel();
			for (View<CyNode> view : networkView.getNodeViews())
				applyTo(view, network.getRow(view.getModel()), "NODE_");
			for (View<CyEdge> view : networkView.getEdgeViews())
				applyTo(view, network.getRow(view.getModel()), "EDGE_");
		}

		private void applyTo(View<?> view, CyRow row, String prefix) {
			for (VisualMappingFunction<?, ?> mapping : mappings)
				if (mapping.getVisualProperty().getIdString().startsWith(prefix))
					setMappedValue(view, mapping, row);
		}

		private static <V> void setMappedValue(View<?> view, VisualMappingFunction<?, V> mapping, CyRow row) {
			V value = mapping.getMappedValue(row);
			if (value != null)
				view.setVisualProperty(mapping.getVisualProperty(), value);
		}
	}

	/** Reads the key from the mapped column; a row without a value maps to null. */
	private abstract static class Mapping<K, V> implements VisualMappingFunction<K, V> {

		private final String column;
		private final Class<K> keyType;
		protected final VisualProperty<V> vp;

		Mapping(String column, Class<K> keyType, VisualProperty<V> vp) {
			this.column = column;
			this.keyType = keyType;
			this.vp = vp;
		}

		public VisualProperty<V> getVisualProperty() {
			return vp;
		}

		public V getMappedValue(CyRow row) {
			K key = row.get(column, keyType);
			return key == null ? null : map(key);
		}

		abstract V map(K key);
	}

	private static class Discrete<K, V> extends Mapping<K, V> implements DiscreteMapping<K, V> {

		private final Map<K, V> values = new HashMap<K, V>();

		Discrete(String column, Class<K> keyType, VisualProperty<V> vp) {
			super(column, keyType, vp);
		}

		public synchronized void putMapValue(K key, V value) {
			values.put(key, value);
		}

		synchronized V map(K key) {
			return values.get(key);
		}
	}

	/** A "#RRGGBB" text becomes a Color for a Paint property; any other value passes as it is. */
	private static class Passthrough<K, V> extends Mapping<K, V> {

		Passthrough(String column, Class<K> keyType, VisualProperty<V> vp) {
			super(column, keyType, vp);
		}

		@SuppressWarnings("unchecked")
		V map(K key) {
			if (key instanceof String && vp.getDefault() instanceof Paint) {
				try {
					return (V) Color.decode((String) key);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			return (V) key;
		}
	}

	/**
	 * Number keys: below the first point its lesser value, above the last its greater value, at a
	 * point its equal value, and between two points the linear interpolation from the greater
	 * value of the lower point to the lesser value of the upper one (when both are numbers).
	 */
	private static class Continuous<K, V> extends Mapping<K, V> implements ContinuousMapping<K, V> {

		private final List<Double> points = new ArrayList<Double>();
		private final List<BoundaryRangeValues<V>> ranges = new ArrayList<BoundaryRangeValues<V>>();

		Continuous(String column, Class<K> keyType, VisualProperty<V> vp) {
			super(column, keyType, vp);
		}

		public synchronized void addPoint(K value, BoundaryRangeValues<V> brv) {
			double x = ((Number) value).doubleValue();
			int i = 0;
			while (i < points.size() && points.get(i) < x)
				i++;
			points.add(i, x);
			ranges.add(i, brv);
		}

		synchronized V map(K key) {
			int n = points.size();
			double x = ((Number) key).doubleValue();
			if (n == 0 || Double.isNaN(x))
				return null;
			if (x < points.get(0))
				return ranges.get(0).lesserValue;
			if (x > points.get(n - 1))
				return ranges.get(n - 1).greaterValue;
			for (int i = 0; i < n; i++) {
				if (x == points.get(i))
					return ranges.get(i).equalValue;
				if (i + 1 < n && x < points.get(i + 1)) {
					double f = (x - points.get(i)) / (points.get(i + 1) - points.get(i));
					return interpolate(ranges.get(i).greaterValue, ranges.get(i + 1).lesserValue, f);
				}
			}
			return null;
		}

		/** Keeps the number type of the lower value; a non-number gives the lower value. */
		@SuppressWarnings("unchecked")
		private V interpolate(V lower, V upper, double f) {
			// Colours are not blended in this stub, unlike Cytoscape's continuous mapping, which
			// interpolates Paint values between points.
			if (!(lower instanceof Number) || !(upper instanceof Number))
				return lower;
			double a = ((Number) lower).doubleValue();
			double v = a + (((Number) upper).doubleValue() - a) * f;
			if (lower instanceof Integer)
				return (V) Integer.valueOf((int) Math.round(v));
			if (lower instanceof Float)
				return (V) Float.valueOf((float) v);
			return (V) Double.valueOf(v);
		}
	}
}
