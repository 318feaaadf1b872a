/*
 * A small frame shows a label and a progress bar for a long-running task. Callers first call
 * initProgress to set the title and the range, then call setProgress with the completed step
 * count. Each update also rewrites the label as a whole percentage of the maximum.
 */
package hu.melnozo.moduland.cytoscape.internal.dialogs;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class Progress extends javax.swing.JFrame {
	private JLabel progressText;
	private JProgressBar progressBar;
	
	public Progress() {
		super();
		initGUI();
	}
	
	private void initGUI() {
		try {
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			getContentPane().setLayout(null);
			{
				progressText = new JLabel();
				getContentPane().add(getProgressText());
				progressText.setText("Completted ");
				progressText.setBounds(22, 28, 71, 17);
			}
			{
				progressBar = new JProgressBar();
				getContentPane().add(getProgressBar());
				progressBar.setBounds(22, 60, 300, 24);
			}
			// setSize runs after pack, because a null layout gives pack no size to compute.
			pack();
			this.setSize(400, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public JLabel getProgressText(){
		return progressText;
	}
	
	public JProgressBar getProgressBar(){
		return progressBar;
	}
	
	public void initProgress(String title, int max){
		progressBar.setMinimum(0);
		// The maximum must be nonzero before setProgress is used: with 0, any p above 0 divides to
		// Infinity and shows 2147483647%, while p of 0 gives NaN and shows 0%.
		progressBar.setMaximum(max);
		this.setTitle(title);
	}
	
	public void setProgress(int p){
		progressBar.setValue(p);
		// The percentage assumes the minimum of 0 set in initProgress and is truncated, not
		// rounded: p=37 with max=120 gives 30.83, shown as 30%.
		int percent = (int)(((float)p / progressBar.getMaximum())*100);
		progressText.setText("Completed " + percent + "%");
	}

}
