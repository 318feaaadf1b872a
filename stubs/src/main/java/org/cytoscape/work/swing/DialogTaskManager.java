// Stand-in for the Cytoscape 3 API type org.cytoscape.work.swing.DialogTaskManager: only the members the plug-in calls.
package org.cytoscape.work.swing;

import org.cytoscape.work.TaskIterator;

public interface DialogTaskManager {

	void execute(TaskIterator iterator);
}
