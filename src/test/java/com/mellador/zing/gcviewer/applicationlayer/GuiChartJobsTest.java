/*
 * Drives the GUI shared through GuiDriver's static helpers and checks chart features on
 * sample_gc.log. It covers applying and resetting a time range, x-axis units and their saved
 * choice, series visibility and background colour, crosshair copying, snapshots, Analyse status
 * buttons, the Configure check boxes, live monitoring of an appended log, and the heap indicator.
 * The frame and configuration are shared between tests, so a test that changes a setting undoes
 * it, and restore resets units and live monitoring after every test.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import static com.mellador.zing.gcviewer.applicationlayer.GuiDriver.*;
import static com.mellador.zing.gcviewer.applicationlayer.GuiOpenAndGraphsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue "GUI: time range, x-axis units, series, background, crosshair, snapshot, ...". */
public class GuiChartJobsTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @After
  public void restore() throws Exception {
    // The chosen x-axis units are saved in this file in the home directory, as the units test
    // checks; deleting it removes any choice a test left behind.
    new File(System.getProperty("user.home"), ".gcloganalyser.elapsedtimeunits").delete();
    config.setElapsedTimeUnits(GCViewerConfiguration.ElapsedTimeUnits.min);
    config.setLiveMonitoringEnabled(false);
  }

  private static void select(String title) throws Exception {
    onEDT(() -> { tabs().setSelectedIndex(tabs().indexOfTab(title)); return null; });
  }

  /**
   * Returns the plot held by the first ChartPanel inside the titled tab at the time of the call;
   * tests fetch it again after a change rather than keeping an old reference.
   */
  private static XYPlot plot(String title) throws Exception {
    return onEDT(() -> ((ChartPanel) find((Container) tabs().getComponentAt(tabs().indexOfTab(title)),
        ChartPanel.class)).getChart().getXYPlot());
  }

  private static List<XYPlot> allPlots() throws Exception {
    List<XYPlot> plots = new ArrayList<XYPlot>();
    for (String title : tabTitles()) {
      // The Analyse tab and the tabs whose title ends in Data hold tables, not charts, so only the
      // remaining tabs are read as plots.
      if (!title.equals("Analyse") && !title.endsWith(" Data")) {
        plots.add(plot(title));
      }
    }
    return plots;
  }

  private static JTable table(String title) throws Exception {
    return onEDT(() -> (JTable) find((Container) tabs().getComponentAt(tabs().indexOfTab(title)), JTable.class));
  }

  private static String text(String textField) throws Exception {
    return onEDT(() -> ((JTextField) field(textField)).getText());
  }

  /** The Analyse tab's "Total number of pauses: N". */
  private static int analysePauses() throws Exception {
    JTable analyse = table("Analyse");
    return onEDT(() -> {
      for (int row = 0; row < analyse.getRowCount(); row++) {
        String value = String.valueOf(analyse.getValueAt(row, 2));
        if (value.startsWith("Total number of pauses: ")) {
          // The prefix is 24 characters long, so the substring is the count, for example 15 from
          // Total number of pauses: 15; -1 means no row held it.
          return Integer.parseInt(value.substring(24).trim());
        }
      }
      return -1;
    });
  }

  @Test
  public void setTimeRangeLimitsGraphsTablesAndAnalyseAndResetRestoresThem() throws Exception {
    open("sample_gc.log");
    click(menuItem("New And Old Garbage Collection Data"));
    int allRows = table("New And Old Garbage Collection Data").getRowCount();
    // sample_gc.log yields 15 pauses in the Analyse tab before any range is applied.
    assertEquals(15, analysePauses());

    select("GC Duration");
    XYPlot zoomed = plot("GC Duration");
    // Setting the domain axis range, as a zoom would, updates the toolbar's minimum and maximum
    // fields to 0.5 and 1.0.
    onEDT(() -> { zoomed.getDomainAxis().setRange(0.5, 1.0); return null; });
    assertEquals(0.5, Double.parseDouble(text("toolbar_txt_field_current_minimum_x_value")), 1e-9);
    assertEquals(1.0, Double.parseDouble(text("toolbar_txt_field_current_maximum_x_value")), 1e-9);

    // The plotdomain button applies the shown range everywhere: every x value of every plot must
    // lie in 0.5 to 1.0 inclusive, and both the data table and the Analyse pause count shrink.
    click(field("toolbar_btt_plotdomain"));
    for (XYPlot plot : allPlots()) {
      XYDataset data = plot.getDataset();
      for (int series = 0; series < data.getSeriesCount(); series++) {
        for (int item = 0; item < data.getItemCount(series); item++) {
          double x = data.getXValue(series, item);
          assertTrue(x + " in range", x >= 0.5 && x <= 1.0);
        }
      }
    }
    assertTrue(table("New And Old Garbage Collection Data").getRowCount() < allRows);
    assertTrue(analysePauses() < 15);

    // Reset brings back the full row count and the 15 pauses.
    click(field("toolbar_btt_resetdomain"));
    assertEquals(allRows, table("New And Old Garbage Collection Data").getRowCount());
    assertEquals(15, analysePauses());
  }

  @Test
  public void xAxisUnitsRedrawEveryGraphAndAreRemembered() throws Exception {
    open("sample_gc.log");
    click(menuItem("Seconds"));
    for (XYPlot plot : allPlots()) {
      assertEquals("Elapsed Time (Seconds)", plot.getDomainAxis().getLabel());
    }
    // The Seconds choice is stored as the text sec.
    assertEquals("sec", new String(Files.readAllBytes(
        new File(System.getProperty("user.home"), ".gcloganalyser.elapsedtimeunits").toPath()), "UTF-8").trim());

    click(menuItem("Date & Time"));
    for (XYPlot plot : allPlots()) {
      assertTrue(plot.getDomainAxis() instanceof DateAxis);
    }
    // Switching back to Minutes returns the shared frame to the default units.
    click(menuItem("Minutes"));
  }

  @Test
  public void unTickingASeriesHidesItAndTheBackgroundColourIsApplied() throws Exception {
    open("sample_gc.log");
    select("GC Duration");
    click(field("toolbar_btt_editgraph"));
    // The first check box inside the edit view of the selected tab is the New GC series.
    JCheckBox newGC = onEDT(() -> (JCheckBox) find((Container) tabs().getSelectedComponent(), JCheckBox.class));
    assertTrue(newGC.getText().startsWith("New GC"));
    click(newGC);
    // getItemVisible takes a series and an item: series 0 is hidden after unticking, while series
    // 1 stays visible.
    assertFalse(plot("GC Duration").getRenderer().getItemVisible(0, 0));
    assertTrue(plot("GC Duration").getRenderer().getItemVisible(1, 0));

    click(menuItem("Black"));
    for (XYPlot plot : allPlots()) {
      assertEquals(Color.BLACK, plot.getBackgroundPaint());
    }
    click(menuItem("Gray"));
    // Gray is the light grey (227, 227, 227), not Color.GRAY.
    assertEquals(new Color(227, 227, 227), plot("GC Duration").getBackgroundPaint());
  }

  /** Puts the crosshair on an item of series 0 and waits for that item's row on the clipboard. */
  private static void crosshairOn(XYPlot plot, int item) throws Exception {
    double x = plot.getDataset().getXValue(0, item);
    double y = plot.getDataset().getYValue(0, item);
    onEDT(() -> {
      // The clipboard is emptied first, so the wait below succeeds only once the row for this
      // crosshair position has been copied.
      frame.getToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
      plot.setDomainCrosshairValue(x);
      plot.setRangeCrosshairValue(y);
      return null;
    });
    // Polls until the copied text contains the item's y value as String.valueOf prints it.
    waitFor(() -> String.valueOf(frame.getToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor))
        .contains(String.valueOf(y)));
  }

  @Test
  public void theCrosshairCopiesTheDataRowOfAClickedPoint() throws Exception {
    open("sample_gc.log");
    select("GC Duration");
    click(menuItem("Enable Crosshair"));
    XYPlot plot = plot("GC Duration");
    assertTrue(plot.isDomainCrosshairVisible());
    crosshairOn(plot, 1);

    // in seconds the chart holds 60 times the stored minutes, and the row is found all the same
    click(menuItem("Seconds"));
    // The plot is fetched again after the unit change, and a different item is used.
    crosshairOn(plot("GC Duration"), 2);
    click(menuItem("Enable Crosshair"));
  }

  @Test
  public void snapshotWritesThePNGOfAGraphAndRefusesTheAnalyseTab() throws Exception {
    open("sample_gc.log");
    select("GC Duration");
    // clickLater is used for the clicks that open or sit in dialogs, which dialog(...) then finds
    // by title.
    clickLater(menuItem("Snapshot..."));
    JDialog titleDialog = dialog("Screen Snapshot Title");
    onEDT(() -> { ((JTextField) find(titleDialog, JTextField.class)).setText("My Title"); return null; });
    clickLater(button(titleDialog, "OK"));
    JFileChooser chooser = (JFileChooser) find(dialog("Screen Snapshot Save"), JFileChooser.class);
    // The chosen name has no extension; the confirmation and the written file both show .png
    // added.
    File png = new File(folder.getRoot(), "snap");
    onEDT(() -> { chooser.setSelectedFile(png); chooser.approveSelection(); return null; });
    JDialog saved = dialog(null);
    assertTrue(String.valueOf(((JOptionPane) find(saved, JOptionPane.class)).getMessage()).contains("snap.png"));
    clickLater(button(saved, "OK"));
    BufferedImage image = ImageIO.read(new File(folder.getRoot(), "snap.png"));
    assertTrue(image.getWidth() > 100 && image.getHeight() > 100);

    select("Analyse");
    clickLater(menuItem("Snapshot..."));
    // A snapshot of the Analyse tab is refused with an error dialog instead of a file.
    JDialog refused = dialog("Screen Snapshot Error");
    assertEquals("No data for screen snapshot", ((JOptionPane) find(refused, JOptionPane.class)).getMessage());
    clickLater(button(refused, "OK"));
  }

  @Test
  public void anAnalyseStatusButtonOpensTheGraphItNames() throws Exception {
    open("sample_gc.log");
    select("Analyse");
    JTable analyse = table("Analyse");
    // Finds the Process Application Thread Allocation Delayed row by its name in column 0 and
    // checks that its status button in column 1 is red; -1 means the row is absent.
    int row = onEDT(() -> {
      for (int r = 0; r < analyse.getRowCount(); r++) {
        if ("Process Application Thread Allocation Delayed".equals(analyse.getValueAt(r, 0))) {
          assertEquals(Color.red, ((JButton) analyse.getValueAt(r, 1)).getBackground());
          return r;
        }
      }
      return -1;
    });
    onEDT(() -> {
      java.awt.Rectangle cell = analyse.getCellRect(row, 1, true);
      // A mouse click is sent 5 pixels inside the status cell; the tab it selects has a dash after
      // Process, unlike the row's name.
      analyse.dispatchEvent(new MouseEvent(analyse, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
          cell.x + 5, cell.y + 5, 1, false));
      return null;
    });
    assertEquals("Process - Application Thread Allocation Delayed",
        onEDT(() -> tabs().getTitleAt(tabs().getSelectedIndex())));
  }

  @Test
  public void anAnalyseOfASingleMessageShowsThatRow() throws Exception {
    // A GCViewerAnalysis built from a single message, with no log open, shows one table row.
    JTable analyse = onEDT(() -> (JTable) find(
        new GCViewerAnalysis("ERROR ENCOUNTERED WHEN PROCESSING ANALYSE INFORMATION").getGCViewerAnalysisJPanel(), JTable.class));
    assertEquals(1, analyse.getRowCount());
  }

  /**
   * The order matches the boxes array, so index i of before and after refers to the same check
   * box.
   */
  private static boolean[] dialogSettings() {
    return new boolean[] {config.ignoreParsingErrors(), config.parseFileWithMissingGCHLines(),
        config.writeWarningsAndErrorsToStdErr(), config.graphsToInitiallyDisplaySetToAll(), config.enableSupportGraphs()};
  }

  @Test
  public void configureCheckBoxesChangeTheSessionSettings() throws Exception {
    start();
    clickLater(menuItem("Configure..."));
    JDialog dialog = dialog("GC Log Analyser Session Configuration");
    String[] boxes = {"Ignore Parsing Errors", "Parse File with Missing GCH Lines",
        "Write Warnings and Errors to stderr", "Display All Graphs After Parsing", "Enable Support Graph Use after Parsing"};
    boolean[] before = dialogSettings();
    // Each click flips one setting; the second loop below flips them back so later tests start
    // from the original values.
    for (String box : boxes) {
      click(button(dialog, box));
    }
    boolean[] after = dialogSettings();
    for (int i = 0; i < before.length; i++) {
      assertEquals(boxes[i], !before[i], after[i]);
    }
    for (String box : boxes) {
      click(button(dialog, box));
    }
    clickLater(button(dialog, "Close"));
    waitFor(() -> !dialog.isShowing());
  }

  @Test
  public void aLiveConnectionAddsAppendedLinesToTheSelectedGraph() throws Exception {
    File log = folder.newFile("live.log");
    // The sample is copied so that appending lines never alters the shared sample file.
    Files.copy(new File(ProgramRun.sample("sample_gc.log")).toPath(), log.toPath(),
        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    config.setLiveMonitoringEnabled(true);
    openPath(log.getPath());
    assertEquals("Analyse", onEDT(() -> tabs().getTitleAt(tabs().getSelectedIndex())));
    // Before the append, series 0 of GC Duration ends below 1.8 minutes.
    assertTrue(((org.jfree.data.xy.XYSeriesCollection) plot("GC Duration").getDataset()).getSeries(0).getMaxX() < 1.8);

    // ticked while the Analyse tab is selected, as it is after an open
    click(field("toolbar_chkbx_live"));
    JLabel maximum = field("toolbar_lbl_absolute_maximum_x_value");
    String before = onEDT(() -> maximum.getText());
    // One collection line in the log's format is appended; it ends at 116.200 seconds.
    Files.write(log.toPath(), ("116.200: [GC New TI 11-11 : 4000 1395 515 0 0 410 38 180 : 53 438 24 0 : 483 6 880 880 0"
        + " : 15 486 31 0 474 10 2 : 9.750 99.9 0.02 0.850 96.6 0.01 : 2 - 0 : 54 - - - : 115.3500 115.3510 0.0004"
        + " 115.8614 0.0003 115.9094 0.0002 115.9704 0.0005 : 116.200 ]\n").getBytes("UTF-8"), StandardOpenOption.APPEND);
    // one pass reads the appended line with the Analyse tab still selected
    waitFor(() -> !maximum.getText().equals(before) && !(Boolean) field("executingCodeInLiveServerThread"));
    select("GC Duration");
    // the appended collection ended at 116.2 s, 1.93667 minutes
    waitFor(() -> ((org.jfree.data.xy.XYSeriesCollection) plot("GC Duration").getDataset()).getSeries(0).getMaxX() > 1.93);
    // Unticking stops live monitoring before restore clears the setting.
    click(field("toolbar_chkbx_live"));
  }

  @Test
  public void theHeapIndicatorShowsTheProgramsOwnHeapUse() throws Exception {
    start();
    JProgressBar indicator = onEDT(() -> (JProgressBar) find(frame.getContentPane(), JProgressBar.class));
    // The indicator's text is filled in later, so the test waits until it shows the heap
    // percentage and the GCs per minute.
    waitFor(() -> indicator.getString() != null && indicator.getString().matches("\\s*GCLA Heap use: \\d+%\\s+Old GC/min: \\d+\\s*"));
    assertTrue(((Thread) field("toolbarGCViewerHeapUsageIndicator")).isAlive());
  }
}
