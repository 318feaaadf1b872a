/*
 * A frame shows a module correlation image above the current merge threshold, and has a field for
 * entering a new one. The constructor stores the project, then builds every component at a fixed
 * pixel position and loads the image file into an inner AWT panel. The Merge handler parses the
 * field and shows an error dialog for text that is not a number or lies outside 0 to 1. The Cancel
 * and window-closing handlers have empty bodies. Other code reaches the field and the threshold
 * label through the getters, and updates the shown threshold with setCurrentValue.
 */
package hu.melnozo.moduland.cytoscape.internal.dialogs;

import hu.melnozo.moduland.cytoscape.internal.Project;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class MergeDialog extends javax.swing.JFrame {

    private JButton mergeButton;
    private JLabel currentThreshold;
    private JLabel currentLabel;
    private JTextField mergeField;
    private JLabel mergeLabel;
    private JButton cancelButton;
    private Project project;
    public ImagePanel image;

    /**
     * An AWT panel that draws the loaded image unscaled at its top-left corner; anything past the
     * panel's 300x280 bounds is clipped.
     */
    public class ImagePanel extends Panel {

        private BufferedImage image = null;

        public void paint(Graphics g) {
            super.paint(g);
            // Until setImage has read a file, image is null and only the panel background is
            // painted.
            if (image != null) {
                g.drawImage(image, 0, 0, null);
            }
        }

        public void setImage(String fileName) {
            try {
                File input = new File(fileName);
                // ImageIO.read throws IOException for an unreadable file and returns null when no
                // reader can decode it. In the second case getWidth throws NullPointerException.
                // Both cases end in the catch block and are only logged.
                image = ImageIO.read(input);
                project.logLine("image readed successfully:" + fileName + " (" + image.getWidth() + "x" + image.getHeight() + ")");
            } catch (Exception e) {
                project.logLine("Error during reading image " + fileName + ":" + e.getMessage());
            }
        }
    }
    /**
     * Passes only when the component's text has at most 4 characters; the cast means any component
     * that is not a JLabel throws ClassCastException.
     */
    public class myInputVerifier extends InputVerifier {

        public boolean verify(JComponent arg0) {
            return ((JLabel) arg0).getText().length() <= 4;
        }
    }

    /**
     * A document that refuses any insertion which would make the text longer than limit. The whole
     * insertion is dropped rather than cut down: with limit 5 and "0.7" present, pasting "55"
     * gives "0.755", but pasting "555" changes nothing.
     */
    public class JTextFieldLimit extends PlainDocument {

        private int limit;
        // optional uppercase conversion
        private boolean toUppercase = false;

        JTextFieldLimit(int limit) {
            super();
            this.limit = limit;
        }

        JTextFieldLimit(int limit, boolean upper) {
            super();
            this.limit = limit;
            toUppercase = upper;
        }

        public void insertString(int offset, String str, AttributeSet attr)
                throws BadLocationException {
            // A null insertion is ignored instead of reaching the length check.
            if (str == null) {
                return;
            }

            if ((getLength() + str.length()) <= limit) {
                // Uppercasing happens only after the length check passes; the one-argument
                // constructor used here leaves it off.
                if (toUppercase) {
                    str = str.toUpperCase();
                }
                super.insertString(offset, str, attr);
            }
        }
    }

    public MergeDialog(String fileName, Project proj) {

        super();
        // project must be set before initGUI, because the image panel logs through it while the
        // file is loaded.
        project = proj;
        initGUI(fileName);
    }

    private void initGUI(String fileName) {
        try {
            this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            // With a null layout, every component is placed only by its setBounds call; a
            // component without bounds would not appear.
            getContentPane().setLayout(null);
            this.setTitle("Module correlations");
            addWindowListener(new WindowAdapter() {

                public void windowClosing(WindowEvent evt) {
                    thisWindowClosing(evt);
                }
            });
            {
                mergeButton = new JButton();
                getContentPane().add(mergeButton);
                mergeButton.setText("Merge");
                mergeButton.setBounds(103, 355, 86, 24);
                mergeButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent evt) {
                        mergeButtonActionPerformed(evt);
                    }
                });
            }
            {
                cancelButton = new JButton();
                getContentPane().add(cancelButton);
                cancelButton.setText("Cancel");
                cancelButton.setBounds(232, 355, 86, 24);
                cancelButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent evt) {
                        cancelButtonActionPerformed(evt);
                    }
                });
            }
            {
                mergeLabel = new JLabel();
                getContentPane().add(mergeLabel);
                mergeLabel.setText("Merge the modules above the new correlation value:");
                mergeLabel.setBounds(13, 326, 335, 17);
            }
            {
                mergeField = new JTextField();
                getContentPane().add(getMergeField());
                mergeField.setBounds(332, 323, 46, 24);
                // The 5-character limit admits values such as "0.125" but not "0.1255".
                mergeField.setDocument(new JTextFieldLimit(5));
            }
            {
                currentLabel = new JLabel();
                getContentPane().add(currentLabel);
                currentLabel.setText("Current merge correlation threshold:");
                currentLabel.setBounds(12, 297, 220, 17);
            }
            {
                currentThreshold = new JLabel();
                getContentPane().add(getCurrentThreshold());
                // Shows 1.0 until setCurrentValue is called.
                currentThreshold.setText("1.0");
                currentThreshold.setBounds(232, 297, 27, 17);
                currentThreshold.setFont(new Font("Dialog", Font.BOLD, 12));
            }
            {
                image = new ImagePanel();
                getContentPane().add(image);
                image.setBounds(40, 10, 300, 280);
                image.setImage(fileName);
            }
            // pack gives no useful size under a null layout, so setSize fixes the window at
            // 400x420.
            pack();
            this.setSize(400, 420);

        } catch (Exception e) {
            // Any failure while building is only printed, and the frame can remain partly built.
            e.printStackTrace();
        }
    }

    public JTextField getMergeField() {
        return mergeField;
    }

    public JLabel getCurrentThreshold() {
        return currentThreshold;
    }

    private void thisWindowClosing(WindowEvent evt) {
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * 0 and 1 are written as "0.0" and "1.0"; any other value uses float's string form, so 0.35f
     * shows "0.35".
     */
    public void setCurrentValue(float val) {

        if (val == 0) {
            currentThreshold.setText("0.0");
        } else {
            if (val == 1) {
                currentThreshold.setText("1.0");
            } else {
                currentThreshold.setText("" + val);
            }
        }
    }

    private void mergeButtonActionPerformed(ActionEvent evt) {

        // get new merge threshold
        float newMerge = -1;
        try {
            // An empty or non-numeric field throws NumberFormatException, which shows the error
            // and returns before the range check.
            newMerge = Float.parseFloat(mergeField.getText());
        } catch (NumberFormatException ne) {

            JOptionPane.showMessageDialog(null, "Error! Wrong threshold number. It has to be a float number between 0 and 1!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Both bounds are inclusive, so 0 and 1 are accepted while 1.5 or -0.2 brings up the same
        // error message.
        if (newMerge < 0 || newMerge > 1) {
            JOptionPane.showMessageDialog(null, "Error! Wrong threshold number. It has to be a float number between 0 and 1!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
