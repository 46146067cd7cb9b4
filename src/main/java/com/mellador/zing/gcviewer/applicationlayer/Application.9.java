package com.mellador.zing.gcviewer.applicationlayer;
import com.mellador.zing.gcviewer.datalayer.Parser;
import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import com.mellador.zing.gcviewer.util.StringToDouble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.XYPlot;

/**
 * Swing front end. run builds the UI on the event thread, and the listener methods react to tab,
 * chart and axis events.
 */
public class Application implements ContainerListener, ActionListener, ChartProgressListener, ChartMouseListener, AxisChangeListener, ChangeListener,
		Runnable, ItemListener
{
	private static String _currentWorkingDirectory                          = System.getProperty("user.dir");
	private static String _userHome                                         = System.getProperty("user.home");
	private static GCViewerConfiguration gcViewerConfiguration              = null;

	private static final Logger appLogger                                   = Logger.getLogger(com.mellador.zing.gcviewer.applicationlayer.Application.class.getName());
	private static final String startTimeString                             = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(startTime) + "_" + String.format("%03d", startTime.getTime() % 1000);
	private static volatile String _gcLogAnalysersLogFile                   = null;
	private volatile DBConnect db;
	private volatile Parser gcViewerParser                                  = null;
	/**
	 * Ensures the tables and analysis are dumped at most once.
	 */
	private volatile boolean dbTableAndAnalyseInfoDumped                    = false;
	/**
	 * Shared between the live-server thread and other threads, hence volatile.
	 */
	private volatile boolean executingCodeInLiveServerThread                = false;
	private volatile boolean exitLiveServerThreadWhenConvenient             = false;
	/**
	 * graphsid_list and graphImmutableID are both read at the index of a title in all_titles.
	 */
	private ArrayList<Integer> graphsid_list                                = new ArrayList<Integer>();
	private ArrayList<Integer> graphImmutableID                             = new ArrayList<Integer>();
	private ArrayList<String> all_titles                                    = new ArrayList<String>();
	private ArrayList<String> sortedList_all_titles                         = new ArrayList<String>();
	private HashMap<Integer, String> userSuppliedGraphNames                 = new HashMap<Integer, String>();
	private ArrayList<String> local_metric_y                                = new ArrayList<String>();
	private ArrayList<String> local_gc_table                                = new ArrayList<String>();
	private JFrame mainframe;
	private DraggableTabbedPane tabbedPane;
	private JLabel toolbar_lbl_absolute_maximum_x_value                     = new JLabel();    
	private Double previously_set_time_range_lower_bound_x;
	private Double previously_set_time_range_upper_bound_x;
	private boolean bool_crosshair                                          = false;

	private Color[] colrs = {Color.BLACK,Color.WHITE,new Color(227,227,227)};
	/**
	 * Starts at the last color, so new charts get the light gray background.
	 */
	private int colorindex = colrs.length - 1;
	
	public JPanel makechart(int graph_no, String [] metric_y, String metric_y_type, String [] tbl, String metric_y_description[],  boolean [] seriesHasData) throws GCViewerException
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "makechart");
		
		try
		{
			String title                                = null;
			ArrayList<String> default_metric_y          = new ArrayList<String>();
			ArrayList<String> default_metric_y_color    = new ArrayList<String>();
			ArrayList<String> comments                  = new ArrayList<String>();
			JPanel jp                                   = new JPanel(new BorderLayout());
			ChartBuilder chartBuilder                   = new ChartBuilder(db);
			String metric_x                             = new String();
			String metric_x_description                 = new String();
	
			ResultSet rs = (ResultSet) db.statement.executeQuery("select Title,ImmutableGraphIdentifier,metric_x,metric_x_type,metric_x_description from tblGraphMaster where graphId = "+graph_no+";");
			// If several rows match, the last one wins; with no rows, title stays null.
			while(rs.next())
			{
				String immutableGraphIDStr = rs.getString("ImmutableGraphIdentifier");
				// An unparsable ImmutableGraphIdentifier falls back to ID 1.
				int immutableGraphID = 1;
				try
				{
					immutableGraphID = (new Integer(immutableGraphIDStr)).intValue();
				}
				catch (Exception except)
				{
					immutableGraphID = 1;
				}
				// graphImmutableID and all_titles are read by the same index. An ID missing from
				// the list gives -1, so get throws, and the method ends in the catch and returns
				// null.
				int immutableGraphIDIndex = graphImmutableID.indexOf((Integer)immutableGraphID);
				title = all_titles.get(immutableGraphIDIndex);
				metric_x = rs.getString("metric_x");
				metric_x_description = rs.getString("metric_x_description");
			}
			
			rs = (ResultSet) db.statement.executeQuery("select gc_table as default_gc_table,metric_y_description as default_metric_y,comments, colorRGB as default_metric_y_color from tblgraphs where graphId = "+graph_no+";");		
			int simulateExceptionLoopCounter = 0;
			while(rs.next())
			{
				// Each default label is the row's comments, a space, and then its description.
				default_metric_y.add(rs.getString("comments")+" "+rs.getString("default_metric_y"));
				default_metric_y_color.add(rs.getString("default_metric_y_color"));
				
				if (gcViewerConfiguration.simulateException() == 1)
				{
					// With simulateException set to 1, the ninth row and every ninth row after it
					// read a column the query does not select. getString then throws, and the
					// catch below handles it, which exercises the error path.
					if (simulateExceptionLoopCounter++ > 7)
					{
						simulateExceptionLoopCounter = 0;
						comments.add(rs.getString("penguins"));
					}
				}

				comments.add(rs.getString("comments"));
				
			}
			
			ArrayList<String> yAxisLabels = null;
			rs = (ResultSet) db.statement.executeQuery("select numeric_value, string_value from yAxisStringLabels where graphId = "+graph_no+";");
			while(rs.next())
			{
				if (yAxisLabels == null)
				{
					yAxisLabels = new ArrayList<String>();
				}
				int numeric_value = rs.getInt("numeric_value");
				// Pads with empty labels so that numeric_value is a valid insert position. Rows 0
				// "a" and 3 "d" give ["a", "", "", "d"]. With no rows, yAxisLabels stays null.
				if (numeric_value > yAxisLabels.size())
				{
					for (int check_value = yAxisLabels.size(); check_value < numeric_value; check_value++)
					{
						yAxisLabels.add(check_value, "");
					}
				}
				yAxisLabels.add(numeric_value, rs.getString("string_value"));
			}
	
			ChartPanel cp = null;
			if (gcViewerConfiguration.useDateTimeXAxis())
			{
				if (gcViewerConfiguration.verbose()) 
				{
					appLogger.logp(Level.FINER, "Application", "makechart","Call ChartBuilder.generic_datetime_chart: "+title);
					printXAxisUpperAndLowerBounds("makechart");
				}
				long applicationStartTimeMillis = getApplicationStartTimeMillis();
				long timeZoneOffsetMillis = getTimeZoneOffsetMillis();
				boolean x_axis_label_orientation_horizontal = gcViewerConfiguration.useDateTimeXAxisLabelOrientationHorizontal(); 
				cp = chartBuilder.generic_datetime_chart(title, metric_x, (String[]) comments.toArray(new String[comments.size()]),getXAxisTimeUnits(),getXAxisTimeUnitsConversionFactor(),metric_y_type,metric_y,(String[]) default_metric_y.toArray(new String[default_metric_y.size()]),(String[]) default_metric_y_color.toArray(new String[default_metric_y_color.size()]),previously_set_time_range_lower_bound_x,previously_set_time_range_upper_bound_x,tbl,metric_y_description,metric_x_description,yAxisLabels,applicationStartTimeMillis,timeZoneOffsetMillis,x_axis_label_orientation_horizontal,seriesHasData,gcViewerConfiguration.printDateTimeMessages());
			}
			else
			{
				if (gcViewerConfiguration.verbose()) 
				{
					appLogger.logp(Level.FINER, "Application", "makechart","Call ChartBuilder.generic_elapsedtime_chart: "+title);
					printXAxisUpperAndLowerBounds("makechart");
				}
	            cp = chartBuilder.generic_elapsedtime_chart(title, metric_x, (String[]) comments.toArray(new String[comments.size()]),getXAxisTimeUnits(),getXAxisTimeUnitsConversionFactor(),metric_y_type,metric_y,(String[]) default_metric_y.toArray(new String[default_metric_y.size()]),(String[]) default_metric_y_color.toArray(new String[default_metric_y_color.size()]),previously_set_time_range_lower_bound_x,previously_set_time_range_upper_bound_x,tbl,metric_y_description,metric_x_description,yAxisLabels);
			}
	
			// Chart progress, mouse and domain-axis events come back to this object, and axis
			// changes reach the toolbar through axisChanged.
			cp.getChart().addProgressListener(this);
			cp.addChartMouseListener(this);
	
			XYPlot plot = (XYPlot) cp.getChart().getPlot();
			
			plot.getDomainAxis().addChangeListener(this);		
			// A new chart takes the current background color and crosshair state.
			plot.setBackgroundPaint(colrs[colorindex]);
			plot.setDomainCrosshairVisible(bool_crosshair);
			plot.setDomainCrosshairLockedOnData(bool_crosshair);
			plot.setRangeCrosshairLockedOnData(bool_crosshair);
			plot.setRangeCrosshairVisible(bool_crosshair);
	
			jp.add(cp);
			return jp;
		}
		catch (Exception ex)
		{
			// Errors are reported and null is returned, so callers must handle a null panel.
			System.err.println("Application.makechart exception during processing: "+ex.getMessage());
			GCViewerExceptionHandler.handleException(ex, mainframe);
			return null;
		}
	}

	@Override
	public void axisChanged(AxisChangeEvent event) 
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "axisChanged");
		XYPlot plot = (XYPlot) event.getAxis().getPlot();
		if (event.getAxis().equals(plot.getDomainAxis()))
		{
			double domainLow = plot.getDomainAxis().getLowerBound();
			double domainUp = plot.getDomainAxis().getUpperBound();
			
			// A date-time axis holds chart times, so they are converted first and compared in the
			// same units as the stored bounds.
			if (gcViewerConfiguration.useDateTimeXAxis())
			{
				domainLow = convertDateTimeChartTimesToDatabaseTimes(domainLow);
				domainUp = convertDateTimeChartTimesToDatabaseTimes(domainUp);
			}

			// Clamps the visible range into the stored bounds before showing it. With bounds
			// 10..100, an axis of -5..250 shows 10..100, and 150..200 shows 100..100. Both stored
			// bounds must be non-null, because these comparisons unbox them.
			if(domainLow < previously_set_time_range_lower_bound_x)
			{
				domainLow =previously_set_time_range_lower_bound_x;
			}

			if(domainLow > previously_set_time_range_upper_bound_x)
			{
				domainLow =previously_set_time_range_upper_bound_x;
			}

			if(domainUp > previously_set_time_range_upper_bound_x)
			{
				domainUp =previously_set_time_range_upper_bound_x;
			}
			if(domainUp < domainLow)
			{
				domainUp = domainLow;
			}
			update_current_lower_and_upper_x_values_in_toolbar(domainLow,domainUp);
		}
		if (gcViewerConfiguration.verbose()) appLogger.exiting("Application", "axisChanged");
	}

	public synchronized void dumpDBTablesAndAnalyseInfo(Parser gcViewerParser, DBConnect db)
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "dumpDBTablesAndAnalyseInfo");

		// Returns early only when both are null. If just one is missing and dumpTables is on, a
		// message is printed instead.
		if (gcViewerParser == null && db == null)
		{
			if (gcViewerConfiguration.verbose()) appLogger.exiting("Application", "dumpDBTablesAndAnalyseInfo", "parser and database are null");
			return;
		}
		if (dbTableAndAnalyseInfoDumped)
		{
			if (gcViewerConfiguration.verbose()) appLogger.exiting("Application", "dumpDBTablesAndAnalyseInfo", "already did the work for this parser and database");
			return;
		}
		if (gcViewerConfiguration.dumpTables())
		{
			System.err.println("Graphs available in the menu:");
			for (String graphName : sortedList_all_titles)
			{
				System.err.println(graphName);
			}
			System.err.println("User-supplied graphs:");
			System.err.println(userSuppliedGraphNames.toString());
			System.err.flush();

			if (db == null)
			{
				System.err.println("Application.dumpDBTablesAndAnalyseInfo: Cannot dump tables because Database is null");
			}
			else if (gcViewerParser == null)
			{
				System.err.println("Application.dumpDBTablesAndAnalyseInfo: Cannot dump tables because Parser is null");
			}
			else
			{
				try
				{
					dump_db_table(db, gcViewerParser, "gc_raw");
					dump_db_table(db, gcViewerParser, "gc_sysinfo");
					dump_db_table(db, gcViewerParser, "safepoint_pause");
					dump_db_table(db, gcViewerParser, "safepoint_ttsp_cleanup");
					dump_db_table(db, gcViewerParser, "ExternallyCausedLongPause");
					// gpgc_heuristics is dumped only when the log had GPGC lines.
					if (gcViewerParser != null && gcViewerParser.gcFileHasGPGCHLines())
					{
						dump_db_table(db, gcViewerParser, "gpgc_heuristics");
					}
					dumpAnalyse(gcViewerParser);
					// Set only after every dump succeeds, so a failed attempt is tried again on
					// the next call.
					dbTableAndAnalyseInfoDumped = true;
				}
				catch (Exception except)
				{
					System.err.println("Application.dumpDBTablesAndAnalyseInfo ERROR: Exception while dumping tables:");
					System.err.println(except.toString());
					System.err.flush();
				}
			}
		}
		if (gcViewerConfiguration.verbose()) appLogger.exiting("Application", "dumpDBTablesAndAnalyseInfo");
	}

	public synchronized void close_db_file(Parser gcViewerParser, DBConnect db)
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "close_db_file");

		if (gcViewerConfiguration.dumpTables())
		{
			dumpDBTablesAndAnalyseInfo(gcViewerParser, db);
		}
		if (db != null)
		{
			// The file name is read before close_db, and the file is deleted only after the close.
			String f = db.getDBfilename();
			db.close_db();
			// This clears only the parameter; the db field keeps its reference.
			db = null;
			explicit_filedeletion(f);
		}
	}

	private void exit_routine()
	{
		System.exit(0);
	}

	private void exception_exit_routine()
	{
		System.exit(1);
	}

	/**
	 * A missing file is skipped, and errors are printed rather than thrown.
	 */
	private void explicit_filedeletion(String fileName)
	{
		try
		{
			File f = new File(fileName);
			if (f.exists())
			{
				f.delete();
			}
		}
		catch (Exception e)
		{
			System.err.println("File deletion error: " + e.getMessage());
		}
	}

	/**
	 * Reloads the series of the selected tab's graph, then applies each check box to its series,
	 * so visibility follows the boxes. A failure in either step ends the process with status 1.
	 */
	public void makechart_appender(JPanel p3, ChartPanel cp, Double upp_domain)
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "makechart_appender");

		ChartBuilder cm = new ChartBuilder(db, cp.getChart(), gcViewerConfiguration.useDateTimeXAxis());
		try
		{
			// The selected tab's title is looked up in all_titles, and graphsid_list is read at
			// the same index.
			fill_local_metric(graphsid_list.get(all_titles.indexOf(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()))).intValue());
		}
		catch (GCViewerException gcve)
		{
			GCViewerExceptionHandler.handleExceptionNoThrow(gcve, mainframe);
			exception_exit_routine();
		}
		try
		{
			cm.change_chart("elapsedTime", (String[]) local_gc_table.toArray(new String[local_gc_table.size()]), upp_domain, (String[]) local_metric_y.toArray(new String[local_metric_y.size()]), getXAxisTimeUnitsConversionFactor());
		}
		catch (Exception ex)
		{
			System.err.println("Application.makechart_appender exception during processing: "+ex.getMessage());
			GCViewerExceptionHandler.handleExceptionNoThrow(ex, mainframe);
			exception_exit_routine();
		}
		// The series check boxes start at component 1; series i-1 follows check box i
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

	private void update_charts()
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "update_charts");

		if (tabbedPane.getTabCount() != 0)
		{
			int index = tabbedPane.getSelectedIndex();
			if (isgcinfotabs_summary() && !isgcinfotabs())
			{
				try
				{
					gc_table_appender(tbls[getgcinfotable(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()))][0]);
				}
				catch (GCViewerException gcve)
				{
					exception_exit_routine();
				}
			}
			else
			{
				// Expected tab layout: component 0 of the tab wraps the ChartPanel, and component
				// 1 holds a panel whose first child is the check box panel.
				JPanel p1 = (JPanel) tabbedPane.getComponentAt(index);
				JPanel p2 = (JPanel) p1.getComponent(1);
				JPanel p3 = (JPanel) p2.getComponent(0);
				JPanel cP = (JPanel) p1.getComponent(0);
				ChartPanel cccp = (ChartPanel) cP.getComponent(0);
				// The upper x bound is taken from the toolbar label text.
				makechart_appender(p3, cccp, StringToDouble.convert(toolbar_lbl_absolute_maximum_x_value.getText()));
			}
		}
	}

	class uiupdaterClass implements Runnable
	{
		@Override
		public void run()
		{
			if (Application.gcViewerConfiguration.verbose()) Application.appLogger.entering("Application.uiupdaterClass", "run");
			Application.this.update_charts();
		}
	}

	// Re-parses the growing GC log every two seconds and refreshes the charts when new data was read
	class LiveServerThread implements Runnable
	{
		@Override
		public void run()
		{
			if (Application.gcViewerConfiguration.verbose()) Application.appLogger.entering("Application LiveServerThread", "run");
			try
			{
				// The loop ends when the parser field becomes null or the exit flag is set. The
				// flag is read after each sleep, so a request takes effect within about two
				// seconds.
				while (Application.this.gcViewerParser != null)
				{
					Thread.sleep(2000L);
					if (Application.this.exitLiveServerThreadWhenConvenient)
					{
						break;
					}
					if (!Application.this.executingCodeInLiveServerThread)
					{
						// Keeps a new pass from starting while one is running. It is cleared after
						// each pass and again when the loop ends.
						Application.this.executingCodeInLiveServerThread = true;
						// Bounds, toolbar and charts are refreshed only when executejob returns 0.
						if (Application.this.gcViewerParser.executejob(true) == 0)
						{
							try
							{
								Application.this.find_gc_log_files_absolute_lower_and_upper_x_axis_values();
							}
							catch (GCViewerException gcve)
							{
								Application.this.exception_exit_routine();
							}
							Application.this.update_x_axis_absolute_maximum_time_in_toolbar();
							Application.this.update_charts();
						}
						Application.this.executingCodeInLiveServerThread = false;
					}
				}
				Application.this.executingCodeInLiveServerThread = false;
				return;
			}
			catch (Exception e)
			{
				System.err.println(e.getMessage() + "Thread failure");
				System.exit(1);
			}
		}
	}

	@Override
	public void run()
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "run");
		prepare_ui();
		if (gcViewerConfiguration.verbose()) appLogger.exiting("Application", "run");
	}
	
	public static synchronized void initializeLogging()
	{
		// Runs once; later calls keep the first log file. The name holds the user name and the
		// start time down to milliseconds, padded to three digits, so 7 ms gives "007".
		if (_gcLogAnalysersLogFile == null)
		{
			String tempDirectory = System.getProperty("java.io.tmpdir");
			String userName		 = System.getProperty("user.name");
			_gcLogAnalysersLogFile = tempDirectory + File.separator + "gcLogAnalyser_"+userName+"_"+startTimeString+".log";
			
			Handler fileHandler = null;
			try
			{
				fileHandler =  new FileHandler(_gcLogAnalysersLogFile);
			}
			catch (Exception except)
			{
		    	System.err.println("gcLogAnalyser: Unable to open the log file: " + _gcLogAnalysersLogFile);
		        // If the log file cannot be opened, the process ends with status 1.
		        System.exit(1);				
			}
			// The handler sits on the package logger, so appLogger and every logger under it write
			// to this file at all levels.
			Logger.getLogger("com.mellador.zing.gcviewer").addHandler(fileHandler);
			Logger.getLogger("com.mellador.zing.gcviewer").setLevel(java.util.logging.Level.FINEST);
		}
	}
	
	public void componentAdded(ContainerEvent e) {
	}

	/**
	 * Collects the titles of the tabs still open and re-syncs both menus with them.
	 */
	public void componentRemoved(ContainerEvent e) {

		ArrayList<String> temp_list = new ArrayList<String>();

		JTabbedPane ttp = (JTabbedPane) e.getComponent();
		for (int i = 0; i < ttp.getTabCount(); i++) {
			temp_list.add(ttp.getTitleAt(i));
		}
		menuitem_edit_addgraphs_show_selected_items(temp_list);
		menuitem_edit_gclogfiledata_show_selected_items(temp_list);
	}

	/**
	 * Write failures are ignored, and the next run then falls back to the working directory.
	 */
	private void saveLastDirectory(String lastSelectedDirectory)
	{
		File saveFile = new File(_userHome + File.separator + ".gcloganalyser.lastgclogdirectory");

		try
		{
			BufferedWriter bufWriter = new BufferedWriter(new FileWriter(saveFile));
			bufWriter.write(lastSelectedDirectory);
			bufWriter.close();
		}
		catch (Exception except)
		{
		}
	}

	/**
	 * Returns the saved directory only if the file's first line names an existing directory;
	 * otherwise it returns the working directory.
	 */
	private String getPreviousRunsDirectoryForGCLogFileOpenOrUseCurrentWorkingDirectory()
	{
		String lastSavedDirectory = null;
		File saveFile = new File(_userHome + File.separator + ".gcloganalyser.lastgclogdirectory");

		try
		{
			if (saveFile.exists() && saveFile.isFile())
			{
				BufferedReader bufReader = new BufferedReader(new FileReader(saveFile));
				lastSavedDirectory = bufReader.readLine();
				bufReader.close();

				if (lastSavedDirectory != null)
				{
					File dir = new File(lastSavedDirectory);
					if (dir.exists() && dir.isDirectory())
					{
						return lastSavedDirectory;
					}
				}
			}
		}
		catch (Exception except)
		{
		}
		return _currentWorkingDirectory;
	}
	
	/**
	 * Uses Nimbus when it is installed; otherwise the current look and feel stays and only a
	 * message is printed. run then executes on the Swing event thread.
	 */
	public static void invokeGUI(Application application)
	{
		try 
		{
		    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) 
		    {
		        if ("Nimbus".equals(info.getName())) 
		        {
		            UIManager.setLookAndFeel(info.getClassName());
		            break;
		        }
		    }
		}
		catch (Exception e) 
		{
			System.err.println("UI Theme failure");
		}
		
		SwingUtilities.invokeLater(application);
		
	}
	
	public static void main(String[] args) 
	{
		try 
		{
		    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) 
		    {
		        if ("Nimbus".equals(info.getName())) 
		        {
		            UIManager.setLookAndFeel(info.getClassName());
		            break;
		        }
		    }
		}
		catch (Exception e) 
		{
			System.err.println("UI Theme failure");
		}
		
		// Settings are applied from the defaults, then the home properties file, then the
		// working-directory file, then the command line, in that order.
		gcViewerConfiguration = new GCViewerConfiguration();
		new GCViewerProperties(gcViewerConfiguration, _userHome + File.separator + ".gcloganalyser.properties");
		new GCViewerProperties(gcViewerConfiguration, _currentWorkingDirectory + File.separator + ".gcloganalyser.properties");			
		new GCViewerCommandLineArguments(gcViewerConfiguration,args);
		
		// Logging is set up only in verbose mode, and every logging call in this class is guarded
		// by verbose().
		if (gcViewerConfiguration.verbose())
		{
			initializeLogging();
		}
		Application application = new Application();
		SwingUtilities.invokeLater(application);
	}
	
	/**
	 * Must be called before invokeGUI when main is not used, since gcViewerConfiguration starts
	 * null and every method reads it.
	 */
	public static void initializeGCViewerConfiguration(GCViewerConfiguration newGCViewerConfiguration)
	{
		gcViewerConfiguration = newGCViewerConfiguration;
	}
}
