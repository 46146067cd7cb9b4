/*
 * Reads a Zing garbage collection log file line by line and turns it into database rows through
 * DBManager and summary figures through GCLogFileSummary. executejob reads each line, LineInFile
 * classifies it by the first known bracketed tag or by the word safepoint, and parseOneLine sends
 * it to the matching parse method. GCH and GCHH header lines fill the summary and set memory,
 * layout and collector settings that later GC, SPS and SYSINFO parsing reads, so they are expected
 * before the data lines. All line parsers fill one shared ParserDataObjects and keep per-file
 * state such as each line type's first field count and previous values used for deltas. Failures
 * collect in a message buffer that callers read after executejob returns 1.
 */
package com.mellador.zing.gcviewer.datalayer;

import com.mellador.zing.gcviewer.applicationlayer.Application;
import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import com.mellador.zing.gcviewer.dataobjectlayer.ParserDataObjects;
import com.mellador.zing.gcviewer.dataobjectlayer.SafepointFirstData;
import com.mellador.zing.gcviewer.util.StringToDouble;
import com.mellador.zing.gcviewer.util.StringToFloat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Parser {
	/**
	 * Its parent is set to the application logger in the constructor; entering, exiting and FINER
	 * messages are written only when the configuration's verbose flag is on.
	 */
	private static final Logger parserLogger = Logger.getLogger(
			Parser.class.getName());
	/**
	 * OBJCREAT kilobyte values are divided by this, so a field of 2048000 becomes 2000 MB.
	 */
	private static final float kiloBytesInAMegaByteFloat = 1024F;

	private DBConnect db = null;
	private ParserDataObjects pDObj = null;
	private DBManager DBmgr = null;
	/**
	 * Created in the constructor for the given file name; the header setters below push values
	 * into it, and callers read it through getGCLogFileSummary after parsing.
	 */
	private GCLogFileSummary _gcLogFileSummary = null;
	private String _gcLogFilename = "";  //Filename is set in the constructor

	//Number of [GCH and [GCHH header lines still to be parsed
	private int gcMaxHeaderLinesToParse = 8;
	/**
	 * Counts down as GCH lines are parsed and stops them being read once it reaches 0.
	 * doesGCLogFileContainGCHLines treats any gap from gcMaxHeaderLinesToParse as proof that a GCH
	 * line was seen, and parseGCLine refuses GC lines until then unless
	 * parseFileWithMissingGCHLines is configured.
	 */
	private int gcHeaderLinesToParse = gcMaxHeaderLinesToParse;
	private int gcMaxHeaderHeaderLinesToParse = 37;
	/**
	 * Same countdown for GCHH lines, starting at 37; once it hits 0, later GCHH lines only reset
	 * the GCH countdown and return.
	 */
	private int gcHeaderHeaderLinesToParse = gcMaxHeaderHeaderLinesToParse;
	/**
	 * Counts only interesting lines and drives the commit every 10,000 of them; it is not reset,
	 * so the count runs on across calls of executejob.
	 */
	private Long numberOfCurrentLinesOfInterest = 0L;  //Counted in executejob()
	/**
	 * Holds the number of lines read so far over all calls; a live-connection call of executejob
	 * first discards this many lines so that only new lines are parsed.
	 */
	private Long currentLineNumberInFile = 0L;  //Counted in executejob()
	/**
	 * Messages are joined with "; " by appendToErrorMsgBuffer, and ";" also marks breaks inside
	 * messages; the two formatting getters swap every ";" for a line separator or for <br>.
	 */
	private String errorMsgBuffer = "";  //Reset in executejob()

	/**
	 * Opened by executejob and closed by parserExit, so each return path of executejob closes the
	 * file.
	 */
	private BufferedReader br;

	/**
	 * Column 1 of each row is null until set_lineTypesInFile stores "1": row 0 is marked by GC
	 * lines, row 1 by SYSINFO lines and row 2 by SPS and plain text safepoint lines.
	 */
	private String lineTypesInFile[][] = {
			{"GC", null},
			{"sysinfo", null},
			{"Safepoint", null},
	};

	/**
	 * Also set by the LineInFile constructor when it sees an [SPS or [SPSH tag; once true, later
	 * lines are no longer tried as plain text safepoint lines.
	 */
	private boolean _gcFileHasSPSLines = false;
	private boolean _gcFileHasSYSINFOLines = false;
	private boolean _gcFileHasOBJCREATLines = false;
	private boolean _gcFileHasGPGCHLines = false;
	private boolean _gcFileHasPrintGCDetailsLinesUsedForSafepointTimes = false;

	//Number of fields found in the first SPS, SYSINFO and GC heap usage data so that
	//the later lines can be checked against the same log format.
	private int _firstSPSLineFieldCount = 0;
	private int _firstSYSINFOLineFieldCount = 0;
	/**
	 * Zero means no GC line has been parsed yet; the first heap usage section sets it and picks
	 * the layout, and every later section must have the same count.
	 */
	private int _firstGCLineHeapUsageMBFieldCount = 0;  //Heap usage field in the GC line
	/**
	 * Counts lines containing "safepoint time:", including ones that then fail; parseSafepointLine
	 * treats the first and second such line differently from later ones.
	 */
	private int _numberOfPrintGCDetailsLinesUsedForSafepointTimes = 0;
	/**
	 * Holds the first "safepoint time:" line's values until the second one arrives, when both rows
	 * are inserted together.
	 */
	private SafepointFirstData safepointFirstData = null;

	/**
	 * Field count of the first GC line when parseFileWithMissingGCHLines is configured; it picks
	 * the GC line layout in place of a GCH column header line.
	 */
	private int _parseFileWithMissingGCHLinesFieldCount = 0;
	private int _parseFileWithMissingGCHHLinesFieldCount = 0;
	/**
	 * Checked before each line in executejob; it is not cleared there, so once set every later
	 * call returns 1 at its first line until stopParser(false) is called.
	 */
	private boolean bStopParser = false;
	private boolean bParserActive = false;

	//First page/swap counters seen, later values are reported relative to these
	private long sysinfo_pageIn_initial = 0L;
	/**
	 * Baselines for the page and swap counters of SYSINFO lines. Zero also means not yet captured,
	 * so if a counter's first reading is 0 its baseline becomes the first nonzero reading:
	 * readings 0, 500, 800 report 0, 0, 300.
	 */
	private long sysinfo_pageOut_initial = 0L;
	private long sysinfo_swapPageIn_initial = 0L;
	private long sysinfo_swapPageOut_initial = 0L;

	/**
	 * Values stored in addons_gcTypeCode by parse_gctypeandcount and passed to setGCThreadCount;
	 * only lines whose type reads "old" in any case get the old code.
	 */
	public static final int gcTypeCodeNewGenerationCollection = 0;
	public static final int gcTypeCodeOldGenerationCollection = 1;
	private static final String _zeroFloatString = "0.0";
	private static final String _zeroIntegerString = "0";
	private static final String _dashString = "-";
	private static final String _emptyString = "";

	//Heuristic reason codes and their reason strings seen in GPGC-H lines
	private Map<Integer, String> heuristicReasonCodeReasonString = new TreeMap<>();

	//Tracks GC lines that belong to a heap dump so that they can be skipped
	//during normal processing.
	private class ProcessingGCLinesThatAreHeapDumpLines {
		/**
		 * Total collection count of the NTO heap dump line, and the total count up to which Old
		 * lines are skipped; with both at 0 any Old line with a positive total count takes the
		 * normal path.
		 */
		private int _idOfNTOHeapDumpLine = 0;
		private int _idOfOldHeapDumpLine = 0;
		private boolean _skipThisGCLine = false;

		ProcessingGCLinesThatAreHeapDumpLines() {}

		/**
		 * Marks the current NTO line itself as skipped and records the ids. With a ZST API value
		 * set the Old id is one higher: an NTO HD line at total count 40 gives Old id 41, so Old
		 * lines up to total count 41 are skipped; without it the Old id stays 40.
		 */
		void startSkippingHeapDumpLines(int valueIn) {
			_skipThisGCLine = true;
			_idOfNTOHeapDumpLine = valueIn;
			if (isZSTAPIValueSet()) {
				_idOfOldHeapDumpLine = _idOfNTOHeapDumpLine+1;
			} else {
				_idOfOldHeapDumpLine = _idOfNTOHeapDumpLine;
			}
		}

		void processThisNormalGCLine() {
			_skipThisGCLine = false;
		}

		void skipThisGCLine() {
			_skipThisGCLine = true;
		}

		boolean processingNormalGCLine() {return !_skipThisGCLine;}

		/**
		 * Called once the last heap dump Old line is reached, so later Old lines compare against 0
		 * and take the normal path.
		 */
		void resetIdsForHeapDumpLines() {
			_idOfNTOHeapDumpLine = 0;
			_idOfOldHeapDumpLine = 0;
		}

		int idOfNTOHeapDumpLine() {return _idOfNTOHeapDumpLine;}

		int idOfOldHeapDumpLine() {return _idOfOldHeapDumpLine;}
	}

	/**
	 * One tracker per parser; its skip flag is updated from each GC line's type and count and read
	 * by parseGCLine after all of that line's sections are parsed.
	 */
	private ProcessingGCLinesThatAreHeapDumpLines processingGCLinesThatAreHeapDumpLines =
			new ProcessingGCLinesThatAreHeapDumpLines();

	//Routines to allow setup/determination as to whether to check for and set the Zing
	//GC log file rotation sequence number. This is currently implemented for the
	//log files with [GCHH.

	private String _gcLogFileRotationSequenceNumber = "0";
	/**
	 * Integer form of the sequence number; parse_interintra takes a different path for 0 and
	 * nonzero values when timing stop-the-world collections.
	 */
	private int _gcLogFileRotationSequenceNumberInt = 0;
	/**
	 * Takes the value of a GCHH "sequence no." line. Once a nonzero number has been stored,
	 * further calls print an error and keep it; a stored 0 can still be replaced. A non-integer
	 * leaves both fields unchanged, and a negative number is parsed, then put back to 0.
	 */
	@SuppressWarnings("unused")
	private void setGCLogFileRotationSequenceNumber(String sequenceNo) {
		if (_gcLogFileRotationSequenceNumberInt != 0) {
			//If we've seen this before then let's not reset the value
			System.err.println("gcLogAnalyser: ERROR: Invalid GC log file rotation sequence number reset request: " + sequenceNo);
			System.err.println("gcLogAnalyser: ERROR Resolution: Sequence number left unchanged at: " + _gcLogFileRotationSequenceNumber);
			return;
		}
		try {
			// A value that is not an integer throws before either field is assigned, so both keep
			// their old values.
			_gcLogFileRotationSequenceNumberInt = Integer.parseInt(sequenceNo);
			_gcLogFileRotationSequenceNumber = sequenceNo;
		} catch (Exception except) {
			System.err.println("gcLogAnalyser: ERROR: Invalid GC log file rotation sequence number: " + sequenceNo +
					" (Expected integer value greater than or eqaul to 0");
			System.err.println("gcLogAnalyser: ERROR Resolution: Sequence number left unchanged at: " + _gcLogFileRotationSequenceNumber);
			return;
		}
		// A negative value such as -3 passes parseInt, so it is caught here and both forms go back
		// to 0.
		if (_gcLogFileRotationSequenceNumberInt < 0) {
			_gcLogFileRotationSequenceNumber = "0";
			_gcLogFileRotationSequenceNumberInt = 0;
			System.err.println("gcLogAnalyser: ERROR: Invalid GC log file rotation sequence number: " + sequenceNo +
					" (Expected integer value greater than or eqaul to 0");
			System.err.println("gcLogAnalyser: ERROR Resolution: Sequence number left unchanged at: " + _gcLogFileRotationSequenceNumber);
		}
	}
	public String getGCLogFileRotationSequenceNumber() {return _gcLogFileRotationSequenceNumber;}
	public int getGCLogFileRotationSequenceNumberInt() {return _gcLogFileRotationSequenceNumberInt;}

	//Data parsed from the Zing GC log's [GCHH lines
	private String _machineName = "";
	private void setMachineName(String machineName) {_machineName = machineName;}
	public String getMachineName() {return _machineName;}

	private int _sytemRAMMaxMBInt = 0;
	/**
	 * The string form is used as the system memory maximum of SYSINFO lines in the 184326 layout,
	 * so the "system ram max" header has to come before those lines.
	 */
	private String _sytemRAMMaxMBStr = "0";
	@SuppressWarnings("unused")
	private int getSystemRAMMaxMBInt() {return _sytemRAMMaxMBInt;}
	@SuppressWarnings("unused")
	private String getSystemRAMMaxMBStr() {return _sytemRAMMaxMBStr;}
	/**
	 * Null or empty input keeps the earlier values; a non-integer sets the int to 0 but leaves the
	 * string as it was.
	 */
	private void setSystemRAMMax(String inValue) {
		if ((inValue != null ) && (inValue.length() > 0)) {
			try {
				_sytemRAMMaxMBInt = Integer.parseInt(inValue);
				_sytemRAMMaxMBStr = inValue.trim();
			} catch (Exception except) {
				_sytemRAMMaxMBInt = 0;
			}
		}
		_gcLogFileSummary.setZingReservedXmxMBInt(_sytemRAMMaxMBInt);
	}

	private int _zingReservedXmxMBInt = 0;
	/**
	 * Set from the "process zing reserved (-xmx)" header line or, failing that, from field 0 of
	 * the heap usage section in the 163705 layout; 0 means unknown.
	 */
	private int getProcessZingReservedXmxMBInt() {return _zingReservedXmxMBInt;}
	/**
	 * Null or empty input keeps the earlier value and a non-integer gives 0; the result is pushed
	 * to the summary in each case.
	 */
	private void setProcessZingReservedXmx(String inValue) {
		if ((inValue != null ) && (inValue.length() > 0)) {
			try {
				_zingReservedXmxMBInt = Integer.parseInt(inValue);
			} catch (Exception except) {
				_zingReservedXmxMBInt = 0;
			}
		}
		_gcLogFileSummary.setZingReservedXmxMBInt(_zingReservedXmxMBInt);
	}

	private int _zingReservableMaxMBInt = 0;
	@SuppressWarnings("unused")
	private int getZingReservableMax() {return _zingReservableMaxMBInt;}
	private void setZingReservableMax(int inValue) {
		_zingReservableMaxMBInt = inValue;
	}
	private void setZingReservableMax(String inValue) {
		if ((inValue != null ) && (inValue.length() > 0)) {
			try {
				_zingReservableMaxMBInt = Integer.parseInt(inValue);
			} catch (Exception except) {
				_zingReservableMaxMBInt = 0;
			}
		}
	}

	/**
	 * Zero means no upper limit was given; the pause prevention and contingency estimates then
	 * fall back to the reservable max.
	 */
	private int _systemZingMemoryUpperLimitMBInt = 0;
	private int getSystemZingMemoryUpperLimit() {return _systemZingMemoryUpperLimitMBInt;}
	@SuppressWarnings("unused")
	private void setSystemZingMemoryUpperLimit(int inValue) {
		_systemZingMemoryUpperLimitMBInt = inValue;
	}
	private void setSystemZingMemoryUpperLimit(String inValue) {
		if ((inValue != null ) && (inValue.length() > 0)) {
			try {
				_systemZingMemoryUpperLimitMBInt = Integer.parseInt(inValue);
			} catch (Exception except) {
				_systemZingMemoryUpperLimitMBInt = 0;
			}
		}
	}

	private int _zingPausePreventionMaxMBInt = 0;
	@SuppressWarnings("unused")
	private int getZingPausePreventionMaxMBInt() {return _zingPausePreventionMaxMBInt;}
	private void setZingPausePreventionMax(int inValue) {
		_zingPausePreventionMaxMBInt = inValue;
		_gcLogFileSummary.setZingPausePreventionMaxMBInt(_zingPausePreventionMaxMBInt);
	}
	/**
	 * Null or empty input stores 0. A non-integer is replaced by an estimate from the reservable
	 * max or the upper limit, so it relies on those GCHH lines coming earlier; if both are still 0
	 * the estimate is 0.
	 */
	private void setZingPausePreventionMax(String inValue) {
		int zingPausePreventionMaxMBInt = 0;
		if ((inValue != null ) && (inValue.length() > 0)) {
			try {
				zingPausePreventionMaxMBInt = Integer.parseInt(inValue);
			} catch (Exception except) {
				setZingPausePreventionBasedOnZingReservableMaxOrSystemZingMemoryUpperLimit();
				zingPausePreventionMaxMBInt = getZingPausePreventionMaxMBInt();
			}
		}
		setZingPausePreventionMax(zingPausePreventionMaxMBInt);
	}
	/**
	 * Takes 5% of the upper limit when one is known, else 5% of the reservable max divided by 0.9,
	 * computed in float and truncated: an upper limit of 10000 MB gives 500, and a reservable max
	 * of 18000 MB with no upper limit gives 1000.
	 */
	private void setZingPausePreventionBasedOnZingReservableMaxOrSystemZingMemoryUpperLimit() {
		if (getSystemZingMemoryUpperLimit() == 0) {
			_zingPausePreventionMaxMBInt =
					(int)(getZingReservableMax() * 0.05F / 0.9F);
		} else {
			_zingPausePreventionMaxMBInt =
					(int)(getSystemZingMemoryUpperLimit() * 0.05F);
		}
	}

	private int _zingContingencyMaxMBInt = 0;
	@SuppressWarnings("unused")
	private int getZingContingencyMaxMBInt() {return _zingContingencyMaxMBInt;}
	private void setZingContingencyMax(int inValue) {
		_zingContingencyMaxMBInt = inValue;
		_gcLogFileSummary.setZingContingencyMaxMBInt(_zingContingencyMaxMBInt);
	}
	/**
	 * Same rules as setZingPausePreventionMax(String): blank input stores 0 and a non-integer uses
	 * the 5% estimate, which reads the reservable max and upper limit parsed so far.
	 */
	private void setZingContingencyMax(String inValue) {
		int zingContingencyMaxMBInt = 0;
		if ((inValue != null ) && (inValue.length() > 0)) {
			try {
				zingContingencyMaxMBInt = Integer.parseInt(inValue);
			} catch (Exception except) {
				setZingContingencyBasedOnZingReservableMaxOrSystemZingMemoryUpperLimit();
				zingContingencyMaxMBInt = getZingContingencyMaxMBInt();
			}
		}
		setZingContingencyMax(zingContingencyMaxMBInt);
	}
	/**
	 * Uses the same formula as the pause prevention estimate, so both get the same value from the
	 * same header data; 18000 MB reservable max and no upper limit give 1000.
	 */
	private void setZingContingencyBasedOnZingReservableMaxOrSystemZingMemoryUpperLimit() {
		if (getSystemZingMemoryUpperLimit() == 0) {
			_zingContingencyMaxMBInt =
					(int)(getZingReservableMax() * 0.05F / 0.9F);
		} else {
			_zingContingencyMaxMBInt =
					(int)(getSystemZingMemoryUpperLimit() * 0.05F);
		}
	}

	/**
	 * Added to peak and after-collection use in the 163705 heap usage layout; stays 0 until a
	 * header line sets it or an estimate is made from Xmx.
	 */
	private int _javaSystemReservedMBInt = 0;
	/**
	 * Used when the code cache max header is missing or not an integer.
	 */
	public static final int defaultCodeCacheMaxSizeMBInt = 256;
	private int getJavaSystemReservedMBInt() {return _javaSystemReservedMBInt;}
	private void setJavaSystemReserved(int inValue) {
		_javaSystemReservedMBInt = inValue;
	}
	/**
	 * A parse failure gives 0, and a 0 result is replaced by the 6% of Xmx estimate only if Xmx is
	 * already known, which needs the Xmx header line to come earlier. Otherwise parse_heapusageMB
	 * makes the estimate for 163705 layout lines while the value is still 0.
	 */
	private void setJavaSystemReserved(String inValue) {
		if ((inValue != null ) && (inValue.length() > 0)) {
			try {
				_javaSystemReservedMBInt = Integer.parseInt(inValue);
			} catch (Exception except) {
				_javaSystemReservedMBInt = 0;
			}
		}
		if ((_javaSystemReservedMBInt == 0) && (_zingReservedXmxMBInt != 0)) {
			setJavaSystemReservedBasedOnXmx();
		}
		return;
	}
	/**
	 * For an Xmx of 10000 MB the float product is truncated to 600 MB.
	 */
	private void setJavaSystemReservedBasedOnXmx() {
		//Estimate the Java system reserved memory as 6% of Xmx
		_javaSystemReservedMBInt = (int)(getProcessZingReservedXmxMBInt() * 0.06F);
	}

	private int _codeCacheMaxSizeMBInt = defaultCodeCacheMaxSizeMBInt;
	public static final String processZingMemoryStr = "process zing memory";
	public static final boolean defaultCodeCacheLocationInProcessZingMemory = true;
	private int getCodeCacheMaxSizeMBInt() {return _codeCacheMaxSizeMBInt;}
	/**
	 * Null or empty input keeps the current size and a non-integer restores the 256 MB default.
	 * The size is copied into hpu_codeCacheSize for the two heap usage layouts that report code
	 * cache use.
	 */
	private void setCodeCacheSize(String inValue) {
		if ((inValue != null ) && (inValue.length() > 0)) {
			try {
				_codeCacheMaxSizeMBInt = Integer.parseInt(inValue);
			} catch (Exception except) {
				_codeCacheMaxSizeMBInt = defaultCodeCacheMaxSizeMBInt;
			}
		}
		_gcLogFileSummary.setCodeCacheMaxSizeMBInt(_codeCacheMaxSizeMBInt);
	}

	private boolean _codeCacheLocationInProcessZingMemory =
			defaultCodeCacheLocationInProcessZingMemory;
	public static final String yesStr = "yes";
	public static final boolean defaultCodeCachemlockedInProcessZingMemory = false;
	private boolean isCodeCacheLocationInProcessZingMemory() {
		return _codeCacheLocationInProcessZingMemory;
	}
	/**
	 * Compares case-insensitively with "process zing memory"; any other non-empty text sets false,
	 * while null or empty keeps the current value, which starts true.
	 */
	private void setCodeCacheLocation(String inValue) {
		if ((inValue != null ) && (inValue.length() > 0)) {
			try {
				String inValueLower = inValue.toLowerCase();
				_codeCacheLocationInProcessZingMemory = inValueLower.equals(processZingMemoryStr);
			} catch (Exception except) {
				_codeCacheLocationInProcessZingMemory = defaultCodeCacheLocationInProcessZingMemory;
			}
		}
		_gcLogFileSummary.setCodeCacheLocation(_codeCacheLocationInProcessZingMemory);
	}

	private boolean _codeCachemlockedInProcessZingMemory =
			defaultCodeCachemlockedInProcessZingMemory;
	private boolean isCodeCachemlockedInProcessZingMemory() {
		return _codeCachemlockedInProcessZingMemory;
	}
	/**
	 * Unlike the location check this comparison is case sensitive, so only exactly "yes" sets
	 * true.
	 */
	private void setCodeCachemlocked(String inValue) {
		if ((inValue != null ) && (inValue.length() > 0)) {
			try {
				_codeCachemlockedInProcessZingMemory = inValue.equals(yesStr);
			} catch (Exception except) {
				_codeCachemlockedInProcessZingMemory = defaultCodeCachemlockedInProcessZingMemory;
			}
		}
		_gcLogFileSummary.setCodeCachemlockedInProcessZingMemory(
				_codeCachemlockedInProcessZingMemory);
	}


	//Variable used to save the number of processes when Zing VM started, this
	//is used to get a relative count of processes launched when the Zing VM
	//was running
	long totalProcessesLaunchedWhenZingVMStarts = -1L;

	//Management of the GC Log File GC Algorithm.
	private String _zstAPI = "";
	private void setZSTAPI(String inValue) {_zstAPI = inValue;}
	/**
	 * Any non-empty ZST API header value counts as set; startSkippingHeapDumpLines then skips Old
	 * lines up to one total count past the NTO heap dump line.
	 */
	private boolean isZSTAPIValueSet() {return !_zstAPI.equals("");}

	private boolean _usingStopTheWorldGarbageCollection = false;
	/**
	 * Only exactly "STW" switches stop-the-world handling on; any other text switches it off.
	 * parseSPSSafepointLine can also turn it on later when DBManager reports stop-the-world
	 * collections.
	 */
	private void setUsingStopTheWorldGarbageCollection(String inValue) {
		setUsingStopTheWorldGarbageCollection(inValue.equals("STW"));
	}
	/**
	 * The flag changes how later GC lines are parsed: parse_thrddelay is skipped,
	 * parse_phase_times reads only the collection start time in the 9-field layout, and
	 * parse_interintra fills the stw_ timing fields.
	 */
	private void setUsingStopTheWorldGarbageCollection(boolean inValue) {
		_usingStopTheWorldGarbageCollection = inValue;
		_gcLogFileSummary.setUsingStopTheWorldGarbageCollection(inValue);
	}
	public boolean isUsingStopTheWorldGarbageCollection() {
		return _usingStopTheWorldGarbageCollection;
	}

	//Number of fields expected in the different GC, SPS, SYSINFO, OBJCREAT and
	//GPGC-H log line formats.
	private int numberOfColonSeparatedFieldsInGCLineBeforeChange154643 = 9;
	/**
	 * The extra colon field of this layout holds the GC end time, which parseGCLine reads before
	 * the other sections.
	 */
	private int numberOfColonSeparatedFieldsInGCLineAfterChange154643 =
			numberOfColonSeparatedFieldsInGCLineBeforeChange154643 + 1;
	/**
	 * Chosen by a GCH column header line, or by the first GC line when
	 * parseFileWithMissingGCHLines is configured.
	 */
	private boolean useAfter154643GCLogFormat = false;
	private int numberOfColonSeparatedFieldsGCLineHeapUsageMBBeforeChange158183 = 5;
	private int numberOfColonSeparatedFieldsGCLineHeapUsageMBAfterChange158183 =
			numberOfColonSeparatedFieldsGCLineHeapUsageMBBeforeChange158183 + 1;
	/**
	 * Heap usage layouts are picked by field count: 5 fields set none of these flags, 6 set the
	 * RSS flag, 7 the 162620 flag and 8 the 163705 flag. Only the first GC line chooses, so at
	 * most one is true.
	 */
	private boolean useAfter158183GCLogHeapUsageAreaFormatRSS = false;
	private boolean useAfter162620ChangeToMakeRSSLinuxMemoryOnlyAnd162772AddCodeCacheUse = false;
	private int numberOfColonSeparatedFieldsGCLineHeapUsageMBAfterChange162620And162772 =
			numberOfColonSeparatedFieldsGCLineHeapUsageMBAfterChange158183 + 1;
	private boolean useAfter163705ChangeToAddJavaSystemReserved;
	private int numberOfColonSeparatedFieldsGCLineHeapUsageMBAfterChange163705 =
			numberOfColonSeparatedFieldsGCLineHeapUsageMBAfterChange162620And162772 + 1;
	private boolean useAfter164783ChangeToAddCollectionStartTime;
	private int numberOfFieldsGCPause = 8;
	/**
	 * Phase time sections have 8 fields, or 9 when a collection start time comes first.
	 */
	private int numberOfFieldsGCPauseWithCollectionStartTimeAfterChange164783 =
			numberOfFieldsGCPause + 1;
	/**
	 * SPS field counts work out to 9 before 155296, 10 after it, 12 after 163963 and 13 with the
	 * GC locker field. Lines whose first field is "E" carry extra fields: 15 in the 163963 layout
	 * and 16 in the GC locker layout.
	 */
	private int numberOfFieldsInSPSLineBeforeChange155296 = 9;
	private int numberOfFieldsInSPSLineAfterChange155296 = numberOfFieldsInSPSLineBeforeChange155296 + 1;
	private boolean useAfter155296SPSLogFormat = false;
	private int numberOfFieldsInSPSLineAfterChange163963 = numberOfFieldsInSPSLineAfterChange155296 + 2;
	private boolean useAfter163963SPSLogFormat = false;
	private int numberOfFieldsInSPSELineAfterChange175252 = numberOfFieldsInSPSLineAfterChange155296 + 5;
	/**
	 * First field of an SPS line that records an externally caused pause.
	 */
	private String spsExternallyCausedPauseIdentifier = "E";
	private int numberOfFieldsInSPSLineAfterChangeToAddGCLockerEngaged =
			numberOfFieldsInSPSLineAfterChange155296 + 3;
	private boolean useAfterChangeToAddGCLockerEngagedSPSLogFormat = false;
	private int numberOfFieldsInSPSELineAfterChangeToAddGCLockerEngaged =
			numberOfFieldsInSPSLineAfterChange155296 + 6;
	/**
	 * SYSINFO colon field counts work out to 7, then 8 in the 155296 layout and 9 in the 184326
	 * layout.
	 */
	private int numberOfColonSeparatedFieldsInSYSINFOLineBeforeChange155296 = 7;
	private int numberOfColonSeparatedFieldsInSYSINFOLineAfterChange155296 =
			numberOfColonSeparatedFieldsInSYSINFOLineBeforeChange155296 + 1;
	private boolean useAfter155296SYSINFOLogFormat = false;
	private int numberOfColonSeparatedFieldsInSYSINFOLineAfterChange184326 =
			numberOfColonSeparatedFieldsInSYSINFOLineAfterChange155296 + 1;
	/**
	 * OBJCREAT and GPGC-H lines are split on single spaces and must have exactly these counts.
	 */
	private int numberOfFieldsInOBJCREATLine = 6;
	private int numberOfFieldsInGPGCHLine = 22;

	/**
	 * executejob checks the flag before each line and returns 1 at the first line read after it is
	 * set.
	 */
	public void stopParser(boolean stopPr) {
		bStopParser = stopPr;
	}

	public boolean isParserStopped() {
		return bStopParser;
	}

	/**
	 * True from the start of executejob until parserExit runs.
	 */
	public boolean isParserActive() {
		return bParserActive;
	}

	private void parserEntered() {
		bParserActive = true;
	}

	/**
	 * Always clears the active flag, closes the log file reader and passes the code through, so
	 * every return from executejob should go through here.
	 */
	private int parserExit(int code) {
		bParserActive = false;
		try {
			// An error on close is ignored, so the given code is still returned.
			if (br != null) br.close();
		} catch (IOException e) {
		}
		return code;
	}

	/**
	 * Row 0 is used for GC lines, 1 for SYSINFO lines and 2 for SPS and plain text safepoint
	 * lines.
	 */
	private void set_lineTypesInFile(int row) {
		lineTypesInFile[row][1] = "1";
	}

	private boolean fileHasGCData() {
		return lineTypesInFile[0][1] != null;
	}

	public boolean gcFileHasSPSSafepointLines() {
		return _gcFileHasSPSLines;
	}

	public boolean gcFileHasSYSINFOLines() {
		return _gcFileHasSYSINFOLines;
	}

	public boolean gcFileHasOBJCREATLines() {
		return _gcFileHasOBJCREATLines;
	}

	public boolean gcFileHasGPGCHLines() {
		return _gcFileHasGPGCHLines;
	}

	/**
	 * True for any heap usage layout past the 5-field one, since each of those carries an RSS or
	 * Linux memory field.
	 */
	public boolean gcFileHasRSSLines() {
		return useAfter158183GCLogHeapUsageAreaFormatRSS ||
				useAfter162620ChangeToMakeRSSLinuxMemoryOnlyAnd162772AddCodeCacheUse ||
				useAfter163705ChangeToAddJavaSystemReserved;
	}

	public boolean gcFileHasJavaSystemReservedLines() {
		return useAfter163705ChangeToAddJavaSystemReserved;
	}
	
	private boolean useAfter184326SYSINFOLogFormat = false;
	/**
	 * True only when the first SYSINFO line had 9 colon fields.
	 */
	public boolean gcFileHasSystemLinuxMemoryAndCachePlusSystemZingMemoryPlusThreadCount() {
		return useAfter184326SYSINFOLogFormat;
	}

	public String get_maxmin_dbstmt() { return this.DBmgr.get_maxmin_dbstmt();}

	/**
	 * The callback may stay null; updateParserLineCount checks before each call.
	 */
	public void setParserLineCount(ParserLineCount pStatusMessage) {
		parserStatus = pStatusMessage;
	}
	private ParserLineCount parserStatus;

	public GCLogFileSummary getGCLogFileSummary(){

		return _gcLogFileSummary;
	}

	/**
	 * Used by getNewLineSeparatedErrorMsgBuffer when messages are printed to a console.
	 */
	private static final String _lineSeparator = System.getProperty("line.separator");
	//Separator used inside error messages on all operating systems
	private static final String _lineSeparatorForExceptions = ";";
        /**
         * Used by getBRseparatedErrorMsgBuffer for display in HTML.
         */
        private static final String _lineSeparatorForHTML = "<br>";

	/**
	 * Builds the summary, the shared data object and the DBManager for one log file. Any exception
	 * is printed to standard error and not rethrown, so the object is returned with whatever
	 * fields were set before the failure.
	 */
	public Parser(String gcLogFilename, DBConnect db) {
		try {
			parserLogger.setParent(Application.getAppLogger());
			if (Application.get_config().verbose() == true) {
				parserLogger.entering("Parser", "<init>", gcLogFilename);
			}

			this.db = db;
			_gcLogFilename = gcLogFilename;
			if (Application.get_config().verbose() == true) {
				parserLogger.logp(Level.FINER, "Parser", "<init>",
						"new GCLogFileSummary" );
			}
			_gcLogFileSummary = new  GCLogFileSummary(gcLogFilename);
			if (Application.get_config().verbose() == true) {
				parserLogger.logp(Level.FINER, "Parser", "<init>",
						"new ParserDataObjects" );
			}
			pDObj = new ParserDataObjects();
			if (Application.get_config().verbose() == true) {
				parserLogger.logp(Level.FINER, "Parser", "<init>",
						"new DBManager" );
			}
			DBmgr = new DBManager(this.db);
			if (Application.get_config().verbose() == true) {
				parserLogger.exiting("Parser", "<init>");
			}
		} catch (Exception except) {
			System.err.println("Parser.<init> Exception thrown");
	    System.err.println(except.toString());
	    except.printStackTrace();
		}
	}

	/**
	 * Reports progress only when a callback was registered through setParserLineCount.
	 */
	private void updateParserLineCount(long currentLine, long totalLine) {
		if (parserStatus != null) {
			parserStatus.processedLine(currentLine,totalLine);
		}
	}

	/**
	 * Ordinals are the reason codes stored for each GC line, so reordering or inserting constants
	 * changes stored values: Unk is 0, Max 1, up to HD at 10. TIIOR converts to the TIIOH ordinal
	 * 8, so convertToGCCauseCode does not return 9.
	 */
	private static enum GCCauseCode {
		Unk,
		Max,
		Alo,
		Res,
		Mem,
		Sys,
		TI,
		HI,
		TIIOH,
		TIIOR, // mapped to the TIIOH code
		HD;

		/**
		 * Matches the label exactly and case-sensitively; anything else gives 0, so "TIIOR" gives
		 * 8 and "max" gives 0.
		 */
		public static int convertToGCCauseCode (String gcCauseStr) {
			int gcCauseCodeValue = Unk.ordinal();

			if (gcCauseStr.contentEquals("Max")) {
				gcCauseCodeValue = Max.ordinal();
			} else if (gcCauseStr.contentEquals("Alo")) {
				gcCauseCodeValue = Alo.ordinal();
			} else if (gcCauseStr.contentEquals("Res")) {
				gcCauseCodeValue = Res.ordinal();
			} else if (gcCauseStr.contentEquals("Mem")) {
				gcCauseCodeValue = Mem.ordinal();
			} else if (gcCauseStr.contentEquals("Sys")) {
				gcCauseCodeValue = Sys.ordinal();
			} else if (gcCauseStr.contentEquals("TI")) {
				gcCauseCodeValue = TI.ordinal();
			} else if (gcCauseStr.contentEquals("HI")) {
				gcCauseCodeValue = HI.ordinal();
			} else if (gcCauseStr.contentEquals("TIIOH")) {
				gcCauseCodeValue = TIIOH.ordinal();
			} else if (gcCauseStr.contentEquals("TIIOR")) {
				gcCauseCodeValue = TIIOH.ordinal();
			} else if (gcCauseStr.contentEquals("HD")) {
				gcCauseCodeValue = HD.ordinal();
			}

			return gcCauseCodeValue;

		}
	}

	private int oldCollectionCount = 0;
	private int newCollectionCount = 0;

	/**
	 * Splits the first colon field on whitespace into type, label and a count token whose parts
	 * around "-" are the total and cycle counts; "New Alo 12-5" gives type New, label Alo, tot_ct
	 * 12 and cyc_ct 5. A count token without "-" throws ArrayIndexOutOfBoundsException, which
	 * parseOneLine reports.
	 */
	private void parse_gctypeandcount(String hdr) throws ParserException {
		//split on arbitrary white space
		String[] abs = hdr.trim().replaceAll("\\s+"," ").split(" ");

		pDObj.GCtype = abs[0];
		pDObj.GClabel = abs[1];
		String[] ct = abs[2].split("-");

		pDObj.tot_ct = Integer.parseInt(ct[0]);
		pDObj.cyc_ct = Integer.parseInt(ct[1]);

		//Check that collections are increasing -- important check
		boolean oldCollectionTypeCode =
				pDObj.GCtype.toLowerCase().contentEquals("old");
		if (oldCollectionTypeCode) {
			pDObj.addons_gcTypeCode = gcTypeCodeOldGenerationCollection;
		} else {
			pDObj.addons_gcTypeCode = gcTypeCodeNewGenerationCollection;
		}
		// Cycle counts must rise strictly within each group. Only "old" types use the Old counter;
		// New, NTO and any other type share the New counter, so New cycle 5 followed by NTO cycle
		// 5 throws. The counters persist across executejob calls.
		if (oldCollectionTypeCode) {
			if (pDObj.cyc_ct <= oldCollectionCount) {
				throw new ParserException(_lineSeparatorForExceptions +
						"gcLogAnalyser: Found a GC line in the log file with an Old Generation " +
						"collection ;count: " + pDObj.cyc_ct +
						" which is less than the previous Old Generation collection count: " +
						oldCollectionCount);
			}
			oldCollectionCount = pDObj.cyc_ct;
		} else {
			if (pDObj.cyc_ct <= newCollectionCount) {
				throw new ParserException(_lineSeparatorForExceptions +
						"gcLogAnalyser: Found a GC line in the log file with a New Generation " +
						"collection ;count: " + pDObj.cyc_ct +
						" which is less than the previous New Generation collection count: " +
						newCollectionCount);
			}
			newCollectionCount = pDObj.cyc_ct;
		}
		pDObj.addons_gcReasonCode = GCCauseCode.convertToGCCauseCode(pDObj.GClabel);
		// Updates the heap dump skip state for this line; parseGCLine reads it only after all
		// sections are parsed.
		setUserDefinedGCEventLikeAHeapDump(pDObj.GCtype, pDObj.GClabel, pDObj.tot_ct);
	}

	/**
	 * Decides from type, label and total count whether parseGCLine stores this line normally. Type
	 * matches here are case sensitive, unlike the "old" test in parse_gctypeandcount.
	 */
	private void setUserDefinedGCEventLikeAHeapDump(String GCtype, String GClabel,
			int tot_ct_current_total_count) {
		//Normally only deal with New, Old, and NTO collection.  However, if the
		//Heap Dump lines were added to the Zing GC Log then skip processing those.
		if (GCtype.equals("New")) {
			//Let all normal New collection processing happen
			processingGCLinesThatAreHeapDumpLines.processThisNormalGCLine();
		} else if (GCtype.equals("Old")) {
			//Skip the Old GC lines that belong to a heap dump
			int idOfOldHeapDumpLine =
					processingGCLinesThatAreHeapDumpLines.idOfOldHeapDumpLine(); 

			// With Old id 41, an Old line at total count 39 is skipped, one at 41 is skipped and
			// resets the ids, and later Old lines at 42 and above are processed.
			if (idOfOldHeapDumpLine > tot_ct_current_total_count) {
				//Skip temporary heap dump line
				processingGCLinesThatAreHeapDumpLines.skipThisGCLine();
			} else if (idOfOldHeapDumpLine == tot_ct_current_total_count) {
				//Skip the last heap dump line and stop tracking heap dump ids
				processingGCLinesThatAreHeapDumpLines.skipThisGCLine();
				processingGCLinesThatAreHeapDumpLines.resetIdsForHeapDumpLines();
			} else {
				//Let all normal OLD collection processing happen
				processingGCLinesThatAreHeapDumpLines.processThisNormalGCLine();
			}
		} else if ((GCtype.equals("NTO")) && (GClabel.equals("HD"))) {
			//Start skipping temporary heap dump and write IDs of HD lines
			//to be skipped
			processingGCLinesThatAreHeapDumpLines.startSkippingHeapDumpLines(
					tot_ct_current_total_count);
		} else {
			//By default let all normal processing happen
			processingGCLinesThatAreHeapDumpLines.processThisNormalGCLine();
		}
	}

	/**
	 * Starts at 1 so that a first RSS or Linux memory value that is too long or not positive is
	 * replaced by 1.
	 */
	private int previousHeapUsageRSSOrLinuxMemoryUseInt = 1;

	/**
	 * Parses the second colon field of a GC line into the heap usage values of the shared data
	 * object. The first GC line picks the layout from its field count and later lines must match
	 * it. The layout decides how peak, after-collection, contingency, RSS, Linux memory and code
	 * cache values are derived.
	 */
	private void parse_heapusageMB(String hpu, LineInFile lineInFile) throws ParserException {
		hpu = hpu.trim();
		String[] brk = hpu.split(" ");
		if (_firstGCLineHeapUsageMBFieldCount == 0 ) {
			if (brk.length == numberOfColonSeparatedFieldsGCLineHeapUsageMBBeforeChange158183) {
				useAfter158183GCLogHeapUsageAreaFormatRSS = false;
			} else if (brk.length == numberOfColonSeparatedFieldsGCLineHeapUsageMBAfterChange158183) {
				useAfter158183GCLogHeapUsageAreaFormatRSS = true;
			} else if (brk.length == numberOfColonSeparatedFieldsGCLineHeapUsageMBAfterChange162620And162772) {
				useAfter162620ChangeToMakeRSSLinuxMemoryOnlyAnd162772AddCodeCacheUse = true;
			} else if (brk.length == numberOfColonSeparatedFieldsGCLineHeapUsageMBAfterChange163705) {
				useAfter163705ChangeToAddJavaSystemReserved = true;
			} else  {
				throw new ParserException(_lineSeparatorForExceptions +
						"gcLogAnalyser: Found a GC line in the log file with invalid data" +
						";Valid number of fields is either: " +
						numberOfColonSeparatedFieldsGCLineHeapUsageMBBeforeChange158183 +
						" or " + numberOfColonSeparatedFieldsGCLineHeapUsageMBAfterChange158183 +
						";" + "Invalid number of fields found: " + brk.length);
			}
			_firstGCLineHeapUsageMBFieldCount = brk.length;
		} else {
			if (_firstGCLineHeapUsageMBFieldCount != brk.length) {
				throw new ParserException(_lineSeparatorForExceptions +
						"gcLogAnalyser: Found a GC line's heap usage section in the log file " +
						"with invalid data" + _lineSeparatorForExceptions + "Expected number of " +
						"fields: " + _firstGCLineHeapUsageMBFieldCount + ";" +
						"Number of fields in GC line's heap usage section: " + brk.length);
			}
		}

		//The RSS value can occasionally be clipped.  If it is longer than 9 characters
		//or not positive then the previous value is used instead.
		int rssOrLinuxMemoryUseInt = 0;
		// Field 5 holds RSS or Linux memory in all three newer layouts. "-" gives 0 without
		// touching the previous value; a value longer than 9 characters or not positive is
		// replaced by the previous good value, so a previous 2048 and a field of "0" give 2048.
		if ((useAfter163705ChangeToAddJavaSystemReserved ||
			(useAfter158183GCLogHeapUsageAreaFormatRSS || 
			useAfter162620ChangeToMakeRSSLinuxMemoryOnlyAnd162772AddCodeCacheUse))) {
			String rssStr = brk[5].trim();
			if (rssStr.equals("-")) {
				rssOrLinuxMemoryUseInt = 0;
			} else {
				if (rssStr.length() > 9) {
					System.err.println("");
					System.err.println("gcLogAnalyser: Parsing error at line: " +
							lineInFile.lineNumberInFile());
					System.err.println("gcLogAnalyser:     Line is: " + lineInFile.getLine());
					System.err.println("gcLogAnalyser:     Fifth value in first set will be corrected from: " +
							rssStr + " to: " + previousHeapUsageRSSOrLinuxMemoryUseInt);
					rssStr = Integer.toString(previousHeapUsageRSSOrLinuxMemoryUseInt);
				}
				rssOrLinuxMemoryUseInt = Integer.parseInt(rssStr);
				if (rssOrLinuxMemoryUseInt <= 0) {
					System.err.println("");
					System.err.println("gcLogAnalyser: Parsing error at line: " +
							lineInFile.lineNumberInFile());
					System.err.println("gcLogAnalyser:     Line is: " + lineInFile.getLine());
					System.err.println("gcLogAnalyser:     Fifth value in first set will be corrected from: " +
							rssOrLinuxMemoryUseInt + " to: " + previousHeapUsageRSSOrLinuxMemoryUseInt);
					rssOrLinuxMemoryUseInt = previousHeapUsageRSSOrLinuxMemoryUseInt;
				}
				previousHeapUsageRSSOrLinuxMemoryUseInt = rssOrLinuxMemoryUseInt;
			}
		}
		// Peak and after-collection use include the Java system reserved amount, plus pause memory
		// when showAllMemoryUseInHeapUseGraphs is configured.
		if (useAfter163705ChangeToAddJavaSystemReserved) {
			pDObj.hpu_max = Integer.parseInt(brk[0]);
			// Xmx falls back to field 0 before the reserved estimate is made, because
			// setJavaSystemReservedBasedOnXmx reads it.
			if (getProcessZingReservedXmxMBInt() == 0) {
				setProcessZingReservedXmx(brk[0].trim());
			}
			if (getJavaSystemReservedMBInt() == 0) {
				setJavaSystemReservedBasedOnXmx();
			}
			pDObj.hpu_ppause = Integer.parseInt(brk[3]);
			pDObj.hpu_upause = Integer.parseInt(brk[4]);
			// Fields starting 20000 15000 12000 100 50 with 1200 MB reserved give peak 16200 and
			// after-collection 13200, or 16300 and 13250 when pause memory is shown.
			Integer peakUse = Integer.parseInt(brk[1]) + getJavaSystemReservedMBInt();
			Integer afterCollectionUse = Integer.parseInt(brk[2]) + getJavaSystemReservedMBInt();
			if (Application.get_config().showAllMemoryUseInHeapUseGraphs()) {
				pDObj.hpu_peak = peakUse + pDObj.hpu_ppause;
				pDObj.hpu_afterCollection = afterCollectionUse + pDObj.hpu_upause;
			} else {
				pDObj.hpu_peak = peakUse;
				pDObj.hpu_afterCollection = afterCollectionUse;
			}
			//Record the maximum pause memory use for the summary
			if ((pDObj.hpu_ppause > 0) || (pDObj.hpu_upause > 0)) {
				// The summary receives the larger of the two pause amounts, 100 in the example
				// above, and only when either is positive.
				int maxPauseUse =
						(pDObj.hpu_ppause > pDObj.hpu_upause) ? pDObj.hpu_ppause : pDObj.hpu_upause;
				_gcLogFileSummary.processPauseMemoryPercentUse(maxPauseUse);
			}

			// Contingency is use above Xmx, measured before pause memory is added and floored at
			// 0; with Xmx 15000 from the header the example peak of 16200 gives 1200.
			Integer peakContingency = peakUse - getProcessZingReservedXmxMBInt();
			pDObj.hpu_peakContingency = (peakContingency > 0) ? peakContingency : 0;
			Integer afterContingency = afterCollectionUse - getProcessZingReservedXmxMBInt();
			pDObj.hpu_afterGCContingency = (afterContingency > 0) ? afterContingency : 0;
			//Record the maximum contingency memory use for the summary
			if ((pDObj.hpu_peakContingency > 0) || (pDObj.hpu_afterGCContingency > 0)) {
				int maxContingencyUse =
						(pDObj.hpu_peakContingency > pDObj.hpu_afterGCContingency) ?
								pDObj.hpu_peakContingency : pDObj.hpu_afterGCContingency;
				_gcLogFileSummary.processContingencyMemoryPercentUse(maxContingencyUse);
			}

			pDObj.hpu_linuxMemoryUse = rssOrLinuxMemoryUseInt;
			// Values below 1 become 1 before the summary sees them.
			pDObj.hpu_codeCacheUse = Integer.parseInt(brk[6]);
			//Keep the code cache use at 1 or more
			if (pDObj.hpu_codeCacheUse < 1) pDObj.hpu_codeCacheUse = 1;
			_gcLogFileSummary.processCodeCacheUse(pDObj.hpu_codeCacheUse);
			pDObj.hpu_codeCacheSize = getCodeCacheMaxSizeMBInt();
			pDObj.hpu_javaSystemMemoryUse = Integer.parseInt(brk[7]);
			// RSS here is derived rather than read: Linux memory plus after-collection use.
			pDObj.hpu_rss = pDObj.hpu_linuxMemoryUse + pDObj.hpu_afterCollection;
		} else {
			// Older layouts take contingency as use above field 0: max 8000 and peak 8500 give
			// 500, and use at or below the max gives 0.
			pDObj.hpu_max = Integer.parseInt(brk[0]);
			pDObj.hpu_peak = Integer.parseInt(brk[1]);
			pDObj.hpu_afterCollection = Integer.parseInt(brk[2]);
			Integer peakContingency = pDObj.hpu_peak - pDObj.hpu_max;
			pDObj.hpu_peakContingency = (peakContingency > 0) ? peakContingency : 0;
			Integer afterContingency = pDObj.hpu_afterCollection - pDObj.hpu_max;
			pDObj.hpu_afterGCContingency = (afterContingency > 0) ? afterContingency : 0;
			pDObj.hpu_ppause = Integer.parseInt(brk[3]);
			pDObj.hpu_upause = Integer.parseInt(brk[4]);

			// RSS layout: Linux memory is RSS minus after-collection use, floored at 0, so RSS
			// 14000 and 12000 after collection give 2000. Code cache values are 0.
			if (useAfter158183GCLogHeapUsageAreaFormatRSS) {
				pDObj.hpu_rss = rssOrLinuxMemoryUseInt;
				pDObj.hpu_linuxMemoryUse = pDObj.hpu_rss - pDObj.hpu_afterCollection;
				if (pDObj.hpu_linuxMemoryUse < 0) pDObj.hpu_linuxMemoryUse = 0;
				pDObj.hpu_codeCacheUse = 0;
				pDObj.hpu_codeCacheSize = 0;
			} else if (useAfter162620ChangeToMakeRSSLinuxMemoryOnlyAnd162772AddCodeCacheUse) {
				// Linux memory is read directly and RSS is derived from it; code cache use comes
				// from field 6 without the floor of 1 used in the 163705 layout.
				pDObj.hpu_linuxMemoryUse = rssOrLinuxMemoryUseInt;
				pDObj.hpu_rss = pDObj.hpu_linuxMemoryUse + pDObj.hpu_afterCollection;
				pDObj.hpu_codeCacheUse = Integer.parseInt(brk[6]);
				pDObj.hpu_codeCacheSize = getCodeCacheMaxSizeMBInt();
			} else {
				// The 5-field layout has no RSS data, so all four values are 0.
				pDObj.hpu_rss = 0;
				pDObj.hpu_linuxMemoryUse = 0;
				pDObj.hpu_codeCacheUse = 0;
				pDObj.hpu_codeCacheSize = 0;
			}
		}
	}

	/**
	 * Reads four space-separated integers; only the ends are trimmed, so a run of inner spaces
	 * gives an empty token and a NumberFormatException.
	 */
	private void parse_gensMB(String h) {
		h = h.trim();
		String[] brk =  h.split(" ");
		pDObj.gens_new = Integer.parseInt(brk[0]);
		pDObj.gens_old = Integer.parseInt(brk[1]);
		pDObj.gens_perm = Integer.parseInt(brk[2]);
		pDObj.gens_internal = Integer.parseInt(brk[3]);
	}

	private void parse_heapinfoMB(String h) {
		h = h.trim();
		String[] brk = h.split(" ");
		pDObj.hpinfo_live = Integer.parseInt(brk[0]);
		pDObj.hpinfo_frag = Integer.parseInt(brk[1]);
		pDObj.hpinfo_found = Integer.parseInt(brk[2]);
		pDObj.hpinfo_cllctd= Integer.parseInt(brk[3]);
		pDObj.hpinfo_lmtd = Integer.parseInt(brk[4]);
	}

	/**
	 * A "-" in the first field becomes 0; the other six must be integers.
	 */
	private void parse_pages(String h) {
		h = h.trim();
		String[] brk = h.split(" ");
		//The promoted pages value may be shown as a dash
		pDObj.pages_prom = Integer.parseInt(ifValueIsDashConvertToZero(brk[0]));
		pDObj.pages_reloc = Integer.parseInt(brk[1]);
		pDObj.pages_noreloc = Integer.parseInt(brk[2]);
		pDObj.pages_rspike = Integer.parseInt(brk[3]);
		pDObj.pages_sm = Integer.parseInt(brk[4]);
		pDObj.pages_med = Integer.parseInt(brk[5]);
		pDObj.pages_lg = Integer.parseInt(brk[6]);
	}

	//End times of the last New and NTO collections, used to calculate the time
	//since the last collection of the same type for stop-the-world collectors.
	double lastNewCollectionSecs = 0;
	/**
	 * Elapsed seconds at the end of the last NTO collection, used the same way as
	 * lastNewCollectionSecs.
	 */
	double lastNTOCollectionSecs = 0;	
	/**
	 * Shared by New and NTO lines; set once, from the first such line of a file with a nonzero
	 * rotation sequence number, as that line's elapsed time minus its between-collections time.
	 */
	double previousRotationFilesNewOrNTOCollectionEndSecs = 0;
	/**
	 * Reads six floats: time between collections, collection time and rate fields. Percent time in
	 * GC is collection time over the sum of the two, so 9.0 and 1.0 give 10, and it is 0 when the
	 * sum is not positive. In stop-the-world files, non-Old lines also get stw_ values measured
	 * from the previous collection of the same type; this reads pDObj.elapsedTime, which
	 * parseGCLine fills from the end-time field beforehand in the 154643 layout.
	 */
	private void parse_interintra(String h) {
		h = h.trim();
		String[] brk = h.split(" ");
		pDObj.between_collection_sec1 = StringToFloat.convert(brk[0]);
		pDObj.inter_allocrate1 = StringToFloat.convert(brk[1]);
		pDObj.inter_permrate1 = StringToFloat.convert(brk[2]);
		pDObj.collection_time_sec2 = StringToFloat.convert(brk[3]);
		pDObj.intra_allocrate2 = StringToFloat.convert(brk[4]);
		pDObj.intra_permrate2 = StringToFloat.convert(brk[5]);
		Float totalTime = pDObj.between_collection_sec1 + pDObj.collection_time_sec2;
		if (totalTime > 0) {
			pDObj.percentTimeInGC = pDObj.collection_time_sec2 / totalTime  * 100F;
		} else {
			pDObj.percentTimeInGC = 0F;
		}
		if (isUsingStopTheWorldGarbageCollection()) {
			if (!pDObj.GCtype.equals("Old")) {
				float endOfLastCollectionToEndOfThisSecs = 0F;
				// elapsedTime is kept in minutes, so it is turned back into seconds here.
				double elapsedTimeSecs = pDObj.elapsedTime * 60.0D;
				if (pDObj.GCtype.equals("New")) {
					// With sequence number 0 the first New line measures from time 0, since
					// lastNewCollectionSecs starts at 0.
					if (getGCLogFileRotationSequenceNumberInt() == 0) {
						endOfLastCollectionToEndOfThisSecs =
								(float)(elapsedTimeSecs - lastNewCollectionSecs);
					} else if (lastNewCollectionSecs == 0) {
						// In a file with a nonzero sequence number the first New line uses its own
						// between-collections time as the interval and records where that interval
						// began: elapsed 500 s and between 4 s give interval 4 and a shared start
						// of 496, so a first NTO line at 520 s gets interval 24.
						if (previousRotationFilesNewOrNTOCollectionEndSecs == 0) {
							endOfLastCollectionToEndOfThisSecs = pDObj.between_collection_sec1;
							previousRotationFilesNewOrNTOCollectionEndSecs =
									elapsedTimeSecs - endOfLastCollectionToEndOfThisSecs;
						} else {
							endOfLastCollectionToEndOfThisSecs =
									(float)(elapsedTimeSecs - previousRotationFilesNewOrNTOCollectionEndSecs);
						}
					} else {
						endOfLastCollectionToEndOfThisSecs =
									(float)(elapsedTimeSecs - lastNewCollectionSecs);
					}
					lastNewCollectionSecs = elapsedTimeSecs;
				} else if (pDObj.GCtype.equals("NTO")) {
					if (getGCLogFileRotationSequenceNumberInt() == 0) {
						endOfLastCollectionToEndOfThisSecs =
								(float)(elapsedTimeSecs - lastNTOCollectionSecs);
					} else if (lastNTOCollectionSecs == 0) {
						if (previousRotationFilesNewOrNTOCollectionEndSecs == 0) {
							endOfLastCollectionToEndOfThisSecs = pDObj.between_collection_sec1;
							previousRotationFilesNewOrNTOCollectionEndSecs =
									elapsedTimeSecs - endOfLastCollectionToEndOfThisSecs;
						} else {
							endOfLastCollectionToEndOfThisSecs =
									(float)(elapsedTimeSecs - previousRotationFilesNewOrNTOCollectionEndSecs);
						}
					} else {
						endOfLastCollectionToEndOfThisSecs =
									(float)(elapsedTimeSecs - lastNTOCollectionSecs);
					}
					lastNTOCollectionSecs = elapsedTimeSecs;
				}

				// A previous New end at 100 s, this one at 110 s and a collection time of 2 s give
				// an stw between time of 8 s and an stw percent of 20.
				pDObj.stw_collection_time_sec2 = pDObj.collection_time_sec2;
				pDObj.stw_between_collection_sec1 =
						endOfLastCollectionToEndOfThisSecs - pDObj.stw_collection_time_sec2;
				pDObj.stw_percentTimeInGC = (pDObj.stw_collection_time_sec2 /
				endOfLastCollectionToEndOfThisSecs) * 100F;
			}
		}
	}

	/**
	 * A second field starting with "-p" in any case sets pause mode, any other value of 2 or more
	 * characters sets contingency mode, and a shorter value sets neither.
	 */
	private void parse_garbagecollectorinfo(String h) {
		h = h.trim();
		String[] brk = h.split(" ");
		pDObj.gc_thrds = Integer.parseInt(brk[0]);
		pDObj.gc_continGencyPauseCompiler = brk[1];
		pDObj.gc_diag = Integer.parseInt(brk[2]);

		if (pDObj.gc_continGencyPauseCompiler.length() >= 2) {
			if (pDObj.gc_continGencyPauseCompiler.toLowerCase().
					substring(0,2).contentEquals("-p")) {
				pDObj.addons_pauseMode = 1;
			} else {
				pDObj.addons_contingencyMode = 1;
			}
		}
	}

	/**
	 * Runs of spaces are collapsed first. Fields 1 to 3 starting with "-" become 0 and the rest
	 * are read as floats; field 0 must be an integer. parseGCLine skips this section for
	 * stop-the-world collectors.
	 */
	private void parse_thrddelay(String h) {
		h = h.trim().replaceAll("\\s+"," ");
		String[] brk = h.split(" ");
		pDObj.thrddelay_tot = Integer.parseInt(brk[0]);
		pDObj.thrddelay_delayed = (brk[1].charAt(0)!='-')
				? StringToFloat.convert(brk[1]) : 0f;
			pDObj.thrddelay_avg = (brk[2].charAt(0)!='-')
					? StringToFloat.convert(brk[2]) : 0f;
		pDObj.thrddelay_max =   (brk[3].charAt(0)!='-')
				? StringToFloat.convert(brk[3]) : 0f;
	}

	/*
	 * Phase/pause times section:
	 *    [p_collection_start_time_realtime_secs] p_start1 p_dur1 p_start2 p_dur2 p_start3 p_dur3 p_start4 p_dur4
	 * The collection start time field is optional; a trailing "]" field is not counted.
	 */
	private void parse_phase_times(String h) throws ParserException {
		h = h.trim();
		String[] brk =  h.split(" ");
		// A trailing "]" token in a 9-token section is dropped, so "a b c d e f g h ]" is parsed
		// as the 8-field layout.
		int numberOfFields = brk.length;
		if ((numberOfFields ==  numberOfFieldsGCPauseWithCollectionStartTimeAfterChange164783) &&
				brk[numberOfFields - 1].trim().equals("]")) {
			numberOfFields--;
		}
		// The 8-field layout holds four pairs of start time and duration.
		if (numberOfFields ==  numberOfFieldsGCPause) {
			//Log format without the collection start time
			pDObj.concPreMarkTime = 0F;
			pDObj.p_collection_start_time_realtime_secs = 0D;
			pDObj.p_start1 = StringToFloat.convert(brk[0]);
			pDObj.p_dur1 = StringToFloat.convert(brk[1]);
			pDObj.p_start2 = StringToFloat.convert(brk[2]);
			pDObj.p_dur2 = StringToFloat.convert(brk[3]);
			pDObj.p_start3 = StringToFloat.convert(brk[4]);
			pDObj.p_dur3 = StringToFloat.convert(brk[5]);
			pDObj.p_start4 = StringToFloat.convert(brk[6]);
			pDObj.p_dur4 = StringToFloat.convert(brk[7]);

			// The older GC line layout has no end-time field, so the end of phase 4 serves as the
			// end time.
			if (!useAfter154643GCLogFormat) {
				pDObj.gc_end_time_secs = pDObj.p_start4+pDObj.p_dur4;
				pDObj.elapsedTime = pDObj.gc_end_time_secs/60.0;
			}
		
			// Concurrent times are the gaps between one phase's end and the next start: start1
			// 10.0, dur1 0.5 and start2 12.0 give a concurrent mark time of 1.5.
			pDObj.concMarkTime = pDObj.p_start2 - (pDObj.p_start1 +  pDObj.p_dur1);
			pDObj.concRefProcTime = pDObj.p_start3 - (pDObj.p_start2 + pDObj.p_dur2);
			pDObj.concMarkCleanupAndRelocationSetupTime = pDObj.p_start4 - (pDObj.p_start3 + pDObj.p_dur3);
			// Relocation runs from the end of phase 4 to start1 plus collection time, floored at
			// 0; when phase 4 has no start or duration it is 0.
			if (pDObj.p_start4 == 0F && pDObj.p_dur4 == 0F) {
				pDObj.concRelocTime  = 0F;
			} else {
				pDObj.concRelocTime = pDObj.p_start1 + pDObj.collection_time_sec2 - (pDObj.p_start4 + pDObj.p_dur4);
				if (pDObj.concRelocTime < 0F) pDObj.concRelocTime = 0F;
			}
		}  else if (numberOfFields ==  numberOfFieldsGCPauseWithCollectionStartTimeAfterChange164783) {
			//Log format with the collection start time as the first field
			pDObj.p_collection_start_time_realtime_secs = StringToDouble.convert(brk[0]);
			// For stop-the-world collectors only the collection start time is read and the phase
			// fields keep their current values.
			if (isUsingStopTheWorldGarbageCollection()) return;
			pDObj.p_start1 = StringToFloat.convert(brk[1]);
			pDObj.p_dur1 = StringToFloat.convert(brk[2]);
			pDObj.p_start2 = StringToFloat.convert(brk[3]);
			pDObj.p_dur2 = StringToFloat.convert(brk[4]);
			pDObj.p_start3 = StringToFloat.convert(brk[5]);
			pDObj.p_dur3 = StringToFloat.convert(brk[6]);
			pDObj.p_start4 = StringToFloat.convert(brk[7]);
			pDObj.p_dur4 = StringToFloat.convert(brk[8]);
			// All four starts at 0 means no phase data, so the concurrent times are 0 rather than
			// negative gaps.
			if (pDObj.p_start1 == 0F && pDObj.p_start2 == 0F &&
					pDObj.p_start3 == 0F && pDObj.p_start4 == 0F) {
				pDObj.concPreMarkTime  = 0F;
				pDObj.concMarkTime  = 0F;
				pDObj.concRefProcTime  = 0F;
				pDObj.concMarkCleanupAndRelocationSetupTime  = 0F;
			} else {
				// Pre-mark time runs from the collection start to the first phase start.
				pDObj.concPreMarkTime = pDObj.p_start1 - (float)pDObj.p_collection_start_time_realtime_secs;
				pDObj.concMarkTime = pDObj.p_start2 - (pDObj.p_start1 + pDObj.p_dur1);
				pDObj.concRefProcTime = pDObj.p_start3 - (pDObj.p_start2 + pDObj.p_dur2);
				pDObj.concMarkCleanupAndRelocationSetupTime = pDObj.p_start4 - (pDObj.p_start3 + pDObj.p_dur3);
			}
			if (pDObj.p_start4 == 0F && pDObj.p_dur4 == 0F) {
				pDObj.concRelocTime  = 0F;
			} else {
				// Same relocation rule as the 8-field layout, but measured from the collection
				// start time.
				pDObj.concRelocTime = (float)pDObj.p_collection_start_time_realtime_secs + pDObj.collection_time_sec2 -
				(pDObj.p_start4 + pDObj.p_dur4);
				if (pDObj.concRelocTime < 0F) pDObj.concRelocTime = 0F;
			}
		} else {
			// Any other count fails the line; parseOneLine decides whether parsing stops.
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found a GC line's phase/pause times (time - duration) section " +
					"in the log file with invalid data" + _lineSeparatorForExceptions + "Data in " +
					"line: " + h + _lineSeparatorForExceptions +
					"Expected number of fields: " + numberOfFieldsGCPause +
					" or " + numberOfFieldsGCPauseWithCollectionStartTimeAfterChange164783 + _lineSeparatorForExceptions +
					"Number of fields in GC line's phase/pause time section: " + numberOfFields);
		}

	}

	//Reads the GC end time in seconds and sets the elapsed time in minutes
	private void parse_gc_end_time(String h) {
		h = h.trim();
		String[] brk =  h.split(" ");

		pDObj.gc_end_time_secs = StringToFloat.convert(brk[0]);
		pDObj.elapsedTime = pDObj.gc_end_time_secs/60.0f;
	}


	//For a live connection, skip the lines that were already parsed in earlier passes.
	private void skipPreviouslyParsedLines() {
		try {
		    // Discards currentLineNumberInFile lines, which holds the total read by earlier calls.
		    // A read error ends the skipping early with no message, and at end of file readLine
		    // only returns null until the count is used up.
		    Long remainingLines = currentLineNumberInFile;
				while(remainingLines != 0) {
				    br.readLine();
				    remainingLines--;
				}
			} catch (Exception e) {
				//Just let this error slide...
			}
	}

	/**
	 * Types assigned by LineInFile; each line gets exactly one.
	 */
	public enum typeOfLine {
		SPS_Line,
		GC_Line,
		SYSINFO_Line,
		OBJCREAT_Line,
		GPGCH_Line,
		GCH_Line,
		GCHH_Line,
		Safepoint_Line,
		Uninteresting_Line
	}

	/**
	 * Classifies a raw log line at construction. It scans each "[" in turn, takes the text up to
	 * and including the next space, and stops at the first token naming a known type; "[SPSH "
	 * sets the parser's SPS flag but scanning goes on. A line with no known tag is a safepoint
	 * line only if it contains "safepoint" and no SPS tag has been seen in the file so far.
	 */
	class LineInFile {
		private String _line;
		private long _lineNumberInFile;
		private typeOfLine _typeOfLine;
		private int _squareBracketIndex;

		public LineInFile(String line, long lineNumberInFile) {
			_line = line;
			_lineNumberInFile = lineNumberInFile;
			_typeOfLine = typeOfLine.Uninteresting_Line;
			String typeToken;
			_squareBracketIndex = -1;
			_squareBracketIndex = _line.indexOf("[");
			while ((_typeOfLine == typeOfLine.Uninteresting_Line) &&
					(_squareBracketIndex >= 0)) {
				int firstSpaceAfterBracketIndex = _line.indexOf(" ", _squareBracketIndex);
				// Needs at least two characters between "[" and the space, so "[ " and "[X " are
				// passed over.
				if (firstSpaceAfterBracketIndex > (_squareBracketIndex + 2)) {
					typeToken = _line.substring(_squareBracketIndex,
							firstSpaceAfterBracketIndex + 1);
					if (typeToken.equals("[SPS ")) {
						_typeOfLine = typeOfLine.SPS_Line;
						_gcFileHasSPSLines = true;
					} else if (typeToken.equals("[GC ")) {
						_typeOfLine = typeOfLine.GC_Line;
					} else if (typeToken.equals("[SYSINFO ")) {
						_typeOfLine = typeOfLine.SYSINFO_Line;
					} else if (typeToken.equals("[OBJCREAT ")) {
						_typeOfLine = typeOfLine.OBJCREAT_Line;
					} else if (typeToken.equals("[GPGC-H ")) {
						_typeOfLine = typeOfLine.GPGCH_Line;
					} else if (typeToken.equals("[GCHH ")) {
						_typeOfLine = typeOfLine.GCHH_Line;
					} else if (typeToken.equals("[GCH ")) {
						_typeOfLine = typeOfLine.GCH_Line;
					} else if (typeToken.equals("[SPSH ")) {
						_gcFileHasSPSLines = true;
					}
					if (_typeOfLine == typeOfLine.Uninteresting_Line) {
						_squareBracketIndex = _line.indexOf("[", _squareBracketIndex + 1);
					}
				} else {
					_squareBracketIndex = _line.indexOf("[", _squareBracketIndex + 1);
				}
			}
			// The lowercase check means "Safepoint" and "SAFEPOINT" both match.
			if ((_typeOfLine == typeOfLine.Uninteresting_Line) && (!_gcFileHasSPSLines)) {
				if ((line.toLowerCase().contains("safepoint"))) {
					_typeOfLine = typeOfLine.Safepoint_Line;
				}
			}
		}

		public boolean isInterestingLine() {
			return (_typeOfLine != typeOfLine.Uninteresting_Line);
		}

		public boolean isSPSLine() {
			return (_typeOfLine == typeOfLine.SPS_Line);
		}

		public boolean isGCLine() {
			return (_typeOfLine == typeOfLine.GC_Line);
		}

		public boolean isSYSINFOLine() {
			return (_typeOfLine == typeOfLine.SYSINFO_Line);
		}

		public boolean isOBJCREATLine() {
			return (_typeOfLine == typeOfLine.OBJCREAT_Line);
		}

		public boolean isGPGCHLine() {
			return (_typeOfLine == typeOfLine.GPGCH_Line);
		}

		public boolean isGCHLine() {
			return (_typeOfLine == typeOfLine.GCH_Line);
		}

		public boolean isGCHHLine() {
			return (_typeOfLine == typeOfLine.GCHH_Line);
		}

		public boolean isSafepointLine() {
			return (_typeOfLine == typeOfLine.Safepoint_Line);
		}

		public boolean isUninterestingLine() {
			return (_typeOfLine == typeOfLine.Uninteresting_Line);
		}

		public long lineNumberInFile() {
			return _lineNumberInFile;
		}

		public String getLine() {
			return _line;
		}
	}

	/**
	 * Parses the whole file, or only new lines when isLiveConnection is true, and returns 0 on
	 * success or 1 on failure with messages in the error buffer. Every return passes through
	 * parserExit. Auto-commit is turned off first, so rows are committed every 10,000 interesting
	 * lines in non-live mode and once at the end; a failing return makes no final commit.
	 */
	public int executejob(boolean isLiveConnection) {
		if (Application.get_config().verbose() == true) {
			parserLogger.entering("Parser", "executejob");
		}
		parserEntered();
		resetErrorMsgBuffer();
		try {
			db.setAutoCommit(false);

			String strLine = "";

			br = new BufferedReader(new FileReader(_gcLogFilename));

			long totalLinesInGCFile = 0;
			if (isLiveConnection == false)  {   // skip this if we are live
				// The file is read once in full just to count lines for progress; a count below 0
				// means it could not be read and the error buffer already says why.
				totalLinesInGCFile = getNumberOfLinesInFile(new File(_gcLogFilename));
				if (totalLinesInGCFile < 0 ) {
					return parserExit(1);
				}
				updateParserLineCount( 0, totalLinesInGCFile);
			}

			// Live mode skips the line count and progress reports and starts after the lines read
			// by earlier calls.
			if (isLiveConnection == true)  {   // if we are live - skip over the lines we already processed
				skipPreviouslyParsedLines();
			}

			while ((strLine = br.readLine()) != null) {
				if (bStopParser == true)  return parserExit(1);
				currentLineNumberInFile++;

				LineInFile lineInFile = new LineInFile( strLine, currentLineNumberInFile);
				if (lineInFile.isUninterestingLine() == false) {
					numberOfCurrentLinesOfInterest++;

					if (isLiveConnection == false) {   // skip this if we are live
						// update linecount every 5000 lines
						if (currentLineNumberInFile % 5000 == 0) {
							// Progress is reported only when a line whose number is a multiple of
							// 5000 is also interesting.
							updateParserLineCount( currentLineNumberInFile,totalLinesInGCFile);
						}
						// DB commit every 10,000 lines of interest
						if (numberOfCurrentLinesOfInterest % 10000 == 0) {
							// Live reads do not commit here; their rows are committed only by the
							// final commit.
							db.commit();
						}
					}

					// With ignoreParsingErrors configured, parse failures are printed and return
					// 0, so the loop goes on; otherwise the first failing line ends the call.
					if (parseOneLine(lineInFile) != 0) {
						appendToErrorMsgBuffer(";Parser error at line: " +
								currentLineNumberInFile + ";" + strLine);
						return parserExit(1);
					}
				}
			}

                        //Add the GPGC-H (heuristic) reason strings to the database.
                        if (Application.get_config().gpgcHeuristics()) {
                          // Reason strings collected from GPGC-H lines are written after the whole
                          // file has been read, one label per reason code, in ascending code order
                          // since the map is a TreeMap. A negative graph id skips the writing.
                          Integer heuristicReasonGraphID = DBmgr.get_graphID_from_immutableGraphIdentifier(106);
                          if (heuristicReasonGraphID.intValue() > -1) {
                            for (  Map.Entry<Integer,String> hRCRSEntry : heuristicReasonCodeReasonString.entrySet()) {
                              Integer reasonCode = hRCRSEntry.getKey();
                              String reasonString = hRCRSEntry.getValue();
                              DBmgr.insert_graphYAxisStringLabel(heuristicReasonGraphID.toString(), reasonCode.toString(),
                                      reasonString);
                            }
                          }
                        }

			//Check that the GC log file contained GCH lines
			if ((Application.get_config().parseFileWithMissingGCHLines() == false) && !doesGCLogFileContainGCHLines()) {
				// Runs after the whole file is read; since parseGCLine already fails on a GC line
				// met before any GCH line, this also catches files with no GC lines at all.
				appendToErrorMsgBuffer("File does not contain " +
						"any Zing garbage collection lines to process.");
				appendToErrorMsgBuffer("Please use the -verbose:gc or -Xloggc:file " +
						"command line option when running");
				appendToErrorMsgBuffer("Zing and be certain that garbage collections " +
						"have occurred.");
				return parserExit(1);
			}

			// Clears leftover messages on success so callers see an empty buffer.
			resetErrorMsgBuffer();
			db.commit();

			br.close();
		} catch (Exception e) {//Catch exception if any
			appendToErrorMsgBuffer(e.toString());
			if (e.getMessage() != null) {
	    	appendToErrorMsgBuffer("Exception message: " + e.getMessage());
	    } else {
	    	appendToErrorMsgBuffer("Input file error");
	    }

	    if (e.getCause() != null) {
	    	appendToErrorMsgBuffer("Exception cause: " + e.getCause());
	    }

	    StackTraceElement[] steArray = e.getStackTrace();
	    if (steArray != null) {
	    	for (StackTraceElement ste : steArray) {
	    		appendToErrorMsgBuffer(ste.toString());
	      }
	    }

	    if (Application.get_config().verbose() == true) {
	    	parserLogger.exiting("Parser", "executejob", "ERROR");
	    }
	    return parserExit(1);
		}
		if (Application.get_config().verbose() == true) {
			parserLogger.exiting("Parser", "executejob", "normal");
		}
		return parserExit(0);
	}

	/**
	 * Compares against the current maximum, which each GCHH line lowers to 2 and resets the
	 * countdown to.
	 */
	private boolean doesGCLogFileContainGCHLines() {
		return (gcMaxHeaderLinesToParse != gcHeaderLinesToParse);
	}

	/**
	 * Each GCH line is counted down, recognised or not, so only the first 8, or the first 2 after
	 * a GCHH line, are read. A column header line beginning with "type" picks the GC line layout:
	 * 9 colon fields whose last field's ninth word is "dur]" select the older layout, and 10
	 * fields ending in "end]" the 154643 layout.
	 */
	private int parseGCHLine(LineInFile lineInFile) throws ParserException {
		if (gcHeaderLinesToParse == 0)  return 0;
		CanonicalLine canonicalLine = dateStampStripperAndOrJunkPrefixRemover(lineInFile.getLine(), "[GCH ");
		if (!canonicalLine.hasValidData()) {
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found a GCH line in the log file with invalid data");
		}
		String[] wholesplitline=canonicalLine.getDataline().split(":");
		if ((wholesplitline.length ==
				numberOfColonSeparatedFieldsInGCLineBeforeChange154643) ||
				(wholesplitline.length ==
				numberOfColonSeparatedFieldsInGCLineAfterChange154643)) {
			String[] wsline_1 = wholesplitline[0].split(" ");
			if ((wsline_1.length > 2) && (wsline_1[0].equals("type"))) {
				if ((wholesplitline.length ==
					numberOfColonSeparatedFieldsInGCLineBeforeChange154643) &&
					(wholesplitline[numberOfColonSeparatedFieldsInGCLineBeforeChange154643-1].
							split(" ")[8].trim().equals("dur]"))) {
					useAfter154643GCLogFormat = false;
					gcHeaderLinesToParse--;
					return 0;
				} else if ((wholesplitline.length ==
					numberOfColonSeparatedFieldsInGCLineAfterChange154643) &&
					(wholesplitline[numberOfColonSeparatedFieldsInGCLineAfterChange154643-1].
							trim().equals("end]"))) {
					useAfter154643GCLogFormat = true;
					gcHeaderLinesToParse--;
					return 0;
				}
			}	
		}
		// The first colon is turned into a space and whitespace collapsed before a single split on
		// " : ", giving the title in brk[0] and the value in brk[1]; the value is cut at its first
		// "]". Titles not listed are counted but ignored.
		String line = canonicalLine.getDataline();
		line = line.replaceFirst(":"," ");
		line = line.replaceAll("\\s+"," ").trim();
		String[] brk = line.split(" : ",2);
		if (brk[0].toLowerCase().equals("version")) {
			_gcLogFileSummary.setVersion(brk[1].split("]")[0]);
		} else if (brk[0].trim().toString().toLowerCase().equals("start time")) {
			_gcLogFileSummary.setStartTime(brk[1].split("]")[0]);
		} else if (brk[0].trim().toString().toLowerCase().equals("ncpus")) {
			_gcLogFileSummary.setNumberOfCPUThreads(brk[1].split("]")[0]);
		} else if (brk[0].trim().toString().toLowerCase().equals("mem funds max (mb)")) {
			_gcLogFileSummary.setMemoryFundsMax(brk[1].split("]")[0]);
		} else if (brk[0].trim().toString().toLowerCase().equals("mem accounts (mb)")) {
			_gcLogFileSummary.setMemoryAccountsMB(brk[1].split("]")[0]);
		} else if (brk[0].trim().toString().toLowerCase().equals("jvm arguments")) {
			_gcLogFileSummary.setJVMArguments(brk[1].split("]")[0]);
		}

		gcHeaderLinesToParse--;
		return 0;
	}

	private boolean doesGCLogFileContainGCHHLines() {
		return (gcMaxHeaderHeaderLinesToParse != gcHeaderHeaderLinesToParse);
	}

	/**
	 * Reads one GCHH header line into the summary and into the parser's memory, code cache,
	 * collector and rotation settings. Some GCHH lines read values set by earlier ones, so their
	 * order in the file matters.
	 */
	private int parseGCHHLine(LineInFile lineInFile) throws ParserException {
		//Once a GCHH line is seen, reset the controls for the older GCH header lines.
  	gcMaxHeaderLinesToParse = 2;
  	gcHeaderLinesToParse = gcMaxHeaderLinesToParse;

  	// The GCH countdown is reset before this check, even once the GCHH countdown has run out, so
  	// doesGCLogFileContainGCHLines is true only if a GCH line follows the last GCHH line.
  	if (gcHeaderHeaderLinesToParse == 0)  return 0;
		CanonicalLine canonicalLine = dateStampStripperAndOrJunkPrefixRemover(lineInFile.getLine(), "[GCHH ");
		if (!canonicalLine.hasValidData()) {
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found a GCHH line in the log file with invalid data");
		}

		String[] wholesplitline=canonicalLine.getDataline().split(":");
		String line = canonicalLine.getDataline();
		line = line.replaceFirst(":"," ");
		line = line.replaceAll("\\s+"," ").trim();
		String[] brk = line.split(" : ", 2);
		String titleString = brk[0].trim().toString().toLowerCase();
		if (titleString.equals("zing release")) {
			_gcLogFileSummary.setVersion(brk[1].split("]")[0]);
		} else if (titleString.equals("start time")) {
			_gcLogFileSummary.setStartTime(brk[1].split("]")[0]);
		} else if (titleString.equals("start time ms")) {
			_gcLogFileSummary.setStartTimeMillis(brk[1].split("]")[0]);
		} else if (titleString.equals("process id")) {
			_gcLogFileSummary.setProcessID(brk[1].split("]")[0].trim());
		} else if (titleString.equals("ncpus")) {
                  // One value is the CPU thread count; five values are stored as the summary's
                  // five CPU counts and cross-checked; any other count is stored whole as the
                  // thread count.
                  String cpuLine = brk[1].split("]")[0].trim();
                  String[] cpuDetails = cpuLine.split(" ");
                  if (cpuDetails.length == 1) {
                    _gcLogFileSummary.setNumberOfCPUThreads(cpuDetails[0]);
                  } else if (cpuDetails.length == 5) {
                    //Five fields: system CPU threads, online CPUs, system physical cores,
                    //process CPU threads and process physical cores.
                    int numberOfCPUThreads = _gcLogFileSummary.setNumberOfCPUThreads(cpuDetails[0]);
                    int numberOfCPUOnline = _gcLogFileSummary.setNumberOfCPUOnline(cpuDetails[1]);
                    int numberOfCPUPhysicalCores = _gcLogFileSummary.setNumberOfCPUPhysicalCores(cpuDetails[2]);
                    int numberOfProcessCPUThreads = _gcLogFileSummary.setNumberOfProcessCPUThreads(cpuDetails[3]);
                    int numberOfProcessCPUCores = _gcLogFileSummary.setNumberOfProcessCPUCores(cpuDetails[4]);
                    boolean dataInconsistencyEncountered = false;

                    //Report every inconsistency before deciding what to do
                    if (numberOfCPUThreads < 1) {
                      System.err.format("gcLogAnalyser: Data error:  GCHH ncpu info is incorrect: number of system CPU threads (%d) < 1\n", numberOfCPUThreads);
                      dataInconsistencyEncountered = true;
                    }

                    if (numberOfCPUThreads < numberOfCPUOnline) {
                      System.err.format("gcLogAnalyser: Data error: GCHH ncpu info is incorrect: number of system CPU threads (%d) < number of online CPUs (%d)\n",
                              numberOfCPUThreads, numberOfCPUOnline);
                      dataInconsistencyEncountered = true;
                    }

                    if (numberOfCPUThreads < numberOfProcessCPUThreads) {
                      System.err.format("gcLogAnalyser: Data error: GCHH ncpu info is incorrect: number of system CPU threads (%d) < process's number of CPU threads (%d)\n",
                              numberOfCPUThreads, numberOfProcessCPUThreads);
                      dataInconsistencyEncountered = true;
                    }
                    if (numberOfCPUThreads < numberOfProcessCPUCores) {
                      System.err.format("gcLogAnalyser: Data error: GCHH ncpu info is incorrect: number of system CPU threads (%d) < process's available physical core count (%d)\n",
                              numberOfCPUThreads, numberOfProcessCPUCores);
                      dataInconsistencyEncountered = true;
                    }

                    if (numberOfCPUOnline < 1) {
                      System.err.format("gcLogAnalyser: Data error: GCHH ncpu info is incorrect: number of system CPUs online (%d) < 1\n",
                              numberOfCPUOnline);
                      dataInconsistencyEncountered = true;
                    }
                    if (numberOfCPUOnline < numberOfProcessCPUThreads) {
                      System.err.format("gcLogAnalyser: Data error: GCHH ncpu info is incorrect: number of system CPUs online (%d) < process's number of CPU threads (%d)\n",
                              numberOfCPUOnline, numberOfProcessCPUThreads);
                      dataInconsistencyEncountered = true;
                    }
                    if (numberOfCPUOnline < numberOfProcessCPUCores) {
                      System.err.format("gcLogAnalyser: Data error: GCHH ncpu info is incorrect: number of system CPUs online (%d) < process's available physical core count (%d)\n",
                              numberOfCPUOnline, numberOfProcessCPUCores);
                      dataInconsistencyEncountered = true;
                    }

                    if (numberOfCPUPhysicalCores < 1) {
                      System.err.format("gcLogAnalyser: Data error: GCHH ncpu info is incorrect: number of system CPU physical cores (%d) < 1\n",
                              numberOfCPUPhysicalCores);
                      dataInconsistencyEncountered = true;
                    }
                    if (numberOfCPUPhysicalCores < numberOfProcessCPUCores) {
                      System.err.format("gcLogAnalyser: Data error: GCHH ncpu info is incorrect: number of system CPU physical cores (%d) < process's available physical core count (%d)\n",
                              numberOfCPUPhysicalCores, numberOfProcessCPUCores);
                      dataInconsistencyEncountered = true;
                    }

                    if (numberOfProcessCPUThreads < 1) {
                      System.err.format("gcLogAnalyser: Data error: GCHH ncpu info is incorrect: process's number of CPU threads (%d) < 1\n",
                              numberOfProcessCPUThreads);
                      dataInconsistencyEncountered = true;
                    }
                    if (numberOfProcessCPUThreads < numberOfProcessCPUCores) {
                      System.err.format("gcLogAnalyser: Data error: GCHH ncpu info is incorrect: process's number of CPU threads (%d) < process's available physical core count (%d)\n",
                              numberOfProcessCPUThreads, numberOfProcessCPUCores);
                      dataInconsistencyEncountered = true;
                    }

                    if (numberOfProcessCPUCores < 1) {
                      System.err.format("gcLogAnalyser: Data error: GCHH ncpu info is incorrect: process's available physical core count (%d) < 1\n",
                              numberOfProcessCPUCores);
                      dataInconsistencyEncountered = true;
                    }

                    // With ignoreParsingErrors configured the inconsistent values are printed and
                    // kept; otherwise all five are replaced by "N/A".
                    if (dataInconsistencyEncountered &&
                            !Application.get_config().ignoreParsingErrors()) {
                      //Clear the inconsistent CPU data so that it is not reported
                      _gcLogFileSummary.setNumberOfCPUThreads("N/A");
                      _gcLogFileSummary.setNumberOfCPUOnline("N/A");
                      _gcLogFileSummary.setNumberOfCPUPhysicalCores("N/A");
                      _gcLogFileSummary.setNumberOfProcessCPUThreads("N/A");
                      _gcLogFileSummary.setNumberOfProcessCPUCores("N/A");
                    }
                  } else {
                    _gcLogFileSummary.setNumberOfCPUThreads(cpuLine);
                  }
	} else if (titleString.equals("zing reservable max")) {
			//Value may be blank
			String zingReservableMax = brk[1].split("]")[0].trim();
			if (zingReservableMax.length() > 0) {
				_gcLogFileSummary.setMemoryFundsMax(zingReservableMax);
				setZingReservableMax(zingReservableMax);
			} else {
				_gcLogFileSummary.setMemoryFundsMax("-");
				setZingReservableMax("0");
			}
		} else if (titleString.equals("zing memory upper limit")) {
			//Value may be blank
			String systemZingMemoryUpperLimit = brk[1].split("]")[0].trim();
			if (systemZingMemoryUpperLimit.length() > 0) {
				_gcLogFileSummary.setSystemZingMemoryUpperLimit(systemZingMemoryUpperLimit);
				setSystemZingMemoryUpperLimit(systemZingMemoryUpperLimit);
			} else {
				_gcLogFileSummary.setSystemZingMemoryUpperLimit("-");
				setSystemZingMemoryUpperLimit("0");
			}
		} else if (titleString.equals("jvm arguments")) {
                //Use everything up to the last ], or the whole value if it has no ]
                String jvmArguments = "";
                int lastClosingSquareBracket = brk[1].lastIndexOf("]");
                if (lastClosingSquareBracket != -1) {
                  jvmArguments = brk[1].substring(0, lastClosingSquareBracket).trim();
                } else {
                  // Without a closing "]" the value is kept only if shorter than 1000 characters;
                  // otherwise an empty string is stored.
                  if (brk[1].length() < 1000) {
                    jvmArguments = brk[1].trim();
                  }
                }
                _gcLogFileSummary.setJVMArguments(jvmArguments);
		} else if (titleString.equals("zing contingency max")) {
			//Value may be blank
			String zingContingencyMax = brk[1].split("]")[0].trim();
			// Contingency and pause maxima are appended to whatever get_memfundsmax returns, with
			// "-" for blank values; if that is the reservable max set earlier, values 16000, 800
			// and 400 give "16000 800 400".
			if (zingContingencyMax.length() > 0) {
				_gcLogFileSummary.setMemoryFundsMax(
						_gcLogFileSummary.get_memfundsmax() + " " + zingContingencyMax);
				setZingContingencyMax(zingContingencyMax);
			} else {
				_gcLogFileSummary.setMemoryFundsMax(
						_gcLogFileSummary.get_memfundsmax() + " - ");
				setZingContingencyMax(0);
			}
		} else if (titleString.equals("zing pause max")) {
			//Value may be blank
			String zingPausePreventionMax = brk[1].split("]")[0].trim();
			if (zingPausePreventionMax.length() > 0) {
				_gcLogFileSummary.setMemoryFundsMax(
						_gcLogFileSummary.get_memfundsmax() + " " + zingPausePreventionMax);
				setZingPausePreventionMax(zingPausePreventionMax);
			} else {
				_gcLogFileSummary.setMemoryFundsMax(_gcLogFileSummary.get_memfundsmax() +
						" - ");
				setZingPausePreventionMax(0);
			}
		} else if (titleString.equals("java system max") ||
				titleString.equals("zing system max")) {
			setJavaSystemReserved(brk[1].split("]")[0].trim());
		} else if (titleString.equals("process zing reserved (-xmx)")) {
			// The memory accounts string is Xmx followed by Xmx plus contingency max, so 16000 and
			// 800 give "16000 16800"; the contingency only counts if its line came first.
			setProcessZingReservedXmx(brk[1].split("]")[0].trim());
			_gcLogFileSummary.setMemoryAccountsMB(String.valueOf(getProcessZingReservedXmxMBInt())+
					" "+String.valueOf(getProcessZingReservedXmxMBInt()+getZingContingencyMaxMBInt()));
		} else if (titleString.equals("code cache max")) {
			setCodeCacheSize(brk[1].split("]")[0].trim());
		} else if (titleString.equals("code cache location")) {
			setCodeCacheLocation(brk[1].split("]")[0].trim());
		} else if (titleString.equals("code cache mlocked")) {
			setCodeCachemlocked(brk[1].split("]")[0].trim());
		} else if (titleString.equals("zst api")) {
      		setZSTAPI(brk[1].split("]")[0].trim());
		} else if (titleString.equals("system ram max")) {
			setSystemRAMMax(brk[1].split("]")[0].trim());
		} else if (titleString.equals("machine name")) {
			setMachineName(brk[1].split("]")[0].trim());
		} else if (titleString.equals("garbage collection type")) {
			//"STW" marks a stop-the-world garbage collector
			setUsingStopTheWorldGarbageCollection(brk[1].split("]")[0].trim());
		} else if (titleString.equals("sequence no.")) {
			setGCLogFileRotationSequenceNumber(brk[1].split("]")[0].trim());
		}	

		// Each GCHH line counts, recognised or not; after 37 of them the rest are ignored.
		gcHeaderHeaderLinesToParse--;
		return 0;
	}

	/**
	 * Static, so the counter is shared by all Parser instances and keeps rising across files:
	 * calls return "10", "20", "30" and so on.
	 */
	private static long fakeTimeStamp = 0L;
	public static String getFakeTimeStamp() {
	  fakeTimeStamp = fakeTimeStamp + 10;
	  String fakeTimeStampStr = "10"; 
	  try {
	    fakeTimeStampStr = Long.toString(fakeTimeStamp);
	  } catch (Exception except) {
      //Ignore any errors, assume 10, and let processing continue.
	  }
	  return fakeTimeStampStr;
	}

	/**
	 * Holds a line's time stamp and the text after its label; hasValidData is false when either is
	 * null.
	 */
	private class CanonicalLine {
		private String _timestamp = null;
		private String _dataline = null;

		public CanonicalLine(String timestamp, String dataline) {
			_timestamp = timestamp;
			_dataline = dataline;
		}

		public String getTimestamp() {return _timestamp;}

		public String getDataline() {return _dataline;}

		public boolean hasValidData() {
			return ((_timestamp != null) && (_dataline != null));
		}
	}

	/**
	 * Splits the line on its label, escaped so "[" is literal in the regular expression, and keeps
	 * only the text after the first label. The time stamp is the last word before the label minus
	 * its colon: "12.345: [GC ..." gives "12.345". A last word ending in ":" with 3 or fewer
	 * characters, like "5:", leaves the time stamp null and the line invalid; a word without a
	 * colon, or nothing before the label, gets a fake time stamp. A missing label gives both parts
	 * null.
	 */
	private CanonicalLine dateStampStripperAndOrJunkPrefixRemover(String line, String lineLabel) {
		String timeStamp = null;
		String dataLine = null;

		String[] partsBeforeAndAfterLineLabel = line.split("\\" + lineLabel);
		if (partsBeforeAndAfterLineLabel.length > 1) {
			dataLine = partsBeforeAndAfterLineLabel[1].trim();
			String[] firstPartShouldContainTimestamp = partsBeforeAndAfterLineLabel[0].trim().split(" ");
			//The time stamp is the last token before the line label and ends with a colon
			if (firstPartShouldContainTimestamp.length >= 1) {
				String timeStampWithColon =
						firstPartShouldContainTimestamp[firstPartShouldContainTimestamp.length - 1].trim();
				if (timeStampWithColon.endsWith(":")) {
					if (timeStampWithColon.length() > 3) {
						timeStamp = timeStampWithColon.substring(0, timeStampWithColon.length() - 1);
					}
				} else {
					//No time stamp in the line, use a fake one
					timeStamp = getFakeTimeStamp();
				}
			} else {
				timeStamp = getFakeTimeStamp();
			}
		}

		return new CanonicalLine(timeStamp, dataLine);
	}

	/*
	 * Some log fields show a dash in place of a numeric value; treat it as 0.
	 */
	private String ifValueIsDashConvertToZero(String inputString) {
	  // Exact match only, so " -" or "--" are passed on unchanged.
	  return (inputString.equals("-")) ? "0" : inputString;
	}

	/**
	 * Parses a SYSINFO line into the shared data object and inserts it. The first line's colon
	 * field count picks the layout and later lines must match. Older layouts give used and maximum
	 * system and Java memory with zeros for the newer fields; the 184326 layout gives cache, Zing
	 * memory and thread detail. Page, swap and process counters are stored relative to their first
	 * reading.
	 */
	private int parseSYSINFOLine(LineInFile lineInFile) throws ParserException {
		pDObj.reset_sysinfo();

		CanonicalLine canonicalLine =
				dateStampStripperAndOrJunkPrefixRemover(lineInFile.getLine(), "[SYSINFO ");
		if (!canonicalLine.hasValidData()) {
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found a SYSINFO line in the log file with invalid data");
		}

		// Only the text after the label is split, so colons in the time stamp are not counted.
		String[] bk = canonicalLine.getDataline().split(":");                       // split the string by ":"
		if (_firstSYSINFOLineFieldCount == 0) {
			if (bk.length == numberOfColonSeparatedFieldsInSYSINFOLineBeforeChange155296) {
				useAfter155296SYSINFOLogFormat = false;
				useAfter184326SYSINFOLogFormat = false;
			} else if (bk.length == numberOfColonSeparatedFieldsInSYSINFOLineAfterChange155296) {
				useAfter155296SYSINFOLogFormat = true;
				useAfter184326SYSINFOLogFormat = false;
			} else if (bk.length == numberOfColonSeparatedFieldsInSYSINFOLineAfterChange184326) {
				useAfter155296SYSINFOLogFormat = false;
				useAfter184326SYSINFOLogFormat = true;
			} else  {
				throw new ParserException(_lineSeparatorForExceptions + "gcLogAnalyser: " +
						"Found a SYSINFO line in the log file with invalid data" +
						_lineSeparatorForExceptions + "Valid number of fields is either: " +
						numberOfColonSeparatedFieldsInSYSINFOLineBeforeChange155296 +
						" or " + numberOfColonSeparatedFieldsInSYSINFOLineAfterChange155296 +
						" or " + numberOfColonSeparatedFieldsInSYSINFOLineAfterChange184326 +
						_lineSeparatorForExceptions + "Invalid number of fields found: " + bk.length);
			}
			_firstSYSINFOLineFieldCount = bk.length;
		} else {
			if (_firstSYSINFOLineFieldCount != bk.length) {
				throw new ParserException(_lineSeparatorForExceptions +
						"gcLogAnalyser: Found a SYSINFO line in the log file with invalid data" +
						_lineSeparatorForExceptions + "Expected number of fields: " +
						_firstSYSINFOLineFieldCount + ";" + "Number of fields in SYSINFO line: " +
						bk.length);
			}
		}

		try {
			//Elapsed time comes from a field in the newer formats and from the time stamp otherwise
			if (useAfter184326SYSINFOLogFormat) {
				// Elapsed seconds come from field 8, field 7 or the time stamp and are divided by
				// 60, so 120.0 gives 2.0 minutes; a fake time stamp is converted like a real one.
				pDObj.sysinfo_elapsedTimeMins =
						(StringToDouble.convert(
								bk[8].trim().split(" ")[0])) / 60.0;
			} else if (useAfter155296SYSINFOLogFormat) {
				pDObj.sysinfo_elapsedTimeMins =
						(StringToDouble.convert(
								bk[7].trim().split(" ")[0])) / 60.0;
			} else {
				pDObj.sysinfo_elapsedTimeMins =
						(StringToDouble.convert(canonicalLine.getTimestamp())) / 60.0;
			}

			if (!useAfter184326SYSINFOLogFormat) {
  			String[] bkSysMemUsed = bk[0].trim().split(" ");                            // split the string, go deeper
	  		pDObj.sysinfo_sysMemUsedMB = bkSysMemUsed[0];                               // Used Sys Mem
		  	pDObj.sysinfo_sysMemMaxMB = bkSysMemUsed[1];                                // Tot  Sys Mem (Max)
			  String[] bkJavaMemUsed = bk[1].trim().split(" ");                           // split the string, go deeper
			  pDObj.sysinfo_javaMemUsedMB = bkJavaMemUsed[0];                             // Used Java Mem
			  pDObj.sysinfo_JavaMemMaxMB = bkJavaMemUsed[1];                              // Tot  Java Mem (Max)

				//Items not present in the older formats default to 0
				pDObj.sysinfo_cachedActiveFileMB = "0";
				pDObj.sysinfo_cachedInactiveFileMB = "0";
				pDObj.sysinfo_cachedActiveAnonymousMB = "0";
				pDObj.sysinfo_cachedInactiveAnonymousMB = "0";
				pDObj.sysinfo_swapCachedMB = "0";
				pDObj.sysinfo_buffersMB = "0";
				pDObj.sysinfo_cachedMemTotMB = "0";
				pDObj.sysinfo_unevictableMB = "0";
				pDObj.sysinfo_mlockedMB = "0";
				pDObj.sysinfo_mappedMB = "0";
				pDObj.sysinfo_sumOfAllPartitionsSysZingMemMB = "0";
				pDObj.sysinfo_sysZingMemTotForMyPartitionMB = "0";
				pDObj.sysinfo_sysZingReservableUsedMB = "0";
				pDObj.sysinfo_sysZingReservableTotMB = "0";
				pDObj.sysinfo_sysZingContingencyMemUsedMB = "0";
				pDObj.sysinfo_sysZingContingencyMemTotMB = "0";
				pDObj.sysinfo_sysZingPausePrevMemUsedMB = "0";
				pDObj.sysinfo_sysZingPausePrevMemTotMB = "0";
				pDObj.sysinfo_sysLinuxMemTotMB = "0";
  		} else {
				//Default Java memory values to 0
  			pDObj.sysinfo_javaMemUsedMB = "0";
  			pDObj.sysinfo_JavaMemMaxMB = "0";

  			// The system maximum comes from the "system ram max" GCHH value and stays "0" if that
  			// header was missing.
  			pDObj.sysinfo_sysMemMaxMB = getSystemRAMMaxMBStr();
  			String[] bkSysMem = bk[0].trim().split(" ");                            // split the string, go deeper
				pDObj.sysinfo_sysMemUsedMB = ifValueIsDashConvertToZero(bkSysMem[0]);   // Used Sys Mem
  			pDObj.sysinfo_cachedActiveFileMB = ifValueIsDashConvertToZero(bkSysMem[1]); // Cached Active File
  			pDObj.sysinfo_cachedInactiveFileMB = ifValueIsDashConvertToZero(bkSysMem[2]); // Cached Inactive File
  			pDObj.sysinfo_cachedActiveAnonymousMB = ifValueIsDashConvertToZero(
  					bkSysMem[3]); // Cached Active Anonymous
  			pDObj.sysinfo_cachedInactiveAnonymousMB = ifValueIsDashConvertToZero(
  					bkSysMem[4]); // Cached Inactive Anonymous
  			pDObj.sysinfo_swapCachedMB = ifValueIsDashConvertToZero(bkSysMem[5]); // Swap Cached
  			pDObj.sysinfo_buffersMB = ifValueIsDashConvertToZero(bkSysMem[6]); // Buffers
  			long sysinfo_cachedActiveFileMBLong = new Long(pDObj.sysinfo_cachedActiveFileMB);
  			long sysinfo_cachedInactiveFileMBLong = new Long(pDObj.sysinfo_cachedInactiveFileMB);
  			long sysinfo_cachedActiveAnonymousMBLong = new Long(pDObj.sysinfo_cachedActiveAnonymousMB);
  			long sysinfo_cachedInactiveAnonymousMBLong = new Long(pDObj.sysinfo_cachedInactiveAnonymousMB);
  			// Active and inactive file and anonymous cache of 100, 200, 300 and 400 MB give a
  			// total of 1000.
  			pDObj.sysinfo_cachedMemTotMB = new Long(sysinfo_cachedActiveFileMBLong +
  					sysinfo_cachedInactiveFileMBLong +
  					sysinfo_cachedActiveAnonymousMBLong + sysinfo_cachedInactiveAnonymousMBLong).toString();
  			pDObj.sysinfo_unevictableMB = ifValueIsDashConvertToZero(bkSysMem[7]); // Unevictable
  			pDObj.sysinfo_mlockedMB = ifValueIsDashConvertToZero(bkSysMem[8]); // mlocked
  			pDObj.sysinfo_mappedMB = ifValueIsDashConvertToZero(bkSysMem[9]); // Mapped
  			String[] bkSysZing = bk[1].trim().split(" ");                            // split the string, go deeper
				pDObj.sysinfo_sumOfAllPartitionsSysZingMemMB = ifValueIsDashConvertToZero(bkSysZing[0]);
				pDObj.sysinfo_sysZingMemTotForMyPartitionMB = ifValueIsDashConvertToZero(bkSysZing[1]);
				pDObj.sysinfo_sysZingReservableUsedMB = ifValueIsDashConvertToZero(bkSysZing[2]);
				pDObj.sysinfo_sysZingReservableTotMB = ifValueIsDashConvertToZero(bkSysZing[3]);
				pDObj.sysinfo_sysZingContingencyMemUsedMB = ifValueIsDashConvertToZero(bkSysZing[4]);
				pDObj.sysinfo_sysZingContingencyMemTotMB = ifValueIsDashConvertToZero(bkSysZing[5]);
				pDObj.sysinfo_sysZingPausePrevMemUsedMB = ifValueIsDashConvertToZero(bkSysZing[6]);
				pDObj.sysinfo_sysZingPausePrevMemTotMB = ifValueIsDashConvertToZero(bkSysZing[7]);
	
				//System Linux memory total is the system max minus the larger Zing memory total
				long sysinfo_sysMemMaxLong = new Long(pDObj.sysinfo_sysMemMaxMB);
				long sysinfo_sumOfAllPartitionsSysZingMemMB =
						new Long(pDObj.sysinfo_sumOfAllPartitionsSysZingMemMB);
				long sysinfo_sysZingMemTotLong =
						new Long(pDObj.sysinfo_sysZingMemTotForMyPartitionMB);
				// A system max of 64000, all partitions 30000 and this partition 20000 give a
				// Linux total of 34000.
				long totalSystemZingMemoryMB = (sysinfo_sumOfAllPartitionsSysZingMemMB >
						sysinfo_sysZingMemTotLong) ? sysinfo_sumOfAllPartitionsSysZingMemMB :
									sysinfo_sysZingMemTotLong;
				pDObj.sysinfo_sysLinuxMemTotMB =
						new Long(sysinfo_sysMemMaxLong - totalSystemZingMemoryMB).toString();
  		}

      // These fields are common to all layouts and each may be "-", read as 0.
      String[] bkSwap = bk[2].trim().split(" ");                                  //  split the string, go deeper
	  	pDObj.sysinfo_swapUsedMB = ifValueIsDashConvertToZero(bkSwap[0]);                           // 	Used/Total Swap
	  	pDObj.sysinfo_swapMaxMB = ifValueIsDashConvertToZero(bkSwap[1]);

		  String[] bkLoad = bk[3].trim().split(" ");                                  //  split the string, go deeper
		  pDObj.sysinfo_load1 = ifValueIsDashConvertToZero(bkLoad[0]);                                // 	1/5/15-minute load average
		  pDObj.sysinfo_load5 = ifValueIsDashConvertToZero(bkLoad[1]);
		  pDObj.sysinfo_load15 = ifValueIsDashConvertToZero(bkLoad[2]);
		  // The summary is given this line's elapsed time and load averages to keep its maximum.
		  _gcLogFileSummary.setLoadAverageMaximum(
		  		pDObj.sysinfo_elapsedTimeMins, pDObj.sysinfo_load1, pDObj.sysinfo_load5, pDObj.sysinfo_load15);

		  String[] bkPageInOut = bk[4].trim().split(" ");                             //  split the string, go deeper

		//Page and swap counters are reported relative to the first value seen
		String sysinfo_pageInStr = ifValueIsDashConvertToZero(bkPageInOut[0]);
		long sysinfo_pageInlong = new Long(sysinfo_pageInStr);           //      then to long
		if (sysinfo_pageIn_initial == 0) {
			sysinfo_pageIn_initial = sysinfo_pageInlong;
		}
		pDObj.sysinfo_pageIn = new Long(sysinfo_pageInlong - sysinfo_pageIn_initial).toString();

		String sysinfo_pageOutStr = ifValueIsDashConvertToZero(bkPageInOut[1]);
		long sysinfo_pageOutlong = new Long(sysinfo_pageOutStr);     //      then to long
		if (sysinfo_pageOut_initial == 0) {
			sysinfo_pageOut_initial = sysinfo_pageOutlong;
		}
	  	pDObj.sysinfo_pageOut = new Long(sysinfo_pageOutlong - sysinfo_pageOut_initial).toString();

	  	String[] bkSwapPageInOut = bk[5].trim().split(" ");                         //      split the string, go deeper
	  	String sysinfo_swapPageInStr = ifValueIsDashConvertToZero(bkSwapPageInOut[0]);
	  	long sysinfo_swapPageInlong = new Long(sysinfo_swapPageInStr);   //      then to long
	    if (sysinfo_swapPageIn_initial == 0) {
			 sysinfo_swapPageIn_initial = sysinfo_swapPageInlong;
	  	}

		pDObj.sysinfo_swapPageIn = new Long(sysinfo_swapPageInlong - sysinfo_swapPageIn_initial).toString();

	  	String sysinfo_swapPageOutStr = ifValueIsDashConvertToZero(bkSwapPageInOut[1]);
	  	long sysinfo_swapPageOutlong = new Long(sysinfo_swapPageOutStr);//      then to long
	  	if (sysinfo_swapPageOut_initial == 0) {
			sysinfo_swapPageOut_initial = sysinfo_swapPageOutlong;
	  	}
	  	pDObj.sysinfo_swapPageOut = new Long(sysinfo_swapPageOutlong-sysinfo_swapPageOut_initial).toString();

	  	String[] bkFaults = bk[6].trim().split(" ");                                //      split the string, go deeper
	  	pDObj.sysinfo_majorFaults = ifValueIsDashConvertToZero(bkFaults[0]);                        //      Parent/Child Majr
	  	pDObj.sysinfo_cMajorFaults = ifValueIsDashConvertToZero(bkFaults[1]);
	  	//Thread/process counts only exist in the newest format
	  	if (!useAfter184326SYSINFOLogFormat) {
	  		pDObj.sysinfo_threadsTotalLaunched = "0";
	  		pDObj.sysinfo_threadsRunning = "0";
	  		pDObj.sysinfo_threadsBlocked = "0";
	  		pDObj.sysinfo_threadsTotal = "0";
	  	} else {
  			String[] bkProcs = bk[7].trim().split(" ");
  			long sysinfo_threadsTotalLaunchedLong =
  					new Long(ifValueIsDashConvertToZero(bkProcs[0]));//      then to long
  			// Here -1 marks the unset baseline, so a first reading of 0 is kept: readings 5000
  			// then 5120 store 0 and 120.
  			if (totalProcessesLaunchedWhenZingVMStarts == -1L) {
  				totalProcessesLaunchedWhenZingVMStarts = sysinfo_threadsTotalLaunchedLong;
  			}
  				pDObj.sysinfo_threadsTotalLaunched = new Long(
  						sysinfo_threadsTotalLaunchedLong -
  						totalProcessesLaunchedWhenZingVMStarts).toString();
  				pDObj.sysinfo_threadsRunning = ifValueIsDashConvertToZero(bkProcs[1]);
  				pDObj.sysinfo_threadsBlocked = ifValueIsDashConvertToZero(bkProcs[2]);
  				pDObj.sysinfo_threadsTotal = ifValueIsDashConvertToZero(bkProcs[3]);
	  	}
		} catch (Exception except) {
			// Any failure while reading the fields, such as a missing word or a non-integer
			// counter, becomes a ParserException and no row is inserted.
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found a SYSINFO line in the log file with invalid data" +
					_lineSeparatorForExceptions + except.toString());
		}
		DBmgr.parser_insert_sysinfo(pDObj);			                    // insert into db
		_gcFileHasSYSINFOLines = true;
		set_lineTypesInFile(1);
		return 0;
	}

	/**
	 * Parses an SPS safepoint line and inserts it. The first line's space-separated field count
	 * picks the layout; an "E" line seen first is recorded against its base count. Later lines
	 * must have the same count, except "E" lines with their extra fields in the 163963 and GC
	 * locker layouts: after a 12-field first line a 15-field "E" line is accepted while a 13-field
	 * line throws.
	 */
	private int parseSPSSafepointLine(LineInFile lineInFile) throws ParserException {
		CanonicalLine canonicalLine = dateStampStripperAndOrJunkPrefixRemover(lineInFile.getLine(), "[SPS ");
		if (!canonicalLine.hasValidData()) {
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found an SPS line in the log file with invalid data");
		}
		String[] p = canonicalLine.getDataline().split(" ");                        // split the string by separator
		if (_firstSPSLineFieldCount == 0) {
			if (p.length == numberOfFieldsInSPSLineBeforeChange155296) {
				_firstSPSLineFieldCount = p.length;
				useAfter155296SPSLogFormat = false;
			} else if (p.length == numberOfFieldsInSPSLineAfterChange155296) {
				_firstSPSLineFieldCount = p.length;
				useAfter155296SPSLogFormat = true;
			} else if (p.length == numberOfFieldsInSPSLineAfterChange163963) {
				_firstSPSLineFieldCount = p.length;
				useAfter163963SPSLogFormat = true;
			} else if ((p.length == numberOfFieldsInSPSELineAfterChange175252) &&
					(p[0].equals(spsExternallyCausedPauseIdentifier))) {
				_firstSPSLineFieldCount = numberOfFieldsInSPSLineAfterChange163963;
				useAfter163963SPSLogFormat = true;
			} else if (p.length == numberOfFieldsInSPSLineAfterChangeToAddGCLockerEngaged) {
				_firstSPSLineFieldCount = p.length;
				useAfterChangeToAddGCLockerEngagedSPSLogFormat = true;
			} else if ((p.length == numberOfFieldsInSPSELineAfterChangeToAddGCLockerEngaged) &&
					(p[0].equals(spsExternallyCausedPauseIdentifier))) {
				_firstSPSLineFieldCount = numberOfFieldsInSPSLineAfterChangeToAddGCLockerEngaged;
				useAfterChangeToAddGCLockerEngagedSPSLogFormat = true;
			} else {
				throw new ParserException(_lineSeparatorForExceptions +
						"gcLogAnalyser: Found an SPS line in the log file with invalid data" +
						_lineSeparatorForExceptions + "Valid number of fields is one of: " +
						numberOfFieldsInSPSLineBeforeChange155296 + " or " +
						numberOfFieldsInSPSLineAfterChange155296 + " or " +
						numberOfFieldsInSPSLineAfterChange163963 + " or " +
						numberOfFieldsInSPSLineAfterChangeToAddGCLockerEngaged +
						_lineSeparatorForExceptions + "Invalid number of fields found: " + p.length);
			}
		} else  if (_firstSPSLineFieldCount != p.length) {
			if (useAfterChangeToAddGCLockerEngagedSPSLogFormat && (p.length ==
					numberOfFieldsInSPSELineAfterChangeToAddGCLockerEngaged) &&
					(p[0].equals(spsExternallyCausedPauseIdentifier))) {
				//Fall through, this is a valid externally caused pause line with extra fields
			} else if (useAfter163963SPSLogFormat && (p.length ==
					numberOfFieldsInSPSELineAfterChange175252) &&
					(p[0].equals(spsExternallyCausedPauseIdentifier))) {
				//Fall through, this is a valid externally caused pause line with extra fields
			} else {
				// Makes the expected count in the message include an "E" line's extra fields, e.g.
				// 15 rather than 12.
				int addSPSEAdditionalFieldNumber = 0;
				if (p[0].equals(spsExternallyCausedPauseIdentifier)) {
					if (useAfter163963SPSLogFormat) {
						addSPSEAdditionalFieldNumber = numberOfFieldsInSPSELineAfterChange175252 -
								numberOfFieldsInSPSLineAfterChange163963;
					} else if (useAfterChangeToAddGCLockerEngagedSPSLogFormat) {
						addSPSEAdditionalFieldNumber =
								numberOfFieldsInSPSELineAfterChangeToAddGCLockerEngaged -
								numberOfFieldsInSPSLineAfterChangeToAddGCLockerEngaged;
					}
				}
				throw new ParserException(_lineSeparatorForExceptions +
						"gcLogAnalyser: Found an SPS line in the log file with invalid data" +
						_lineSeparatorForExceptions + "Expected number of fields: " +
						(_firstSPSLineFieldCount + addSPSEAdditionalFieldNumber) + ";" +
						"Number of fields in SPS line: " + p.length);
			}
		}
		// In each layout time to safepoint is notify plus wait time, passed to
		// roundHalfUpReturnString with 3 digits, and the millisecond pause is stored in seconds,
		// so 250 becomes "0.25". The summary returns the safepoint number stored as the numeric
		// id.
		if (useAfterChangeToAddGCLockerEngagedSPSLogFormat) {
			if  (p.length == numberOfFieldsInSPSLineAfterChangeToAddGCLockerEngaged) {
				pDObj.safepoint_elapsedTimeMins = StringToDouble.convert(p[11]) / 60.0;
				pDObj.safepoint_suspend = p[1];
				//Time to safepoint is rounded to 3 decimal digits
				Float notifyTimeFloatMS = StringToFloat.convert(p[3]);
				Float waitTimeFloatMS = StringToFloat.convert(p[4]);
				Float ttspTimeFloatMS = (Float)(notifyTimeFloatMS + waitTimeFloatMS);
				String ttsp3SigFigString = com.mellador.zing.gcviewer.util.Math.
						roundHalfUpReturnString(ttspTimeFloatMS.floatValue(), 3);
				pDObj.safepoint_ttsp = ttsp3SigFigString;
				pDObj.safepoint_resuspend = p[5];
				pDObj.safepoint_cleanup = p[6];
				Float pauseTimeFloatMS = StringToFloat.convert(p[9]);
				pDObj.safepoint_totalPauseDurationSec = String.valueOf(
						pauseTimeFloatMS.floatValue() / 1000F);
				pDObj.safepoint_reason = p[10];

				pDObj.safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended = "0";
				pDObj.safepoint_externallyCausedLongPauseReasons = "";

				long safepointNumber = _gcLogFileSummary.processSPSLineForSummary(
						pDObj, pDObj.safepoint_elapsedTimeMins, pauseTimeFloatMS);
				pDObj.safepoint_numericId = new Long(safepointNumber).toString();
			} else if  ((p.length == numberOfFieldsInSPSELineAfterChangeToAddGCLockerEngaged) &&
					(p[0].equals(spsExternallyCausedPauseIdentifier))) {
			// "E" lines also fill the timeout count and reasons and are passed to the externally
			// caused pause insert here, and then to parser_insert_SPS_safepoint at the end as
			// well.
			pDObj.safepoint_elapsedTimeMins = StringToDouble.convert(p[14]) / 60.0;
			pDObj.safepoint_suspend = p[2];
			//Time to safepoint is rounded to 3 decimal digits
			Float notifyTimeFloatMS = StringToFloat.convert(p[4]);
			Float waitTimeFloatMS = StringToFloat.convert(p[5]);
			Float ttspTimeFloatMS = (Float)(notifyTimeFloatMS + waitTimeFloatMS);
			String ttsp3SigFigString = com.mellador.zing.gcviewer.util.Math.
					roundHalfUpReturnString(ttspTimeFloatMS.floatValue(), 3);
			pDObj.safepoint_ttsp = ttsp3SigFigString;
			pDObj.safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended = p[6];
			pDObj.safepoint_externallyCausedLongPauseReasons = p[7];
			pDObj.safepoint_resuspend = p[8];
			pDObj.safepoint_cleanup = p[9];
			Float pauseTimeFloatMS = StringToFloat.convert(p[12]);
			pDObj.safepoint_totalPauseDurationSec = String.valueOf(
					pauseTimeFloatMS.floatValue() / 1000F);
			pDObj.safepoint_reason = p[13];
			long safepointNumber = _gcLogFileSummary.processSPSLineForSummary(
					pDObj, pDObj.safepoint_elapsedTimeMins, pauseTimeFloatMS);
			pDObj.safepoint_numericId = new Long(safepointNumber).toString();

			DBmgr.parser_insert_SPS_safepoint_with_externally_caused_long_pause(pDObj);
  		} //Let final DBmgr call of parser_insert_SPS_safepoint below do insert of non-external pause related data
		} else if (useAfter163963SPSLogFormat) {
			// Fields from the notify time on sit one place earlier than in the GC locker layout.
			if  (p.length == numberOfFieldsInSPSLineAfterChange163963) {
				pDObj.safepoint_elapsedTimeMins = StringToDouble.convert(p[10]) / 60.0;
				pDObj.safepoint_suspend = p[1];
				//Time to safepoint is rounded to 3 decimal digits
				Float notifyTimeFloatMS = StringToFloat.convert(p[2]);
				Float waitTimeFloatMS = StringToFloat.convert(p[3]);
				Float ttspTimeFloatMS = (Float)(notifyTimeFloatMS + waitTimeFloatMS);
				String ttsp3SigFigString = com.mellador.zing.gcviewer.util.Math.
						roundHalfUpReturnString(ttspTimeFloatMS.floatValue(), 3);
				pDObj.safepoint_ttsp = ttsp3SigFigString;
				pDObj.safepoint_resuspend = p[4];
				pDObj.safepoint_cleanup = p[5];
				Float pauseTimeFloatMS = StringToFloat.convert(p[8]);
				pDObj.safepoint_totalPauseDurationSec = String.valueOf(
						pauseTimeFloatMS.floatValue() / 1000F);
				pDObj.safepoint_reason = p[9];

			pDObj.safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended = "0";
			pDObj.safepoint_externallyCausedLongPauseReasons = "";

				long safepointNumber = _gcLogFileSummary.processSPSLineForSummary(
						pDObj, pDObj.safepoint_elapsedTimeMins, pauseTimeFloatMS);
				pDObj.safepoint_numericId = new Long(safepointNumber).toString();
			} else if  ((p.length == numberOfFieldsInSPSELineAfterChange175252) &&
					(p[0].equals(spsExternallyCausedPauseIdentifier))) {
				pDObj.safepoint_elapsedTimeMins = StringToDouble.convert(p[13]) / 60.0;
				pDObj.safepoint_suspend = p[2];
				//Time to safepoint is rounded to 3 decimal digits
				Float notifyTimeFloatMS = StringToFloat.convert(p[3]);
				Float waitTimeFloatMS = StringToFloat.convert(p[4]);
				Float ttspTimeFloatMS = (Float)(notifyTimeFloatMS + waitTimeFloatMS);
				String ttsp3SigFigString = com.mellador.zing.gcviewer.util.Math.
						roundHalfUpReturnString(ttspTimeFloatMS.floatValue(), 3);
				pDObj.safepoint_ttsp = ttsp3SigFigString;
				pDObj.safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended = p[5];
				pDObj.safepoint_externallyCausedLongPauseReasons = p[6];
				pDObj.safepoint_resuspend = p[7];
				pDObj.safepoint_cleanup = p[8];
				Float pauseTimeFloatMS = StringToFloat.convert(p[11]);
				pDObj.safepoint_totalPauseDurationSec = String.valueOf(
						pauseTimeFloatMS.floatValue() / 1000F);
				pDObj.safepoint_reason = p[12];

				long safepointNumber = _gcLogFileSummary.processSPSLineForSummary(
						pDObj, pDObj.safepoint_elapsedTimeMins, pauseTimeFloatMS);
				pDObj.safepoint_numericId = new Long(safepointNumber).toString();

				DBmgr.parser_insert_SPS_safepoint_with_externally_caused_long_pause(pDObj);
  		} //Let final DBmgr call of parser_insert_SPS_safepoint below do insert of non-external pause related data
		} else {
			// The oldest layouts have no suspend or resuspend fields, so these are stored as
			// "0.0"; elapsed time comes from field 8 in the 10-field layout, otherwise from the
			// time stamp.
			pDObj.safepoint_suspend = "0.0";
			pDObj.safepoint_resuspend = "0.0";

			pDObj.safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended = "0";
			pDObj.safepoint_externallyCausedLongPauseReasons = "";

			double elapsedTimeDoubleMin = 0D;
			if (useAfter155296SPSLogFormat) {
				elapsedTimeDoubleMin = StringToDouble.convert(p[8]) / 60.0;
			} else {
				elapsedTimeDoubleMin = StringToDouble.convert(canonicalLine.getTimestamp()) / 60.0;
			}
			pDObj.safepoint_elapsedTimeMins = elapsedTimeDoubleMin;
			//Time to safepoint is rounded to 3 decimal digits
			Float notifyTimeFloatMS = StringToFloat.convert(p[1]);
			Float waitTimeFloatMS = StringToFloat.convert(p[2]);
			Float ttspTimeFloatMS = (Float)(notifyTimeFloatMS + waitTimeFloatMS);
			String ttsp3SigFigString = com.mellador.zing.gcviewer.util.Math.
					roundHalfUpReturnString(ttspTimeFloatMS.floatValue(), 3);
			pDObj.safepoint_ttsp = ttsp3SigFigString;
			pDObj.safepoint_cleanup = p[3];
			Float pauseTimeFloatMS = StringToFloat.convert(p[6]);
			pDObj.safepoint_totalPauseDurationSec = String.valueOf(
					pauseTimeFloatMS.floatValue() / 1000F);
			pDObj.safepoint_reason = p[7];

			long safepointNumber = _gcLogFileSummary.processSPSLineForSummary(
					pDObj, elapsedTimeDoubleMin, pauseTimeFloatMS);
			pDObj.safepoint_numericId = new Long(safepointNumber).toString();
		}

		// Every SPS line is inserted here. If stop-the-world handling is still off but DBManager
		// already counts stop-the-world collections, it is switched on for the rest of the file.
		DBmgr.parser_insert_SPS_safepoint(pDObj);
		if (!isUsingStopTheWorldGarbageCollection()) {
			if (DBmgr.numberOfSTWCollections() > 0) {
				setUsingStopTheWorldGarbageCollection(true);
			}
		}

		_gcFileHasSPSLines = true;
		set_lineTypesInFile(2);
		return 0;
	}

	/**
	 * Reads safepoint times from plain text lines in files without SPS tags. The line is
	 * lowercased first, so matches ignore case and stored text is lowercase. Three forms are
	 * inserted with kinds 1, 2 and 0; any other line containing "safepoint" inserts nothing but
	 * still marks row 2.
	 */
	private int parseSafepointLine(LineInFile lineInFile) throws ParserException {
		String line = lineInFile.getLine().toLowerCase();
		pDObj.safepoint_suspend = "0.0";
		pDObj.safepoint_resuspend = "0.0";
		pDObj.safepoint_numericId = "0";
		pDObj.safepoint_reason = "";
		pDObj.safepoint_externallyCausedLongPauseReasons = "";

		if (line.contains("forcesafepoint") || line.contains("deoptimize")) {
		try {
  		// The text before the first colon is elapsed seconds; the text after the second colon is
  		// split on commas, and the word at index 2 of comma fields 2, 3 and 6 gives time to
  		// safepoint, cleanup and total pause.
  		String[] brk =  line.split(":");
  		pDObj.safepoint_elapsedTimeMins = StringToDouble.convert(brk[0])/60.0;
        String[] p = brk[2].split(",");
  		pDObj.safepoint_totalPauseDurationSec = String.valueOf(
  				(StringToFloat.convert(p[6].split(" ")[2]))/ 1000F);
  		pDObj.safepoint_cleanup = p[3].split(" ")[2];
  		pDObj.safepoint_ttsp = p[2].split(" ")[2];
  		DBmgr.parser_insert_safepoint( pDObj, 1);
  		_gcFileHasPrintGCDetailsLinesUsedForSafepointTimes = true;
		} catch (Exception except) {
			String cause = (except.toString() != null) ? except.toString() : "unknown cause";
			throw new ParserException(_lineSeparatorForExceptions + "gcLogAnalyser: " +
					"Found a \"forcesafepoint\" or \"deoptimize\" line in the log file with " +
					"invalid data causing: " + except.toString());
		}
		} else if (line.contains("safepoint time:")) {
			// Counted before parsing, so a failing line still advances the count.
			_numberOfPrintGCDetailsLinesUsedForSafepointTimes++;
			try {
				pDObj.safepoint_totalPauseDurationSec = "0.0";
				pDObj.safepoint_ttsp = "0.0";
				pDObj.safepoint_cleanup = "0.0";
			    String[] brk =  line.split(":", 2);
			    pDObj.safepoint_elapsedTimeMins = StringToDouble.convert(brk[0])/60.0;
		        String[] safepointBrk = line.split("safepoint time:");
		        String[] p = safepointBrk[1].split(",");
		        String thirdCommaSeparatedString = p[2];
		        String[] w =  thirdCommaSeparatedString.split(" ");
		        // Two wordings are handled: "wait" at word index 1 of comma field 2 is read at
		        // once, otherwise field 3 is checked. In that second wording the first line is
		        // held, the second line inserts the held row and then its own, and later lines
		        // insert directly; lines at 1.0 and 1.5 minutes give both rows when the 1.5 line
		        // is read.
		        if (w[1].equals("wait")) {
				        pDObj.safepoint_ttsp = w[2];
				        pDObj.safepoint_cleanup = p[3].split(" ")[2];
				        DBmgr.parser_insert_safepoint( pDObj, 2);
				        _gcFileHasPrintGCDetailsLinesUsedForSafepointTimes = true;
		        } else {
			        String[] wNew = p[3].split(" ");
			        if (wNew[1].equals("wait")) {
					        String safepoint_ttsp = wNew[2];
					        String safepoint_cleanup = p[5].split(" ")[2];
							if (_numberOfPrintGCDetailsLinesUsedForSafepointTimes == 1) {
								safepointFirstData = new SafepointFirstData(pDObj.safepoint_elapsedTimeMins,
										safepoint_ttsp, safepoint_cleanup);
							} else if (_numberOfPrintGCDetailsLinesUsedForSafepointTimes == 2) {
								double secondElapsedTime = pDObj.safepoint_elapsedTimeMins;
								pDObj.safepoint_elapsedTimeMins = safepointFirstData.getSafepoint_elapsedTimeMins();
								pDObj.safepoint_ttsp = safepointFirstData.getSafepoint_ttsp();
								pDObj.safepoint_cleanup = safepointFirstData.getSafepoint_cleanup();
						        DBmgr.parser_insert_safepoint( pDObj, 2);

						        pDObj.safepoint_elapsedTimeMins = secondElapsedTime;
						        pDObj.safepoint_ttsp = safepoint_ttsp;
						        pDObj.safepoint_cleanup = safepoint_cleanup;
						        DBmgr.parser_insert_safepoint( pDObj, 2);
						        _gcFileHasPrintGCDetailsLinesUsedForSafepointTimes = true;
							} else {
						        pDObj.safepoint_ttsp = safepoint_ttsp;
						        pDObj.safepoint_cleanup = safepoint_cleanup;
						        DBmgr.parser_insert_safepoint( pDObj, 2);
						        _gcFileHasPrintGCDetailsLinesUsedForSafepointTimes = true;
							}
			        }
		        }
			} catch (Exception except) {
				String cause = (except.toString() != null) ? except.toString() : "unknown cause";
				throw new ParserException(_lineSeparatorForExceptions +
						"gcLogAnalyser: Found a \"safepoint time\" line in the log file with " +
						"invalid data causing: " + except.toString());
			}
		} else if (line.contains("overhead")) {
			// Only the elapsed time and total pause are set; the pause is the word at index 2
			// after "pause ", in milliseconds, so 40 becomes "0.04".
			try {
			    String[] brk =  line.split(":", 2);
			    pDObj.safepoint_elapsedTimeMins = StringToDouble.convert(brk[0])/60.0;
			    String[] p = brk[1].split("pause ")[1].split(" ", 4);
			        pDObj.safepoint_totalPauseDurationSec =
			        		String.valueOf(StringToFloat.convert(p[2])/ 1000F);
					DBmgr.parser_insert_safepoint( pDObj, 0);
			} catch (Exception except) {
				String cause = (except.toString() != null) ? except.toString() : "unknown cause";
				throw new ParserException(_lineSeparatorForExceptions +
						"gcLogAnalyser: Found a \"safepoint overhead\" line in the log file with " +
						"invalid data causing: " + cause);
	  	}
		}
		// Marks the safepoint row even when nothing was inserted.
		set_lineTypesInFile(2);
		return 0;
	}

	//Object creation process variables
	private float previousObjcreatNewGenerationMB = 0F;
	/**
	 * Previous values start at 0, so the first OBJCREAT line's rates are measured from 0 MB at
	 * time 0.
	 */
	private float previousObjcreatPermGenerationMB = 0F;
	private float previousObjcreatOldGenerationMB = 0F;
	private double previousObjcreatElapsedTimeSec = 0D;

	/**
	 * Parses a 6-field OBJCREAT line: fields 0 to 2 are kilobyte totals turned into MB, field 2
	 * may be "-", and field 4 is elapsed seconds. Rates are the change in MB over the seconds
	 * since the previous line: 1000 MB at 10 s then 2048000 KB at 20 s give 100 MB/s. Fields 3 and
	 * 5 are not read.
	 */
	private int parseOBJCREATLine(LineInFile lineInFile) throws ParserException {
		pDObj.reset_objcreat();

		CanonicalLine canonicalLine =
				dateStampStripperAndOrJunkPrefixRemover(lineInFile.getLine(), "[OBJCREAT ");
		if (!canonicalLine.hasValidData()) {
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found a OBJCREAT line in the log file with invalid data");
		}

		String[] oc =  canonicalLine.getDataline().split(" ");
		if (oc.length != numberOfFieldsInOBJCREATLine) {
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found a OBJCREAT line in the log file with invalid data" +
					_lineSeparatorForExceptions + "Valid number of fields is: " +
					numberOfFieldsInOBJCREATLine + ";" + "Invalid number of fields found: " +
					oc.length);
		}

		try {
			float newGenerationMB = (StringToFloat.convert(oc[0])/kiloBytesInAMegaByteFloat);
			float permGenerationMB = (StringToFloat.convert(oc[1])/kiloBytesInAMegaByteFloat);
			float oldGenerationMB = (StringToFloat.convert(
					ifValueIsDashConvertToZero(oc[2]))/kiloBytesInAMegaByteFloat);
			double elapsedTimeSec = (StringToDouble.convert(oc[4]));
			double timeSinceLastObjcreatSec = elapsedTimeSec - previousObjcreatElapsedTimeSec;
			double newGenerationMBPerSec =
					(newGenerationMB - previousObjcreatNewGenerationMB)/timeSinceLastObjcreatSec;
			double permGenerationMBPerSec =
					(permGenerationMB - previousObjcreatPermGenerationMB)/timeSinceLastObjcreatSec;
			double oldGenerationMBPerSec =
					(oldGenerationMB - previousObjcreatOldGenerationMB)/timeSinceLastObjcreatSec;

			pDObj.objcreat_elapsedTimeMins = elapsedTimeSec/60D;
			pDObj.objcreat_newGenerationMB = String.valueOf(newGenerationMB);
			pDObj.objcreat_permGenerationMB = String.valueOf(permGenerationMB);
			pDObj.objcreat_oldGenerationMB = String.valueOf(oldGenerationMB);
			pDObj.objcreat_newGenerationMBPerSec = String.valueOf(newGenerationMBPerSec);
			pDObj.objcreat_permGenerationMBPerSec = String.valueOf(permGenerationMBPerSec);
			pDObj.objcreat_oldGenerationMBPerSec = String.valueOf(oldGenerationMBPerSec);
			previousObjcreatNewGenerationMB = newGenerationMB;
			previousObjcreatPermGenerationMB = permGenerationMB;
			previousObjcreatOldGenerationMB = oldGenerationMB;
			previousObjcreatElapsedTimeSec = elapsedTimeSec;
			DBmgr.parser_insert_objcreat(pDObj);
		} catch (Exception except) {
			String cause = (except.toString() != null) ? except.toString() : "unknown cause";
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found an \"OBJCREAT\" line in the log file with " +
					"invalid data causing: " + cause);
  	}
		_gcFileHasOBJCREATLines = true;
		return 0;
	}

	/**
	 * Does nothing unless gpgcHeuristics is configured. Fields are taken by position from a
	 * 22-field line: elapsed seconds at 17, reason code at 19 and its text at 20. Only the first
	 * text per reason code is kept, and executejob writes them after the file is read. A reason
	 * code that is not an integer fails the line before anything is inserted.
	 */
	private int parseGPGCHLine(LineInFile lineInFile) throws ParserException {
		//Only process heuristics data if configured to.
		if (!Application.get_config().gpgcHeuristics()) return 0;

		pDObj.reset_heuristics();

		CanonicalLine canonicalLine =
				dateStampStripperAndOrJunkPrefixRemover(lineInFile.getLine(), "[GPGC-H ");
		if (!canonicalLine.hasValidData()) {
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found a GPGC-H (heuristics) line in the log file with " +
					"invalid data");
		}
		String[] heu =  canonicalLine.getDataline().split(" ");
		if (heu.length != numberOfFieldsInGPGCHLine) {
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found a GPGC-H (heuristics) line in the log file with " +
					"invalid data" + _lineSeparatorForExceptions + "Valid number of fields " +
					"is: " + numberOfFieldsInGPGCHLine + ";" + "Invalid number of fields found: " +
					heu.length);

		}
		try {
			pDObj.gpgcheuristics_elapsedTimeMins = StringToDouble.convert(heu[17])/60.0;
			pDObj.gpgcheuristics_newGenerationMegabytesPerSec = heu[0];
			pDObj.gpgcheuristics_oldGenerationMegabytesPerSec = heu[1];
			pDObj.gpgcheuristics_permGenerationMegabytesPerSec = heu[2];
			pDObj.gpgcheuristics_directMegabytesPerSec = heu[3];
			pDObj.gpgcheuristics_klassIdPerSec = heu[5];
			pDObj.gpgcheuristics_newGenEstimatedTimeSec = heu[7];
			pDObj.gpgcheuristics_oldGenEstimatedTimeSec = heu[8];
			pDObj.gpgcheuristics_newGenerationMegabytes = heu[10];
			pDObj.gpgcheuristics_oldGenerationMegabytes = heu[11];
			pDObj.gpgcheuristics_permGenerationMegabytes = heu[12];
			pDObj.gpgcheuristics_directMegabytes = heu[13];
			pDObj.gpgcheuristics_klassIdTotal = heu[15];
			pDObj.gpgcheuristics_heuristicReasonCode = heu[19];

		        //Remember the reason string for each reason code seen
		        Integer reasonCodeInt = new Integer(pDObj.gpgcheuristics_heuristicReasonCode);
		        if (!heuristicReasonCodeReasonString.containsKey(reasonCodeInt)) {
		          heuristicReasonCodeReasonString.put(reasonCodeInt, heu[20]);
		        }

				DBmgr.parser_insert_gpgcheuristics(pDObj);
		} catch (Exception except) {
			String cause = (except.toString() != null) ? except.toString() : "unknown cause";
			throw new ParserException(_lineSeparatorForExceptions +
					 "gcLogAnalyser: Found a \"GPGC-H\" line in the log file with " +
					 "invalid data causing: " + cause);
  	}
		_gcFileHasGPGCHLines = true;
		return 0;
	}

	/**
	 * Separates old plus new generation use from the rest of after-collection use: new 1000, old
	 * 3000, after 5000, peak 6000 and max 8000 give 4000, other 1000, peak 5000 and max 7000.
	 */
	private void calculate_for_heapusageoldnew_graph() {
		pDObj.heapusageoldnew_oldnewheap = pDObj.gens_new + pDObj.gens_old;
		pDObj.heapusageoldnew_otherheap = pDObj.hpu_afterCollection - pDObj.heapusageoldnew_oldnewheap;
		pDObj.heapusageoldnew_peak = pDObj.hpu_peak - pDObj.heapusageoldnew_otherheap;
		pDObj.heapusageoldnew_max = pDObj.hpu_max - pDObj.heapusageoldnew_otherheap;
	}

	/**
	 * Parses one GC line's colon fields in order into the shared data object, then stores or skips
	 * it. The end-time field is read first because parse_interintra uses the elapsed time, and the
	 * type and count section comes before parse_interintra because it reads the GC type. The data
	 * object is reset after each line that gets this far.
	 */
	private int parseGCLine(LineInFile lineInFile) throws ParserException {
		if ((Application.get_config().parseFileWithMissingGCHLines() == false) &&
				!doesGCLogFileContainGCHLines()) {
			throw new ParserException(_lineSeparatorForExceptions + "gcLogAnalyser: " +
					"Unexpectedly encountered a '[GC ' line in the log file before any" +
					";'[GCH ' lines were enountered. Please be certain that the GC log file was" +
					";generated by Zing and that the file has not had the first section removed." +
					";" + _lineSeparatorForExceptions + "If you are post-processing a Zing GC " +
					"log file, please be certain to" + _lineSeparatorForExceptions + "include at " +
					"least the first " + gcMaxHeaderLinesToParse + " '[GCH ' lines in the " +
					"post-processed file." + _lineSeparatorForExceptions + _lineSeparatorForExceptions  +
					"If you want to override gcLogAnalyser's error checking for this specific" +
					_lineSeparatorForExceptions + "problem try restarting gcLogAnalyser with " +
					"the the command line option:" +
					_lineSeparatorForExceptions + "  -parseFileWithMissingGCHLines");
		}

		CanonicalLine canonicalLine =
				dateStampStripperAndOrJunkPrefixRemover(lineInFile.getLine(), "[GC ");
		if (!canonicalLine.hasValidData()) {
			throw new ParserException(_lineSeparatorForExceptions +
					"gcLogAnalyser: Found a GC line in the log file with invalid data");
		}

		String[] p = canonicalLine.getDataline().split(":");                        // spilt the string by ":"
		// The first GC line's count picks the layout here, since no GCH column header line has
		// done so.
		if (Application.get_config().parseFileWithMissingGCHLines()) {
			if (_parseFileWithMissingGCHLinesFieldCount == 0) {
				_parseFileWithMissingGCHLinesFieldCount = p.length;
				useAfter154643GCLogFormat = false;
				if (p.length == numberOfColonSeparatedFieldsInGCLineAfterChange154643) {
					useAfter154643GCLogFormat = true;
				}
			}
		}
		// Every GC line must then match the chosen layout: 10 colon fields for 154643, 9
		// otherwise.
		if ((useAfter154643GCLogFormat && (p.length !=
				numberOfColonSeparatedFieldsInGCLineAfterChange154643)) ||
			(!useAfter154643GCLogFormat && (p.length !=
				numberOfColonSeparatedFieldsInGCLineBeforeChange154643))) {
			throw new ParserException("gcLogAnalyser: Expects " +
					(useAfter154643GCLogFormat ?
							numberOfColonSeparatedFieldsInGCLineAfterChange154643 :
							numberOfColonSeparatedFieldsInGCLineBeforeChange154643) +
					" fields separated by colons, GC line contains: " + p.length + " fields");
		}

		if (useAfter154643GCLogFormat) parse_gc_end_time(p[9]);

		parse_gctypeandcount(p[0]);
		parse_heapusageMB(p[1], lineInFile);
		parse_gensMB(p[2]);
		parse_heapinfoMB(p[3]);
		parse_pages(p[4]);
		parse_interintra(p[5]);
		parse_garbagecollectorinfo(p[6]);
		// Stop-the-world GC lines have no thread delay section to read.
		if (!isUsingStopTheWorldGarbageCollection()) parse_thrddelay(p[7]);
		parse_phase_times(p[8]);

		//Values for the old/new generation heap usage graph
		calculate_for_heapusageoldnew_graph();

		// Thread counts are recorded for every GC line, heap dump lines included.
		_gcLogFileSummary.setGCThreadCount(pDObj.addons_gcTypeCode, pDObj.gc_thrds);
		//Don't process this GC line normally if it belongs to a heap dump section
		//of the Zing GC Log File.
		if (processingGCLinesThatAreHeapDumpLines.processingNormalGCLine()) {
			_gcLogFileSummary.processGCLineForSummary(pDObj);
			_gcLogFileSummary.processGCLineForStopTheWorldSummary(pDObj);
			DBmgr.parser_insert_gc_log_file_line_data(
					pDObj, isUsingStopTheWorldGarbageCollection());
		} else if (pDObj.GCtype.equals("NTO")) {
			//Record the pause of the NTO heap dump line as a user caused pause
			if (pDObj.tot_ct == processingGCLinesThatAreHeapDumpLines.idOfNTOHeapDumpLine()) {
				// Of the skipped heap dump lines only the NTO line itself is recorded, as a user
				// caused pause; skipped Old lines store nothing.
				_gcLogFileSummary.processPausesDefinedByUserForSummary(pDObj);
				DBmgr.parser_insert_user_caused_pause(pDObj);
			}
		}
		set_lineTypesInFile(0);
		pDObj.resetall();

		return 0;
	}

	public String getErrorMsgBuffer( ) {
		return errorMsgBuffer;
	}

        /**
         * Each ";" becomes "<br>", so two appended messages "a" and "b" become "a<br> b".
         */
        public String getBRseparatedErrorMsgBuffer( ) {
          return errorMsgBuffer.replaceAll(_lineSeparatorForExceptions,
                  _lineSeparatorForHTML);
        }

        /**
         * Same swap with the platform line separator, for printing to standard error.
         */
        public String getNewLineSeparatedErrorMsgBuffer( ) {
          return errorMsgBuffer.replaceAll(_lineSeparatorForExceptions,
                    _lineSeparator);
        }

	/**
	 * Null is ignored, and the first message is stored without a separator.
	 */
	private void appendToErrorMsgBuffer(String line) {
		if (line != null) {
			if (errorMsgBuffer.length() == 0) {
				errorMsgBuffer = line;
			} else {
				errorMsgBuffer += "; " +  line;
			}
		}
	}

	private void resetErrorMsgBuffer() {
		errorMsgBuffer = "";
	}

	/**
	 * Runs the parser for the line's single type and returns 0 to go on or 1 to stop. A
	 * ParserException or any other exception stops parsing unless ignoreParsingErrors is
	 * configured; then the message is printed with the line number, the buffer cleared and 0
	 * returned. A parser returning nonzero falls through to the generic internal error message.
	 */
	private int parseOneLine(LineInFile lineInFile) {

		try {
			if (lineInFile.isSPSLine()) {
				if (parseSPSSafepointLine(lineInFile) == 0) return 0;
			}
			if (lineInFile.isGCLine()) {
				if (parseGCLine(lineInFile) == 0) return 0;
			}
			if (lineInFile.isSYSINFOLine()) {
				if (parseSYSINFOLine(lineInFile) == 0) return 0;
			}
			if (lineInFile.isOBJCREATLine()) {
				if (parseOBJCREATLine(lineInFile) == 0) return 0;
			}
			if (lineInFile.isGPGCHLine()) {
				if (parseGPGCHLine(lineInFile) == 0) return 0;
			}
			if (lineInFile.isGCHHLine()) {
				if (parseGCHHLine(lineInFile) == 0) return 0;
			}
			if (lineInFile.isGCHLine()) {
				if (parseGCHLine(lineInFile) == 0) return 0;
			}
			if (lineInFile.isSafepointLine()) {
				if (parseSafepointLine(lineInFile) == 0) return 0;
			}
			appendToErrorMsgBuffer("gcLogAnalyser: Parsing error");
			appendToErrorMsgBuffer("gcLogAnalyser: Internal parsing error in parseOneLine()");
			appendToErrorMsgBuffer("gcLogAnalyser: Unexpected information in line");
			appendToErrorMsgBuffer("gcLogAnalyser: Line is: " + lineInFile.getLine());
			return 1;
		} catch (ParserException pe) {
			//Provide simpler message for -ignoreParsingErrors
			if (Application.get_config().ignoreParsingErrors()) {
				System.err.println("gcLogAnalyser: Parsing error at line: " +
						lineInFile.lineNumberInFile());
				System.err.println("gcLogAnalyser: Line is: " + lineInFile.getLine());
				if (pe.getMessage() != null) {
					appendToErrorMsgBuffer(pe.getMessage());
                                        System.err.println(getNewLineSeparatedErrorMsgBuffer());
                                        resetErrorMsgBuffer();
				}
				return 0;
			} else {
				if (pe.getMessage() != null) {
					appendToErrorMsgBuffer(pe.getMessage());
				} else {
					appendToErrorMsgBuffer("Parsing error");
				}
				return 1;
			}
		} catch (Exception e) {
			// Other exceptions, such as a NumberFormatException from a malformed number field,
			// also carry their stack trace into the buffer.
			appendToErrorMsgBuffer(e.toString());
			//Provide simpler message for -ignoreParsingErrors
			if (Application.get_config().ignoreParsingErrors()) {
				System.err.println("gcLogAnalyser: Parsing error at line: " +
						lineInFile.lineNumberInFile());
				System.err.println("gcLogAnalyser: Line is: " + lineInFile.getLine());
				appendToErrorMsgBuffer(e.toString());
				if (e.getMessage() != null) {
					appendToErrorMsgBuffer("gcLogAnalyser: Exception message: " + e.getMessage());
				}
				if (e.getCause() != null) {
					appendToErrorMsgBuffer("gcLogAnalyser: Exception cause: " + e.getCause());
				}
				StackTraceElement[] steArray = e.getStackTrace();
				if (steArray != null) {
					for (StackTraceElement ste : steArray) {
						appendToErrorMsgBuffer("  " + ste.toString());
					}
				}
                                System.err.println(getNewLineSeparatedErrorMsgBuffer());
                                resetErrorMsgBuffer();
				return 0;
			} else {
				appendToErrorMsgBuffer("Parsing error");
				if (e.getMessage() != null) {
					appendToErrorMsgBuffer("Exception message: " + e.getMessage());
				}
				if (e.getCause() != null) {
					appendToErrorMsgBuffer("Exception cause: " + e.getCause());
				}
				StackTraceElement[] steArray = e.getStackTrace();
				if (steArray != null) {
					for (StackTraceElement ste : steArray) {
						appendToErrorMsgBuffer("  " + ste.toString());
					}
				}
				return 1;
			}
		}
	}

	// Callback for reporting parsing progress
	public interface ParserLineCount {
		/**
		 * executejob calls it with 0 and the total first, then whenever an interesting line's
		 * number is a multiple of 5000, only for files not read live.
		 */
		void processedLine(final long currentLine, final long totalLine);
	}

	/**
	 * Returns the number of lines read by a LineNumberReader, or -1 with messages in the error
	 * buffer if the file cannot be opened, read or closed.
	 */
	private long getNumberOfLinesInFile(File aFile) { // figure out how many lines in the file to parse so I can update
		LineNumberReader  reader = null;        // the progress bar properly
		long lineCount = 0;

		try {   // count the lines
			reader = new LineNumberReader(new FileReader(aFile));
			while ((reader.readLine()) != null);
			lineCount = reader.getLineNumber();
		} catch (Exception e) {
      appendToErrorMsgBuffer("Parser exception message: Error opening file: " +
      		aFile.toString());
      appendToErrorMsgBuffer(e.toString());
      if (e.getMessage() != null) {
      	appendToErrorMsgBuffer("Exception message: " + e.getMessage());
      } else {
      	appendToErrorMsgBuffer("Parsing error on file open");
      }

      if (e.getCause() != null) {
      	appendToErrorMsgBuffer("Exception cause: " + e.getCause());
      }

      StackTraceElement[] steArray = e.getStackTrace();
      if (steArray != null) {
      	for (StackTraceElement ste : steArray) {
      		appendToErrorMsgBuffer(ste.toString());
      	}
      }

      lineCount = -1;

		} finally {
      if (reader != null) {
      	try {
      		reader.close();
      	} catch (IOException e) {
          appendToErrorMsgBuffer("Parser exception message: Error closing file: " +
          		aFile.toString());
          appendToErrorMsgBuffer(e.toString());
          if (e.getMessage() != null) {
          	appendToErrorMsgBuffer("Exception message: " + e.getMessage());
          } else {
          	appendToErrorMsgBuffer("Parsing error on file close");
          }

          if (e.getCause() != null) {
          	appendToErrorMsgBuffer("Exception cause: " + e.getCause());
          }

          StackTraceElement[] steArray = e.getStackTrace();
          if (steArray != null) {
          	for (StackTraceElement ste : steArray) {
          		appendToErrorMsgBuffer(ste.toString());
          	}
          }

          lineCount = -1;
      	}
	  } else {
      appendToErrorMsgBuffer("Parser exception message: Error opening file: " +
      		aFile.toString());
      lineCount = -1;
		}
	}
	return lineCount;
	}
}
