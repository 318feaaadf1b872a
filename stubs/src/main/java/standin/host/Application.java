// Stand-in host: the application manager, the Swing application and the task managers for the
// Cytoscape 3 API types CyApplicationManager, CySwingApplication, SynchronousTaskManager and
// DialogTaskManager.
package standin.host;

import javax.swing.JFrame;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.swing.DialogTaskManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The desktop's state: the current network and the main window.
 */
public class Application {

	public static class Manager implements CyApplicationManager {

		private volatile CyNetwork current;

		public CyNetwork getCurrentNetwork() {
			return current;
		}

		public void setCurrentNetwork(CyNetwork network) {
			current = network;
		}
	}

	/** Holds the one main window, made on first use so that starting the host shows nothing. */
	public static class Swing implements CySwingApplication {

		private JFrame frame;

		public synchronized JFrame getJFrame() {
			if (frame == null)
				frame = new JFrame("Cytoscape stand-in host");
			return frame;
		}
	}

	/**
	 * Runs each task of the iterator on the calling thread, in order; a failing task is logged and
	 * ends the run. Serves as both the synchronous and the dialog task manager.
	 */
	public static class TaskRunner implements SynchronousTaskManager<Object>, DialogTaskManager {

		private static final Logger logger = LoggerFactory.getLogger(TaskRunner.class);

		private static final TaskMonitor MONITOR = new TaskMonitor() {
		};

		/**
		 * Runs the tasks on the caller's thread and returns when they are done, also as
		 * DialogTaskManager; Cytoscape's DialogTaskManager runs them on a worker thread behind a
		 * progress dialog.
		 */
		public void execute(TaskIterator iterator) {
			while (iterator.hasNext()) {
				Task task = iterator.next();
				try {
					task.run(MONITOR);
				} catch (Exception e) {
					logger.error("task failed", e);
					return;
				}
			}
		}
	}
}
