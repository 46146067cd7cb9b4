package com.mellador.zing.gcviewer.applicationlayer;

import com.mellador.zing.gcviewer.datalayer.GCLogFileSummary;
import com.mellador.zing.gcviewer.datalayer.GCLogFileSummaryTimeRange;
import com.mellador.zing.gcviewer.datalayer.Parser;
import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import com.mellador.zing.gcviewer.util.LocaleNameOfMonth;
import com.mellador.zing.gcviewer.util.StringToDouble;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.plot.XYPlot;

public class GCLogAnalyser 
{
	private static String _currentWorkingDirectory = System.getProperty("user.dir");
	
	private static String _userHome  = System.getProperty("user.home");
	private static final String nameOfGCLogAnalyserPropertiesFile = ".gcloganalyser.properties";
	
	private static GCViewerConfiguration gcViewerConfiguration = null;
	
	private static Logger appLogger = null;
	
	private static final Date startTime = new Date();
    private static final String startTimeString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(startTime) + "_" + String.format("%03d", (startTime.getTime() % 1000));

	private static volatile String _gcLogAnalysersLogFile = null;
	
	private static Application _application = null;
	
	private volatile DBConnect db;
	
	private volatile Parser gcViewerParser = null;
	
	private volatile boolean dbTableAndAnalyseInfoDumped = false;
	
	private String _gcLogFilename = null;	//gc log file name
	/**
	 * These four lists are parallel: set_graphsid_list appends one entry to each for every
	 * included graph, so index i in all_titles, graphImmutableID, graphsid_list and onstart
	 * describes the same graph. makechart and createGraphPNGs look up one list by an index found
	 * in another.
	 */
	private ArrayList<Integer> graphsid_list = new ArrayList<Integer>();     //holds list of graph ids displayed in a tab' panel
	private ArrayList<Integer> graphImmutableID = new ArrayList<Integer>();
	private ArrayList<Integer> onstart = new ArrayList<Integer>();
	private ArrayList<String> all_titles = new ArrayList<String>();
    private ArrayList<String> sortedList_all_titles = new ArrayList<String>();
    
    private String fileWithUserSuppliedGraphNames = ".gcloganalyser.graphnames";

    /**
     * Escaped because String.split takes a regular expression, in which a bare | is alternation.
     */
    private static final String userSuppliedGraphNameSeparator = "\\|";
    
    private HashMap<Integer, String> userSuppliedGraphNames = new HashMap<Integer, String>();
	            
    private static final String gcLogAnalyserInitialGraphsFile = ".gcloganalyser.initialgraphs";
    
    private static final String graphsTypeSupport = "support";
    private static final String graphsTypeRegular = "regular";
    
    private ArrayList<Integer> userSuppliedInitialGraphsToDisplay = new ArrayList();

    private boolean userSuppliedInitialGraphsToDisplayFileExists = false;
    
    private String maxmin_dbstmt = null;
    
	/**
	 * In x-axis time units after conversion. Both are null until afterParsing sets them, and
	 * makechart and the analyse dump read them.
	 */
	private Double current_lower_bound_x;
	private Double current_upper_bound_x;
	
	private boolean gcLogFileHasValuesThatExceedWarningOrCriticalThreshold = false;
	
	public static GCViewerConfiguration get_config()
	{
		return gcViewerConfiguration;
	}
	
	private String getXAxisTimeUnits()
	{
		return(GCViewerConfiguration.ElapsedTimeUnits.menuLabel(get_config().getElapsedTimeUnits()));
	}
	
	private Float getXAxisTimeUnitsConversionFactor()
	{
		return(GCViewerConfiguration.ElapsedTimeUnits.conversionFactor(get_config().getElapsedTimeUnits()));
	}
	
	/**
	 * Reads the data's min and max x values through maxmin_dbstmt and converts them to x-axis
	 * units. A user-given start and end may narrow this range but never widen it. The results are
	 * stored in current_lower_bound_x and current_upper_bound_x.
	 */
	private void set_lower_and_upper_bounds_for_x_axis_values() throws GCViewerException
	{
		try
		{
			ResultSet rs = db.statement.executeQuery(maxmin_dbstmt);
			while(rs.next())
			{
				// Minimum and maximum values of the x-axis domain in the parsed GC log file.
				String minDomainStr = rs.getString("mindomain");
		        // With no data the minimum falls back to 0.0 and the maximum to 1.0, so the range
		        // is never empty.
		        if(minDomainStr == null)
		        {
		        	minDomainStr = "0.0";
		        }
		        String maxDomainStr = rs.getString("maxdomain");
		        if(maxDomainStr == null)
		        {
		        		maxDomainStr = "1.0";
		        }
		        
		        // See if the user wants to set the min value for the x-axis (and the either use the user's value, or use
		        // the value from the parsed GC log file.
		        if(gcViewerConfiguration.simulateException() == 2)
	        	{
	        		minDomainStr = null;
	        	}
		        
		        int roundingPlaces = get_config().getElapsedTimeUnitsRoundingPlaces();
		        Double userSpecifiedStartSeconds = get_config().graphElapsedTimeIntervalStartSeconds();
		        Double user_specified_lower_bound_x = null;
		        if(userSpecifiedStartSeconds != null)
		        {
		        	// The user's seconds are divided by 60 before the factor is applied, the same
		        	// step applied to the domain values below. For example, 90 s becomes 1.5
		        	// before conversion. Lower bounds use roundToFloor and upper bounds use
		        	// roundToCeiling.
		        	user_specified_lower_bound_x = com.mellador.zing.gcviewer.util.Math.roundToFloor(((userSpecifiedStartSeconds/60) * getXAxisTimeUnitsConversionFactor()), roundingPlaces);
		        }
		        Double graph_lower_bound_x = com.mellador.zing.gcviewer.util.Math.roundToFloor((StringToDouble.convert(minDomainStr)  * getXAxisTimeUnitsConversionFactor()), roundingPlaces);
		        if(user_specified_lower_bound_x == null)
		        {
		        	current_lower_bound_x = graph_lower_bound_x;
		        }
		        else if(user_specified_lower_bound_x < graph_lower_bound_x)
		        {
		        	current_lower_bound_x = graph_lower_bound_x;
		        }
		        else
		        {
		        	current_lower_bound_x = user_specified_lower_bound_x;
		        }
	        	
		        // See if the user wants to set the max value for the x-axis (and the either use the user's value, or use
		        // the value from the parsed GC log file.
		        Double userSpecifiedEndSeconds = get_config().graphElapsedTimeIntervalEndSeconds();
		        Double user_specified_upper_bound_x = null;
		        if(userSpecifiedEndSeconds != null)
		        {
		        	user_specified_upper_bound_x = com.mellador.zing.gcviewer.util.Math.roundToCeiling(((userSpecifiedEndSeconds/60) * getXAxisTimeUnitsConversionFactor()), roundingPlaces);
		        }
		        Double graph_upper_bound_x = com.mellador.zing.gcviewer.util.Math.roundToCeiling((StringToDouble.convert(maxDomainStr)  * getXAxisTimeUnitsConversionFactor()), roundingPlaces);
		        if(user_specified_upper_bound_x == null)
		        {
		        	current_upper_bound_x = graph_upper_bound_x;
		        }
		        else if(user_specified_upper_bound_x > graph_upper_bound_x)
		        {
		        	current_upper_bound_x = graph_upper_bound_x;
		        }
		        else
		        {
		        	current_upper_bound_x = user_specified_upper_bound_x;
		        }
		        
		        // An inverted interval falls back to the whole data range. For example, with data
		        // 0 to 10 and a user start of 12, the lower bound is 12 and the upper bound is 10,
		        // so both are reset to 0 and 10.
		        if(current_lower_bound_x > current_upper_bound_x)
		        {
		        	String xAxisTimeUnits = get_config().getElapsedTimeUnits().toString();
		        	System.err.println("gcLogAnalyser: WARNING: Lower bound for X-axis values: " + current_lower_bound_x + " " + xAxisTimeUnits
		                            + " exceeds the value for the upper bound: " + current_upper_bound_x + " " + xAxisTimeUnits);
		        	System.err.println("gcLogAnalyser: WARNING: The lower bound for X-axis values reset to: " + graph_lower_bound_x + " " + xAxisTimeUnits);
		        	System.err.println("gcLogAnalyser: WARNING: The upper bound for X-axis values reset to: " + graph_upper_bound_x + " " + xAxisTimeUnits);
		        	current_upper_bound_x = graph_upper_bound_x;
		        	current_lower_bound_x = graph_lower_bound_x;
		        }
	        	
	        	// Used to test the case where no maximum domain value for the X-Axis is specified (and there is no default
	        	// provided so we expect it to use the last value in the gc log file.
	        	if(gcViewerConfiguration.simulateException() == 3)
	            {
	                current_upper_bound_x = null;
	            }
			}
			
		}
		catch(Exception ex)
		{
			GCViewerExceptionHandler.handleException(ex, null);
		}
	}
	
