// Stand-in host: plays the Cytoscape 3 desktop for the plug-in. It starts an embedded Felix
// framework, registers the in-memory services of this package, starts the plug-in's CyActivator,
// loads network files and shows a plain window with the plug-in's menu and toolbar.
package standin.host;

import hu.melnozo.moduland.cytoscape.CyActivator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.felix.framework.Felix;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * The stand-in desktop. {@link #start()} gives a host whose services are registered and whose
 * plug-in is started, showing nothing; {@link #main(String[])} also loads the networks named on
 * the command line and shows the window.
 */
public class Host {

	private final BundleContext context;

	private final Application.Manager appManager = new Application.Manager();
	private final Application.Swing swingApp = new Application.Swing();
	private final Application.TaskRunner taskRunner = new Application.TaskRunner();
	private final Networks.Factory networkFactory = new Networks.Factory();
	private final Networks.Manager networkManager = new Networks.Manager();
	private final Styles.MappingManager mappingManager = new Styles.MappingManager();
	private final Views.Factory viewFactory = new Views.Factory();
	private final Views.Manager viewManager = new Views.Manager(mappingManager);
	private final Layouts.Manager layoutManager = new Layouts.Manager();

	/** True while the timer brings the network list up to date, so that no selection is taken from it. */
	private boolean refreshingList = false;

	private Host(BundleContext context) {
		this.context = context;
	}

	/**
	 * Starts the framework in a fresh storage folder, registers every service under its interface
	 * name and starts the plug-in's activator.
	 */
	public static Host start() throws Exception {
		Map<String, Object> config = new HashMap<String, Object>();
		File storage = Files.createTempDirectory("standin-felix").toFile();
		config.put(Constants.FRAMEWORK_STORAGE, storage.getAbsolutePath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Felix felix = new Felix(config);
		felix.start();
		deleteOnExit(storage);

		Host host = new Host(felix.getBundleContext());
		host.register(CyApplicationManager.class, host.appManager, null);
		host.register(CySwingApplication.class, host.swingApp, null);
		host.register(SynchronousTaskManager.class, host.taskRunner, null);
		host.register(DialogTaskManager.class, host.taskRunner, null);
		host.register(CyNetworkFactory.class, host.networkFactory, null);
		host.register(CyNetworkManager.class, host.networkManager, null);
		host.register(CyNetworkViewFactory.class, host.viewFactory, null);
		host.register(CyNetworkViewManager.class, host.viewManager, null);
		host.register(VisualMappingManager.class, host.mappingManager, null);
		host.register(VisualStyleFactory.class, new Styles.StyleFactory(), null);
		String[] mappingTypes = { "continuous", "discrete", "passthrough" };
		for (String type : mappingTypes)
			host.register(VisualMappingFunctionFactory.class, new Styles.MappingFactory(type), type);
		host.register(CyLayoutAlgorithmManager.class, host.layoutManager, null);

		// The plug-in is not installed as a bundle: its activator gets the framework's own context
		// and shares the host's registry, where Cytoscape starts each app as a bundle of its own.
		new CyActivator().start(host.context);
		return host;
	}

	/** Removes the framework's storage folder when the JVM ends. */
	private static void deleteOnExit(final File storage) {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				delete(storage);
			}
		});
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	private void register(Class<?> type, Object service, String mappingType) {
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		if (mappingType != null)
			props.put("mapping.type", mappingType);
		context.registerService(type.getName(), service, props);
	}

	/** The service registered under that interface, or null. */
	public <S> S getService(Class<S> type) {
		ServiceReference<S> ref = context.getServiceReference(type);
		return ref == null ? null : context.getService(ref);
	}

	/** The registered CyAction services, in the order they were registered. */
	public List<CyAction> getActions() {
		ServiceReference<?>[] refs;
		try {
			refs = context.getServiceReferences(CyAction.class.getName(), null);
		} catch (InvalidSyntaxException e) {
			throw new IllegalStateException(e);
		}
		List<ServiceReference<?>> sorted = new ArrayList<ServiceReference<?>>();
		if (refs != null)
			Collections.addAll(sorted, refs);
		Collections.sort(sorted, new Comparator<ServiceReference<?>>() {
			public int compare(ServiceReference<?> a, ServiceReference<?> b) {
				return ((Long) a.getProperty(Constants.SERVICE_ID)).compareTo((Long) b.getProperty(Constants.SERVICE_ID));
			}
		});
		List<CyAction> actions = new ArrayList<CyAction>();
		for (ServiceReference<?> ref : sorted)
			actions.add((CyAction) context.getService(ref));
		return actions;
	}

	/**
	 * Reads lines "source target [weight]" into a new network named after the file (without its
	 * extension). The nodes are made first, in the order of their names (numbers by value), so that
	 * the nodes of a numbered edge list keep its numbering; "name" is the token. The Double edge
	 * column "weight" is made when a line has a weight, and edges without one get 1.0. The network
	 * gets a view laid out "force-directed" and becomes the current network.
	 */
	public CyNetwork loadNetwork(File file) throws IOException {
		CyNetwork network = networkFactory.createNetwork();
		String name = file.getName();
		if (name.lastIndexOf('.') > 0)
			name = name.substring(0, name.lastIndexOf('.'));
		network.getRow(network).set(CyNetwork.NAME, name);

		List<String[]> links = new ArrayList<String[]>();
		TreeMap<String, CyNode> nodes = new TreeMap<String, CyNode>(new Comparator<String>() {
			public int compare(String a, String b) {
				if (a.matches("\\d{1,9}") && b.matches("\\d{1,9}"))
					return Integer.valueOf(a).compareTo(Integer.valueOf(b));
				return a.compareTo(b);
			}
		});
		boolean weighted = false;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] tokens = line.trim().split("\\s+");
			if (tokens.length < 2)
				continue;
			links.add(tokens);
			nodes.put(tokens[0], null);
			nodes.put(tokens[1], null);
			weighted |= tokens.length > 2;
		}
		for (Map.Entry<String, CyNode> e : nodes.entrySet()) {
			e.setValue(network.addNode());
			network.getRow(e.getValue()).set(CyNetwork.NAME, e.getKey());
		}
		if (weighted)
			network.getDefaultEdgeTable().createColumn("weight", Double.class, false);
		for (String[] tokens : links) {
			CyEdge edge = network.addEdge(nodes.get(tokens[0]), nodes.get(tokens[1]), false);
			if (weighted)
				network.getRow(edge).set("weight", tokens.length > 2 ? Double.parseDouble(tokens[2]) : 1.0);
		}
		networkManager.addNetwork(network);

		CyNetworkView view = viewFactory.createNetworkView(network);
		viewManager.addNetworkView(view);
		CyLayoutAlgorithm layout = layoutManager.getLayout("force-directed");
		taskRunner.execute(layout.createTaskIterator(view, layout.createLayoutContext(),
				CyLayoutAlgorithm.ALL_NODE_VIEWS, null));
		view.fitContent();
		appManager.setCurrentNetwork(network);
		return network;
	}

	/**
	 * Shows the main window: the actions in their menus and toolbar, the network list (a selection
	 * makes that network current) and a drawing of the current network's first view, both brought
	 * up to date every half second. To be called on the event thread; closing disposes the window.
	 */
	public JFrame showWindow() {
		JFrame frame = swingApp.getJFrame();
		frame.setTitle("Cytoscape stand-in host");

		JMenuBar menuBar = new JMenuBar();
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		// Menu items and buttons follow registration order here; Cytoscape orders them by the
		// actions' menu and toolbar gravity.
		for (CyAction action : getActions()) {
			if (action.isInMenuBar())
				menu(menuBar, action.getPreferredMenu()).add(new JMenuItem(action));
			if (action.isInToolBar())
				toolBar.add(new JButton(action));
		}

		final DefaultListModel<CyNetwork> listModel = new DefaultListModel<CyNetwork>();
		final JList<CyNetwork> list = new JList<CyNetwork>(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList<?> l, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(l, NetworkPanel.nameOf((CyNetwork) value), index,
						isSelected, cellHasFocus);
			}
		});
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting() && !refreshingList && list.getSelectedValue() != null)
					appManager.setCurrentNetwork(list.getSelectedValue());
			}
		});
		final NetworkPanel panel = new NetworkPanel(appManager, viewManager);

		JScrollPane listPane = new JScrollPane(list);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPane, panel);
		split.setDividerLocation(220);
		frame.setJMenuBar(menuBar);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(toolBar, BorderLayout.NORTH);
		frame.getContentPane().add(split, BorderLayout.CENTER);
		frame.setSize(1000, 700);
		frame.setLocationRelativeTo(null);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		final Timer timer = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshList(listModel, list);
				list.repaint();
				panel.repaint();
			}
		});
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				timer.stop();
			}
		});
		refreshList(listModel, list);
		timer.start();
		frame.setVisible(true);
		return frame;
	}

	/** The menu at a dot-separated path such as "Apps.ModuLand", made where missing. */
	private static JMenu menu(JMenuBar menuBar, String path) {
		JMenu menu = null;
		for (String name : (path == null ? "Apps" : path).split("\\.")) {
			JMenu found = null;
			int count = menu == null ? menuBar.getMenuCount() : menu.getItemCount();
			for (int i = 0; i < count; i++) {
				JMenuItem item = menu == null ? menuBar.getMenu(i) : menu.getItem(i);
				if (item instanceof JMenu && name.equals(item.getText()))
					found = (JMenu) item;
			}
			if (found == null) {
				found = new JMenu(name);
				if (menu == null)
					menuBar.add(found);
				else
					menu.add(found);
			}
			menu = found;
		}
		return menu;
	}

	/** Lists the managed networks and selects the current one. */
	private void refreshList(DefaultListModel<CyNetwork> listModel, JList<CyNetwork> list) {
		refreshingList = true;
		try {
			List<CyNetwork> networks = new ArrayList<CyNetwork>(networkManager.getNetworkSet());
			if (!networks.equals(Collections.list(listModel.elements()))) {
				listModel.clear();
				for (CyNetwork network : networks)
					listModel.addElement(network);
			}
			CyNetwork current = appManager.getCurrentNetwork();
			if (current == null || !networks.contains(current))
				list.clearSelection();
			else if (list.getSelectedValue() != current)
				list.setSelectedValue(current, true);
		} finally {
			refreshingList = false;
		}
	}

	/** Starts the host, loads each network file named in args and shows the window. */
	public static void main(String[] args) throws Exception {
		final Host host = start();
		for (String arg : args)
			host.loadNetwork(new File(arg));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				host.showWindow().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
		});
	}
}
