/*
 * Drives the shared running GUI through GuiDriver to check opening a log from the file chooser, by
 * drag and drop and by direct call. It also checks closing a log during and after parsing, the
 * error dialogs, the Graph menu and its saved sets, the data table entries and the About dialog.
 * All tests act on one application, so each open replaces the previous log. removeUserFiles
 * deletes the graph files written under user.home and turns support graphs back off, so one test's
 * choices do not leak into the next. Any click that raises a modal dialog uses clickLater, and
 * dialog() then finds the dialog.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import static com.mellador.zing.gcviewer.applicationlayer.GuiDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mellador.zing.gcviewer.datalayer.Parser;
import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue "GUI: open a log, the Graph menu, tabs, data tables and About". */
public class GuiOpenAndGraphsTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The same directory the application treats as user.home, where it writes its .gcloganalyser.*
   * files.
   */
  private final File home = new File(System.getProperty("user.home"));

  @org.junit.Before
  public void createHome() {
    home.mkdirs();
  }

  @After
  public void removeUserFiles() {
    // The saved initial set and the user graph names would otherwise change which tabs a later
    // test sees on open.
    new File(home, ".gcloganalyser.initialgraphs").delete();
    new File(home, ".gcloganalyser.graphnames").delete();
    config.setEnableSupportGraphs(false);
  }

  /**
   * The tabs, in order, that opening sample_gc.log shows when no saved set exists.
   */
  private static final List<String> startTabs = Arrays.asList("Analyse",
      "Heap Use - New & Old GC - AfterCollection/Peak/Max", "GC and Safepoint - Pause Duration",
      "GC Duration", "GC Time (Percent)");

  @Test
  public void openFileShowsTheStartTabsAndCloseFileDeletesTheDatabase() throws Exception {
    start();
    // The file chooser is modal, so the click must not wait. dialog(null) then takes the first
    // showing dialog and the chooser is searched inside it.
    clickLater(menuItem("Open File..."));
    JFileChooser chooser = (JFileChooser) find(dialog(null), JFileChooser.class);
    File log = new File(ProgramRun.sample("sample_gc.log"));
    // Selecting the file and calling approveSelection on the event thread acts like pressing the
    // chooser's open button.
    onEDT(() -> { chooser.setSelectedFile(log); chooser.approveSelection(); return null; });
    waitFor(() -> frame.getTitle().endsWith(log.getPath()) && tabs().getTabCount() > 0);

    assertEquals(startTabs, tabTitles());
    // Opening records the log's parent directory in .gcloganalyser.lastgclogdirectory, read back
    // here as trimmed UTF-8 text.
    assertEquals(log.getParent(), new String(Files.readAllBytes(
        new File(home, ".gcloganalyser.lastgclogdirectory").toPath()), "UTF-8").trim());

    File dbFile = new File(((DBConnect) field("db")).getDBfilename());
    assertTrue(dbFile.isFile());
    clickLater(menuItem("Close File"));
    // The confirmation dialog is titled with the log path. Answering Yes must remove every tab,
    // show the welcome label again and delete the database file.
    clickLater(button(dialog(log.getPath()), "Yes"));
    waitFor(() -> tabs().getTabCount() == 0 && ((JLabel) field("welcomeLabel")).isShowing());
    assertFalse(dbFile.exists());
  }

  @Test
  public void closingTheFileWhileItIsParsedStopsTheParse() throws Exception {
    File log = folder.newFile("long.log");
    String sample = new String(Files.readAllBytes(new File(ProgramRun.sample("sample_gc.log")).toPath()), "UTF-8");
    StringBuilder text = new StringBuilder(sample);
    for (int i = 0; i < 200000; i++) {
      String time = String.format("%.3f", 120 + i * 0.01);
      text.append(time).append(": [SYSINFO 21500 6200 3100 2400 800 0 350 0 0 410 : 14000 14000 4310 12000 0 1000 0 800"
          + " : 0 8191 : 2.15 1.80 1.42 : 182340 96120 : 12 4 : 1203 87 : 31250 3 0 842 : ").append(time).append(" ]\n");
    }
    Files.write(log.toPath(), text.toString().getBytes("UTF-8"));
    start();
    // Posted without waiting, so the test thread can go on and poll until the parser exists and
    // reports itself active. Only then is the close requested.
    SwingUtilities.invokeLater(() -> app.start_processing_gclog_file(log.getPath()));
    waitFor(() -> field("gcViewerParser") != null && ((Parser) field("gcViewerParser")).isParserActive());

    clickLater(menuItem("Close File"));
    clickLater(button(dialog(log.getPath()), "Yes"));
    // The SwingWorker counts as done once the background parse has ended, whether it finished or
    // was cancelled.
    waitFor(() -> ((SwingWorker<?, ?>) field("fileParsingTaskThread")).isDone());
    waitFor(() -> tabs().getTabCount() == 0 && ((JLabel) field("welcomeLabel")).isShowing());
    // After a close during a parse, no dialog of any kind may be left showing.
    for (Window window : Window.getWindows()) {
      assertFalse(window instanceof JDialog && window.isShowing());
    }
  }

  @Test
  public void droppingAFileOnTheWindowOpensIt() throws Exception {
    start();
    File log = new File(ProgramRun.sample("sample_gc_stw.log"));
    // Uses the frame's real DropTarget. The anonymous event supplies a Transferable holding one
    // file in the java file list flavor, so no native drag is needed.
    DropTarget target = frame.getDropTarget();
    DropTargetDropEvent drop = new DropTargetDropEvent(target.getDropTargetContext(),
        new Point(10, 10), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
      @Override
      public Transferable getTransferable() {
        return new Transferable() {
          public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {DataFlavor.javaFileListFlavor};
          }
          public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.javaFileListFlavor.equals(flavor);
          }
          public Object getTransferData(DataFlavor flavor) {
            return Arrays.asList(log);
          }
        };
      }
    };
    onEDT(() -> { target.drop(drop); return null; });
    // The title here is compared with the canonical path, while open() compares with the path
    // exactly as given.
    waitFor(() -> frame.getTitle().endsWith(log.getCanonicalPath()) && tabs().getTabCount() > 0);
    // A stop-the-world log shows STW variants of the graphs, named with a "(STW)" suffix.
    assertTrue(tabTitles().contains("GC Duration (STW)"));
  }

  @Test
  public void aMissingFileAndABadLineAreReportedInDialogs() throws Exception {
    start();
    // Posted with invokeLater because the missing file raises a modal "File Open Error" dialog,
    // which the test then closes with OK.
    SwingUtilities.invokeLater(() -> app.start_processing_gclog_file("no-such.log"));
    JDialog missing = dialog("File Open Error");
    clickLater(button(missing, "OK"));

    String bad = ProgramRun.sample("sample_bad.log");
    SwingUtilities.invokeLater(() -> app.start_processing_gclog_file(bad));
    clickLater(button(dialog("File Parsing Error"), "OK"));
    // the failed parse resets the window (and its title) once the dialog is closed
    waitFor(() -> ((JLabel) field("welcomeLabel")).getText().contains("Parser error at line: 47")
        && !frame.getTitle().endsWith(bad));
  }

  /**
   * Only the components from index 2 up to the count minus 3 are read as graph entries. With 20
   * components that is indices 2 to 16, and each one must be a JCheckBoxMenuItem.
   */
  private static List<String> graphMenuTitles() throws Exception {
    return onEDT(() -> {
      List<String> titles = new ArrayList<String>();
      JMenu menu = field("menu_graph");
      for (int i = 2; i < menu.getMenuComponentCount() - 3; i++) {
        titles.add(((JCheckBoxMenuItem) menu.getMenuComponent(i)).getText());
      }
      return titles;
    });
  }

  @Test
  public void graphMenuTicksAndTabCloseButtonsKeepTabsAndTicksInStep() throws Exception {
    open("sample_gc.log");
    List<String> titles = graphMenuTitles();
    // Comparing with a sorted copy checks that the graph entries are listed alphabetically.
    List<String> sorted = new ArrayList<String>(titles);
    sorted.sort(null);
    assertEquals(sorted, titles);

    JCheckBoxMenuItem reason = (JCheckBoxMenuItem) menuItem("GC Reason");
    click(reason);
    // A newly ticked graph opens as the tab right after the five start tabs, and unticking it
    // removes that tab again.
    assertEquals("GC Reason", tabTitles().get(startTabs.size()));
    click(reason);
    assertEquals(startTabs, tabTitles());

    click(reason);
    // The tab at index 5 has a close button with the text "x". Closing the tab through it must
    // also clear the tick in the menu.
    click(button((java.awt.Container) tabs().getTabComponentAt(startTabs.size()), "x"));
    assertEquals(startTabs, tabTitles());
    assertFalse(reason.isSelected());

    assertFalse(titles.contains("GC Count"));
    // "GC Count" is not in the default list. Show More Graphs adds it and leaves existing ticks,
    // such as GC Duration, in place.
    click(menuItem("Show More Graphs"));
    assertTrue(graphMenuTitles().contains("GC Count"));
    assertTrue(((JCheckBoxMenuItem) menuItem("GC Duration")).isSelected());
  }

  @Test
  public void theSavedSetAndUserGraphNamesApplyAtTheNextOpen() throws Exception {
    Files.write(new File(home, ".gcloganalyser.graphnames").toPath(), "33|regular|Reasons\n".getBytes("UTF-8"));
    open("sample_gc.log");
    click(menuItem("Reasons"));
    click(menuItem("GC Duration"));
    click(menuItem("Save Selected Graphs as Set to Initially Open"));
    // After ticking Reasons and unticking GC Duration, the saved set file is expected to read:
    // regular, Analyse, then 7, 3, 1 and 33, one per line.
    assertEquals(Arrays.asList("regular", "Analyse", "7", "3", "1", "33"),
        Files.readAllLines(new File(home, ".gcloganalyser.initialgraphs").toPath()));

    // The next open uses the saved set. On a stop-the-world log the same graphs appear under their
    // STW titles, with Reasons in place of GC Duration.
    open("sample_gc_stw.log");
    assertEquals(Arrays.asList("Analyse", "Heap Use - New & Old GC - AfterCollection/Peak/Max",
        "GC and Safepoint - Pause Duration (STW)", "Reasons", "GC Time (Percent) (STW)"), tabTitles());
  }

  @Test
  public void eachDisplayGCLogDataEntryOpensItsTable() throws Exception {
    open("sample_gc.log");
    // Each row holds a table name at index 0 and its menu title at index 1. The loop leaves out
    // the last row.
    String[][] tables = field("tbls");
    for (int i = 0; i < tables.length - 1; i++) {
      String title = tables[i][1];
      click(menuItem(title));
      JPanel content = onEDT(() -> (JPanel) tabs().getSelectedComponent());
      assertEquals(title, onEDT(() -> tabs().getTitleAt(tabs().getSelectedIndex())));
      // The first child of each table tab is either a scroll pane with a table or a label reading
      // "No Data Found!".
      Component shown = content.getComponent(0);
      // The sample log is known to fill this table, so its view must show at least one row.
      if (tables[i][0].equals("gc_heapusageoldnewgenerations")) {
        assertTrue(((JTable) ((JScrollPane) shown).getViewport().getView()).getRowCount() > 0);
      }
      assertTrue(title, shown instanceof JScrollPane || "No Data Found!".equals(((JLabel) shown).getText()));
    }
  }

  @Test
  public void aboutShowsTheVersion() throws Exception {
    start();
    clickLater(menuItem("About"));
    JDialog about = dialog("About gcLogAnalyser");
    // The About dialog's first label must contain Version.RELEASE_VERSION.
    assertTrue(((JLabel) find(about, JLabel.class)).getText().contains(Version.RELEASE_VERSION));
    clickLater(button(about, "Close"));
    waitFor(() -> !about.isShowing());
  }

  /**
   * Depth-first search returning the first component of the given type, or null. Like button(), it
   * runs on the calling thread.
   */
  static Component find(java.awt.Container container, Class<?> type) {
    for (Component component : container.getComponents()) {
      if (type.isInstance(component)) {
        return component;
      }
      if (component instanceof java.awt.Container) {
        Component found = find((java.awt.Container) component, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