	/**
	 * Reads in the user supplied graph names. This needs to be done first so the program does not have
	 * to do a table look-up for each graph.
	 * 
	 * The proper format of a line in the file is:
	 * graphIDNumber|regular or support|graphNameToUse
	 */
	private void getUserSuppliedGraphNames()
	{
		if(gcViewerConfiguration.verbose())
		{
			appLogger.entering("GCLogAnalyser", "getUserSuppliedGraphNames");
		}
		
		BufferedReader bufReader = null;

		// First look in the user's home directory, then in the current working directory.
		String[] directoryForFile = new String[2];
		directoryForFile[0] = _userHome;
		directoryForFile[1] = _currentWorkingDirectory;
		
		for(int i = 0; i < 2; i++)
		{
			try 
			{
				File graphNamesFile = new File(directoryForFile[i] + File.separator +  fileWithUserSuppliedGraphNames);
				if(graphNamesFile.exists() && graphNamesFile.isFile())
				{
					bufReader = new BufferedReader(new FileReader(graphNamesFile));
					String strLine;
					while ((strLine = bufReader.readLine()) != null)
					{
						// Valid lines have the form 'int|string|string'; lines starting with '#' are comments
						String strLineTrim = strLine.trim();
						if(strLineTrim.length() > 0)
						{
							if(strLineTrim.charAt(0) != '#')    // Line does not start with a comment character
							{
								// Slice each line into its three components
								String[] names = strLineTrim.split(userSuppliedGraphNameSeparator);
								// Ignore lines that do not have exactly three fields.
								if(names.length == 3)
								{
									// The key is the numeric first field, and the middle field
									// (regular or support) is not used. A first field that does
									// not parse, including one with a space before the separator,
									// throws and ends reading of that file. Entries already read
									// are kept. The current directory's file is read second, so
									// its entry wins for a repeated ID.
									userSuppliedGraphNames.put(new Integer(names[0]), names[2].trim());
								}
							}
						}
					}
					// Always close the file.
					bufReader.close();
				}
			} 
			catch (Exception except) 
			{
				// If an exception occurs, and the reader was successfully opened, then be sure to close the reader.
				try 
				{
					if (bufReader != null)
					{
						bufReader.close();
					}
				} 
				catch (Exception except2) 
				{
					// Ignore any exception while closing the reader
				}
			} 	
		}
	}
	
