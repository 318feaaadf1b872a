/*
 * Tracks one level of a project: every output file of the level is named from a shared prefix,
 * boolean flags record which of those files exist, and a Cytoscape network is created for each
 * level. updateLevelByFiles rescans the disk to set the flags, while clearUnusedFiles and
 * clearLevel delete each file whose flag is false, so the flags must be set before clearing. The
 * five Metric fields go through the same scan-and-clear cycle for their own files. init must run
 * once before any Level is built, since the constructor uses the static network factory and
 * manager.
 */
package hu.melnozo.moduland.cytoscape.internal;

import hu.melnozo.moduland.cytoscape.Plugin;
import hu.melnozo.moduland.cytoscape.internal.dialogs.InfoDialog;
import hu.melnozo.moduland.cytoscape.internal.dialogs.ModuLandHistogram;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;

public class Level {
	public ModuLandHistogram histogram;
	
	public InfoDialog infoDialog;

	private Project myProject;

	public int levelId;
	public boolean network = false;		// true - hasNetwork
	public boolean pajek = false;		// true - hasNetworkFile
	public boolean modules = false;		// true - hasModuleFile
	
	/**
	 * Held in thousandths of the ratio given to setMergeThreshold, so 1000 means 1.0. At 1000 no
	 * merged file name is used and cxb_merged points at cxb itself.
	 */
	private int mergeThreshold = 1000;		// 1000 means no merging
	public boolean merge = false;		// merge state depends on mergeThreshold
	public boolean projection = false;		// true - hasProjectionFile
	
	public boolean moduleClu_proj = false; 			// clu projection result
	public boolean moduleClu = false; 				// clu merged result 
	public boolean moduleDiscCsv_proj = false; 		// khroma qml csv projection node filter
	public boolean moduleDiscCsv = false;			// khroma qml csv merged node filter
	public boolean moduleOverTxt_proj = false;  	// npp overlap module belongs full info projection
	public boolean moduleOverTxt = false;  			// npp overlap module belongs full info merged
	public boolean moduleOverCsvNodeinfo_proj = false;  	// npp overlap module nodefilter projection
	public boolean moduleOverCsvNodeinfo = false;  		// npp overlap module nodefilter merged
	public boolean levelInfoCsv = false;
	public boolean levelInfoCsv_proj = false;
	
	
	public boolean useEdgeweight = false;
	public boolean newLevelOptimization = false;
	public boolean hasNodeMapFile = false;
	
	public boolean correlation_matrix = false;
	public boolean correlation_image = false;

	/**
	 * Full paths built from getLevelPrefix in the constructor; cxb_merged also changes with the
	 * merge threshold.
	 */
	public String cxg, net, cxl, cxb, cxp, cxb_merged, cor, cor_img, nodeMap_file, merged_modules, merged_modules_full;

	public String clu, clu_proj, discrete_csv, discrete_csv_proj, overlap_txt, overlap_txt_proj, overlap_csv_nodeinfo, overlap_csv_nodeinfo_proj, info_csv, info_csv_proj ;

	
	/**
	 * Each metric gets its own txt, csv and xls names from the level prefix in the constructor;
	 * the last argument sets the projected field.
	 */
	public Metric degree = new Metric(Metric.DEGREE, "edge_w_degree", "moduland_weighted_degree", false);
	public Metric overlap = new Metric(Metric.OVERLAP, "overlap", "moduland_overlap", true);
	public Metric bc = new Metric(Metric.BC, "bc", "moduland_betweenness", false);
	public Metric linkland = new Metric(Metric.LINKLAND_CENT, "centrality", "moduland_centrality", false);
	public Metric bridgeness = new Metric(Metric.BRIDGENESS, "bridgeness", "moduland_bridgeness", true);
	
	public int nodeNum ;
	public int edgeNum ;
	public int moduleNum ; // numberOfModules
	public int moduleNum_nonmerged ; // numberOfModules
	public int effectiveModuleNum ;
	
	/**
	 * SUID of the Cytoscape network created for this level; clearUnusedFiles looks the network up
	 * by it.
	 */
	public Long cyNetworkId;
	
