/*
 * Builds and runs a non-modal Swing dialog for working through the hierarchical levels of a
 * Project: a table of levels on top, four tabs of actions below, and a status line with a progress
 * bar at the bottom. Selecting a table row sets project.actLevel, and every button handler reads
 * that field, so the selected level is the one piece of state all parts share. Handlers compute
 * nothing themselves; they forward to Project or Programs. The public methods let callers drive
 * the status line and the progress bar, and updateVisibilityByProject rebuilds every enabled flag
 * and label from the project's current state.
 */
package hu.melnozo.moduland.cytoscape.internal.dialogs;

import hu.melnozo.moduland.cytoscape.internal.Level;
import hu.melnozo.moduland.cytoscape.internal.Programs;
import hu.melnozo.moduland.cytoscape.internal.Project;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class generates the content of the main ModuLand dialog. The GUI is very
 * large and complicated, so after the NETBEANS GUI generation we have to
 * tweak the appearance of subparts programmatically.
 * 
 */
public class ModuLandDialog extends javax.swing.JDialog {	
    /**
     * The single Project this dialog works on. RowListener rewrites its actLevel field, and the
     * handlers read it, so the row last selected in the table decides which level's files and
     * metrics a button acts on.
     */
    private Project project;
    /**
     * Model behind networkInfoTable. It is created in the constructor before initComponents so the
     * table can be bound to it there, and updateVisibilityByProject refreshes its contents from
     * the project.
     */
    private NetworkInfoTableModel networkInfoTableData;
    /**
     * The default font and color of runLabel. initComponents_my captures them so clearRunLabel can
     * restore them after setRunLabel has switched to the highlighted pair. Until initComponents_my
     * has run, all four style fields are null.
     */
    private Font basicFont;
    private Color basicColor;
    /**
     * A bold copy of the default font at the same size, paired with pure blue (0,0,255), so the
     * text of a running calculation stands out from the idle message.
     */
    private Font highlightedFont;
    private Color highlightedColor;
    /** Creates new form ModuLandDialog.
     * @param parent the parent frame. 
     */
    public ModuLandDialog(java.awt.Frame parent, Project project) {
        // Passing false makes the dialog non-modal. Showing it does not block the caller, and the
        // user can keep using the parent frame while the dialog is open.
        super(parent, false);
        this.project = project;
        this.setTitle("ModuLand - " + project.projectName);
        this.networkInfoTableData = new NetworkInfoTableModel();

        // The model gets one row before the table is built, so the table shows a row even before
        // updateVisibilityByProject has filled it from the project.
        networkInfoTableData.setRowCount(1);

        // The order matters. initComponents creates every component field, and initComponents_my
        // then adds listeners to them and reads runLabel's font. Swapping the two calls would
        // dereference fields that are still null.
        initComponents();

        initComponents_my();
    }
    
    /**
     * Shows a status message in bold blue. It relies on the highlighted font and color captured in
     * initComponents_my, so it only works once the constructor has finished. clearRunLabel undoes
     * it.
     */
    public void setRunLabel(String label) {
        runLabel.setText(label);
        runLabel.setFont(highlightedFont);
        runLabel.setForeground(highlightedColor);
    }
    
    /**
     * Restores the idle message and the captured default style. It also turns off indeterminate
     * mode so the bar stops animating. The bar's last maximum and value stay as they were.
     */
    public void clearRunLabel() {
        runLabel.setText("No calculation is running.");
        setIndeterminateProgressBar(false);
        runLabel.setFont(basicFont);
        runLabel.setForeground(basicColor);
    }
    
    /**
     * The maximum is set before the value because the bar's range model clamps any value into its
     * current range. For example, with an old maximum of 100, setting 300 first would store 100,
     * and raising the maximum to 500 afterwards would leave the bar at 20% instead of 60%.
     */
    public void updateProgressBar(int max, int value) {
        runProgressBar.setEnabled(true);
        runProgressBar.setMaximum(max);
        runProgressBar.setValue(value);
        runProgressBar.repaint();
    }
    
    /**
     * Switches between an animated bar of unknown length and the determinate mode that
     * updateProgressBar uses. Both methods enable the bar first so it is always drawn as active.
     */
    public void setIndeterminateProgressBar(boolean indeterminate) {
        runProgressBar.setEnabled(true);
        runProgressBar.setIndeterminate(indeterminate);
        runProgressBar.repaint();
    }
    
