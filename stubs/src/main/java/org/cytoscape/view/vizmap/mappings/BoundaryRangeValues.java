// Stand-in for the Cytoscape 3 API type org.cytoscape.view.vizmap.mappings.BoundaryRangeValues: only the members the plug-in calls.
package org.cytoscape.view.vizmap.mappings;

/**
 * The property values just below, at and just above one point of a continuous mapping.
 */
public class BoundaryRangeValues<V> {

	public V lesserValue;
	public V equalValue;
	public V greaterValue;

	public BoundaryRangeValues(V lesser, V equal, V greater) {
		lesserValue = lesser;
		equalValue = equal;
		greaterValue = greater;
	}
}
