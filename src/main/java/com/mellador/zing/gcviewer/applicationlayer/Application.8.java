package com.mellador.zing.gcviewer.applicationlayer;
import com.mellador.zing.gcviewer.datalayer.Parser;
import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import com.mellador.zing.gcviewer.util.StringToDouble;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.event.ChartProgressListener;

/**
 * Main window controller for one opened GC log: it owns the database connection, the parser and
 * the tabbed graph and table views, and receives their Swing and chart events.
 */
public class Application implements ContainerListener, ChangeListener, ActionListener, ItemListener, Runnable,
        ChartProgressListener, ChartMouseListener, AxisChangeListener {

    private static GCViewerConfiguration gcViewerConfiguration = null;

    private static final Logger appLogger = Logger.getLogger(Application.class.getName());

    /**
     * Volatile so that a replacement made on one thread is seen by the others, as this class also
     * runs as a Runnable.
     */
    private volatile DBConnect db;
    private volatile Parser gcViewerParser = null;

    private JPanel gcViewerAnalysisJPanel = null;
    private boolean gcLogFileHasValuesThatExceedWarningOrCriticalThreshold = false;

    private ArrayList<Integer> graphsid_list = new ArrayList<Integer>();
    private ArrayList<Integer> graphImmutableID = new ArrayList<Integer>();
    private ArrayList<Integer> onstart = new ArrayList<Integer>();
    private ArrayList<String> all_titles = new ArrayList<String>();
    private ArrayList<String> sortedList_all_titles = new ArrayList<String>();
    private HashMap<Integer, String> userSuppliedGraphNames = new HashMap<Integer, String>();
    private ArrayList<Integer> userSuppliedInitialGraphsToDisplay = new ArrayList<Integer>();

    private JFrame mainframe;
    private DraggableTabbedPane tabbedPane;
    private JPanel mainPanel;
    private JPanel bottompanel;
    private JToolBar toolbar;

    private Double absolute_lower_bound_x;
    private Double absolute_upper_bound_x;
    private Double previously_set_time_range_lower_bound_x;
    private Double previously_set_time_range_upper_bound_x;
    private Double current_graph_lower_bound_x;
    private Double current_graph_upper_bound_x;

    private JLabel welcomeLabel;
    private String maxmin_dbstmt = null;

    private String _gcLogFilename = null;

    private void find_gc_log_files_absolute_lower_and_upper_x_axis_values() throws GCViewerException {
        try {
            ResultSet rs = db.statement.executeQuery(maxmin_dbstmt);
            // If the query returns several rows, the bounds from the last row win.
            while (rs.next()) {
                String minDomainStr = rs.getString("mindomain");
                // A null minimum falls back to 0.0 and a null maximum to 1.0, so both missing
                // gives a 0..1 axis.
                if (minDomainStr == null) {
                    minDomainStr = "0.0";
                }
                String maxDomainStr = rs.getString("maxdomain");
                if (maxDomainStr == null) {
                    maxDomainStr = "1.0";
                }
                // Forces a null minimum into the conversion below; whatever that raises is handled
                // by the catch.
                if (gcViewerConfiguration.simulateException() == 2) {
                    minDomainStr = null;
                }
                int roundingPlaces = get_config().getElapsedTimeUnitsRoundingPlaces();
                // The lower bound is rounded down and the upper bound up, so rounding only widens
                // the range. With one place, 2.34 and 7.81 become 2.3 and 7.9.
                absolute_lower_bound_x = com.mellador.zing.gcviewer.util.Math.roundToFloor(
                        StringToDouble.convert(minDomainStr)
                                * getXAxisTimeUnitsConversionFactor(),
                        roundingPlaces);
                absolute_upper_bound_x = com.mellador.zing.gcviewer.util.Math.roundToCeiling(
                        StringToDouble.convert(maxDomainStr)
                                * getXAxisTimeUnitsConversionFactor(),
                        roundingPlaces);
                // Leaves the upper bound null after a successful conversion, so the failure shows
                // up later in callers rather than in this catch.
                if (gcViewerConfiguration.simulateException() == 3) {
                    absolute_upper_bound_x = null;
                }
            }
        } catch (Exception ex) {
            GCViewerExceptionHandler.handleException(ex, mainframe);
        }
    }

    /**
     * Returns null when analysis fails; the exception has already been reported to the user by
     * then.
     */
    private synchronized JPanel gc_summary_creator(String encodedContentsString) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "gc_summary_creator", encodedContentsString);
        }
        try {
            GCViewerAnalysis gcViewerAnalysis = new GCViewerAnalysis(encodedContentsString);
            gcLogFileHasValuesThatExceedWarningOrCriticalThreshold = gcViewerAnalysis
                    .hasValuesThatExceedWarningOrCriticalThreshold();
            gcViewerAnalysisJPanel = gcViewerAnalysis.getGCViewerAnalysisJPanel();
            return gcViewerAnalysisJPanel;
        } catch (Exception ex) {
            GCViewerExceptionHandler.handleException(ex, mainframe);
        }
        // Note that an error was caught while trying to process the information.
        return null;
    }

    private void get_table_col_descrp(ArrayList<String> columns) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "get_table_col_descrp");
        }
        try {
            int index = -1;
            ResultSet rs = db.statement
                    .executeQuery("select metricName,metricDescription from gc_tblMetricMaster;");
            while (rs.next()) {
                // Names with no matching entry in gc_tblMetricMaster keep their raw column name.
                index = columns.indexOf(rs.getString("metricName"));
                if (index != -1) {
                    columns.set(index, rs.getString("metricDescription"));
                }
            }
            // The first column's description is captured before "(Minutes)" is added, so the
            // inserted Seconds header reads "<description> (Seconds)". For [elapsedTime, x] the
            // result is ["Actual Time", "<desc> (Seconds)", "<desc> (Minutes)", x], matching the
            // row layout. An empty list throws here and lands in the catch.
            String col0 = columns.get(0);
            columns.set(0, columns.get(0) + " (Minutes)");
            columns.add(0, "Actual Time");
            columns.add(1, col0 + " (Seconds)");
        } catch (Exception ex) {
            GCViewerExceptionHandler.handleException(ex, mainframe);
        }
    }

    private void gc_table_appender(String tablename) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "gc_table_appender", tablename);
        }
        // A tab whose first child is a JLabel holds the "No Data Found!" placeholder from
        // gc_table_creator, so there is no table to append to and the whole tab is rebuilt
        // instead.
        JPanel p1 = (JPanel) tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
        Component cc = p1.getComponent(0);
        if (cc instanceof JLabel) { // means "no data found" Jlabel is present
            // on table if no data is found
            tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), gc_table_creator(tbls[
                    getgcinfotable(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()))][0]));
            return;
        }
        JScrollPane sp = (JScrollPane) p1.getComponent(0);
        JViewport viewport = sp.getViewport();
        JTable tbl = (JTable) viewport.getView();
        DefaultTableModel tbl_model = (DefaultTableModel) tbl.getModel();
        // Column 2 of the table model is the first database column (after Actual Time and
        // Seconds), i.e. the elapsed time of the last row shown. The model has at least one row
        // here because gc_table_creator only adds a table when rows exist.
        String lastvalue = (String) tbl_model.getValueAt(tbl_model.getRowCount() - 1, 2);
        ResultSetMetaData rm = null;
        ArrayList<String> columns = new ArrayList<String>();
        try {
            // Graph bounds are in display units; multiplying by 1/factor turns them back into
            // database units. The strict "> lastvalue" term fetches only rows newer than those
            // already shown, so rows are not added twice.
            ResultSet rs = db.statement
                    .executeQuery("select * from " + tablename
                            + " where cast(elapsedTime as double)>= "
                            + (current_graph_lower_bound_x * (1 / getXAxisTimeUnitsConversionFactor()))
                            + " and cast(elapsedTime as double)<="
                            + (current_graph_upper_bound_x * (1 / getXAxisTimeUnitsConversionFactor()))
                            + " and cast(elapsedTime as double)>" + lastvalue + " ;");
            rm = rs.getMetaData();
            for (int i = 1; i <= rm.getColumnCount(); i++) {
                columns.add(rm.getColumnName(i));
            }

            long startTimeMillis = gcViewerParser.getGCLogFileSummary().get_startTimeMillis();
            while (rs.next()) {
                Vector<Object> row = new Vector<Object>();
                if (startTimeMillis != 0) {
                    // Column 0 holds minutes: 1.5 becomes 90000 ms past the start time. A start
                    // time of 0 means it is unknown, and a placeholder string fills the column
                    // instead.
                    double milli = rs.getDouble(columns.get(0)) * 60 * 1000;
                    Date x = new Date(startTimeMillis + (long) milli);
                    row.addElement(x);
                } else {
                    row.addElement("Data not available");
                }

                row.addElement(rs.getDouble(columns.get(0)) * 60); // appends
                // seconds
                // column

                // appends row data from db
                for (int i = 0; i < columns.size(); i++) {
                    row.addElement(rs.getString(columns.get(i)));
                }
                tbl_model.addRow(row);
            }
        } catch (Exception ex) {
            GCViewerExceptionHandler.handleException(ex, mainframe);
        }
    }

    /**
     * Writes the table to stderr with a 1-based recNum prefix on each row. With no start date it
     * prints a notice and returns without touching the database. Any exception while dumping is
     * swallowed.
     */
    public synchronized void dump_db_table(DBConnect db, Parser gcViewerParser, String tableName) throws GCViewerException {

        Date date = gcViewerParser.getGCLogFileSummary().getApplicationStartDate();
        if (date == null) {
            System.err
                    .println("Date:  Not available; no parser object or database because of an error during GC log file processing");
            System.err.println("Table: " + tableName);
            System.err.flush();
            return;
        }

        System.err.println("Date:  " + date);
        System.err.println("Table: " + tableName);
        System.err.flush();

        final int tryAttemptsMax = 4;
        int tryAttempts = 0;
        try {
            if (db != null) {
                ResultSet rs = db.statement.executeQuery("select * from " + tableName + " ;");
                ResultSetMetaData rm = rs.getMetaData();
                ArrayList<String> columnNames = new ArrayList<String>();

                System.err.print("recNum ");

                int columnCount = rm.getColumnCount();

                for (int i = 1; i <= columnCount; i++) {
                    String columnName = rm.getColumnName(i);
                    columnNames.add(columnName);
                    System.err.print(columnName + " ");
                }

                System.err.println();
                System.err.flush();

                long recCounter = 1;
                while (rs.next()) {
                    System.err.print(recCounter++ + " ");
                    // appends row data from db
                    for (int i = 0; i < columnCount; i++) {
                        System.err.print(rs.getString(columnNames.get(i)) + " ");
                    }
                    System.err.println();
                    System.err.flush();
                }
                tryAttempts = tryAttemptsMax;
            } else {
                System.err.println("In dump_db_table (" + tableName + ") : database is null");
                System.err.flush();
                tryAttempts = tryAttemptsMax;
            }
        } catch (Exception ex) {
            // errors while dumping the table are ignored
        }
    }

    /**
     * Builds a read-only table for the previously set time range. An empty result yields a JLabel
     * panel instead, which gc_table_appender checks for.
     */
    private JPanel gc_table_creator(String tablename) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "gc_table_creator", tablename);
        }
        JPanel p = new JPanel(new BorderLayout());
        Vector<Vector> vc_row = new Vector<Vector>(); // contains data to be
        // viewd on table
        Vector<String> vc_colmn = new Vector<String>(); // contains column names to
        // be viewd table
        ResultSetMetaData rm = null;
        ArrayList<String> columns = new ArrayList<String>();
        try {
            ResultSet rs = db.statement
                    .executeQuery("select * from " + tablename + " where cast(elapsedTime as double)>= "
                            + (previously_set_time_range_lower_bound_x * (1 / getXAxisTimeUnitsConversionFactor()))
                            + " and cast(elapsedTime as double)<="
                            + (previously_set_time_range_upper_bound_x * (1 / getXAxisTimeUnitsConversionFactor()))
                            + " ;");

            rm = rs.getMetaData();
            for (int i = 1; i <= rm.getColumnCount(); i++) {
                columns.add(rm.getColumnName(i));
            }

            long startTimeMillis = getApplicationStartTimeMillis();

            while (rs.next()) {
                Vector<Object> row = new Vector<Object>();
                if (startTimeMillis != 0) {

                    double milli = rs.getDouble(columns.get(0)) * 60 * 1000;
                    Date x = new Date(startTimeMillis + (long) milli);
                    row.addElement(x);
                } else {
                    row.addElement("Data not available");
                }

                row.addElement(rs.getDouble(columns.get(0)) * 60); // appends
                // seconds
                // column

                // appends row data from db
                for (int i = 0; i < columns.size(); i++) {
                    row.addElement(rs.getString(columns.get(i)));
                }

                vc_row.addElement(row);
            }

            // This must run after the row loop, because the rows are read by their raw database
            // column names and this call replaces those names with descriptions.
            get_table_col_descrp(columns); // appends metric info to columns

            for (int i = 0; i < columns.size(); i++) {
                vc_colmn.addElement(columns.get(i));
            }

        } catch (Exception ex) {
            GCViewerExceptionHandler.handleException(ex, mainframe);
        }

        JTable jtbl = new JTable(vc_row, vc_colmn) {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false; // disallow editing of any cell
            }
        };
        jtbl.getTableHeader().setFont(new Font("DIALOG", Font.BOLD, 14));
        jtbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jtbl.setRowHeight(25);
        jtbl.setGridColor(Color.black);
        jtbl.setLayout(new FlowLayout(FlowLayout.LEFT));
        jtbl.setAutoscrolls(true);

        JScrollPane scrollPane = new JScrollPane(jtbl);

        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // The label goes first in the panel, where gc_table_appender looks at component 0.
        if (vc_row.size() != 0) {
            p.add(scrollPane, BorderLayout.CENTER);
        } else {
            p.add(new JLabel("No Data Found!"), BorderLayout.NORTH);
        }
        return p;
    }

    private void clearAllGraphMenuDataStructures() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "clearAllGraphMenuDataStructures");
        }
        graphsid_list.clear();
        graphImmutableID.clear();
        onstart.clear();
        all_titles.clear();
        sortedList_all_titles.clear();
        userSuppliedGraphNames.clear();
        userSuppliedInitialGraphsToDisplay.clear();
    }

    /**
     * The interface is reset first, then the live server thread is stopped, and only then is the
     * database closed.
     */
    public void reset_user_interface_kill_live_server_thr_close_db(String filename) {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "reset_user_interface_kill_live_server_thr_close_db", filename);
        }
        reset_user_interface(filename);
        kill_live_server_thread();
        close_db_file(gcViewerParser, db);
        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "reset_user_interface_kill_live_server_thr_close_db",
                    filename);
        }
    }

    public void reset_user_interface(String filename) {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "reset_user_interface", "globalFilename | parameter: " + _gcLogFilename
                    + " | " + filename);
        }
        // The title shows the file currently open, not the parameter; a differing parameter is
        // only reported.
        if (filename == null || filename.length() <= 0) {
            mainframe.setTitle("Azul Systems - Zing VM Garbage Collector Log Analyser");
        } else {
            if (_gcLogFilename != null) {
                if (_gcLogFilename.equals(filename) == false) {
                    System.err
                            .println("gcLogAnalyser: Application.reset_user_interface called with a filename that is different than the parameter to the method.");
                    System.err.println("gcLogAnalyser:     Current open file:  " + _gcLogFilename);
                    System.err.println("gcLogAnalyser:     Filename parameter: " + filename);
                    if (gcViewerConfiguration.verbose()) {
                        appLogger.logp(Level.SEVERE, "Application", "reset_user_interface",
                                "ERROR: open file: " + _gcLogFilename + "  parameter: " + filename);
                    }
                }
            }
            mainframe.setTitle("Azul Systems - Zing VM Garbage Collector Log Analyser - " + _gcLogFilename);
        }
        clearAllGraphMenuDataStructures();
        if (tabbedPane.getTabCount() != 0) {
            tabbedPane.removeAll();
        }

        // The toolbar's first component must be the file-open button; it is kept and everything
        // after it is dropped.
        JButton fileOpenButton = (JButton) toolbar.getComponent(0);
        toolbar.removeAll();
        toolbar.add(fileOpenButton);
        toolbar.repaint();
        set_menubar_to_no_graph_visible_state();
        // The tabbed pane is put back as the only child of the bottom panel.
        bottompanel.removeAll();
        bottompanel.add(tabbedPane);
        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "reset_user_interface", filename);
        }
    }

    private JPanel getMainPanel() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "getMainPanel");
        }
        // Built once. The card names "welcome" and "mainPanel" must match those used by
        // showWelcomePanel and showMainPanel, and bottompanel must exist before the first call.
        if (mainPanel == null) {
            mainPanel = new JPanel(new CardLayout());
            mainPanel.add("welcome", getWelcomeLabel());
            mainPanel.add("mainPanel", bottompanel);
        }
        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "getMainPanel");
        }
        return mainPanel;
    }

    public void showMainPanel() {
        ((CardLayout) getMainPanel().getLayout()).show(getMainPanel(), "mainPanel");
    }

    public void showWelcomePanel() {
        ((CardLayout) getMainPanel().getLayout()).show(getMainPanel(), "welcome");
    }

    private JLabel getWelcomeLabel() {
        if (welcomeLabel == null) {
            welcomeLabel = new JLabel("Use the Open button or Drag and Drop a file here to begin.");
            welcomeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return welcomeLabel;
    }

    private void updateLabel(final String message) {
        // Swing components are updated only on the event dispatch thread; from any other thread
        // the call re-queues itself there.
        if (SwingUtilities.isEventDispatchThread()) {
            this.getWelcomeLabel().setText(message);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    updateLabel(message);
                }
            });
        }
    }

    private void SetCursor_wait() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "SetCursor_wait");
        }
        mainframe.setCursor(Cursor.getPredefinedCursor(3));
    }

    private void SetCursor_ready() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "SetCursor_ready");
        }
        mainframe.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void reset_mainpanel(String msg) {
        updateLabel(msg);
        showWelcomePanel();
    }

    /**
     * Returns the time zone offset in milliseconds. An offset set in the
     * configuration overrides the one calculated from the GC log file.
     */
    public long getTimeZoneOffsetMillis() {
        long timeZoneOffsetMillis = 0;
        if (gcViewerConfiguration.xAxisTimeZoneOffsetHrsSetOnCommandLine()) {
            timeZoneOffsetMillis = gcViewerConfiguration.xAxisTimeZoneOffsetMillis();
        } else {
            timeZoneOffsetMillis = gcViewerParser.getGCLogFileSummary().calculatedTimeZoneOffsetMillis();
        }
        return timeZoneOffsetMillis;
    }

    public long getApplicationStartTimeMillis() {
        return gcViewerParser.getGCLogFileSummary().get_startTimeMillis();
    }

    /**
     * A value above the start time minus the fixed constant is taken as an absolute chart time and
     * shifted by the start time plus the time zone offset. Smaller values are taken as already
     * relative and returned unchanged. For example, with start 1,000,000,000,000 and offset 0, the
     * value 1,000,000,060,000 becomes 60,000.
     */
    public long convertDateTimeChartTimesToDatabaseTimes(long inputValue) {
        long applicationStartTimeMillis = getApplicationStartTimeMillis();
        long secondsFrom1970ToNdays = 1471228928L;
        if (inputValue > applicationStartTimeMillis - secondsFrom1970ToNdays) {
            // inputValue actual time
            inputValue -= applicationStartTimeMillis + getTimeZoneOffsetMillis();
        }
        return inputValue;
    }

    /**
     * Same rule as the long overload, applied to a boxed Double.
     */
    public Double convertDateTimeChartTimesToDatabaseTimes(Double inputValue) {
        long applicationStartTimeMillis = getApplicationStartTimeMillis();

        long secondsFrom1970ToNdays = 1471228928L;
        if ((inputValue > (applicationStartTimeMillis - secondsFrom1970ToNdays))) {
            // inputValue actual time
            inputValue -= (applicationStartTimeMillis + getTimeZoneOffsetMillis());
        }

        return inputValue;
    }

}