	private static Plugin plugin; 
	private static CyNetworkManager netManager;
	private static CyNetworkViewManager viewManager;
	private static CyNetworkFactory netFactory;
	
	public ModuLandSelectListener moduLandSelectListener;
	
	/**
	 * Must be called before any Level is constructed, because the constructor and clearUnusedFiles
	 * use these static managers and would otherwise fail with a NullPointerException.
	 */
	public static void init(Plugin plugin_) {
		plugin = plugin_;
		netManager = plugin_.getCyNetworkManager();
		viewManager = plugin_.getCyNetworkViewManager();
		netFactory = plugin_.getCyNetworkFactory();
	}
	
	
	public TreeMap<Integer, CyNode> nodeMap = new TreeMap<Integer, CyNode>();
	public HashMap<String, CyNode> nodeNameMap = new HashMap<String, CyNode>();
	

	/**
	 * For example, project name "proj" and levelId 2 give "proj-2" after the directory part from
	 * Programs.setSlash; every file name of the level and its metrics starts with this.
	 */
	public String getLevelPrefix() {
		return Programs.setSlash(myProject.projectDir, true) + myProject.projectName + "-" + levelId;
	}

	public Project getProject() {
		return myProject;
	}

	public Level(Project project, int levelId_, Level actLevel) {
		myProject = project;
		levelId = levelId_;
		// Level 0 defaults to not using edge weights and every higher level to using them;
		// initByPropertyFile may override this when loading.
		useEdgeweight = levelId_ > 0;
		newLevelOptimization = false;
		String prefix = getLevelPrefix();
		
		cxg = prefix+".cxg";
		net = prefix+".net";
		cxl = prefix+".cxl";
		cxb = prefix+".cxb";
		cxp = prefix+".cxp";
		clu_proj = prefix+"_proj.clu";
		clu = prefix+".clu";
		
		// mergeThreshold is still 1000 here, so cxb_merged ends up equal to cxb until
		// setMergeThreshold or updateLevelByFiles changes it.
		cxb_merged = prefix + "_merged-" + mergeThreshold +".cxb";
		if(mergeThreshold == 1000)
			cxb_merged = cxb;
		
		
		cor = prefix+"_cor.csv";
		cor_img = prefix + "_cor.jpg";
		
		nodeMap_file = prefix + "_nodeMap.txt";
		merged_modules = prefix + "mergedModules.txt";
		merged_modules_full = prefix + "mergedModules_full.txt";
		
		degree.setFileNames(prefix);
		overlap.setFileNames(prefix);
		bc.setFileNames(prefix);
		bridgeness.setFileNames(prefix);
		linkland.setFileNames(prefix);
		
		discrete_csv = prefix  + "_modules.csv";
		discrete_csv_proj = prefix  + "_modules_proj.csv";
		overlap_txt = prefix + "_moduleBelongs.txt";
		overlap_txt_proj = prefix + "_moduleBelongs_proj.txt";
		overlap_csv_nodeinfo = prefix  + "_nodeInfo.csv";
		overlap_csv_nodeinfo_proj = prefix + "_nodeInfo_proj.csv";
		info_csv = prefix + "_info.csv";
		info_csv_proj = prefix + "_info_proj.csv";

		// create new cyNetwork and store id
		CyNetwork newNet = netFactory.createNetwork();
		netManager.addNetwork(newNet);
		cyNetworkId = newNet.getSUID();
		
		histogram = new ModuLandHistogram(this);
		moduLandSelectListener = new ModuLandSelectListener(this, plugin);
		updateSelectListener();
		
		this.infoDialog = new InfoDialog(this);
	}

	/**
	 * Converts back from thousandths, so a stored 500 returns 0.5f.
	 */
	public float getMergeThreshold() {
		return mergeThreshold / 1000.0f;
	}

