// Stand-in host: in-memory networks, tables, network factory and network manager for the Cytoscape 3
// API types of org.cytoscape.model.
package standin.host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

/**
 * Networks kept in memory. Lists are returned as copies, so the host's window can read a network
 * while the plug-in changes it.
 */
public class Networks {

	/** One counter for the SUIDs of networks, nodes and edges. */
	private static final AtomicLong SUIDS = new AtomicLong();

	public static class Factory implements CyNetworkFactory {

		public CyNetwork createNetwork() {
			return new Network();
		}
	}

	public static class Manager implements CyNetworkManager {

		private final Map<Long, CyNetwork> networks = new LinkedHashMap<Long, CyNetwork>();

		public synchronized void addNetwork(CyNetwork network) {
			networks.put(network.getSUID(), network);
		}

		/**
		 * Only drops the map entry in this stub, unlike Cytoscape's network manager, which also
		 * fires events announcing that the network is being destroyed.
		 */
		public synchronized void destroyNetwork(CyNetwork network) {
			if (network != null)
				networks.remove(network.getSUID());
		}

		public synchronized CyNetwork getNetwork(long suid) {
			return networks.get(suid);
		}

		public synchronized Set<CyNetwork> getNetworkSet() {
			return new LinkedHashSet<CyNetwork>(networks.values());
		}
	}

	private static class Node implements CyNode {

		private final Long suid = SUIDS.incrementAndGet();

		public Long getSUID() {
			return suid;
		}
	}

	private static class Edge implements CyEdge {

		private final Long suid = SUIDS.incrementAndGet();
		private final CyNode source;
		private final CyNode target;

		Edge(CyNode source, CyNode target) {
			this.source = source;
			this.target = target;
		}

		public Long getSUID() {
			return suid;
		}

		public CyNode getSource() {
			return source;
		}

		public CyNode getTarget() {
			return target;
		}
	}

	private static class Network implements CyNetwork {

		private final Long suid = SUIDS.incrementAndGet();
		private final List<CyNode> nodes = new ArrayList<CyNode>();
		private final List<CyEdge> edges = new ArrayList<CyEdge>();
		private final Table networkTable = new Table();
		private final Table nodeTable = new Table();
		private final Table edgeTable = new Table();

		Network() {
			networkTable.addRow(suid);
		}

		public Long getSUID() {
			return suid;
		}

		public synchronized int getNodeCount() {
			return nodes.size();
		}

		public synchronized int getEdgeCount() {
			return edges.size();
		}

		public synchronized List<CyNode> getNodeList() {
			return new ArrayList<CyNode>(nodes);
		}

		public synchronized List<CyEdge> getEdgeList() {
			return new ArrayList<CyEdge>(edges);
		}

		public synchronized CyNode addNode() {
			Node node = new Node();
			nodes.add(node);
			nodeTable.addRow(node.getSUID());
			return node;
		}

		/** Every edge is kept undirected; isDirected is not stored. */
		public synchronized CyEdge addEdge(CyNode source, CyNode target, boolean isDirected) {
			if (nodeTable.getRow(source.getSUID()) == null || nodeTable.getRow(target.getSUID()) == null)
				throw new IllegalArgumentException("both ends must be nodes of this network");
			Edge edge = new Edge(source, target);
			edges.add(edge);
			edgeTable.addRow(edge.getSUID());
			return edge;
		}

		public CyRow getRow(CyIdentifiable entry) {
			Table table = entry == this ? networkTable : entry instanceof CyEdge ? edgeTable : nodeTable;
			CyRow row = table.getRow(entry.getSUID());
			if (row == null)
				throw new IllegalArgumentException("not in this network: " + entry.getSUID());
			return row;
		}

		public CyTable getDefaultNodeTable() {
			return nodeTable;
		}

		public CyTable getDefaultEdgeTable() {
			return edgeTable;
		}
	}

	/** A table that starts with the String column "name"; one row per SUID. */
	private static class Table implements CyTable {

		private final Map<String, CyColumn> columns = new LinkedHashMap<String, CyColumn>();
		private final Map<Long, Row> rows = new HashMap<Long, Row>();

		Table() {
			// Only the name column is made in this stub, whereas Cytoscape's default tables also
			// hold SUID, shared name and selected columns.
			createColumn(CyNetwork.NAME, String.class, true);
		}

		synchronized void addRow(Long suid) {
			rows.put(suid, new Row(this));
		}

		synchronized Row getRow(Long suid) {
			return rows.get(suid);
		}

		public synchronized CyColumn getColumn(String columnName) {
			return columns.get(columnName);
		}

		public synchronized Collection<CyColumn> getColumns() {
			return new ArrayList<CyColumn>(columns.values());
		}

		/**
		 * isImmutable is ignored in this stub, whereas in Cytoscape it marks a column that cannot
		 * be deleted.
		 */
		public synchronized <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable) {
			if (columns.containsKey(columnName))
				throw new IllegalArgumentException("column already exists: " + columnName);
			columns.put(columnName, new Column(columnName, type));
		}
	}

	private static class Column implements CyColumn {

		private final String name;
		private final Class<?> type;

		Column(String name, Class<?> type) {
			this.name = name;
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public Class<?> getType() {
			return type;
		}
	}

	/** The values of one row; a value must be an instance of its column's type. */
	private static class Row implements CyRow {

		private final Table table;
		private final Map<String, Object> values = new HashMap<String, Object>();

		Row(Table table) {
			this.table = table;
		}

		public <T> T get(String columnName, Class<? extends T> type) {
			synchronized (table) {
				Object value = values.get(columnName);
				if (value == null || table.getColumn(columnName) == null)
					return null;
				if (!type.isInstance(value))
					throw new IllegalArgumentException("column " + columnName + " holds "
							+ value.getClass().getName() + ", not " + type.getName());
				return type.cast(value);
			}
		}

		public <T> void set(String columnName, T value) {
			synchronized (table) {
				CyColumn column = table.getColumn(columnName);
				if (column == null)
					throw new IllegalArgumentException("no column " + columnName);
				if (value == null) {
					values.remove(columnName);
					return;
				}
				if (!column.getType().isInstance(value))
					throw new IllegalArgumentException("column " + columnName + " is of type "
							+ column.getType().getName() + ", not " + value.getClass().getName());
				values.put(columnName, value);
			}
		}
	}
}
