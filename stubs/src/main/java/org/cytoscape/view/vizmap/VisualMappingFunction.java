// Stand-in for the Cytoscape 3 API type org.cytoscape.view.vizmap.VisualMappingFunction: only the members the plug-in calls.
package org.cytoscape.view.vizmap;

import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.VisualProperty;

/**
 * Maps the value of one column (K) to the value of one visual property (V).
 */
public interface VisualMappingFunction<K, V> {

	VisualProperty<V> getVisualProperty();

	/** Null when the row gives no value for the property. */
	V getMappedValue(CyRow row);
}