	/**
	 * For example, 0.5 stores 500. When that differs from the old value, deleteLevelsFrom is
	 * called with the next level id, the files that depend on the merge are removed, and the flags
	 * are rescanned.
	 */
	public void setMergeThreshold(float _mergeThreshold) {
		int oldThreshold = mergeThreshold;
		mergeThreshold = (int) (_mergeThreshold * 1000);
		if (oldThreshold != mergeThreshold) {
			// The deletion uses cxb_merged before it is recomputed, so the old threshold's merged
			// file is the one removed. At 1000 that name is cxb itself, and this guard keeps it
			// from being deleted.
			if(oldThreshold < 1000)
				deleteFile(cxb_merged);
			myProject.deleteLevelsFrom(levelId + 1);
			deleteFile(cxp);
			deleteFile(clu);
			deleteFile(clu_proj);
			
			degree.clearAllFiles(this);
			overlap.clearAllFiles(this);
			bc.clearAllFiles(this);
			bridgeness.clearAllFiles(this);
			linkland.clearAllFiles(this);
			
			deleteFile(discrete_csv);
			deleteFile(overlap_txt);
			deleteFile(overlap_txt_proj);
			deleteFile(overlap_csv_nodeinfo);
			deleteFile(overlap_csv_nodeinfo_proj);
			deleteFile(discrete_csv_proj);
			deleteFile(info_csv);
			deleteFile(info_csv_proj);
			
			// This rescan resets mergeThreshold from the files on disk, and the old merged file is
			// already gone, so the requested value is assigned again below.
			updateLevelByFiles();
		}
		mergeThreshold = (int) (_mergeThreshold * 1000);
		String prefix = getLevelPrefix();
		cxb_merged = prefix + "_merged-" + mergeThreshold +".cxb";
		if(mergeThreshold == 1000)
			cxb_merged = cxb;
		// merge is true only if a non-empty file already exists under the new name, for example
		// cxb when the threshold is 1.0.
		merge = testFile(cxb_merged);
	}
	

	/**
	 * True only for an existing regular file with at least one byte, so an empty output file
	 * counts as absent.
	 */
	protected boolean testFile(String filename) {
		File f = new File(filename);
		if (!f.isFile())
			return false;
		if (!f.exists())
			return false;
		if (f.length() <= 0)
			return false;
		return true;
	}

	/**
	 * A missing file is treated as already deleted; any other failure is only printed to standard
	 * output and nothing is thrown to the caller.
	 */
	protected void deleteFile(String filename) {
		File f = new File(filename);
		if(!f.exists()) {
			return;
		}
		if(!f.isFile()) {
			System.out.println("ERROR! this is not a file: "+filename);
			return;
		}
		if(!f.canWrite()) {
			System.out.println("ERROR! this file is write protected: "+filename);
			return;
		}
		if(!f.delete()) {
			System.out.println("ERROR! delete failed: "+filename);
			return;
		}
	}

	/**
	 * Refuses to overwrite an existing target; as with deleteFile, failures are printed, not
	 * thrown.
	 */
	protected void renameFile(String filename, String newName) {
		File f = new File(filename);
		File f_new = new File(newName);
		if(!f.exists()) {
			System.out.println("ERROR! this file not exists: "+filename);
			return;
		}
		if(f_new.exists()) {
			System.out.println("ERROR! this file already exists: "+filename);
			return;
		}
		if(!f.isFile()) {
			System.out.println("ERROR! this is not a file: "+filename);
			return;
		}
		if(!f.canWrite()) {
			System.out.println("ERROR! this file is write protected: "+filename);
			return;
		}
		if(!f.renameTo(f_new)) {
			System.out.println("ERROR! rename failed from: "+filename + " to: " + newName);
			return;
		}
	}

