package com.mellador.zing.gcviewer.applicationlayer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.XYPlot;
import com.mellador.zing.gcviewer.applicationlayer.GCViewerConfiguration.ElapsedTimeUnits;
import com.mellador.zing.gcviewer.util.Math;

/**
 * Registers itself as the listener for the tabbed pane, menu items and toolbar buttons. Menu and
 * button actions are told apart only by their action command strings.
 */
public class Application implements
    ContainerListener,
    ChangeListener,
    ActionListener,
    ItemListener,
    Runnable,
    ChartProgressListener,
    ChartMouseListener,
    AxisChangeListener {

    // --------------------------------------------------------------------------------------------
    // defines follow
    // --------------------------------------------------------------------------------------------

    private static GCViewerConfiguration gcViewerConfiguration = null;
    private static final Logger appLogger = Logger.getLogger(Application.class.getName());

    /**
     * Titles of chart tabs. stateChanged reads a domain axis only from a tab whose title is listed
     * here.
     */
    private ArrayList<String> all_titles = new ArrayList<String>();
    private JFrame mainframe;
    private JPanel toppanel;
    private DraggableTabbedPane tabbedPane;
    private JPanel bottompanel;
    private JMenuBar menuBar;
    private JMenu menu_edit;
    private JMenu menu_edit_s_gclogfiledata;
    private JMenu menu_edit_s_bckgrndclr;
    private JMenu menu_graph;
    private JPanel toolbarJPanel;
    private JToolBar toolbar;
    private JLabel toolbar_lbl_absolute_minimum_x_value = new JLabel();
    private JLabel toolbar_lbl_absolute_maximum_x_value = new JLabel();
    /**
     * Whole-log bounds in the current x-axis units; they are recomputed when the units change.
     */
    private Double absolute_lower_bound_x;
    private Double absolute_upper_bound_x;
    /**
     * The user's chosen time range; Reset Time Range sets it back to the absolute bounds.
     */
    private Double previously_set_time_range_lower_bound_x;
    private Double previously_set_time_range_upper_bound_x;
    private JTextField toolbar_txt_field_current_minimum_x_value;
    private JTextField toolbar_txt_field_current_maximum_x_value;
    /**
     * The range last shown in the toolbar text fields, always rounded.
     */
    private Double current_graph_lower_bound_x;
    private Double current_graph_upper_bound_x;

    /* defines to support toolbar Heap usage bar */
    private Thread toolbarGCViewerHeapUsageIndicator = null;
    private ImageIcon _azulImageIcon = null;
    /**
     * Set to 80% of the screen size once the frame is built; zero in dump-analyse mode.
     */
    private int preferred_window_width = 0;
    private int preferred_window_height = 0;
    private boolean bool_crosshair = false;
    private String[] bkclrs = {"Black", "White", "Gray"};
    private int colorindex = colrs.length - 1;
    private ZFileChooser fc;

    // --------------------------------------------------------------------------------------------
    // methods follow
    // --------------------------------------------------------------------------------------------

    private void add_edit_and_graph_menus() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "add_edit_and_graph_menus");
        }

        if (menuBar.getMenuCount() > 2) {
            menuBar.remove(1);
            menuBar.remove(2);
        }
        menu_edit = new JMenu("Edit");
        menu_edit.setMnemonic(KeyEvent.VK_E);
        JMenuItem menuitem_graph_selectattributes = new JMenuItem(
                "Select Data To Display",
                new ImageIcon(this.getClass().getResource("icon_edit.png")));
        // The shortcut uses the platform menu key mask, so the same letter works with Ctrl or
        // Command.
        menuitem_graph_selectattributes.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_D, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        menuitem_graph_selectattributes.setMnemonic(KeyEvent.VK_D);
        menuitem_graph_selectattributes.setActionCommand("action_editgraph");
        menuitem_graph_selectattributes.addActionListener(this);
        JMenuItem menuitem_graph_resetdomain = new JMenuItem("Reset Time Range",
            new ImageIcon(this.getClass().getResource("icon_reset.png")));
        menuitem_graph_resetdomain.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_R, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        menuitem_graph_resetdomain.setMnemonic(KeyEvent.VK_R);
        menuitem_graph_resetdomain.setActionCommand("action_domainreset");
        menuitem_graph_resetdomain.addActionListener(this);
        JMenuItem menuitem_graph_definedomain = new JMenuItem("Set Time Range To Selected",
            new ImageIcon(this.getClass().getResource("icon_plot.png")));
        menuitem_graph_definedomain.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_S, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        menuitem_graph_definedomain.setMnemonic(KeyEvent.VK_S);
        menuitem_graph_definedomain.setActionCommand("action_definedomain");
        menuitem_graph_definedomain.addActionListener(this);

        JRadioButtonMenuItem menuitem_graph_crosshair = new JRadioButtonMenuItem(
                "Enable Crosshair",
                new ImageIcon(this.getClass().getResource("icon_crosshair.png")));
        menuitem_graph_crosshair.setSelected(bool_crosshair);
        menuitem_graph_crosshair.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_E, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask()));
        menuitem_graph_crosshair.setMnemonic(KeyEvent.VK_E);
        menuitem_graph_crosshair.setActionCommand("action_crosshair");
        menuitem_graph_crosshair.addActionListener(this);

        // BUILD MENU FOR SHOW BACKGROUND SET COLORS
        menu_edit_s_bckgrndclr = new JMenu("Set Background");
        menu_edit_s_bckgrndclr.setMnemonic(KeyEvent.VK_B);
        ButtonGroup menu_edit_s_bckgrndclr_bttgrp = new ButtonGroup();
        // All items share one action command and differ only in their text. The ButtonGroup keeps
        // exactly one selected, starting with the one at colorindex.
        for (int i = 0; i < bkclrs.length; i++) {
            JRadioButtonMenuItem menu_edit_s_bckgrndclr_selectcolor = new JRadioButtonMenuItem(
                    bkclrs[i]);
            menu_edit_s_bckgrndclr_selectcolor
                    .setActionCommand("action_setbckgrncolor");
            menu_edit_s_bckgrndclr_selectcolor.addActionListener(this);
            if (i == colorindex) {
                menu_edit_s_bckgrndclr_selectcolor.setSelected(true);
            }
            menu_edit_s_bckgrndclr_bttgrp.add(menu_edit_s_bckgrndclr_selectcolor);
            menu_edit_s_bckgrndclr.add(menu_edit_s_bckgrndclr_selectcolor);
        }
        // END BUILD MENU FOR SHOW BACKGROUND SET COLORS

        // BUILD MENU FOR X-AXIS TIME UNITS
        JMenu menu_edit_s_metric = new JMenu("X-Axis Units");
        menu_edit_s_metric.setMnemonic(KeyEvent.VK_U);
        ButtonGroup btt_grp = new ButtonGroup();
        ElapsedTimeUnits currentElapsedTimeUnits = Application.get_config().getElapsedTimeUnits();
        // One item per ElapsedTimeUnits value, preselected from the current configuration. All
        // items share one action command.
        for (ElapsedTimeUnits elapsedTimeUnits : ElapsedTimeUnits.values()) {
            String elapsedTimeUnitsMenuLabel = elapsedTimeUnits.menuLabel();
            JRadioButtonMenuItem menu_edit_s_metric_selectmetric = new JRadioButtonMenuItem(elapsedTimeUnitsMenuLabel);
            menu_edit_s_metric_selectmetric.setActionCommand("action_toolbar_combo_x_axis_time_units");
            menu_edit_s_metric_selectmetric.addActionListener(this);
            if (currentElapsedTimeUnits.equals(elapsedTimeUnits))
            {
                menu_edit_s_metric_selectmetric.setSelected(true);
            }
            btt_grp.add(menu_edit_s_metric_selectmetric);
            menu_edit_s_metric.add(menu_edit_s_metric_selectmetric);
        }

        menu_edit_s_gclogfiledata = new JMenu("Display GC Log Data");
        menu_edit_s_gclogfiledata.setMnemonic(KeyEvent.VK_L);

        menu_edit.add(menu_edit_s_gclogfiledata);
        menu_edit.addSeparator();

        menu_edit.add(menu_edit_s_metric);

        menu_edit.addSeparator();
        menu_edit.add(menuitem_graph_definedomain);
        menu_edit.add(menuitem_graph_resetdomain);
        menu_edit.add(menuitem_graph_selectattributes);
        menu_edit.addSeparator();
        menu_edit.add(menu_edit_s_bckgrndclr);
        menu_edit.add(menuitem_graph_crosshair);

        // Container indices must already exist. Index 1 needs the File menu at index 0, and index
        // 2 needs Edit to be in place first. The File and Help menus must therefore be built
        // before this method runs.
        menuBar.add(menu_edit, 1);

        menu_graph = new JMenu("Graph");
        menu_graph.setMnemonic(KeyEvent.VK_G);
        menuBar.add(menu_graph, 2);

        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "add_edit_and_graph_menus");
        }
    }

    private void create_initial_toolbar() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "create_initial_toolbar");
        }
        toolbarJPanel = new JPanel(new BorderLayout());
        toolbarJPanel.setBorder(BorderFactory.createBevelBorder(0));

        toolbar = new JToolBar(JToolBar.HORIZONTAL);
        toolbar.setFloatable(false);
        toolbar.setBorderPainted(false);
        toolbar.setRollover(true);
        toolbar.setOpaque(true);

        JButton toolbar_btt_fileopen = new JButton("Open");
        toolbar_btt_fileopen.setMnemonic(KeyEvent.VK_O);
        toolbar_btt_fileopen.setActionCommand("action_openfile");
        toolbar_btt_fileopen.setIcon(new ImageIcon(this.getClass().getResource("icon_open.png")));
        toolbar_btt_fileopen.addActionListener(this);
        toolbar.add(toolbar_btt_fileopen);

        // The heap usage indicator runs on its own thread, started here, and draws into this
        // panel.
        JPanel heapUsageJPanel = new JPanel(new BorderLayout());
        toolbarGCViewerHeapUsageIndicator = new Thread(new HeapUsageIndicator(
                heapUsageJPanel));
        toolbarGCViewerHeapUsageIndicator.start();
        toolbarJPanel.add(toolbar, BorderLayout.WEST);
        toolbarJPanel.add(heapUsageJPanel, BorderLayout.EAST);
        toppanel.add(toolbarJPanel, BorderLayout.NORTH);
        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "create_initial_toolbar");
        }
    }

    /**
     * Builds the frame unless in dump-analyse mode, then opens the configured GC log if one was
     * named.
     */
    public void prepare_ui() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "prepare_ui");
        }

        setApplicationInstance();

        // In dump-analyse mode no frame, menus, toolbar or tabbed pane are created, so those
        // fields stay null for the whole run.
        if (gcViewerConfiguration.dumpAnalyse() == false) {
            mainframe = new JFrame(
                    "Example Vendor - Zing VM Garbage Collector Log Analyser");

            _azulImageIcon = new ImageIcon(this.getClass().getResource(
                    "azul_logo.png"));
            mainframe.setIconImage(_azulImageIcon.getImage());
            mainframe.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    stop_parser_reset_user_interface_kill_live_server_thr_close_db("");
                    exit_routine();
                }
            });

            new FileDrop(mainframe, new FileDrop.Listener() {
                @Override
                public void filesDropped(File[] files) {
                    try {
                        // Only the first dropped file is opened; any others are ignored. Any
                        // failure, including I/O from getCanonicalPath, goes to the handler and
                        // then the exception exit routine.
                        String fileToOpen = files[0].getCanonicalPath(); // first file
                        start_processing_gclog_file(fileToOpen);
                    } catch (Exception ex) {
                        GCViewerExceptionHandler.handleExceptionNoThrow(ex, mainframe);
                        exception_exit_routine();
                    }
                }
            });

            create_menubar_file_and_help_menus();

            add_edit_and_graph_menus();
            set_menubar_to_no_graph_visible_state();

            fc = new ZFileChooser(mainframe, new File(getPreviousRunsDirectoryForGCLogFileOpenOrUseCurrentWorkingDirectory()));

            // JFreeChart
            tabbedPane = new DraggableTabbedPane();
            tabbedPane.addChangeListener(this);
            tabbedPane.addContainerListener(this);
            // Toolbar
            toppanel = new JPanel(new BorderLayout());
            // The toolbar is attached to toppanel, so toppanel must be created first.
            create_initial_toolbar();
            // Statsbox
            bottompanel = new JPanel(new BorderLayout());
            // Lay out main screen
            mainframe.getContentPane().setLayout(new BorderLayout());
            mainframe.getContentPane().add(toppanel, BorderLayout.NORTH);
            mainframe.getContentPane().add(getMainPanel(), BorderLayout.CENTER);
            // Window bounds (height, width)
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension dim = toolkit.getScreenSize();
            // Closing must go through the windowClosing handler, so the parser, live server thread
            // and database are stopped before exit. With the JFrame default the window would
            // simply hide instead.
            mainframe.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            // The window takes 80% of each screen dimension, and its origin is 10% and 5% of the
            // window size, not of the screen. Example: a 1920x1080 screen gives 1536x864 at x 153,
            // y 43, with integer division truncating.
            preferred_window_width = (dim.width * 80) / 100;
            preferred_window_height = (dim.height * 80) / 100;
            mainframe.setBounds((preferred_window_width * 10) / 100,
                    (preferred_window_height * 5) / 100, preferred_window_width,
                    preferred_window_height);
            mainframe.setVisible(true);
        }

        String nameOfFileToOpen = gcViewerConfiguration.nameOfGCFileToOpen();

        // Dump-analyse needs a file name. If the exit routine returns, the null check below still
        // skips processing.
        if (gcViewerConfiguration.dumpAnalyse() && nameOfFileToOpen == null) {
            System.err.println("gcLogAnalyser: "
                    + "You must specify the name of the GC log file when using the -da or -dumpAnalyse option");
            exception_exit_routine();
        }

        if (nameOfFileToOpen != null) {
            start_processing_gclog_file(nameOfFileToOpen);
        }

        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "prepare_ui");
        }
    }

    /**
     * Logged at FINER, so these lines appear only when the logger and handler levels allow FINER.
     */
    private void printXAxisUpperAndLowerBounds(String methodName) {
        appLogger.logp(Level.FINER, "Application", methodName, "lower/upper GC log file:    " +
                absolute_lower_bound_x + " / " +
                absolute_upper_bound_x);
        appLogger.logp(Level.FINER, "Application", methodName, "lower/upper Set Time Range: " +
                previously_set_time_range_lower_bound_x + " / " +
                previously_set_time_range_upper_bound_x);
        appLogger.logp(Level.FINER, "Application", methodName, "lower/upper Current graph:  " +
                current_graph_lower_bound_x + " / " +
                current_graph_upper_bound_x);
    }

    /**
     * Tab selection changed
     */
    @Override
    public void stateChanged(@SuppressWarnings("unused") ChangeEvent e) {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "stateChanged");
        }

        // The initial toolbar holds only the Open button, so this handler does nothing until
        // further toolbar controls exist. Tab changes fired while the first tab is being added are
        // ignored that way.
        if ((this.tabbedPane.getTabCount() != 0) &&
            (this.tabbedPane.getSelectedIndex() != -1) &&
            (this.toolbar.getComponentCount() > 1)) {

            // Only tabs whose title is listed in all_titles are read as charts. The casts below
            // assume the selected tab is a JPanel whose first child is a JPanel whose first child
            // is the ChartPanel. Any other layout throws ClassCastException.
            if (this.all_titles.indexOf(this.tabbedPane.getTitleAt(this.tabbedPane.getSelectedIndex())) != -1) {
                JPanel selectedPanel = (JPanel) this.tabbedPane
                        .getSelectedComponent();
                JPanel innerPanel = (JPanel) selectedPanel.getComponent(0);
                ChartPanel chartPanel = (ChartPanel) innerPanel.getComponent(0);

                XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();

                double from_plot_lower = plot.getDomainAxis().getLowerBound();
                double from_plot_upper = plot.getDomainAxis().getUpperBound();

                if (gcViewerConfiguration.verbose()) {
                    printXAxisUpperAndLowerBounds("stateChanged");
                    appLogger.logp(Level.FINER, "Application", "stateChanged", "lower/upper from graph:     " +
                            from_plot_lower + " / " +
                            from_plot_upper);
                }

                if (gcViewerConfiguration.useDateTimeXAxis()) {
                    from_plot_lower = this.convertDateTimeChartTimesToDatabaseTimes(from_plot_lower);
                    from_plot_upper = this.convertDateTimeChartTimesToDatabaseTimes(from_plot_upper);
                    if (gcViewerConfiguration.verbose()) {
                        appLogger.logp(Level.FINER, "Application", "stateChanged", "lower / upper plot modified:  " +
                                from_plot_lower + " / " +
                                from_plot_upper);
                    }
                }

                // Keep the graph's range within the currently set time range
                if (from_plot_lower < this.previously_set_time_range_lower_bound_x) {
                    from_plot_lower = this.previously_set_time_range_lower_bound_x;
                }

                if (from_plot_lower > this.previously_set_time_range_upper_bound_x) {
                    from_plot_lower = this.previously_set_time_range_upper_bound_x;
                }

                if (from_plot_upper > this.previously_set_time_range_upper_bound_x) {
                    from_plot_upper = this.previously_set_time_range_upper_bound_x;
                }

                // CAN THE LOWER BE GREATER THAN THE UPPER WHEN WE GET HERE?
                // TEST FOR IT.
                // YES, IT CAN. SET THE UPPER=LOWER VALUE
                if (from_plot_lower > from_plot_upper) {
                    from_plot_upper = from_plot_lower;
                }

                if (gcViewerConfiguration.verbose()) {
                    appLogger.logp(Level.FINER, "Application", "stateChanged", "New values to use lower/upper:   " +
                            from_plot_lower + " / " + from_plot_upper);
                }
                this.update_current_lower_and_upper_x_values_in_toolbar(from_plot_lower, from_plot_upper);
            }
            else if (this.isgcinfotabs_summary() || this.isgcinfotabs()) {
                if (gcViewerConfiguration.verbose()) {
                    appLogger.logp(Level.FINER, "Application", "stateChanged", "Values to use are the total time range values: " +
                            previously_set_time_range_lower_bound_x + " / " +
                            previously_set_time_range_upper_bound_x);
                }
                this.update_current_lower_and_upper_x_values_in_toolbar(this.previously_set_time_range_lower_bound_x,
                        this.previously_set_time_range_upper_bound_x);
            }
        }
        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "stateChanged");
        }
    }

    /**
     * Rounds down so the label never shows a value above the true minimum.
     */
    private void update_x_axis_absolute_minimum_time_in_toolbar() {
        int roundingPlaces = Application.get_config().getElapsedTimeUnitsRoundingPlaces();
        this.toolbar_lbl_absolute_minimum_x_value.setText(
            Math.roundToFloorReturnString(this.absolute_lower_bound_x,roundingPlaces));
    }

    /**
     * Rounds up so the label never shows a value below the true maximum.
     */
    private void update_x_axis_absolute_maximum_time_in_toolbar() {
        int roundingPlaces = Application.get_config().getElapsedTimeUnitsRoundingPlaces();
        this.toolbar_lbl_absolute_maximum_x_value.setText(
            Math.roundToCeilingReturnString(this.absolute_upper_bound_x,roundingPlaces));
    }

    /**
     * Order matters here. The absolute bounds are found again in the new units before the labels
     * are refreshed, and the set range is rescaled before the current range copies it.
     */
    private void update_x_axis_time_units_change() throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "update_x_axis_time_units_change");
            printXAxisUpperAndLowerBounds("update_x_axis_time_units_change");
        }

        // lowest (T1) and highest (T2) times in the GC Log file.
        this.find_gc_log_files_absolute_lower_and_upper_x_axis_values();
        this.update_x_axis_absolute_minimum_time_in_toolbar();
        this.update_x_axis_absolute_maximum_time_in_toolbar();

        // Only the user-chosen range is rescaled by the ratio of new to old factor. The absolute
        // bounds above are recomputed from the log instead. Example: with a new factor of 1000
        // over an old one of 1, a set range of 2.5 to 7.5 becomes 2500 to 7500 before rounding.
        float conversionFactor = this.getXAxisTimeUnitsConversionFactor() / this.getPreviousXAxisTimeUnitsConversionFactor();
        int roundingPlaces = Application.get_config().getElapsedTimeUnitsRoundingPlaces();

        // The lower bound uses the floor variant and the upper the ceiling variant. This is the
        // same pairing the toolbar labels and text fields use.
        this.previously_set_time_range_lower_bound_x =
            Math.roundToFloor(this.previously_set_time_range_lower_bound_x * conversionFactor,roundingPlaces);
        this.previously_set_time_range_upper_bound_x =
            Math.roundToCeiling(this.previously_set_time_range_upper_bound_x * conversionFactor,roundingPlaces);

        // A change of units drops any zoom: the visible range snaps back to the rescaled set
        // range.
        this.current_graph_lower_bound_x = this.previously_set_time_range_lower_bound_x;
        this.current_graph_upper_bound_x = this.previously_set_time_range_upper_bound_x;

        this.toolbar_txt_field_current_minimum_x_value.setText(
            Math.roundToFloorReturnString(this.current_graph_lower_bound_x,roundingPlaces));
        this.toolbar_txt_field_current_maximum_x_value.setText(
            Math.roundToCeilingReturnString(this.current_graph_upper_bound_x,roundingPlaces));

        this.setToolbarXAxisTimeRangeUnits();

        if (gcViewerConfiguration.verbose()) {
            printXAxisUpperAndLowerBounds("update_x_axis_time_units_change");
            appLogger.exiting("Application", "update_x_axis_time_units_change");
        }
    }

    private void reset_domain() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "reset_domain");
        }
        // The text fields copy the labels' already rounded text, while the numeric fields take the
        // unrounded absolute bounds. The labels must be refreshed from the absolute bounds before
        // this is called, or the two disagree.
        this.toolbar_txt_field_current_minimum_x_value.setText(this.toolbar_lbl_absolute_minimum_x_value.getText());
        this.toolbar_txt_field_current_maximum_x_value.setText(this.toolbar_lbl_absolute_maximum_x_value.getText());

        this.previously_set_time_range_lower_bound_x = this.absolute_lower_bound_x;
        this.previously_set_time_range_upper_bound_x = this.absolute_upper_bound_x;

        this.current_graph_lower_bound_x = this.absolute_lower_bound_x;
        this.current_graph_upper_bound_x = this.absolute_upper_bound_x;
        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "reset_domain");
        }
    }

    /**
     * Updates lower and upper x-axis values in the text fields as well as our local current graph lower and upper x-axis values
     * @param lowerValue
     * @param upperValue
     */
    private void update_current_lower_and_upper_x_values_in_toolbar(Double lowerValue, Double upperValue) {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "update_current_lower_and_upper_x_values_in_toolbar", "reset to low: " +
                    lowerValue + " upper: " +
                    upperValue);
        }

        // Date-time chart values are turned into database times before rounding. The text fields
        // and current bounds therefore always hold database-time units.
        if (gcViewerConfiguration.useDateTimeXAxis()) {
            lowerValue = this.convertDateTimeChartTimesToDatabaseTimes(lowerValue);
            upperValue = this.convertDateTimeChartTimesToDatabaseTimes(upperValue);
        }

        int roundingPlaces = Application.get_config().getElapsedTimeUnitsRoundingPlaces();

        Double lowerRounded = Math.roundToFloor(lowerValue,roundingPlaces);
        Double upperRounded = Math.roundToCeiling(upperValue,roundingPlaces);

        this.toolbar_txt_field_current_minimum_x_value.setText(lowerRounded.toString());
        this.toolbar_txt_field_current_maximum_x_value.setText(upperRounded.toString());

        // The stored current bounds are the rounded values, so they match the text fields exactly.
        this.current_graph_lower_bound_x = lowerRounded;
        this.current_graph_upper_bound_x = upperRounded;

        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "update_current_lower_and_upper_x_values_in_toolbar", "rounded low: " +
                    lowerRounded + " upper: " +
                    upperRounded);
        }
    }
}
