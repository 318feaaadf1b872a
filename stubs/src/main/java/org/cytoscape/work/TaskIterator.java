// Stand-in for the Cytoscape 3 API type org.cytoscape.work.TaskIterator: only the members the plug-in calls.
package org.cytoscape.work;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The tasks of one job, in the order they run.
 */
public final class TaskIterator implements Iterator<Task> {

	private final List<Task> tasks;
	private int next = 0;

	public TaskIterator(Task... tasks) {
		this.tasks = Arrays.asList(tasks);
	}

	public boolean hasNext() {
		return next < tasks.size();
	}

	public Task next() {
		if (!hasNext())
			throw new NoSuchElementException();
		return tasks.get(next++);
	}
}
