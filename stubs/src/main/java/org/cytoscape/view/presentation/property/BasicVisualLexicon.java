// Stand-in for the Cytoscape 3 API type org.cytoscape.view.presentation.property.BasicVisualLexicon: only the members the plug-in calls.
package org.cytoscape.view.presentation.property;

import java.awt.Color;
import java.awt.Paint;

import org.cytoscape.view.model.VisualProperty;

/**
 * The node and edge visual properties in use. An id starting with NODE_ or EDGE_ tells whether a
 * property belongs to node or edge views.
 */
public class BasicVisualLexicon {

	public static final VisualProperty<Paint> NODE_FILL_COLOR =
			new Property<Paint>("NODE_FILL_COLOR", new Color(153, 204, 255));
	public static final VisualProperty<Double> NODE_SIZE = new Property<Double>("NODE_SIZE", 30.0);
	public static final VisualProperty<Double> NODE_X_LOCATION = new Property<Double>("NODE_X_LOCATION", 0.0);
	public static final VisualProperty<Double> NODE_Y_LOCATION = new Property<Double>("NODE_Y_LOCATION", 0.0);
	public static final VisualProperty<String> NODE_LABEL = new Property<String>("NODE_LABEL", "");
	public static final VisualProperty<Paint> EDGE_STROKE_UNSELECTED_PAINT =
			new Property<Paint>("EDGE_STROKE_UNSELECTED_PAINT", Color.GRAY);

	private static class Property<T> implements VisualProperty<T> {

		private final String id;
		private final T defaultValue;

		Property(String id, T defaultValue) {
			this.id = id;
			this.defaultValue = defaultValue;
		}

		public String getIdString() {
			return id;
		}

		public T getDefault() {
			return defaultValue;
		}
	}
}
