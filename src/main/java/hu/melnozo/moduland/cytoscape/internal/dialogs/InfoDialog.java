/*
 * A non-modal dialog shows a text summary after a module calculation or a merge finishes. It is
 * owned by the project's ModuLand dialog. The constructor builds the form hidden. Callers fill in
 * the text through setModulandFinishedInfo or setMergeFinishedInfo; both pass a heading to one
 * private builder, which writes the finished text into the text area. Showing the dialog is left
 * to the caller, and Close only hides it again, so one instance can be filled and shown
 * repeatedly.
 */
package hu.melnozo.moduland.cytoscape.internal.dialogs;

import hu.melnozo.moduland.cytoscape.internal.Level;

/**
 *
 * This class shows the informations after successfully finished
 * ModuLand or Merge module.
 */
public class InfoDialog extends javax.swing.JDialog {

    /** Creates new form InfoDialog */
    public InfoDialog(Level level) {
        // The false argument makes the dialog non-modal, so the owner window stays usable while
        // the summary is open.
        super(level.getProject().getModuLandDialog(), "ModuLand Info", false);
        initComponents();
        // The form starts hidden; filling the text does not show it, so a separate
        // setVisible(true) is needed.
        this.setVisible(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        closeButton = new javax.swing.JButton();
        infoScroll = new javax.swing.JScrollPane();
        infoArea = new javax.swing.JTextArea();

        setMinimumSize(new java.awt.Dimension(450, 400));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        closeButton.setText("Close");
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        // The button sits in row 1, below the text area, with a 10 pixel bottom margin and no
        // stretching.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        getContentPane().add(closeButton, gridBagConstraints);

        infoArea.setColumns(20);
        infoArea.setRows(5);
        infoScroll.setViewportView(infoArea);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // BOTH fill and weights of 1.0 give all extra space to the scroll pane, so resizing
        // enlarges the text and leaves the button row as it is.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(infoScroll, gridBagConstraints);

        pack();
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Hiding instead of disposing keeps the dialog and its text alive for the next setText and
        // show.
        this.setVisible(false);
    }

    public void setText(String text) {

        infoArea.setText(text);
    }

    private javax.swing.JButton closeButton;
    private javax.swing.JTextArea infoArea;
    private javax.swing.JScrollPane infoScroll;

    private void setNewlevelFinishedInfo(String mainText, float time, int module_num, int higher_level_edges) {
        // module_num is printed both as the module count and as the node count of the new level,
        // so those two lines always match. time is appended with float's default formatting, so
        // 2.5f prints as "2.5 sec".
        String text = mainText + "\n\n" +
                "Number of modules: " + module_num + "\n" +
                "Number of nodes in the new level: " + module_num + "\n" +
                "Number of links in the new level: " + higher_level_edges + "\n" +
                "Calculation time: " + time + " sec" + "\n" +

                "\n" +
                "The ModuLand plugin imported the new module level network\n" +
                "where the nodes are organized by the standard Grid layout of \n" +
                "Cytoscape. Other layouts can be chosen from the Plugins menu\n" +
                "(like force-directed layout or yLayout). The complex layouts\n" +
                "provide more organized view, but they can run for minutes in\n" +
                "case of larger networks.";
        this.setText(text);
    }

    public void setModulandFinishedInfo(float time, int module_num, int higher_level_edges) {

        // Only the heading differs from the merge variant; the counts and the layout note come
        // from the shared builder.
        this.setNewlevelFinishedInfo("Overlapping module structure determined successfully!",
                time, module_num, higher_level_edges);
    }

    public void setMergeFinishedInfo(float time, int module_num, int higher_level_edges) {
        this.setNewlevelFinishedInfo("The modules were merged successfully!",
                time, module_num, higher_level_edges);
    }
}
