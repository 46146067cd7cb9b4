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

public class Application  implements ContainerListener,ChangeListener,ActionListener,ItemListener,Runnable,
                              ChartProgressListener,ChartMouseListener,AxisChangeListener {

  /**
   * These are read once when the class loads, so later changes to the system properties are not
   * seen.
   */
  private static String _currentWorkingDirectory = System.getProperty("user.dir");
  private static String _userHome = System.getProperty("user.home");
  private static final  String nameOfGCLogAnalyserPropertiesFile = ".gcloganalyser.properties";
  private static GCViewerConfiguration gcViewerConfiguration = null;
  private static final Logger appLogger = Logger.getLogger(Application.class.getName());
  private static final Date startTime = new Date();
  // start time with millisecond precision, used to tag this run
  private static final String startTimeString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(startTime)
          + "_" + String.format("%03d", startTime.getTime() % 1000L);
  private static volatile String _gcLogAnalysersLogFile = null;
  private static Application _applicationThis = null;

  public static GCViewerConfiguration get_config() {
    return gcViewerConfiguration;
  }

  public static Logger getAppLogger() { return appLogger; }

  private volatile DBConnect db; 
  private volatile Parser gcViewerParser = null;
  private volatile boolean dbTableAndAnalyseInfoDumped = false;

  private Task fileParsingTaskThread = null;
  private JPanel gcViewerAnalysisJPanel = null;

  private boolean gcLogFileHasValuesThatExceedWarningOrCriticalThreshold = false;
  private volatile boolean executingCodeInLiveServerThread = false;
  private volatile boolean exitLiveServerThreadWhenConvenient = false;
  private Thread liveServerThread;
  private ArrayList<Integer> graphsid_list = new ArrayList<Integer>();
  private ArrayList<Integer> graphImmutableID = new ArrayList<Integer>();
  private ArrayList<Integer> onstart = new ArrayList<Integer>();
  private ArrayList<String> all_titles = new ArrayList<String>();
  private ArrayList<String> sortedList_all_titles = new ArrayList<String>();
  private  String fileWithUserSuppliedGraphNames = ".gcloganalyser.graphnames";
  /**
   * split takes a regular expression, so the bar must be escaped to mean a literal separator.
   */
  private static final String userSuppliedGraphNameSeparator = "\\|";
  private HashMap<Integer,String> userSuppliedGraphNames = new HashMap<Integer,String>();
  private static final String gcLogAnalyserInitialGraphsFile =
                                               ".gcloganalyser.initialgraphs";
  private static final String graphsTypeSupport = "support";
  private static final String graphsTypeRegular = "regular";
  private ArrayList<Integer> userSuppliedInitialGraphsToDisplay =
                 new ArrayList<Integer>();
  private boolean userSuppliedInitialGraphsToDisplayFileExists = false;

  // Application layer for Analysis Panel
  private static final String analyseMenuItemName = "Analyse";
  /**
   * This is one of the two leading items counted in menuGraphNumberOfAdditionalItemsAtBeginning.
   */
  private static final int analyseMenuItemLocationInGraphMenu = 0;
  private boolean displayAnalysePanel = true;

  private ArrayList<String> local_metric_y = new ArrayList<String>();
  private ArrayList<String> local_metric_y_decrp = new ArrayList<String>();
  private ArrayList<String> local_comment = new ArrayList<String>();
  private String local_metric_y_type = new String();
  private ArrayList<String> local_gc_table = new ArrayList<String>();


  /**
   * Reads "id|x|name" lines from the home directory, then the working directory. A later file
   * overrides earlier names for the same ID. Blank lines, '#' lines and lines without exactly
   * three fields are ignored.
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

		      if (graphNamesFile.exists() && graphNamesFile.isFile()) {
    				bufReader = new BufferedReader(new FileReader(graphNamesFile));
                    String strLine;
                    //Read File Line By Line
                    while ((strLine = bufReader.readLine()) != null)   {
            				String strLineTrim = strLine.trim();
                            if (strLineTrim.length() > 0 && strLineTrim.charAt(0) != '#') {
            						String[] names = strLineTrim.split(userSuppliedGraphNameSeparator);
                                    	if (names.length == 3) {
                                          // The ID must be a bare integer, and the middle field is
                                          // unused. A bad ID throws, and the remaining lines of
                                          // that file are skipped.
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
   * Writes the file read by getUserSuppliedGraphsToInitiallyOpen, always to the user's home
   * directory. The first line is "support" or "regular", then "Analyse" if checked, then one
   * immutable ID per line. Any I/O error is swallowed and may leave a partial file.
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
    if (gcViewerConfiguration.enableSupportGraphs())
    {
      bufWriter.write(graphsTypeSupport);
    }
    else
    {
      bufWriter.write(graphsTypeRegular);
    }
    bufWriter.newLine();


     // Index 0 of the graph menu is the Analyse checkbox. The cast assumes that position always
     // holds a JCheckBoxMenuItem.
     JCheckBoxMenuItem chk = (JCheckBoxMenuItem)menu_graph.getMenuComponent(analyseMenuItemLocationInGraphMenu);
     if (chk.isSelected())
     {
        bufWriter.write(analyseMenuItemName);
        bufWriter.newLine();
     }

    // Only the graph checkboxes between the 2 leading and 3 trailing fixed items are visited.
    // Their order follows sortedList_all_titles, so i=2 maps to sorted index 0.
    for (int i=menuGraphNumberOfAdditionalItemsAtBeginning;
            i < menu_graph.getMenuComponentCount()-menuGraphNumberOfAdditionalItemsAtEnd ;i++) {
          chk = (JCheckBoxMenuItem)menu_graph.getMenuComponent(i);
          if (chk.isSelected())
		  {
            // save the immutable id of the graph with this title
            int indexInSortedList = i-menuGraphNumberOfAdditionalItemsAtBeginning;
            String titleString = sortedList_all_titles.get(indexInSortedList);
            // The sorted title is mapped back through all_titles because graphImmutableID is
            // parallel to all_titles, not to the sorted list. Duplicate titles would resolve to
            // the first match.
            int indexOfGraph = all_titles.indexOf(titleString);
            Integer immutableGraphID = graphImmutableID.get(indexOfGraph);

            // The immutable ID is written, not the displayed title, because the reader matches IDs
            // and titles may have been replaced by user-supplied names.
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
  * Reads the initial-graphs file from the home directory, then the working directory. A missing
  * file throws and moves on to the next directory. IDs from both files accumulate in one list.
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

      bufReader = new BufferedReader(new FileReader(graphsFile));
      String strLine;
      String strLineTrim;
      strLine = bufReader.readLine();
      if (strLine == null)
      {
        bufReader.close();
        // This break leaves the directory loop, so an empty home file stops the working-directory
        // file from being read.
        break;
      }
      // The flag is set before comment skipping. A file holding only comments still counts as
      // existing, which later means no graph opens initially and the Analyse panel is hidden.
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
         if (strLine == null)
         {
           bufReader.close();
		   break;
         }

      }
      // the first 'real' (that is not a comment) line holds what type of graphs to initally open
      if ( !(strLineTrim.equals(graphsTypeRegular)))
      {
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
             // A line that is neither "Analyse" nor an integer throws, and the rest of that file
             // is skipped. The conversion also needs gcViewerParser to be set.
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
    // The Analyse panel is hidden only when a file was found and none of its lines said "Analyse".
    // With no file, the default stays true.
    if (userSuppliedInitialGraphsToDisplayFileExists)
    {
       if (!localDisplayAnalysePanel) {
            displayAnalysePanel = false;
       }
    }
}

   /**
    * Swaps IDs 3, 5 and 7 with 45, 46 and 47 to match the collector in use. 3, 5 and 7 become 45,
    * 46 and 47 under stop-the-world, and 45, 46 and 47 go back otherwise. Other IDs pass through
    * unchanged.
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
   * Builds four parallel lists in query order: all_titles, graphImmutableID, graphsid_list and
   * onstart. One index refers to the same graph in all four, so every add, remove or move must
   * touch all of them. The two user-file readers must run first because the filter and onstart use
   * their results.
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

     ResultSet rs = db.statement.executeQuery("select Title,graphId,OnStart,SupportGraph,ImmutableGraphIdentifier from tblGraphMaster;");

     boolean gcFileHasSPSLines = false;
     boolean gcFileHasRSSInfo = false;
     boolean gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount = false;
     boolean gcFileHasSumOfSizeOfAllCreatedObjects=false;
     boolean gcFileHasGPGCHLines=false;
     boolean isUsingStopTheWorldCollection = false;

     // With no parser, every row fails the filter below and all lists stay as they were.
     if (gcViewerParser != null) {
       gcFileHasSPSLines = gcViewerParser.gcFileHasSPSSafepointLines();
       gcFileHasRSSInfo = gcViewerParser.gcFileHasRSSLines();
       gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount = gcViewerParser.gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount();
       gcFileHasSumOfSizeOfAllCreatedObjects = gcViewerParser.gcFileHasOBJCREATLines();
       gcFileHasGPGCHLines = gcViewerParser.gcFileHasGPGCHLines();
       isUsingStopTheWorldCollection = gcViewerParser.isUsingStopTheWorldGarbageCollection();
      }



     while ( rs.next() ){
       String graphTitleStr = rs.getString("Title").toString();
       Integer supportGraph = Integer.parseInt(rs.getString("SupportGraph").toString());
       Integer immutableGraphIdentifier = Integer.parseInt(rs.getString("ImmutableGraphIdentifier").toString());

       // Rows are filtered by the configuration and by what the log contains. Support graphs
       // appear only if enabled. ID 2 is dropped when SPS lines exist, and 3 and 45 are dropped
       // when they don't. IDs 4 and 6 are hidden under stop-the-world. IDs 15 and 21 are chosen by
       // RSS presence. IDs 39–42, 43–44 and 100 and above each need their lines in the log.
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
		if (gcViewerConfiguration.verbose())
		{
		  appLogger.logp(Level.FINER,"Application","set_graphsid_list","add graph: " + graphTitleStr);
		}

          // A user-supplied name replaces the database title in all_titles, so later title lookups
          // see the display name.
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
          // Precedence for what opens first is "all", then titles set in the configuration, then
          // the initial-graphs file, then the database OnStart column. Configured titles are
          // matched against the database title, not a user-supplied name.
          if (gcViewerConfiguration.graphsToInitiallyDisplaySetToAll())
          {
            onstart.add(new Integer(1));
          }
          else if (gcViewerConfiguration.graphsToInitiallyDisplaySetByUser())
          {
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
             // A file that exists but lists no IDs opens no graphs at start.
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
            onstart.add(new Integer(Integer.parseInt(rs.getString("OnStart").toString())));
          }
       }
     }

	 // Reordering is skipped when the user chose the initial graphs. It applies only when index 0
	 // holds ID 1 and 45 is not already at index 0 or 1. Example: 45 at index 5 moves to index 1,
	 // and entries 1–4 shift to 2–5.
	 if (isUsingStopTheWorldCollection &&
	     !gcViewerConfiguration.graphsToInitiallyDisplaySetByUser()   &&
		 graphImmutableID.contains(45)
       )
	 {
	   // move the graph with ID 45 to the second position when the first graph is graph 1
	   int indexOfPauseGraph = graphImmutableID.indexOf(45);
	   if ( (indexOfPauseGraph != 0 ) && (indexOfPauseGraph != 1) )
       {
         Integer firstGraph = graphImmutableID.get(0);
         if (firstGraph == 1)
		 {
           // get item at indexOfPauseGraph
           Integer immutableID = graphImmutableID.get(indexOfPauseGraph);
           String title = all_titles.get(indexOfPauseGraph);
           Integer graphID = graphsid_list.get(indexOfPauseGraph);
           Integer onStart = onstart.get(indexOfPauseGraph);
           // remove item at location indexOfPauseGraph
           graphImmutableID.remove(indexOfPauseGraph);
           all_titles.remove(indexOfPauseGraph);
           graphsid_list.remove(indexOfPauseGraph);
           onstart.remove(indexOfPauseGraph);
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
       // Any failure, including a non-numeric column or an SQL error, ends here with the lists
       // possibly only partly filled.
       GCViewerExceptionHandler.handleException(ex, mainframe);
   }
  }

  private JFrame mainframe;
  private JPanel toppanel;
  private DraggableTabbedPane tabbedPane;
  private JPanel mainPanel;
  private JPanel bottompanel;

  private JMenuBar menuBar;
  private JMenuItem menuitem_file_open;
  private JMenuItem menuitem_file_reopen;
  private JMenuItem menuitem_file_config;
  private JMenuItem menuitem_file_photo;
  private JMenuItem menuitem_file_closealltabs;
  private JMenuItem menuitem_file_closefile;
  private JMenuItem menuitem_file_exit;
  private JMenu menu_edit;
  private JMenu  menu_edit_s_gclogfiledata;

  private JMenu menu_edit_s_bckgrndclr;

  private JMenu menu_graph;
  private JMenuItem menu_graph_showAllGraphs;
  private JMenuItem menu_graph_saveCurrentSelected;

  /**
   * The save loop depends on these counts matching the fixed items added around the graph
   * checkboxes.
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
  private JLabel toolbar_lbl_range = new JLabel();
  private JLabel toolbar_lbl_absolute_minimum_x_value = new JLabel();
  private JLabel toolbar_lbl_absolute_maximum_x_value = new JLabel();
  private Double absolute_lower_bound_x;
  private Double absolute_upper_bound_x;
  private Double previously_set_time_range_lower_bound_x;
  private Double previously_set_time_range_upper_bound_x;


  private JTextField toolbar_txt_field_current_minimum_x_value;
  private JTextField toolbar_txt_field_current_maximum_x_value;
  private Double current_graph_lower_bound_x;
  private Double current_graph_upper_bound_x;

  private static enum XAxisTimeRangeChange { REQUEST_TO_SET_TIME_RANGE,
                                             REQUEST_TO_RESET_TIME_RANGE,
											 REQUEST_FOR_TIME_UNITS_CHANGE
									  };



  private Thread toolbarGCViewerHeapUsageIndicator = null;

  private static final String apptitle = "Azul Systems - Zing VM Garbage Collector Log Analyser";
  private JLabel welcomeLabel;
  private ImageIcon _azulImageIcon = null;
  private int preferred_window_width = 0;
  private int preferred_window_height = 0;
  private boolean bool_crosshair = false;
  private String maxmin_dbstmt = null;
  /**
   * bkclrs and colrs are parallel by index.
   */
  private String[] bkclrs = {"Black", "White", "Gray"};
  private Color[] colrs = {Color.BLACK, Color.WHITE, new Color(227, 227, 227)};
  /**
   * The starting index is the last entry, the gray of RGB 227,227,227.
   */
  private int colorindex = colrs.length - 1;
  private ZFileChooser fc;
  private String _gcLogFilename = null;
  private static final String _gcLogFileLastSelectedFilesDirectory = ".gcloganalyser.lastgclogdirectory";
  private String _previousScreenSnapshotTitle = null;
  private File _screenSnapshotFileChooserDirectory = null;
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
          {"gc_heapusageoldnew", "Heap Use - All GC - New+Old Gens - AfterCollection/Peak/Max Data"},
          {"analyse", "Analyse"}};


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

  private Float getXAxisTimeUnitsConversionFactor()
  {
    return GCViewerConfiguration.ElapsedTimeUnits.conversionFactor(
             get_config().getElapsedTimeUnits() );
  }

  /**
   * This reads the units that were in effect before the current setting, so values shown in the
   * old units can be related to the new factor.
   */
  private Float getPreviousXAxisTimeUnitsConversionFactor()
  {
    return get_config().getPreviousElapsedTimeUnits().conversionFactor();
  }

};
