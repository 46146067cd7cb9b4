package com.mellador.zing.gcviewer.applicationlayer;

import com.mellador.zing.gcviewer.datalayer.GCLogFileSummary;
import com.mellador.zing.gcviewer.datalayer.Parser;
import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeListener;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.event.ChartProgressListener;

/** This class is the core component of the GC Log File Analyser tool, and
 *  handles the menu processing, panel switching, parsing of the
 *  Zing GC log file, and the processing of the graphs.
 * 
 */

public class Application
	implements ContainerListener, ChangeListener, ActionListener,
		ItemListener, Runnable, ChartProgressListener, ChartMouseListener, AxisChangeListener {
	
	/**
	 * Read without null checks throughout this class, so it must be set before any Task runs or
	 * any menu is built.
	 */
	private static GCViewerConfiguration gcViewerConfiguration = null;
	
	private static final Logger appLogger = Logger.getLogger( Application.class.getName() );

	/**
	 * Volatile because the background thread of Task writes it and done() reads it on the event
	 * dispatch thread.
	 */
	private volatile DBConnect db;

	/**
	 * Set to null when parsing was stopped, which makes done() take the no-graph branch instead of
	 * drawing charts.
	 */
	private volatile Parser gcViewerParser = null;

	/**
	 * Reset to false for each new parse.
	 */
	private volatile boolean dbTableAndAnalyseInfoDumped = false;

	private boolean gcLogFileHasValuesThatExceedWarningOrCriticalThreshold = false;
	
	private boolean displayAnalysePanel = true;	

	private JFrame mainframe;
	private JMenuBar menuBar;
	private JMenuItem menuitem_file_open;
	private JMenuItem menuitem_file_reopen;
	private JMenuItem menuitem_file_config;
	private JMenuItem menuitem_file_photo;
	private JMenuItem menuitem_file_closealltabs;
	private JMenuItem menuitem_file_closefile;
	private JMenuItem menuitem_file_exit;
	private JMenu menu_edit;
	private JMenu menu_graph;

	/**
	 * All six bounds are in x-axis time units, not seconds; user settings in seconds are converted
	 * before they are stored here.
	 */
	private Double absolute_lower_bound_x;
	private Double absolute_upper_bound_x;
	private Double previously_set_time_range_lower_bound_x;
	private Double previously_set_time_range_upper_bound_x;
	private Double current_graph_lower_bound_x;
	private Double current_graph_upper_bound_x;

	private String maxmin_dbstmt = null;
	
	/**
	 * Parses one GC log file off the event dispatch thread; done() then builds the charts, or
	 * resets the menus if parsing failed, was stopped or was cancelled.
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
			if ( gcViewerConfiguration.verbose() ) {
				appLogger.entering( "Application.Task", "doInBackground", "Task thread parsing" );
			}
			
        	try {
				// In dump-analyse mode no window state is touched, so the cursor, label and
				// welcome panel are left alone.
				if ( !gcViewerConfiguration.dumpAnalyse() ) {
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

				// Per-file state is reset here so values from a previously opened file do not
				// carry over to this one.
				gcLogFileHasValuesThatExceedWarningOrCriticalThreshold = false;

				/* If this a new GC log file, we want to see the Analyse tab by
				   default. */  
				displayAnalysePanel = true;	

				gcViewerParser = new Parser( filename, db );
				// Cleared after the new Parser replaces the old one, so a later dump applies to
				// this file.
				dbTableAndAnalyseInfoDumped = false;

				/* Add listener to parser */
				gcViewerParser.setParserLineCount( new Parser.ParserLineCount() {
					@Override
					public void processedLine( long currentCount, long totalLines ) {
						// Called with the running count for each processed line, e.g. "(Line 500
						// of 2000)".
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
					// A stopped parser also reports failure; this returns quietly with no error
					// dialog or stderr output, and the null parser keeps done() from drawing.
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
					// The error dialog is shown only when the program is not set to exit after
					// parsing.
					if ( !gcViewerConfiguration.exitAfterParsingFile() ) {
						JOptionPane.showMessageDialog( mainframe,
								"Unable to parse the Zing VM GC log file: " + filename,
								"File Parsing Error", JOptionPane.ERROR_MESSAGE );
						if ( gcViewerConfiguration.writeWarningsAndErrorsToStdErr() ) {
							System.err.println(
									"gcLogAnalyser: Unable to parse the Zing VM GC log file: " + filename );
						}
					}
					// Failure path: resets the interface and state after the error has been
					// reported.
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
				// Any exception while parsing is reported to the user and then goes through the
				// exception exit path.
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
					// Charts are drawn only when the parser exists, was not stopped, the task was
					// not cancelled and the parser's error buffer is empty.
					initialize_x_axis_time_values();
					
					if ( gcViewerConfiguration.dumpAnalyse() ) {
						// In dump-analyse mode the summary goes to stderr and exit_routine() runs
						// before the beep or any panel is built.
						String gcLogFileSummaryInfo = get_gc_log_file_summary_for_time_range();
						printAnalyseSummaryInfo( gcLogFileSummaryInfo );
						exit_routine();
					}
					
					/* Give 'ding' when charts are displayed. */
					Toolkit.getDefaultToolkit().beep();

					// The main panel is shown first; the graph list, menus, tabs, menu state and
					// toolbar are then set up in this order.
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
				// The frame is re-enabled and the cursor reset on both the chart and the no-graph
				// branch.
				mainframe.setEnabled(true);
				SetCursor_ready();
				/* Dump the database information when dumpTables is
				 * configured.
				 */
				if ( gcViewerConfiguration.dumpTables() ) {
					// This runs whether or not charts were drawn.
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
				// GCViewerException skips the stack trace printed for other exceptions but takes
				// the same exit path.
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
			// The time-range units are set before the conversion factor is used in the steps
			// below.
			setToolbarXAxisTimeRangeUnits();
			maxmin_dbstmt = gcViewerParser.get_maxmin_dbstmt();

			/*
			 * Get absolute maximum and minimum values for the x-axis graph
			 * values.
			 */
			find_gc_log_files_absolute_lower_and_upper_x_axis_values();

			// Number of decimal places used to round converted user times.
			int roundingPlaces = get_config().getElapsedTimeUnitsRoundingPlaces();
						
			Double userSpecifiedStartSeconds =
					get_config().graphElapsedTimeIntervalStartSeconds();
			/* Times specified in seconds must be converted to the x-axis
			   time units. */
		    Double user_specified_lower_bound_x = null;
		    // Without a configured start, the lower bound falls back to the file's absolute lower
		    // bound.
		    if ( userSpecifiedStartSeconds != null ) {
		    	// Seconds become minutes, then x-axis units. For example, 90 s with a factor of
		    	// 1.0 gives 1.5.
		    	user_specified_lower_bound_x =
		    	  	com.mellador.zing.gcviewer.util.Math.roundToFloor(
		    	  		((userSpecifiedStartSeconds/60.0) * getXAxisTimeUnitsConversionFactor()), roundingPlaces);
		    	/* If the user specified value is out of range, we discard it. */
		    	if ( user_specified_lower_bound_x != null ) {
		    		// A converted start outside the absolute bounds of the file is dropped rather
		    		// than clamped.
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
				user_specified_upper_bound_x =
	    	  		com.mellador.zing.gcviewer.util.Math.roundToFloor(
    	  			((userSpecifiedEndSeconds/60.0) * getXAxisTimeUnitsConversionFactor()), roundingPlaces);
		    	/* If the user specified value is out of range, we discard it. */
				if ( user_specified_upper_bound_x != null ) {
		    		// Same range check as for the start: an end outside the file's bounds is
		    		// dropped.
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
			   // Equal bounds are kept; only a start after the end discards both, so the full
			   // absolute range is used.
			   if ( user_specified_lower_bound_x > user_specified_upper_bound_x ) {
				   user_specified_lower_bound_x = null;
				   user_specified_upper_bound_x = null;
			   }			   
			}
						
			/* Set up lower and upper time boundaries. */
		    Double lower_bound_x =
		    		(user_specified_lower_bound_x != null) ? user_specified_lower_bound_x : absolute_lower_bound_x;
		    // The previously set range and the current graph range start out identical.
		    previously_set_time_range_lower_bound_x = lower_bound_x; 
		    current_graph_lower_bound_x = lower_bound_x;
		    
		    Double upper_bound_x =
		    		(user_specified_upper_bound_x != null) ? user_specified_upper_bound_x : absolute_upper_bound_x;
			previously_set_time_range_upper_bound_x = upper_bound_x; 
		    current_graph_upper_bound_x = upper_bound_x;
		} catch ( Exception except ) {
			System.err.println( "Application.initialize_x_axis_time_values failure" ); 
			System.err.println( except.toString() );
			except.printStackTrace();
			exception_exit_routine();
		}
	}

	/**
	 * Writes the '@'-separated summary to fileName in UTF-8, one trimmed line each, numbered from
	 * 1. For example, "a@ b" gives "1 a" and "2 b". A null summary only prints an error. A null
	 * file name falls back to stderr. Write failures are reported on stderr, not thrown.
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
				// Errors on close are ignored.
				try { analyseWriter.close(); } catch ( Exception except ) { }
			}
		}
	}

	/**
	 * Stderr variant: lines are numbered from 1 but not trimmed, and each one is flushed. A null
	 * summary prints nothing.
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
	 * A null parser is a no-op. The summary printed here ignores any configured time range.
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
	 * Builds the File and Help menus; the Edit and Graph menus used by the menu-state methods are
	 * set up elsewhere.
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
		// The accelerator uses the platform menu shortcut key.
		menuitem_file_open.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		menuitem_file_open.setMnemonic(KeyEvent.VK_O);
		menuitem_file_open.setToolTipText("Open a Zing VM GC log file");
		// File menu items are routed to this class's actionPerformed by their action command
		// string, so each string must match what that method checks.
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
		// About uses its own listener instead of an action command.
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

		// Configure is the only item left enabled.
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

		// Close File stays enabled while parsing. Configure is disabled only in this state.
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

		// Every menu and item handled by these three state methods is enabled.
		menu_edit.setEnabled( true );
		menu_graph.setEnabled( true );
		menuitem_file_reopen.setEnabled( true );
		menuitem_file_config.setEnabled( true );
		menuitem_file_photo.setEnabled( true );
		menuitem_file_closefile.setEnabled( true );
		menuitem_file_closealltabs.setEnabled( true );
	}
}
