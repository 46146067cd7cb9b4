/*
 * Drives the graphical GC log analyser. It reads optional per-user files from the home and working
 * directories, parses a chosen GC log on a SwingWorker background thread into a new DBConnect, and
 * then builds the graph, table and Analyse tabs, the Edit and Graph menus and the time-range
 * toolbar from that database. Graph choices come from tblGraphMaster rows, filtered by what the
 * parser found in the log, and are kept in four parallel lists that share one index (titles, graph
 * IDs, immutable IDs, start flags). Time ranges are held as three pairs of x-axis bounds: the
 * whole log, the range last set, and the range now shown; toolbar, axis and tab events keep these
 * in step. An optional live thread re-parses the growing log every two seconds and posts chart
 * refreshes to the event thread, while main loads configuration from two properties files and the
 * command line before queuing the instance whose run builds the UI.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import com.mellador.zing.gcviewer.datalayer.Parser;
import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import java.awt.Color;
import java.awt.event.ActionListener;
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
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ChangeListener;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.event.ChartProgressListener;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.title.TextTitle;
import com.mellador.zing.gcviewer.util.StringToDouble;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import javax.swing.JRadioButtonMenuItem;
import org.jfree.chart.plot.XYPlot;
import com.mellador.zing.gcviewer.datalayer.GCLogFileSummary;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.event.ChangeEvent;
import com.mellador.zing.gcviewer.applicationlayer.GCViewerConfiguration.ElapsedTimeUnits;
import com.mellador.zing.gcviewer.util.Math;
import com.mellador.zing.gcviewer.datalayer.GCLogFileSummaryTimeRange;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import javax.swing.SwingUtilities;
import org.jfree.chart.ChartMouseEvent;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.util.Collections;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeriesCollection;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableModel;
import java.awt.event.ContainerEvent;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import org.jfree.chart.event.AxisChangeEvent;

/** This class is the core component of the GC Log File Analyser tool, and
 *  handles the menu processing, panel switching, parsing of the
 *  Zing GC log file, and the processing of the graphs.
 * 
 */
