/*
 * A frame lays out a node-selection form: a "select all nodes" checkbox, a scrolling list, a
 * remove button, and a name field beside an add-by-name button. Components are positioned with
 * AnchorLayout constraints rather than fixed bounds. No listeners are attached here, so anything
 * the buttons or the checkbox do has to be wired up by code that reaches the form through the
 * getters for the list and the name field. The list starts with two fixed string entries.
 */
package hu.melnozo.moduland.cytoscape.internal.dialogs;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

public class NodeSelector extends javax.swing.JFrame {
	
	public NodeSelector() {
		super();
		initGUI();
	}
	
	private void initGUI() {
		try {
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// Anchor constraints let each component keep its position relative to the frame's
			// edges instead of an absolute pixel location.
			AnchorLayout thisLayout = new AnchorLayout();
			getContentPane().setLayout(thisLayout);
			{
				jTextFieldName = new JTextField();
				getContentPane().add(getJTextFieldName(), new AnchorConstraint(826, 970, 906, 390, 1, 1, 1, 1));
				jTextFieldName.setPreferredSize(new java.awt.Dimension(227, 22));
			}
			{
				jButtonAddByName = new JButton();
				getContentPane().add(jButtonAddByName, new AnchorConstraint(826, 361, 906, 19, 1, 1, 1, 1));
				jButtonAddByName.setText("add to list by name");
				jButtonAddByName.setPreferredSize(new java.awt.Dimension(134, 22));
			}
			{
				jButtonRemove = new JButton();
				getContentPane().add(jButtonRemove, new AnchorConstraint(708, 310, 789, 19, 1, 1, 1, 1));
				jButtonRemove.setText("remove from list");
				jButtonRemove.setPreferredSize(new java.awt.Dimension(114, 22));
			}
			{
				jScrollPane1 = new JScrollPane();
				getContentPane().add(jScrollPane1, new AnchorConstraint(177, 985, 664, 19, 1, 1, 1, 1));
				jScrollPane1.setPreferredSize(new java.awt.Dimension(378, 133));
				{
					// DefaultComboBoxModel implements ListModel and is mutable, so entries can
					// later be added or removed through the list's model.
					ListModel selectedListModel = 
					new DefaultComboBoxModel(
							new String[] { "Item One", "Item Two" });
					selectedList = new JList();
					jScrollPane1.setViewportView(selectedList);
					selectedList.setModel(selectedListModel);
					selectedList.setPreferredSize(new java.awt.Dimension(357, 130));
				}
			}
			{
				jCheckBox1 = new JCheckBox();
				getContentPane().add(jCheckBox1, new AnchorConstraint(38, 491, 109, 7, 1, 1, 1, 2));
				jCheckBox1.setText("select all nodes");
				jCheckBox1.setPreferredSize(new java.awt.Dimension(184, 19));
			}
			pack();
			// setSize after pack fixes the window at 401x303, whatever size pack computed.
			this.setSize(401, 303);
		} catch (Exception e) {
			// Building errors are only printed; the frame may then be incomplete.
			e.printStackTrace();
		}
	}
	
	private JCheckBox jCheckBox1;
	private JScrollPane jScrollPane1;
	private JTextField jTextFieldName;
	private JButton jButtonAddByName;
	private JButton jButtonRemove;
	private JList selectedList;
	
	/**
	 * Exposes the list itself, so callers can read the selection or replace the model.
	 */
	public JList getSelectedList(){
		return selectedList;
	}
	
	public JTextField getJTextFieldName(){
		return jTextFieldName;
	}

}
