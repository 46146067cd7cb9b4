package com.mellador.zing.gcviewer.applicationlayer;
import com.mellador.zing.gcviewer.datalayer.Parser;
import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * This class acts as the listener for the main window's tabs, menus and charts, and builds the
 * graph tabs from the tblGraphs rows.
 */
public class Application
    implements ContainerListener, ChangeListener, ActionListener, ItemListener, Runnable, ChartProgressListener, ChartMouseListener, AxisChangeListener {
	private static GCViewerConfiguration gcViewerConfiguration = null;
	private static final Logger appLogger = Logger.getLogger(Application.class.getName());

	/**
	 * volatile makes a new value visible to other threads, since this class also runs as a
	 * Runnable.
	 */
	private volatile DBConnect db;
	private volatile Parser gcViewerParser = null;

	private ArrayList<Integer> graphsid_list = new ArrayList<>();

	private ArrayList<Integer> onstart = new ArrayList<>();

	private ArrayList<String> all_titles = new ArrayList<>();
	private ArrayList<String> sortedList_all_titles = new ArrayList<>();

	private boolean displayAnalysePanel = true;

	private ArrayList<String> local_metric_y = new ArrayList<>();
	private ArrayList<String> local_metric_y_decrp = new ArrayList<>();
	private ArrayList<String> local_comment = new ArrayList<>();
	private String local_metric_y_type = new String();

	private ArrayList<String> local_gc_table = new ArrayList<>();

	private JFrame mainframe;

	private DraggableTabbedPane tabbedPane;

	private JMenu menu_edit_s_gclogfiledata;
	private JMenu menu_graph;
	private JMenuItem menu_graph_showAllGraphs;
	private JMenuItem menu_graph_saveCurrentSelected;

	private Double previously_set_time_range_upper_bound_x;

	private boolean bool_crosshair = false;
	private static final String _lineSeparator = System.getProperty("line.separator");

    public void chartProgress(ChartProgressEvent event) {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "chartProgress", event.getType());
        }

        // Crosshair values are read only after a redraw has finished, so every other progress
        // event returns early.
        if (event.getType() != ChartProgressEvent.DRAWING_FINISHED) {
            if (gcViewerConfiguration.verbose()) {
                appLogger.exiting("Application", "chartProgress", "drawing finished");
            }
            return;
        }

        if (event.getChart() != null) {
            JFreeChart chart = event.getChart();
            if (chart != null && (bool_crosshair == true)) {
                XYPlot plot = chart.getXYPlot();
                double timeMS = plot.getDomainCrosshairValue();
                double yy = plot.getRangeCrosshairValue();

                Double timeMSDouble = new Double(timeMS);
                // A crosshair at 0 is treated as no crosshair being set, and no lookup is done.
                if (timeMSDouble != 0) {
                    if (gcViewerConfiguration.useDateTimeXAxis()) {
                        // Adding 0.5 before the cast rounds to the nearest millisecond when the
                        // value is not negative. For example, 1234.6 becomes 1235.
                        FixedMillisecond fixedMSTime = new FixedMillisecond((long)
                                (convertDateTimeChartTimesToDatabaseTimes(timeMS) + 0.5)); // Rounding
                        TimeSeriesDataItem ditem = new TimeSeriesDataItem(fixedMSTime, yy);
                        TimeSeriesCollection tsc = (TimeSeriesCollection) chart.getXYPlot().getDataset();
                        int i = 0;

                        try {
                            if (gcViewerConfiguration.verbose()) {
                                appLogger.logp(Level.FINER, "Application", "chartProgress", "tool tip processing for time date x-axis graph");
                            }
                            for (i = 0; i < tsc.getSeriesCount(); i++) {
                                // indexOf compares by equals, so a series matches only if it holds
                                // an item with exactly the crosshair's x and y. The first matching
                                // series wins and the loop stops there.
                                if (tsc.getSeries(i).getItems().indexOf(ditem) == -1) {
                                } else {
                                    // The series key has the form "comments metric_y_description",
                                    // which get_tablename maps back to a table. The selected tab's
                                    // title is looked up in all_titles, and that index is used in
                                    // graphsid_list, so the two lists must stay in the same order.
                                    gc_tooltiptable_crosshair_date_time_chart(timeMSDouble, get_tablename(tsc.getSeries(i).getKey().toString()), get_metric_x(graphsid_list.get(all_titles.indexOf(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex())))));
                                    break;
                                }
                            }
                        }
                        catch(GCViewerException gcve) {
                            exception_exit_routine();
                        }
                    } else {
                        XYDataItem ditem = new XYDataItem(timeMS, yy);
                        XYSeriesCollection xysc = (XYSeriesCollection) chart.getXYPlot().getDataset();
                        int i = 0;

                        try {
                            if (gcViewerConfiguration.verbose()) {
                                appLogger.logp(Level.FINER, "Application", "chartProgress", "tool tip processing for elapsed time x-axis graph");
                            }
                            for (i = 0; i < xysc.getSeriesCount(); i++) {
                                if (xysc.getSeries(i).getItems().indexOf(ditem) == -1) {
                                }
                                else {
                                    gc_tooltiptable_crosshair_elapsed_time_chart(timeMSDouble, get_tablename( xysc.getSeries(i).getKey().toString()),  get_metric_x(graphsid_list.get(all_titles.indexOf(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex())))));
                                    break;
                                }
                            }
                        }
                        catch(GCViewerException gcve) {
                            exception_exit_routine();
                        }
                    }
                }
            }
        }
        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "chartProgress");
        }
    }

	/**
	 * The header and data are joined with the platform line separator, placed on the system
	 * clipboard, and also returned.
	 */
	private StringBuffer clipboardcopy(String header, String data) {

		StringBuffer sb = new StringBuffer();
		sb.append(header);
		sb.append(_lineSeparator);
		sb.append(data);
		Clipboard cp = mainframe.getToolkit().getSystemClipboard();
		StringSelection str = new StringSelection(sb.toString());
		cp.setContents(str, str);
		return sb;
	}

	private String get_tablename(String sum) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "get_tablename", sum);
        }
		try {
			// This rebuilds the same "comments description" label that tab_builder puts on each
			// checkbox, joined by a single space. If more than one row matches, the first row's
			// gc_table is returned.
			PreparedStatement ps = db.statement.getConnection().prepareStatement("select gc_table from (select gc_table, (comments||' '||metric_y_description) as a from tblGraphs) where a = ?;");
			ps.setString(1, sum);
			ResultSet rs = ps.executeQuery();

			// Null means no row matched. Handled exceptions also give null.
			if (!rs.next()) {
				return null;
			} else {
				return rs.getString("gc_table");
			}
		} catch (Exception ex) {
			GCViewerExceptionHandler.handleException(ex, mainframe);
			return null;
		}
	}

	private String get_metric_x(int graphid) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "get_metric_x", graphid);
        }
		try {
			ResultSet rs = db.statement.executeQuery("select metric_x from tblGraphMaster where graphid = "+graphid);
			// Null means this graph id has no row.
			if (!rs.next()) {
				return null;
			}
			else {
				return rs.getString("metric_x");
			}
		}
		catch (Exception ex) {
			GCViewerExceptionHandler.handleException(ex, mainframe);
			return null;
		}
	}

	private StringBuffer gc_tooltiptable_crosshair_date_time_chart(Double timeMSDouble, String tblname, String metric_x) throws GCViewerException {
	    return new StringBuffer("TODO - but it's not necessary because we already have the dates in the chart");
	}

	private StringBuffer gc_tooltiptable_crosshair_elapsed_time_chart(Double timeMSDouble, String tblname, String metric_x) throws GCViewerException {
		if (gcViewerConfiguration.verbose()) {
		    appLogger.entering("Application", "gc_tooltipable_crosshair_elapsed_time", tblname);
		}
		JScrollPane scrollPane;
		JPanel p = new JPanel(new BorderLayout());
		Vector<Vector> vc_row=new Vector<>(); //row data
		Vector<String> vc_colmn=new Vector<>(); // column data
		Vector<Object> row;
		
		ArrayList<String> columns = new ArrayList<>();

		String x ="";

		ResultSet rs;
		ResultSetMetaData rm;

		try {    
			// Chart x values are scaled by the time-unit factor, so multiplying by its reciprocal
			// turns them back into stored units. For example, a chart value of 3.0 with a factor
			// of 60 becomes 0.05. Only rows whose cast value equals this result exactly are
			// returned.
			x="select * from "+tblname+" where cast( "+metric_x+" as double)="+(timeMSDouble.doubleValue()*(1/getXAxisTimeUnitsConversionFactor().floatValue()))+" ;";
			rs = db.statement.executeQuery(x);
			rm = rs.getMetaData();

			for (int i=1;  i<= rm.getColumnCount() ; i++) {
				columns.add(rm.getColumnName(i));
			}

			long startTimeMillis = gcViewerParser.getGCLogFileSummary().get_startTimeMillis();
			while (rs.next()) {
				row=new Vector<>();
				if (startTimeMillis != 0) {
					// The first column holds minutes since the log started. For example, 1.5
					// minutes gives 90000 ms added to the start time. A start time of 0 means it
					// is unknown, so a placeholder is shown instead.
					double millis = rs.getDouble(columns.get(0)) * 60.0 * 1000.0;
					Date dchg=new Date(startTimeMillis+(long)millis);
					row.addElement(dchg);  //Timestamp
				} else {
					row.addElement("Data not available");
				}
				row.addElement(rs.getDouble(columns.get(0))*60.0);  //elapsed seconds
				// Each row holds the timestamp, the elapsed seconds, and then every column as
				// text, so a row has two more cells than there are column names.
				for (int i = 0; i < columns.size(); i++) {
					row.addElement(rs.getString(columns.get(i)));
				}
				vc_row.addElement(row);
			}

			get_table_col_descrp(columns);

			for (int i = 0; i < columns.size(); i++) {
				vc_colmn.addElement(columns.get(i));
			}
		}
		catch (Exception ex) {
			GCViewerExceptionHandler.handleException(ex, mainframe);
		}

		// Cells are read-only.
		JTable jtbl = new JTable(vc_row,vc_colmn)
		{
			@Override
			public boolean isCellEditable(int rowIndex, int vColIndex) {
				return false;
			}
		};

		jtbl.getTableHeader().setFont(new Font("DIALOG", Font.BOLD, 14)); //Setting headings to bold
		jtbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jtbl.setRowHeight(25);
		jtbl.setGridColor(Color.black);
		jtbl.setLayout(new FlowLayout(FlowLayout.LEFT));
		jtbl.setAutoscrolls(true);
		jtbl.setRowSelectionAllowed(true);
		scrollPane = new JScrollPane(jtbl);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		p.add(scrollPane, BorderLayout.SOUTH);

		// The clipboard text is the Vector toString form, for example "[a, b]".
		return clipboardcopy(vc_colmn.toString(),vc_row.toString());
	}

   private JPanel tab_builder(int graphid) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
        	appLogger.entering("Application", "tab_builder", graphid);
        }
        JPanel chartJPanel = new JPanel(new BorderLayout());
        chartJPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        // This must run before the lists below are read, because it refills them for this graph.
        fill_local_metric(graphid);
        int seriesLength = local_metric_y.size();
        // makechart fills this array. In date-time mode, only series with data get a checkbox.
        boolean[] seriesHasData = new boolean[seriesLength];
        if (gcViewerConfiguration.simulateException() == 4) {
            previously_set_time_range_upper_bound_x = null; // simulated failure for testing
        }
        
        JPanel jPanel = makechart(graphid, local_metric_y.toArray(new String[seriesLength]),local_metric_y_type,local_gc_table.toArray(new String[local_gc_table.size()]), local_metric_y_decrp.toArray(new String[local_metric_y_decrp.size()]), seriesHasData);
        chartJPanel.add(jPanel, BorderLayout.CENTER);
        
        boolean usingDateTimeXAxis = gcViewerConfiguration.useDateTimeXAxis();
        int numberInSeries=seriesLength;
        
        if (usingDateTimeXAxis) {
            numberInSeries = 0;
            for (int j = 0; j < seriesLength; j++) {
                if (seriesHasData[j]) {
                    numberInSeries++;
                }
            }
        }
        JPanel selectDataJPanel = new JPanel();
        // There is one row for each checkbox, one for the close button and one spare. For example,
        // 3 series give 5 rows.
        JPanel plevel2 = new JPanel(new GridLayout(numberInSeries+2, 1));
        
        JButton btt = new JButton("Select Data:");
        btt.setIcon(new ImageIcon(this.getClass().getResource("icon_close.png")));
		btt.setIconTextGap(150);
		btt.setHorizontalTextPosition(SwingConstants.LEFT);
        btt.setActionCommand("action_close");
        btt.addActionListener(this);
        plevel2.add(btt);
       
        for (int j = 0; j < seriesLength; j++) {
        	if (!usingDateTimeXAxis 
        		|| seriesHasData[j]) {
        		// j indexes the lists filled by fill_local_metric, so the checkboxes follow that
        		// row order.
        		JCheckBox chk = new JCheckBox(local_comment.get(j) + " "
					+ local_metric_y_decrp.get(j));
        		chk.setSelected(true);
        		chk.addItemListener(this);
        		plevel2.add(chk);
        	}
        }
        
        selectDataJPanel.add(plevel2,BorderLayout.NORTH);
        // The data selection panel starts hidden.
        selectDataJPanel.setVisible(false);
        chartJPanel.add(selectDataJPanel,BorderLayout.EAST);
        
        return chartJPanel;
    }

	private void add_initial_tabs() throws GCViewerException {
	    if (gcViewerConfiguration.verbose()) {
	        appLogger.entering("Application", "add_initial_tabs");
	    }
		JPanel chartpanel;
		ArrayList<String> temp_list = new ArrayList<>();
		if (displayAnalysePanel) {
			for (int i = 0; i < tbls.length; i++) {
				if (tbls[i][1].equals("Analyse")) {			
					add_gcinfotab("Analyse", i); 
					break;
				}
			}
			// "Analyse" is recorded as open whenever the panel is enabled, even if no tbls row
			// carries that name.
			temp_list.add("Analyse");
		}
		for (int i = 0; i < graphsid_list.size(); i++) {
			// onstart, graphsid_list and all_titles share indexes, and a flag of 1 opens that
			// graph at start-up.
			if (onstart.get(i) == 1) {
				chartpanel = tab_builder(graphsid_list.get(i));
				tabbedPane.addTab(all_titles.get(i), chartpanel);
				// The new tab is always the last one, so its close component goes at
				// getTabCount()-1.
				tabbedPane.setTabComponentAt(tabbedPane.getTabCount()-1,						
				        new TabCloseComponent(all_titles.get(i), tabbedPane));
				temp_list.add(all_titles.get(i));	
			}	
		}	
		menuitem_edit_addgraphs_show_selected_items(temp_list);
        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "add_initial_tabs");
        }
	}

	private void menuitem_edit_addgraphs_show_selected_items(ArrayList<String> arrayListOfOpenGraphNames) {
        // "arrayListOfOpenGraphNames" is a list of open tab names (inc. 'Analyse')
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "menuitem_edit_addgraphs_show_selected_items");
        }
		JCheckBoxMenuItem chk = null;

		//Analysis option
		chk = (JCheckBoxMenuItem) menu_graph.getMenuComponent(0);
		if (arrayListOfOpenGraphNames.indexOf(chk.getText()) != -1) {
			chk.setSelected(true);
		} else {
			chk.setSelected(false);
		}

		// Menu layout is Analyse at index 0, a separator at 1, graph items from 2 on, and then a
		// separator, "Show More Graphs" and "Save Selected…" at the end. The bound of count-3
		// leaves out those last three.
		for (int i = 2; i < menu_graph.getMenuComponentCount()-3; i++) {
			chk = (JCheckBoxMenuItem) menu_graph.getMenuComponent(i);
			if (arrayListOfOpenGraphNames.indexOf(chk.getText()) != -1) {
				chk.setSelected(true);
			} else {
				chk.setSelected(false);
			}
		}
        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "menuitem_edit_addgraphs_show_selected_items");
        }
	}

	private void menuitem_edit_gclogfiledata_show_selected_items(
			ArrayList<String> t) {
	    if (gcViewerConfiguration.verbose()) {
	        appLogger.entering("Application", "menuitem_edit_gclogfiledata_show_selected_items");
	    }
		JCheckBoxMenuItem chk = null;

		for (int i = 0; i < menu_edit_s_gclogfiledata.getMenuComponentCount(); i++) {
			// Every item in this menu must be a JCheckBoxMenuItem, or the cast fails.
			chk = (JCheckBoxMenuItem) menu_edit_s_gclogfiledata.getMenuComponent(i);
			if (t.indexOf(chk.getText()) != -1)
				chk.setSelected(true);
			else
				chk.setSelected(false);
		}
	}

	private void menuitem_info_add() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "menuitem_info_add");
        }
		JCheckBoxMenuItem menuitem_info_infoitem;
		menu_edit_s_gclogfiledata.removeAll();

		// The last row of tbls gets no menu item.
		for (int i = 0; i < tbls.length-1; i++) { 
			menuitem_info_infoitem = new JCheckBoxMenuItem(tbls[i][1]);
			menuitem_info_infoitem.setActionCommand("action_addgcinfotabs");
			menuitem_info_infoitem.addActionListener(this);
			menu_edit_s_gclogfiledata.add(menuitem_info_infoitem);
		}
		// "Show More Graphs" stays enabled only until support graphs are switched on.
		menu_graph_showAllGraphs.setEnabled(!gcViewerConfiguration.enableSupportGraphs());
	}

    /**
     * This lock makes sure only one caller at a time can switch on support graphs and rebuild the
     * menu.
     */
    private Object enableSupportGraphsLock = new Object();

	public void reset_menu_graph_to_display_more_graph_choices() throws GCViewerException {
		synchronized (enableSupportGraphsLock)
		{
	        // The flag is set before the rebuild, so once it is true later calls return at once,
	        // even if the rebuild failed.
	        if (gcViewerConfiguration.enableSupportGraphs()) {
	            return;
	        }
	        try {
		        gcViewerConfiguration.setEnableSupportGraphs(true);
		        clearAllGraphMenuDataStructures();
				set_graphsid_list(); 
				menu_graph_add();
				// Redisplay the graphs that need to stay highlighted
				for (int i=0; i<tabbedPane.getTabCount(); i++)
				{
					String current_title = tabbedPane.getTitleAt(i);
					if (current_title.equals("Analyse")) {
						JCheckBoxMenuItem chk = (JCheckBoxMenuItem) menu_graph.getMenuComponent(0);
						chk.setSelected(true);
					}
					else
					{
						// returns -1 if not found
						int j = sortedList_all_titles.indexOf(current_title);
						if (j != -1) {
							JCheckBoxMenuItem chk = (JCheckBoxMenuItem) menu_graph.getMenuComponent(j+2);
							chk.setSelected(true);
						}
					}
				}
			} 
	        catch (GCViewerException gcve) {
	        	// GCViewerException is passed up unchanged, while any other exception is handled
	        	// here and not rethrown.
	        	throw gcve; // it was an internally raised GCViewer-handled exception, re-throw
	        } 
	        catch (Exception ex) {
	        	GCViewerExceptionHandler.handleException(ex, mainframe);
			}
		}
	}

	private void menu_graph_add() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "menu_graph_add");
        }
		JCheckBoxMenuItem menu_graph_to_add;
		menu_graph.removeAll();
		//Analysis option
		menu_graph_to_add = new JCheckBoxMenuItem("Analyse");
		menu_graph_to_add.setActionCommand("action_graph_menu_analyse_checkbox_change");
		menu_graph_to_add.addActionListener(this);
		menu_graph.add(menu_graph_to_add);

		menu_graph.addSeparator();
		// The sorted copy is used only for the menu. all_titles keeps its order because it shares
		// indexes with graphsid_list and onstart, and graphsid_list.size() is used as the bound on
		// the assumption that both lists are the same length.
		sortedList_all_titles = new ArrayList<>(all_titles);
		Collections.sort(sortedList_all_titles);

		for (int i = 0; i < graphsid_list.size(); i++) {
			menu_graph_to_add = new JCheckBoxMenuItem(sortedList_all_titles.get(i));
			menu_graph_to_add.setActionCommand("action_graph_menu_checkbox_change");
			menu_graph_to_add.addActionListener(this);
			menu_graph.add(menu_graph_to_add);
		}

		menu_graph.addSeparator();

		menu_graph_showAllGraphs = new JMenuItem("Show More Graphs");
		menu_graph_showAllGraphs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		menu_graph_showAllGraphs.setMnemonic(KeyEvent.VK_M);
		menu_graph_showAllGraphs.setActionCommand("action_graph_menu_show_more_graphs");
		menu_graph_showAllGraphs.addActionListener(this);
		menu_graph.add(menu_graph_showAllGraphs);
		menu_graph_showAllGraphs.setEnabled(!gcViewerConfiguration.enableSupportGraphs());

		menu_graph_saveCurrentSelected = new JMenuItem("Save Selected Graphs as Set to Initially Open");
		menu_graph_saveCurrentSelected.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		menu_graph_saveCurrentSelected.setMnemonic(KeyEvent.VK_I);
		menu_graph_saveCurrentSelected.setActionCommand("action_graph_menu_save_selected_as_default");
		menu_graph_saveCurrentSelected.addActionListener(this);
		menu_graph.add(menu_graph_saveCurrentSelected);
		menu_graph_saveCurrentSelected.setEnabled(true);
	}

	private void fill_local_metric(int graphid) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "fill_local_metric", graphid);
        }
		ResultSet rs;

		// The lists are cleared so they hold only this graph's rows. local_metric_y_type is not
		// cleared, so with no rows it keeps the previous graph's type, and with several rows the
		// last one wins.
		local_metric_y.clear();
		local_gc_table.clear();
		local_metric_y_decrp.clear();
		local_comment.clear();

		try {
			// The four lists are filled in step, so index i in each of them refers to the same
			// tblGraphs row.
			rs = db.statement.executeQuery("select gc_table,metric_y,metric_y_type,metric_y_description,comments from tblGraphs where graphId = "+ graphid + ";");

			while (rs.next()) {
				local_metric_y.add(rs.getString("metric_y"));
				local_metric_y_type = rs.getString("metric_y_type");
				local_gc_table.add(rs.getString("gc_table"));
				local_metric_y_decrp.add(rs.getString("metric_y_description"));
				local_comment.add(rs.getString("comments"));
			}
		} catch (Exception ex) {
			GCViewerExceptionHandler.handleException(ex, mainframe);
		}
	}
}
