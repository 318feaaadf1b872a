// Stand-in for the Cytoscape 3 API type org.cytoscape.view.vizmap.mappings.DiscreteMapping: only the members the plug-in calls.
package org.cytoscape.view.vizmap.mappings;

import org.cytoscape.view.vizmap.VisualMappingFunction;

/**
 * Maps each listed column value to its own property value.
 */
public interface DiscreteMapping<K, V> extends VisualMappingFunction<K, V> {

	void putMapValue(K key, V value);
}
