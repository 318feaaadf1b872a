package hu.melnozo.moduland.cytoscape.internal;

import static org.junit.jupiter.api.Assertions.fail;

import hu.melnozo.moduland.cytoscape.Plugin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.cytoscape.model.CyNetwork;

import standin.host.Host;

/**
 * The stand-in host started once with the plug-in, as the host starts it, and helpers that answer
 * the plug-in's modal prompts.
 */
class PluginFixture {

	static Host host;
	static Plugin plugin;

	static synchronized void start() throws Exception {
		if (host == null) {
			host = Host.start();
			plugin = host.getService(Plugin.class);
		}
	}

	static CyNetwork loadKarate() throws IOException {
		return host.loadNetwork(new File("stubs/networks/karate.txt"));
	}

	static CyNetwork loadNetwork(File dir, String name, String lines) throws IOException {
		File file = new File(dir, name + ".txt");
		Files.write(file.toPath(), lines.getBytes("UTF-8"));
		return host.loadNetwork(file);
	}

	static ModuLandPlugin moduLand() {
		return ModuLandPlugin.getInstance(plugin);
	}

	/**
	 * Runs r on the event thread and waits for it.
	 */
	static void edt(Runnable r) throws Exception {
		// invokeAndWait throws if called on the event thread itself.
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Starts r on the event thread without waiting, for actions that open modal prompts.
	 */
	static void later(Runnable r) {
		// Waiting here would block until the modal prompt closed, so the test thread could never
		// answer it.
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Waits until the project's background work has finished and its results are shown.
	 */
	static void waitIdle(Project project) throws Exception {
		Runnable nothing = new Runnable() {
			public void run() {
			}
		};
		// This empty run lets events queued before it, such as the start of the work, run first.
		edt(nothing);
		// Polls for at most 600 × 50 ms = 30 s.
		for (int i = 0; i < 600 && project.runInProgress; i++)
			Thread.sleep(50);
		// Lets results posted back to the event thread be shown before returning.
		edt(nothing);
		if (project.runInProgress)
			fail("the calculation did not finish");
	}

	/**
	 * Waits for a showing modal dialog.
	 */
	static JDialog modal() throws Exception {
		// Polls for at most 200 × 50 ms = 10 s.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
					return (JDialog) w;
			}
			Thread.sleep(50);
		}
		fail("no modal dialog showed");
		// fail throws, so this return is never reached.
		return null;
	}

	static boolean modalShowing() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
				return true;
		}
		return false;
	}

	/**
	 * The message of an option pane, or the texts of the labels and text fields of a container.
	 */
	static String text(Container c) {
		StringBuilder text = new StringBuilder();
		for (Component comp : components(c)) {
			if (comp instanceof JOptionPane)
				text.append(((JOptionPane) comp).getMessage()).append('\n');
			if (comp instanceof JLabel)
				text.append(((JLabel) comp).getText()).append('\n');
			if (comp instanceof JTextComponent)
				text.append(((JTextComponent) comp).getText()).append('\n');
		}
		return text.toString();
	}

	/**
	 * Depth-first, with each container listed before its children.
	 */
	static List<Component> components(Container c) {
		List<Component> all = new ArrayList<Component>();
		for (Component comp : c.getComponents()) {
			all.add(comp);
			if (comp instanceof Container)
				all.addAll(components((Container) comp));
		}
		return all;
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component comp : components(c)) {
			// A null text accepts the first component of the type; any other text matches only
			// buttons whose text contains it.
			if (type.isInstance(comp) && (text == null || (comp instanceof AbstractButton
					&& ((AbstractButton) comp).getText() != null && ((AbstractButton) comp).getText().contains(text))))
				return type.cast(comp);
		}
		fail("no " + type.getSimpleName() + " " + text);
		return null;
	}

	/**
	 * Clicks the button with the text in the container, on the event thread.
	 */
	static void click(Container c, String buttonText) throws Exception {
		final AbstractButton button = find(c, AbstractButton.class, buttonText);
		// Clicked later because the click may open a modal prompt.
		later(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/**
	 * Answers a modal option pane with the button of the given text and returns its message.
	 */
	static String answer(String buttonText) throws Exception {
		JDialog d = modal();
		// The text is read before the click closes the dialog.
		String text = text(d);
		click(d, buttonText);
		waitClosed(d);
		return text;
	}

	/**
	 * Chooses the folder in the showing file chooser.
	 */
	static void choose(final File dir) throws Exception {
		JDialog d = modal();
		// A null text finds the file chooser itself.
		final JFileChooser chooser = find(d, JFileChooser.class, null);
		edt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(dir);
				chooser.approveSelection();
			}
		});
		waitClosed(d);
	}

	static void waitClosed(JDialog d) throws Exception {
		// Returns after 10 s even if the dialog is still showing.
		for (int i = 0; i < 200 && d.isShowing(); i++)
			Thread.sleep(50);
	}

	/**
	 * Runs "Run ModuLand" on the network with a new project in dir, and returns that project.
	 */
	static Project runModuLand(final CyNetwork net, File dir) throws Exception {
		later(new Runnable() {
			public void run() {
				moduLand().runModuLand(net);
			}
		});
		// The first prompt comes before the folder chooser.
		answer("OK");
		choose(dir);
		// Flushes the project's creation events before the lookup.
		edt(new Runnable() {
			public void run() {
			}
		});
		return ((Level) moduLandLevel(net)).getProject();
	}

	/**
	 * A new project of the karate network in dir.
	 */
	static Project karateProject(File dir) throws Exception {
		return runModuLand(loadKarate(), dir);
	}

	/**
	 * Runs ModuLand on the project's active level as the dialog's run button does.
	 */
	static void run(final Project project) throws Exception {
		edt(new Runnable() {
			public void run() {
				project.onRunModularisation();
			}
		});
		waitIdle(project);
	}

	static Level moduLandLevel(CyNetwork net) throws Exception {
		// Reads the private map of levels keyed by network SUID; renaming that field breaks this
		// at run time.
		java.lang.reflect.Field f = ModuLandPlugin.class.getDeclaredField("moduLandLevels");
		f.setAccessible(true);
		return ((java.util.Map<Long, Level>) f.get(moduLand())).get(net.getSUID());
	}
}
