/*
 * Holds the program-wide settings for GC log viewing and analysis: feature flags, graph selection,
 * PNG export size and naming, the elapsed-time window, x-axis units and date-time options, and
 * warn/critical thresholds. The constructor fills in defaults and registers the new object as the
 * one returned by getInstance. After that, setters change single fields and getters read them
 * back; many setters that take text print guidance to standard error and return false on bad
 * input. The x-axis time unit is the one setting kept between runs:
 * setElapsedTimeUnitsPersistently writes it to a file in the user's home directory and
 * setUsersPreviouslySelectedXAxisTimeUnits reads it back.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import com.mellador.zing.gcviewer.util.HoursMinutesSeconds;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class GCViewerConfiguration {
	/**
	 * Last constructed instance. It is null until the constructor has run once, and it is replaced
	 * each time another instance is built.
	 */
	private static GCViewerConfiguration _gcViewerConfiguration;
	private boolean                      _verbose;
	private boolean                      _writeWarningsAndErrorsToStdErr;
	private boolean                      _ignoreParsingErrors;
	private boolean                      _gpgcHeuristics;
	private boolean                      _experimental;
	private boolean                      _parseFileWithMissingGCHLines;
	/**
	 * The only volatile field, so a write on one thread is seen by reads on other threads without
	 * locking; the other fields have no such guarantee.
	 */
	private volatile boolean             _enableSupportGraphs;
	private boolean                      _liveMonitoringEnabled;
	private String                       _nameOfGCFileToOpen;
	/**
	 * Either null, meaning no choice was made, or a one-element array holding _displayAllGraphs
	 * when all graphs are requested.
	 */
	private Integer[]                    _graphsToInitiallyDisplay;
	/**
	 * Sentinel -1 stored as the single element of _graphsToInitiallyDisplay to mean every graph.
	 */
	private static Integer               _displayAllGraphs = -1;
	private boolean                      _graphsToInitiallyDisplaySetByUser;
	private boolean                      _showAllMemoryUseInHeapUseGraphs;
	/**
	 * Graph numbers parsed from a comma list. It stays null when the keyword all was given; in
	 * that case _graphsToConvertToPNGAreAllGraphs is true instead.
	 */
	private Integer[]                    _graphsToConvertToPNG;
	private boolean                      _graphsToConvertToPNGAreAllGraphs;
	/**
	 * Two entries, width at index 0 and height at index 1.
	 */
	private Integer[]                    _graphToPNGWidthXHeightArray;
	private String                       _graphToPNGTitlePrefix;
	/**
	 * Window bounds in seconds; null means that side of the window was not given.
	 */
	private Double                       _graphElapsedTimeIntervalStartSeconds;
	private Double                       _graphElapsedTimeIntervalEndSeconds;
	private boolean                      _disableEarlyElapsedTimeIntervalSanityCheck;
	private String                       _graphToPNGBaseFileName;
	private String                       _graphToPNGFileNamePrefix;
	/**
	 * Current x-axis unit and the one in force before the last change. Setters copy the current
	 * unit into the previous slot before overwriting it.
	 */
	private ElapsedTimeUnits             _elapsedTimeUnits;
	private ElapsedTimeUnits             _previousElapsedTimeUnits;
	/**
	 * Read once when the class loads. Both the save path and the load path of the stored time unit
	 * are built from it.
	 */
	private static String                _userHome = System.getProperty("user.home");
	/**
	 * Dot file in the home directory. Its first line holds the toString form of the chosen unit,
	 * such as sec.
	 */
	private static final String          _gcLogAnalyserElapsedTimeUnitsFile = ".gcloganalyser.elapsedtimeunits";
	private boolean                      _dumpTables;
	private boolean                      _dumpAnalyse;
	private boolean                      _dumpGraphTables;
	private int                          _simExcept;
	private boolean                      _doNotShowModalErrorDialogs;
	private boolean                      _exitAfterParsingFile;
	private int                          _delayWhileWaitingForParserToExitMilliSec;
	private boolean                      _promptUserBeforeClosingTab;
	private boolean                      _promptUserBeforeReopeningFile;
	private boolean                      _useDateTimeXAxisLabelOrientationHorizontal;
	private float                        _xAxisTimeZoneOffsetHrs;
	private boolean                      _xAxisTimeZoneOffsetHrsSetOnCommandLine;
	/**
	 * Derived from _xAxisTimeZoneOffsetHrs. Only setXAxisTimeZoneOffsetHrs keeps the two in step.
	 */
	private long                         _xAxisTimeZoneOffsetMillis;
	private int                          _dateTimeMaxMSToAddForDuplicateSeriesTimes;
	private boolean                      _printDateTimeMessages;
	private float                        _afterCollectionHeapUsePercentTooHighThresholdWarn;
	private float                        _afterCollectionHeapUsePercentTooHighThresholdCritical;
	private float                        _peakHeapUsePercentTooHighThresholdWarn;
	private float                        _peakHeapUsePercentTooHighThresholdCritical;
	private float                        _peakCodeCacheUsePercentTooHighThresholdWarn;
	private float                        _peakCodeCacheUsePercentTooHighThresholdCritical;
	private float                        _gcPercentTooHighThresholdWarn;
	private float                        _gcPercentTooHighThresholdCritical;
	private float                        _spsPauseTimeTooHighThresholdWarn;
	private float                        _spsPauseTimeTooHighThresholdCritical;
	private float                        _percentPauseMemoryUseThresholdWarn;
	private float                        _percentPauseMemoryUseThresholdCritical;
	private float                        _percentContingencyMemoryUseThresholdWarn;
	private float                        _percentContingencyMemoryUseThresholdCritical;

	/**
	 * Setting names published for other code to use; nothing in this class reads them.
	 */
	public static final String           strVerbose                     = "Verbose";
	public static final String           strWriteWarningsAndErrorsToStdErr = "WriteWarningsAndErrorsToStdErr";
	public static final String           strIgnoreParsingErrors         = "IgnoreParsingErrors";
	public static final String           strGPGCHeuristics              = "GPGCHeuristics";
	public static final String           strExperimental                = "Experimental";
	public static final String           strParseFileWithMissingGCHLines = "ParseFileWithMissingGCHLines";
	public static final String           strEnableSupportGraphs         = "EnableSupportGraphs";
	public static final String           strLiveMonitoringEnabled       = "LiveMonitoringEnabled";
	public static final String           strNameOfGCFileToOpen          = "NameOfGCFileToOpen";
	public static final String           strGraphsToInitiallyDisplay    = "GraphsToInitiallyDisplay";
	public static final String           strShowAllMemoryUseInHeapUseGraphs = "ShowAllMemoryUseInHeapUseGraphs";
	public static final String           strGraphsToConvertToPNG        = "GraphsToConvertToPNG";
	public static final String           strGraphToPNGWidthXHeight      = "GraphToPNGWidthXHeight";
	public static final String           strGraphToPNGTitlePrefix       = "GraphToPNGTitlePrefix";
	public static final String           strGraphElapsedTimeIntervalStart = "GraphElapsedTimeIntervalStart";
	public static final String           strGraphElapsedTimeIntervalEnd = "GraphElapsedTimeIntervalEnd";
	public static final String           strDisableEarlyElapsedTimeIntervalSanityCheck = "DisableEarlyElapsedTimeIntervalSanityCheck";
	public static final String           strGraphToPNGBaseFileName      = "GraphToPNGBaseFileName";
	public static final String           strGraphToPNGFileNamePrefix    = "GraphToPNGFileNamePrefix";
	public static final String           strElapsedTimeUnits            = "ElapsedTimeUnits";
	public static final String           strDumpTables                  = "DumpTables";
	public static final String           strDumpGraphTables             = "DumpGraphTables";
	public static final String           strSimExcept                   = "SimExcept";
	public static final String           strDoNotShowModalErrorDialogs  = "DoNotShowModalErrorDialogs";
	public static final String           strExitAfterParsingFile        = "ExitAfterParsingFile";
	public static final String           strDelayWhileWaitingForParserToExitMilliSec = "DelayWhileWaitingForParserToExitMilliSec";
	public static final String           strPromptUserBeforeClosingTab  = "PromptUserBeforeClosingTab";
	public static final String           strPromptUserBeforeReopeningFile = "PromptUserBeforeReopeningFile";
	public static final String           strUseDateTimeXAxis            = "UseDateTimeXAxis";
	public static final String           strUseDateTimeXAxisLabelOrientation = "UseDateTimeXAxisLabelOrientation";
	public static final String           strXAxisTimeZoneOffsetHrs      = "XAxisTimeZoneOffsetHrs";
	public static final String           strDateTimeMaxMSToAddForDuplicateSeriesTimes = "DateTimeMaxMSToAddForDuplicateSeriesTimes";
	public static final String           strPrintDateTimeMessages       = "PrintDateTimeMessages";
	public static final String           strWarn                        = "Warn";
	public static final String           strCritical                    = "Critical";
	public static final String           strAfterCollectionHeapUsePercentTooHighThreshold = "AfterCollectionHeapUsePercentTooHighThreshold";
	public static final String           strPeakHeapUsePercentTooHighThreshold = "PeakHeapUsePercentTooHighThreshold";
	public static final String           strPeakCodeCacheUsePercentTooHighThreshold = "PeakCodeCacheUsePercentTooHighThreshold";
	public static final String           strGCPercentTooHighThreshold   = "GCPercentTooHighThreshold";
	public static final String           strSPSPauseTimeTooHighThreshold = "PauseTimeTooHighThreshold";
	public static final String           strPercentPauseMemoryUseThreshold = "PercentPauseMemoryUseThreshold";
	public static final String           strPercentContingencyMemoryUseThreshold = "PercentContingencyMemoryUseThreshold";

	/**
	 * X-axis time units. Each constant overrides toString with its short name, which is the text
	 * stored in the settings file and matched by getElapsedTimeUnits. menuLabel holds the longer
	 * display text, which getElapsedTimeUnitsFromLabelString matches.
	 */
	public enum ElapsedTimeUnits {
		/**
		 * The conversion factor is how many of this unit fit in one minute: 60000 ms, 60 sec, 1
		 * min and 1/60 hour.
		 */
		ms("Milliseconds", 60000.0f) {
			public String toString() {
				return "ms";
			}
		},
		sec("Seconds", 60.0f) {
			public String toString() {
				return "sec";
			}
		},
		min("Minutes", 1.0f) {
			public String toString() {
				return "min";
			}
		},
		hour("Hours", 1.0f/60.0f) {
			public String toString() {
				return "hour";
			}
		},
		/**
		 * Uses the same factor as ms, and getElapsedTimeUnitsRoundingPlaces also gives it the same
		 * zero places as ms.
		 */
		date("Date & Time", 60000.0f) {
			public String toString() {
				return "date";
			}
		};
		private final String _menuLabel;
		private final float  _conversionFactor;
		
		ElapsedTimeUnits(String menuLabel, float conversionFactor) {
			_menuLabel        = menuLabel;
			_conversionFactor = conversionFactor;
		}
		
		public String menuLabel() {
			return _menuLabel;
		}
		public float conversionFactor() {
			return _conversionFactor;
		}
		
		/**
		 * Static forms that delegate to the instance accessors; a null argument throws
		 * NullPointerException.
		 */
		public static String menuLabel(ElapsedTimeUnits elapsedTimeUnits) {
			return elapsedTimeUnits.menuLabel();
		}
		public static float conversionFactor(ElapsedTimeUnits elapsedTimeUnits) {
			return elapsedTimeUnits.conversionFactor();
		}

		/**
		 * Matches the short toString names exactly and case-sensitively. Any other text falls
		 * through to min, including "min" itself, "SEC" and " sec" with a leading space. A null
		 * argument throws NullPointerException because equals is called on it.
		 */
		public static ElapsedTimeUnits getElapsedTimeUnits(String elapsedTimeUnits) {
			if (elapsedTimeUnits.equals(sec.toString())) {
				return sec;
			} else if (elapsedTimeUnits.equals(ms.toString())) {
				return ms;
			} else if (elapsedTimeUnits.equals(hour.toString())) {
				return hour;
			} else if (elapsedTimeUnits.equals(date.toString())) {
				return date;
			}
			return min;
		}

		/**
		 * Same lookup keyed by display label, so "Hours" gives hour. Unmatched labels, including
		 * "Minutes", give min.
		 */
		public static ElapsedTimeUnits getElapsedTimeUnitsFromLabelString(String labelString) {
			if (labelString.equals(sec.menuLabel())) {
				return sec;
			} else if (labelString.equals(ms.menuLabel())) {
				return ms;
			} else if (labelString.equals(hour.menuLabel())) {
				return hour;
			} else if (labelString.equals(date.menuLabel())) {
				return date;
			}
			return min;
		}
	}

	/**
	 * Registers this object as the shared instance before setting any field. Building a second
	 * configuration makes it the shared one in place of the first.
	 */
	public GCViewerConfiguration() {
		_gcViewerConfiguration = this;
		this._verbose                             = false;
		this._writeWarningsAndErrorsToStdErr      = false;
		this._ignoreParsingErrors                 = false;
		this._gpgcHeuristics                      = false;
		this._experimental                        = false;
		this._parseFileWithMissingGCHLines        = false;
		this._enableSupportGraphs                 = false;
		this._liveMonitoringEnabled               = false;
		this._nameOfGCFileToOpen                  = null;
		this._graphsToInitiallyDisplay            = null;
		this._graphsToInitiallyDisplaySetByUser   = false;
		this._showAllMemoryUseInHeapUseGraphs     = false;
		this._graphsToConvertToPNG                = null;
		this._graphsToConvertToPNGAreAllGraphs    = false;
		// A fresh two-element array with the default PNG size of 3000 by 1000.
		this._graphToPNGWidthXHeightArray         = new Integer[2];
		this._graphToPNGWidthXHeightArray[0]      = 3000;
		this._graphToPNGWidthXHeightArray[1]      = 1000;
		this._graphToPNGTitlePrefix               = null;
		this._graphElapsedTimeIntervalStartSeconds = null;
		this._graphElapsedTimeIntervalEndSeconds   = null;
		this._disableEarlyElapsedTimeIntervalSanityCheck = false;
		// Empty strings rather than null, so the PNG name parts can be joined without a null
		// check.
		this._graphToPNGBaseFileName              = "";
		this._graphToPNGFileNamePrefix            = "";
		// Minutes is both the starting unit and the starting previous unit, until a setter or
		// setUsersPreviouslySelectedXAxisTimeUnits changes them.
		this._elapsedTimeUnits                    = ElapsedTimeUnits.min;
		this._previousElapsedTimeUnits            = ElapsedTimeUnits.min;
		this._dumpTables                          = false;
		this._dumpAnalyse                         = false;
		this._dumpGraphTables                     = false;
		this._simExcept                           = 0;
		this._doNotShowModalErrorDialogs          = false;
		this._exitAfterParsingFile                = false;
		this._delayWhileWaitingForParserToExitMilliSec    = 10;
		this._promptUserBeforeClosingTab          = false;
		this._promptUserBeforeReopeningFile       = false;
		this._useDateTimeXAxisLabelOrientationHorizontal = false;
		this._xAxisTimeZoneOffsetHrs              = 0;
		this._xAxisTimeZoneOffsetHrsSetOnCommandLine = false;
		this._xAxisTimeZoneOffsetMillis           = 0;
		this._dateTimeMaxMSToAddForDuplicateSeriesTimes = 5;
		this._printDateTimeMessages               = false;
		// Each threshold is a warn and critical pair. The defaults keep warn at or below critical,
		// but the setters further down accept any float without checking the pair.
		this._afterCollectionHeapUsePercentTooHighThresholdWarn     = 80.0f;
		this._afterCollectionHeapUsePercentTooHighThresholdCritical = 90.0f;
		this._peakHeapUsePercentTooHighThresholdWarn     = 98.0f;
		this._peakHeapUsePercentTooHighThresholdCritical = 100.0f;
		this._peakCodeCacheUsePercentTooHighThresholdWarn     = 80.0f;
		this._peakCodeCacheUsePercentTooHighThresholdCritical = 95.0f;
		this._gcPercentTooHighThresholdWarn     = 30.0f;
		this._gcPercentTooHighThresholdCritical = 90.0f;
		this._spsPauseTimeTooHighThresholdWarn     = 5.0f;
		this._spsPauseTimeTooHighThresholdCritical = 10.0f;
		this._percentPauseMemoryUseThresholdWarn      = 20.0f;
		this._percentPauseMemoryUseThresholdCritical  = 40.0f;
		this._percentContingencyMemoryUseThresholdWarn     = 0.0000000000000001f;
		this._percentContingencyMemoryUseThresholdCritical = 20.0f;
	}
	
	/**
	 * Returns the most recently constructed configuration, or null if none has been built yet.
	 */
	public static GCViewerConfiguration getInstance() {
		return _gcViewerConfiguration;
	}

	public boolean verbose() {
		return _verbose;
	}
	public boolean writeWarningsAndErrorsToStdErr() {
		return _writeWarningsAndErrorsToStdErr;
	}
	public boolean ignoreParsingErrors() {
		return _ignoreParsingErrors;
	}
	public boolean gpgcHeuristics() {
		return _gpgcHeuristics;
	}
	public boolean experimental() {
		return _experimental;
	}
	public boolean parseFileWithMissingGCHLines() {
		return _parseFileWithMissingGCHLines;
	}
	public boolean enableSupportGraphs() {
		return _enableSupportGraphs;
	}
	public boolean isLiveMonitoringEnabled() {
		return _liveMonitoringEnabled;
	}
	public String nameOfGCFileToOpen() {
		return _nameOfGCFileToOpen;
	}
	/**
	 * True whenever either the all-graphs sentinel array is present;
	 * setGraphsToInitiallyDisplaySetToAll(false) clears it.
	 */
	public boolean graphsToInitiallyDisplayPassedAsOption() {
		return _graphsToInitiallyDisplay != null; 
	}
	/**
	 * True only when the array exists and its first slot holds the -1 sentinel, as stored by
	 * setGraphsToInitiallyDisplaySetToAll(true).
	 */
	public boolean graphsToInitiallyDisplaySetToAll() {
		return _graphsToInitiallyDisplay != null && _graphsToInitiallyDisplay[0] == _displayAllGraphs; 
	}
	public boolean graphsToInitiallyDisplaySetByUser() {
		return _graphsToInitiallyDisplaySetByUser; 
	}
	public boolean graphTitleIsOneToInitiallyOpen(String graphTitleStr) {
		if (!_graphsToInitiallyDisplaySetByUser) {
			return false;
		}
		return _graphsToInitiallyDisplaySetByUser;
	}
	public boolean doOnlyGraphsToConvertToPNG() {
		// True when setGraphsToConvertToPNG accepted either a numeric list or the keyword all.
		return _graphsToConvertToPNG != null || _graphsToConvertToPNGAreAllGraphs;
	}
	public Integer[] graphsToConvertToPNG() {
		return _graphsToConvertToPNG;
	}
	public boolean graphsToConvertToPNGAreAllGraphs() {
		return _graphsToConvertToPNGAreAllGraphs;
	}
	/**
	 * Returns the stored array itself. A later successful setGraphToPNGWidthXHeight installs a new
	 * array, so an array returned earlier keeps the old size.
	 */
	public Integer[] graphToPNGWidthXHeight() {
		return _graphToPNGWidthXHeightArray;
	}
	public String graphToPNGTitlePrefix() {
		return _graphToPNGTitlePrefix;
	}
	public Double graphElapsedTimeIntervalStartSeconds() {
		return _graphElapsedTimeIntervalStartSeconds;
	}
	public Double graphElapsedTimeIntervalEndSeconds() {
		return _graphElapsedTimeIntervalEndSeconds;
	}
	public boolean disableEarlyElapsedTimeIntervalSanityCheck() {
		return _disableEarlyElapsedTimeIntervalSanityCheck;
	}
	public String graphToPNGBaseFileName() {
		return _graphToPNGBaseFileName;
	}
	public String graphToPNGFileNamePrefix() {
		return _graphToPNGFileNamePrefix;
	}
	public boolean showAllMemoryUseInHeapUseGraphs() {
		return _showAllMemoryUseInHeapUseGraphs;
	}
	/**
	 * Maps the current unit to rounding places: ms 0, sec 3, min 5, hour 7, date 0. All five
	 * constants have a case, so the starting 0 is returned only by the ms and date branches.
	 */
	public int getElapsedTimeUnitsRoundingPlaces() {
	     ElapsedTimeUnits timeUnits = getElapsedTimeUnits();
	     int roundingPlaces = 0;
	     
	     switch (timeUnits) {
	          case ms    : {
	        	  roundingPlaces = 0;
	              break;
	          }
	          case sec   : {
	        	  roundingPlaces = 3;
	              break;
	          }
	          case min   : {
	        	  roundingPlaces = 5;
	              break;
	          }
	          case hour  : {
	        	  roundingPlaces = 7;
	              break;
	          }
	          case date  : {
	        	  roundingPlaces = 0;
	              break;
	          }
	     }
	     return roundingPlaces;
	}
	public ElapsedTimeUnits getElapsedTimeUnits() {
		return _elapsedTimeUnits;
	}
	public ElapsedTimeUnits getPreviousElapsedTimeUnits() {
		return _previousElapsedTimeUnits;
	}
	public boolean dumpTables() {
		return _dumpTables;
	}
	public boolean dumpAnalyse() {
		return _dumpAnalyse;
	}
	public boolean dumpGraphTables() {
		return _dumpGraphTables;
	}
	public int simulateException() {
		return _simExcept;
	}
	public boolean doNotShowModalErrorDialogs() {
		return _doNotShowModalErrorDialogs;
	}
	public boolean exitAfterParsingFile() {
		return _exitAfterParsingFile;
	}
	public int delayWhileWaitingForParserToExitMilliSec() {
		return _delayWhileWaitingForParserToExitMilliSec;
	}
	public boolean promptUserBeforeClosingTab() {
		return _promptUserBeforeClosingTab;
	}
	public boolean promptUserBeforeReopeningFile() {
		return _promptUserBeforeReopeningFile;
	}
	/**
	 * Derived, not stored: the date-time axis is on exactly when the current unit is date.
	 */
	public boolean useDateTimeXAxis() {
		return _elapsedTimeUnits == ElapsedTimeUnits.date;
	}
	public boolean useDateTimeXAxisLabelOrientationHorizontal() {
		return _useDateTimeXAxisLabelOrientationHorizontal;
	}
	public float xAxisTimeZoneOffsetHrs() {
		return _xAxisTimeZoneOffsetHrs;
	}
	public boolean xAxisTimeZoneOffsetHrsSetOnCommandLine() {
		return _xAxisTimeZoneOffsetHrsSetOnCommandLine;
	}
	/**
	 * Returns the value computed by setXAxisTimeZoneOffsetHrs; it is 0 until that setter runs.
	 */
	public long xAxisTimeZoneOffsetMillis() {
		return _xAxisTimeZoneOffsetMillis;
	}
	public int dateTimeMaxMSToAddForDuplicateSeriesTimes() {
		return _dateTimeMaxMSToAddForDuplicateSeriesTimes;
	}
	public boolean printDateTimeMessages() {
		return _printDateTimeMessages;
	}
	public float afterCollectionHeapUsePercentTooHighThresholdWarn() {
		return _afterCollectionHeapUsePercentTooHighThresholdWarn;
	}
	public float afterCollectionHeapUsePercentTooHighThresholdCritical() {
		return _afterCollectionHeapUsePercentTooHighThresholdCritical;
	}
	public float peakHeapUsePercentTooHighThresholdWarn() {
		return _peakHeapUsePercentTooHighThresholdWarn;
	}
	public float peakHeapUsePercentTooHighThresholdCritical() {
		return _peakHeapUsePercentTooHighThresholdCritical;
	}
	public float peakCodeCacheUsePercentTooHighThresholdWarn() {
		return _peakCodeCacheUsePercentTooHighThresholdWarn;
	}
	public float peakCodeCacheUsePercentTooHighThresholdCritical() {
		return _peakCodeCacheUsePercentTooHighThresholdCritical;
	}
	public float gcPercentTooHighThresholdWarn() {
		return _gcPercentTooHighThresholdWarn;
	}
	public float gcPercentTooHighThresholdCritical() {
		return _gcPercentTooHighThresholdCritical;
	}
	public float spsPauseTimeTooHighThresholdWarn() {
		return _spsPauseTimeTooHighThresholdWarn;
	}
	public float spsPauseTimeTooHighThresholdCritical() {
		return _spsPauseTimeTooHighThresholdCritical;
	}
	public float percentPauseMemoryUseThresholdWarn() {
		return _percentPauseMemoryUseThresholdWarn;
	}
	public float percentPauseMemoryUseThresholdCritical() {
		return _percentPauseMemoryUseThresholdCritical;
	}
	public float percentContingencyMemoryUseThresholdWarn() {
		return _percentContingencyMemoryUseThresholdWarn;
	}
	public float percentContingencyMemoryUseThresholdCritical() {
		return _percentContingencyMemoryUseThresholdCritical;
	}

	/**
	 * Logging is initialised before the flag is stored, and only when verbose is turned on.
	 * Turning it off does not call Application.
	 */
	public void setVerbose(boolean valueIn) {
		if (valueIn) {
			Application.initializeLogging();
        }
		this._verbose = valueIn;
	}
	public void setWriteWarningsAndErrorsToStdErr(boolean valueIn) {
		this._writeWarningsAndErrorsToStdErr = valueIn;
	}
	public void setIgnoreParsingErrors(boolean valueIn) {
		this._ignoreParsingErrors = valueIn;
	}
	public void setGPGCHeuristics(boolean valueIn) {
		this._gpgcHeuristics = valueIn;
	}
	public void setExperimental(boolean valueIn) {
		this._experimental = valueIn;
	}
	public void setParseFileWithMissingGCHLines(boolean valueIn) {
		this._parseFileWithMissingGCHLines = valueIn;
	}
	public void setEnableSupportGraphs(boolean valueIn) {
		this._enableSupportGraphs = valueIn;
	}
	public void setLiveMonitoringEnabled(boolean valueIn) {
		this._liveMonitoringEnabled = valueIn;
	}
	public void setNameOfGCFileToOpen(String valueIn) {
		this._nameOfGCFileToOpen = valueIn;
	}
	public void setGraphsToInitiallyDisplayPassedAsOption(String valueIn) {
		this._graphsToInitiallyDisplay = null;
	}
	/**
	 * true replaces any array with a one-element array holding the sentinel and clears the
	 * set-by-user flag. false drops the array, so graphsToInitiallyDisplayPassedAsOption becomes
	 * false, and leaves the set-by-user flag as it was.
	 */
	public void setGraphsToInitiallyDisplaySetToAll(boolean setToAllIfTrue) {
		if (setToAllIfTrue) {
			this._graphsToInitiallyDisplaySetByUser = false;
			this._graphsToInitiallyDisplay = new Integer[1];
			this._graphsToInitiallyDisplay[0] = _displayAllGraphs;
		} else {
			this._graphsToInitiallyDisplay = null;
		}
	}
	/**
	 * Accepts either the exact keyword all or a comma-separated list of integers. Null or empty
	 * input returns false and changes nothing. For example, "1,3,5" gives [1, 3, 5] and clears the
	 * all flag, while "all" sets the flag and nulls the list.
	 */
	public boolean setGraphsToConvertToPNG(String valueIn) {
		if (valueIn == null || valueIn.length() < 1) {
			return false;
		}
		if (valueIn.equals("all")) {
			_graphsToConvertToPNGAreAllGraphs = true;
			_graphsToConvertToPNG = null;
			return true;
		} else {
			_graphsToConvertToPNGAreAllGraphs = false;
			// Only the whole string is trimmed. Integer.parseInt does not skip spaces, so "1, 3"
			// fails on its second entry.
			String[] valueArr = valueIn.trim().split(",");
			int numberOfValues = valueArr.length;
			_graphsToConvertToPNG = new Integer[numberOfValues];
			int idx = 0;
			try {
				for (idx = 0; idx < numberOfValues; idx++) {
					_graphsToConvertToPNG[idx] = Integer.parseInt(valueArr[idx]);
				}
			} catch (Exception except) {
				System.err.println("gcLogAnalyser: Invalid parameter " + idx + " in graphsToConvertToPNG option: " + valueArr[idx]);
				System.err.println("gcLogAnalyser: Value must be an integer");
				return false;
			}
		}
		return true;
	}
	/**
	 * Parses text of the form widthxheight, such as "3000x1000". The checks run in stages: at
	 * least five characters containing x, at least two parts after splitting, two parsable
	 * integers, and both numbers at least 100. Any failure prints guidance to standard error and
	 * returns false, leaving the previous size untouched.
	 */
	public boolean setGraphToPNGWidthXHeight(String valueIn) {
		if (valueIn == null || valueIn.length() < 5 || !valueIn.contains("x")) {
			System.err.println("gcLogAnalyser: Invalid value supplied as value for the graphToPNGWidthXHeight option");
			System.err.println("gcLogAnalyser: Value must have the syntax {integer}x{integer}. Instead, value is:" + valueIn);
			System.err.println("gcLogAnalyser: Example: 3000x1000");
			return false;
		}
		// split drops trailing empty parts, so "3000x" yields one part and fails the next test.
		// Extra parts, as in "3000x1000x5", are ignored.
		String[] values = valueIn.split("x");
		if (values.length < 2) {
			System.err.println("gcLogAnalyser: Invalid value supplied as value for the graphToPNGWidthXHeight option");
			System.err.println("gcLogAnalyser: Value must have the syntax {integer}x{integer}. Instead, value is:" + valueIn);
			System.err.println("gcLogAnalyser: Example: 3000x1000");
			return false;
		}
		Integer width;
		Integer height;
		try {
			// Each part is trimmed before parsing, so "3000 x 1000" is accepted.
			width = Integer.parseInt(values[0].trim());
		} catch (Exception except) {
			System.err.println("gcLogAnalyser: Invalid value supplied for width in graphToPNGWidthXHeight option: " + values[0]);
			System.err.println("gcLogAnalyser: Value must be an integer");
			return false;
		}
		try {
			height = Integer.parseInt(values[1].trim());
		} catch (Exception except) {
			System.err.println("gcLogAnalyser: Invalid value supplied for height in graphToPNGWidthXHeight option: " + values[1]);
			System.err.println("gcLogAnalyser: Value must be an integer");
			return false;
		}
		// The limit is inclusive: 100x100 passes, and 99x1000 fails on its width.
		if (width < 100 || height < 100) {
			System.err.println("gcLogAnalyser: Invalid value supplied for graphToPNGWidthXHeight option: width: " + width + " height: " + height);
			System.err.println("gcLogAnalyser: Both values must integer values greater than 100");
			return false;
		}
		// A new array is assigned only after both numbers pass every check.
		_graphToPNGWidthXHeightArray = new Integer[2];
		_graphToPNGWidthXHeightArray[0] = width;
		_graphToPNGWidthXHeightArray[1] = height;
		return true;
	}
	/**
	 * Rejects only null and the empty string; any other text, whitespace included, is stored
	 * unchanged.
	 */
	public boolean setGraphToPNGTitlePrefix(String valueIn) {
		if (valueIn == null || valueIn.length() < 1) {
			System.err.println("gcLogAnalyser: Invalid value supplied as value for the -graphToPNGTitlePrefix option");
			System.err.println("gcLogAnalyser: Incorrect value supplied is null or empty string");
			return false;
		}
		_graphToPNGTitlePrefix = valueIn;
		return true;
	}
	/**
	 * Converts the text to seconds through HoursMinutesSeconds and treats a null result as
	 * unparsable. If early checks are enabled and an end is already stored, the start must be
	 * strictly below it, so with an end of 600 a start of 600 is rejected. On success the start is
	 * stored and echoed to standard output.
	 */
	public boolean setGraphElapsedTimeIntervalStart(String valueIn) {
		Double seconds = HoursMinutesSeconds.convertToSeconds(valueIn);
		if (seconds == null) {
			System.err.println("gcLogAnalyser: Invalid value supplied as value for the graphElapsedTimeIntervalStartSeconds option");
			System.err.println("gcLogAnalyser: Incorrect value supplied is: " + valueIn);
			return false;
		}
		if (!_disableEarlyElapsedTimeIntervalSanityCheck) {
			if (_graphElapsedTimeIntervalEndSeconds != null) {
				if (seconds >= _graphElapsedTimeIntervalEndSeconds) {
					System.err.println("gcLogAnalyser: Invalid value supplied as value for the graphElapsedTimeIntervalStartSeconds option");
					System.err.println("gcLogAnalyser: Value supplied is: " + valueIn);
					System.err.println("gcLogAnalyser: Converted to seconds, start is: " + seconds + " and is greater than or equal to end time: " + _graphElapsedTimeIntervalEndSeconds);
					return false;
				}
			}
		}
		_graphElapsedTimeIntervalStartSeconds = seconds;
		System.out.println("gcLogAnalyser: User-specified interval start time is: " + seconds + " seconds");
		return true;
	}
	/**
	 * Mirror of the start setter. With a stored start of 60 seconds, an end of 60 is rejected and
	 * 61 is accepted; with no start stored, any parsable end is kept.
	 */
	public boolean setGraphElapsedTimeIntervalEnd(String valueIn) {
		Double seconds = HoursMinutesSeconds.convertToSeconds(valueIn);
		if (seconds == null) {
			System.err.println("gcLogAnalyser: Invalid value supplied as value for the graphElapsedTimeIntervalEndSeconds option");
			System.err.println("gcLogAnalyser: Incorrect value supplied is: " + valueIn);
			return false;
		}
		if (!_disableEarlyElapsedTimeIntervalSanityCheck) {
			if (_graphElapsedTimeIntervalStartSeconds != null) {
				if (seconds <= _graphElapsedTimeIntervalStartSeconds) {
					System.err.println("gcLogAnalyser: Invalid value supplied as value for the graphElapsedTimeIntervalEndSeconds option");
					System.err.println("gcLogAnalyser: Value supplied is: " + valueIn);
					System.err.println("gcLogAnalyser: Converted to seconds, end is: " + seconds + " and is less than or equal to the start: " + _graphElapsedTimeIntervalStartSeconds);
					return false;
				}
			}
		}
		_graphElapsedTimeIntervalEndSeconds = seconds;
		System.out.println("gcLogAnalyser: User-specified interval end time is: " + seconds + " seconds");
		return true;
	}
	/**
	 * Must be called before the start and end setters to skip their cross-checks, since those
	 * checks run as each value is set. It also turns off the combined check below. Always returns
	 * true.
	 */
	public boolean setDisableEarlyElapsedTimeIntervalSanityCheck(boolean valueIn) {
		_disableEarlyElapsedTimeIntervalSanityCheck = valueIn;
		return true;
	}
	/**
	 * Compares the two stored bounds together, whatever order they were set in. Returns true when
	 * the check is disabled, when either bound is null, or when start is below end. Otherwise it
	 * prints both values and returns false.
	 */
	public boolean isGraphElapsedTimeIntervalStartLessThanGraphElapsedTimeIntervalEnd() {
		if (!_disableEarlyElapsedTimeIntervalSanityCheck) {
			if (_graphElapsedTimeIntervalStartSeconds != null
			  && _graphElapsedTimeIntervalEndSeconds != null) {
				if (_graphElapsedTimeIntervalStartSeconds >= _graphElapsedTimeIntervalEndSeconds) {
					System.err.println("gcLogAnalyser: Invalid values supplied for the -graphElapsedTimeIntervalStartSeconds and -graphElapsedTimeIntervalEndSeconds");
					System.err.println("gcLogAnalyser: options. Value supplied (in seconds) for  -graphElapsedTimeIntervalStartSeconds: " + _graphElapsedTimeIntervalStartSeconds );
					System.err.println("gcLogAnalyser: is greater or equal to value supplied for   -graphElapsedTimeIntervalEndSeconds: " + _graphElapsedTimeIntervalEndSeconds);
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Only null is rejected; an empty string is accepted and stored, matching the constructor
	 * default.
	 */
	public boolean setGraphToPNGBaseFileName(String valueIn) {
		if (valueIn == null) {
			System.err.println("gcLogAnalyser: Invalid null value supplied as value for the graphToPNGBaseFileName option");
			System.err.println("gcLogAnalyser: Value must be non-null");
			return false;
		}
		_graphToPNGBaseFileName = valueIn;
		return true;
	}
	/**
	 * Same rule as the base file name: null is refused, and any string, empty included, is kept.
	 */
	public boolean setGraphToPNGFileNamePrefix(String valueIn) {
		if (valueIn == null) {
			System.err.println("gcLogAnalyser: Invalid null value supplied as value for the graphToPNGFileNamePrefix option");
			System.err.println("gcLogAnalyser: Value must be non-null");
			return false;
		}
		_graphToPNGFileNamePrefix = valueIn;
		return true;
	}
	public void setShowAllMemoryUseInHeapUseGraphs(boolean showAllMemoryUseInHeapUseGraphs) {
		this._showAllMemoryUseInHeapUseGraphs = showAllMemoryUseInHeapUseGraphs;
	}
	/**
	 * Writes the unit to the home-directory file only when setElapsedTimeUnits reports a change.
	 * Choosing the current unit again neither rewrites the file nor alters the previous unit.
	 */
	public boolean setElapsedTimeUnitsPersistently(ElapsedTimeUnits valueIn) {
		if (setElapsedTimeUnits(valueIn)) {
			saveUserModifiedXAxisTimeUnits();
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Returns false and changes nothing if the unit is already current; otherwise it moves the
	 * current unit into the previous slot. For example, with current min, calling with sec leaves
	 * previous min and current sec, and returns true.
	 */
	public boolean setElapsedTimeUnits(ElapsedTimeUnits valueIn) {
		if (_elapsedTimeUnits.equals(valueIn)) {
			return false;
		}
		_previousElapsedTimeUnits = _elapsedTimeUnits;
		_elapsedTimeUnits = valueIn;
		return true;
	}
	/**
	 * Unlike the enum overload, this always shifts current into previous, even when the text maps
	 * to the unit already in force. Unknown text maps to min.
	 */
	public void setElapsedTimeUnits(String valueIn) {
		_previousElapsedTimeUnits = _elapsedTimeUnits;
		_elapsedTimeUnits = ElapsedTimeUnits.getElapsedTimeUnits(valueIn);
	}
	public void setDumpTables(boolean valueIn) {
		_dumpTables = valueIn;
	}
	public void setDumpAnalyse(boolean valueIn) {
		_dumpAnalyse = valueIn;
	}
	public void setDumpGraphTables(boolean valueIn) {
		_dumpGraphTables = valueIn;
	}
	public void setSimulateException(int valueIn) {
		_simExcept = valueIn;
	}
	public void setDoNotShowModalErrorDialogs(boolean valueIn) {
		_doNotShowModalErrorDialogs = valueIn;
	}
	public void setExitAfterParsingFile(boolean valueIn) {
		_exitAfterParsingFile = valueIn;
	}
	public void setDelayWhileWaitingForParserToExitMilliSec(int valueIn) {
		_delayWhileWaitingForParserToExitMilliSec = valueIn;
	}
	public void setPromptUserBeforeClosingTab(boolean valueIn) {
		_promptUserBeforeClosingTab = valueIn;
	}
	public void setPromptUserBeforeReopeningFile(boolean valueIn) {
		_promptUserBeforeReopeningFile = valueIn;
	}
	/**
	 * true always switches to date and records the old unit, even if that was already date. false
	 * acts only when the axis is on date, and it falls back to min rather than to the previous
	 * unit.
	 */
	public void setUseDateTimeXAxis(boolean valueIn) {
		if (valueIn) {
			_previousElapsedTimeUnits = _elapsedTimeUnits;
			_elapsedTimeUnits = ElapsedTimeUnits.date;
		} else if (_elapsedTimeUnits == ElapsedTimeUnits.date) {
			_previousElapsedTimeUnits = _elapsedTimeUnits;
			_elapsedTimeUnits = ElapsedTimeUnits.min;
		}
	}
	public void setUseDateTimeXAxisLabelOrientationHorizontal(boolean valueIn) {
		_useDateTimeXAxisLabelOrientationHorizontal = valueIn;
	}
	/**
	 * Accepts offsets from -30 to +30 hours, with a small tolerance so that 30.0 itself passes.
	 * Anything outside prints to standard error and ends the whole process with status 1, so
	 * nothing after this point runs for such a value.
	 */
	public void setXAxisTimeZoneOffsetHrs(float valueIn) {
		if ((valueIn > 30.001f)
		  || (valueIn < -30.001f)) {
			System.err.println("gcLogAnalyser: Invalid value for commandline option: setXAxisTimeZoneOffsetHrs value is: " + valueIn);
			System.err.println("gcLogAnalyser: Invalid value for commandline option: setXAxisTimeZoneOffsetHrs values are <= 30.0 and >= -30.0");
			System.exit(1);
		}
		_xAxisTimeZoneOffsetHrs = valueIn;
		// Marks that the offset came through this setter; the constructor leaves it false.
		_xAxisTimeZoneOffsetHrsSetOnCommandLine = true;
		// Hours times 3600 times 1000, with 0.5 added before the cast truncates; for example, 2.0
		// hours gives 7,200,000 milliseconds.
		_xAxisTimeZoneOffsetMillis = (long)((valueIn * ((float)60) * ((float)60) * 1000.0f) + 0.5f);
	}
	public void setDateTimeMaxMSToAddForDuplicateSeriesTimes(int valueIn) {
		_dateTimeMaxMSToAddForDuplicateSeriesTimes = valueIn;
	}
	public void setPrintDateTimeMessages(boolean valueIn) {
		_printDateTimeMessages = valueIn;
	}
	/**
	 * The threshold setters from here on store the value as given, with no range check and no
	 * comparison with the paired threshold.
	 */
	public void setAfterCollectionHeapUsePercentTooHighThresholdWarn(float valueIn) {
		_afterCollectionHeapUsePercentTooHighThresholdWarn = valueIn;
	}
	public void setAfterCollectionHeapUsePercentTooHighThresholdCritical(float valueIn) {
		_afterCollectionHeapUsePercentTooHighThresholdCritical = valueIn;
	}
	public void setPeakHeapUsePercentTooHighThresholdWarn(float valueIn) {
		_peakHeapUsePercentTooHighThresholdWarn = valueIn;
	}
	public void setPeakHeapUsePercentTooHighThresholdCritical(float valueIn) {
		_peakHeapUsePercentTooHighThresholdCritical = valueIn;
	}
	public void setPeakCodeCacheUsePercentTooHighThresholdWarn(float valueIn) {
		_peakCodeCacheUsePercentTooHighThresholdWarn = valueIn;
	}
	public void setPeakCodeCacheUsePercentTooHighThresholdCritical(float valueIn) {
		_peakCodeCacheUsePercentTooHighThresholdCritical = valueIn;
	}
	public void setGCPercentTooHighThresholdWarn(float valueIn) {
		_gcPercentTooHighThresholdWarn = valueIn;
	}
	public void setGCPercentTooHighThresholdCritical(float valueIn) {
		_gcPercentTooHighThresholdCritical = valueIn;
	}
	public void setSPSPauseTimeTooHighThresholdWarn(float valueIn) {
		_spsPauseTimeTooHighThresholdWarn = valueIn;
	}
	public void setSPSPauseTimeTooHighThresholdCritical(float valueIn) {
		_spsPauseTimeTooHighThresholdCritical = valueIn;
	}
	public void setPercentPauseMemoryUseThresholdWarn(float valueIn) {
		_percentPauseMemoryUseThresholdWarn = valueIn;
	}
	public void setPercentPauseMemoryUseThresholdCritical(float valueIn) {
		_percentPauseMemoryUseThresholdCritical = valueIn;
	}
	public void setPercentContingencyMemoryUseThresholdWarn(float valueIn) {
		_percentContingencyMemoryUseThresholdWarn = valueIn;
	}
	public void setPercentContingencyMemoryUseThresholdCritical(float valueIn) {
		_percentContingencyMemoryUseThresholdCritical = valueIn;
	}

	/**
	 * Writes the toString form of the current unit, such as "hour", as the whole content of the
	 * dot file in the home directory, replacing any earlier content. Errors while opening or
	 * writing are swallowed, so a failed save leaves the unit set in memory but not stored.
	 */
	private void saveUserModifiedXAxisTimeUnits() {
		File saveFile = new File(_userHome + File.separator + _gcLogAnalyserElapsedTimeUnitsFile);
		try {
			String xAxisTimeUnits = getElapsedTimeUnits().toString();
			BufferedWriter bufWriter = new BufferedWriter(new FileWriter(saveFile));
			bufWriter.write(xAxisTimeUnits);
			bufWriter.close();
		} catch (Exception except) {
			// we ignore exceptions while saving
		}
	}

	/**
	 * Restores the unit from the dot file if it exists and is a regular file, reading only its
	 * first line. Text that matches no short name becomes min. For an empty file, readLine returns
	 * null, the lookup throws, and the exception is swallowed, leaving both units as they were. A
	 * successful read always moves the current unit into the previous slot.
	 */
	public void setUsersPreviouslySelectedXAxisTimeUnits() {
		File saveFile = new File(_userHome + File.separator + _gcLogAnalyserElapsedTimeUnitsFile);
		try {
			if (saveFile.exists() && saveFile.isFile()) {
				BufferedReader bufReader = new BufferedReader(new FileReader(saveFile));
				String lastSavedXAxisTimeUnits = bufReader.readLine();
				bufReader.close();
				setElapsedTimeUnits(lastSavedXAxisTimeUnits);
			}
		} catch (Exception except) {
			// we ignore exceptions while loading
		}
	}
}
