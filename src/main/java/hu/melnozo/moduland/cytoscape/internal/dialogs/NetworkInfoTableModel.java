package hu.melnozo.moduland.cytoscape.internal.dialogs;

import hu.melnozo.moduland.cytoscape.internal.Level;
import hu.melnozo.moduland.cytoscape.internal.Metric;
import hu.melnozo.moduland.cytoscape.internal.Project;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with one row per level. Each row holds level id, node count, link count, module
 * count and merge threshold.
 */
class NetworkInfoTableModel extends AbstractTableModel {

    String[] columns = {"level", "nodes", "links", "modules", "merge"};
    /**
     * Column indexes within a row array.
     */
    public static int col_level = 0;
    public static int col_elements = 1;
    public static int col_links = 2;
    public static int col_modules = 3;
    public static int col_merge = 4;
    ArrayList<Object[]> rows = new ArrayList<Object[]>();

    public String[] getColumnArray() {
        return columns;
    }

    /**
     * Adds default rows until the row with the given id exists.
     * @param newRowId id of the last row that has to exist.
     */
    private void addRow(int newRowId) {
        // Fills in default rows up to newRowId. With 2 rows, addRow(4) appends rows 2, 3 and 4,
        // each holding its own id, zero counts and threshold 1.0.
        if (newRowId < getRowCount()) {
            return; // no need for add new row
        }
        for (int id = getRowCount(); id <= newRowId; id++) {
            Object[] row = new Object[columns.length];
            row[col_level] = id; // id of the network
            row[col_elements] = 0; // node num
            row[col_links] = 0; // edge num
            row[col_modules] = 0; // module num
            row[col_merge] = 1.0f; // merge threshold
            rows.add(row);
            fireTableRowsInserted(id, id);
        }
    }

    /**
     * Grows with default rows or trims rows from the end. An equal count leaves the rows
     * untouched.
     */
    public void setRowCount(int newRowNum) {
        if (newRowNum == getRowCount()) {
            return;
        }
        if (newRowNum > getRowCount()) {
            addRow(newRowNum - 1);
        } else {
            while (rows.size() > newRowNum) {
                rows.remove(rows.size() - 1);
                fireTableRowsDeleted(rows.size(), rows.size());
            }
        }
    }

    public Class<?> getColumnClass(int columnIndex) {
        // Column classes come from the values in row 0 (Integer or Float). Before any row exists,
        // String is reported.
        if (getRowCount() > 0) {
            return getValueAt(0, columnIndex).getClass();
        }
        return String.class;
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int columnIndex) {
        // Indexes at or past the column count give "Unknown".
        if (columnIndex >= getColumnCount()) {
            return "Unknown";
        }
        return columns[columnIndex];
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return rows.get(rowIndex)[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        rows.get(rowIndex)[columnIndex] = aValue;
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * builds the list of output formats available for the given metric
     */
    public String setMetric(Metric m) {
        // "txt" is always listed first. csv and xls are listed only when txt is available;
        // otherwise a single space is returned.
        String ret = " ";
        if (m.txt_ok) {
            ret = "    txt";
            if (m.csv_ok) {
                ret += ", csv";
            }
            if (m.xls_ok) {
                ret += ", xls";
            }
        }
        return ret;
    }

    /**
     *  update values in the rows based on modules information
     */
    public void updateValuesByProject(Project proj) {
        // Rows are indexed by levelId, so level ids must run from 0 to levels.size() - 1. A larger
        // id would make rows.get throw.
        setRowCount(proj.levels.size());
        Object[] row;
        for (Level l : proj.levels) {
            row = rows.get(l.levelId);
            row[col_level] = l.levelId;
            row[col_elements] = l.nodeNum; // node num
            row[col_links] = l.edgeNum; // edge num
            row[col_modules] = l.moduleNum; // module num
            row[col_merge] = l.getMergeThreshold(); // merge threshold
        }
        fireTableRowsUpdated(0, getRowCount() - 1);
    }
}
