// Stand-in for the Cytoscape 3 API type org.cytoscape.view.vizmap.VisualMappingFunctionFactory: only the members the plug-in calls.
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.VisualProperty;

/**
 * Makes one kind of mapping; the kind is the service property mapping.type.
 */
public interface VisualMappingFunctionFactory {

	<K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String attributeName, Class<K> attrValueType,
			VisualProperty<V> vp);
}