	public void updateLevelByFiles() {
		// Matches names such as "proj-2_merged-500.cxb": the text between this prefix and the last
		// four characters becomes mergeThreshold, which is 500 here.
		String prefix = myProject.projectName + "-" + levelId + "_merged-";
		// update mergeThreshold variable from files
		mergeThreshold = 1000;
		cxb_merged = getLevelPrefix() + ".cxb";
		boolean first = true;
		for(String file : new File(myProject.projectDir).list()) {
			if(file.startsWith(prefix)) {
				// When several files match, each is parsed in turn and the last one in the
				// directory listing wins, after the error is logged.
				if(!first)
					myProject.logLine( "ERROR: multiple merge threshold in filenames");
				first = false;
				mergeThreshold = Integer.parseInt(file.substring(prefix.length(), file.length()-4));
				cxb_merged = getLevelPrefix() + "_merged-" + mergeThreshold + ".cxb";
				if (mergeThreshold == 1000)
					cxb_merged = getLevelPrefix() + ".cxb";
			}
		}
		pajek = testFile(net);
		network = testFile(cxg);
		modules = testFile(cxb);
		merge = testFile(cxb_merged);
		projection = testFile(cxp);
		moduleClu_proj = testFile(clu_proj);
		moduleClu = testFile(clu);
		correlation_matrix = testFile(cor);
		correlation_image = testFile(cor_img);

		// The discrete csv flags also require the matching clu file, so a csv without its clu
		// reads as absent.
		moduleDiscCsv = moduleClu && testFile(discrete_csv);
		moduleDiscCsv_proj = moduleClu_proj && testFile(discrete_csv_proj);
		moduleOverTxt = testFile(overlap_txt);
		moduleOverTxt_proj = testFile(overlap_txt_proj);
		moduleOverCsvNodeinfo = testFile(overlap_csv_nodeinfo);
		moduleOverCsvNodeinfo_proj = testFile(overlap_csv_nodeinfo_proj);
		levelInfoCsv = testFile(info_csv);
		levelInfoCsv_proj = testFile(info_csv_proj);

		
		hasNodeMapFile = testFile(nodeMap_file);

		
		degree.updateByFiles(this);
		overlap.updateByFiles(this);
		bc.updateByFiles(this);
		bridgeness.updateByFiles(this);
		linkland.updateByFiles(this);
	}

	
	/**
	 * Deletes the file behind each flag that is false. Call updateLevelByFiles or set the flags
	 * first, because a stale false deletes a valid file.
	 */
	public void clearUnusedFiles() {
		
		// Without a network the level also loses its Cytoscape network: the first view found is
		// destroyed, then the network itself.
		if (!network) {
			deleteFile(cxg);
			nodeMap.clear();
			
			CyNetwork cynet = netManager.getNetwork(cyNetworkId);
			
			Collection<CyNetworkView> views = viewManager.getNetworkViews(cynet);
			if(views.size() != 0){
				CyNetworkView currentView = views.iterator().next();
				viewManager.destroyNetworkView(currentView);
				myProject.logLine("destroying cytoscape network view for network: " + cyNetworkId);
			} else {
				myProject.logLine("no view exists with network id: " + cyNetworkId + " nodes:" + cynet.getNodeCount());
			}
			
			myProject.logLine("destroying cytoscape network: " + cyNetworkId);
			netManager.destroyNetwork(cynet);
		}
		if (!pajek) {
			deleteFile(net);
		}
		if (!modules) {
			deleteFile(cxl);
			deleteFile(cxb);
		}
		if (!merge) {
			deleteFile(cxb_merged);
			deleteFile(merged_modules);
			deleteFile(merged_modules_full);
		}
		if (!projection) {
			deleteFile(cxp);
		}
		if (!moduleClu_proj) {
			deleteFile(clu_proj);
		}
		if (!moduleClu) {
			deleteFile(clu);
		}
		if (!correlation_matrix) {
			deleteFile(cor);
		}
		if (!correlation_image) {
			deleteFile(cor_img);
		}
		if (!hasNodeMapFile) {
			deleteFile(nodeMap_file);
		}

		degree.clearUnusedFiles(this);
		overlap.clearUnusedFiles(this);
		bc.clearUnusedFiles(this);
		bridgeness.clearUnusedFiles(this);
		linkland.clearUnusedFiles(this);
		
		// Mirrors the condition in updateLevelByFiles: the csv is kept only while both it and its
		// clu are flagged present.
		if (!moduleClu || !moduleDiscCsv) {
			deleteFile(discrete_csv);
		}
		if (!moduleClu_proj || !moduleDiscCsv_proj) {
			deleteFile(discrete_csv_proj);
		}
		if (!moduleOverTxt) {
			deleteFile(overlap_txt);
		}
		if (!moduleOverCsvNodeinfo) {
			deleteFile(overlap_csv_nodeinfo);
		}
		if (!moduleOverTxt_proj) {
			deleteFile(overlap_txt_proj);
		}
		if (!moduleOverCsvNodeinfo_proj) {
			deleteFile(overlap_csv_nodeinfo_proj);
		}
		if (!levelInfoCsv) {
			deleteFile(info_csv);
		}
		if (!levelInfoCsv_proj) {
			deleteFile(info_csv_proj);
		}
	}

