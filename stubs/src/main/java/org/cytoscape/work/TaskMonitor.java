// Stand-in for the Cytoscape 3 API type org.cytoscape.work.TaskMonitor: only the members the plug-in calls.
package org.cytoscape.work;

public interface TaskMonitor {
}
