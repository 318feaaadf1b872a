/*
 * Holds one metric's names and its three result files (txt, csv, xls), which setFileNames names
 * from a level prefix and must do before the other methods run. updateByFiles records which files
 * exist through Level.testFile, clearUnusedFiles deletes the ones not recorded, and clearAllFiles
 * deletes all three.
 */
package hu.melnozo.moduland.cytoscape.internal;

public class Metric {
	public static final String DEGREE = "w_degree";
	public static final String OVERLAP = "overlap";
	public static final String BC = "BC";
	public static final String LINKLAND_CENT = "linkland";
	public static final String BRIDGENESS = "bridgeness";

	
	public String txt, csv, xls;
	public String metricName;
	public String metricCalcParameterName;
	public String metricAttributeName;		// name of attribute column
	public boolean txt_ok, csv_ok, xls_ok;
	public boolean projected;
	
	public Metric(String name, String paramName, String attributeName, boolean projected) {
		metricName = name;
		metricCalcParameterName = paramName;
		this.projected = projected;
		this.metricAttributeName  = attributeName;
	}

	/**
	 * For example, prefix "proj-2" and metric "BC" give "proj-2-BC.txt", ".csv" and ".xls".
	 */
	public void setFileNames(String prefix) {
		txt = prefix  + "-"+metricName+".txt";
		csv = prefix  + "-"+metricName+".csv";
		xls = prefix  + "-"+metricName+".xls";
	}

	public void updateByFiles(Level lev) {
		txt_ok = lev.testFile(txt);
		csv_ok = lev.testFile(csv);
		xls_ok = lev.testFile(xls);
	}

	public void clearUnusedFiles(Level lev) {
		if(!txt_ok) lev.deleteFile(txt);
		if(!csv_ok) lev.deleteFile(csv);
		if(!xls_ok) lev.deleteFile(xls);
	}

	public void clearAllFiles(Level lev) {
		lev.deleteFile(txt);
		lev.deleteFile(csv);
		lev.deleteFile(xls);
	}
	
}
