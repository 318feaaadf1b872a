// Stand-in for the Cytoscape 3 API type org.cytoscape.work.Task: only the members the plug-in calls.
package org.cytoscape.work;

public interface Task {

	void run(TaskMonitor taskMonitor) throws Exception;
}