	/***************************************************************************
	 * Method to get graph id's contain in tblGraphMaster
	 * @throws GCViewerException 
	 **************************************************************************/
	public  void set_graphsid_list() throws GCViewerException
	{
		if(gcViewerConfiguration.verbose())
		{
			appLogger.entering("GCLogAnalyser", "set_graphsid_list");
		}
		try
		{
			// Hash map with proper names of graphs input by user in an external file
			getUserSuppliedGraphNames();
			
			ResultSet rs = db.statement.executeQuery("select Title,graphId,OnStart,SupportGraph,ImmutableGraphIdentifier from tblGraphMaster;");
			
			// These when true indicate there are metrics in the GC log file about Safepoints, RSS, or Sum of the size of all created objects, which
			// means the graphs of that data for the GC log file should be displayed.
			boolean gcFileHasSPSLines = false;
			boolean gcFileHasRSSInfo = false;
			boolean gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount = false;
			boolean gcFileHasSumOfSizeOfAllCreatedObjects = false;
			boolean gcFileHasGPGCHLines = false;
			boolean isUsingStopTheWorldCollection = false;
			
			if(gcViewerParser != null)
			{
				gcFileHasSPSLines = gcViewerParser.gcFileHasSPSSafepointLines();
				gcFileHasRSSInfo = gcViewerParser.gcFileHasRSSLines();
				gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount = gcViewerParser.gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount();
				gcFileHasSumOfSizeOfAllCreatedObjects = gcViewerParser.gcFileHasOBJCREATLines();
				gcFileHasGPGCHLines = gcViewerParser.gcFileHasGPGCHLines();
				isUsingStopTheWorldCollection = gcViewerParser.isUsingStopTheWorldGarbageCollection();
			}
			// Lists are only appended here, never cleared, so each call adds one entry per
			// included graph.
			while (rs.next())
			{
					String graphTitleStr = rs.getString("Title").toString();
					Integer supportGraph = Integer.parseInt(rs.getString("SupportGraph").toString());
					Integer immutableGraphIdentifier = Integer.parseInt(rs.getString("ImmutableGraphIdentifier").toString());
					
					int immutableGraphIdentifierInt = immutableGraphIdentifier.intValue();
					// Do not incude support graphs unless the user requested support graphs be added, and do not include a graph, for example,
					// time-in-Safepoints, if its data is not present in this GC log file, etc.
					if( !(((!gcViewerConfiguration.enableSupportGraphs() && (supportGraph !=  0))) ||
						(gcViewerParser == null) || (
						((!gcFileHasSPSLines || (immutableGraphIdentifierInt == 2)) && (gcFileHasSPSLines || (immutableGraphIdentifierInt == 3 || immutableGraphIdentifierInt == 45))) || // support graph for time in safepoints graph
						((isUsingStopTheWorldCollection || (immutableGraphIdentifierInt == 45)) && (!isUsingStopTheWorldCollection || (immutableGraphIdentifierInt == 3))) || // support graph for average time of all Ejiffay pause graph
						((isUsingStopTheWorldCollection || (immutableGraphIdentifierInt == 46)) && (!isUsingStopTheWorldCollection || (immutableGraphIdentifierInt == 5))) || // support graph for maximum time of all Ejiffay pause graph
						((isUsingStopTheWorldCollection || (immutableGraphIdentifierInt == 47)) && (!isUsingStopTheWorldCollection || (immutableGraphIdentifierInt == 7))) || // support graph for percent time Ejiffay collector running graph
						(isUsingStopTheWorldCollection && (immutableGraphIdentifierInt == 6)) ||    // average time all Ejiffy pause durations represents the average time in application threads for concurrent GC
						(isUsingStopTheWorldCollection && (immutableGraphIdentifierInt == 4)) ||    // percent of time spent in collector when there is a single CPU
						((!gcFileHasRSSInfo || (immutableGraphIdentifierInt == 15)) && (gcFileHasRSSInfo || (immutableGraphIdentifierInt == 21))) || // support graph for RSS size graph
						!gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount && ((immutableGraphIdentifierInt == 39) || (immutableGraphIdentifierInt == 40) || (immutableGraphIdentifierInt == 41) || (immutableGraphIdentifierInt == 42)) ||	// System memory graph support
						!gcFileHasSumOfSizeOfAllCreatedObjects && (immutableGraphIdentifierInt == 43) ||	// Sum of the size of all created objects
						!gcFileHasSumOfSizeOfAllCreatedObjects && (immutableGraphIdentifierInt == 44) || // Object creation rate
						(!gcFileHasGPGCHLines && (immutableGraphIdentifierInt >= 100))
						)))
					{
						// If verbose is turned on, write to the log file each graph that is being included.
						if(gcViewerConfiguration.verbose())
						{
							appLogger.logp(Level.FINER, "GCLogAnalyser", "set_graphsid_list", "add graph: " + graphTitleStr);
						}
						
						// The user-supplied name replaces the title only for display and file
						// naming. The lookup key is the immutable ID.
						String userSuppliedGraphName = userSuppliedGraphNames.get(immutableGraphIdentifier);
						if(userSuppliedGraphName == null)
						{
							all_titles.add(graphTitleStr);
						}
						else
						{
							all_titles.add(userSuppliedGraphName);
						}
						
						graphImmutableID.add(immutableGraphIdentifier);
						Integer graphID = Integer.parseInt(rs.getString("graphId").toString());
						graphsid_list.add(graphID);
						
						// Precedence for the initial trace state: "all" from the configuration,
						// then titles chosen in the configuration, then the initial-graphs file,
						// and last the OnStart column. The configured titles are matched against
						// the database title, not the user-supplied name.
						if(gcViewerConfiguration.graphsToInitiallyDisplaySetToAll())
						{
							onstart.add(new Integer(1));	// Turn graph trace on if initially displayed
						}
						else if(gcViewerConfiguration.graphsToInitiallyDisplaySetByUser())
						{
							if(gcViewerConfiguration.graphTitleIsOneToInitiallyOpen(graphTitleStr))
							{
								onstart.add(new Integer(1));	// Turn graph trace on if initially displayed
							}
							else
							{
								onstart.add(new Integer(0));	// Do not turn graph trace on
							}
						}
						else if(userSuppliedInitialGraphsToDisplayFileExists)
						{
							// A file naming the initial graphs to open exists.
							if(userSuppliedInitialGraphsToDisplay.size() > 0)
							{
								// The initial graphs were explicitly named by the user, so see if the current graph is one of them
								if(userSuppliedInitialGraphsToDisplay.contains((immutableGraphIdentifier)))
								{
									onstart.add(new Integer(1));	// Turn graph trace on if initially displayed
								}
								else
								{
									onstart.add(new Integer(0));	// Do not turn graph trace on
								}
							}
							else
							{
								// No graph names were supplied, so the file exists but was empty, open no graphs
								onstart.add(new Integer(0));	// Do not turn graph trace on
							}
						}
						else
						{
							onstart.add(Integer.parseInt(rs.getString("OnStart").toString()));
						}
					}
			}
			
		}
		
		catch(Exception ex)
		{
			GCViewerExceptionHandler.handleException(ex, null);
		}//catch
		
	}//end
	
	/**
	 * Has the parser process the GC log file.
	 */
	public void start_processing_gclog_file(String filename)
	{
		if(gcViewerConfiguration.verbose())
		{
			appLogger.entering("GCLogAnalyser", "start_processing_gclog_file", filename);
		}
		File f = null;	//to check file is valid
		
		if(filename != null && !filename.equals(""))
		{
			f = new File(filename);
		}
		
		if((f == null) || (!f.exists()) || (!f.isFile()))
		{	
			if(filename == null || filename.equals(""))
			{
				filename = "No file name specified";
			}
			// Error, unable to find the specified file name, display reason
			if((gcViewerConfiguration.writeWarningsAndErrorsToStdErr()) || (gcViewerConfiguration.dumpAnalyse()))
			{
				System.err.println("gcLogAnalyser unable to find Zing VM GC log file: " + filename);
			}
		}
		else
		{
			// File exists, so have the parser process it.
			_gcLogFilename = filename;
			if(gcViewerConfiguration.verbose())
			{
				appLogger.logp(Level.FINER, "GCLogAnalyser", "start_processing_gclog_file", "Call to start parsing file: " + filename);
			}
			
			// Returns only after a successful parse, because every failure inside ends the
			// process.
			gcViewerParser = processGCLogFile(_gcLogFilename);
			
			afterParsing(gcViewerParser);
			

		}
		if(gcViewerConfiguration.verbose())
		{
			appLogger.exiting("GCLogAnalyser", "start_processing_gclog_file", filename);
		}
	}
		
