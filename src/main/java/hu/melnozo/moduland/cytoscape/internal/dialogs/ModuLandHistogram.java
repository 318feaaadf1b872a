/*
 * A panel holds a JFreeChart histogram of module correlations for one level. The constructor
 * stores the level and its project, builds a title containing the level id, and lays children out
 * horizontally before calling updateDataset. updateDataset replaces the panel's contents with a
 * freshly built chart, so callers run it again after the level's data change. When no dataset can
 * be obtained, an empty one is charted, so the panel still shows an empty chart.
 */
package hu.melnozo.moduland.cytoscape.internal.dialogs;

import hu.melnozo.moduland.cytoscape.internal.Level;
import hu.melnozo.moduland.cytoscape.internal.Programs;
import hu.melnozo.moduland.cytoscape.internal.Project;

import org.jfree.chart.ChartPanel;
import org.jfree.data.statistics.HistogramDataset;

public class ModuLandHistogram extends javax.swing.JPanel {

    private Level actlevel;
    private Project project;
    private String title;
    private org.jfree.data.statistics.HistogramDataset dataset;
    private org.jfree.chart.JFreeChart histogram;

    /**
     * update dataset of the histogram and its visualisation when
     *  data elements has been modified
     */
    public void updateDataset() {
        // Clearing first stops repeated updates from stacking several chart panels side by side.
        this.removeAll();
        dataset = Programs.getCorrelationDataset(actlevel);
        if (dataset != null) {
            histogram = createChart(dataset, title);
        } else {
            histogram = createChart(new HistogramDataset(), title);
        }
        ChartPanel cp = new ChartPanel(histogram);

        this.add(cp);
    }

    /** Creates a new instance of ModuLandHistogram */
    public ModuLandHistogram(Level actlevel) {
        super();

        this.actlevel = actlevel;
        this.project = actlevel.getProject();

        title = "Module correlation histogram (level " + actlevel.levelId + ")";
        this.setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));
        updateDataset();
    }

    private org.jfree.chart.JFreeChart createChart(HistogramDataset dataset, String title) {

        // The last three arguments turn the legend off and turn tooltips and URL generation on.
        org.jfree.chart.JFreeChart chart = org.jfree.chart.ChartFactory.createHistogram(title,
                "correlation", "frequency", dataset, org.jfree.chart.plot.PlotOrientation.VERTICAL, false, true, true);

        return chart;
    }
}