    /**
     * Adds the behavior the layout code does not: the table selection and click handling, the run
     * button, and the initial histogram and checkbox values. It must run after initComponents and
     * before setRunLabel or clearRunLabel is called, because those two depend on the fonts
     * captured here.
     */
    private void initComponents_my() {
        // With SINGLE_SELECTION, at most one row is selected at a time, so getSelectedRow in
        // RowListener always names exactly one level.
        networkInfoTable.getSelectionModel().addListSelectionListener(new RowListener());
        networkInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        networkInfoTable.setRowSelectionAllowed(true);
        networkInfoTable.setColumnSelectionAllowed(false);
        // A click refreshes the whole dialog even when the selection did not change, so clicking
        // the row that is already selected still re-reads the project and re-attaches the
        // histogram. Actual selection changes are handled by RowListener.
        networkInfoTable.addMouseListener( new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                updateVisibilityByProject();
                updateHistogram();
            }
        });
        
        // --- progress bar related inits ---
        basicFont = runLabel.getFont();
        basicColor = runLabel.getForeground();
        highlightedFont = new Font(basicFont.getName(), Font.BOLD, basicFont.getSize());
        highlightedColor = new Color(0,0,255);
        
         // --- set default values ---
        runButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The checkbox states are copied into the current level just before the run
                // starts, so the run uses what the user sees. updateVisibilityByProject copies the
                // same two values the other way whenever the dialog is refreshed.
                project.actLevel.useEdgeweight = edgeWeightHeapMethodCheckBox.isSelected();
                project.actLevel.newLevelOptimization = dropWeakLinksCheckBox.isSelected();
                project.onRunModularisation();
            }
        });

        // The panel is emptied first because its line-axis BoxLayout would otherwise place the
        // newly added histogram beside any old one. This way only the current level's histogram is
        // shown.
        histogramPanel.removeAll();
        histogramPanel.add(project.actLevel.histogram);

        // Edge coloring starts unchecked every time a dialog is created. The two run options start
        // from the values stored on the current level.
        isEdgeColored.setSelected(false);
        edgeWeightHeapMethodCheckBox.setSelected(project.actLevel.useEdgeweight);
        dropWeakLinksCheckBox.setSelected(project.actLevel.newLevelOptimization);
    }

    /**
     * This method updates view of the histogram on the MergePanel according to
     * the currently selected hierarchical level of the project.
     */
    public void updateHistogram() {
        // Swaps in the histogram of whichever level is current. validate then makes the panel lay
        // out its new child; without it, the added histogram would wait for some later layout pass
        // before it appeared at its proper size.
        histogramPanel.removeAll();
        histogramPanel.add(project.actLevel.histogram);
        project.actLevel.histogram.repaint();
        histogramPanel.validate();
        networkInfoTable.validate();
    }

    /**
     * Turns a table selection into a change of the project's current level. The selected row index
     * is used directly as an index into project.levels, and updateVisibilityByProject later
     * selects the row numbered actLevel.levelId. Row order, list order and level ids are therefore
     * expected to coincide: row 2 is levels.get(2), whose levelId is 2.
     */
    private class RowListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent event) {
            // While the user drags across rows, the selection model sends adjusting events.
            // Skipping them means the level is switched only once, when the selection settles.
            if (event.getValueIsAdjusting()) {
                return;
            }

            project.actLevel = project.levels.get(
                networkInfoTable.getSelectedRow()
            );
            
            // replace the histogram
            histogramPanel.removeAll();
            histogramPanel.add(project.actLevel.histogram);
            histogramPanel.validate();
            
            // Refreshes the whole dialog for the new level. The refresh re-selects the same row,
            // which leaves the selection unchanged, so no further selection event comes back into
            // this listener.
            updateVisibilityByProject();
        }
    }

    /**
    *  This method contains code generated by NetBeans Form Editor.
    */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every component is created before any of them is configured, because the layout steps
        // below add components to panels created here. The layout is then built top-down: the
        // split pane holding the level table, then the four tabs, then the progress area.
        jSplitPane1 = new JSplitPane();
        tablePanel = new JPanel();
        tableLabel = new JLabel();
        networkInfoTableScroll = new JScrollPane();
        networkInfoTable = new JTable();
        tabPanel = new JPanel();
        jPanel4 = new JPanel();
        moduLandTabs = new JTabbedPane();
        runningPanel = new JPanel();
        runButton = new JButton();
        deleteButton = new JButton();
        openProjectFolderButton = new JButton();
        rmLabel4 = new JLabel();
        selectedLevelInfo = new JButton();
        projectedLevelInfo = new JButton();
        weight_change = new JButton();
        edgeWeightHeapMethodCheckBox = new JCheckBox();
        dropWeakLinksCheckBox = new JCheckBox();
        helpNewLevelOptimizationButton = new JButton();
        helpHeapMethodButton = new JButton();
        additionalParameterLabel = new JLabel();
        button_comment = new JButton();
        mergePanel = new JPanel();
        histogramPanel = new JPanel();
        correlationLabel = new JLabel();
        showCorButton = new JButton();
        rmLabel5 = new JLabel();
        thresholdLabel = new JLabel();
        mergeTextField = new JTextField();
        mergeButton = new JButton();
        helpCorrelationButton = new JButton();
        moduleAssignementPanel = new JPanel();
        maLabel1 = new JLabel();
        maLabel2 = new JLabel();
        maLabel3 = new JLabel();
        maLabel4 = new JLabel();
        maLabel5 = new JLabel();
        maLabel6 = new JLabel();
        discreteSelectedShow = new JButton();
        discreteSelectedExport = new JButton();
        discreteProjectedShow = new JButton();
        discreteProjectedExport = new JButton();
        overlappingSelectedShow = new JButton();
        overlappingSelectedExport = new JButton();
        overlappingSelectedNodeInfo = new JButton();
        overlappingProjectedShow = new JButton();
        overlappingProjectedExport = new JButton();
        overlappingProjectedNodeInfo = new JButton();
        jLabel0 = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        isEdgeColored = new JCheckBox();
        measurementPanel = new JPanel();
        mLabel1 = new JLabel();
        mLabel2 = new JLabel();
        mLabel3 = new JLabel();
        mLabel4 = new JLabel();
        mLabel5 = new JLabel();
        mLabel6 = new JLabel();
        degreeCalc = new JButton();
        degreeShow = new JButton();
        degreeExport = new JButton();
        centralityCalc = new JButton();
        centralityShow = new JButton();
        centralityExport = new JButton();
        bcCalc = new JButton();
        bcShow = new JButton();
        bcExport = new JButton();
        overlapCalc = new JButton();
        overlapShow = new JButton();
        overlapExport = new JButton();
        bridgenesCalc = new JButton();
        bridgenesShow = new JButton();
        bridgenesExport = new JButton();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        progressPanel = new JPanel();
        runLabel = new JLabel();
        progressBarPanel = new JPanel();
        runProgressBar = new JProgressBar();

        // Closing the window disposes the dialog instead of hiding it. The minimum size stops the
        // tab contents, which ask for at least 520 by 350 pixels, from being squeezed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(580, 453));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jSplitPane1.setBorder(null);
        // The split is vertical. The level table on top starts 120 pixels tall with a 3-pixel
        // divider. A resize weight of 0.4 gives the table 40% of any extra height, so 100 extra
        // pixels add 40 to the table and 60 to the tabs.
        jSplitPane1.setDividerLocation(120);
        jSplitPane1.setDividerSize(3);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.4);
        jSplitPane1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jSplitPane1.setPreferredSize(new Dimension(568, 404));

        tablePanel.setLayout(new java.awt.GridBagLayout());

        tableLabel.setHorizontalAlignment(SwingConstants.LEFT);
        tableLabel.setText("Module hierarchy overview:");
        tableLabel.setVerticalAlignment(SwingConstants.NORTH);
        // Each cell gets a fresh GridBagConstraints, so settings from one cell never leak into the
        // next. Fields left unset keep their defaults; here gridy stays RELATIVE, which puts the
        // label in the first row.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        tablePanel.add(tableLabel, gridBagConstraints);

        networkInfoTable.setBorder(BorderFactory.createCompoundBorder());
        networkInfoTable.setModel(networkInfoTableData);
        networkInfoTable.setToolTipText("Network module hierarchy overview");
        // The table is stretched to the scroll pane's full height, so clicks below the last row
        // still land on the table and reach its mouse listener.
        networkInfoTable.setFillsViewportHeight(true);        
        networkInfoTableScroll.setViewportView(networkInfoTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The scroll pane is the only weighted, fully filled cell in tablePanel. It therefore
        // takes all the spare space, and the label above it keeps its natural size.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        tablePanel.add(networkInfoTableScroll, gridBagConstraints);

        jSplitPane1.setLeftComponent(tablePanel);

        tabPanel.setMinimumSize(new Dimension(520, 300));
        tabPanel.setPreferredSize(new Dimension(565, 344));
        tabPanel.setLayout(new java.awt.GridBagLayout());

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        moduLandTabs.setMinimumSize(new Dimension(520, 350));
        moduLandTabs.setPreferredSize(new Dimension(600, 400));

        // The Running tab uses this grid. Row 0 holds run, open project folder, change weight and
        // clean in columns 0 to 3. Rows 1, 3 and 4 hold the parameter label and the two option
        // checkboxes, each spanning three columns, with a help button in column 3. Row 5 holds the
        // report caption, and row 6 holds the two report buttons and the comment button. Row 2 is
        // left empty.
        runningPanel.setLayout(new java.awt.GridBagLayout());

        runButton.setText("run");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        runningPanel.add(runButton, gridBagConstraints);

        deleteButton.setText("clean");
        // Like every button below, this listener only forwards to a private handler method further
        // down. Behavior changes belong in the handler, not in the listener.
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
        runningPanel.add(deleteButton, gridBagConstraints);

        openProjectFolderButton.setText("open project folder");
        openProjectFolderButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openProjectFolderButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        runningPanel.add(openProjectFolderButton, gridBagConstraints);

        rmLabel4.setText("<html>Detailed reports about the modules identified on this level (module sizes, module centers, etc.):</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        runningPanel.add(rmLabel4, gridBagConstraints);

        // Non-breaking spaces with a single br tag make this button break its text in exactly one
        // place, giving a fixed two-line label. updateVisibilityByProject later replaces this text
        // with an open or export wording wrapped in a font color.
        selectedLevelInfo.setText("<html>export&nbsp;module&nbsp;report<br/>on&nbsp;the&nbsp;selected&nbsp;level</html>"); // NOI18N
        selectedLevelInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectedLevelInfoActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(3, 10, 5, 5);
        runningPanel.add(selectedLevelInfo, gridBagConstraints);

        projectedLevelInfo.setText("<html>export&nbsp;module&nbsp;report<br/>on&nbsp;the&nbsp;original&nbsp;network</html>"); // NOI18N
        projectedLevelInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                projectedLevelInfoActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 5, 0);
        runningPanel.add(projectedLevelInfo, gridBagConstraints);

        weight_change.setText("change weight");
        weight_change.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                weight_changeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        runningPanel.add(weight_change, gridBagConstraints);

        edgeWeightHeapMethodCheckBox.setText("Use the weights for module assignment instead of LinkLand centrality calculation.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.weighty = 0.05;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        // Both checkbox rows have weighty 0.05, while rows 0, 5 and 6 have 0.1. A row takes the
        // largest weight among its cells, so each checkbox row gets half the share of spare height
        // that those rows get.
        runningPanel.add(edgeWeightHeapMethodCheckBox, gridBagConstraints);

        dropWeakLinksCheckBox.setText("Reduce the number of links on higher level.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.weighty = 0.05;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        runningPanel.add(dropWeakLinksCheckBox, gridBagConstraints);

        helpNewLevelOptimizationButton.setText("help");
        helpNewLevelOptimizationButton.addActionListener(new java.awt.event.ActionListener() {                
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpNewLevelOptimizationButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        runningPanel.add(helpNewLevelOptimizationButton, gridBagConstraints);

        helpHeapMethodButton.setText("help");
        helpHeapMethodButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpHeapMethodButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        runningPanel.add(helpHeapMethodButton, gridBagConstraints);

        additionalParameterLabel.setText("Additional parameters for running the ModuLand method on the current level:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 0);
        runningPanel.add(additionalParameterLabel, gridBagConstraints);

        // The comment button sits in column 3 of row 6, under the two help buttons and beside the
        // report buttons.
        button_comment.setText("<html>Send&nbsp;comment<br/>or&nbsp;bug&nbsp;report</html>"); // NOI18N
        button_comment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button_commentActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        runningPanel.add(button_comment, gridBagConstraints);

        // The order of the addTab calls fixes the tab order: Running ModuLand, Merge modules,
        // Module assignment, Measures.
        moduLandTabs.addTab("Running ModuLand", runningPanel); // NOI18N

        mergePanel.setLayout(new java.awt.GridBagLayout());

        // This panel holds one histogram at a time inside a black border. ipady adds 100 pixels to
        // the cell's minimum height, and fill BOTH with weights of 0.5 let it take most of the
        // tab's spare space.
        histogramPanel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        histogramPanel.setPreferredSize(new java.awt.Dimension(180, 100));
        histogramPanel.setLayout(new javax.swing.BoxLayout(histogramPanel, javax.swing.BoxLayout.LINE_AXIS));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipady = 100;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        mergePanel.add(histogramPanel, gridBagConstraints);

        // The Merge tab uses this grid. Row 0 holds the caption and a help button in column 2.
        // Rows 1 to 4 hold the histogram across three columns. Row 5 holds the matrix caption and
        // show csv, and row 6 holds the threshold label, the text field and Merge.
        correlationLabel.setText("Correlation of module pairs:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        mergePanel.add(correlationLabel, gridBagConstraints);

        showCorButton.setText("show csv");
        showCorButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showCorButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 5);
        mergePanel.add(showCorButton, gridBagConstraints);

        rmLabel5.setText("<html>Show correlation matrix of original modularization:</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 10, 0, 0);
        mergePanel.add(rmLabel5, gridBagConstraints);

        thresholdLabel.setText("Threshold:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 10, 0, 0);
        mergePanel.add(thresholdLabel, gridBagConstraints);

        // The field starts at 1.0, which the help text on this tab describes as merging no
        // modules. ipadx makes the small field 25 pixels wider so a few digits fit.
        mergeTextField.setText("1.0");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 25;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 8, 0, 0);
        mergePanel.add(mergeTextField, gridBagConstraints);

        mergeButton.setText("Merge");
        mergeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mergeButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 5);
        mergePanel.add(mergeButton, gridBagConstraints);

        helpCorrelationButton.setText("help");
        helpCorrelationButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpCorrelationButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        mergePanel.add(helpCorrelationButton, gridBagConstraints);

        moduLandTabs.addTab("Merge modules", mergePanel); // NOI18N

        // The Module assignment tab uses this grid. Rows 1 to 3 hold the discrete buttons and rows
        // 5 to 7 the overlapping ones. Columns 2, 4 and 6 hold show, export and node info. Row 8
        // holds the edge-color checkbox across seven columns, and text-free labels act as spacers.
        moduleAssignementPanel.setLayout(new java.awt.GridBagLayout());

        maLabel1.setText("Discrete module assignment:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        moduleAssignementPanel.add(maLabel1, gridBagConstraints);

        maLabel2.setText("Overlapping module assignment:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 10, 0, 0);
        moduleAssignementPanel.add(maLabel2, gridBagConstraints);

        maLabel3.setText("on selected hierarchical level:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
        moduleAssignementPanel.add(maLabel3, gridBagConstraints);

        maLabel4.setText("on selected hierarchical level:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
        moduleAssignementPanel.add(maLabel4, gridBagConstraints);

        maLabel5.setText("projected to the original network:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
        moduleAssignementPanel.add(maLabel5, gridBagConstraints);

        maLabel6.setText("projected to the original network:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
        moduleAssignementPanel.add(maLabel6, gridBagConstraints);

        discreteSelectedShow.setText("show");
        discreteSelectedShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discreteSelectedShowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        moduleAssignementPanel.add(discreteSelectedShow, gridBagConstraints);

        discreteSelectedExport.setText("export csv");
        discreteSelectedExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discreteSelectedExportActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        moduleAssignementPanel.add(discreteSelectedExport, gridBagConstraints);

        discreteProjectedShow.setText("show");
        discreteProjectedShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discreteProjectedShowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        moduleAssignementPanel.add(discreteProjectedShow, gridBagConstraints);

        discreteProjectedExport.setText("export csv");
        discreteProjectedExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discreteProjectedExportActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        moduleAssignementPanel.add(discreteProjectedExport, gridBagConstraints);

        overlappingSelectedShow.setText("show");
        overlappingSelectedShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlappingSelectedShowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        moduleAssignementPanel.add(overlappingSelectedShow, gridBagConstraints);

        overlappingSelectedExport.setText("export");
        overlappingSelectedExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlappingSelectedExportActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        moduleAssignementPanel.add(overlappingSelectedExport, gridBagConstraints);

        overlappingSelectedNodeInfo.setText("open node info csv");
        overlappingSelectedNodeInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlappingSelectedNodeInfoActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 15);
        moduleAssignementPanel.add(overlappingSelectedNodeInfo, gridBagConstraints);

        overlappingProjectedShow.setText("show");
        overlappingProjectedShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlappingProjectedShowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        moduleAssignementPanel.add(overlappingProjectedShow, gridBagConstraints);

        overlappingProjectedExport.setText("export");
        overlappingProjectedExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlappingProjectedExportActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 7;
        moduleAssignementPanel.add(overlappingProjectedExport, gridBagConstraints);

        overlappingProjectedNodeInfo.setText("open node info csv");
        overlappingProjectedNodeInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlappingProjectedNodeInfoActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 14);
        moduleAssignementPanel.add(overlappingProjectedNodeInfo, gridBagConstraints);

        // jLabel0 has no text and its grid position is left at the RELATIVE defaults. Only its
        // vertical fill and weight of 0.3 matter: together they add stretchable height to the
        // grid.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 0.3;
        moduleAssignementPanel.add(jLabel0, gridBagConstraints);

        // The text-free labels in columns 1, 3 and 5 of row 4 carry the horizontal weights. Spare
        // width therefore goes into the gaps between the caption column and the show, export and
        // node-info columns rather than into the buttons. jLabel2 in row 9 has the largest
        // vertical weight and takes most of the spare height at the bottom.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        moduleAssignementPanel.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 0.5;
        moduleAssignementPanel.add(jLabel2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        moduleAssignementPanel.add(jLabel3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        moduleAssignementPanel.add(jLabel4, gridBagConstraints);

        // Only the two overlapping show handlers read this box. The discrete handlers always pass
        // false for edge coloring.
        isEdgeColored.setText("change also edge colors (can make the Cytoscape GUI slower)"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
        moduleAssignementPanel.add(isEdgeColored, gridBagConstraints);

        moduLandTabs.addTab("Module assignment", moduleAssignementPanel); // NOI18N

        // The Measures tab uses this grid. Rows 3, 5, 7, 9 and 11 each hold a caption in column 1
        // and calculate, show and export buttons in columns 3, 5 and 7, with the heading in row 1.
        // The empty labels jLabel5 to jLabel13 sit at the four corners and between the columns and
        // rows, all with equal weights, so spare space is spread around the buttons instead of
        // enlarging them.
        measurementPanel.setMinimumSize(new Dimension(420, 301));
        measurementPanel.setPreferredSize(new Dimension(520, 331));
        measurementPanel.setLayout(new java.awt.GridBagLayout());

        mLabel1.setText("Calculate and display measurements by ModuLand:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        measurementPanel.add(mLabel1, gridBagConstraints);

        mLabel2.setText("Effective degree of nodes on the selected level:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        measurementPanel.add(mLabel2, gridBagConstraints);

        mLabel3.setText("<html>ModuLand community centrality on the selected level:</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        // ipadx adds 120 pixels to the width of this HTML caption's cell. mLabel5 and mLabel6 do
        // the same.
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        measurementPanel.add(mLabel3, gridBagConstraints);

        mLabel4.setText("Betweenness centrality on the selected level:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        measurementPanel.add(mLabel4, gridBagConstraints);

        mLabel5.setText("<html>Module overlap measure of nodes on the original network:</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        measurementPanel.add(mLabel5, gridBagConstraints);

        mLabel6.setText("<html>Module bridgenes measure of nodes on the original network:</html>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        measurementPanel.add(mLabel6, gridBagConstraints);

        degreeCalc.setText("calculate");
        degreeCalc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                degreeCalcActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        measurementPanel.add(degreeCalc, gridBagConstraints);

        degreeShow.setText("show");
        degreeShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                degreeShowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        measurementPanel.add(degreeShow, gridBagConstraints);

        degreeExport.setText("export csv");
        degreeExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                degreeExportActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 3;
        measurementPanel.add(degreeExport, gridBagConstraints);

        centralityCalc.setText("calculate");
        centralityCalc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                centralityCalcActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        measurementPanel.add(centralityCalc, gridBagConstraints);

        centralityShow.setText("show");
        centralityShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                centralityShowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        measurementPanel.add(centralityShow, gridBagConstraints);

        centralityExport.setText("export csv");
        centralityExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                centralityExportActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 5;
        measurementPanel.add(centralityExport, gridBagConstraints);

        bcCalc.setText("calculate");
        bcCalc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bcCalcActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        measurementPanel.add(bcCalc, gridBagConstraints);

        bcShow.setText("show");
        bcShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bcShowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 7;
        measurementPanel.add(bcShow, gridBagConstraints);

        bcExport.setText("export csv");
        bcExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bcExportActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 7;
        measurementPanel.add(bcExport, gridBagConstraints);

        overlapCalc.setText("calculate");
        overlapCalc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlapCalcActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 9;
        measurementPanel.add(overlapCalc, gridBagConstraints);

        overlapShow.setText("show");
        overlapShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlapShowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 9;
        measurementPanel.add(overlapShow, gridBagConstraints);

        overlapExport.setText("export csv");
        overlapExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlapExportActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 9;
        measurementPanel.add(overlapExport, gridBagConstraints);

        bridgenesCalc.setText("calculate");
        bridgenesCalc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bridgenesCalcActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 11;
        measurementPanel.add(bridgenesCalc, gridBagConstraints);

        bridgenesShow.setText("show");
        bridgenesShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bridgenesShowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 11;
        measurementPanel.add(bridgenesShow, gridBagConstraints);

        bridgenesExport.setText("export csv");
        bridgenesExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bridgenesExportActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 11;
        measurementPanel.add(bridgenesExport, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        measurementPanel.add(jLabel5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        measurementPanel.add(jLabel6, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        measurementPanel.add(jLabel7, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        measurementPanel.add(jLabel8, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        measurementPanel.add(jLabel9, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        measurementPanel.add(jLabel10, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        measurementPanel.add(jLabel11, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        measurementPanel.add(jLabel12, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        measurementPanel.add(jLabel13, gridBagConstraints);

        moduLandTabs.addTab("Measures", measurementPanel); // NOI18N

        // jPanel4 wraps the tabs in a line-axis box. tabPanel then fills the lower half of the
        // split pane with it and leaves a 10-pixel gap below the divider.
        jPanel4.add(moduLandTabs);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        tabPanel.add(jPanel4, gridBagConstraints);

        jSplitPane1.setRightComponent(tabPanel);

        // Only the split pane has weights of 1.0 in the content pane, so it receives all extra
        // size. The progress area below has only a horizontal weight: it grows in width but keeps
        // its height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jSplitPane1, gridBagConstraints);

        progressPanel.setLayout(new java.awt.GridBagLayout());

        runLabel.setText("No calculation is running.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        progressPanel.add(runLabel, gridBagConstraints);

        // The line-axis box lets the bar stretch across the panel. The panel itself fills its row
        // horizontally, so the bar spans the dialog's width.
        progressBarPanel.setLayout(new BoxLayout(progressBarPanel, BoxLayout.LINE_AXIS));
        progressBarPanel.add(runProgressBar);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        progressPanel.add(progressBarPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 7, 7);
        getContentPane().add(progressPanel, gridBagConstraints);

        // pack sizes the dialog from the preferred sizes of everything added above, so it must
        // come after the last add.
        pack();
    }//GEN-END:initComponents

    private void degreeShowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_degreeShowActionPerformed
        // The show and calculate handlers pass one metric object of the current level to Project.
        // The same pattern repeats for linkland, bc, overlap and bridgeness. Each acts on whatever
        // level the table last selected.
        project.onShowMetric(project.actLevel.degree);
    }//GEN-LAST:event_degreeShowActionPerformed

    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        project.onDeleteLevels();
    }//GEN-LAST:event_deleteButtonActionPerformed

    private void mergeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mergeButtonActionPerformed
        // The initial -1 never reaches onMerge. A parse failure returns from the catch block, and
        // -1 would fail the range check below anyway.
        float newMerge = -1;
        try {
            newMerge = Float.parseFloat(mergeTextField.getText());
        } catch (NumberFormatException ne) {
            // A null parent centers this error on the screen rather than over the dialog, unlike
            // the help messages, which pass this.
            JOptionPane.showMessageDialog(
            null,
            "Error! Wrong threshold number. "
            + "It has to be a float number between 0 and 1!",
            "Error",
            JOptionPane.ERROR_MESSAGE
            );
            return;
        }

        // The accepted range is 0 to 1 inclusive: "0.9" and "1" pass, while "1.5", "-0.1" and
        // "NaN" get the same message as unparsable text.
        if (!(newMerge >= 0) || (newMerge > 1)) {
            JOptionPane.showMessageDialog(
            null,
            "Error! Wrong threshold number. "
            + "It has to be a float number between 0 and 1!",
            "Error",
            JOptionPane.ERROR_MESSAGE
            );
            return;
        }

        // By this point newMerge is known to lie within 0 to 1 inclusive.
        project.onMerge(newMerge);
    }//GEN-LAST:event_mergeButtonActionPerformed

    private void degreeCalcActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_degreeCalcActionPerformed
        // Calculate buttons are enabled only while the metric's txt_ok flag is false. So in normal
        // use, a click here starts a calculation for a metric that has no result on this level
        // yet.
        project.onRunMetric(project.actLevel.degree);
    }//GEN-LAST:event_degreeCalcActionPerformed

    private void centralityCalcActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_centralityCalcActionPerformed
        project.onRunMetric(project.actLevel.linkland);
    }//GEN-LAST:event_centralityCalcActionPerformed

    private void bcCalcActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bcCalcActionPerformed
        project.onRunMetric(project.actLevel.bc);
    }//GEN-LAST:event_bcCalcActionPerformed

    private void overlapCalcActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlapCalcActionPerformed
        project.onRunMetric(project.actLevel.overlap);
    }//GEN-LAST:event_overlapCalcActionPerformed

    private void bridgenesCalcActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bridgenesCalcActionPerformed
        project.onRunMetric(project.actLevel.bridgeness);
    }//GEN-LAST:event_bridgenesCalcActionPerformed

    private void degreeExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_degreeExportActionPerformed
        // Export works in two steps. While csv_ok is false, a click asks Project to convert the
        // metric to csv; once csv_ok is true, the same button opens the file.
        // updateVisibilityByProject relabels the button export csv or open csv to match. The four
        // handlers after this one repeat the pattern for the other metrics.
        if (!project.actLevel.degree.csv_ok) {
            project.onConvertMetric(project.actLevel.degree);
        } else {
            Programs.openDocumentFile(project, project.actLevel.degree.csv);
        }
    }//GEN-LAST:event_degreeExportActionPerformed

    private void centralityExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_centralityExportActionPerformed
        if (!project.actLevel.linkland.csv_ok) {
            project.onConvertMetric(project.actLevel.linkland);
        } else {
            Programs.openDocumentFile(project, project.actLevel.linkland.csv);
        }
    }//GEN-LAST:event_centralityExportActionPerformed

    private void bcExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bcExportActionPerformed
        if (!project.actLevel.bc.csv_ok) {
            project.onConvertMetric(project.actLevel.bc);
        } else {
            Programs.openDocumentFile(project, project.actLevel.bc.csv);
        }
    }//GEN-LAST:event_bcExportActionPerformed

    private void overlapExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlapExportActionPerformed
        if (!project.actLevel.overlap.csv_ok) {
            project.onConvertMetric(project.actLevel.overlap);
        } else {
            Programs.openDocumentFile(project, project.actLevel.overlap.csv);
        }
    }//GEN-LAST:event_overlapExportActionPerformed

    private void bridgenesExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bridgenesExportActionPerformed
        if (!project.actLevel.bridgeness.csv_ok) {
            project.onConvertMetric(project.actLevel.bridgeness);
        } else {
            Programs.openDocumentFile(project, project.actLevel.bridgeness.csv);
        }
    }//GEN-LAST:event_bridgenesExportActionPerformed

    private void discreteSelectedShowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_discreteSelectedShowActionPerformed
        // The first flag is true only for the two overlapping buttons. The second is true only for
        // the two projected buttons. The third comes from isEdgeColored only for the overlapping
        // buttons, so both discrete buttons pass false for it.
        project.onShowModuleColors(false, false, false);
    }//GEN-LAST:event_discreteSelectedShowActionPerformed

    private void discreteProjectedShowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_discreteProjectedShowActionPerformed
        project.onShowModuleColors(false, true, false);
    }//GEN-LAST:event_discreteProjectedShowActionPerformed

    private void overlappingSelectedShowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlappingSelectedShowActionPerformed
        project.onShowModuleColors(true, false, isEdgeColored.isSelected());
    }//GEN-LAST:event_overlappingSelectedShowActionPerformed

    private void overlappingProjectedShowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlappingProjectedShowActionPerformed
        project.onShowModuleColors(true, true, isEdgeColored.isSelected());
    }//GEN-LAST:event_overlappingProjectedShowActionPerformed

    private void centralityShowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_centralityShowActionPerformed
        project.onShowMetric(project.actLevel.linkland);
    }//GEN-LAST:event_centralityShowActionPerformed

    private void bcShowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bcShowActionPerformed
        project.onShowMetric(project.actLevel.bc);
    }//GEN-LAST:event_bcShowActionPerformed

    private void overlapShowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlapShowActionPerformed
        project.onShowMetric(project.actLevel.overlap);
    }//GEN-LAST:event_overlapShowActionPerformed

    private void bridgenesShowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bridgenesShowActionPerformed
        project.onShowMetric(project.actLevel.bridgeness);
    }//GEN-LAST:event_bridgenesShowActionPerformed

    private void selectedLevelInfoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectedLevelInfoActionPerformed
        // Follows the same export-then-open pattern, driven by levelInfoCsv. onLevelInfo receives
        // false here and true in the projected handler below, which uses the _proj flag and file
        // instead.
        if (!project.actLevel.levelInfoCsv) {
            project.onLevelInfo(project.actLevel, false);
        } else {
            Programs.openDocumentFile(project, project.actLevel.info_csv);
        }
    }//GEN-LAST:event_selectedLevelInfoActionPerformed

    private void projectedLevelInfoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_projectedLevelInfoActionPerformed
        if (!project.actLevel.levelInfoCsv_proj) {
            project.onLevelInfo(project.actLevel, true);
        } else {
            Programs.openDocumentFile(project, project.actLevel.info_csv_proj);
        }
    }//GEN-LAST:event_projectedLevelInfoActionPerformed

    private void discreteSelectedExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_discreteSelectedExportActionPerformed
        // The same two-step pattern applies to the discrete assignment. The flag with the _proj
        // suffix and the true argument in the next handler select the version projected to the
        // original network.
        if (!project.actLevel.moduleDiscCsv) {
            project.onExportDiscreteAssignement(project.actLevel, false);
        } else {
            Programs.openDocumentFile(project, project.actLevel.discrete_csv);
        }
    }//GEN-LAST:event_discreteSelectedExportActionPerformed

    private void discreteProjectedExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_discreteProjectedExportActionPerformed
        if (!project.actLevel.moduleDiscCsv_proj) {
            project.onExportDiscreteAssignement(project.actLevel, true);
        } else {
            Programs.openDocumentFile(project, project.actLevel.discrete_csv_proj);
        }
    }//GEN-LAST:event_discreteProjectedExportActionPerformed

    private void overlappingSelectedExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlappingSelectedExportActionPerformed
        // The overlapping assignment is exported as a txt file, so updateVisibilityByProject
        // labels this button export or open txt, not csv.
        if (!project.actLevel.moduleOverTxt) {
            project.onExportOverlappingAssignement(project.actLevel, false);
        } else {
            Programs.openDocumentFile(project, project.actLevel.overlap_txt);
        }
    }//GEN-LAST:event_overlappingSelectedExportActionPerformed

    private void overlappingProjectedExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlappingProjectedExportActionPerformed
        if (!project.actLevel.moduleOverTxt_proj) {
            project.onExportOverlappingAssignement(project.actLevel, true);
        } else {
            Programs.openDocumentFile(project, project.actLevel.overlap_txt_proj);
        }
    }//GEN-LAST:event_overlappingProjectedExportActionPerformed

    private void overlappingSelectedNodeInfoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlappingSelectedNodeInfoActionPerformed
        // There is no export branch here. When the flag is false, a click does nothing, and
        // updateVisibilityByProject keeps the button disabled in that case.
        if (project.actLevel.moduleOverCsvNodeinfo) {
            Programs.openDocumentFile(project, project.actLevel.overlap_csv_nodeinfo);
        }
    }//GEN-LAST:event_overlappingSelectedNodeInfoActionPerformed

    private void overlappingProjectedNodeInfoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlappingProjectedNodeInfoActionPerformed
        if (project.actLevel.moduleOverCsvNodeinfo_proj) {
            Programs.openDocumentFile(project, project.actLevel.overlap_csv_nodeinfo_proj);
        }
    }//GEN-LAST:event_overlappingProjectedNodeInfoActionPerformed

    private void showCorButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_showCorButtonActionPerformed
        // showCorButton is enabled whenever no run is in progress, so on a level without
        // correlation_matrix set, a click does nothing.
        if (project.actLevel.correlation_matrix) {
            Programs.openDocumentFile(project, project.actLevel.cor);
        }
    }//GEN-LAST:event_showCorButtonActionPerformed

    private void openProjectFolderButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_openProjectFolderButtonActionPerformed
        // Unlike the file handlers, this passes the project directory with an extra true argument.
        // It is also the one button left enabled during a run.
        Programs.openDocumentFile(project, project.projectDir, true);
    }//GEN-LAST:event_openProjectFolderButtonActionPerformed

    private void weight_changeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_weight_changeActionPerformed
        // updateVisibilityByProject enables this button only on level 0 with no run in progress.
        project.onChangeWeight();
    }//GEN-LAST:event_weight_changeActionPerformed

    private void helpHeapMethodButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_helpHeapMethodButtonActionPerformed
        // br tags fix where the message breaks, and b tags mark the recommendations. The text
        // explains the edge-weight checkbox in row 3 of the Running tab.
        String help = "<html>If you select this option, the ModuLand plugin will calculate the"
            + "<br/>overlapping modules based on the edge weights of the network, and"
            + "<br/>skip the execution of the LinkLand community centrality calculation"
            + "<br/>steps. Usually it is <b>recommended to select this option on each higher"
            + "<br/>level, but not on the base level</b> (on the original network)."
            + "<br/><br/>The plugin sets this option and skips LinkLand steps as a default"
            + "<br/>on all higher hierarchical levels. On one hand, if edge weights of"
            + "<br/>the network are representing centrality values already, then it might"
            + "<br/>be useful to select this option even on the base level. This will"
            + "<br/>result in a more detailed module structure."
            + "<br/><br/>On the other hand, if we choose to turn off this option on the higher"
            + "<br/>levels, then the module structure will collapse faster, causing less"
            + "<br/>hierarchical levels and reaching the final state faster, when a single"
            + "<br/>meta-node is representing the whole original network."
            + "</html>";

        // Passing this centers the message over the dialog. showMessageDialog blocks until the
        // user closes it.
        JOptionPane.showMessageDialog(
                this, help
        );
    }//GEN-LAST:event_helpHeapMethodButtonActionPerformed

    private void helpNewLevelOptimizationButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_helpNewLevelOptimizationButtonActionPerformed
        String help = "<html>If you select this optimization, the ModuLand plugin will omit"
            + "<br/>the very small overlaps (caused by nodes belonging to a given"
            + "<br/>module less than 1%) during creation of the new hierarchical level."
            + "<br/><br/>This optimization makes the calculation quicker, and results in"
            + "<br/>much less very low intensity edges (e.g. with weight less than"
            + "<br/>0.000001) in the higher hierarchical level. In the usual cases"
            + "<br/>the removal of these extremely low intensity edges does not change"
            + "<br/>the module structure a lot. However, the change of modular"
            + "<br/>structure depends on the network topology, so this optimization"
            + "<br/>step should be used carefully."
            + "<br/><br/><b>This option is recommended to use especially in case of large"
            + "<br/>networks</b> where you would expect hundreds of modules."
            + "</html>";

        JOptionPane.showMessageDialog(
                this, help
        );
    }//GEN-LAST:event_helpNewLevelOptimizationButtonActionPerformed

    private void helpCorrelationButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_helpCorrelationButtonActionPerformed
        // This text explains the histogram and the threshold on the Merge tab. It names 1 as the
        // value that merges nothing, which matches the field's initial text.
        String help = "<html>The diagram shows the histogram of the Spearman's rank"
            + "<br/>correlation values calculated between the module-pairs,"
            + "<br/>showing the number of module pairs with the given correlation"
            + "<br/>(similarity) values. If a module pair has a high correlation"
            + "<br/>value (close to 1), it means that the two modules are highly"
            + "<br/>similar, containing roughly the same nodes with the same"
            + "<br/>intensity. You can <b>define a threshold (between 0 and 1)</b>, and"
            + "<br/>merge the modules having correlation higher than this threshold."
            + "<br/>The <b>threshold value 0.9</b> proved to be a useful limit in many cases."
            + "<br/><br/>The merging procedure is always based on the original modules."
            + "<br/>If you give the threshold value 1, then no modules will be merged."
            + "</html>";

        JOptionPane.showMessageDialog(
                this, help
        );
    }//GEN-LAST:event_helpCorrelationButtonActionPerformed

    private void button_commentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_button_commentActionPerformed
        // Failures of browse are caught as a whole and written to the project log instead of being
        // shown in a dialog.
        Desktop desktop = Desktop.getDesktop();
        try {
            desktop.browse(new URI("http://www.feedback.example/comment.php"));
        } catch (Exception ex) {
            project.logLine("Exception during document opening: " + ex);
        }
    }//GEN-LAST:event_button_commentActionPerformed
    
    /**
     * This method uses all information about ModuLand state stored in the
     * project, such as the selected hierarchical level and its state variables.
     * It sets GUI information according to these details. For example, it
     * disables button on the dialog, which cannot be used while the project's
     * 'runInProgress' flag is set, or changes text of some
     * buttons depending on the state of the selected hierarchical level.
     */
    public void updateVisibilityByProject() {
        // Rebuilds the dialog from project state. Because it only sets values, it can be called
        // any number of times. The table model is refreshed first; then the row numbered
        // actLevel.levelId is selected, which relies on row index and levelId being equal.
        networkInfoTableData.updateValuesByProject(project);
        networkInfoTable.getSelectionModel().setSelectionInterval(
            project.actLevel.levelId,
            project.actLevel.levelId
        );
        
        
        // Copies the level's stored options into the checkboxes, the reverse of what the run
        // button listener does, so each level shows its own settings.
        edgeWeightHeapMethodCheckBox.setSelected(project.actLevel.useEdgeweight);
        dropWeakLinksCheckBox.setSelected(project.actLevel.newLevelOptimization);
        
        // run and actLevel are read once here. Almost every flag below combines !run with some
        // level state, so while a run is in progress nearly every control is disabled at once.
        boolean run = project.runInProgress;
        Level actLevel = project.actLevel;
        
        // With levelId 0 and no run, change weight is enabled. On any higher level, or during a
        // run, it is disabled.
        weight_change.setEnabled(actLevel.levelId == 0 && !run);
        
        // Labels are rewritten only when no run is in progress. During a run the buttons are
        // disabled and keep their earlier text until the next call after the run ends.
        if (!run) {
            if (actLevel.overlap.csv_ok) overlapExport.setText("open csv");
            else overlapExport.setText("export csv");
            
            if (actLevel.bc.csv_ok) bcExport.setText("open csv");
            else bcExport.setText("export csv");
            
            if (actLevel.bridgeness.csv_ok) bridgenesExport.setText("open csv");
            else bridgenesExport.setText("export csv");

            if (actLevel.linkland.csv_ok) centralityExport.setText("open csv");
            else centralityExport.setText("export csv");

            if (actLevel.degree.csv_ok) degreeExport.setText("open csv");
            else degreeExport.setText("export csv");

            if (actLevel.moduleDiscCsv) discreteSelectedExport.setText("open csv");
            else discreteSelectedExport.setText("export csv");

            if (actLevel.moduleDiscCsv_proj) discreteProjectedExport.setText("open csv");
            else discreteProjectedExport.setText("export csv");

            if (actLevel.moduleOverTxt) overlappingSelectedExport.setText("open txt");
            else overlappingSelectedExport.setText("export");

            if (actLevel.moduleOverTxt_proj) overlappingProjectedExport.setText("open txt");
            else overlappingProjectedExport.setText("export");
        }
        
        // Disabling the tabbed pane stops tab switching during a run. The controls inside the tabs
        // are disabled one by one below.
        networkInfoTableScroll.setEnabled(!run);
        networkInfoTable.setEnabled(!run);
        moduLandTabs.setEnabled(!run);

        // For each metric, calculate is offered only while txt_ok is false, and show and export
        // only once it is true. All three also need actLevel.projection. For example, with
        // projection true and txt_ok false, calculate is on and show and export are off; when
        // txt_ok becomes true, the three flip.
        overlapCalc.setEnabled(!run && !actLevel.overlap.txt_ok && actLevel.projection);
        overlapExport.setEnabled(!run && actLevel.overlap.txt_ok && actLevel.projection);
        overlapShow.setEnabled(!run && actLevel.overlap.txt_ok && actLevel.projection);
        
        bcCalc.setEnabled(!run && !actLevel.bc.txt_ok && actLevel.projection);
        bcExport.setEnabled(!run && actLevel.bc.txt_ok && actLevel.projection);
        bcShow.setEnabled(!run && actLevel.bc.txt_ok && actLevel.projection);

        bridgenesCalc.setEnabled(!run && !actLevel.bridgeness.txt_ok && actLevel.projection);
        bridgenesShow.setEnabled(!run && actLevel.bridgeness.txt_ok && actLevel.projection);
        bridgenesExport.setEnabled(!run && actLevel.bridgeness.txt_ok && actLevel.projection);

        centralityCalc.setEnabled(!run && !actLevel.linkland.txt_ok && actLevel.projection);
        centralityExport.setEnabled(!run && actLevel.linkland.txt_ok && actLevel.projection);
        centralityShow.setEnabled(!run && actLevel.linkland.txt_ok && actLevel.projection);

        degreeCalc.setEnabled(!run && !actLevel.degree.txt_ok && actLevel.projection);
        degreeExport.setEnabled(!run && actLevel.degree.txt_ok && actLevel.projection);
        degreeShow.setEnabled(!run && actLevel.degree.txt_ok && actLevel.projection);

        mLabel1.setEnabled(!run);
        mLabel2.setEnabled(!run);
        mLabel3.setEnabled(!run);
        mLabel4.setEnabled(!run);
        mLabel5.setEnabled(!run);
        mLabel6.setEnabled(!run);
        
        // The projected buttons also need levelId != 0, so on the base level they stay disabled
        // and only the selected-level buttons can be used.
        discreteProjectedExport.setEnabled(
                !run 
                && actLevel.projection
                && actLevel.levelId != 0
        );
        discreteProjectedShow.setEnabled(
                !run 
                && actLevel.projection
                && actLevel.levelId != 0
        );
        discreteSelectedExport.setEnabled(!run && actLevel.modules);
        discreteSelectedShow.setEnabled(!run && actLevel.modules);
        
        maLabel1.setEnabled(!run);
        maLabel2.setEnabled(!run);
        maLabel3.setEnabled(!run);
        maLabel4.setEnabled(!run);
        maLabel5.setEnabled(!run);
        maLabel6.setEnabled(!run);

        overlappingProjectedExport.setEnabled(
                !run 
                && actLevel.projection
                && actLevel.levelId != 0
        );
        // Node info additionally needs its file flag. This matches the handler, which only opens
        // the file when that flag is set.
        overlappingProjectedNodeInfo.setEnabled(
                !run 
                && actLevel.projection
                && actLevel.levelId != 0
                && actLevel.moduleOverCsvNodeinfo_proj
        );
        overlappingProjectedShow.setEnabled(
                !run 
                && actLevel.projection
                && actLevel.levelId != 0
        );
        overlappingSelectedExport.setEnabled(!run && actLevel.modules);
        overlappingSelectedNodeInfo.setEnabled(
                !run 
                && actLevel.modules
                && actLevel.moduleOverCsvNodeinfo
        );
        overlappingSelectedShow.setEnabled(!run && actLevel.modules);
        
        // Only the last level in project.levels can be run, and only if it has edges. For example,
        // with levels of ids 0, 1 and 2, selecting level 1 gives false, while level 2 gives true
        // when edgeNum > 0 and no run is in progress. The check compares levelIds, so the list is
        // expected to end with the highest level.
        boolean run_enabled = 
                !run 
                && actLevel.levelId == project.levels.get(
                    project.levels.size() - 1
                ).levelId
                && actLevel.edgeNum > 0;
        
        // The run button, its caption and both option checkboxes share one flag. The options can
        // only be changed when a run is possible.
        runButton.setEnabled(run_enabled);
        additionalParameterLabel.setEnabled(run_enabled);
        dropWeakLinksCheckBox.setEnabled(run_enabled);
        edgeWeightHeapMethodCheckBox.setEnabled(run_enabled);
        
        deleteButton.setEnabled(!run && actLevel.modules);
        histogramPanel.setEnabled(!run);
        // This check allows for a level with no histogram; histogramPanel itself is updated
        // regardless.
        if (actLevel.histogram != null) {
            actLevel.histogram.setEnabled(!run);
        }
        
        // Merge needs the level's correlation matrix. The threshold field stays editable whenever
        // no run is in progress.
        mergeButton.setEnabled(!run && actLevel.correlation_matrix);
        
        mergeTextField.setEnabled(!run);
        // This is the one control enabled unconditionally, even during a run.
        openProjectFolderButton.setEnabled(true);
        correlationLabel.setEnabled(!run);
        thresholdLabel.setEnabled(!run);
        rmLabel4.setEnabled(!run);
        rmLabel5.setEnabled(!run);
        runLabel.setEnabled(!run);
        showCorButton.setEnabled(!run);
        
        projectedLevelInfo.setEnabled(
            !run && actLevel.projection && actLevel.levelId > 0
        );
        selectedLevelInfo.setEnabled(!run && actLevel.modules);
        
        String color;
        
        // The color has to be chosen after the setEnabled calls above, because isEnabled is read
        // here. The explicit font color sets the text color itself, so gray has to be supplied by
        // hand when the button is disabled.
        if (selectedLevelInfo.isEnabled()) color = "black";
        else color = "gray";
        if (actLevel.levelInfoCsv) {
            selectedLevelInfo.setText("<html><font color=\"" + color + "\">open&nbsp;module&nbsp;report<br/>on&nbsp;the&nbsp;selected&nbsp;level</font></html>"); // NOI18N
        } else {
            selectedLevelInfo.setText("<html><font color=\"" + color + "\">export&nbsp;module&nbsp;report<br/>on&nbsp;the&nbsp;selected&nbsp;level</font></html>"); // NOI18N
        }

        if (projectedLevelInfo.isEnabled()) color = "black";
        else color = "gray";
        // The projected report button uses the same rule, with enabling tied to projection and
        // levelId > 0.
        if (actLevel.levelInfoCsv_proj) {
            projectedLevelInfo.setText("<html><font color=\"" + color + "\">open&nbsp;module&nbsp;report<br/>on&nbsp;the&nbsp;original&nbsp;network</font></html>");
        } else {
            projectedLevelInfo.setText("<html><font color=\"" + color + "\">export&nbsp;module&nbsp;report<br/>on&nbsp;the&nbsp;original&nbsp;network</font></html>");
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel additionalParameterLabel;
    /**
     * The calculate, export and show buttons for the five metrics. Their enabled states and export
     * labels are set only in updateVisibilityByProject.
     */
    private JButton bcCalc;
    private JButton bcExport;
    private JButton bcShow;
    private JButton bridgenesCalc;
    private JButton bridgenesExport;
    private JButton bridgenesShow;
    private JButton button_comment;
    private JButton centralityCalc;
    private JButton centralityExport;
    private JButton centralityShow;
    private JLabel correlationLabel;
    private JButton degreeCalc;
    private JButton degreeExport;
    private JButton degreeShow;
    private JButton deleteButton;
    private JButton discreteProjectedExport;
    private JButton discreteProjectedShow;
    private JButton discreteSelectedExport;
    private JButton discreteSelectedShow;
    /**
     * The two run options. They mirror actLevel.newLevelOptimization and actLevel.useEdgeweight in
     * both directions: loaded on refresh and stored on run.
     */
    private JCheckBox dropWeakLinksCheckBox;
    private JCheckBox edgeWeightHeapMethodCheckBox;
    private JButton helpCorrelationButton;
    private JButton helpNewLevelOptimizationButton;
    private JButton helpHeapMethodButton;
    /**
     * Holds exactly one histogram, always the current level's, after each removeAll and add.
     */
    private JPanel histogramPanel;
    private JCheckBox isEdgeColored;
    /**
     * Text-free spacer labels that exist only to carry grid weights in the assignment and measures
     * tabs.
     */
    private JLabel jLabel0;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel4;
    private JSplitPane jSplitPane1;
    private JLabel mLabel1;
    private JLabel mLabel2;
    private JLabel mLabel3;
    private JLabel mLabel4;
    private JLabel mLabel5;
    private JLabel mLabel6;
    private JLabel maLabel1;
    private JLabel maLabel2;
    private JLabel maLabel3;
    private JLabel maLabel4;
    private JLabel maLabel5;
    private JLabel maLabel6;
    private JPanel measurementPanel;
    private JButton mergeButton;
    private JPanel mergePanel;
    /**
     * Holds the merge threshold as text. It is parsed only when Merge is clicked and must be
     * between 0 and 1.
     */
    private JTextField mergeTextField;
    private JTabbedPane moduLandTabs;
    private JPanel moduleAssignementPanel;
    /**
     * Row index, index in project.levels and levelId are treated as the same number by RowListener
     * and updateVisibilityByProject.
     */
    private JTable networkInfoTable;
    private JScrollPane networkInfoTableScroll;
    private JButton openProjectFolderButton;
    private JButton overlapCalc;
    private JButton overlapExport;
    private JButton overlapShow;
    private JButton overlappingProjectedExport;
    private JButton overlappingProjectedNodeInfo;
    private JButton overlappingProjectedShow;
    private JButton overlappingSelectedExport;
    private JButton overlappingSelectedNodeInfo;
    private JButton overlappingSelectedShow;
    private JPanel progressBarPanel;
    private JPanel progressPanel;
    private JButton projectedLevelInfo;
    private JLabel rmLabel4;
    private JLabel rmLabel5;
    private JButton runButton;
    /**
     * Styled by setRunLabel and clearRunLabel, using the default font captured from it in
     * initComponents_my.
     */
    private JLabel runLabel;
    /**
     * Driven only through updateProgressBar and setIndeterminateProgressBar, both of which enable
     * it first.
     */
    private JProgressBar runProgressBar;
    private JPanel runningPanel;
    private JButton selectedLevelInfo;
    private JButton showCorButton;
    private JPanel tabPanel;
    private JLabel tableLabel;
    private JPanel tablePanel;
    private JLabel thresholdLabel;
    /**
     * Enabled only on level 0 when no run is in progress. A click forwards to
     * project.onChangeWeight.
     */
    private JButton weight_change;
    // End of variables declaration//GEN-END:variables

}