	/**
	 * Each call opens a new DBConnect keyed by the current time in milliseconds. Every failure
	 * path ends in close_db_and_exit, which never returns, so a returned parser has reported
	 * success.
	 */
	private Parser processGCLogFile(String filename)
	{
		if(gcViewerConfiguration.verbose())
		{
			appLogger.entering("GCLogAnalyser", "processGCLogFile", "Parsing file: " + filename);
		}
		
		try
		{
			if(!gcViewerConfiguration.dumpAnalyse())
			{
				System.out.println("Please wait... Parsing file: " + filename);
			}
			
			db = new DBConnect(Long.valueOf(System.currentTimeMillis()).toString());
			
			// Create a parser for the GC log file
			if(gcViewerConfiguration.verbose())
			{
				appLogger.logp(Level.FINER, "GCLogAnalyser", "processGCLogFile", "Call to create new Parser");
			}
			
			// Reset before each parse so a previous file's result does not carry over.
			gcLogFileHasValuesThatExceedWarningOrCriticalThreshold = false;
			
			gcViewerParser = new Parser(filename, db);
			
			if(gcViewerParser.executejob(false) != 0) // job failure
			{
				// Parsing failed
				if(gcViewerConfiguration.verbose())
				{
					appLogger.logp(Level.FINER, "GCLogAnalyser", "processGCLogFile", "Call to Parser.executejob FAILED - gcViewerParser = " + gcViewerParser);
				}
				
				// A parser that was stopped exits at once, without printing parse errors.
				if(gcViewerParser.isParserStopped())
				{
					if(gcViewerConfiguration.verbose())
					{
						appLogger.logp(Level.FINER, "GCLogAnalyser", "processGCLogFile", "Parser reported as failed because it was stopped");
					}
					close_db_and_exit();
				}
				
				if(!gcViewerConfiguration.dumpAnalyse())
				{
					System.err.println("gcLogAnalyser unable to process GC log file: " + filename + gcViewerParser.getBRseparatedErrorMsgBuffer());				
				}
				
				if((gcViewerConfiguration.writeWarningsAndErrorsToStdErr()) || (gcViewerConfiguration.dumpAnalyse()))
				{
					System.err.println("gcLogAnalyser unable to process GC log file: " + filename);
					System.err.println(gcViewerParser.getNewLineSeparatedErrorMsgBuffer());
					
					if(gcViewerConfiguration.verbose())
					{
						appLogger.exiting("GCLogAnalyser", "processGCLogFile", " GC log file parsing: Exit after failure parsing GC log file. (1)");
					}				
					
					// In dump-analyse mode, the process ends right after the errors are printed to
					// stderr.
					if(gcViewerConfiguration.dumpAnalyse())
					{
						close_db_and_exit();
					}
				}
				
				if(!gcViewerConfiguration.exitAfterParsingFile())
				{
					if(gcViewerConfiguration.writeWarningsAndErrorsToStdErr())
					{
						System.err.println("gcLogAnalyser: Unable to parse the Zing VM GC log file: " + filename);
					}
					if(gcViewerConfiguration.verbose())
					{
						appLogger.exiting("GCLogAnalyser", "processGCLogFile", " GC log file parsing: Exit after failure parsing GC log file. (2)");
					}				
				}
				
				if(gcViewerConfiguration.verbose())
				{
					appLogger.exiting("GCLogAnalyser", "processGCLogFile", " GC log file parsing: Exit after failure parsing GC log file. (3)");
				}				
				close_db_and_exit();
			}
			else
			{
				// Parsing succeeded
				if(gcViewerConfiguration.verbose())
				{
					appLogger.logp(Level.FINER, "GCLogAnalyser", "processGCLogFile", "Call to create new Parser SUCCEEDED");
				}
			}
		}
		catch(Exception ex)
		{
			// The NoThrow variant is used so the exit below is always reached.
			GCViewerExceptionHandler.handleExceptionNoThrow(ex, null);
			
			close_db_and_exit();
			
			if(gcViewerConfiguration.verbose())
			{
				appLogger.exiting("GCLogAnalyser", "processGCLogFile", " GC log file parsing: Exit after exception caused failure to parse GC log file.");
			}
			
		}
		if(gcViewerConfiguration.verbose())
		{
			appLogger.exiting("GCLogAnalyser", "processGCLogFile", " GC log file parsing: Exit after successful processing" + " - gcViewerParser = " + gcViewerParser);
		}
		return(gcViewerParser);
	}
	
	
	public void afterParsing(Parser gcViewerParser)
	{
		if(gcViewerConfiguration.verbose())
		{
			appLogger.entering("GCLogAnalyser", "afterParsing", "Additional work after GC log file parsing");
		}
		
		// Do additional work on parsing the GC log file.
		
		try
		{
			// Only continue with the parsed data if the parser succeeded.
			if((gcViewerParser == null) || (gcViewerParser != null && gcViewerParser.isParserStopped()) || (gcViewerParser.getErrorMsgBuffer().length() != 0))
			{
				if(gcViewerConfiguration.verbose())
				{
					appLogger.logp(Level.FINER, "GCLogAnalyser", "afterParsing", "Parser has failed or program is exiting");
				}
			}
			else
			{
				// maxmin_dbstmt must be set before the bounds query that runs it.
				maxmin_dbstmt = gcViewerParser.get_maxmin_dbstmt();
				set_lower_and_upper_bounds_for_x_axis_values();
				set_graphsid_list();
			}
			
			if(gcViewerConfiguration.dumpTables())
			{
				// Don't dump information if it has already been dumped
				if(!dbTableAndAnalyseInfoDumped)
				{
					dbTableAndAnalyseInfoDumped = true;
					if(gcViewerConfiguration.dumpTables())
					{
						printGraphMenus();
					}
					
					if (db != null && gcViewerParser != null)
					{
						_application.dump_db_table(db, gcViewerParser, "gc_raw");
						_application.dump_db_table(db, gcViewerParser, "gc_sysinfo");
						_application.dump_db_table(db, gcViewerParser, "safepoint_pause"); // Safepoint time data
						_application.dump_db_table(db, gcViewerParser, "safepoint_ttsp_cleanup");
						_application.dump_db_table(db, gcViewerParser, "ExternallyCausedLongPause");
						
						// Dump data created by GPGCH processing if necessary
						
						if ( (gcViewerParser != null) && (gcViewerParser.gcFileHasGPGCHLines()))
						{
							_application.dump_db_table(db, gcViewerParser, "gpgc_heuristics");
						}
					}
					else
					{
						System.err.println("Unable to dump tables because database and/or parser is null.");
					}
					
					// Dump the parsed information
					if (gcViewerParser != null)
					{
						_application.dumpAnalyse(gcViewerParser);
					}
					else
					{
						System.err.println("Unable to dump Analyse info because parser is null.");
					}
				}
				// else do nothing, otherwise the GC log file data will be output twice
			}
			
			// If the user just wants to dump information, then exit now if no problems were encountered.
			if(gcViewerConfiguration.exitAfterParsingFile())
			{
				close_db_and_exit();
			}
			
		}//end of try
		catch(GCViewerException gcve)
		{
			// A failure while setting bounds or building the graph list ends the process.
			close_db_and_exit();
		}
		if(gcViewerConfiguration.verbose())
		{
			appLogger.exiting("GCLogAnalyser", "afterParsing", "Completed additional work after GC log file parsing");
		}
	}
	
