package com.mellador.zing.gcviewer.applicationlayer;
import com.mellador.zing.gcviewer.datalayer.Parser;
import com.mellador.zing.gcviewer.util.StringToDouble;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.XYPlot;

public class Application
        implements ContainerListener, ChangeListener, ActionListener,
        ItemListener, Runnable, ChartProgressListener, ChartMouseListener,
        AxisChangeListener
{

    private static GCViewerConfiguration gcViewerConfiguration= null;
    private static final Logger appLogger = Logger.getLogger(Application.class.getName());

    /**
     * volatile because the stop loop polls this reference while parsing runs on another thread.
     */
    private volatile Parser gcViewerParser= null;
    private Task fileParsingTaskThread = null;

    private ArrayList<String> all_titles = new ArrayList<String>();

    // User interface elements - graphs, tables, summary, buttons, menu etc.
    private JFrame mainframe;
    private DraggableTabbedPane tabbedPane;
    private JMenu menu_graph;

    private JCheckBox toolbar_chkbx_live;
    private JLabel toolbar_lbl_absolute_minimum_x_value = new JLabel();
    private JLabel toolbar_lbl_absolute_maximum_x_value = new JLabel();
    // Below are the ranges in X axis time units which the graphs will refresh their XAxis time values.
    private Double absolute_lower_bound_x; // Lower bound on the x-axis
    private Double absolute_upper_bound_x; // Upper bound on the x-axis
    /**
     * Last range the user set explicitly, reused after a time units change.
     */
    private Double previously_set_time_range_lower_bound_x;
    private Double previously_set_time_range_upper_bound_x;
    // Below are the actual text fields where the user can enter the time ranges for the graphs
    private JTextField toolbar_txt_field_current_minimum_x_value; // Form where min value is entered
    private JTextField toolbar_txt_field_current_maximum_x_value; // Form where max value is entered
    // Below are the values used by the graphs and calculated by all_graphs_x_axis_time_range_updater
    private Double current_graph_lower_bound_x; // Current Lower value on the X axis
    private Double current_graph_upper_bound_x; // Current Upper value on the X axis

    /**
     * REQUEST_FOR_TIME_UNITS_CHANGE reuses the saved range; the other two read the toolbar text
     * fields.
     */
    private enum XAxisTimeRangeChange {REQUEST_TO_SET_TIME_RANGE, REQUEST_TO_RESET_TIME_RANGE, REQUEST_FOR_TIME_UNITS_CHANGE}

    private	boolean           bool_crosshair=false;
    /**
     * bkclrs and colrs are parallel arrays. The menu label picks the index, and the default is the
     * last entry (gray).
     */
    private	String[]          bkclrs = {"Black","White","Gray"};
    private	Color[]           colrs = {Color.BLACK,Color.WHITE,new Color(227,227,227)};
    private int               colorindex=colrs.length-1;

    private ZFileChooser    fc;

    private String _gcLogFilename = null;

    public void actionPerformed(ActionEvent e) {
        try {
            String actioncmd = e.getActionCommand();
            if( gcViewerConfiguration.verbose() ) {
                appLogger.entering("Application", "actionPerformed", actioncmd);
            }

            // The ready cursor is restored only on the normal path. A GCViewerException goes to
            // exception_exit_routine instead.
            SetCursor_wait();
            if (actioncmd.equals("action_exit")) {
                // The empty name keeps stop_parser from showing its "Processing stopped" dialog on
                // exit.
                stop_parser_reset_user_interface_kill_live_server_thr_close_db("");
                exit_routine();
            } else if( actioncmd.equals("action_openfile") ) {
                String fileToOpen = open_filechooser();
                if( fileToOpen != null ) {
                    start_processing_gclog_file(fileToOpen);
                }
            } else if( actioncmd.equals("action_reopenfile") ) {
                boolean reopenFile = true;
                // Asks for confirmation only when the configuration requests it.
                if( get_config().promptUserBeforeReopeningFile() ) {
                    reopenFile = JOptionPane.showConfirmDialog(mainframe, "Are you sure you want to reopen the file?", _gcLogFilename, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
                }
                if( reopenFile ) {
                    start_processing_gclog_file(_gcLogFilename);
                }
            } else if (actioncmd.equals("action_config")) {
                GCViewerConfigDialog configDialog = new GCViewerConfigDialog(gcViewerConfiguration, mainframe);
                configDialog.setVisible(true);
                configDialog.cleanup();
            } else if (actioncmd.equals("action_setbckgrncolor")) {
                JRadioButtonMenuItem chk = (JRadioButtonMenuItem)e.getSource();
                for(int i=0; i<bkclrs.length; i++) {
                    // If no label matches, the previous colour index is kept.
                    if(bkclrs[i].equals(chk.getText())) {
                        colorindex=i;
                        break;
                    }
                }

                // Only tabs whose title is in all_titles are graphs. Each holds a panel whose
                // first child is a panel whose first child is the ChartPanel, and the casts depend
                // on that nesting.
                for(int i=0; i<tabbedPane.getTabCount(); i++){
                    if(all_titles.indexOf(tabbedPane.getTitleAt(i))!=-1) {
                        JPanel p1 = (JPanel)tabbedPane.getComponentAt(i);
                        JPanel jp1 = (JPanel)p1.getComponent(0);

                        ChartPanel cp1 = (ChartPanel)jp1.getComponent(0);
                        XYPlot plot = (XYPlot)cp1.getChart().getPlot();

                        plot.setBackgroundPaint(colrs[colorindex]);
                    }
                }

            } else if (actioncmd.equals("action_crosshair")) {
                JRadioButtonMenuItem chk = (JRadioButtonMenuItem)e.getSource();
                if(chk.isSelected()) {
                    bool_crosshair=true;
                } else {
                    bool_crosshair=false;
                }
                for(int i=0; i<tabbedPane.getTabCount(); i++){
                    if(all_titles.indexOf(tabbedPane.getTitleAt(i))!=-1) {
                        JPanel p1 = (JPanel)tabbedPane.getComponentAt(i);
                        JPanel jp1 = (JPanel)p1.getComponent(0);

                        ChartPanel cp1 = (ChartPanel)jp1.getComponent(0);
                        XYPlot plot = (XYPlot)cp1.getChart().getPlot();

                        // Crosshairs on both axes are shown and locked to data points together.
                        plot.setDomainCrosshairVisible(bool_crosshair);
                        plot.setDomainCrosshairLockedOnData(bool_crosshair);
                        plot.setRangeCrosshairLockedOnData(bool_crosshair);
                        plot.setRangeCrosshairVisible(bool_crosshair);
                    }
                }
            } else if (actioncmd.equals("action_addgcinfotabs")) {
                JCheckBoxMenuItem chk = (JCheckBoxMenuItem)e.getSource();
                String checkBoxText = chk.getText();
                // Always do this - I need to remove the panels
                boolean continueWithoutDoingMore = false;
                // Removes every tab whose title matches the menu text. If any tab was removed, the
                // click only closes it and nothing is re-added, so the item toggles between
                // closing and opening.
                for(int i=0; i<tabbedPane.getTabCount(); i++){
                    if(tabbedPane.getTitleAt(i).equals(checkBoxText)) {
                        tabbedPane.remove(i);
                        continueWithoutDoingMore = true;
                    }
                }
                if( !continueWithoutDoingMore ) {
                    if(chk.isSelected()) {
                        for(int i=0; i<tbls.length; i++){
                            if(tbls[i][1].equals(checkBoxText) ) {
                                add_gcinfotab(checkBoxText, i );
                                break;
                            }
                        }
                    }
                }
            } else if( actioncmd.equals("action_toolbar_combo_x_axis_time_units") ) {
                // The live thread is stopped before the axis units change so it does not redraw
                // with the old units.
                kill_live_server_thread();
                JRadioButtonMenuItem c = (JRadioButtonMenuItem)e.getSource();
                GCViewerConfiguration.ElapsedTimeUnits elapsedTimeUnits = GCViewerConfiguration.ElapsedTimeUnits.getElapsedTimeUnitsFromLabelString(c.getText());
                if( gcViewerConfiguration.verbose() ) {
                    appLogger.logp(Level.FINER, "Application", "actioncmd.equals(\"action_toolbar_combo_x_axis_time_units\")", "elapsedTimeUnits: "+elapsedTimeUnits);
                }
                // Axes and graphs are updated only when storing the new units reports true. The
                // range refresh is skipped when no tabs are open.
                if( get_config().setElapsedTimeUnitsPersistently(elapsedTimeUnits) ) {
                    update_x_axis_time_units_change();
                    if(tabbedPane.getTabCount()!=0)
                        all_graphs_x_axis_time_range_updater(XAxisTimeRangeChange.REQUEST_FOR_TIME_UNITS_CHANGE);
                }
            } else if(actioncmd.equals("action_domainreset")) {
                reset_domain();
                all_graphs_x_axis_time_range_updater(XAxisTimeRangeChange.REQUEST_TO_RESET_TIME_RANGE);
            } else if(actioncmd.equals("action_graph_menu_checkbox_change")) {
                // Live updates are stopped before tabs are added or removed.
                kill_live_server_thread();
                JCheckBoxMenuItem chk = (JCheckBoxMenuItem)e.getSource();
                if(!chk.isSelected()) {
                    for(int i=0; i<tabbedPane.getTabCount(); i++){
                        if(tabbedPane.getTitleAt(i).equals(chk.getText())) {
                            tabbedPane.remove(i);
                            break;
                        }
                    }
                } else {
                    if(all_titles.indexOf(chk.getText())!=-1) {
                        add_graph_menu_checkbox_changes(chk.getText());
                    }
                }
            } else if(actioncmd.equals("action_graph_menu_analyse_checkbox_change")) {
                kill_live_server_thread();
                JCheckBoxMenuItem chk = (JCheckBoxMenuItem)e.getSource();
                String checkBoxText = chk.getText();
                // Always do this - I need to remove the panels
                boolean continueWithoutDoingMore = false;
                for(int i=0; i<tabbedPane.getTabCount(); i++){
                    if(tabbedPane.getTitleAt(i).equals(checkBoxText)) {
                        tabbedPane.remove(i);
                        continueWithoutDoingMore = true;
                    }
                }
                if( !continueWithoutDoingMore ) {
                    if(chk.isSelected()) {
                        for(int i=0; i<tbls.length; i++){
                            if(tbls[i][1].equals(checkBoxText) ) {
                                add_gcinfotab(checkBoxText, i );
                                break;
                            }
                        }
                    }
                }
            } else if(actioncmd.equals("action_close_all_tabs")) {
                // Live updates are stopped only after the user confirms.
                if( JOptionPane.showConfirmDialog(mainframe, "Are you sure you want to close all tabs?", _gcLogFilename, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ) {
                    kill_live_server_thread();
                    tabbedPane.removeAll();
                }
            } else if(actioncmd.equals("action_close_file")) {
                if( JOptionPane.showConfirmDialog(mainframe, "Are you sure you want to close the file?", _gcLogFilename, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ) {
                    // Passing null resets the UI without naming a file.
                    reset_user_interface_kill_live_server_thr_close_db(null);
                    reset_mainpanel("Use the Open button or Drag and Drop a file here to begin.");
                }
            } else if(actioncmd.equals("action_editgraph") || actioncmd.equals("action_close")) {
                // Info and summary tabs have no edit panel. For graph tabs the edit panel is the
                // second child of the tab panel, and its visibility is toggled.
                if(tabbedPane.getTabCount()==0 || isgcinfotabs() || isgcinfotabs_summary()) // Do nothing
                {}
                else {
                    JPanel p1 = (JPanel)tabbedPane.getSelectedComponent();
                    JPanel p2 = (JPanel)p1.getComponent(1);
                    if(!p2.isVisible()) {
                        p2.setVisible(true);
                    } else {
                        p2.setVisible(false);
                    }
                }
            } else if(actioncmd.equals("action_definedomain"))	{
                all_graphs_x_axis_time_range_updater(XAxisTimeRangeChange.REQUEST_TO_SET_TIME_RANGE);
            } else if(actioncmd.equals("action_photo")) {
                takeSnapshotOfCurrentGraph();
            } else if( actioncmd.equals("action_graph_menu_save_selected_as_default") ) {
                saveSelectedGraphsAsDefaultSet();
            } else if( actioncmd.equals("action_graph_menu_show_more_graphs") ) {
                // The graph menu is rebuilt and then opened programmatically so the extra choices
                // show at once.
                reset_menu_graph_to_display_more_graph_choices();
                menu_graph.doClick();
            }
            tabbedPane.repaint();
            SetCursor_ready();
        } catch( GCViewerException gcve ) {
            this.exception_exit_routine();
        }
    }
    /**
     * Rewrites the given file in place as PNG. A gray frame of the given thickness surrounds a
     * white fill, and the image is drawn on top. An 800x600 image with thickness 5 becomes
     * 810x610. Read or write failures go to the handler, and the same File is returned either way.
     */
    private File getaborder(int thickness, File inputfile ) throws GCViewerException {
        try {
            BufferedImage image = ImageIO.read(inputfile);
            BufferedImage brdimg = new BufferedImage(image.getWidth() + thickness*2, image.getHeight() + thickness*2, BufferedImage.TYPE_INT_ARGB);
            Graphics gx = brdimg.createGraphics();
            gx.setColor(Color.GRAY);
            gx.fillRect(0,0,brdimg.getWidth(),brdimg.getHeight());
            gx.setColor(Color.WHITE);
            gx.fillRect(thickness,thickness,brdimg.getWidth() - thickness*2,brdimg.getHeight() - thickness*2);
            gx.drawImage(image, thickness, thickness, null);
            ImageIO.write(brdimg, "PNG", inputfile);
        } catch (Exception ex) {
            GCViewerExceptionHandler.handleException(ex, mainframe);
        }
        return inputfile;
    }

    private void all_graphs_x_axis_time_range_updater(XAxisTimeRangeChange timeRangeChangeRequestType)
            throws GCViewerException {
        if( gcViewerConfiguration.verbose() ) {
            appLogger.entering("Application", "all_graphs_x_axis_time_range_updater", "Type: "+timeRangeChangeRequestType.name());
        }
        try {
            Double templow = 0d;
            Double tempup = 0d;
            if( timeRangeChangeRequestType == XAxisTimeRangeChange.REQUEST_FOR_TIME_UNITS_CHANGE ) { // CASE WHERE THE USER CHANGED THE X AXIS TIME UNITS (from seconds to minutes to hours)
                // Reuse the previously set time range
                templow = previously_set_time_range_lower_bound_x;
                tempup = previously_set_time_range_upper_bound_x;
            } else { // Case where the user is wanting a change in the time range for the X axis
                templow = StringToDouble.convert( toolbar_txt_field_current_minimum_x_value.getText() );
                tempup = StringToDouble.convert( toolbar_txt_field_current_maximum_x_value.getText() );
                // If the user input is outside the range then set the time range to the MAX or MIN allowed
                if( templow < absolute_lower_bound_x) templow = absolute_lower_bound_x;
                if( templow > absolute_upper_bound_x) templow = absolute_upper_bound_x;
                if( tempup > absolute_upper_bound_x) tempup = absolute_upper_bound_x;
                if( templow > tempup ) tempup = templow;
            } // time units changed
            if( gcViewerConfiguration.verbose() ) {
                appLogger.logp(Level.FINER, "Application", "all_graphs_x_axis_time_range_updater", "New range: Xlow = "+templow+" Xupper = "+tempup+" Xmin = "+StringToDouble.convert( toolbar_lbl_absolute_minimum_x_value.getText() )+" Xmax = "+StringToDouble.convert( toolbar_lbl_absolute_maximum_x_value.getText() ));
            }
            // round these values to an accepted level of precision as per the elapsed time units selected by the user preferences
            int roundingPlaces = get_config().getElapsedTimeUnitsRoundingPlaces();
            current_graph_lower_bound_x = com.mellador.zing.gcviewer.util.Math.roundToFloor(templow, roundingPlaces);
            current_graph_upper_bound_x = com.mellador.zing.gcviewer.util.Math.roundToCeiling(tempup, roundingPlaces);
            // Only an explicit set is remembered. A reset or a units change leaves the saved range
            // alone, so a later units change reapplies the last range the user typed.
            if( timeRangeChangeRequestType == XAxisTimeRangeChange.REQUEST_TO_SET_TIME_RANGE ) { // Set to save this for use later if user chooses to change the timeunits again
                previously_set_time_range_lower_bound_x = current_graph_lower_bound_x;
                previously_set_time_range_upper_bound_x = current_graph_upper_bound_x;
            }
        } catch( Exception ex ) {
            if( gcViewerConfiguration.verbose() ) {
                appLogger.exiting("Application", "all_graphs_x_axis_time_range_updater", "EXCEPTION exit");
            }
            GCViewerExceptionHandler.handleException(ex, mainframe);
        }
        // Runs even after an exception was handled above. Any range change drops live mode and
        // refreshes every graph with whatever the current bounds hold.
        toolbar_chkbx_live.setSelected(false);
        kill_live_server_thread_and_change_xaxis_on_all_graphs(false);
        if( gcViewerConfiguration.verbose() ) {
            appLogger.exiting("Application", "all_graphs_x_axis_time_range_updater", "Normal exit");
        }
    }
    /**
     * Directories are accepted so the chooser can navigate. Files must end in .png, ignoring case.
     */
    class aFilter extends FileFilter {
        //Accept all directories and all png files.
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }

            String filename = file.getName();
            return filename.toLowerCase().endsWith(".png");
        }

        //The description of this filter
        public String getDescription() {
            return "png files";
        }
    }

    public String open_filechooser(){
        if( gcViewerConfiguration.verbose() ) {
            appLogger.entering("Application", "open_filechooser");
        }
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setPreferredSize(new Dimension(1024,640));
        fc.setDialogTitle("Open Zing VM Garbage Collection Log File");
        int rtn = fc.showOpenDialog();
        if( rtn == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fc.getSelectedFile();
            // Remembers the folder of the chosen file.
            saveLastDirectory(selectedFile.getParent());
            return selectedFile.getPath();
        }
        return null;
    }
    
    private void stop_parser_reset_user_interface_kill_live_server_thr_close_db(String curOpenFilename) {
        if( gcViewerConfiguration.verbose() ) {
            appLogger.entering("Application", "stop_parser_reset_user_interface_kill_live_server_thr_close_db", curOpenFilename);
        }
        stop_parser(curOpenFilename);
        reset_user_interface_kill_live_server_thr_close_db(curOpenFilename);
        if( gcViewerConfiguration.verbose() ) {
            appLogger.exiting("Application", "stop_parser_reset_user_interface_kill_live_server_thr_close_db", curOpenFilename);
        }
    }

    private void stop_parser(String curOpenFilename) {
        if( gcViewerConfiguration.verbose() ) {
            appLogger.entering("Application", "stop_parser", curOpenFilename);
        }
        if( gcViewerParser != null ) {
            gcViewerParser.stopParser(true);
        }
        if( fileParsingTaskThread != null ) {
            fileParsingTaskThread.cancel( true );
            int upperBound = 50, count = 0;
            // Waits up to 50 polls for the parser to report it is no longer active, sleeping the
            // configured delay between polls. With a 100 ms delay that is at most about 5 s. After
            // that it carries on even if the parser is still running, and an interrupted sleep
            // only ends that one poll.
            while( gcViewerParser != null && gcViewerParser.isParserActive() && count++ < upperBound )
                try { Thread.sleep(get_config().delayWhileWaitingForParserToExitMilliSec()); } catch ( Exception e ) {};
            // The message is shown only when the configuration requests it and a non-empty name is
            // given.
            if( get_config().promptUserBeforeReopeningFile() && curOpenFilename != null && curOpenFilename.length() != 0 ) {
                JOptionPane.showMessageDialog(mainframe, "Processing stopped for: "+curOpenFilename, curOpenFilename, JOptionPane.INFORMATION_MESSAGE);
            }
        }
        if( gcViewerConfiguration.verbose() ) {
            appLogger.exiting("Application", "stop_parser", curOpenFilename);
        }
    }

    public void start_processing_gclog_file(String filename) {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "start_processing_gclog_file", filename);
        }
        File f = null;
        // A null or empty name opens nothing and is reported as "No file name specified".
        if( filename != null && !filename.equals("")) {
            f = new File(filename);
        }
        if( f != null && f.exists() && f.isFile() ) {
            // An already open file has its parser stopped and the UI reset first, which also
            // covers reopening the same file. With no file open, the UI is reset only when not in
            // dump-analyse mode.
            if( _gcLogFilename != null ) {
                stop_parser_reset_user_interface_kill_live_server_thr_close_db(_gcLogFilename);
            } else if( !gcViewerConfiguration.dumpAnalyse() ) {
                reset_user_interface_kill_live_server_thr_close_db(filename);
            }
            _gcLogFilename = filename;
            if( !gcViewerConfiguration.dumpAnalyse() ) {
                mainframe.setTitle("Azul Systems - Zing VM Garbage Collector Log Analyser - "+filename);
            }
            if( gcViewerConfiguration.verbose() ) {
                appLogger.logp(Level.FINER, "Application", "start_processing_gclog_file", "Call to start the Task parsing thread for: "+filename);
            }
            fileParsingTaskThread = new Task(filename);
            fileParsingTaskThread.execute();
        } else {
            if (filename == null || filename.equals("")) {
                filename = "No file name specified";
            }
            // In dump-analyse mode no dialog or title is used, and the error goes to stderr.
            // Outside that mode stderr is used only when configured.
            if( !gcViewerConfiguration.dumpAnalyse() ) {
                JOptionPane.showMessageDialog(mainframe, "File does not exist: " + filename,
                            "File Open Error", JOptionPane.ERROR_MESSAGE);
            }
            if( gcViewerConfiguration.writeWarningsAndErrorsToStdErr() || gcViewerConfiguration.dumpAnalyse() ) {
                System.err.println("gcLogAnalyser unable to find Zing VM GC log file: "+filename);
            }
        }
        if( gcViewerConfiguration.verbose() ) {
            appLogger.exiting("Application", "start_processing_gclog_file", filename);
        }
    }

}