	/**
	 * Sets every result flag false so that clearUnusedFiles removes those files; networkRemains
	 * true keeps the cxg and net files and the Cytoscape network. moduleDiscCsv is not reset here,
	 * but the discrete csv files are still removed because their clu flags are false.
	 */
	public void clearLevel(boolean networkRemains) {
		pajek = networkRemains;
		network = networkRemains;
		modules = false;
		merge = false;
		projection = false;
		moduleClu_proj = false;
		moduleClu = false;
		moduleOverTxt = false;
		moduleOverTxt_proj = false;
		moduleOverCsvNodeinfo = false;
		moduleOverCsvNodeinfo_proj = false;
		correlation_matrix = false;
		correlation_image = false;
		levelInfoCsv = false;
		levelInfoCsv_proj = false;
		hasNodeMapFile = false;

		clearUnusedFiles();

		// Metric files are removed regardless of their ok flags.
		degree.clearAllFiles(this);
		overlap.clearAllFiles(this);
		bc.clearAllFiles(this);
		bridgeness.clearAllFiles(this);
		linkland.clearAllFiles(this);
		
		histogram.updateDataset();
	}

	public void updateSelectListener() {
		CyNetwork network = netManager.getNetwork(cyNetworkId);
		if(network == null) 
			return;
	}
	
	
	/**
	 * Keys must match the ones read in initByPropertyFile. Values are "true" or "false".
	 */
	public Map<String, String> getProperties() {
		// The TreeMap keeps the keys sorted, and the string concatenation yields "true" or
		// "false".
		TreeMap<String, String> prop = new TreeMap<String, String>();
		prop.put("EdgeWeightInsteadOfCentrality", "" + useEdgeweight);
		prop.put("NewLevelOptimization", "" + newLevelOptimization);
		return prop;
	}



	/**
	 * Returns def when the key is absent. Boolean.parseBoolean does not throw and yields true only
	 * for "true" in any letter case, so any other stored text gives false rather than def.
	 */
	public boolean getBooleanProperty(TreeMap<String, String> levProp, String key, boolean def) {
		boolean ret = def;
		if(levProp.containsKey(key)) {
			String param = levProp.get(key);
			try {
				ret = Boolean.parseBoolean(param);
				myProject.logLine("parameter successfully load on level " + levelId + ". Key:" + key + ", param:" + param);
			} catch(Exception e) {
				myProject.logLine("error during parsing parameter on level " + levelId + ". Key:" + key + ", param:" + param);
				myProject.logLine("using default value on level " + levelId + ". Key:" + key + ", default:" + def);
			}
		} else {
			myProject.logLine("Key not found. Using default value on level " + levelId + ". Key:" + key + ", default:" + def);			
		}
		return ret;
	}

	
	
	void initByPropertyFile(TreeMap<String, String> levProp, int main_ver, int sub_ver) {
		// init parameters for loading compatibility
		if(main_ver == 1 && sub_ver < 3) {
			// old versions edgeweight info (first works with edgeweight)
			newLevelOptimization = false;
			useEdgeweight = true;
		}
		
		// version 1.3 has new parameters
		if(main_ver == 1 && sub_ver == 3) {
			newLevelOptimization = getBooleanProperty(levProp, "NewLevelOptimization", false);
			useEdgeweight = getBooleanProperty(levProp, "EdgeWeightInsteadOfCentrality", levelId > 1);
		}		
	}
}
