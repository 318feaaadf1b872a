// Stand-in for the Cytoscape 3 API type org.cytoscape.work.SynchronousTaskManager: only the members the plug-in calls.
package org.cytoscape.work;

/**
 * Runs every task of an iterator before execute returns.
 */
public interface SynchronousTaskManager<T> {

	void execute(TaskIterator iterator);
}
