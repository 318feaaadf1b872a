/*
 * Builds the main ModuLand window and keeps its controls in step with the shared Project. The
 * window is a fixed-size absolute-layout frame with a level table at the top and rows of level
 * operations below it. Some buttons hand work to Project or Programs. Picking a table row makes
 * that level the project's actLevel through RowListener. updateVisibilityByProject then enables or
 * disables each control from that level's flags and from runInProgress; it calls
 * updateMetricFieldsByProject first, which handles the metric row. Labels are always left enabled,
 * so only actions are gated.
 */
package hu.melnozo.moduland.cytoscape.internal.dialogs;

import hu.melnozo.moduland.cytoscape.internal.Level;
import hu.melnozo.moduland.cytoscape.internal.Programs;
import hu.melnozo.moduland.cytoscape.internal.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class MainDialog extends javax.swing.JFrame {
	/**
	 * Shared by every listener in this frame; its actLevel is the level whose flags decide which
	 * controls are enabled, and RowListener replaces it when the user picks another row.
	 */
	Project project;
	private JTextField projectDirField;
	private JButton openProjectButton;
	private JLabel projectDirLabel;
	private JLabel networkInfoLabel;
	private JButton mergeButton;
	private JButton runMetricButton;
	private JCheckBox metricXlsCheckBox;
	private JComboBox metricCombo;
	private JLabel showOverlappingInfoLabel;
	private JButton jButton_overlappingNodeInfo_proj;
	private JButton jButton_overlappingNodeInfo;
	private JButton exportProjOverlapTextButton;
	private JButton showOverlapModulesProj;
	private JButton showOverlapModules;
	private JButton deleteLevelButton;
	private JButton convertMetricButton;
	private JButton mergeDiagramButton;
	private JButton projLevelModuleInfoButton;
	private JButton actLevelModuleInfoButton;
	private JLabel moduleInfoLabel;
	private JButton exportOverlapTextButton;
	private JLabel projLevelOverlappingLabel;
	private JLabel actLevelOverlappingLabel;
	private JButton showProjTextButton;
	private JButton showProjExcelButton;
	private JButton showProjPajekButton;
	private JButton showTextButton;
	private JLabel projLevelDiscreteLabel;
	private JLabel actLevelDiscreteLabel;
	private JCheckBox metricCsvCheckBox;
	private JLabel convertMetricLabel;
	private JLabel runMetricLabel;
	private JButton projectButton;
	private JLabel projectionLabel;
	private JButton showExcelButton;
	private JButton showPajekButton;
	private JLabel showDiscreteLabel;
	private JTextField mergeField;
	private JLabel mergeLabel;
	private JButton runButton;
	private JLabel runLabel;
	private JLabel LevelOperationLabel;
	private JTable networkInfoTable;
	private JButton newProjectButton;
	/**
	 * Model behind networkInfoTable; its col_* fields give the column indices used for the widths
	 * below, and updateValuesByProject refills it from the project on each refresh.
	 */
	private NetworkInfoTableModel networkInfoTableData;
	
    /**
     * Document that caps the total text length at limit characters, optionally upper-casing
     * accepted input. An insert that would go over the cap is dropped as a whole, not cut short:
     * with limit 5 and "1.0" present, typing "25" gives length 5 and is kept, while pasting
     * "0.1234" into an empty field gives 6 and is ignored.
     */
    public class JTextFieldLimit extends PlainDocument {
		  private int limit;
		  private boolean toUppercase = false;

		  JTextFieldLimit(int limit) {
		    this.limit = limit;
		  }

		  JTextFieldLimit(int limit, boolean upper) {
		    this.limit = limit;
		    toUppercase = upper;
		  }

		  /**
		   * Null text is ignored. The test adds the current length to the incoming length, so only
		   * insertions are limited; deletions go through the inherited remove and are never
		   * blocked. Upper-casing runs only after the length test has passed.
		   */
		  public void insertString(int offset, String str, AttributeSet attr)throws BadLocationException {
		    if (str == null)
		      return;

		    if ((getLength() + str.length()) <= limit) {
		      if (toUppercase) str = str.toUpperCase();
		      super.insertString(offset, str, attr);
		    }
		  }
		}

	/**
	 * Stores the project before building the GUI, because listeners created in initGUI read the
	 * field. Control states match the project only after the first call to
	 * updateVisibilityByProject.
	 */
	public MainDialog(Project moduLand)  {
		project = moduLand;
		initGUI();
	}
	
	/**
	 * Each braced block creates one component, adds it to the content pane, sets its text and its
	 * pixel bounds, and wires any listener.
	 */
	private void initGUI() {
		try {
			// Closing this window disposes it and leaves the host running. Window listeners,
			// including thisWindowClosing, are called first.
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// With no layout manager, every component sits exactly at its setBounds rectangle and
			// does not reflow when the window is resized.
			getContentPane().setLayout(null);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					thisWindowClosing(evt);
				}
			});
			{
				projectDirField = new JTextField();
				getContentPane().add(getProjectDirField());
				// Placeholder only; updateVisibilityByProject overwrites it with
				// project.projectDir.
				projectDirField.setText("Please open an existing project, or create a new one!");
				projectDirField.setBounds(112, 12, 565, 24);
			}
			{
				newProjectButton = new JButton();
				getContentPane().add(newProjectButton);
				newProjectButton.setText("new project");
				newProjectButton.setBounds(688, 12, 118, 24);
				newProjectButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			{
				openProjectButton = new JButton();
				getContentPane().add(openProjectButton);
				openProjectButton.setText("open project folder");
				openProjectButton.setBounds(817, 12, 154, 24);
				openProjectButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			{
				projectDirLabel = new JLabel();
				getContentPane().add(projectDirLabel);
				projectDirLabel.setText("Project folder:");
				projectDirLabel.setBounds(12, 15, 100, 17);
			}
			{
				networkInfoTableData = new NetworkInfoTableModel();
				// Gives the table one row before any project data is loaded.
				networkInfoTableData.setRowCount(1);
				networkInfoTable = new JTable();
				networkInfoTable.setModel(networkInfoTableData);
				JScrollPane scrollPane = new JScrollPane(networkInfoTable);
		        networkInfoTable.setFillsViewportHeight(true);
				scrollPane.setBounds(10, 65, 965, 200);
				
				// Narrow preferred widths for the short numeric columns; the column objects are
				// looked up by the model's index fields, so reordering model columns would change
				// which column shrinks.
				networkInfoTable.getColumnModel().getColumn(networkInfoTableData.col_level).setPreferredWidth(20);
				networkInfoTable.getColumnModel().getColumn(networkInfoTableData.col_elements).setPreferredWidth(30);
				networkInfoTable.getColumnModel().getColumn(networkInfoTableData.col_links).setPreferredWidth(30);
				networkInfoTable.getColumnModel().getColumn(networkInfoTableData.col_modules).setPreferredWidth(30);
				networkInfoTable.getColumnModel().getColumn(networkInfoTableData.col_merge).setPreferredWidth(20);
				
				// Single selection below means getSelectedRow in RowListener always names the one
				// chosen level.
				networkInfoTable.getSelectionModel().addListSelectionListener(new RowListener());
				networkInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
				networkInfoTable.setRowSelectionAllowed(true);
				networkInfoTable.setColumnSelectionAllowed(false);
				
		        networkInfoTable.addMouseListener(new MouseAdapter() {
					// Uses the clicked column, not just the row, so one click can both choose a
					// level and choose a metric.
					public void mouseClicked(MouseEvent evt) {
						int col = networkInfoTable.getSelectedColumn();
						// Columns 6 to 10 map to combo entries 0 to 4 by subtracting 6: a click in
						// column 8 selects index 2, "Betweenness centrality". The order of those
						// columns must match the combo's string order.
						if ((col>=6) && (col<=10)) {
							metricCombo.setSelectedIndex(col-6);
						}
						// Refreshes after the column-driven metric change so the metric controls
						// reflect the new combo choice for the current level.
						updateVisibilityByProject();
					}
		        });
				getContentPane().add(scrollPane);
			}
			{
				networkInfoLabel = new JLabel();
				getContentPane().add(networkInfoLabel);
				networkInfoLabel.setText("Network info:");
				networkInfoLabel.setBounds(12, 47, 95, 14);
			}
			{
				LevelOperationLabel = new JLabel();
				getContentPane().add(LevelOperationLabel);
				LevelOperationLabel.setText("Operation on the selected level:");
				LevelOperationLabel.setBounds(12, 279, 215, 17);
			}
			{
				runLabel = new JLabel();
				getContentPane().add(runLabel);
				runLabel.setText("Run the overlapping modularisation:");
				runLabel.setBounds(39, 306, 237, 17);
			}
			{
				runButton = new JButton();
				getContentPane().add(runButton);
				runButton.setText("run");
				runButton.setBounds(276, 305, 41, 20);
				runButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				// Enabled only when the level has a network and edges but no modules yet and
				// nothing is running.
				runButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						project.onRunModularisation();
					}
				});
			}
			{
				mergeLabel = new JLabel();
				getContentPane().add(mergeLabel);
				mergeLabel.setText("Merge the modules correlated more than the selected threshold: (0 < threshold <= 1) ");
				mergeLabel.setBounds(39, 332, 607, 17);
			}
			{
				mergeField = new JTextField();
				getContentPane().add(getMergeField());
				// Five characters are enough for thresholds such as "0.875"; "0.8755" would be
				// rejected while typing.
				mergeField.setDocument(new JTextFieldLimit(5));
				mergeField.setText("1.0");
				mergeField.setBounds(576, 331, 49, 20);
			}
			{
				mergeButton = new JButton();
				getContentPane().add(mergeButton);
				mergeButton.setText("merge");
				mergeButton.setBounds(633, 331, 52, 20);
				mergeButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				mergeButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// The -1 starting value never reaches onMerge, since both failure branches
						// return first.
						float newMerge = -1;
						try {
							// Float.parseFloat accepts surrounding whitespace and forms such as
							// "1e-1", so " 0.1 " and "1e-1" both parse to 0.1.
							newMerge = Float.parseFloat(mergeField.getText());
						} catch (NumberFormatException ne) {
							JOptionPane.showMessageDialog(null, "Error! Wrong threshold number. It has to be a float number between 0 and 1!", "Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						// 0 < threshold <= 1, as the label says; NaN fails the first test. A parse
						// failure and an out-of-range value show the same message and leave the
						// project unchanged.
						if (!(newMerge>0) || (newMerge>1)) {
							JOptionPane.showMessageDialog(null, "Error! Wrong threshold number. It has to be a float number between 0 and 1!", "Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						// Example: "0.75" parses to 0.75f, passes both tests and is handed to the
						// project; "1.5" and "0" never get here.
						project.onMerge(newMerge);
					}
				});
			}
			{
				showDiscreteLabel = new JLabel();
				getContentPane().add(showDiscreteLabel);
				showDiscreteLabel.setText("Export and show discrete module assignment:");
				showDiscreteLabel.setBounds(12, 438, 467, 17);
			}
			{
				showPajekButton = new JButton();
				getContentPane().add(showPajekButton);
				showPajekButton.setText("Pajek");
				showPajekButton.setBounds(239, 462, 67, 20);
				showPajekButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				showPajekButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// Calls the project's start hook and then its finish hook directly after
						// it, with no work between them.
						project.startSomething();
						project.finishedSomething();
					}
				});
			}
			{
				showExcelButton = new JButton();
				getContentPane().add(showExcelButton);
				showExcelButton.setText("Excel");
				showExcelButton.setBounds(315, 462, 67, 20);
				showExcelButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				showExcelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			{
				projectionLabel = new JLabel();
				getContentPane().add(projectionLabel);
				projectionLabel.setText("Project the module information to the original network:");
				projectionLabel.setBounds(39, 360, 366, 17);
			}
			{
				projectButton = new JButton();
				getContentPane().add(projectButton);
				projectButton.setText("create projection");
				projectButton.setBounds(404, 359, 141, 20);
				projectButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
			}
			{
				runMetricLabel = new JLabel();
				getContentPane().add(runMetricLabel);
				runMetricLabel.setText("Run metric calculation, save to txt:");
				runMetricLabel.setBounds(39, 389, 215, 21);
			}
			{
				// The order of these five names is relied on twice: switch cases 0 to 4 in
				// updateMetricFieldsByProject and the column-minus-6 mapping in the table's mouse
				// listener. Reordering them would pair controls with the wrong metric's flags.
				ComboBoxModel metricComboModel = 
						new DefaultComboBoxModel(
								new String[] { "Degree", "Linkland centrality", "Betweenness centrality", "Projected Overlap", "Projected Bridgeness" });
				metricCombo = new JComboBox();
				getContentPane().add(metricCombo);
				metricCombo.setModel(metricComboModel);
				metricCombo.setBounds(254, 389, 163, 20);
				// Changing the metric only refreshes the metric row, not the rest of the window.
				metricCombo.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						updateMetricFieldsByProject();
					}
				});
			}
			{
				convertMetricLabel = new JLabel();
				getContentPane().add(convertMetricLabel);
				convertMetricLabel.setText("convert txt to:");
				convertMetricLabel.setBounds(605, 391, 105, 17);
			}
			{
				metricCsvCheckBox = new JCheckBox();
				getContentPane().add(metricCsvCheckBox);
				metricCsvCheckBox.setText("csv");
				metricCsvCheckBox.setBounds(695, 391, 46, 17);
			}
			{
				metricXlsCheckBox = new JCheckBox();
				getContentPane().add(metricXlsCheckBox);
				metricXlsCheckBox.setText("xls");
				metricXlsCheckBox.setBounds(741, 391, 51, 17);
			}
			{
				runMetricButton = new JButton();
				getContentPane().add(runMetricButton);
				runMetricButton.setText("run calculation");
				runMetricButton.setBounds(429, 390, 133, 20);
				runMetricButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				runMetricButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			{
				actLevelDiscreteLabel = new JLabel();
				getContentPane().add(actLevelDiscreteLabel);
				actLevelDiscreteLabel.setText("on selected hierarchical level:");
				actLevelDiscreteLabel.setBounds(39, 463, 210, 17);
			}
			{
				projLevelDiscreteLabel = new JLabel();
				getContentPane().add(projLevelDiscreteLabel);
				projLevelDiscreteLabel.setText("projected to the original network:");
				projLevelDiscreteLabel.setBounds(493, 463, 217, 17);
			}
			{
				showTextButton = new JButton();
				getContentPane().add(showTextButton);
				showTextButton.setText("Notepad");
				showTextButton.setBounds(392, 462, 67, 20);
				showTextButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				showTextButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			{
				showProjPajekButton = new JButton();
				getContentPane().add(showProjPajekButton);
				showProjPajekButton.setText("Pajek");
				showProjPajekButton.setBounds(718, 462, 67, 20);
				showProjPajekButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				showProjPajekButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						project.startSomething();
						project.finishedSomething();
					}
				});
			}
			{
				showProjExcelButton = new JButton();
				getContentPane().add(showProjExcelButton);
				showProjExcelButton.setText("Excel");
				showProjExcelButton.setBounds(796, 462, 67, 20);
				showProjExcelButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				showProjExcelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			{
				showProjTextButton = new JButton();
				getContentPane().add(showProjTextButton);
				showProjTextButton.setText("Notepad");
				showProjTextButton.setBounds(874, 462, 67, 20);
				showProjTextButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				showProjTextButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			{
				showOverlappingInfoLabel = new JLabel();
				getContentPane().add(showOverlappingInfoLabel);
				showOverlappingInfoLabel.setText("Overlapping module assignment:");
				showOverlappingInfoLabel.setBounds(12, 501, 251, 17);
			}
			{
				actLevelOverlappingLabel = new JLabel();
				getContentPane().add(actLevelOverlappingLabel);
				actLevelOverlappingLabel.setText("on selected hierarchial level:");
				actLevelOverlappingLabel.setBounds(39, 525, 225, 17);
			}
			{
				projLevelOverlappingLabel = new JLabel();
				getContentPane().add(projLevelOverlappingLabel);
				projLevelOverlappingLabel.setText("projected to the original Network:");
				projLevelOverlappingLabel.setBounds(493, 522, 257, 17);
			}
			{
				exportOverlapTextButton = new JButton();
				getContentPane().add(exportOverlapTextButton);
				exportOverlapTextButton.setText("export");
				exportOverlapTextButton.setBounds(239, 524, 61, 20);
				exportOverlapTextButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				exportOverlapTextButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// false targets the selected hierarchical level; the refresh afterwards
						// lets the export button turn itself off once both overlap outputs exist
						// for that level.
						Programs.runModuleOverlapTxt(project, false);
						updateVisibilityByProject();
					}
				});
			}
			{
				moduleInfoLabel = new JLabel();
				getContentPane().add(moduleInfoLabel);
				moduleInfoLabel.setText("Export and show detailed level information in xls (module size, module centers, etc):");
				moduleInfoLabel.setBounds(12, 573, 541, 17);
			}
			{
				actLevelModuleInfoButton = new JButton();
				getContentPane().add(actLevelModuleInfoButton);
				actLevelModuleInfoButton.setText("selected level info");
				actLevelModuleInfoButton.setBounds(571, 572, 156, 20);
				actLevelModuleInfoButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				actLevelModuleInfoButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// Only runs while the level's levelInfoCsv flag is false; once set,
						// clicking does nothing.
						if (!(project.actLevel.levelInfoCsv))
							Programs.runLevelInfo(project, false);
					}
				});
			}
			{
				projLevelModuleInfoButton = new JButton();
				getContentPane().add(projLevelModuleInfoButton);
				projLevelModuleInfoButton.setText("projected info");
				projLevelModuleInfoButton.setBounds(759, 572, 156, 20);
				projLevelModuleInfoButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				projLevelModuleInfoButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// Same check for the projected output, using levelInfoCsv_proj and passing
						// true to runLevelInfo.
						if (!(project.actLevel.levelInfoCsv_proj))
							Programs.runLevelInfo(project, true);
					}
				});
			}
			{
				exportProjOverlapTextButton = new JButton();
				getContentPane().add(exportProjOverlapTextButton);
				exportProjOverlapTextButton.setText("export");
				exportProjOverlapTextButton.setBounds(719, 521, 67, 20);
				exportProjOverlapTextButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				exportProjOverlapTextButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// true targets the projection onto the original network, the counterpart
						// of the false call in the selected-level export above.
						Programs.runModuleOverlapTxt(project, true);
						updateVisibilityByProject();
					}
				});
			}
			{
				mergeDiagramButton = new JButton();
				getContentPane().add(mergeDiagramButton);
				mergeDiagramButton.setText("correlation histogram");
				mergeDiagramButton.setBounds(707, 331, 162, 20);
				mergeDiagramButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			
			{
				convertMetricButton = new JButton();
				getContentPane().add(convertMetricButton);
				convertMetricButton.setText("convert");
				convertMetricButton.setBounds(797, 390, 83, 20);
				convertMetricButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
				convertMetricButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			{
				deleteLevelButton = new JButton();
				getContentPane().add(deleteLevelButton);
				deleteLevelButton.setText("delete level");
				deleteLevelButton.setBounds(354, 305, 105, 20);
				deleteLevelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// Only refreshes the control states from the project.
						updateVisibilityByProject();
					}
				});
			}
			{
				showOverlapModules = new JButton();
				getContentPane().add(showOverlapModules);
				showOverlapModules.setText("full");
				showOverlapModules.setBounds(312, 524, 51, 20);
				showOverlapModules.setMargin(new java.awt.Insets(1, 1, 1, 1));
				showOverlapModules.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			{
				showOverlapModulesProj = new JButton();
				getContentPane().add(showOverlapModulesProj);
				showOverlapModulesProj.setText("full");
				showOverlapModulesProj.setBounds(797, 521, 53, 20);
				showOverlapModulesProj.setMargin(new java.awt.Insets(1, 1, 1, 1));
				showOverlapModulesProj.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			{
				jButton_overlappingNodeInfo = new JButton();
				getContentPane().add(jButton_overlappingNodeInfo);
				jButton_overlappingNodeInfo.setText("node info");
				jButton_overlappingNodeInfo.setBounds(374, 524, 90, 20);
				jButton_overlappingNodeInfo.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			{
				jButton_overlappingNodeInfo_proj = new JButton();
				getContentPane().add(jButton_overlappingNodeInfo_proj);
				jButton_overlappingNodeInfo_proj.setText("node info");
				jButton_overlappingNodeInfo_proj.setBounds(869, 521, 88, 20);
				jButton_overlappingNodeInfo_proj.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
			}
			

			this.setTitle("ModuLand");
			// pack sizes the frame first; setSize afterwards wins, giving a fixed 1000 by 640
			// window. With the null layout, pack has no layout to size from.
			pack();
			this.setSize(1000, 640);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Used by initGUI to add the field to the content pane.
	 */
	public JTextField getProjectDirField() {
		return projectDirField;
	}
			
	private void thisWindowClosing(WindowEvent evt) {
	}
	
	public JTextField getMergeField() {
		return mergeField;
	}
	
    /**
     * Works in two passes. First, defaults are set from level.projection and the run flag. Then
     * the selected metric's case overrides them. Cases 0 to 2 are gated by level.merge and cases 3
     * to 4 by level.projection. Within a case, the run button is enabled only while the metric's
     * txt output is missing, and the convert button and format boxes only once it exists, so the
     * two groups are never enabled together. Example: degree with txt_ok true, merge true and no
     * run disables run, enables convert and ticks xls if xls_ok.
     */
    public void updateMetricFieldsByProject() {
        Level level = project.actLevel;
        // A running job disables every action in this row except the metric combo.
        boolean run = project.runInProgress;

        runMetricLabel.setEnabled(true);
        runMetricButton.setEnabled(level.projection && !run);
        // The combo is gated only by merge, so the user can still switch metrics while a job runs.
        metricCombo.setEnabled(level.merge);
        convertMetricLabel.setEnabled(true);
        metricXlsCheckBox.setEnabled(level.projection && !run);
        metricCsvCheckBox.setEnabled(level.projection && !run);
        convertMetricButton.setEnabled(level.projection && !run);
        // Both boxes are cleared before the switch so a tick shown for the previous metric does
        // not carry over; if no entry is selected (index -1), the default branch leaves them
        // cleared.
        metricXlsCheckBox.setSelected(false);
        metricCsvCheckBox.setSelected(false);
        int selectedMetric = metricCombo.getSelectedIndex();

        switch (selectedMetric) {
        case 0:    //degree
            metricXlsCheckBox.setEnabled(level.degree.txt_ok  && level.merge && !run);
            metricXlsCheckBox.setSelected(level.degree.xls_ok && level.merge );
            metricCsvCheckBox.setEnabled(level.degree.txt_ok && level.merge && !run);
            metricCsvCheckBox.setSelected(level.degree.csv_ok && level.merge);
            convertMetricButton.setEnabled(level.degree.txt_ok && level.merge && !run);
            runMetricButton.setEnabled(!level.degree.txt_ok  && level.merge && !run );
            break;
        case 1:     //linkland
            metricXlsCheckBox.setEnabled(level.linkland.txt_ok  && level.merge && !run);
            metricXlsCheckBox.setSelected(level.linkland.xls_ok && level.merge );
            metricCsvCheckBox.setEnabled(level.linkland.txt_ok && level.merge && !run);
            metricCsvCheckBox.setSelected(level.linkland.csv_ok && level.merge);
            convertMetricButton.setEnabled(level.linkland.txt_ok && level.merge && !run);
            runMetricButton.setEnabled(!level.linkland.txt_ok  && level.merge && !run );
            break;
        case 2:    //betweenness
            metricXlsCheckBox.setEnabled(level.bc.txt_ok  && level.merge && !run);
            metricXlsCheckBox.setSelected(level.bc.xls_ok && level.merge );
            metricCsvCheckBox.setEnabled(level.bc.txt_ok && level.merge && !run);
            metricCsvCheckBox.setSelected(level.bc.csv_ok && level.merge);
            convertMetricButton.setEnabled(level.bc.txt_ok && level.merge && !run);
            runMetricButton.setEnabled(!level.bc.txt_ok  && level.merge && !run );
            break;
        case 3:      //overlap
            metricXlsCheckBox.setEnabled(level.overlap.txt_ok  && level.projection && !run);
            metricXlsCheckBox.setSelected(level.overlap.xls_ok && level.projection);
            metricCsvCheckBox.setEnabled(level.overlap.txt_ok && level.projection && !run);
            metricCsvCheckBox.setSelected(level.overlap.csv_ok && level.projection);
            convertMetricButton.setEnabled(level.overlap.txt_ok && level.projection && !run);
            runMetricButton.setEnabled(!level.overlap.txt_ok  && level.projection && !run);
            break;
        case 4:       //bridgeness
            metricXlsCheckBox.setEnabled(level.bridgeness.txt_ok  && level.projection && !run);
            metricXlsCheckBox.setSelected(level.bridgeness.xls_ok && level.projection);
            metricCsvCheckBox.setEnabled(level.bridgeness.txt_ok && level.projection && !run);
            metricCsvCheckBox.setSelected(level.bridgeness.csv_ok && level.projection);
            convertMetricButton.setEnabled(level.bridgeness.txt_ok && level.projection && !run);
            runMetricButton.setEnabled(!level.bridgeness.txt_ok  && level.projection && !run);
            break;
        default:
        	break;
        }
    }
	
    /**
     * Refreshes the whole window from project.actLevel and runInProgress. Metric controls come
     * first; then the table is refilled and its selection restored; then each action is gated on
     * the level flags it needs, usually together with "not running".
     */
    public void updateVisibilityByProject() {
        updateMetricFieldsByProject();
        Level level = project.actLevel;
        boolean run = project.runInProgress;

        newProjectButton.setEnabled(!run);
        openProjectButton.setEnabled(!run);
        // Refills the table before reselecting, so the selection applies to the current rows.
        networkInfoTableData.updateValuesByProject(project);
        // The row index is taken to equal levelId, matching RowListener, which maps a row straight
        // to project.levels.get(row). If this call changes the selection, RowListener fires and
        // runs this method once more.
        networkInfoTable.getSelectionModel().setSelectionInterval(project.actLevel.levelId, project.actLevel.levelId);
        // Disabling the table during a run stops the user from switching levels mid-job.
        networkInfoTable.setEnabled(!run);
        projectDirField.setText(project.projectDir);
        LevelOperationLabel.setEnabled(true);
        runLabel.setEnabled(true);
        // Example: network true, modules false, edgeNum 120 and no run enables run; any level that
        // already has modules or has zero edges does not.
        runButton.setEnabled(level.network && !level.modules && level.edgeNum>0 && !run);
        
        deleteLevelButton.setEnabled(level.modules && !run);
        mergeButton.setEnabled(level.modules && !run);
        mergeDiagramButton.setEnabled(level.modules && !run);
        mergeField.setEnabled(true);
        //only show the merged th value corresponds to the actual level
        mergeField.setText(""+level.getMergeThreshold());
        mergeLabel.setEnabled(true);
        // Projection is offered only after a merge and only until a projection exists.
        projectButton.setEnabled(level.merge && !run && !level.projection);
        projectionLabel.setEnabled(true);
        moduleInfoLabel.setEnabled(true);
        projLevelModuleInfoButton.setEnabled(level.projection && !run);
        actLevelModuleInfoButton.setEnabled(level.modules && !run);
        projLevelDiscreteLabel.setEnabled(true);
        actLevelDiscreteLabel.setEnabled(true);
        showProjTextButton.setEnabled(level.moduleClu_proj && !run);
        showProjExcelButton.setEnabled(level.moduleClu_proj && !run);
        showProjPajekButton.setEnabled(level.moduleClu_proj && !run);
        showTextButton.setEnabled(level.moduleClu && !run);
        showExcelButton.setEnabled(level.moduleClu && !run);
        showPajekButton.setEnabled(level.moduleClu && !run);
        showDiscreteLabel.setEnabled(true);
        showOverlappingInfoLabel.setEnabled(true);
        showOverlapModules.setEnabled(level.moduleOverTxt && !run);
        jButton_overlappingNodeInfo.setEnabled(level.moduleOverCsvNodeinfo && !run);
        jButton_overlappingNodeInfo_proj.setEnabled(level.moduleOverCsvNodeinfo_proj && !run);
        // Enabled while either overlap output is missing: moduleOverTxt true and
        // moduleOverCsvNodeinfo false keeps export on, and both true turns it off.
        exportOverlapTextButton.setEnabled(level.modules && (!level.moduleOverTxt || !level.moduleOverCsvNodeinfo) && !run);
        showOverlapModulesProj.setEnabled(level.moduleOverTxt_proj && !run);
        // Projected counterpart of the rule above, gated by projection instead of modules.
        exportProjOverlapTextButton.setEnabled(level.projection && (!level.moduleOverTxt_proj || !level.moduleOverCsvNodeinfo_proj) && !run);
        projLevelOverlappingLabel.setEnabled(true);
        actLevelOverlappingLabel.setEnabled(true);
    }
	
	/**
	 * Turns a table row choice into the project's current level and refreshes the window.
	 */
	private class RowListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			// Skips the intermediate events of a drag or key-held selection, so only the settled
			// choice triggers a refresh.
			if (event.getValueIsAdjusting()) {
				return;
			}
			int selectedRow = networkInfoTable.getSelectedRow();
			// no row selected (e.g. selection cleared)
			if (selectedRow < 0) {
				return;
			}
			// Row index doubles as the index into project.levels, so table rows must stay in the
			// same order as that list.
			project.actLevel = project.levels.get(selectedRow);
			updateVisibilityByProject();
		}
	}
	
}