public class Application  implements ContainerListener,ChangeListener,ActionListener,ItemListener,Runnable,
                              ChartProgressListener,ChartMouseListener,AxisChangeListener {

  /**
   * The graph-name and initial-graph files are looked for here after the home directory. This
   * directory is also the fallback start folder for the GC log and snapshot file choosers.
   */
  private static String _currentWorkingDirectory = System.getProperty("user.dir");
  private static String _userHome = System.getProperty("user.home");
  private static final  String nameOfGCLogAnalyserPropertiesFile = ".gcloganalyser.properties";


    // --------------------------------------------------------------------------------------------
    // defines follow
    // --------------------------------------------------------------------------------------------

    private static GCViewerConfiguration gcViewerConfiguration = null;
  /**
   * Records are written only when verbose is configured. initializeLogging attaches a FINEST file
   * handler to the parent package logger, and this class logger passes its records up to that
   * handler.
   */
  private static final Logger appLogger = Logger.getLogger(Application.class.getName());
  /**
   * Captured once when the class loads, so every log file name built by initializeLogging in one
   * run shares the same stamp. The millisecond part comes from getTime() % 1000, so a start at
   * 5.007 seconds past the minute ends the tag in _007.
   */
  private static final Date startTime = new Date();
  // start time with millisecond precision, used to tag this run
  private static final String startTimeString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(startTime)
          + "_" + String.format("%03d", startTime.getTime() % 1000L);
  /**
   * Stays null until initializeLogging builds the log path. The null test there makes that
   * method's setup run once, and volatile makes the new path visible to other threads.
   */
  private static volatile String _gcLogAnalysersLogFile = null;

   // SINGLETON related private static members
   private static Application _applicationThis = null;

  /**
   * Static accessor used throughout the class and by the static helpers. It returns null until
   * main or initializeGCViewerConfiguration has stored a configuration, so nothing here may run
   * before one of those.
   */
  public static GCViewerConfiguration get_config() {
    return gcViewerConfiguration;
  }

  public static Logger getAppLogger() { return appLogger; }

    /**
     * Replaced by Task.doInBackground on a worker thread and read from the event thread and the
     * live thread. volatile makes the new reference visible to those threads once it is written.
     */
    private volatile DBConnect db;

	/**
	 * Set by the background parse and set to null when a parse reports that it was stopped. The
	 * live thread's loop ends once it sees null, and done treats null as a failed parse.
	 */
	private volatile Parser gcViewerParser = null;
	/**
	 * Cleared at the start of each parse and set after a complete dump. dumpDBTablesAndAnalyseInfo
	 * can be reached from both done and close_db_file, and this flag makes it print the tables at
	 * most once for each parser and database.
	 */
	private volatile boolean dbTableAndAnalyseInfoDumped                    = false;

  /**
   * The SwingWorker of the most recent parse. stop_parser cancels it before waiting for the parser
   * to go inactive.
   */
  private Task fileParsingTaskThread = null;
  /**
   * The most recent Analyse panel built by gc_summary_creator.
   */
  private JPanel gcViewerAnalysisJPanel = null;

  /**
   * Cleared at the start of each parse and then set by gc_summary_creator from the analysis of the
   * summary text.
   */
  private boolean gcLogFileHasValuesThatExceedWarningOrCriticalThreshold = false;
	/**
	 * True while the live thread is inside a re-parse pass; the thread sets it before calling
	 * executejob and clears it afterwards, and again when its loop ends.
	 */
	private volatile boolean executingCodeInLiveServerThread                = false;
  /**
   * Set by kill_live_server_thread and polled by the live thread after each two-second sleep.
   * start_live_server_thread clears it before starting a new thread, so the new thread does not
   * exit on its first check.
   */
  private volatile boolean exitLiveServerThreadWhenConvenient = false;
  private Thread liveServerThread;
   /**
    * graphsid_list, graphImmutableID, onstart and all_titles are parallel lists: index i in each
    * describes the same graph. Any addition, removal or reordering must touch all four in the same
    * way, as set_graphsid_list does when it moves graph 45.
    */
   private ArrayList<Integer> graphsid_list = new ArrayList<Integer>();
  /**
   * Immutable IDs are what the initial-graphs file stores and what
   * addOrOpenGraphFromImmutableGraphID looks up. graphsid_list holds the database graphId used to
   * query the chart rows for the same graph.
   */
  private ArrayList<Integer> graphImmutableID = new ArrayList<Integer>();
  /**
   * 1 opens the graph as a tab in add_initial_tabs; 0 leaves it closed but still listed in the
   * Graph menu.
   */
  private ArrayList<Integer> onstart = new ArrayList<Integer>();

    /**
     * Display titles, which may be user-supplied names. Tab titles are matched against this list
     * to tell graph tabs apart from table and Analyse tabs.
     */
    private ArrayList<String> all_titles = new ArrayList<String>();
  /**
   * Alphabetical copy of all_titles, built by menu_graph_add. Position j in this list is Graph
   * menu component j + 2, after the Analyse item and a separator.
   */
  private ArrayList<String> sortedList_all_titles = new ArrayList<String>();
  /**
   * Looked for in the home directory and then the working directory. Each useful line has three
   * pipe-separated fields: the immutable graph ID, a field that is ignored, and the display name.
   */
  private  String fileWithUserSuppliedGraphNames = ".gcloganalyser.graphnames";
  /**
   * This is a regular expression, so the pipe is escaped. An unescaped pipe would match the empty
   * string, and String.split would then break the line between every character.
   */
  private static final String userSuppliedGraphNameSeparator = "\\|";
  /**
   * Keyed by immutable graph ID. A later entry for the same ID replaces an earlier one, so the
   * working-directory file wins over the home-directory file.
   */
  private HashMap<Integer,String> userSuppliedGraphNames = new HashMap<Integer,String>();
  /**
   * The first non-comment line holds 'support' or 'regular'; later lines hold immutable graph IDs
   * or the word Analyse. saveSelectedGraphsAsDefaultSet writes only the home-directory copy, while
   * both copies are read.
   */
  private static final String gcLogAnalyserInitialGraphsFile =
                                               ".gcloganalyser.initialgraphs";
  private static final String graphsTypeSupport = "support";
  private static final String graphsTypeRegular = "regular";
  /**
   * IDs read from the initial-graphs file, already swapped to the variant that matches the
   * collector type of the parsed log.
   */
  private ArrayList<Integer> userSuppliedInitialGraphsToDisplay =
                 new ArrayList<Integer>();
  /**
   * True once an initial-graphs file with at least one line has been opened. set_graphsid_list
   * then takes start flags from the file instead of the OnStart column.
   */
  private boolean userSuppliedInitialGraphsToDisplayFileExists = false;

  // Application layer for Analysis Panel
  private static final String analyseMenuItemName = "Analyse";
  /**
   * The Analyse check box is always the first Graph menu component, because menu_graph_add adds it
   * first after removing everything else.
   */
  private static final int analyseMenuItemLocationInGraphMenu = 0;
  /**
   * Set to true at the start of each parse. A present initial-graphs file that never lists Analyse
   * turns it off, and add_initial_tabs reads it to decide whether to open the Analyse tab.
   */
  private boolean displayAnalysePanel = true;

  /**
   * Scratch lists refilled by fill_local_metric for one graph, one entry per tblGraphs row and
   * aligned by index. local_metric_y_type holds the type from the last row read. Callers use them
   * right after filling, before the next fill overwrites them.
   */
  private ArrayList<String> local_metric_y = new ArrayList<String>();
  private ArrayList<String> local_metric_y_decrp = new ArrayList<String>();
  private ArrayList<String> local_comment = new ArrayList<String>();
  private String local_metric_y_type = new String();
  private ArrayList<String> local_gc_table = new ArrayList<String>();


  /**
   * Loads user graph names from the names file in the home directory and then in the working
   * directory. Blank and #-prefixed lines are skipped, and a line is used only when it splits into
   * exactly three fields; for example '12|x|Heap Use' maps 12 to 'Heap Use'. A non-numeric ID
   * throws, which abandons the rest of that file but still lets the next directory be read.
   */
  private void getUserSuppliedGraphNames() {
	  if (gcViewerConfiguration.verbose())
	  {
		  appLogger.entering("Application","getUserSuppliedGraphNames");
	  }
      BufferedReader bufReader = null;
      int i;
      String [] directoryForFile = new String[2];
	  directoryForFile[0] = _userHome;
	  directoryForFile[1] = _currentWorkingDirectory;
	  for (i=0; i < 2;i++)
	  {
		try {
		      File graphNamesFile = new File(directoryForFile[i] + File.separator +
                                		fileWithUserSuppliedGraphNames);

		      // A missing path or a directory is skipped without any message.
		      if (graphNamesFile.exists() && graphNamesFile.isFile()) {
    				bufReader = new BufferedReader(new FileReader(graphNamesFile));
                    String strLine;
                    //Read File Line By Line
                    while ((strLine = bufReader.readLine()) != null)   {
            				String strLineTrim = strLine.trim();
                            if (strLineTrim.length() > 0 && strLineTrim.charAt(0) != '#') {
            						// Only the name field is trimmed again after the split; the ID
            						// field must hold nothing but digits up to the separator for
            						// new Integer to accept it.
            						String[] names = strLineTrim.split(userSuppliedGraphNameSeparator);
                                    	if (names.length == 3) {
                                          userSuppliedGraphNames.put(new Integer(names[0]),names[2].trim());
                                      	}
                                    }
                    }
    				bufReader.close();
		      }
		} catch (Exception except) {
                    try {
                        if (bufReader != null) {
                            bufReader.close();
                        }
			} catch (Exception except2) {
            }
        }
    }
  }

  /**
   * Writes the initial-graphs file in the home directory from the Graph menu's ticked items: first
   * the graph type word, then Analyse if ticked, then one immutable ID per ticked graph. Menu
   * items are in sorted-title order, so each menu index is mapped back through
   * sortedList_all_titles and all_titles to reach graphImmutableID. FileWriter truncates an
   * existing file, and write errors are dropped after the writer is closed.
   */
  private void saveSelectedGraphsAsDefaultSet() {
	  if (gcViewerConfiguration.verbose())
	  {
		  appLogger.entering("Application","saveSelectedGraphsAsDefaultSet");
	  }
    BufferedWriter bufWriter = null;
    try {
      File graphsFile = new File(_userHome + File.separator +
                gcLogAnalyserInitialGraphsFile);

      bufWriter = new BufferedWriter(new FileWriter(graphsFile));
    // Saving 'support' makes the next load call setEnableSupportGraphs(true), so the menu reopens
    // with the same larger set of graphs the user picked from.
    if (gcViewerConfiguration.enableSupportGraphs())
    {
      bufWriter.write(graphsTypeSupport);
    }
    else
    {
      bufWriter.write(graphsTypeRegular);
    }
    bufWriter.newLine();


     JCheckBoxMenuItem chk = (JCheckBoxMenuItem)menu_graph.getMenuComponent(analyseMenuItemLocationInGraphMenu);
     if (chk.isSelected())
     {
        bufWriter.write(analyseMenuItemName);
        bufWriter.newLine();
     }

    // Skips the Analyse item and its separator at the start and the separator plus two menu items
    // at the end. With 10 graphs the menu has 15 components, so i runs from 2 to 11.
    for (int i=menuGraphNumberOfAdditionalItemsAtBeginning;
            i < menu_graph.getMenuComponentCount()-menuGraphNumberOfAdditionalItemsAtEnd ;i++) {
          chk = (JCheckBoxMenuItem)menu_graph.getMenuComponent(i);
          if (chk.isSelected())
		  {
            // save the immutable id of the graph with this title
            int indexInSortedList = i-menuGraphNumberOfAdditionalItemsAtBeginning;
            String titleString = sortedList_all_titles.get(indexInSortedList);
            int indexOfGraph = all_titles.indexOf(titleString);
            Integer immutableGraphID = graphImmutableID.get(indexOfGraph);

            bufWriter.write(immutableGraphID.toString());
            bufWriter.newLine();
          }
    }

    bufWriter.flush();
      bufWriter.close();
    } catch (Exception except) {
                    try {
                        if (bufWriter != null) {
                            bufWriter.close();
                        }
			} catch (Exception except2) {
            }
    }
  }

 /**
  * Reads the initial-graphs file from the home directory and then the working directory, appending
  * the IDs of both files to userSuppliedInitialGraphsToDisplay. An empty file, or one with only
  * comments, ends the search through break, so the second directory is not read. Any first real
  * line other than 'regular' turns on support graphs. Afterwards, if some file was found but none
  * listed Analyse, the Analyse tab is not opened at start.
  */
 private void getUserSuppliedGraphsToInitiallyOpen() {
	 if (gcViewerConfiguration.verbose())
	 {
		 appLogger.entering("Application","getInitialGraphNames");
	 }

    BufferedReader bufReader = null;
    userSuppliedInitialGraphsToDisplayFileExists = false;
    boolean localDisplayAnalysePanel = false;
    int i;

	String [] directoryForFile = new String[2];
	directoryForFile[0] = _userHome;
	directoryForFile[1] = _currentWorkingDirectory;
	for (i=0; i < 2;i++){
	  try {
      File graphsFile = new File(directoryForFile[i] + File.separator + gcLogAnalyserInitialGraphsFile);

      // A missing file throws FileNotFoundException, which the catch below turns into a move to
      // the next directory.
      bufReader = new BufferedReader(new FileReader(graphsFile));
      String strLine;
      String strLineTrim;
      strLine = bufReader.readLine();
      // An empty file stops the search of both directories here, before the flag below is set.
      if (strLine == null)
      {
        bufReader.close();
        break;
      }
      // Set as soon as the file has any line, even if every line later turns out to be a comment.
      userSuppliedInitialGraphsToDisplayFileExists = true;
	  strLineTrim = strLine.trim();
      if (strLineTrim.length() == 0  || strLineTrim.charAt(0) == '#')
      {
         // skip comment lines
         while ( (strLine = bufReader.readLine()) != null)
		 {
		    strLineTrim = strLine.trim();
            if (strLineTrim.length() > 0 && strLineTrim.charAt(0) != '#')
            {
              break;
            }
         }
         // The file held only comments: stop searching, as for an empty file, but with the flag
         // already set.
         if (strLine == null)
         {
           bufReader.close();
		   break;
         }

      }
      // the first 'real' (that is not a comment) line holds what type of graphs to initally open
      if ( !(strLineTrim.equals(graphsTypeRegular)))
      {
        // This only turns the setting on; a 'regular' line leaves whatever the configuration
        // already holds.
        gcViewerConfiguration.setEnableSupportGraphs(true);
      }

      //Read File Line By Line
      while ((strLine = bufReader.readLine()) != null)   {
        strLineTrim = strLine.trim();
        if (strLineTrim.length() > 0 && strLineTrim.charAt(0) != '#') {
 		  if (strLineTrim.equals(analyseMenuItemName))
		  {
            localDisplayAnalysePanel = true;
		  }
		  else {
             // A non-numeric line throws here, which ends the reading of this file through the
             // catch below while keeping the IDs already added.
             Integer graphImmutableID = new Integer(strLineTrim);
  			  // store the ID of the graph variant that matches the collector type
  			  graphImmutableID = convertConcurrentGraphIDToSimilarSTWGraphIDOrOpposite(gcViewerParser,graphImmutableID);
                                userSuppliedInitialGraphsToDisplay.add(graphImmutableID);
		  }
        }
      }
      bufReader.close();
    } catch (Exception except) {
                    try {
                        if (bufReader != null) {
                            bufReader.close();
                        }
			} catch (Exception except2) {
            }
    }
    }
    // With no file the value set at parse start stands; with one, Analyse opens only if a file
    // listed it.
    if (userSuppliedInitialGraphsToDisplayFileExists)
    {
       if (!localDisplayAnalysePanel) {
            displayAnalysePanel = false;
       }
    }
}

   /**
    * Swaps each of three ID pairs to the member that matches the parser's collector type: 3 and
    * 45, 5 and 46, 7 and 47. With stop-the-world collection 5 becomes 46; otherwise 46 becomes 5.
    * Any other ID comes back unchanged. The == tests compare an Integer with an int literal, which
    * unboxes, so they compare values. The parser argument must not be null.
    */
   Integer convertConcurrentGraphIDToSimilarSTWGraphIDOrOpposite(Parser gcViewerParser,Integer immutableGraphID)
   {
	   if (gcViewerParser.isUsingStopTheWorldGarbageCollection())
	   {
		   if (immutableGraphID == 3) {
			   immutableGraphID = 45;
		   }
		   else if (immutableGraphID == 5) {
			   immutableGraphID = 46;
		   }
		   else if (immutableGraphID == 7) {
			   immutableGraphID = 47;
		   }
	   }
	   else {
		   if (immutableGraphID == 45) {
			   immutableGraphID = 3;
		   }
		   else if (immutableGraphID == 46) {
			   immutableGraphID = 5;
		   }
		   else if (immutableGraphID == 47) {
			   immutableGraphID = 7;
		   }
	   }
	   return immutableGraphID;
   }


  /**
   * Builds the parallel graph lists from every tblGraphMaster row that applies to the parsed log,
   * after loading user names and the initial-graphs file. For each kept row it records the title
   * or user name, the immutable ID, the graphId and a start flag chosen in priority order:
   * configuration 'all', configuration titles, the initial-graphs file, then the row's OnStart
   * column. The lists are appended to, so callers clear them first. Any failure goes to
   * GCViewerExceptionHandler.
   */
  public void set_graphsid_list() throws GCViewerException
  {
   if (gcViewerConfiguration.verbose())
   {
       appLogger.entering("Application","set_graphsid_list");
   }

   try
   {
     getUserSuppliedGraphNames();

     getUserSuppliedGraphsToInitiallyOpen();

     // The query has no ORDER BY, so list order, and the order of tabs opened at start, follows
     // whatever order the database returns the rows in.
     ResultSet rs = db.statement.executeQuery("select Title,graphId,OnStart,SupportGraph,ImmutableGraphIdentifier from tblGraphMaster;");

     boolean gcFileHasSPSLines = false;
     boolean gcFileHasRSSInfo = false;
     boolean gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount = false;
     boolean gcFileHasSumOfSizeOfAllCreatedObjects=false;
     boolean gcFileHasGPGCHLines=false;
     boolean isUsingStopTheWorldCollection = false;

     // With no parser all log flags stay false; the filter below then rejects every row, because
     // it also requires a parser.
     if (gcViewerParser != null) {
       gcFileHasSPSLines = gcViewerParser.gcFileHasSPSSafepointLines();
       gcFileHasRSSInfo = gcViewerParser.gcFileHasRSSLines();
       gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount = gcViewerParser.gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount();
       gcFileHasSumOfSizeOfAllCreatedObjects = gcViewerParser.gcFileHasOBJCREATLines();
       gcFileHasGPGCHLines = gcViewerParser.gcFileHasGPGCHLines();
       isUsingStopTheWorldCollection = gcViewerParser.isUsingStopTheWorldGarbageCollection();
      }



     while ( rs.next() ){
       // Every column is read as a string and parsed to a number; a null column value throws here
       // and ends the whole build through the catch.
       String graphTitleStr = rs.getString("Title").toString();
       Integer supportGraph = Integer.parseInt(rs.getString("SupportGraph").toString());
       // ImmutableGraphIdentifier, not graphId, is the key used by the filter, the user-name map
       // and the initial-graphs file.
       Integer immutableGraphIdentifier = Integer.parseInt(rs.getString("ImmutableGraphIdentifier").toString());

       // The filter below keeps a row only when support graphs are on or the row is not a support
       // graph, a parser exists, and no exclusion hits. With SPS lines and stop-the-world
       // collection: 2 is dropped, 3 is dropped while 45 is kept, 4 and 6 are dropped, and 21 is
       // kept only with RSS lines while 15 is kept only without them. IDs 39 to 42 need the system
       // memory lines, 43 and 44 the OBJCREAT lines, and IDs of 100 or more the GPGCH lines.
       int immutableGraphIdentifierInt = immutableGraphIdentifier.intValue();

       // skip graphs that don't apply to this GC log file
       if ( ((get_config().enableSupportGraphs()) ||
             (supportGraph == 0)) &&
             (gcViewerParser != null) &&

             ( ! ((gcFileHasSPSLines &&
                   (immutableGraphIdentifierInt == 2))   ||
                  (!gcFileHasSPSLines &&
				     ((immutableGraphIdentifierInt == 3) ||
					  (immutableGraphIdentifierInt == 45))
				  ))
				)        &&
				! ( (!isUsingStopTheWorldCollection &&
				  (immutableGraphIdentifierInt == 45)                          ) ||
                 (isUsingStopTheWorldCollection &&
				  (immutableGraphIdentifierInt == 3)	)
			    )  &&  // show only the variant that matches the collector type

				! ( (!isUsingStopTheWorldCollection &&
				  (immutableGraphIdentifierInt == 46)                          ) ||
                 (isUsingStopTheWorldCollection &&
				  (immutableGraphIdentifierInt == 5)	)
			    )  &&  // show only the variant that matches the collector type

				! ( (!isUsingStopTheWorldCollection &&
				  (immutableGraphIdentifierInt == 47)                          ) ||
                 (isUsingStopTheWorldCollection &&
				  (immutableGraphIdentifierInt == 7)	)
			    )  &&  // show only the variant that matches the collector type


				 !(isUsingStopTheWorldCollection &&  // not shown in a stop-the-world collection
				  (immutableGraphIdentifierInt == 6)	)  &&

				 !(isUsingStopTheWorldCollection &&  // not shown in a stop-the-world collection
				  (immutableGraphIdentifierInt == 4)	)  &&

				! ( (!gcFileHasRSSInfo &&             // choose the graph by whether RSS info is in the GC log file
				  (immutableGraphIdentifierInt == 21)                          ) ||
                 (gcFileHasRSSInfo &&
				  (immutableGraphIdentifierInt == 15)	)
			    )  &&

				! ( (!gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount &&             // graph only if it is in the GC log file
				  ((immutableGraphIdentifierInt == 39 ) ||
				   (immutableGraphIdentifierInt == 40 ) ||
				   (immutableGraphIdentifierInt == 41 ) ||
				   (immutableGraphIdentifierInt == 42 ) ))) &&


			   ! ((!gcFileHasSumOfSizeOfAllCreatedObjects &&             // graph only if it is in the GC log file
				  (immutableGraphIdentifierInt == 43 )) ) &&

			  ! ((!gcFileHasSumOfSizeOfAllCreatedObjects &&             // graph only if it is in the GC log file
				  (immutableGraphIdentifierInt == 44 )) ) &&
									 ! ((!gcFileHasGPGCHLines && (immutableGraphIdentifierInt >= 100) )
                                     )
             )
       {
		// Only rows that passed every test reach here, and each one adds one entry to all four
		// lists.
		if (gcViewerConfiguration.verbose())
		{
		  appLogger.logp(Level.FINER,"Application","set_graphsid_list","add graph: " + graphTitleStr);
		}

          // A user-supplied name replaces the database title for display, menus and tab matching,
          // while the configuration title check below still uses the database title.
          String userSuppliedGraphName = userSuppliedGraphNames.get(immutableGraphIdentifier);
          if (userSuppliedGraphName == null)
          {
            all_titles.add(graphTitleStr);
          }
          else
          {
              all_titles.add(userSuppliedGraphName);
          }
          graphImmutableID.add(immutableGraphIdentifier);
          graphsid_list.add(Integer.parseInt(rs.getString("graphId").toString()));
          // The configuration's 'all' setting wins over every other source of start flags.
          if (gcViewerConfiguration.graphsToInitiallyDisplaySetToAll())
          {
            onstart.add(new Integer(1));
          }
          else if (gcViewerConfiguration.graphsToInitiallyDisplaySetByUser())
          {
             // Configured start graphs are matched by the database title, not by a user-supplied
             // name.
             if (gcViewerConfiguration.graphTitleIsOneToInitiallyOpen(graphTitleStr))
		     {
                onstart.add(new Integer(1));
		     }
             else
            {
              onstart.add(new Integer(0));
            }
          }
          else if (userSuppliedInitialGraphsToDisplayFileExists)
          {
             // A file that listed no graph IDs opens none of the graphs, even if their OnStart
             // column is 1.
             if (userSuppliedInitialGraphsToDisplay.size() > 0)
             {
               if (userSuppliedInitialGraphsToDisplay.contains(immutableGraphIdentifier))
		       {
				onstart.add(new Integer(1));
               }
			   else
               {
                onstart.add(new Integer(0));
			   }
             }
             else
             {
                 onstart.add(new Integer(0));
             }
          }
          else
          {
            // With no configuration choice and no file, the row's OnStart column decides.
            onstart.add(new Integer(Integer.parseInt(rs.getString("OnStart").toString())));
          }
       }
     }

	 // Runs only for stop-the-world logs where configuration did not pick the start graphs and
	 // graph 45 passed the filter.
	 if (isUsingStopTheWorldCollection &&
	     !gcViewerConfiguration.graphsToInitiallyDisplaySetByUser()   &&
		 graphImmutableID.contains(45)
       )
	 {
	   // move the graph with ID 45 to the second position when the first graph is graph 1
	   int indexOfPauseGraph = graphImmutableID.indexOf(45);
	   // Indexes 0 and 1 need no move. Example: immutable IDs [1, 8, 9, 45] become [1, 45, 8, 9],
	   // and the other three lists change the same way.
	   if ( (indexOfPauseGraph != 0 ) && (indexOfPauseGraph != 1) )
       {
         Integer firstGraph = graphImmutableID.get(0);
         // The comparison unboxes the Integer, so it compares by value.
         if (firstGraph == 1)
		 {
           // get item at indexOfPauseGraph
           Integer immutableID = graphImmutableID.get(indexOfPauseGraph);
           String title = all_titles.get(indexOfPauseGraph);
           Integer graphID = graphsid_list.get(indexOfPauseGraph);
           Integer onStart = onstart.get(indexOfPauseGraph);
           // remove item at location indexOfPauseGraph
           graphImmutableID.remove(indexOfPauseGraph);
           // remove is called with an int here, so it removes by position; each list shifts the
           // same way and they stay aligned.
           all_titles.remove(indexOfPauseGraph);
           graphsid_list.remove(indexOfPauseGraph);
           onstart.remove(indexOfPauseGraph);
           // Each list gets the saved value back at index 1, so the four entries still share one
           // index.
           graphImmutableID.add(1,immutableID);
           all_titles.add(1,title);
           graphsid_list.add(1,graphID);
           onstart.add(1,onStart);
		 }
	   }
	 }
   }
   catch ( Exception ex )
   {
       // Both the SQL and the parsing failures above end up here.
       GCViewerExceptionHandler.handleException(ex, mainframe);
   }
  }

    // User interface elements - graphs, tables, summary, buttons, menu etc.
    private JFrame mainframe;
  /**
   * Holds the toolbar strip at NORTH of the frame's content pane.
   */
  private JPanel toppanel;
  /**
   * This instance listens on it for selection changes and for component removal.
   */
  private DraggableTabbedPane tabbedPane;
  /**
   * CardLayout panel that switches between the welcome label and bottompanel; getMainPanel builds
   * it lazily.
   */
  private JPanel mainPanel;
  /**
   * Holds tabbedPane; reset_user_interface empties it and adds tabbedPane again.
   */
  private JPanel bottompanel;

  /**
   * Menu order is File, Edit, Graph, Help: Edit and Graph are inserted at indexes 1 and 2 by
   * add_edit_and_graph_menus after File and Help exist.
   */
  private JMenuBar menuBar;
  private JMenuItem menuitem_file_open;
  private JMenuItem menuitem_file_reopen;
  private JMenuItem menuitem_file_config;
  private JMenuItem menuitem_file_photo;
  private JMenuItem menuitem_file_closealltabs;
  private JMenuItem menuitem_file_closefile;
  private JMenuItem menuitem_file_exit;
  private JMenu menu_edit;
  /**
   * Filled by menuitem_info_add with one check box per table entry of tbls.
   */
  private JMenu  menu_edit_s_gclogfiledata;

  private JMenu menu_edit_s_bckgrndclr;

  /**
   * Layout: Analyse, separator, one check box per graph in sorted-title order, separator, Show
   * More Graphs, Save Selected. Index arithmetic elsewhere relies on this order.
   */
  private JMenu menu_graph;
  private JMenuItem menu_graph_showAllGraphs;
  private JMenuItem menu_graph_saveCurrentSelected;

  /**
   * Two fixed components (Analyse and a separator) precede the graph check boxes and three (a
   * separator and two menu items) follow them; changes to menu_graph_add must keep these counts
   * right.
   */
  private static final int menuGraphNumberOfAdditionalItemsAtBeginning=2;
  private static final int menuGraphNumberOfAdditionalItemsAtEnd=3;
  private JPanel toolbarJPanel;
  private JToolBar toolbar;
  private JButton toolbar_btt_editgraph;
  private JButton toolbar_btt_plotdomain;
  private JButton toolbar_btt_resetdomain;
  private JButton toolbar_btt_snapshot;
  private JCheckBox toolbar_chkbx_live;
  /**
   * Created eagerly because setToolbarXAxisTimeRangeUnits writes to it from
   * initialize_x_axis_time_values before the toolbar for an open file is built.
   */
  private JLabel toolbar_lbl_range = new JLabel();
  /**
   * construct_toolbar_for_an_open_file replaces these labels with new ones; their text is also
   * parsed back into numbers by the live update, update_charts and
   * kill_live_server_thread_and_change_xaxis_on_all_graphs.
   */
  private JLabel toolbar_lbl_absolute_minimum_x_value = new JLabel();
  private JLabel toolbar_lbl_absolute_maximum_x_value = new JLabel();

	/**
	 * Earliest x value of the whole log in the current time units, floored by
	 * find_gc_log_files_absolute_lower_and_upper_x_axis_values.
	 */
	private Double absolute_lower_bound_x;
	private Double absolute_upper_bound_x;							// upper bound of the x-axis with respect to the highest  point x has in the entire graph
    /**
     * Lower bound of the range last applied to all graphs. Charts, tables and the range summary
     * are built from this pair, and zooming is clamped to it.
     */
    private Double previously_set_time_range_lower_bound_x;
	private Double previously_set_time_range_upper_bound_x;		// upper bound of the x-axis of the currently set time range
    // Below are the actual text fields where the user can enter the time ranges for the graphs
    private JTextField toolbar_txt_field_current_minimum_x_value; // Form where min value is entered
    private JTextField toolbar_txt_field_current_maximum_x_value; // Form where max value is entered
    // Below are the values used by the graphs and calculated by all_graphs_x_axis_time_range_updater
    private Double current_graph_lower_bound_x; // Current Lower value on the X axis
    private Double current_graph_upper_bound_x; // Current Upper value on the X axis

    /**
     * Tells all_graphs_x_axis_time_range_updater where the new range comes from: the two text
     * fields for set and reset, or the saved set range for a change of units.
     */
    private enum XAxisTimeRangeChange {REQUEST_TO_SET_TIME_RANGE, REQUEST_TO_RESET_TIME_RANGE, REQUEST_FOR_TIME_UNITS_CHANGE}

    /* defines to support toolbar Heap usage bar */
    private Thread toolbarGCViewerHeapUsageIndicator = null;

  private static final String apptitle = "Azul Systems - Zing VM Garbage Collector Log Analyser";
  private JLabel welcomeLabel;
  private ImageIcon _azulImageIcon = null;
    /**
     * 80 percent of the screen each way, set in prepare_ui; the snapshot code also uses these as
     * the pixel size of the rendered chart.
     */
    private int preferred_window_width = 0;
  private int preferred_window_height = 0;
  /**
   * Applied to each new chart in makechart and to open charts by the crosshair menu item;
   * chartProgress reads it before looking up data under the crosshair.
   */
  private boolean bool_crosshair = false;
  /**
   * SQL from the parser that returns the columns mindomain and maxdomain; set in
   * initialize_x_axis_time_values and run again whenever the absolute bounds are recomputed.
   */
  private String maxmin_dbstmt = null;
    /**
     * bkclrs and colrs are parallel: the menu label at index i selects colour i.
     */
    private	String[]          bkclrs = {"Black","White","Gray"};
  private Color[] colrs = {Color.BLACK, Color.WHITE, new Color(227, 227, 227)};
	/**
	 * Starts at the last entry, the light gray colour.
	 */
	private int colorindex = colrs.length - 1;
  private ZFileChooser fc;
  /**
   * Path of the file being shown, or null before the first open. Reopen, the snapshot title and
   * the confirm dialogs use it.
   */
  private String _gcLogFilename = null;
  private static final String _gcLogFileLastSelectedFilesDirectory = ".gcloganalyser.lastgclogdirectory";
  /**
   * The last snapshot title and folder are kept so the next snapshot dialog offers them again.
   */
  private String _previousScreenSnapshotTitle = null;
  private File _screenSnapshotFileChooserDirectory = null;
  /**
   * Set by askTheUserForTheNameOfTheFileToUseForTheSnapshot, with .png added when missing.
   */
  private String snapshot_filename = null;
  private static final String _lineSeparator = System.getProperty("line.separator");
  // table name and its description
  private String[][] tbls = {{"gc_raw", "New And Old Garbage Collection Data"},
          {"gc_new", "New Garbage Collection Data"}, {"gc_old", "Old Garbage Collection Data"},
          {"gc_sysinfo", "System Performance Data"}, {"safepoint_pause", "Safepoint Pause Data"},
          {"safepoint_ttsp_cleanup", "Safepoint Time-to-Safepoint Data"},
          {"safepoint_suspend", "Safepoint Suspend Data"},
          {"ExternallyCausedLongPause", "Safepoint Long Pauses with External Cause Data"},
          {"gc_heapboth", "Heap Use - All GC - AfterCollection/Peak (Connected) Data"},
          {"gc_heapnew", "Heap Use - New GC - AfterCollection/Peak (Connected) Data"},
          {"gc_heapold", "Heap Use - Old GC - AfterCollection/Peak (Connected) Data"},
          {"gc_heap2", "Heap Use - All GC - AfterCollection/Peak (Start-End Connected) Data"},
          {"gc_heapusageoldnewgenerations", "Heap Use - All GC - New+Old Gens - AfterCollection/Peak/Max Data"},
          {"analyse", "Analyse"}};


  /**
   * Rewrites the range label for the current units, with the units' menu label inside the
   * parentheses.
   */
  private void setToolbarXAxisTimeRangeUnits()
  {
    // HTML is used for the bold text. The &nbsp keeps a space before the fields that follow.
    toolbar_lbl_range.setText("<html><b>Time Range (" + getXAxisTimeUnits() +
                              "):&nbsp</b></html>");
  }

  private String getXAxisTimeUnits()
  {
    return GCViewerConfiguration.ElapsedTimeUnits.menuLabel(get_config().getElapsedTimeUnits());
  }

  /**
   * The factor multiplies stored x values to get the chosen display units; the SQL time filters
   * divide bounds by it to get back to stored values.
   */
  private Float getXAxisTimeUnitsConversionFactor()
  {
    return GCViewerConfiguration.ElapsedTimeUnits.conversionFactor(
             get_config().getElapsedTimeUnits() );
  }

  /**
   * Factor of the units in force before the last change; update_x_axis_time_units_change divides
   * by it to rescale the saved bounds.
   */
  private Float getPreviousXAxisTimeUnitsConversionFactor()
  {
    return get_config().getPreviousElapsedTimeUnits().conversionFactor();
  }
    /**
     * File chooser filter for snapshots: directories stay visible so the user can navigate, and
     * files match on a case-insensitive .png suffix.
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
	

	/**
	 * <b>add_gcinfotab</b> Add a new tab to the tabbed pane: the gc log file summary for the last entry of tbls, otherwise the table named by tbls[index][0]<br>
	 * <b>isgcinfotabs</b> Returns true if the selected tab is the summary tab, as stored in the array of tab names<br>
	 * <b>isgcinfotabs_summary</b> Returns true if the selected tab is one of the table tabs, as stored in the array of tab names<br>
	*/
	private void add_gcinfotab(String name, int index) throws GCViewerException{
		// The Analyse summary covers the whole log when the set range equals the full range and is
		// rebuilt for the range otherwise; both are compared as plain doubles.
		if (index == tbls.length - 1) {
			String gcSummary = null;
			if (previously_set_time_range_lower_bound_x.doubleValue() == absolute_lower_bound_x.doubleValue() &&
				previously_set_time_range_upper_bound_x.doubleValue() == absolute_upper_bound_x.doubleValue()) {
				gcSummary = gcViewerParser.getGCLogFileSummary().getGCSummary();
			} else {
				gcSummary = get_gc_log_file_summary_for_time_range();
			}
			// A null summary still produces a tab, showing the error text instead of the analysis.
			if (gcSummary == null) {
				gcSummary = "ERROR ENCOUNTERED WHEN PROCESSING ANALYSE INFORMATION";
			}
			
			tabbedPane.addTab(name, gc_summary_creator(gcSummary));
			
			int tabbedPaneIndex = tabbedPane.getTabCount() - 1;
			tabbedPane.setSelectedIndex(tabbedPaneIndex);
			if (gcLogFileHasValuesThatExceedWarningOrCriticalThreshold) {
			}
		} else {
			// Other entries get a table limited to the set time range.
			tabbedPane.addTab(name, gc_table_creator(tbls[index][0]));
			tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
		}

		// Add a Tab Close component to the recently added tab so the small x in the tab will appear
		tabbedPane.setTabComponentAt(tabbedPane.getSelectedIndex(), new TabCloseComponent(name, tabbedPane));
		// Repaint so the newly selected tab and its close control show at once.
		tabbedPane.repaint();
	}
	
	/**
	 * Compares the selected tab's title with the Analyse description. It reads the selected index
	 * without checking it, so callers test the tab count first when no tab may be selected.
	 */
	private boolean isgcinfotabs(){
		if (tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()).equals(tbls[tbls.length-1][1])){
			return true;
		} else {
			return false;
		}
	}

    // check if currently selected tab is one of the table tabs (every entry of tbls but the last)
	private boolean isgcinfotabs_summary(){
		// With no tabs there is no selected index to read, so this returns false.
		if (tabbedPane.getTabCount() != 0) {
			for (int i = 0; i < (tbls.length-1); i++) {
				if (tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()).equals(tbls[i][1])) {
					return true;
				}
			}
		}
		return false;
	}
	
	

	// Returns 1 and stores the chosen file name in snapshot_filename when the user approved, 0 otherwise
	private int askTheUserForTheNameOfTheFileToUseForTheSnapshot(String defaultFilename) {
		int result;
		File currentLocation = null;
		// The first dialog opens in the working directory; later ones reuse the folder of the last
		// approved save.
		if (_screenSnapshotFileChooserDirectory == null) {
			currentLocation = new File(_currentWorkingDirectory);
		} else {
			currentLocation = _screenSnapshotFileChooserDirectory;
		}
		ZFileChooser snapshotFileChooser = new ZFileChooser(mainframe, currentLocation);
		snapshotFileChooser.setSelectedFile(new File(defaultFilename));
		snapshotFileChooser.addChoosableFileFilter(new aFilter());
		snapshotFileChooser.setDialogTitle("Screen Snapshot Save");
		result = snapshotFileChooser.showSaveDialog();
		if(result == JFileChooser.APPROVE_OPTION) {
			snapshot_filename = snapshotFileChooser.getSelectedFile().toString();
			// The suffix test ignores case, so 'graph.PNG' is kept as typed while 'graph' becomes
			// 'graph.png'.
			if (!snapshot_filename.toLowerCase().endsWith(".png")) {
				snapshot_filename += ".png";
			}
			_screenSnapshotFileChooserDirectory = snapshotFileChooser.getCurrentDirectory();
			return 1;
		}
		return 0;
	}
	
	// The default filename will be the modified graph name
	private void takeSnapshotOfCurrentGraph() {
		// Layout constants in pixels: the chart gets a 1-pixel border, a 2-pixel margin and a
		// 40-pixel title strip across the top.
		final int screenSnapshotPageMargin = 2;
		final int screenSnapshotBorderThickness = 1;
		final int screenSnapshotTitleHeight = 40;
		
		// Tables and the Analyse tab have no chart to capture, so they get an error dialog
		// instead.
		if (tabbedPane.getTabCount() == 0 || isgcinfotabs() || isgcinfotabs_summary()) {
			JOptionPane.showMessageDialog(mainframe,
					"No data for screen snapshot",
					"Screen Snapshot Error",
					JOptionPane.ERROR_MESSAGE);
		} else {
			Object initialSelectedValue = null;
			Object snapshotTitleObj;
			
			// The first time, the suggested title is the log file name without its directories;
			// later it is the last title used.
			if (_previousScreenSnapshotTitle == null) {
				String gcLogFilename = _gcLogFilename;
				if (gcLogFilename == null) {
					initialSelectedValue = "";
				} else {
					int gcLogFilenameLength = gcLogFilename.length();
					// A trailing separator is dropped first, so '/logs/run1/' suggests 'run1'.
					if (gcLogFilenameLength > 1 
							&& (gcLogFilename.charAt(gcLogFilenameLength - 1) == File.separatorChar)) {
						gcLogFilename = gcLogFilename.substring(0, gcLogFilenameLength - 1);
					}
					int indexOfSlash  = gcLogFilename.lastIndexOf(File.separator);
					if (indexOfSlash != -1) {
						gcLogFilenameLength = gcLogFilename.length();
						if (indexOfSlash < gcLogFilenameLength) {
							gcLogFilename = gcLogFilename.substring(indexOfSlash + 1 , gcLogFilename.length());
						} else {
							gcLogFilename = "";
						}
					}
					initialSelectedValue = gcLogFilename;
				}
			} else {
				initialSelectedValue = _previousScreenSnapshotTitle;
			}
			// Returns null when the user cancels, which skips the rest of the snapshot after the
			// chart lookup below.
			snapshotTitleObj = JOptionPane.showInputDialog(mainframe,
					"Enter a title for the screen snapshot:                                                                   .",
					"Screen Snapshot Title",
					JOptionPane.QUESTION_MESSAGE,
					null,
					null,
					initialSelectedValue);
			
			ChartPanel chartPanel;
			String snapshotTitle = null;
			// Graph tabs built by tab_builder hold the chart holder at component 0, and its
			// component 0 is the ChartPanel.
			JPanel tabPanel = (JPanel) tabbedPane.getSelectedComponent();
			JPanel chartHolder = (JPanel) tabPanel.getComponent(0);
			chartPanel = (ChartPanel) chartHolder.getComponent(0);
			TextTitle title = chartPanel.getChart().getTitle();
			String modifiedGraphName = "";
			if (title instanceof TextTitle) {
				String titleText = title.getText();
				// Builds a file-name stem from the chart title. Example: 'Heap Use - New GC (MB)'
				// becomes 'HeapUse_NewGC_MB': spaces go, '-' and parentheses become '_', '__' is
				// collapsed in one pass, and the trailing '_' is trimmed by the loop below.
				modifiedGraphName = titleText
						.replaceAll(" ", "")
						.replaceAll("-", "_")
						.replaceAll("/", "")
						.replaceAll("&", "And")
						.replaceAll("\\(", "_")
						.replaceAll("\\)", "_")
						.replaceAll("\\+", "Plus")
						.replaceAll("\\.", "")
						.replaceAll("__", "_");
				// The loop stops at length 2, so it never shortens the name below two characters.
				while (modifiedGraphName.length() > 2  &&
					modifiedGraphName.endsWith("_") ){
					modifiedGraphName = modifiedGraphName.substring(0,modifiedGraphName.length()-1);
				}
			}
			
			// instanceof already rejects null, so a cancelled dialog skips the save.
			if (snapshotTitleObj != null && snapshotTitleObj instanceof String) {
				snapshotTitle = (String) snapshotTitleObj;
				// askTheUserForTheNameOfTheFileToUseForTheSnapshot returns 0 when no file was chosen
				int result = askTheUserForTheNameOfTheFileToUseForTheSnapshot(modifiedGraphName);
				// A cancelled file dialog restores the cursor and leaves without saving.
				if (result == 0) {
					tabbedPane.repaint();
					SetCursor_ready();
					return;
				}
				// The title is remembered only once a file has been chosen.
				_previousScreenSnapshotTitle = snapshotTitle;
				
				// Temporary names get a millisecond stamp plus the name stem, and the 'gclv' start
				// keeps the prefix at least three characters long, as File.createTempFile
				// requires. The second append adds to the same builder, so the second prefix ends
				// in '_1_2'.
				StringBuilder baseTempFilename = new StringBuilder("gclv").append(Long.valueOf(System.currentTimeMillis()).toString()).append(modifiedGraphName);
				File f_tmp1 = null;
				boolean f_tmp1Created = false;
				File f_tmp2 = null;
				boolean f_tmp2Created = false;
				try {
					f_tmp1 = File.createTempFile(baseTempFilename.append("_1").toString(), ".png");
					f_tmp1Created = true;
					
					// The chart is rendered at the window's preferred size, not at the size it has
					// on screen.
					ChartUtilities.saveChartAsPNG(f_tmp1, chartPanel.getChart(),preferred_window_width, preferred_window_height);
					
					// getaborder rewrites the first temp file in place with a border and returns
					// the same file, which is then read back.
					BufferedImage img1 = ImageIO.read(getaborder(screenSnapshotBorderThickness, f_tmp1));
					// Example: a 1000 by 600 chart becomes 1002 by 602 with the border, so the
					// canvas is 1006 wide and 646 high (602 + 40 + 4).
					int c_w = img1.getWidth() + 2 * screenSnapshotPageMargin;
					int c_h = img1.getHeight() + screenSnapshotTitleHeight + 2 * screenSnapshotPageMargin;
					
					// The empty title strip is written to the second temp file and read back;
					// drawing then happens on the image read back.
					BufferedImage imageTitle = new BufferedImage(c_w, screenSnapshotTitleHeight, BufferedImage.TYPE_INT_ARGB);
					f_tmp2 = File.createTempFile(baseTempFilename.append("_2").toString(), ".png");
					f_tmp2Created = true;
					ImageIO.write(imageTitle, "PNG", f_tmp2);
					imageTitle = ImageIO.read(f_tmp2);
					
					Graphics titleGraphics = imageTitle.createGraphics();
					titleGraphics.setColor(Color.WHITE);
					
					int imageTitleWidth = imageTitle.getWidth();
					int imageTitleHeight = imageTitle.getHeight();
					titleGraphics.fillRect(0, 0, imageTitleWidth, imageTitleHeight);
					titleGraphics.setFont(new Font("Arial", Font.BOLD, 18));
					FontMetrics fontMetrics = titleGraphics.getFontMetrics();
					
					// draw only snapshotTitle, centered
					int titleStringWidth = fontMetrics.stringWidth(snapshotTitle);
					int titleStringHeight = fontMetrics.getAscent();
					titleGraphics.setColor(Color.BLACK);
					// An over-long title is clamped so its x start is 0, and the overflow is cut
					// off at the right edge.
					if (imageTitleWidth < titleStringWidth) {
						titleStringWidth = imageTitleWidth;
					}
					// Baseline at mid-height plus half the ascent centres the text vertically;
					// with a height of 40 and an ascent of 18 that is y = 29.
					titleGraphics.drawString(snapshotTitle, 
						(imageTitleWidth - titleStringWidth)/2, 
						imageTitleHeight/2 + titleStringHeight/2);
					ImageIO.write(imageTitle, "PNG", f_tmp2);
					
					// White background first, so the margins around the chart come out white.
					BufferedImage imageCombined = new BufferedImage(c_w, c_h, BufferedImage.TYPE_INT_ARGB);
					Graphics g = imageCombined.getGraphics();
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, c_w, c_h);
					
					g.drawImage(imageTitle, 0, 0, null);
					// The chart sits at x = 2, directly under the 40-pixel title strip, leaving 4
					// pixels of white below it.
					g.drawImage(img1, screenSnapshotPageMargin, screenSnapshotTitleHeight, null);
					
					//***************** Save the modified image to file using user-selected file name ******************
					File snapshotFile = new File(snapshot_filename);
					ImageIO.write(imageCombined, "PNG", snapshotFile);
					JOptionPane.showMessageDialog(mainframe,
							"Screen snapshot saved as: " + snapshotFile.getAbsolutePath(),
							"Screen Snapshot Save Confirmation",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception except) {
					// Collects the exception text, message, cause and stack trace into one message
					// for the dialog and, if configured, standard error.
					StringBuilder errMessage = new StringBuilder("Error generating screen snapshot");
					errMessage.append(_lineSeparator + except.toString());
					if (except.getMessage() != null) {
						errMessage.append(_lineSeparator + "Exception message: " + except.getMessage());
					}
					if (except.getCause() != null) {
						errMessage.append(_lineSeparator + "Exception cause: " + except.getCause());
					}
					StackTraceElement[] steArray = except.getStackTrace();
					if (steArray != null) {
						for (StackTraceElement ste : steArray) {
							errMessage.append(_lineSeparator + ste.toString());
						}
					}
					
					if (gcViewerConfiguration.writeWarningsAndErrorsToStdErr()) {
						System.err.println(errMessage);
					}
					
					JOptionPane.showMessageDialog(mainframe,
							errMessage,
							"Screen Snapshot Error",
							JOptionPane.ERROR_MESSAGE);
				} finally {
					// Temp files are removed whether or not the save worked; the created flags
					// keep the cleanup from touching a file that was never made.
					try {
						if (f_tmp1Created && f_tmp1.exists()) {
							f_tmp1.delete();
						}
						if (f_tmp2Created && f_tmp2.exists()) {
							f_tmp2.delete();
						}
					} catch (Exception exceptDelete) {
						StringBuilder errMessage = new StringBuilder("Error deleting a file while processing screen snapshot");
						errMessage.append(_lineSeparator + exceptDelete.toString());
						if (exceptDelete.getMessage() != null) {
							errMessage.append(_lineSeparator + "Exception message: " + exceptDelete.getMessage());
						}
						if (gcViewerConfiguration.writeWarningsAndErrorsToStdErr()) {
							System.err.println(errMessage);
						}
						
						JOptionPane.showMessageDialog(mainframe,
								errMessage,
								"Screen Snapshot Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}

    /**
     * Single dispatcher for menu items, toolbar buttons and menu check boxes, keyed by action
     * command. It shows the wait cursor, runs the matching branch, then repaints the tabs and
     * restores the cursor. A GCViewerException from any branch exits the program with status 1.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            String actioncmd = e.getActionCommand();
            if( gcViewerConfiguration.verbose() ) {
                appLogger.entering("Application", "actionPerformed", actioncmd);
            }

            SetCursor_wait();
            // Stops parsing and the live thread, closes and deletes the database file, then calls
            // System.exit(0).
            if (actioncmd.equals("action_exit")) {
                stop_parser_reset_user_interface_kill_live_server_thr_close_db("");
                exit_routine();
            } else if( actioncmd.equals("action_openfile") ) {
                // A cancelled chooser returns null and nothing is opened.
                String fileToOpen = open_filechooser();
                if( fileToOpen != null ) {
                    start_processing_gclog_file(fileToOpen);
                }
            } else if( actioncmd.equals("action_reopenfile") ) {
                boolean reopenFile = true;
                // When prompting is configured, reopening needs a Yes; otherwise the current file
                // is parsed again at once.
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
                // Maps the chosen radio label back to its index in bkclrs, then repaints the plot
                // background of each open graph tab.
                JRadioButtonMenuItem chk = (JRadioButtonMenuItem)e.getSource();
                for(int i=0; i<bkclrs.length; i++) {
                    if(bkclrs[i].equals(chk.getText())) {
                        colorindex=i;
                        break;
                    }
                }

                for(int i=0; i<tabbedPane.getTabCount(); i++){
                    // Only tabs whose title is in all_titles are graph tabs; table and Analyse
                    // tabs are skipped.
                    if(all_titles.indexOf(tabbedPane.getTitleAt(i))!=-1) {
                        JPanel p1 = (JPanel)tabbedPane.getComponentAt(i);
                        JPanel jp1 = (JPanel)p1.getComponent(0);

                        ChartPanel cp1 = (ChartPanel)jp1.getComponent(0);
                        XYPlot plot = (XYPlot)cp1.getChart().getPlot();

                        plot.setBackgroundPaint(colrs[colorindex]);
                    }
                }

            } else if (actioncmd.equals("action_crosshair")) {
                // The crosshair item is a radio button outside any group, so each click flips it;
                // the new state goes to open charts here and to new charts in makechart.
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

                        plot.setDomainCrosshairVisible(bool_crosshair);
                        plot.setDomainCrosshairLockedOnData(bool_crosshair);
                        plot.setRangeCrosshairLockedOnData(bool_crosshair);
                        plot.setRangeCrosshairVisible(bool_crosshair);
                    }
                }
            } else if (actioncmd.equals("action_addgcinfotabs")) {
                // A click on a log data item closes that table tab if it is open; otherwise, when
                // the item is now ticked, the tab is opened. Closing a tab also updates the ticks
                // through componentRemoved.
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
            } else if( actioncmd.equals("action_toolbar_combo_x_axis_time_units") ) {
                // The live thread is stopped first because it also rewrites the absolute bounds.
                // When setElapsedTimeUnitsPersistently returns true, the bounds are rescaled and,
                // if any tab is open, the charts are rebuilt.
                kill_live_server_thread();
                JRadioButtonMenuItem c = (JRadioButtonMenuItem)e.getSource();
                GCViewerConfiguration.ElapsedTimeUnits elapsedTimeUnits = GCViewerConfiguration.ElapsedTimeUnits.getElapsedTimeUnitsFromLabelString(c.getText());
                if( gcViewerConfiguration.verbose() ) {
                    appLogger.logp(Level.FINER, "Application", "actioncmd.equals(\"action_toolbar_combo_x_axis_time_units\")", "elapsedTimeUnits: "+elapsedTimeUnits);
                }
                if( get_config().setElapsedTimeUnitsPersistently(elapsedTimeUnits) ) {
                    update_x_axis_time_units_change();
                    if(tabbedPane.getTabCount()!=0)
                        all_graphs_x_axis_time_range_updater(XAxisTimeRangeChange.REQUEST_FOR_TIME_UNITS_CHANGE);
                }
            } else if(actioncmd.equals("action_domainreset")) {
                // reset_domain copies the absolute labels into the range fields first, because the
                // updater reads its new range from those fields.
                reset_domain();
                all_graphs_x_axis_time_range_updater(XAxisTimeRangeChange.REQUEST_TO_RESET_TIME_RANGE);
            } else if(actioncmd.equals("action_graph_menu_checkbox_change")) {
                kill_live_server_thread();
                JCheckBoxMenuItem chk = (JCheckBoxMenuItem)e.getSource();
                // Unticking closes the first tab with that title; ticking opens or selects the
                // graph through add_graph_menu_checkbox_changes.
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
                // Same close-or-open logic as the log data items; Analyse is found as the last
                // tbls entry and built by add_gcinfotab.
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
                // Only the tabs are removed; the parsed data, menus and toolbar stay in place.
                if( JOptionPane.showConfirmDialog(mainframe, "Are you sure you want to close all tabs?", _gcLogFilename, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ) {
                    kill_live_server_thread();
                    tabbedPane.removeAll();
                }
            } else if(actioncmd.equals("action_close_file")) {
                // Passing null skips the 'Processing stopped' message and sets the frame title
                // back to the plain application title.
                if( JOptionPane.showConfirmDialog(mainframe, "Are you sure you want to close the file?", _gcLogFilename, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ) {
                    stop_parser_reset_user_interface_kill_live_server_thr_close_db(null);
                    reset_mainpanel("Use the Open button or Drag and Drop a file here to begin.");
                }
            } else if(actioncmd.equals("action_editgraph") || actioncmd.equals("action_close")) {
                // Toggles the series check-box panel at component 1 of a graph tab; the close
                // button on that panel sends the same command.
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
                // Applies the range typed in the two toolbar fields to every open tab.
                all_graphs_x_axis_time_range_updater(XAxisTimeRangeChange.REQUEST_TO_SET_TIME_RANGE);
            } else if(actioncmd.equals("action_photo")) {
                takeSnapshotOfCurrentGraph();
            } else if( actioncmd.equals("action_graph_menu_save_selected_as_default") ) {
                saveSelectedGraphsAsDefaultSet();
            } else if( actioncmd.equals("action_graph_menu_show_more_graphs") ) {
                // Turning on support graphs rebuilds the Graph menu, and doClick opens the menu
                // again so the new entries are seen at once.
                reset_menu_graph_to_display_more_graph_choices();
                menu_graph.doClick();
            }
            tabbedPane.repaint();
            SetCursor_ready();
        } catch( GCViewerException gcve ) {
            // Any GCViewerException from the branches above ends the program with status 1.
            this.exception_exit_routine();
        }
    }
    /**
     * Rewrites a PNG in place with a border: the image grows by thickness on each side, the outer
     * ring is gray and the image is drawn inside on white. Example: thickness 1 turns 1000 by 600
     * into 1002 by 602. It returns the same File it was given; failures go to the handler with the
     * frame.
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

    /**
     * Works out the range to apply, stores it as the current range (and as the set range for a set
     * request), then stops live updating and rebuilds every tab. For set and reset it parses the
     * two text fields and clamps them: with a log range of 0 to 50, fields 60 and 70 become 50 and
     * 50, and fields -5 and 20 become 0 and 20.
     */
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
                // A reversed pair collapses to a zero-width range at the lower value: fields 30
                // and 10 become 30 and 30.
                if( templow > tempup ) tempup = templow;
            } // time units changed
            if( gcViewerConfiguration.verbose() ) {
                appLogger.logp(Level.FINER, "Application", "all_graphs_x_axis_time_range_updater", "New range: Xlow = "+templow+" Xupper = "+tempup+" Xmin = "+StringToDouble.convert( toolbar_lbl_absolute_minimum_x_value.getText() )+" Xmax = "+StringToDouble.convert( toolbar_lbl_absolute_maximum_x_value.getText() ));
            }
            // round these values to an accepted level of precision as per the elapsed time units selected by the user preferences
            int roundingPlaces = get_config().getElapsedTimeUnitsRoundingPlaces();
            // The lower bound is floored and the upper ceiled, so rounding never narrows the
            // chosen range.
            current_graph_lower_bound_x = com.mellador.zing.gcviewer.util.Math.roundToFloor(templow, roundingPlaces);
            current_graph_upper_bound_x = com.mellador.zing.gcviewer.util.Math.roundToCeiling(tempup, roundingPlaces);
            // Reset needs no save here because reset_domain already stored the absolute bounds; a
            // change of units keeps the pair that update_x_axis_time_units_change rescaled.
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
        // If the live box was ticked, unticking it also notifies itemStateChanged through the item
        // listener.
        toolbar_chkbx_live.setSelected(false);
        // Passing false rebuilds the charts with the range just stored, without moving the upper
        // bound to the absolute maximum.
        kill_live_server_thread_and_change_xaxis_on_all_graphs(false);
        if( gcViewerConfiguration.verbose() ) {
            appLogger.exiting("Application", "all_graphs_x_axis_time_range_updater", "Normal exit");
        }
    }

    /**
     * Returns the chosen path, or null on cancel; an approved choice also records its parent
     * folder for the next run.
     */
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
            saveLastDirectory(selectedFile.getParent());
            return selectedFile.getPath();
        }
        return null;
    }
    
    /**
     * Parsing is stopped first, then the UI, the live thread and the database are torn down. An
     * empty or null name suppresses the 'Processing stopped' message.
     */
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

    /**
     * Asks the parser to stop, cancels the worker, then polls up to 50 times, sleeping the
     * configured delay each time, until the parser reports that it is inactive. With a 100 ms
     * delay the wait lasts at most about 5 seconds.
     */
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
            // count++ < upperBound allows at most 50 sleeps; a null parser ends the wait at once,
            // and an interrupted sleep just goes on to the next check.
            while( gcViewerParser != null && gcViewerParser.isParserActive() && count++ < upperBound )
                try { Thread.sleep(get_config().delayWhileWaitingForParserToExitMilliSec()); } catch ( Exception e ) {};
            // The message appears only when prompting is configured and a non-empty name was
            // passed.
            if( get_config().promptUserBeforeReopeningFile() && curOpenFilename != null && curOpenFilename.length() != 0 ) {
                JOptionPane.showMessageDialog(mainframe, "Processing stopped for: "+curOpenFilename, curOpenFilename, JOptionPane.INFORMATION_MESSAGE);
            }
        }
        if( gcViewerConfiguration.verbose() ) {
            appLogger.exiting("Application", "stop_parser", curOpenFilename);
        }
    }

    /**
     * Checks that the file exists, tears down any previously open file, records the new name and
     * starts a Task to parse it. In dump-analyse mode there is no frame, so title changes and
     * dialogs are skipped and problems go to standard error.
     */
    public void start_processing_gclog_file(String filename) {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "start_processing_gclog_file", filename);
        }
        File f = null;
        if( filename != null && !filename.equals("")) {
            f = new File(filename);
        }
        if( f != null && f.exists() && f.isFile() ) {
            // A previous file is stopped and its state dropped; on the very first open only the UI
            // is reset, and that step is skipped in dump-analyse mode.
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
            // An empty or missing name is replaced by a readable text for the messages below.
            if (filename == null || filename.equals("")) {
                filename = "No file name specified";
            }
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
	
	/**
	 * SwingWorker that parses one file: doInBackground creates the database and runs the parser
	 * off the event thread, and done, on the event thread, builds the charts and menus when the
	 * parse succeeded.
	 */
	class Task extends SwingWorker<Void, Void> {
		
		String filename = new String();
		
		public Task(String filename) {
			this.filename = filename;
		}
		
		/*
		 * Main task. Executed in background thread.
		 */
        @Override
        public Void doInBackground() {
			// Each step that touches the frame is skipped in dump-analyse mode, since no frame
			// exists then.
			if ( gcViewerConfiguration.verbose() ) {
				appLogger.entering( "Application.Task", "doInBackground", "Task thread parsing" );
			}
			
        	try {
				if ( !gcViewerConfiguration.dumpAnalyse() ) {
					// updateLabel hands its text to the event thread itself; the cursor and the
					// card switch are called straight from this worker thread.
					SetCursor_wait();	
					updateLabel(
							"<html>Please wait...<br>"
							+ "Parsing file: " + filename + "<br>&nbsp;</html>" );
					showWelcomePanel();
				}
				/* Create new database for this GC log file being parsed. */
				db = new DBConnect( Long.valueOf( System.currentTimeMillis() ).toString() );

				if ( gcViewerConfiguration.verbose() ) {
					appLogger.logp( Level.FINER, "Application.Task", "doInBackground",
							"Call to create new Parser" );
				}
				
				if ( !gcViewerConfiguration.dumpAnalyse() ) {
					set_menubar_to_parsing_file_state();
				}

				// Both the threshold flag and the Analyse default are reset so nothing carries
				// over from a previous file.
				gcLogFileHasValuesThatExceedWarningOrCriticalThreshold = false;

				/* If this a new GC log file, we want to see the Analyse tab by
				   default. */  
				displayAnalysePanel = true;	

				// The parser gets the new database, and the dump flag is cleared so this parser
				// and database can be dumped once.
				gcViewerParser = new Parser( filename, db );
				dbTableAndAnalyseInfoDumped = false;

				/* Add listener to parser */
				gcViewerParser.setParserLineCount( new Parser.ParserLineCount() {
					@Override
					public void processedLine( long currentCount, long totalLines ) {
						// Called by the parser with line progress; updateLabel moves the text to
						// the event thread.
						updateLabel( "<html>Please wait...<br>"
								+ "Parsing file: " + filename + "<br>(Line "
								+ currentCount + " of " + totalLines + ")</html>" );
					}
				} );

				/* executejob returns non-zero on failure. */       
				if ( gcViewerParser.executejob( false ) != 0 ) {
					if ( gcViewerConfiguration.verbose() ) {
						appLogger.logp( Level.FINER, "Application.Task", "doInBackground",
								"Call to create new Parser FAILED" );
					}
					// A stop request also makes executejob report failure; that case clears the
					// parser and returns quietly, so done takes its no-graphs path.
					if ( gcViewerParser.isParserStopped() ) {
						if ( gcViewerConfiguration.verbose() ) {
							appLogger.logp( Level.FINER, "Application.Task", "doInBackground",
									"Parser reported as failed because it was stopped" );
						}
						gcViewerParser = null;
						return null;
					}
					if ( !gcViewerConfiguration.dumpAnalyse() ) {
						updateLabel( "<html>gcLogAnalyser unable to process GC log file: " + filename
								+ "<br/>" + gcViewerParser.getBRseparatedErrorMsgBuffer() + "</html>" );
					}
					if ( gcViewerConfiguration.writeWarningsAndErrorsToStdErr()
							|| gcViewerConfiguration.dumpAnalyse() ) {
						System.err.println( "gcLogAnalyser unable to process GC log file: " + filename );
						System.err.println( gcViewerParser.getNewLineSeparatedErrorMsgBuffer() );
						/* With Analyse command line argument, this will exit. */
						if ( gcViewerConfiguration.dumpAnalyse() ) {
							exception_exit_routine();
						}						
					}
					// A dialog is shown only when the program is not set to exit after parsing.
					if ( !gcViewerConfiguration.exitAfterParsingFile() ) {
						JOptionPane.showMessageDialog( mainframe,
								"Unable to parse the Zing VM GC log file: " + filename,
								"File Parsing Error", JOptionPane.ERROR_MESSAGE );
						if ( gcViewerConfiguration.writeWarningsAndErrorsToStdErr() ) {
							System.err.println(
									"gcLogAnalyser: Unable to parse the Zing VM GC log file: " + filename );
						}
					}
					// Any other parse failure tears down the parser state, the UI, the live thread
					// and the database.
					stop_parser_reset_user_interface_kill_live_server_thr_close_db( null );
					return null;
				}
				
				if ( gcViewerConfiguration.verbose() ) {
					appLogger.logp( Level.FINER, "Application.Task", "doInBackground",
							"Call to create new Parser SUCCEEDED" );
				}
				
				updateLabel( "<html>Please wait...<br>"
						+ "Loading charts for: " + filename + "<br>&nbsp;</html>" );	
			} catch ( Exception ex ) {
				// An unexpected exception during parsing ends the program with status 1.
				GCViewerExceptionHandler.handleExceptionNoThrow( ex, mainframe );
				exception_exit_routine();
			}
			
			if ( gcViewerConfiguration.verbose() ) {
				appLogger.exiting( "Application.Task", "doInBackground", " Task thread parsing: Exit after successful processing" );
			}
			
            return null;
        }
 
        /*
         * Executed in event dispatching thread
         */
        @Override
        public void done() {
			// Runs on the event thread after doInBackground returns. A stopped or failed parse, or
			// a cancelled worker, only disables the file-dependent menus; dump and exit options
			// are honoured in both outcomes.
			if ( gcViewerConfiguration.verbose() ) {
				appLogger.entering( "Application.Task", "done", "Follow-up to Task thread parsing, drawing graphs" );
			}
			
			try {
				/* This condition should result in the display of the GC
				 * charts.
				 */
				if ( (gcViewerParser != null)
						&& ((gcViewerParser == null) || !gcViewerParser.isParserStopped())
						&& !isCancelled()
						&& (gcViewerParser.getErrorMsgBuffer().length() == 0)
						) {
					// Order matters: the bounds must be known before the dump or any chart, the
					// graph lists before the menus, and the menus before the initial tabs, which
					// tick them.
					initialize_x_axis_time_values();
					
					// In dump-analyse mode the range summary is printed and the program exits
					// before any UI is built.
					if ( gcViewerConfiguration.dumpAnalyse() ) {
						String gcLogFileSummaryInfo = get_gc_log_file_summary_for_time_range();
						printAnalyseSummaryInfo( gcLogFileSummaryInfo );
						exit_routine();
					}
					
					/* Give 'ding' when charts are displayed. */
					Toolkit.getDefaultToolkit().beep();

					showMainPanel();
					
					set_graphsid_list();
					menu_graph_add();
					menuitem_info_add();
						
					add_initial_tabs();
					set_menubar_to_graphs_visible_state();
					construct_toolbar_for_an_open_file();
				}
				else {
					if ( gcViewerConfiguration.verbose() ) {
						appLogger.logp( Level.FINER, "Application.Task", "done",
								"Parser has failed or program is exiting" );
					}
					set_menubar_to_no_graph_visible_state();
				}
				mainframe.setEnabled(true);
				SetCursor_ready();
				/* Dump the database information when dumpTables is
				 * configured.
				 */
				if ( gcViewerConfiguration.dumpTables() ) {
					// The dumped flag then keeps close_db_file from printing the same tables
					// again.
					dumpDBTablesAndAnalyseInfo( gcViewerParser, db );	
				}

				/* Exit once the file has been parsed when exitAfterParsingFile
				 * is configured.
				 */
				if ( gcViewerConfiguration.exitAfterParsingFile() ) {
					exit_routine();
				}

			}
			catch ( GCViewerException gcve ) {
				exception_exit_routine();
			}
			catch ( Exception except ) {
				System.err.println( "Application.task.done() failure" ); 
				System.err.println( except.toString() );
				except.printStackTrace();
				exception_exit_routine();
			}
			
			if ( gcViewerConfiguration.verbose() ) {
				appLogger.exiting( "Application.Task", "done", "Done with drawing graphs" );
			}
		}	
    }

	/*-------------------------------------------------------------------
	 * initialize_x_axis_time_values
	 * 
	 * This is performed before the main panel is displayed, and takes care
	 * of the set-up of the x-axis (time) values.
	 *-------------------------------------------------------------------
	 */
	private void initialize_x_axis_time_values() {

		try {
			// The range label is written before the toolbar exists, which is why it is created
			// eagerly.
			setToolbarXAxisTimeRangeUnits();
			maxmin_dbstmt = gcViewerParser.get_maxmin_dbstmt();

			/*
			 * Get absolute maximum and minimum values for the x-axis graph
			 * values.
			 */
			find_gc_log_files_absolute_lower_and_upper_x_axis_values();

			int roundingPlaces = get_config().getElapsedTimeUnitsRoundingPlaces();
						
			// Configured start and end are in seconds; dividing by 60 and multiplying by the units
			// factor turns them into x-axis values. Example: 300 seconds with a factor of 60 gives
			// 5.0 * 60 = 300.0.
			Double userSpecifiedStartSeconds =
					get_config().graphElapsedTimeIntervalStartSeconds();
			/* Times specified in seconds must be converted to the x-axis
			   time units. */
		    Double user_specified_lower_bound_x = null;
		    if ( userSpecifiedStartSeconds != null ) {
		    	user_specified_lower_bound_x =
		    	  	com.mellador.zing.gcviewer.util.Math.roundToFloor(
		    	  		((userSpecifiedStartSeconds/60.0) * getXAxisTimeUnitsConversionFactor()), roundingPlaces);
		    	/* If the user specified value is out of range, we discard it. */
		    	if ( user_specified_lower_bound_x != null ) {
		    		// A configured start outside the log's own range is discarded, and the
		    		// absolute lower bound is used instead.
		    		if ( (user_specified_lower_bound_x < absolute_lower_bound_x)
		    				|| ( user_specified_lower_bound_x > absolute_upper_bound_x) ) {
		    			user_specified_lower_bound_x = null;
		    		}	    		
		    	}
		    }
			/* For a time range upper bound x, which value should be used? */
			Double userSpecifiedEndSeconds = get_config().graphElapsedTimeIntervalEndSeconds();
			Double user_specified_upper_bound_x=null;
			if ( userSpecifiedEndSeconds != null ) {
				// The end is floored as well, the same as the start.
				user_specified_upper_bound_x =
	    	  		com.mellador.zing.gcviewer.util.Math.roundToFloor(
    	  			((userSpecifiedEndSeconds/60.0) * getXAxisTimeUnitsConversionFactor()), roundingPlaces);
		    	/* If the user specified value is out of range, we discard it. */
				if ( user_specified_upper_bound_x != null ) {
		    		if ( (user_specified_upper_bound_x < absolute_lower_bound_x)
		    				|| ( user_specified_upper_bound_x > absolute_upper_bound_x) ) {
		    			user_specified_upper_bound_x = null;
		    		}
		    	}
		    }
			/* If both bounds are still specified, make sure the lower time
			   bound is not greater than the upper time bound.  If it is,
			   both interval time bounds are discarded.
			 */
			if ( (user_specified_lower_bound_x != null) && (user_specified_upper_bound_x != null) ) {
			   // A reversed pair discards both configured bounds, so the whole log is shown.
			   if ( user_specified_lower_bound_x > user_specified_upper_bound_x ) {
				   user_specified_lower_bound_x = null;
				   user_specified_upper_bound_x = null;
			   }			   
			}
						
			/* Set up lower and upper time boundaries. */
		    Double lower_bound_x =
		    		(user_specified_lower_bound_x != null) ? user_specified_lower_bound_x : absolute_lower_bound_x;
		    // The set range and the current range both start out equal to the chosen bounds.
		    previously_set_time_range_lower_bound_x = lower_bound_x; 
		    current_graph_lower_bound_x = lower_bound_x;
		    
		    Double upper_bound_x =
		    		(user_specified_upper_bound_x != null) ? user_specified_upper_bound_x : absolute_upper_bound_x;
			previously_set_time_range_upper_bound_x = upper_bound_x; 
		    current_graph_upper_bound_x = upper_bound_x;
		} catch ( Exception except ) {
			// Any failure while setting up the bounds prints the exception and exits with status
			// 1.
			System.err.println( "Application.initialize_x_axis_time_values failure" ); 
			System.err.println( except.toString() );
			except.printStackTrace();
			exception_exit_routine();
		}
	}

	/**
	 * Writes the summary to a UTF-8 file, one numbered line per '@'-separated segment, each
	 * trimmed; 'A@ B' becomes '1 A' and '2 B'. A null summary prints an error, and a null file
	 * name falls back to printing on standard error.
	 */
	public synchronized void printAnalyseSummaryInfo( String gcLogFileSummaryInfo, String fileName ) {
		BufferedWriter analyseWriter = null;
		if ( gcLogFileSummaryInfo == null ) {
			System.err.println( "gcLogAnalyser ERROR: No Analyse information to print" );
			return;
		}
		else if ( fileName == null ) {
			System.err.println( "gcLogAnalyser ERROR: No file name provided for Analyse information - will print to stderr." );
			printAnalyseSummaryInfo( gcLogFileSummaryInfo );
			return;
		}
		else {
			String[] summaryLines = gcLogFileSummaryInfo.split( "@" );
			int lineNumber = 0;
			try {
				analyseWriter = new BufferedWriter(new OutputStreamWriter(
					    new FileOutputStream( fileName ), "utf-8" ) );
				System.out.println( "gcLogAnalyser: Printing Analyse information to: " + fileName );
				for ( String line : summaryLines ) {
					analyseWriter.write( ++lineNumber + " " + line.trim() );
					analyseWriter.newLine();
				}
			} catch ( Exception except ) {
				System.err.println( "gcLogAnalyser ERROR: Problem encountered when trying to write Analyse information." );
			} finally {
				// If the file could not be opened the writer is still null, and the exception from
				// the close attempt is ignored.
				try { analyseWriter.close(); } catch ( Exception except ) { }
			}
		}
	}

	/**
	 * Prints each '@'-separated segment on standard error with a line number; unlike the file
	 * variant, segments are not trimmed.
	 */
	public synchronized void printAnalyseSummaryInfo( String gcLogFileSummaryInfo ) {
		if ( gcLogFileSummaryInfo != null ) {
			System.err.println( "Dumping Analyse Information" );
			System.err.flush();;
			String[] summaryLines = gcLogFileSummaryInfo.split( "@" );
			int lineNumber = 0;
			for ( String line : summaryLines ) {
				System.err.println( ++lineNumber + " " + line );
				System.err.flush();
			}			
		}
	}

	/**
	 * Prints the whole-log summary, ignoring any time range that is set.
	 */
	public synchronized void dumpAnalyse( Parser gcViewerParser ) {
		
		if ( gcViewerParser != null ) {
			GCLogFileSummary gcLogFileSummary = gcViewerParser.getGCLogFileSummary();
			
			/* Generate summary information without time range specs. */
			String summary = gcLogFileSummary.getGCSummary();
	
			printAnalyseSummaryInfo( summary );
		}
	}

	public void showMessage(String msg) {
		if ( gcViewerConfiguration.verbose() ) {
			appLogger.entering( "Application", "showMessage", msg );
		}
		
		JOptionPane.showMessageDialog(mainframe, msg);
	}
		
	/**
	 * Builds the menu bar with File and Help only; Edit and Graph are inserted between them later.
	 * Each File item sends its action command to actionPerformed, and the accelerators use the
	 * platform's menu shortcut modifier.
	 */
	private void create_menubar_file_and_help_menus() {
		if ( gcViewerConfiguration.verbose() ) {
			appLogger.entering( "Application", "create_menubar_file_and_help_menus" );
		}

		menuBar = new JMenuBar();
		mainframe.setJMenuBar(menuBar);
			
		//设置菜单栏
		JMenu menu_file = new JMenu("File");
		menu_file.setMnemonic(KeyEvent.VK_F);

		/****************************** File Menu Items ***************************************/
		// "Open" Menu
		menuitem_file_open = new JMenuItem("Open File...", new ImageIcon(this.getClass().getResource("icon_open.png")));
		menuitem_file_open.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		menuitem_file_open.setMnemonic(KeyEvent.VK_O);
		menuitem_file_open.setToolTipText("Open a Zing VM GC log file");
		menuitem_file_open.setActionCommand("action_openfile");
		menuitem_file_open.addActionListener(this);

		// "Re-Open" File
		menuitem_file_reopen = new JMenuItem("Re-Open File");
		menuitem_file_reopen.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		menuitem_file_reopen.setMnemonic(KeyEvent.VK_F);
		menuitem_file_reopen.setToolTipText("Re-Open the current Zing VM GC log file");
		menuitem_file_reopen.setActionCommand("action_reopenfile");
		menuitem_file_reopen.addActionListener(this);

		menuitem_file_config = new JMenuItem("Configure...");
		menuitem_file_config.setToolTipText("Configure GC Log Analyser");
		menuitem_file_config.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		menuitem_file_config.setMnemonic(KeyEvent.VK_G);
		menuitem_file_config.setActionCommand("action_config");
		menuitem_file_config.addActionListener(this);

		menuitem_file_photo = new JMenuItem("Snapshot...", new ImageIcon(this.getClass().getResource("icon_photo.png")));
		menuitem_file_photo.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		menuitem_file_photo.setMnemonic(KeyEvent.VK_N);
		menuitem_file_photo.setToolTipText("Take snapshot of displayed graph");
		menuitem_file_photo.setActionCommand("action_photo");
		menuitem_file_photo.addActionListener(this);

		menuitem_file_closealltabs = new JMenuItem("Close All Tabs");
		menuitem_file_closealltabs.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		menuitem_file_closealltabs.setMnemonic(KeyEvent.VK_A);
		menuitem_file_closealltabs.setToolTipText("Close all opened tabs");
		menuitem_file_closealltabs.setActionCommand("action_close_all_tabs");
		menuitem_file_closealltabs.addActionListener(this);

		// "close" an file
		menuitem_file_closefile = new JMenuItem("Close File",new ImageIcon(this.getClass().getResource("icon_close2.png")));
		menuitem_file_closefile.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		menuitem_file_closefile.setMnemonic(KeyEvent.VK_C);
		menuitem_file_closefile.setToolTipText("Close the opened file");
		menuitem_file_closefile.setActionCommand("action_close_file");
		menuitem_file_closefile.addActionListener(this);

		// "Exit" the application
		menuitem_file_exit = new JMenuItem("Exit");
		menuitem_file_exit.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		menuitem_file_exit.setMnemonic(KeyEvent.VK_X);
		menuitem_file_exit.setActionCommand("action_exit");
		menuitem_file_exit.addActionListener(this);

		/**** Add them to the menu ****/
		menu_file.add(menuitem_file_open);
		menu_file.add(menuitem_file_reopen);
		menu_file.addSeparator();
		menu_file.add(menuitem_file_config);
		menu_file.addSeparator();
		menu_file.add(menuitem_file_photo);
		menu_file.addSeparator();
		menu_file.add(menuitem_file_closealltabs);
		menu_file.add(menuitem_file_closefile);
		menu_file.addSeparator();
		menu_file.add(menuitem_file_exit);
		
		/****************************** Help Menu Items ***************************************/
		JMenu menu_help = new JMenu("Help");
		menu_help.setMnemonic(KeyEvent.VK_H);

		JMenuItem menuitem_abt_version = new JMenuItem("About");
		// The About item has its own listener rather than an action command.
		menuitem_abt_version.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AboutDialog dialog = new AboutDialog(mainframe);
				dialog.setVisible(true);
			}
		});
		menu_help.add(menuitem_abt_version);

		/**** Add top-level menus to the menu bar ****/
		menuBar.add(menu_file);
		menuBar.add(menu_help);
		
		if ( gcViewerConfiguration.verbose() ) {
			appLogger.exiting( "Application", "create_menubar_file_and_help_menus" );
		}
	}
			
	/*-------------------------------------------------------------------
	 * set_menubar_to_no_graph_visible_state
	 * 
	 * Enables or disables the menus for the state in which no graph is
	 * visible.
	 *-------------------------------------------------------------------
	 */
	private void set_menubar_to_no_graph_visible_state() {
		if ( gcViewerConfiguration.verbose() ) {
			appLogger.entering( "Application", "set_menubar_to_no_graph_visible_state" );
		}

		// Configuration stays available; everything tied to an open file is disabled.
		menu_edit.setEnabled( false );
		menu_graph.setEnabled( false );
		menuitem_file_reopen.setEnabled( false );
		menuitem_file_config.setEnabled( true );
		menuitem_file_photo.setEnabled( false );
		menuitem_file_closefile.setEnabled( false );
		menuitem_file_closealltabs.setEnabled( false );
	}

	/*-------------------------------------------------------------------
	 * set_menubar_to_parsing_file_state
	 * 
	 * Enables or disables the menus for the state in which a file is
	 * being parsed.
	 *-------------------------------------------------------------------
	 */
	private void set_menubar_to_parsing_file_state() {
		if ( gcViewerConfiguration.verbose() ) {
			appLogger.entering( "Application", "set_menubar_to_parsing_file_state" );
		}

		// Only Close File stays enabled, so a running parse can be abandoned; configuration is
		// locked while parsing.
		menu_edit.setEnabled( false );
		menu_graph.setEnabled( false );
		menuitem_file_reopen.setEnabled( false );
		menuitem_file_config.setEnabled( false );
		menuitem_file_photo.setEnabled( false );
		menuitem_file_closefile.setEnabled( true );
		menuitem_file_closealltabs.setEnabled( false );
	}

	/*-------------------------------------------------------------------
	 * set_menubar_to_graphs_visible_state
	 * 
	 * Enables the menus for the state in which graphs are visible.
	 *-------------------------------------------------------------------
	 */
	private void set_menubar_to_graphs_visible_state() {
		if ( gcViewerConfiguration.verbose() ) {
			appLogger.entering( "Application", "set_menubar_to_graphs_visible_state" );
		}

		// Everything is enabled once graphs are shown.
		menu_edit.setEnabled( true );
		menu_graph.setEnabled( true );
		menuitem_file_reopen.setEnabled( true );
		menuitem_file_config.setEnabled( true );
		menuitem_file_photo.setEnabled( true );
		menuitem_file_closefile.setEnabled( true );
		menuitem_file_closealltabs.setEnabled( true );
	}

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
        // Builds the Edit menu (log data tables, x-axis units, time range, series panel,
        // background and crosshair) and an empty Graph menu that menu_graph_add fills after
        // parsing. Radio groups make the background and the units single-choice, with the current
        // picks taken from colorindex and the configured units.
        menu_edit = new JMenu("Edit");
        menu_edit.setMnemonic(KeyEvent.VK_E);
        JMenuItem menuitem_graph_selectattributes = new JMenuItem(
                "Select Data To Display",
                new ImageIcon(this.getClass().getResource("icon_edit.png")));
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
        // Every colour item shares one action command; actionPerformed tells them apart by label
        // text.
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
        // One radio item per ElapsedTimeUnits value; actionPerformed turns the label back into a
        // unit with getElapsedTimeUnitsFromLabelString, so the labels must differ.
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

        // Left empty here; menuitem_info_add fills it once a file is parsed.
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

        // Inserted at index 1, between File and Help.
        menuBar.add(menu_edit, 1);

        menu_graph = new JMenu("Graph");
        menu_graph.setMnemonic(KeyEvent.VK_G);
        menuBar.add(menu_graph, 2);

        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "add_edit_and_graph_menus");
        }
    }

    /**
     * Builds the toolbar strip with only the Open button on the left and a heap usage panel on the
     * right, fed by a HeapUsageIndicator on its own thread. reset_user_interface relies on Open
     * staying at component 0 of the toolbar.
     */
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

        JPanel heapUsageJPanel = new JPanel(new BorderLayout());
        // The indicator thread is created and started once, when the toolbar is first built.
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
     * Runs on the event thread through run. It records this instance for the static helpers and,
     * unless dump-analyse mode is on, builds the frame, drag-and-drop, menus, file chooser, tab
     * pane and toolbar; then it opens the file named in the configuration, if any. In dump-analyse
     * mode no frame is built and a file name is required.
     */
    public void prepare_ui() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "prepare_ui");
        }

        setApplicationInstance();

        if (gcViewerConfiguration.dumpAnalyse() == false) {
            mainframe = new JFrame(
                    "Example Vendor - Zing VM Garbage Collector Log Analyser");

            _azulImageIcon = new ImageIcon(this.getClass().getResource(
                    "azul_logo.png"));
            mainframe.setIconImage(_azulImageIcon.getImage());
            // Closing the window goes through the same teardown as File, Exit; the default close
            // action is set to do nothing below, so the frame does not close on its own.
            mainframe.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    stop_parser_reset_user_interface_kill_live_server_thr_close_db("");
                    exit_routine();
                }
            });

            // Only the first dropped file is opened, by its canonical path; a failure there exits
            // with status 1.
            new FileDrop(mainframe, new FileDrop.Listener() {
                @Override
                public void filesDropped(File[] files) {
                    try {
                        String fileToOpen = files[0].getCanonicalPath(); // first file
                        start_processing_gclog_file(fileToOpen);
                    } catch (Exception ex) {
                        GCViewerExceptionHandler.handleExceptionNoThrow(ex, mainframe);
                        exception_exit_routine();
                    }
                }
            });

            create_menubar_file_and_help_menus();

            // Edit and Graph are created now but disabled until a file has been parsed.
            add_edit_and_graph_menus();
            set_menubar_to_no_graph_visible_state();

            fc = new ZFileChooser(mainframe, new File(getPreviousRunsDirectoryForGCLogFileOpenOrUseCurrentWorkingDirectory()));

            // JFreeChart
            tabbedPane = new DraggableTabbedPane();
            // Tab selection changes go to stateChanged and tab removals to componentRemoved.
            tabbedPane.addChangeListener(this);
            tabbedPane.addContainerListener(this);
            // Toolbar
            toppanel = new JPanel(new BorderLayout());
            create_initial_toolbar();
            // Statsbox
            bottompanel = new JPanel(new BorderLayout());
            // Lay out main screen
            mainframe.getContentPane().setLayout(new BorderLayout());
            mainframe.getContentPane().add(toppanel, BorderLayout.NORTH);
            // bottompanel must exist before getMainPanel runs, since it becomes that panel's
            // second card.
            mainframe.getContentPane().add(getMainPanel(), BorderLayout.CENTER);
            // Window bounds (height, width)
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension dim = toolkit.getScreenSize();
            mainframe.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            // The window is 80 percent of the screen each way, placed at 10 percent of that width
            // and 5 percent of that height. A 1920 by 1080 screen gives 1536 by 864 at (153, 43).
            preferred_window_width = (dim.width * 80) / 100;
            preferred_window_height = (dim.height * 80) / 100;
            mainframe.setBounds((preferred_window_width * 10) / 100,
                    (preferred_window_height * 5) / 100, preferred_window_width,
                    preferred_window_height);
            mainframe.setVisible(true);
        }

        String nameOfFileToOpen = gcViewerConfiguration.nameOfGCFileToOpen();

        // Dump-analyse mode has nothing to show without a file, so it exits with status 1.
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
     * Logs the three pairs of x bounds at FINER; callers invoke it only in verbose mode.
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

        // Runs only when a tab is selected and the toolbar holds more than the Open button, that
        // is after construct_toolbar_for_an_open_file has run.
        if ((this.tabbedPane.getTabCount() != 0) &&
            (this.tabbedPane.getSelectedIndex() != -1) &&
            (this.toolbar.getComponentCount() > 1)) {

            // For a graph tab, the toolbar takes the visible x range of that tab's chart.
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

                // Date-time charts use clock times on the axis, so they are turned back into
                // stored x values before clamping.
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

                // Example: with a set range of 10 to 40 and an axis showing 5 to 60, the toolbar
                // shows 10 to 40; an axis at 45 to 60 becomes 40 to 40.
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
                // This also makes the shown values the current graph bounds.
                this.update_current_lower_and_upper_x_values_in_toolbar(from_plot_lower, from_plot_upper);
            }
            else if (this.isgcinfotabs_summary() || this.isgcinfotabs()) {
                if (gcViewerConfiguration.verbose()) {
                    appLogger.logp(Level.FINER, "Application", "stateChanged", "Values to use are the total time range values: " +
                            previously_set_time_range_lower_bound_x + " / " +
                            previously_set_time_range_upper_bound_x);
                }
                // Table and Analyse tabs show the set range.
                this.update_current_lower_and_upper_x_values_in_toolbar(this.previously_set_time_range_lower_bound_x,
                        this.previously_set_time_range_upper_bound_x);
            }
        }
        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "stateChanged");
        }
    }

    /**
     * The absolute minimum is floored to the configured places for display.
     */
    private void update_x_axis_absolute_minimum_time_in_toolbar() {
        int roundingPlaces = Application.get_config().getElapsedTimeUnitsRoundingPlaces();
        this.toolbar_lbl_absolute_minimum_x_value.setText(
            Math.roundToFloorReturnString(this.absolute_lower_bound_x,roundingPlaces));
    }

    /**
     * The absolute maximum is ceiled, matching how it was computed.
     */
    private void update_x_axis_absolute_maximum_time_in_toolbar() {
        int roundingPlaces = Application.get_config().getElapsedTimeUnitsRoundingPlaces();
        this.toolbar_lbl_absolute_maximum_x_value.setText(
            Math.roundToCeilingReturnString(this.absolute_upper_bound_x,roundingPlaces));
    }

    /**
     * Rescales every bound after the units changed: the absolute bounds are recomputed from the
     * database in the new units, and the set range is multiplied by the new factor over the old
     * one, then floored or ceiled. A set range of 2.5 to 7.5 under a factor of 1 becomes 150 to
     * 450 under a factor of 60. The current range is reset to the set range and the toolbar text
     * and label are rewritten.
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

        // The ratio of new to old factor is computed in float.
        float conversionFactor = this.getXAxisTimeUnitsConversionFactor() / this.getPreviousXAxisTimeUnitsConversionFactor();
        int roundingPlaces = Application.get_config().getElapsedTimeUnitsRoundingPlaces();

        this.previously_set_time_range_lower_bound_x =
            Math.roundToFloor(this.previously_set_time_range_lower_bound_x * conversionFactor,roundingPlaces);
        this.previously_set_time_range_upper_bound_x =
            Math.roundToCeiling(this.previously_set_time_range_upper_bound_x * conversionFactor,roundingPlaces);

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

    /**
     * Copies the absolute label text into the range fields and makes both the set and current
     * ranges equal to the whole-log bounds. It does not rebuild charts;
     * all_graphs_x_axis_time_range_updater does that next.
     */
    private void reset_domain() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "reset_domain");
        }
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

        // Date-time axis values are turned back into stored x values first.
        if (gcViewerConfiguration.useDateTimeXAxis()) {
            lowerValue = this.convertDateTimeChartTimesToDatabaseTimes(lowerValue);
            upperValue = this.convertDateTimeChartTimesToDatabaseTimes(upperValue);
        }

        int roundingPlaces = Application.get_config().getElapsedTimeUnitsRoundingPlaces();

        Double lowerRounded = Math.roundToFloor(lowerValue,roundingPlaces);
        Double upperRounded = Math.roundToCeiling(upperValue,roundingPlaces);

        this.toolbar_txt_field_current_minimum_x_value.setText(lowerRounded.toString());
        this.toolbar_txt_field_current_maximum_x_value.setText(upperRounded.toString());

        this.current_graph_lower_bound_x = lowerRounded;
        this.current_graph_upper_bound_x = upperRounded;

        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "update_current_lower_and_upper_x_values_in_toolbar", "rounded low: " +
                    lowerRounded + " upper: " +
                    upperRounded);
        }
    }
    
   /**
    * Adds the controls for an open file after Open: an optional live box, snapshot, range label,
    * absolute minimum label, two range fields, absolute maximum label, set, reset and Select Data.
    * The fields are filled from the set range and the absolute labels are created anew, so the
    * bounds must already be set, which is why done calls this last.
    */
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
      
      // Selecting all text is deferred with invokeLater so it happens after the focus event has
      // been fully processed.
      toolbar_txt_field_current_minimum_x_value.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent evt) {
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
      
      // This replaces the tooltip set on the same box above.
      toolbar_chkbx_live.setToolTipText("Enable live feed of GC log data");
      
      toolbar_lbl_absolute_minimum_x_value = new JLabel();
      update_x_axis_absolute_minimum_time_in_toolbar();
      
      toolbar_lbl_absolute_maximum_x_value = new JLabel();
      update_x_axis_absolute_maximum_time_in_toolbar();
      
      // Show the live button only when live monitoring is enabled
      if (gcViewerConfiguration.isLiveMonitoringEnabled())
      {
         // The separators group related controls in the order the user reads them.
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
    * Stops live updating and rebuilds every tab. With true, the current upper bound is first set
    * to the absolute maximum shown in the toolbar, which the live thread may have raised.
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
         current_graph_upper_bound_x = StringToDouble.convert(toolbar_lbl_absolute_maximum_x_value.getText());
      }

      change_xaxis_on_all_graphs();
      if (gcViewerConfiguration.verbose())
      {
         appLogger.exiting("Application", "kill_live_server_thread_and_change_xaxis_on_all_graphs", "Update X-axis to maximum value: " + updateXAxisToMaximumValue);
      }      
   }
   
   /**
    * Returns the tbls row whose description equals the title, searching only table rows, so
    * Analyse gives -1.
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

   /**
    * Builds a summary limited to the set range; with a date-time axis the bounds are converted
    * first. Returns null after any failure, which callers show as error text or skip.
    */
   private String get_gc_log_file_summary_for_time_range()
   {
      try
      {
         GCLogFileSummary wholeGCLogFileSummary = gcViewerParser.getGCLogFileSummary();
         GCLogFileSummaryTimeRange gcLogFileSummaryTimeRange = null;
         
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
    * Rebuilds the content of every tab for the current ranges: tables are queried again, Analyse
    * is recomputed when a summary is available, and each graph tab gets a new chart whose series
    * visibility is copied from that tab's check boxes.
    */
   public void change_xaxis_on_all_graphs()
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "change_xaxis_on_all_graphs");
      }
      
      for (int j = 0; j < tabbedPane.getTabCount(); j++)
      {
         String current_title = tabbedPane.getTitleAt(j);
         // Titles outside all_titles are either log data tables or Analyse.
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
               // A null summary leaves the existing Analyse panel in place.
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
            // Graph tab layout from tab_builder: component 0 holds the chart, component 1 the
            // Select Data panel, whose component 0 is the grid with the button and the check
            // boxes.
            JPanel p1 = (JPanel) tabbedPane.getComponentAt(j);
            JPanel p2 = (JPanel) p1.getComponent(1);
            JPanel p3 = (JPanel) p2.getComponent(0);
            JPanel temppanel = null;
            try
            {
               // fill_local_metric must run right before makechart, because the series arrays
               // passed to it come from the lists it fills.
               fill_local_metric(graphsid_list.get(all_titles.indexOf(tabbedPane.getTitleAt(j))));
               int seriesLength = local_metric_y.size();
               // A fresh flags array is passed in; it is not read again here.
               boolean seriesHasData[] = new boolean[seriesLength];
               temppanel =
                  makechart(graphsid_list.get(all_titles.indexOf(tabbedPane.getTitleAt(j))),
                            local_metric_y.toArray(new String[seriesLength]),
                            local_metric_y_type,
                            local_gc_table.toArray(new String[local_gc_table.size()]),
                            local_metric_y_decrp.toArray(new String[local_metric_y_decrp.size()]),
                            seriesHasData);
               // A null chart ends the whole rebuild, leaving later tabs as they were.
               if (temppanel == null)
               {
                  return;
               }
            }
            catch (GCViewerException gcve)
            {
               exception_exit_routine();
            }
            
            // The new chart goes back at index 0 so the component indexes used elsewhere still
            // hold; with no constraint the BorderLayout puts it in the centre.
            p1.remove(0);
            p1.add(temppanel, 0);
            
            // Restore series visibility from the series check boxes
            ChartPanel cccp = (ChartPanel) temppanel.getComponent(0);
            ChartBuilder cm = new ChartBuilder(db, cccp.getChart(), gcViewerConfiguration.useDateTimeXAxis());
            // Check box i, counting from 1 after the button, controls series i - 1.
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
    
   /**
    * Signals the live thread through the exit flag and joins it; the caller is blocked until that
    * thread's two-second sleep and any re-parse in progress finish. The live box is then unticked.
    */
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
    
   /**
    * The flag is cleared before the new thread starts, so its first check does not stop it.
    */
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
   
   /**
    * Handles both the toolbar live box and the series check boxes of graph tabs, telling them
    * apart by label text. Ticking live restarts the live thread; unticking stops it and rebuilds
    * the charts up to the newest maximum. For a series box, the selected tab's series are
    * switched: the changed box follows the event and the others are only switched on when ticked.
    */
   public void itemStateChanged(ItemEvent e)
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "itemStateChanged", "Item: " + ((JCheckBox)e.getSource()).getText());
      }
      
      if (toolbar_chkbx_live.getText().equals(((JCheckBox)e.getSource()).getText()))
      {
         if(((JCheckBox)e.getSource()).isSelected())
         {
            kill_live_server_thread();
            start_live_server_thread();
         }
         else
         {
            kill_live_server_thread_and_change_xaxis_on_all_graphs(true);
         }
      }
      else
      {
         // Same graph tab layout as in change_xaxis_on_all_graphs: chart at component 0, the
         // check-box grid under component 1.
         JPanel p1 = (JPanel) tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
         JPanel p2 = (JPanel) p1.getComponent(1);
         JPanel p3 = (JPanel) p2.getComponent(0);      
         JPanel cP = (JPanel) p1.getComponent(0);
         ChartPanel cccp = (ChartPanel) cP.getComponent(0);
         ChartBuilder cm = new ChartBuilder(db, cccp.getChart(), gcViewerConfiguration.useDateTimeXAxis());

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
   
   public void chartMouseClicked(ChartMouseEvent arg0) {}
   public void chartMouseMoved(ChartMouseEvent arg0) {}
   
   /**
    * Stores this instance for the static helpers addOrOpenGraph and
    * addOrOpenGraphFromImmutableGraphID.
    */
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
      
      // An ID not among the loaded graphs makes the index lookup throw; the fallback enables
      // support graphs, which can add that graph, and tries again. A second failure exits with
      // status 1.
      try
      {
         getApplicationInstance().add_graph_menu_checkbox_changes(immutableGraphID);
      }
      catch(Exception except)
      {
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
   
   /**
    * Opens or selects a graph by its display title; any failure exits with status 1.
    */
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
         System.exit(1);
      }
   }
   
   /**
    * Maps the immutable ID to its display title through the parallel lists and opens that graph by
    * title.
    */
   private void add_graph_menu_checkbox_changes(int immutableGraphID)
           throws GCViewerException
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "add_graph_menu_checkbox_changes", 
                            "immutabaleGraphID: " + immutableGraphID);
         
      }

      int index = graphImmutableID.indexOf(immutableGraphID);
      String graphName = all_titles.get(index);
      add_graph_menu_checkbox_changes(graphName);
   }
   
   /**
    * Selects the tab if its title is already open; otherwise builds the chart tab, adds a close
    * control and ticks the Graph menu item at its sorted position plus two.
    */
   private void add_graph_menu_checkbox_changes(String tabName)
           throws GCViewerException
   {
      if (gcViewerConfiguration.verbose())
      {
         appLogger.entering("Application", "add_graph_menu_checkbox_changes", tabName);
      }
      
      for (int i = 0; i < tabbedPane.getTabCount(); i++)
      {
         if (tabbedPane.getTitleAt(i).equals(tabName)) // graph tab already open
         {
            tabbedPane.setSelectedIndex(i);
            tabbedPane.repaint();
            return;
         }
      }
      tabbedPane.addTab(tabName, tab_builder(graphsid_list.get(all_titles.indexOf(tabName))));
      tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
      tabbedPane.setTabComponentAt(tabbedPane.getSelectedIndex(), new TabCloseComponent(tabName, tabbedPane));
      // A title missing from the sorted list leaves the menu as it is.
      int j = sortedList_all_titles.indexOf(tabName);
      if (j != -1) // tick the matching graph menu item
      {
         JCheckBoxMenuItem chk = (JCheckBoxMenuItem) menu_graph.getMenuComponent(j + menuGraphNumberOfAdditionalItemsAtBeginning);
         chk.setSelected(true);
      }
      tabbedPane.repaint();
   }

    /**
     * Runs after each chart redraw. When the crosshair is on and set, it finds the series that
     * holds the exact point under the crosshair and builds a data table for that moment; for
     * elapsed-time charts the table text is copied to the system clipboard.
     */
    public void chartProgress(ChartProgressEvent event) {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "chartProgress", event.getType());
        }

        // Only the drawing-finished event leads to the lookup.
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
                // A zero crosshair value is taken as not set, and nothing is looked up.
                if (timeMSDouble != 0) {
                    if (gcViewerConfiguration.useDateTimeXAxis()) {
                        // Adding 0.5 before the cast to long rounds to the nearest millisecond for
                        // values that are not negative.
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
                                // Items are compared by equality with a new item made from the
                                // crosshair x and y, so a match needs both values equal to a
                                // stored point.
                                if (tsc.getSeries(i).getItems().indexOf(ditem) == -1) {
                                } else {
                                    // The series key leads back to its table through
                                    // get_tablename, and the graph's x column comes from
                                    // get_metric_x.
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
	 * Puts the header, a line separator and the data on the system clipboard as plain text and
	 * returns the same text.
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

	/**
	 * Finds the table for a series key, which has the form comments + ' ' + metric_y_description
	 * as built in makechart. The key is bound as a parameter. Returns null when no row matches or
	 * after a handled failure.
	 */
	private String get_tablename(String sum) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "get_tablename", sum);
        }
		try {
			PreparedStatement ps = db.statement.getConnection().prepareStatement("select gc_table from (select gc_table, (comments||' '||metric_y_description) as a from tblGraphs) where a = ?;");
			ps.setString(1, sum);
			ResultSet rs = ps.executeQuery();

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

	/**
	 * Returns the x column name of a graph, or null when the graph has no row.
	 */
	private String get_metric_x(int graphid) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "get_metric_x", graphid);
        }
		try {
			ResultSet rs = db.statement.executeQuery("select metric_x from tblGraphMaster where graphid = "+graphid);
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

	/**
	 * Queries the rows of tblname whose x value equals the crosshair value, puts an actual-time
	 * column and a seconds column in front of each, renames the columns to their descriptions and
	 * copies the result to the clipboard.
	 */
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
			// Chart x values are scaled by the time-unit factor, so dividing by it turns them back
			// into stored units. For example, a chart value of 3.0 with a factor of 60 becomes
			// 0.05. Only rows whose cast value equals this result exactly are returned.
			x="select * from "+tblname+" where cast( "+metric_x+" as double)="+(timeMSDouble.doubleValue()/getXAxisTimeUnitsConversionFactor().floatValue())+" ;";
			// Both the table and column names are joined into the SQL text.
			rs = db.statement.executeQuery(x);
			rm = rs.getMetaData();

			for (int i=1;  i<= rm.getColumnCount() ; i++) {
				columns.add(rm.getColumnName(i));
			}

			// When the start time is 0 the actual-time column holds a placeholder text instead of
			// a date.
			long startTimeMillis = gcViewerParser.getGCLogFileSummary().get_startTimeMillis();
			while (rs.next()) {
				row=new Vector<>();
				if (startTimeMillis != 0) {
					// The first column is taken as minutes: 1.5 becomes 90,000 ms after the start
					// and 90.0 seconds.
					double millis = rs.getDouble(columns.get(0)) * 60.0 * 1000.0;
					Date dchg=new Date(startTimeMillis+(long)millis);
					row.addElement(dchg);  //Timestamp
				} else {
					row.addElement("Data not available");
				}
				row.addElement(rs.getDouble(columns.get(0))*60.0);  //elapsed seconds
				for (int i = 0; i < columns.size(); i++) {
					row.addElement(rs.getString(columns.get(i)));
				}
				vc_row.addElement(row);
			}

			// get_table_col_descrp renames the columns and adds the two extra headers, so the
			// header list then lines up with the two extra values at the front of each row.
			get_table_col_descrp(columns);

			for (int i = 0; i < columns.size(); i++) {
				vc_colmn.addElement(columns.get(i));
			}
		}
		catch (Exception ex) {
			GCViewerExceptionHandler.handleException(ex, mainframe);
		}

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

		return clipboardcopy(vc_colmn.toString(),vc_row.toString());
	}

   /**
    * Builds a graph tab: the chart in the centre and, on the east, a hidden Select Data panel with
    * a close button and one ticked check box per series. With a date-time axis a series gets a box
    * only when the chart builder marked it as having data.
    */
   private JPanel tab_builder(int graphid) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
        	appLogger.entering("Application", "tab_builder", graphid);
        }
        JPanel chartJPanel = new JPanel(new BorderLayout());
        chartJPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        fill_local_metric(graphid);
        int seriesLength = local_metric_y.size();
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
        // The grid has numberInSeries + 2 rows: the button plus the boxes leaves one row over.
        JPanel plevel2 = new JPanel(new GridLayout(numberInSeries+2, 1));
        
        JButton btt = new JButton("Select Data:");
        btt.setIcon(new ImageIcon(this.getClass().getResource("icon_close.png")));
		// Text on the left with a 150-pixel gap puts the close icon well to the right of the
		// label.
		btt.setIconTextGap(150);
		btt.setHorizontalTextPosition(SwingConstants.LEFT);
        btt.setActionCommand("action_close");
        btt.addActionListener(this);
        plevel2.add(btt);
       
        for (int j = 0; j < seriesLength; j++) {
        	if (!usingDateTimeXAxis 
        		|| seriesHasData[j]) {
        		JCheckBox chk = new JCheckBox(local_comment.get(j) + " "
					+ local_metric_y_decrp.get(j));
        		chk.setSelected(true);
        		chk.addItemListener(this);
        		plevel2.add(chk);
        	}
        }
        
        selectDataJPanel.add(plevel2,BorderLayout.NORTH);
        // Hidden until the Select Data button or the Edit item toggles it.
        selectDataJPanel.setVisible(false);
        chartJPanel.add(selectDataJPanel,BorderLayout.EAST);
        
        return chartJPanel;
    }

	/**
	 * Opens the Analyse tab first when allowed, then one tab per graph flagged in onstart in list
	 * order, and ticks the Graph menu to match the opened titles.
	 */
	private void add_initial_tabs() throws GCViewerException {
	    if (gcViewerConfiguration.verbose()) {
	        appLogger.entering("Application", "add_initial_tabs");
	    }
		JPanel chartpanel;
		ArrayList<String> temp_list = new ArrayList<>();
		if (displayAnalysePanel) {
			// The loop finds Analyse's row in tbls so add_gcinfotab gets its index.
			for (int i = 0; i < tbls.length; i++) {
				if (tbls[i][1].equals("Analyse")) {			
					add_gcinfotab("Analyse", i); 
					break;
				}
			}
			temp_list.add("Analyse");
		}
		for (int i = 0; i < graphsid_list.size(); i++) {
			if (onstart.get(i) == 1) {
				chartpanel = tab_builder(graphsid_list.get(i));
				tabbedPane.addTab(all_titles.get(i), chartpanel);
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

	/**
	 * Sets each Graph menu check box to ticked exactly when its label is in the given list;
	 * Analyse is handled apart because it sits before the first separator.
	 */
	private void menuitem_edit_addgraphs_show_selected_items(ArrayList<String> arrayListOfOpenGraphNames) {
        // "arrayListOfOpenGraphNames" is a list of open tab names (inc. 'Analyse')
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "menuitem_edit_addgraphs_show_selected_items");
        }
		JCheckBoxMenuItem chk = null;

		//Analysis option
		chk = (JCheckBoxMenuItem) menu_graph.getMenuComponent(analyseMenuItemLocationInGraphMenu);
		if (arrayListOfOpenGraphNames.indexOf(chk.getText()) != -1) {
			chk.setSelected(true);
		} else {
			chk.setSelected(false);
		}

		for (int i = menuGraphNumberOfAdditionalItemsAtBeginning; i < menu_graph.getMenuComponentCount()-menuGraphNumberOfAdditionalItemsAtEnd; i++) {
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

	/**
	 * Same matching for the log data table items, which have no separators.
	 */
	private void menuitem_edit_gclogfiledata_show_selected_items(
			ArrayList<String> t) {
	    if (gcViewerConfiguration.verbose()) {
	        appLogger.entering("Application", "menuitem_edit_gclogfiledata_show_selected_items");
	    }
		JCheckBoxMenuItem chk = null;

		for (int i = 0; i < menu_edit_s_gclogfiledata.getMenuComponentCount(); i++) {
			chk = (JCheckBoxMenuItem) menu_edit_s_gclogfiledata.getMenuComponent(i);
			if (t.indexOf(chk.getText()) != -1)
				chk.setSelected(true);
			else
				chk.setSelected(false);
		}
	}

	/**
	 * Refills the Display GC Log Data submenu with one item per table in tbls, leaving out
	 * Analyse, and disables Show More Graphs once support graphs are on.
	 */
	private void menuitem_info_add() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "menuitem_info_add");
        }
		JCheckBoxMenuItem menuitem_info_infoitem;
		menu_edit_s_gclogfiledata.removeAll();

		for (int i = 0; i < tbls.length-1; i++) { 
			menuitem_info_infoitem = new JCheckBoxMenuItem(tbls[i][1]);
			menuitem_info_infoitem.setActionCommand("action_addgcinfotabs");
			menuitem_info_infoitem.addActionListener(this);
			menu_edit_s_gclogfiledata.add(menuitem_info_infoitem);
		}
		menu_graph_showAllGraphs.setEnabled(!gcViewerConfiguration.enableSupportGraphs());
	}

    /**
     * Serialises reset_menu_graph_to_display_more_graph_choices so two callers do not rebuild the
     * lists at the same time.
     */
    private Object enableSupportGraphsLock = new Object();

	/**
	 * Turns on support graphs once and rebuilds the graph lists and the Graph menu with the larger
	 * set, then ticks the items for tabs already open. It returns at once if support graphs are
	 * already on.
	 */
	public void reset_menu_graph_to_display_more_graph_choices() throws GCViewerException {
		synchronized (enableSupportGraphsLock)
		{
	        if (gcViewerConfiguration.enableSupportGraphs()) {
	            return;
	        }
	        try {
		        gcViewerConfiguration.setEnableSupportGraphs(true);
		        // The lists are cleared first because set_graphsid_list only appends; this also
		        // clears user names and initial-graph IDs, which set_graphsid_list reads again
		        // from the files.
		        clearAllGraphMenuDataStructures();
				set_graphsid_list(); 
				menu_graph_add();
				// Redisplay the graphs that need to stay highlighted
				for (int i=0; i<tabbedPane.getTabCount(); i++)
				{
					String current_title = tabbedPane.getTitleAt(i);
					if (current_title.equals("Analyse")) {
						JCheckBoxMenuItem chk = (JCheckBoxMenuItem) menu_graph.getMenuComponent(analyseMenuItemLocationInGraphMenu);
						chk.setSelected(true);
					}
					else
					{
						// returns -1 if not found
						int j = sortedList_all_titles.indexOf(current_title);
						if (j != -1) {
							JCheckBoxMenuItem chk = (JCheckBoxMenuItem) menu_graph.getMenuComponent(j+menuGraphNumberOfAdditionalItemsAtBeginning);
							chk.setSelected(true);
						}
					}
				}
			} 
	        catch (GCViewerException gcve) {
	        	// GCViewerException is passed on unchanged; other exceptions go to the handler.
	        	throw gcve; // it was an internally raised GCViewer-handled exception, re-throw
	        } 
	        catch (Exception ex) {
	        	GCViewerExceptionHandler.handleException(ex, mainframe);
			}
		}
	}

	/**
	 * Rebuilds the Graph menu from scratch in the layout the index constants assume. The graph
	 * boxes follow the alphabetical order of titles, not list order, so any code that maps a menu
	 * position back to a graph goes through sortedList_all_titles.
	 */
	private void menu_graph_add() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "menu_graph_add");
        }
		JCheckBoxMenuItem menu_graph_to_add;
		menu_graph.removeAll();
		//Analysis option
		menu_graph_to_add = new JCheckBoxMenuItem(analyseMenuItemName);
		menu_graph_to_add.setActionCommand("action_graph_menu_analyse_checkbox_change");
		menu_graph_to_add.addActionListener(this);
		menu_graph.add(menu_graph_to_add);

		menu_graph.addSeparator();
		sortedList_all_titles = new ArrayList<>(all_titles);
		// Collections.sort uses String natural order, which is case-sensitive: 'Zeta' sorts before
		// 'alpha'.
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
		// Disabled once support graphs are on, since there is nothing more to show.
		menu_graph_showAllGraphs.setEnabled(!gcViewerConfiguration.enableSupportGraphs());

		menu_graph_saveCurrentSelected = new JMenuItem("Save Selected Graphs as Set to Initially Open");
		menu_graph_saveCurrentSelected.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		menu_graph_saveCurrentSelected.setMnemonic(KeyEvent.VK_I);
		menu_graph_saveCurrentSelected.setActionCommand("action_graph_menu_save_selected_as_default");
		menu_graph_saveCurrentSelected.addActionListener(this);
		menu_graph.add(menu_graph_saveCurrentSelected);
		menu_graph_saveCurrentSelected.setEnabled(true);
	}

	/**
	 * Clears the scratch lists and refills them from tblGraphs for one graphId, one entry per row
	 * in the order the database returns. A graph with no rows leaves the lists empty and
	 * local_metric_y_type unchanged.
	 */
	private void fill_local_metric(int graphid) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "fill_local_metric", graphid);
        }
		ResultSet rs;

		local_metric_y.clear();
		local_gc_table.clear();
		local_metric_y_decrp.clear();
		local_comment.clear();

		try {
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

    /**
     * Runs the parser's min/max query and converts both values to the current units, flooring the
     * minimum and ceiling the maximum. A null minimum counts as 0.0 and a null maximum as 1.0, so
     * an empty log still gets a range of 0 to the factor. If several rows come back, the last one
     * wins.
     */
    private void find_gc_log_files_absolute_lower_and_upper_x_axis_values() throws GCViewerException {
        try {
            ResultSet rs = db.statement.executeQuery(maxmin_dbstmt);
            while (rs.next()) {
                String minDomainStr = rs.getString("mindomain");
                if (minDomainStr == null) {
                    minDomainStr = "0.0";
                }
                String maxDomainStr = rs.getString("maxdomain");
                if (maxDomainStr == null) {
                    maxDomainStr = "1.0";
                }
                // With simulateException set to 2 the minimum becomes null before conversion; with
                // 3 the upper bound is cleared afterwards.
                if (gcViewerConfiguration.simulateException() == 2) {
                    minDomainStr = null;
                }
                int roundingPlaces = get_config().getElapsedTimeUnitsRoundingPlaces();
                absolute_lower_bound_x = com.mellador.zing.gcviewer.util.Math.roundToFloor(
                        StringToDouble.convert(minDomainStr)
                                * getXAxisTimeUnitsConversionFactor(),
                        roundingPlaces);
                absolute_upper_bound_x = com.mellador.zing.gcviewer.util.Math.roundToCeiling(
                        StringToDouble.convert(maxDomainStr)
                                * getXAxisTimeUnitsConversionFactor(),
                        roundingPlaces);
                if (gcViewerConfiguration.simulateException() == 3) {
                    absolute_upper_bound_x = null;
                }
            }
        } catch (Exception ex) {
            GCViewerExceptionHandler.handleException(ex, mainframe);
        }
    }

    /**
     * Builds the Analyse panel from the encoded summary text and records whether that analysis
     * found warning or critical values. Returns null after a handled failure.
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

    /**
     * Renames columns in place from gc_tblMetricMaster descriptions, then adds the time headers.
     * Columns [elapsedTime, heap] described as 'Elapsed' and 'Heap Used' become [Actual Time,
     * Elapsed (Seconds), Elapsed (Minutes), Heap Used]. The list must not be empty.
     */
    private void get_table_col_descrp(ArrayList<String> columns) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "get_table_col_descrp");
        }
        try {
            int index = -1;
            ResultSet rs = db.statement
                    .executeQuery("select metricName,metricDescription from gc_tblMetricMaster;");
            while (rs.next()) {
                index = columns.indexOf(rs.getString("metricName"));
                if (index != -1) {
                    columns.set(index, rs.getString("metricDescription"));
                }
            }
            String col0 = columns.get(0);
            columns.set(0, columns.get(0) + " (Minutes)");
            columns.add(0, "Actual Time");
            columns.add(1, col0 + " (Seconds)");
        } catch (Exception ex) {
            GCViewerExceptionHandler.handleException(ex, mainframe);
        }
    }

    /**
     * Appends to the selected table tab only the rows newer than its last row, within the current
     * range. A tab showing the 'No Data Found!' label is rebuilt whole instead.
     */
    private void gc_table_appender(String tablename) throws GCViewerException {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "gc_table_appender", tablename);
        }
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
        // Model column 2 is the first database column, after actual time and seconds, so its last
        // value is the newest x already shown when rows are in ascending x.
        String lastvalue = (String) tbl_model.getValueAt(tbl_model.getRowCount() - 1, 2);
        ResultSetMetaData rm = null;
        ArrayList<String> columns = new ArrayList<String>();
        try {
            // Bounds go back to stored units by multiplying by 1/factor: with a factor of 60, a
            // bound of 120 becomes 2.0.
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
     * Prints a table to standard error with a header of column names and each row numbered from 1.
     * Without an application start date it prints only the date note and the table name.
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
     * Builds a read-only, scrollable table of the rows within the set range, each prefixed with
     * actual time and seconds. An empty result gives a 'No Data Found!' label at the top instead,
     * which gc_table_appender checks for.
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

            // Same start-time source as the appender, read through the helper.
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

        if (vc_row.size() != 0) {
            p.add(scrollPane, BorderLayout.CENTER);
        } else {
            p.add(new JLabel("No Data Found!"), BorderLayout.NORTH);
        }
        return p;
    }

    /**
     * Empties the parallel graph lists, the sorted titles and the data read from the user files,
     * so set_graphsid_list can start from nothing.
     */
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
     * Resets the UI first, then stops the live thread and closes the database.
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

    /**
     * Empties the tabs, graph lists and menus and strips the toolbar back to its Open button,
     * which must be component 0. With a non-empty name the title shows _gcLogFilename, and the
     * argument is only compared against it.
     */
    public void reset_user_interface(String filename) {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "reset_user_interface", "globalFilename | parameter: " + _gcLogFilename
                    + " | " + filename);
        }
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

        // Only the Open button is kept; every control added for the open file is removed.
        JButton fileOpenButton = (JButton) toolbar.getComponent(0);
        toolbar.removeAll();
        toolbar.add(fileOpenButton);
        toolbar.repaint();
        set_menubar_to_no_graph_visible_state();
        bottompanel.removeAll();
        // tabbedPane is put back into the emptied panel.
        bottompanel.add(tabbedPane);
        if (gcViewerConfiguration.verbose()) {
            appLogger.exiting("Application", "reset_user_interface", filename);
        }
    }

    /**
     * Builds the two-card panel once: 'welcome' shows the label and 'mainPanel' shows the tabs.
     */
    private JPanel getMainPanel() {
        if (gcViewerConfiguration.verbose()) {
            appLogger.entering("Application", "getMainPanel");
        }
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

    /**
     * Sets the welcome text directly on the event thread and otherwise posts itself there with
     * invokeLater.
     */
    private void updateLabel(final String message) {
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

    /**
     * Shows the welcome card with the given text.
     */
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
     * Treats an input above the start time minus the fixed constant as a date-time chart value and
     * turns it into a stored value by subtracting the start time and the time-zone offset. Inputs
     * at or below that limit come back unchanged.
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
     * Same test for Double values; the primitive doubles passed from stateChanged and axisChanged
     * are boxed to reach this overload, since double cannot narrow to long.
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
	
	/**
	 * Builds one chart panel for a graphId: it reads the immutable ID, x column and description
	 * from tblGraphMaster, per-series labels, colours and comments from tblGraphs, and optional
	 * y-axis labels, then asks ChartBuilder for a date-time or elapsed-time chart over the set
	 * range. The chart reports redraws and axis changes back to this class and gets the current
	 * background and crosshair. Returns null after a handled failure.
	 */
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
	
			ResultSet rs = db.statement.executeQuery("select Title,ImmutableGraphIdentifier,metric_x,metric_x_type,metric_x_description from tblGraphMaster where graphId = "+graph_no+";");
			while(rs.next())
			{
				String immutableGraphIDStr = rs.getString("ImmutableGraphIdentifier");
				int immutableGraphID = 1;
				try
				{
					immutableGraphID = (new Integer(immutableGraphIDStr)).intValue();
				}
				catch (Exception except)
				{
					immutableGraphID = 1;
				}
				int immutableGraphIDIndex = graphImmutableID.indexOf(immutableGraphID);
				// The title comes from all_titles, so a user-supplied name is shown instead of the
				// database title.
				title = all_titles.get(immutableGraphIDIndex);
				metric_x = rs.getString("metric_x");
				metric_x_description = rs.getString("metric_x_description");
			}
			
			rs = db.statement.executeQuery("select gc_table as default_gc_table,metric_y_description as default_metric_y,comments, colorRGB as default_metric_y_color from tblgraphs where graphId = "+graph_no+";");		
			int simulateExceptionLoopCounter = 0;
			while(rs.next())
			{
				default_metric_y.add(rs.getString("comments")+" "+rs.getString("default_metric_y"));
				default_metric_y_color.add(rs.getString("default_metric_y_color"));
				
				// With simulateException set to 1, the ninth row reads a column that is not in the
				// query.
				if (gcViewerConfiguration.simulateException() == 1)
				{
					if (simulateExceptionLoopCounter++ > 7)
					{
						simulateExceptionLoopCounter = 0;
						comments.add(rs.getString("penguins"));
					}
				}

				comments.add(rs.getString("comments"));
				
			}
			
			// Stays null when the graph has no string labels.
			ArrayList<String> yAxisLabels = null;
			rs = db.statement.executeQuery("select numeric_value, string_value from yAxisStringLabels where graphId = "+graph_no+";");
			while(rs.next())
			{
				// Position in the list equals numeric_value, and gaps are padded with empty
				// strings: rows (0,'Off') and (2,'On') give ['Off', '', 'On']. A repeated value
				// inserts before the earlier entry and shifts it up.
				if (yAxisLabels == null)
				{
					yAxisLabels = new ArrayList<String>();
				}
				int numeric_value = rs.getInt("numeric_value");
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
				cp = chartBuilder.generic_datetime_chart(title, metric_x, comments.toArray(new String[comments.size()]),getXAxisTimeUnits(),getXAxisTimeUnitsConversionFactor(),metric_y_type,metric_y,default_metric_y.toArray(new String[default_metric_y.size()]),default_metric_y_color.toArray(new String[default_metric_y_color.size()]),previously_set_time_range_lower_bound_x,previously_set_time_range_upper_bound_x,tbl,metric_y_description,metric_x_description,yAxisLabels,applicationStartTimeMillis,timeZoneOffsetMillis,x_axis_label_orientation_horizontal,seriesHasData,gcViewerConfiguration.printDateTimeMessages());
			}
			else
			{
				if (gcViewerConfiguration.verbose()) 
				{
					appLogger.logp(Level.FINER, "Application", "makechart","Call ChartBuilder.generic_elapsedtime_chart: "+title);
					printXAxisUpperAndLowerBounds("makechart");
				}
	            cp = chartBuilder.generic_elapsedtime_chart(title, metric_x, comments.toArray(new String[comments.size()]),getXAxisTimeUnits(),getXAxisTimeUnitsConversionFactor(),metric_y_type,metric_y,default_metric_y.toArray(new String[default_metric_y.size()]),default_metric_y_color.toArray(new String[default_metric_y_color.size()]),previously_set_time_range_lower_bound_x,previously_set_time_range_upper_bound_x,tbl,metric_y_description,metric_x_description,yAxisLabels);
			}
	
			// Redraw events feed the crosshair lookup in chartProgress.
			cp.getChart().addProgressListener(this);
			cp.addChartMouseListener(this);
	
			XYPlot plot = (XYPlot) cp.getChart().getPlot();
			
			// Axis changes feed axisChanged, which keeps the toolbar range in step with zooming.
			plot.getDomainAxis().addChangeListener(this);		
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
			System.err.println("Application.makechart exception during processing: "+ex.getMessage());
			GCViewerExceptionHandler.handleException(ex, mainframe);
			return null;
		}
	}

	/**
	 * Tracks zoom and pan on a chart's x-axis: the axis range, converted for date-time charts, is
	 * clamped to the set range with the same rules as stateChanged and then written to the toolbar
	 * fields and the current bounds.
	 */
	@Override
	public void axisChanged(AxisChangeEvent event) 
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "axisChanged");
		XYPlot plot = (XYPlot) event.getAxis().getPlot();
		if (event.getAxis().equals(plot.getDomainAxis()))
		{
			double domainLow = plot.getDomainAxis().getLowerBound();
			double domainUp = plot.getDomainAxis().getUpperBound();
			
			if (gcViewerConfiguration.useDateTimeXAxis())
			{
				domainLow = convertDateTimeChartTimesToDatabaseTimes(domainLow);
				domainUp = convertDateTimeChartTimesToDatabaseTimes(domainUp);
			}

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

	/**
	 * Prints the Graph menu titles, the user names, the main tables and the whole-log summary to
	 * standard error, once per parse. The gpgc_heuristics table is included only when the parser
	 * saw those lines.
	 */
	public synchronized void dumpDBTablesAndAnalyseInfo(Parser gcViewerParser, DBConnect db)
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "dumpDBTablesAndAnalyseInfo");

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
					if (gcViewerParser != null && gcViewerParser.gcFileHasGPGCHLines())
					{
						dump_db_table(db, gcViewerParser, "gpgc_heuristics");
					}
					dumpAnalyse(gcViewerParser);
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

	/**
	 * Dumps the tables first when configured, then closes the database and deletes its file by
	 * name.
	 */
	public synchronized void close_db_file(Parser gcViewerParser, DBConnect db)
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "close_db_file");

		if (gcViewerConfiguration.dumpTables())
		{
			dumpDBTablesAndAnalyseInfo(gcViewerParser, db);
		}
		if (db != null)
		{
			String f = db.getDBfilename();
			db.close_db();
			db = null;
			explicit_filedeletion(f);
		}
	}

	/**
	 * Normal exit with status 0; error paths use exception_exit_routine with status 1.
	 */
	private void exit_routine()
	{
		System.exit(0);
	}

	private void exception_exit_routine()
	{
		System.exit(1);
	}

	/**
	 * Deletes the file if it exists; a failure is only printed.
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
	 * Extends an existing chart with newer rows up to upp_domain for the selected graph tab, then
	 * applies series visibility again from the tab's check boxes. Failures exit with status 1.
	 */
	public void makechart_appender(JPanel p3, ChartPanel cp, Double upp_domain)
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "makechart_appender");

		ChartBuilder cm = new ChartBuilder(db, cp.getChart(), gcViewerConfiguration.useDateTimeXAxis());
		try
		{
			fill_local_metric(graphsid_list.get(all_titles.indexOf(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()))).intValue());
		}
		catch (GCViewerException gcve)
		{
			GCViewerExceptionHandler.handleExceptionNoThrow(gcve, mainframe);
			exception_exit_routine();
		}
		try
		{
			// The x column name is fixed as elapsedTime here.
			cm.change_chart("elapsedTime", local_gc_table.toArray(new String[local_gc_table.size()]), upp_domain, local_metric_y.toArray(new String[local_metric_y.size()]), getXAxisTimeUnitsConversionFactor());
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

	/**
	 * Refreshes the selected tab after a live re-parse: a table tab gets new rows appended, a
	 * graph tab gets its chart extended to the new absolute maximum, and the Analyse tab is left
	 * as it is.
	 */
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
			else if (!isgcinfotabs())
			{
				JPanel p1 = (JPanel) tabbedPane.getComponentAt(index);
				JPanel p2 = (JPanel) p1.getComponent(1);
				JPanel p3 = (JPanel) p2.getComponent(0);
				JPanel cP = (JPanel) p1.getComponent(0);
				ChartPanel cccp = (ChartPanel) cP.getComponent(0);
				makechart_appender(p3, cccp, StringToDouble.convert(toolbar_lbl_absolute_maximum_x_value.getText()));
			}
		}
	}

	/**
	 * Posted with invokeLater by the live thread so the chart updates run on the event thread.
	 */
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
				// The loop also ends once gcViewerParser is null.
				while (Application.this.gcViewerParser != null)
				{
					// The exit flag is checked after the sleep, so stopping can take up to two
					// seconds.
					Thread.sleep(2000L);
					if (Application.this.exitLiveServerThreadWhenConvenient)
					{
						break;
					}
					if (!Application.this.executingCodeInLiveServerThread)
					{
						Application.this.executingCodeInLiveServerThread = true;
						// Only a 0 result from executejob(true) refreshes the bounds and the
						// charts.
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
							// The toolbar label is set from this thread; the chart work is posted
							// to the event thread.
							Application.this.update_x_axis_absolute_maximum_time_in_toolbar();
							SwingUtilities.invokeLater(new uiupdaterClass());
						}
						Application.this.executingCodeInLiveServerThread = false;
					}
				}
				Application.this.executingCodeInLiveServerThread = false;
				return;
			}
			catch (Exception e)
			{
				// Any failure in the live thread ends the program with status 1.
				System.err.println(e.getMessage() + "Thread failure");
				System.exit(1);
			}
		}
	}

	/**
	 * Entry point queued by main or invokeGUI; it runs on the event thread and builds the UI.
	 */
	@Override
	public void run()
	{
		if (gcViewerConfiguration.verbose()) appLogger.entering("Application", "run");
		prepare_ui();
		if (gcViewerConfiguration.verbose()) appLogger.exiting("Application", "run");
	}
	
	/**
	 * Opens a log file in the temporary directory, named from the user name and the run's start
	 * stamp, and sets the package logger to FINEST. Failure to open the file exits with status 1.
	 * The null test makes it run only once.
	 */
	public static synchronized void initializeLogging()
	{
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
		        System.exit(1);				
			}
			// The handler is attached to the package logger so every logger below it writes into
			// this file.
			Logger.getLogger("com.mellador.zing.gcviewer").addHandler(fileHandler);
			Logger.getLogger("com.mellador.zing.gcviewer").setLevel(java.util.logging.Level.FINEST);
		}
	}
	
	public void componentAdded(ContainerEvent e) {
	}

	/**
	 * Called when a tab is removed from the tab pane, including closes from the tab's own control;
	 * it rebuilds the ticks of the Graph and log data menus from the remaining titles so they
	 * match the open tabs.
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
	 * Overwrites the last-directory file in the home folder with the path, without a line end;
	 * write errors are ignored.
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
	 * Returns the saved folder when it still exists as a directory, otherwise the working
	 * directory; read errors fall back the same way.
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
	 * Sets the Nimbus look and feel when it is installed and queues the given instance on the
	 * event thread. The configuration must already be set through initializeGCViewerConfiguration,
	 * since run reads it.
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
		
		// Configuration sources apply in order onto the same object: defaults, the home properties
		// file, the working-directory properties file, then the command line.
		gcViewerConfiguration = new GCViewerConfiguration();
		new GCViewerProperties(gcViewerConfiguration, _userHome + File.separator + ".gcloganalyser.properties");
		new GCViewerProperties(gcViewerConfiguration, _currentWorkingDirectory + File.separator + ".gcloganalyser.properties");			
		new GCViewerCommandLineArguments(gcViewerConfiguration,args);
		
		if (gcViewerConfiguration.verbose())
		{
			// Logging is set up before the instance is created, and only verbose runs write a log
			// file.
			initializeLogging();
		}
		Application application = new Application();
		// The UI is built later, on the event thread, through run.
		SwingUtilities.invokeLater(application);
	}
	
	/**
	 * Replaces the shared configuration; call it before invokeGUI, since run reads it.
	 */
	public static void initializeGCViewerConfiguration(GCViewerConfiguration newGCViewerConfiguration)
	{
		gcViewerConfiguration = newGCViewerConfiguration;
	}

};