	private void dumpAnalyseInformationOverSpecifiedTimeRange()
	{    
		if(gcViewerConfiguration.verbose())
		{
			appLogger.entering("GCLogAnalyser", "dumpAnalyseInformationOverSpecifiedTimeRange", "User set dumpAnalyse == " + gcViewerConfiguration.dumpAnalyse());
		}
		
    	if(gcViewerConfiguration.dumpAnalyse())
    	{
    		GCLogFileSummary wholeGCLogFileSummary = gcViewerParser.getGCLogFileSummary();
    		GCLogFileSummaryTimeRange gcLogFileSummaryTimeRange = null;
    		// Create a statistical summary for the GC log file over the specified time range using the gcLogFileSummary
    		// data structure and the file name which was used to create that gcLogFileSummary data structure.
    		if(gcViewerConfiguration.useDateTimeXAxis())
    		{
    			// In date-time mode the chart-time bounds are converted back to database times
    			// before the summary uses them.
    			gcLogFileSummaryTimeRange = new GCLogFileSummaryTimeRange(wholeGCLogFileSummary,
    					                                                  _gcLogFilename,
    		    											              gcViewerParser,
    		    											              db,
    		    											              _application.convertDateTimeChartTimesToDatabaseTimes(current_lower_bound_x), 
    		                                           				      _application.convertDateTimeChartTimesToDatabaseTimes(current_upper_bound_x),
    		                                           				      getXAxisTimeUnitsConversionFactor());
    		}
    		else
    		{
    			gcLogFileSummaryTimeRange = new GCLogFileSummaryTimeRange(wholeGCLogFileSummary,
    					                                                  _gcLogFilename,
    		    			                                              gcViewerParser,
    		    			                                              db,
    		    			                                              current_lower_bound_x, 
    		      					                                      current_upper_bound_x,
    		      					                                      getXAxisTimeUnitsConversionFactor());
    		}
    	
    		// If the logging summary information has been successfully created
    		if(gcLogFileSummaryTimeRange != null)
    		{
    			String gcLogFileSummaryInfo = gcLogFileSummaryTimeRange.getGCSummary();
    		
    			// If summary information is available
    			if(gcLogFileSummaryInfo != null)
    			{
    				// Dump the summary information
    				String analyseFileName = createOutputFileName("Analyse", ".log");
    				if(analyseFileName != null)
    				{
    					_application.printAnalyseSummaryInfo(gcLogFileSummaryInfo, analyseFileName);
    				}
    				else
    				{
    					System.err.println("GCLogAnalyser: Unable to dump analyse information because file name to be used for output is null.");
    				}
    			}
    			else
    			{
    				System.err.println("GCLogAnalyser: Unable to dump analyse information because summary is null.");
    			}
    		}
    		else
    		{
    			System.err.println("GCLogAnalyser: Unable to dump analyse information because construction of the summary information failed.");
    		}
    	}
	
		if(gcViewerConfiguration.verbose())
		{
				appLogger.exiting("GCLogAnalyser", "dumpAnalyseInformationOverSpecifiedTimeRange", "Completed dumpAnalyse information");
		}
    }
    
	// Dump the names of the graphs that could be drawn for this particular GC log file
	// to stderr this way the user can find out which graphs were excluded from the
	// graph menu.
	private void printGraphMenus()
	{
		if (gcViewerConfiguration.dumpTables())
		{
			sortedList_all_titles = new ArrayList<String>(all_titles);
			
			Collections.sort(sortedList_all_titles);
			
			System.err.println("Graphs available in the menu:");
			for(String graphName: sortedList_all_titles)
			{
				System.err.println(graphName);
			}
			
			System.err.println("User-supplied graphs:");
			System.err.println(userSuppliedGraphNames.toString());
		}
	}

	/**************************************************************************
	 * Method to close db exit java vm
	 **************************************************************************/
	private void close_db_and_exit()
	{
		if(gcViewerConfiguration.verbose())
		{
		    appLogger.entering("GCLogAnalyser","close_db_and_exit", "gcViewerParser = " + gcViewerParser + " db = " + db);
		}
	    
	    try
	    {
	    	// Don't dump information if it has already been dumped
			if(gcViewerConfiguration.dumpTables() && !dbTableAndAnalyseInfoDumped)
			{
				dbTableAndAnalyseInfoDumped = true;
				printGraphMenus();
				if (db != null)
				{
					_application.close_db_file(gcViewerParser, db);
				}
		    }
	    }//end of try
	    catch(Exception except)
	    {
	    	// Ignore, just don't want to see message
	    	// reiterating fact that an exception occurred.
	    }
	    
	    if(gcViewerConfiguration.verbose())
		{
	    	appLogger.exiting("GCLogAnalyser","close_db_and_exit");
		}
	    
	    System.exit(0);
	}//end of close_db_and_exit


	private ArrayList<String> local_metric_y = new ArrayList<String>();
	private ArrayList<String> local_metric_y_decrp = new ArrayList<String>();
	private ArrayList<String> local_comment = new ArrayList<String>();
	private String local_metric_y_type = new String();
	private ArrayList<String> local_gc_table = new ArrayList<String>();
	
	private String[] bkclrs= {"Black","White","Gray"};
	private Color[] colrs = {Color.BLACK,Color.WHITE,new Color(227,227,227)}; 
	
	/**
	 * Index 2 selects the light gray (227, 227, 227) background. bkclrs names the same entries, in
	 * the same order.
	 */
	private int colorindex = colrs.length -1;
	
	/**
	 * An offset given on the command line wins over the one calculated from the log.
	 */
	public long getTimeZoneOffsetMillis()
	{
		long timeZoneOffsetMillis = 0;
		
		if(gcViewerConfiguration.xAxisTimeZoneOffsetHrsSetOnCommandLine())
		{
			timeZoneOffsetMillis = gcViewerConfiguration.xAxisTimeZoneOffsetMillis();
		}
		else
		{
			timeZoneOffsetMillis = gcViewerParser.getGCLogFileSummary().calculatedTimeZoneOffsetMillis();
		}
		
		return(timeZoneOffsetMillis);
	}
	
	public long getApplicationStartTimeMillis()
	{
		// Time stamp (in milliseconds since the epoch) when the application that generated the parsed GC log
		// file began its execution, which is required for use when the x-axis is represented in terms of dates and times.
		return(gcViewerParser.getGCLogFileSummary().get_startTimeMillis());
	}

	/**************************************************************************
	 * Method to get the Y,y_type,z,gc_table in local variable metric_y
	 **************************************************************************/
	private void fill_local_metric(int graphid) throws GCViewerException
	{	
		if(gcViewerConfiguration.verbose())
		{
			appLogger.entering("GCLogAnalyser","fill_local_metric",graphid);
		}
	    
	    // clear all lists before accumulating items
	    local_metric_y.clear();
	    local_gc_table.clear();
	    local_metric_y_decrp.clear();
	    local_comment.clear();
	    
	    try
	    {
	    	ResultSet rs = db.statement.executeQuery("select gc_table,metric_y,metric_y_type,metric_y_description,comments from tblGraphs where graphId = " + graphid+";");
	        // more than one value cant be put in Y so type of returning is also list of string
	        
	        	while(rs.next())
	        {
	            local_metric_y.add(rs.getString("metric_y"));
	            local_metric_y_type=rs.getString("metric_y_type");
	            local_gc_table.add(rs.getString("gc_table"));
	            local_metric_y_decrp.add(rs.getString("metric_y_description"));
	            local_comment.add(rs.getString("comments"));
	        }

	        if(gcViewerParser.isUsingStopTheWorldGarbageCollection())
	        {
	        	// graphid 7 is percent of time Ejiffay collector is running graphic, but
	        	// when the GC log file uses default STW GC, the actual percent of time is
	        	// running GC (since it is actually running).
	        	if(graphid == 7)
	        	{
	        		local_metric_y_type = "Percent of Time Collector is Running";
	        	}
	        }
	        
	    }//end try
	    catch(Exception ex)
	    {
	    	GCViewerExceptionHandler.handleException(ex, null);
	    }
	    return;
	}// end of fill_local_metric method
  
