// Stand-in for the Cytoscape 3 API type org.cytoscape.model.events.RowsSetEvent: only the members the plug-in calls (none).
package org.cytoscape.model.events;

public class RowsSetEvent {
}
