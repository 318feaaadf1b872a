// Stand-in host: in-memory views, network view factory and network view manager for the Cytoscape 3
// API types of org.cytoscape.view.model.
package standin.host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingManager;

/**
 * Views that only hold visual property values; the host's window draws them.
 */
public class Views {

	public static class Factory implements CyNetworkViewFactory {

		public CyNetworkView createNetworkView(CyNetwork network) {
			return new NetworkView(network);
		}
	}

	/**
	 * Like the desktop, a view added here gets the visual style that the mapping manager gives it
	 * (the default style, which labels nodes by name, unless another was set).
	 */
	public static class Manager implements CyNetworkViewManager {

		private final Set<CyNetworkView> views = new LinkedHashSet<CyNetworkView>();
		private final VisualMappingManager mappingManager;

		public Manager(VisualMappingManager mappingManager) {
			this.mappingManager = mappingManager;
		}

		public void addNetworkView(CyNetworkView view) {
			synchronized (this) {
				views.add(view);
			}
			mappingManager.getVisualStyle(view).apply(view);
		}

		public synchronized void destroyNetworkView(CyNetworkView view) {
			views.remove(view);
		}

		public synchronized Collection<CyNetworkView> getNetworkViews(CyNetwork network) {
			List<CyNetworkView> list = new ArrayList<CyNetworkView>();
			for (CyNetworkView view : views)
				if (network != null && view.getModel() == network)
					list.add(view);
			return list;
		}
	}

	/** The values of a view's visual properties; a property never set gives its default. */
	private static class ViewImpl<S> implements View<S> {

		private final S model;
		private final Map<VisualProperty<?>, Object> values = new ConcurrentHashMap<VisualProperty<?>, Object>();

		ViewImpl(S model) {
			this.model = model;
		}

		public S getModel() {
			return model;
		}

		public <T, V extends T> void setVisualProperty(VisualProperty<? extends T> vp, V value) {
			if (value == null)
				values.remove(vp);
			else
				values.put(vp, value);
		}

		@SuppressWarnings("unchecked")
		public <T> T getVisualProperty(VisualProperty<T> vp) {
			Object value = values.get(vp);
			return value == null ? vp.getDefault() : (T) value;
		}
	}

	/**
	 * Node and edge views are made on first use, also for nodes and edges added to the network
	 * after the view.
	 */
	private static class NetworkView extends ViewImpl<CyNetwork> implements CyNetworkView {

		private final Map<CyNode, View<CyNode>> nodeViews = new LinkedHashMap<CyNode, View<CyNode>>();
		private final Map<CyEdge, View<CyEdge>> edgeViews = new LinkedHashMap<CyEdge, View<CyEdge>>();

		NetworkView(CyNetwork network) {
			super(network);
		}

		/** Adds views for the nodes and edges that have none yet. */
		private synchronized void update() {
			CyNetwork network = getModel();
			// Views of nodes and edges later removed from the network stay here and are still
			// returned, unlike Cytoscape, which drops a node's or edge's view when it leaves the
			// network.
			if (nodeViews.size() < network.getNodeCount())
				for (CyNode node : network.getNodeList())
					if (!nodeViews.containsKey(node))
						nodeViews.put(node, new ViewImpl<CyNode>(node));
			if (edgeViews.size() < network.getEdgeCount())
				for (CyEdge edge : network.getEdgeList())
					if (!edgeViews.containsKey(edge))
						edgeViews.put(edge, new ViewImpl<CyEdge>(edge));
		}

		/** Null for a node that is not in the network. */
		public synchronized View<CyNode> getNodeView(CyNode node) {
			update();
			return nodeViews.get(node);
		}

		public synchronized View<CyEdge> getEdgeView(CyEdge edge) {
			update();
			return edgeViews.get(edge);
		}

		public synchronized Collection<View<CyNode>> getNodeViews() {
			update();
			return new ArrayList<View<CyNode>>(nodeViews.values());
		}

		public synchronized Collection<View<CyEdge>> getEdgeViews() {
			update();
			return new ArrayList<View<CyEdge>>(edgeViews.values());
		}

		/** The host's window always scales the whole view to fit. */
		public void fitContent() {
		}

		/** The host's window repaints on its own timer. */
		public void updateView() {
		}
	}
}
