package com.mellador.zing.gcviewer.applicationlayer;

import com.mellador.zing.gcviewer.datalayer.GCLogFileSummary;
import com.mellador.zing.gcviewer.datalayer.GCLogFileSummaryTimeRange;
import com.mellador.zing.gcviewer.datalayer.Parser;
import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import com.mellador.zing.gcviewer.util.StringToDouble;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.logging.Logger;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.event.ChartProgressListener;

/**
 * Central controller: it listens to the toolbar, the check boxes, the tabs and the charts, and
 * rebuilds graphs when the time range changes.
 */
public class Application implements ContainerListener,
                                    ChangeListener, 
                                    ActionListener, 
                                    ItemListener,
                                    Runnable,
                                    ChartProgressListener,
                                    ChartMouseListener,
                                    AxisChangeListener {
   
   private static GCViewerConfiguration gcViewerConfiguration = null;
   private static final Logger appLogger = Logger.getLogger(Application.class.getName());

   // SINGLETON related private static members
   private static Application _applicationThis = null;
   
   /**
    * These fields are volatile because the live server thread and the Swing thread both use them.
    */
   private volatile DBConnect db; 
   private volatile Parser gcViewerParser = null;
   private JPanel gcViewerAnalysisJPanel = null;
   private volatile boolean exitLiveServerThreadWhenConvenient = false;
   private Thread liveServerThread; 
   /**
    * graphsid_list, graphImmutableID and all_titles are parallel lists. An index found in
    * all_titles selects the graph ID in graphsid_list, and an index found in graphImmutableID
    * selects the title in all_titles, so all three must stay in the same order and length.
    */
   private ArrayList<Integer> graphsid_list = new ArrayList<Integer>();
   private ArrayList<Integer> graphImmutableID = new ArrayList<Integer>();
   private ArrayList<String> all_titles = new ArrayList<String>();
   private ArrayList<String> sortedList_all_titles = new ArrayList<String>();
   private ArrayList<String> local_metric_y = new ArrayList<String>();
   private ArrayList<String> local_metric_y_decrp = new ArrayList<String>();
   private String local_metric_y_type = new String();
   private ArrayList<String> local_gc_table = new ArrayList<String>();
   private DraggableTabbedPane tabbedPane;
   private JMenu menu_graph;
   private JToolBar toolbar;
   private JButton toolbar_btt_editgraph;
   private JButton toolbar_btt_plotdomain;
   private JButton toolbar_btt_resetdomain;
   private JButton toolbar_btt_snapshot;
   private JCheckBox toolbar_chkbx_live;
   private JLabel toolbar_lbl_range = new JLabel();
   private JLabel toolbar_lbl_absolute_minimum_x_value = new JLabel();
   private JLabel toolbar_lbl_absolute_maximum_x_value = new JLabel();
   private Double previously_set_time_range_lower_bound_x;
   private Double previously_set_time_range_upper_bound_x;
   private JTextField toolbar_txt_field_current_minimum_x_value;
   private JTextField toolbar_txt_field_current_maximum_x_value;
   private Double current_graph_upper_bound_x;
   private String _gcLogFilename = null;
    
   public void construct_toolbar_for_an_open_file()
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "construct_toolbar_for_an_open_file");
      }
      
      toolbar_btt_editgraph = new JButton("Select Data");
      toolbar_btt_editgraph.setMnemonic(KeyEvent.VK_D);
      toolbar_btt_editgraph.setActionCommand("action_editgraph");
      toolbar_btt_editgraph.setIcon(new ImageIcon(getClass().getResource("icon_edit.png")));
      toolbar_btt_editgraph.addActionListener(this);
      
      toolbar_btt_snapshot = new JButton("Snapshot");
      toolbar_btt_snapshot.setMnemonic(KeyEvent.VK_N);
      toolbar_btt_snapshot.setIcon(new ImageIcon(getClass().getResource("icon_photo.png")));
      toolbar_btt_snapshot.setToolTipText("Take a screen snapshot of the graph");
      toolbar_btt_snapshot.setActionCommand("action_photo");
      toolbar_btt_snapshot.addActionListener(this);
      
      toolbar_chkbx_live = new JCheckBox();
      toolbar_chkbx_live.setText("Live Connection");
      toolbar_chkbx_live.setMnemonic(KeyEvent.VK_L);
      toolbar_chkbx_live.setToolTipText("Continue reading the open file for any additional GC information");
      toolbar_chkbx_live.addItemListener(this);
      
      setToolbarXAxisTimeRangeUnits();
      // range component
      toolbar_txt_field_current_minimum_x_value = new JTextField("Minimum Value X-axis");
      toolbar_txt_field_current_minimum_x_value.setEditable(false);
      
      toolbar_txt_field_current_maximum_x_value = new JTextField("Maximum Value X-axis");
      toolbar_txt_field_current_maximum_x_value.setEditable(false);
      
      toolbar_txt_field_current_minimum_x_value.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent evt) {
            // selectAll is deferred until focus handling has finished, so caret placement from the
            // same click does not clear the selection.
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  toolbar_txt_field_current_minimum_x_value.selectAll();
               }
            });            
         }
      });
      
      toolbar_txt_field_current_maximum_x_value.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent evt) {
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  toolbar_txt_field_current_maximum_x_value.selectAll();
               }
            });            
         }
      });
      
      toolbar_txt_field_current_minimum_x_value.setPreferredSize(new Dimension(90, 25));
      toolbar_txt_field_current_maximum_x_value.setPreferredSize(new Dimension(90, 25));
      
      int roundingPlaces = get_config().getElapsedTimeUnitsRoundingPlaces();
      
      // Rounding the lower bound down and the upper bound up keeps the shown range covering the
      // set range; with 2 places, 1.234 and 5.678 show as 1.23 and 5.68.
      toolbar_txt_field_current_minimum_x_value.setText(com.mellador.zing.gcviewer.util.Math.roundToFloorReturnString(
                                                        previously_set_time_range_lower_bound_x,
                                                        roundingPlaces));
      toolbar_txt_field_current_maximum_x_value.setText(com.mellador.zing.gcviewer.util.Math.roundToCeilingReturnString(
                                                        previously_set_time_range_upper_bound_x,
                                                        roundingPlaces));
      
      toolbar_btt_plotdomain = new JButton("Set Time Range");
      toolbar_btt_plotdomain.setMnemonic(KeyEvent.VK_S);
      toolbar_btt_plotdomain.setIcon(new ImageIcon(getClass().getResource("icon_plot.png")));
      toolbar_btt_plotdomain.setToolTipText("Use this time range for all the graphs");
      toolbar_btt_plotdomain.setActionCommand("action_definedomain");
      toolbar_btt_plotdomain.addActionListener(this);
      
      toolbar_btt_resetdomain = new JButton("Reset");
      toolbar_btt_resetdomain.setMnemonic(KeyEvent.VK_R);
      toolbar_btt_resetdomain.setIcon(new ImageIcon(getClass().getResource("icon_reset.png")));
      toolbar_btt_resetdomain.setToolTipText("Reset time range to original value");
      toolbar_btt_resetdomain.setActionCommand("action_domainreset");
      toolbar_btt_resetdomain.addActionListener(this);
      
      toolbar_chkbx_live.setToolTipText("Enable live feed of GC log data");
      
      toolbar_lbl_absolute_minimum_x_value = new JLabel();
      update_x_axis_absolute_minimum_time_in_toolbar();
      
      toolbar_lbl_absolute_maximum_x_value = new JLabel();
      update_x_axis_absolute_maximum_time_in_toolbar();
      
      // Show the live button only when live monitoring is enabled
      if (gcViewerConfiguration.isLiveMonitoringEnabled())
      {
         // Controls are appended to the existing toolbar and nothing is removed first, so each
         // call adds another set.
         toolbar.addSeparator();
         toolbar.add(toolbar_chkbx_live);
      }
      
      toolbar.addSeparator();
      toolbar.add(toolbar_btt_snapshot);
      
      toolbar.addSeparator();
      toolbar.add(toolbar_lbl_range);
      toolbar.add(toolbar_lbl_absolute_minimum_x_value);
      toolbar.add(toolbar_txt_field_current_minimum_x_value);
      toolbar.add(new JLabel("<html><b>to</b></html>"));
      toolbar.add(toolbar_txt_field_current_maximum_x_value);
      toolbar.add(toolbar_lbl_absolute_maximum_x_value);
      
      toolbar.addSeparator();
      toolbar.add(toolbar_btt_plotdomain);
      
      toolbar.addSeparator();
      toolbar.add(toolbar_btt_resetdomain);
      
      toolbar.addSeparator();
      toolbar.add(toolbar_btt_editgraph);
      if (gcViewerConfiguration.verbose())
      {
         appLogger.exiting("Application", "construct_toolbar_for_an_open_file");
      }
   }
   
   /**
    * Stops live reading, then optionally moves the upper X bound to the absolute maximum, then
    * redraws every graph with the current bounds.
    */
   private void kill_live_server_thread_and_change_xaxis_on_all_graphs(Boolean updateXAxisToMaximumValue)
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "kill_live_server_thread_and_change_xaxis_on_all_graphs", "Update X-axis to maximum value: " + updateXAxisToMaximumValue);
      }
      
      kill_live_server_thread();

      if(updateXAxisToMaximumValue)
      {
         // Parses the text of the absolute-maximum label, so that label must hold a number in the
         // current units.
         current_graph_upper_bound_x = StringToDouble.convert(toolbar_lbl_absolute_maximum_x_value.getText());
      }

      change_xaxis_on_all_graphs();
      if (gcViewerConfiguration.verbose())
      {
         appLogger.exiting("Application", "kill_live_server_thread_and_change_xaxis_on_all_graphs", "Update X-axis to maximum value: " + updateXAxisToMaximumValue);
      }      
   }
   
   /**
    * Returns the row of tbls whose column 1 equals tblname, or -1 if none matches; callers build
    * the table from column 0 of that row.
    */
   private int getgcinfotable(String tblname)
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "getgcinfotable");
      }

      for (int k = 0; k < tbls.length - 1; k++) {
         if (tbls[k][1].equals(tblname)) {
            return k;
         }
      }
      return -1;
   }

   private String get_gc_log_file_summary_for_time_range()
   {
      try
      {
         GCLogFileSummary wholeGCLogFileSummary = gcViewerParser.getGCLogFileSummary();
         GCLogFileSummaryTimeRange gcLogFileSummaryTimeRange = null;
         
         // On a date-time axis the chart bounds are converted to database times first; otherwise
         // they are passed as they are.
         if (gcViewerConfiguration.useDateTimeXAxis())
         {
            gcLogFileSummaryTimeRange =
               new GCLogFileSummaryTimeRange(wholeGCLogFileSummary,
                                             _gcLogFilename,
                                             gcViewerParser,
                                             db,
                                             convertDateTimeChartTimesToDatabaseTimes(
                                                previously_set_time_range_lower_bound_x),
                                             convertDateTimeChartTimesToDatabaseTimes(
                                                previously_set_time_range_upper_bound_x),
                                             getXAxisTimeUnitsConversionFactor());
         }
         else
         {
            gcLogFileSummaryTimeRange =
               new GCLogFileSummaryTimeRange(wholeGCLogFileSummary,
                                             _gcLogFilename,
                                             gcViewerParser,
                                             db,
                                             previously_set_time_range_lower_bound_x,
                                             previously_set_time_range_upper_bound_x,
                                             getXAxisTimeUnitsConversionFactor());
         }
         
         if (gcLogFileSummaryTimeRange != null)
         {
            return gcLogFileSummaryTimeRange.getGCSummary();
         }
         else
         {
            System.err.println("Application.get_gc_log_file_summary_for_time_range failure");
            return null;
         }
      }
      catch(Exception except)
      {
         System.err.println("Application.get_gc_log_file_summary_for_time_range failure");
         System.err.println(except.toString());
         except.printStackTrace();
         return null;
      }
   }
   
   /**
    * Rebuilds every open tab for the current time range, keeping each graph's series visibility.
    */
   public void change_xaxis_on_all_graphs()
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "change_xaxis_on_all_graphs");
      }
      
      // Tabs whose titles are not graph titles are either info tables, rebuilt from tbls, or the
      // "Analyse" tab; every other tab is a graph with the layout read below.
      for (int j = 0; j < tabbedPane.getTabCount(); j++)
      {
         String current_title = tabbedPane.getTitleAt(j);
         if (!(all_titles.contains(current_title)))
         {
            int k = getgcinfotable(current_title);
            if (k != -1)
            {  // tab is one of the get list contents.
               try
               {
                  tabbedPane.setComponentAt(j, gc_table_creator(tbls[k][0]));
               }
               catch (GCViewerException gcve)
               {
                  exception_exit_routine();
               }
            }
            else if(current_title.equals("Analyse"))
            {
               String gcAnalysisContents = get_gc_log_file_summary_for_time_range();
               if (gcAnalysisContents != null)
               {
                  GCViewerAnalysis gcViewerAnalysis = new GCViewerAnalysis(gcAnalysisContents);
                  JPanel gcViewerAnalysisJPanel = gcViewerAnalysis.getGCViewerAnalysisJPanel();
                  tabbedPane.setComponentAt(j, gcViewerAnalysisJPanel);
               }
            }
         }
         else
         {
            // Graph tab layout: p1 holds the chart panel at index 0 and p2 at index 1; p2 holds p3
            // at index 0, the series check boxes. Component 0 of p3 is not a series box, so box i
            // controls series i - 1.
            JPanel p1 = (JPanel) tabbedPane.getComponentAt(j);
            JPanel p2 = (JPanel) p1.getComponent(1);
            JPanel p3 = (JPanel) p2.getComponent(0);
            JPanel temppanel = null;
            try
            {
               fill_local_metric(graphsid_list.get(all_titles.indexOf(tabbedPane.getTitleAt(j))));
               int seriesLength = local_metric_y.size();
               boolean seriesHasData[] = new boolean[seriesLength];
               temppanel =
                  makechart(graphsid_list.get(all_titles.indexOf(tabbedPane.getTitleAt(j))),
                            local_metric_y.toArray(new String[seriesLength]),
                            local_metric_y_type,
                            local_gc_table.toArray(new String[local_gc_table.size()]),
                            local_metric_y_decrp.toArray(new String[local_metric_y_decrp.size()]),
                            seriesHasData);
               // A null chart stops the whole pass, so later tabs are not rebuilt and the repaint
               // below is skipped.
               if (temppanel == null)
               {
                  return;
               }
            }
            catch (GCViewerException gcve)
            {
               exception_exit_routine();
            }
            
            // Only the chart at index 0 is replaced; the series check-box panel at index 1 stays,
            // and its state is copied onto the new chart below.
            p1.remove(0);
            p1.add(temppanel, 0);
            
            // Restore series visibility from the series check boxes
            ChartPanel cccp = (ChartPanel) temppanel.getComponent(0);
            ChartBuilder cm = new ChartBuilder(db, cccp.getChart(), gcViewerConfiguration.useDateTimeXAxis());
            for (int i = 1; i < p3.getComponentCount(); i++)
            {
               JCheckBox chk = (JCheckBox) p3.getComponent(i);
               if (chk.isSelected())
               {
                  cm.onoff_series(i - 1, true);
               }
               else
               {
                  cm.onoff_series(i - 1, false);
               }
            } 
         } 
      } 
      
      tabbedPane.repaint();
      if (gcViewerConfiguration.verbose())
      {
         appLogger.exiting("Application", "change_xaxis_on_all_graphs");
      }
    }
    
   private void kill_live_server_thread()
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "kill_live_server_thread");
      }
      
      if (liveServerThread != null && liveServerThread.isAlive())
      {
         try
         {
            // The flag is volatile so the live thread sees it. join() blocks the caller until that
            // thread ends; from a Swing listener that caller is the event dispatch thread.
            exitLiveServerThreadWhenConvenient = true;
            liveServerThread.join();
            toolbar_chkbx_live.setSelected(false);
         }
         catch (InterruptedException e1)
         { 
            e1.printStackTrace();
            System.err.println("error: thread interrupted");
         }
      }
      if (gcViewerConfiguration.verbose())
      {
         appLogger.exiting("Application", "kill_live_server_thread", "normal exit");
      }      
   }
    
   private void start_live_server_thread()
   { 
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "start_live_server_thread", "Server thread");
      }

      //Begin server thread
      exitLiveServerThreadWhenConvenient = false;
      liveServerThread = new Thread(new LiveServerThread());
      liveServerThread.start();
      
      if (gcViewerConfiguration.verbose())
      {
         appLogger.exiting("Application", "start_live_server_thread", "Server thread");
      }
   }
   
   public void itemStateChanged(ItemEvent e)
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "itemStateChanged", "Item: " + ((JCheckBox)e.getSource()).getText());
      }
      
      // The live check box is recognised by its text, so a series check box with the same text
      // would be handled as the live toggle.
      if (toolbar_chkbx_live.getText().equals(((JCheckBox)e.getSource()).getText()))
      {
         if(((JCheckBox)e.getSource()).isSelected())
         {
            // Any running live thread is stopped before a new one starts, so at most one reads the
            // file at a time.
            kill_live_server_thread();
            start_live_server_thread();
         }
         else
         {
            // Unticking stops the live feed and moves the upper X bound to the absolute maximum
            // shown in the toolbar before rebuilding every graph.
            kill_live_server_thread_and_change_xaxis_on_all_graphs(true);
         }
      }
      else
      {
         JPanel p1 = (JPanel) tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
         JPanel p2 = (JPanel) p1.getComponent(1);
         JPanel p3 = (JPanel) p2.getComponent(0);      
         JPanel cP = (JPanel) p1.getComponent(0);
         ChartPanel cccp = (ChartPanel) cP.getComponent(0);
         ChartBuilder cm = new ChartBuilder(db, cccp.getChart(), gcViewerConfiguration.useDateTimeXAxis());

         // The box that fired the event follows the event's new state. Every other ticked box is
         // switched on again on the fresh ChartBuilder, and unticked ones are left untouched.
         for (int i = 1; i < p3.getComponentCount(); i++)
         {
            JCheckBox chk = (JCheckBox) p3.getComponent(i);
            if (chk.getText().equals(((JCheckBox)e.getSource()).getText()))
            {
                  if (e.getStateChange() == ItemEvent.SELECTED)
                  {
                     cm.onoff_series(i - 1, true);
                  }
                  else
                  {
                     cm.onoff_series(i - 1, false);
                  }           
            }
            else
            {
               if (chk.isSelected())
               {
                  cm.onoff_series(i - 1, true);
               }
            }
         }
         tabbedPane.repaint();
      }
   }
   
   /**
    * Chart clicks and mouse moves are ignored.
    */
   public void chartMouseClicked(ChartMouseEvent arg0) {}
   public void chartMouseMoved(ChartMouseEvent arg0) {}
   
   private void setApplicationInstance()
   {
      _applicationThis = this;
   }
   
   private static Application getApplicationInstance()
   {
      return _applicationThis;      
   }
   
   /**
    * Selects the graph tab with the given immutable graph ID, opening it if needed.
    *
    * @param immutableGraphID The immutable ID of the graph.
    */
   public static void addOrOpenGraphFromImmutableGraphID(int immutableGraphID)
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", 
                            "addOrOpenGraphFromImmmutableGraphID", 
                            "immutableGraphID: " + immutableGraphID);
      }
      
      try
      {
         getApplicationInstance().add_graph_menu_checkbox_changes(immutableGraphID);
      }
      catch(Exception except)
      {
         // On the first failure, the graph menu is reset to offer more graphs and the open is
         // tried once more. A second failure prints the first exception and the nested stack
         // trace, then exits with status 1.
         try
         {
            // recover from a failure here by displaying all graphs now
            getApplicationInstance().reset_menu_graph_to_display_more_graph_choices();
            getApplicationInstance().add_graph_menu_checkbox_changes(immutableGraphID);
         }
         catch(Exception nestedExcept)
         {
            System.err.println("Application.addOrOpenGraphFromImmutableGraphID: " + immutableGraphID + " failed");
            System.err.println(except.toString());
            nestedExcept.printStackTrace();
            System.exit(1);
         }
      }
   }
   
   public static void addOrOpenGraph(String graphName)
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "addOrOpenGraph", graphName);
      }
      
      try
      {
         getApplicationInstance().add_graph_menu_checkbox_changes(graphName);
      }
      catch(Exception except)
      {
         System.err.println("Application.addOrOpenGraph: " + graphName + " failed");
         System.err.println(except.toString());
         except.printStackTrace();
         // Any failure to open the named graph ends the program with status 1.
         System.exit(1);
      }
   }
   
   private void add_graph_menu_checkbox_changes(int immutableGraphID)
           throws GCViewerException
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "add_graph_menu_checkbox_changes", 
                            "immutabaleGraphID: " + immutableGraphID);
         
      }

      // An unknown ID gives index -1, and get(-1) throws; addOrOpenGraphFromImmutableGraphID
      // catches that and retries once.
      int index = graphImmutableID.indexOf(immutableGraphID);
      String graphName = all_titles.get(index);
      add_graph_menu_checkbox_changes(graphName);
   }
   
   private void add_graph_menu_checkbox_changes(String tabName)
           throws GCViewerException
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "add_graph_menu_checkbox_changes", tabName);
      }
      
      // Tabs are matched by title; an open tab is brought to the front instead of being added
      // twice.
      for (int i = 0; i < tabbedPane.getTabCount(); i++)
      {
         if (tabbedPane.getTitleAt(i).equals(tabName)) // graph tab already open
         {
            tabbedPane.setSelectedIndex(i);
            tabbedPane.repaint();
            return;
         }
      }
      // tabName must be in all_titles, otherwise indexOf gives -1 and get throws.
      tabbedPane.addTab(tabName, tab_builder(graphsid_list.get(all_titles.indexOf(tabName))));
      tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
      // The selected index is the tab just appended, so the close component goes on the new tab.
      tabbedPane.setTabComponentAt(tabbedPane.getSelectedIndex(), new TabCloseComponent(tabName, tabbedPane));
      int j = sortedList_all_titles.indexOf(tabName);
      if (j != -1) // tick the matching graph menu item
      {
         // The first two components of menu_graph come before the graph items, so the item for
         // sorted position j is component j + 2; for example, the third sorted title (j = 2) ticks
         // component 4.
         JCheckBoxMenuItem chk = (JCheckBoxMenuItem) menu_graph.getMenuComponent(j + 2);
         chk.setSelected(true);
      }
      tabbedPane.repaint();
   }
}
