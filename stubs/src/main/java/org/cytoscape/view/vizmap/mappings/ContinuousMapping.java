// Stand-in for the Cytoscape 3 API type org.cytoscape.view.vizmap.mappings.ContinuousMapping: only the members the plug-in calls.
package org.cytoscape.view.vizmap.mappings;

import org.cytoscape.view.vizmap.VisualMappingFunction;

/**
 * Maps numeric column values through points, interpolating between them.
 */
public interface ContinuousMapping<K, V> extends VisualMappingFunction<K, V> {

	void addPoint(K value, BoundaryRangeValues<V> brv);
}