	private void tab_builder(int graphid) throws GCViewerException
	{
		fill_local_metric(graphid);
		
		// One entry per series of the graph.
	    int seriesLength = local_metric_y.size();
	    // One flag per series, all starting false.
	    boolean[] seriesHasData = new boolean[seriesLength];
	    
	    
	    // convert ArrayList to arrray before sending
	    makechart(graphid, local_metric_y.toArray(new String[seriesLength]), local_metric_y_type, local_gc_table.toArray(new String[local_gc_table.size()]),local_metric_y_decrp.toArray(new String[local_metric_y_decrp.size()]), seriesHasData);
	    
	    return;
	}
	
	/**
	 * Builds prefix + base + "_" + type + suffix. For example, with /logs/gc.log starting "Thu Jan
	 * 21 05:00:01 PST 2016", type "Pause Time (ms)", no configured base or prefix and rotation
	 * "0", the result is "20160121T050001PST_gc.log_PauseTime_ms.png". Returns null on any
	 * exception, and both callers check for null.
	 */
	private String createOutputFileName(String fileNameTypeStr, String fileNameSuffix)
	{
		try
		{
	    	String gcLogFilename = _gcLogFilename;
	    	
	    	// Strip off the directory, just get the file name
	    	int indexOfSlash = gcLogFilename.lastIndexOf(File.separator);
	    	
	    	// A slash will not be found in names like 201401101405.gc, so handle that case here.
	    	if(indexOfSlash != -1)
	    	{
	    		// Catch case where name ends in a slash
	    		int gcLogFilenameLength = gcLogFilename.length();
	    		if(indexOfSlash < gcLogFilenameLength)
	    		{
	    			gcLogFilename = gcLogFilename.substring(indexOfSlash+1, gcLogFilename.length());
	    		}
	    		else
	    		{
	    			gcLogFilename = "gcLogFile";
	    		}
	    	}
	    	
	    	// replaceAll takes a regular expression, which is why (, ), + and . are escaped.
	    	String modifiedFileNameTypeStr = fileNameTypeStr.replaceAll(" ", "") // Strip whitespace
	    			                                        .replaceAll("-", "_")
			                                                .replaceAll("/", "")
			                                                .replaceAll("&", "And")
			                                                .replaceAll("\\(", "_")
			                                                .replaceAll("\\)", "_")
			                                                .replaceAll("\\+", "Plus")
			                                                .replaceAll("\\.", "")
			                                                .replaceAll("__", "_"); // In case an underscore is already there
	    	
    		// Trailing underscores are trimmed, but at least two characters are always kept.
    		while(modifiedFileNameTypeStr.length() > 2 &&
    			  modifiedFileNameTypeStr.endsWith("_"))
    		{
    			modifiedFileNameTypeStr = modifiedFileNameTypeStr.substring(0, modifiedFileNameTypeStr.length()-1);
    		}
    		
	    	String startDate = "";
	    	String timeDateStr = "";
	    	GCLogFileSummary gcLogFileSummary = gcViewerParser.getGCLogFileSummary();
	    	if(gcLogFileSummary != null)
	    	{
	    		startDate = gcLogFileSummary.get_startDate().toString();
	    		// Only a date string longer than 20 characters that splits into exactly six fields
	    		// is converted. Otherwise timeDateStr stays empty and the default base starts with
	    		// "_".
	    		if((startDate != null) && (startDate.length() > 20))
	    		{
	    			// Convert from Thu Jan 21 05:00:01 PST 2016 to 20160121T050001PST
	    			String[] timeDate = startDate.trim().split(" ");
	    			
	    			if(timeDate.length == 6)
	    			{
	    				timeDateStr = (timeDate[5]) + LocaleNameOfMonth.getMonthNumberStrOfMonthName(timeDate[1]) + timeDate[2] + "T" + timeDate[3].replaceAll(":", "") + timeDate[4];
	    			}
	    		}
	    	}
	    	
	    	String gcLogFileRotationSequenceNumber  = gcViewerParser.getGCLogFileRotationSequenceNumber();
	    	// Rotation sequence "0" adds nothing to the name. Any other value adds "_" followed by
	    	// that value.
	    	String sequenceNumber = gcLogFileRotationSequenceNumber.equals("0") ? "" : ("_" + gcLogFileRotationSequenceNumber);
	    	
	    	String baseFileName = gcViewerConfiguration.graphToPNGBaseFileName();
	    	
	    	// An empty configured base uses the default. Otherwise %t, %m and %p in it are
	    	// replaced by the start time, the machine name and the process ID.
	    	if(baseFileName.length() < 1)
	    	{
	    		baseFileName = timeDateStr + "_" + gcLogFilename + sequenceNumber;
	    	}
	    	else
	    	{

	    		String substitutionTimeDateStr = timeDateStr;
	    		if(substitutionTimeDateStr.equals(""))
	    		{
	    			substitutionTimeDateStr = "StartTimeNotFound";
	    		}
	    		baseFileName = baseFileName.replaceAll("%t", substitutionTimeDateStr);
	    		
	    		String machineName = gcViewerParser.getMachineName().trim();
	    		if(machineName == null)
	    		{
	    			machineName = "MachineNameNotFound";
	    		}
	    		baseFileName = baseFileName.replaceAll("%m",  machineName);
	    		
	    		String processID = gcLogFileSummary.get_processID().trim();
	    		if(processID == null)
	    		{
	    			processID = "PIDNotFound";
	    		}
	    		baseFileName = baseFileName.replaceAll("%p",  processID);
	    	}
	    	
	    	String fileNamePrefix = gcViewerConfiguration.graphToPNGFileNamePrefix();
	    	if(fileNamePrefix == null)
	    	{
	    		fileNamePrefix = "";
	    	}
	    	
	    	String usableFileName = "defaultFileName" + fileNameSuffix;
	    	if(((fileNamePrefix != null) && (fileNamePrefix.length() >= 1)) ||
	    			((baseFileName != null) && (baseFileName.length() >= 1)))
	    	{
	    		usableFileName = fileNamePrefix + baseFileName + "_" + modifiedFileNameTypeStr + fileNameSuffix;
	    	}
	    	
	    	else
	    	{
	    		usableFileName = modifiedFileNameTypeStr + fileNameSuffix;
	    	}
	    	
	    	return(usableFileName);
	    }
	    catch(Exception except)
	    {
	    	System.err.println("gcLogAnalyser: ERROR: Exception occurred when trying to generate a file name for: " + fileNameTypeStr + " with suffix: " + fileNameSuffix);
	    	System.err.println(except.toString());
	    	return(null);
	    }
	}
	
	/**************************************************************************
	 * Method to make chart
	 **************************************************************************/

