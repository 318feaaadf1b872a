// Stand-in for the Cytoscape 3 API type org.cytoscape.view.vizmap.mappings.PassthroughMapping: only the members the plug-in calls.
package org.cytoscape.view.vizmap.mappings;

import org.cytoscape.view.vizmap.VisualMappingFunction;

/**
 * Uses the column value itself as the property value.
 */
public interface PassthroughMapping<K, V> extends VisualMappingFunction<K, V> {
}