	public void makechart(int graph_no, String[] metric_y, String metric_y_type, String[] tbl, String[] metric_y_description, boolean[] seriesHasData ) throws GCViewerException
	{
		if(gcViewerConfiguration.verbose())
		{
		    appLogger.entering("GCLogAnalyser","makechart");
		}
	    
	    try
	    {
	        String graphName = null;
	        ArrayList<String> default_metric_y = new ArrayList<String>();
	        ArrayList<String> default_metric_y_color = new ArrayList<String>();
	        ArrayList<String> comments = new ArrayList<String>();
	        
	        ChartBuilder chartBuilder = new ChartBuilder(db);
	        
	        ResultSet rs;
	        
	        String metric_x = new String();
	        String metric_x_description = new String();
	        rs = db.statement.executeQuery("select Title,ImmutableGraphIdentifier,metric_x,metric_x_type,metric_x_description from tblGraphMaster where graphId = " + graph_no+";");
	        
	        // There should be only one title
	        while(rs.next())
	        {
	        	String immutableGraphIDStr = rs.getString("ImmutableGraphIdentifier");
	        	int immutableGraphID = 1;
	        	try
	        	{
	        		immutableGraphID = new Integer(immutableGraphIDStr).intValue();
	        	}
	        	catch(Exception except)
	        	{
	    			System.err.println("gcLogAnalyser: ERROR: Graph ID with value: " + immutableGraphIDStr + " is not generated for the metrics available in this GC log file (invalid graph ID value: " + immutableGraphIDStr + ")");
	    			System.err.println("gcLogAnalyser: ERROR: Try rerunning gcLogAnalyser with the addded command line option -esg to expand the set of avaiable graphs.");
					return;
	        	}
	        	
	        	// The title is found through the immutable ID's position in graphImmutableID. A
	        	// graph that set_graphsid_list excluded gives index -1, which makes get throw
	        	// IndexOutOfBoundsException, so the error is printed and no PNG is written.
	        	int immutableGraphIDIndex = graphImmutableID.indexOf(immutableGraphID);
	        	try
	        	{
		            graphName = all_titles.get(immutableGraphIDIndex);
	        	}
	        	catch(IndexOutOfBoundsException aioobex)
	        	{
	    			System.err.println("gcLogAnalyser: ERROR: Graph ID with value: " + immutableGraphID + " is not generated for the metrics available in this GC log file (graph for graph ID not present)");
	    			System.err.println("gcLogAnalyser: ERROR: Try rerunning gcLogAnalyser with the addded command line option -esg to expand the set of avaiable graphs.");
					return;
	        	}
	        	catch(Exception ex)
	        	{
	        		GCViewerExceptionHandler.handleException(ex, null);
	            }
	            if (graphName == null)
	            {
	            	graphName = "GC Log Analyser Graph Index: " + immutableGraphIDIndex;
	            }
	            
                metric_x = rs.getString("metric_x");
                metric_x_description = rs.getString("metric_x_description");
	        }
	        
	        if(graphName == null)
	        {
	        	System.err.println("gcLogAnalyser: ERROR: Graph ID with value: " + graph_no + " is not generated for the metrics available in this GC log file (graph name not found)");
    			System.err.println("gcLogAnalyser: ERROR: Try rerunning gcLogAnalyser with the addded command line option -esg to expand the set of avaiable graphs.");
	        	return;
	        }
	        
	        String graphTitle = graphName;
	        
	        // Generate the title to use for the graph
	        
	        // See if the user wants to specify a string to be prepended to each title 
	        String titlePrefix = gcViewerConfiguration.graphToPNGTitlePrefix();
	        if(titlePrefix != null)
	        {
		        // Replace caret in the title by spaces
		        titlePrefix = titlePrefix.replaceAll("\\^", " ");
		        
		        GCLogFileSummary gcLogFileSummary = gcViewerParser.getGCLogFileSummary();
		        if(gcLogFileSummary != null)
		        {
		    		String startDate = gcLogFileSummary.get_startDate().toString().trim();
		    		if(startDate == null)
		    		{
		    			startDate = "[start date not found]";
		    		}
		    		titlePrefix = titlePrefix.replaceAll("%t", startDate);
		    		
		    		String machineName = gcViewerParser.getMachineName().trim();
		    		if(machineName == null)
		    		{
		    			machineName = "[machine name not found]";
		    		}
		    		titlePrefix = titlePrefix.replaceAll("%m", machineName);
		    		
		    		String processID = gcLogFileSummary.get_processID().trim();
		    		if(processID == null)
		    		{
		    			processID = "[PID not found]";
		    		}
		    		titlePrefix = titlePrefix.replaceAll("%p", processID);
		        }
		        
		        graphTitle = titlePrefix + graphName;
	        }
	        
	        rs = db.statement.executeQuery("select gc_table as default_gc_table,metric_y_description as default_metric_y,comments, colorRGB as default_metric_y_color from tblgraphs where graphId = " + graph_no +";"); 
	        
	        int simulateExceptionLoopCounter = 0;   // For testing only
	        
	        // List of comments printed beneath graph
	        while(rs.next())
	        {
	        	// Add a space between the comment and the description
	        	default_metric_y.add(rs.getString("comments") + " " + rs.getString("default_metric_y"));
	        	default_metric_y_color.add(rs.getString("default_metric_y_color"));
	        	// Test hook for simulateException() == 1. On the ninth row (the counter has passed
	        	// 7), a column that does not exist is read to force an SQL error. The counter then
	        	// restarts.
	        	if((gcViewerConfiguration.simulateException() == 1) && (simulateExceptionLoopCounter++ > 7))
	        	{
		            simulateExceptionLoopCounter = 0;
		            comments.add(rs.getString("penguins")); // Generate error
	        	}
	            comments.add(rs.getString("comments"));
	        }
	        
	        ArrayList<String> yAxisLabels = null;
	        rs = db.statement.executeQuery("select numeric_value, string_value from yAxisStringLabels where graphId = " + graph_no +";");
	        
	        // Labels are placed by numeric_value, and gaps are padded with empty strings. For
	        // example, rows 0 and 3 give ["A", "", "", "B"]. Because add(index, ...) inserts, rows
	        // are expected in ascending order with distinct values; a repeated value shifts later
	        // labels, and a negative one throws. The list stays null when the graph has no string
	        // labels.
	        while(rs.next())
	        {
	            if (yAxisLabels == null)
	            {
	            	yAxisLabels = new ArrayList<String>();
	            }
	            int numeric_value = rs.getInt("numeric_value");
	            if(numeric_value > yAxisLabels.size())
	            {
	                for(int check_value = yAxisLabels.size(); check_value < numeric_value; check_value++)
	                {
	                	yAxisLabels.add(check_value, "");
	                }
	            }
	            yAxisLabels.add(numeric_value, rs.getString("string_value"));
	        }
	        
	        ChartPanel cp = null;
	        if(gcViewerConfiguration.useDateTimeXAxis())
	        {
	        	if(gcViewerConfiguration.verbose())
	        	{
	        		appLogger.logp(Level.FINER, "Application", "makechart", "Call ChartBuilder.generic_datetime_chart: " + graphName);
	        	}
	        	long applicationStartTimeMillis = getApplicationStartTimeMillis();
	        	long timeZoneOffsetMillis = getTimeZoneOffsetMillis();
	        	boolean x_axis_label_orientation_horizontal = gcViewerConfiguration.useDateTimeXAxisLabelOrientationHorizontal();
	        	
	        	cp = chartBuilder.generic_datetime_chart(graphTitle, 
	        									   metric_x, 
	        									   comments.toArray(new String[comments.size()]),
	        									   getXAxisTimeUnits(),
	        									   getXAxisTimeUnitsConversionFactor(),
	        									   metric_y_type, 
	        									   metric_y, 
	        									   default_metric_y.toArray(new String[default_metric_y.size()]), 
	        									   default_metric_y_color.toArray(new String[default_metric_y_color.size()]),
	        									   current_lower_bound_x, 
	        									   current_upper_bound_x, 
	        									   tbl, 
	        									   metric_y_description, 
	        									   metric_x_description, 
	        									   yAxisLabels, 
	        									   applicationStartTimeMillis,
	        									   timeZoneOffsetMillis, 
	        									   x_axis_label_orientation_horizontal, 
	        									   seriesHasData,
	        									   gcViewerConfiguration.printDateTimeMessages());
	        }
	        else
	        {
	        	if(gcViewerConfiguration.verbose())
	        	{
	        		appLogger.logp(Level.FINER, "GCLogAnalyser", "makechart", "Call ChartBuilder.generic_elapsedtime_chart: " + graphName);
	        	}
	        	
	        	cp = chartBuilder.generic_elapsedtime_chart(graphTitle, 
	        									   metric_x, 
	        									   comments.toArray(new String[comments.size()]),
	        									   getXAxisTimeUnits(),
	        									   getXAxisTimeUnitsConversionFactor(),
	        									   metric_y_type, 
	        									   metric_y, 
	        									   default_metric_y.toArray(new String[default_metric_y.size()]), 
	        									   default_metric_y_color.toArray(new String[default_metric_y_color.size()]),
	        									   current_lower_bound_x, 
	        									   current_upper_bound_x, 
	        									   tbl, 
	        									   metric_y_description, 
	        									   metric_x_description, 
	        									   yAxisLabels);
	        }
	        
	        XYPlot plot = (XYPlot) cp.getChart().getPlot();
	        plot.setBackgroundPaint(colrs[colorindex]);
	        
	    	String pngFileName = createOutputFileName(graphName, ".png");
	    	if(pngFileName == null)
	    	{
	    		System.err.println("GCLogAnalyser: Unable to dump analyse information because file name to be used for output is null.");
	    		return;
	    	}
	        File pngFile = new File(pngFileName);
	        
	        // Index 0 is the width and index 1 is the height, in pixels.
	        Integer[] widthxHeight = gcViewerConfiguration.graphToPNGWidthXHeight();
	        
	        ChartUtilities.saveChartAsPNG(pngFile, 
	        		cp.getChart(), 
	        		widthxHeight[0],      // width
	        		widthxHeight[1]);    // height
	        
	        System.out.println("gcLogAnalyser: PNG file generated: " + pngFileName);
	    } 
	    catch (Exception ex)
	    {
	        System.err.println("GCLogAnalyser.makechart exception during processing: "+ex.getMessage());
	        GCViewerExceptionHandler.handleException(ex, null);
	    }//end of catch

	}//end of makechart
	
	// Go looping through all the graphs, creating graph names and their data structures from
	// the database, then creating a PNG file for each one.
	private void createGraphPNGs()
	{
		try
		{
			if(gcViewerConfiguration.graphsToConvertToPNGAreAllGraphs())
			{
				// These are graphId values taken directly from graphsid_list, not positions.
				for(Integer graphIDIndex : graphsid_list)
				{
					tab_builder(graphIDIndex);
				}
			}
			else
			{
				Integer[] immutableGraphIDsToGraph = gcViewerConfiguration.graphsToConvertToPNG();
				
				for(Integer immutableGraphID : immutableGraphIDsToGraph)
				{
					// The configured values are immutable IDs, mapped to the matching
					// stop-the-world or concurrent graph. Their position in graphImmutableID then
					// selects the graphId from the parallel graphsid_list.
					immutableGraphID = _application.convertConcurrentGraphIDToSimilarSTWGraphIDOrOpposite(gcViewerParser, immutableGraphID);
					
					Integer graphIDIndex = graphImmutableID.indexOf(immutableGraphID);
					
					if(graphIDIndex == -1)
					{
						System.err.println("gcLogAnalyser: ERROR: Graph ID with value: " + immutableGraphID + " is not generated for the metrics available in this GC log file (graph for graph ID not present)");
					}
					else
					{
						tab_builder(graphsid_list.get(graphIDIndex));
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Any exception stops the loop, so graphs after the failing one are not written.
			try
			{
				GCViewerExceptionHandler.handleException(ex, null);
			}
			catch(Exception ex2)
			{
				
			}
			
	        System.err.println("GCLogAnalyser.createGraphPNGs exception during processing: "+ex.getMessage());
		}//end of catch
	}
	    
	/**
	 * Each configuration source is applied to the same object after the previous one: the
	 * home-directory properties, then the current-directory properties, then the command line.
	 */
	public static void main(String[] args)
	{
		gcViewerConfiguration = new GCViewerConfiguration();
		
		// Set default configuration values from the .gcloganalyser.properties file
		// The file could be in two places, first try in the user's home directory
		new GCViewerProperties(gcViewerConfiguration, _userHome + File.separator + nameOfGCLogAnalyserPropertiesFile);
		// Then see if there is a .gcloganalyser.properties in the current directory, and use any values that are present.
		new GCViewerProperties(gcViewerConfiguration, _currentWorkingDirectory + File.separator + nameOfGCLogAnalyserPropertiesFile);
		
		// Process any command line arguments
		new GCViewerCommandLineArguments(gcViewerConfiguration, args);
		
		// If verbose is requested, open logging and begin writing log entries.
		if(gcViewerConfiguration.verbose())
		{
			// appLogger is set only when verbose is on, and every use of it is guarded by
			// verbose().
			Application.initializeLogging();
			appLogger = Application.getAppLogger();
		}
		
		_application = new Application();
		
		Application.initializeGCViewerConfiguration(gcViewerConfiguration);

		if(gcViewerConfiguration.doOnlyGraphsToConvertToPNG())
		{
			String gcLogFilename = GCLogAnalyser.get_config().nameOfGCFileToOpen();
			
			// Exit if no GC log file name was specified
			if((gcLogFilename == null) || (gcLogFilename.length() <= 0))
			{
				System.err.println("gcLogAnalyser: ERROR: You must specify the name of a GC log file using the -f option");
				System.exit(1);
			}
			
			GCLogAnalyser gcLogAnalyser = new GCLogAnalyser();
			
			// Parsing sets the x bounds and graph lists that both the PNG step and the analyse
			// dump below read, so it must come first.
			gcLogAnalyser.start_processing_gclog_file(gcLogFilename);
			
			// Generate PNG files for each of the graphs that can be generated
			gcLogAnalyser.createGraphPNGs();
			
			// Dump statistical info about the GC log file over the specified time range.
			
			gcLogAnalyser.dumpAnalyseInformationOverSpecifiedTimeRange();
		}
		else
		{
			Application.invokeGUI(_application);
		}
	}
}
