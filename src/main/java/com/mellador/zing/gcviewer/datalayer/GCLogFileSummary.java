/*
 * Accumulates header values and running extremes from a parsed GC log and renders them as one
 * pipe-delimited summary string with severity markers. Setters store the start time, CPU counts,
 * memory pools, heap size and JVM arguments. Most process methods fold each GC, Stop-The-World,
 * safepoint, load, memory and code cache record into min/max holders or lists that remember the
 * event where each extreme occurred. getGCSummary then reads that shared state, compares it with
 * thresholds loaded from the application config at class initialization, and appends
 * text|level|column|label entries, some followed by a tooltip field. getApplicationStartDate and
 * calculatedTimeZoneOffsetMillis parse the VM start time and derive and cache the offset between
 * the log's time zone and the local one.
 */
package com.mellador.zing.gcviewer.datalayer;

import com.mellador.zing.gcviewer.applicationlayer.Application;
import com.mellador.zing.gcviewer.dataobjectlayer.ParserDataObjects;
import com.mellador.zing.gcviewer.util.LocaleNameOfMonth;
import com.mellador.zing.gcviewer.util.StringToFloat;
import com.mellador.zing.gcviewer.util.TimeZone;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Instance state is not synchronized except in calculatedTimeZoneOffsetMillis. The copy
 * constructor carries only header values into a new instance, so every statistic there restarts
 * from its initial sentinel.
 */
public class GCLogFileSummary {

	// Indicator or level found
	
	// for 'okay' type-valued actions
	public static final int okay						= 0;

	// for warning and critical type value
	public static final int warn						= 1;		// also the action level value
	/**
	 * warn and critical are joined to strings as their decimal text, so they become the "1" and
	 * "2" level fields of the action suffixes built below.
	 */
	public static final int critical					= 2;		// also the action level value

	// Action format: level | type | threshold label | tooltip
	private static final String		separator					= "|";		// separator between level, type, label, and tooltip
	/**
	 * noGraph fills both the level field and the column field of the okay suffix, so an okay entry
	 * ends in "|0|0| " with a single blank label.
	 */
	private static final String		noGraph						= "0";		// no action type
	
	// empty label
	private static final String		emptyLabel					= " ";
	
	// okay value to place in the table
	private static final String		sepOkayString				= separator + noGraph + separator + noGraph + separator + emptyLabel;
	
    /**
     * Every value entry ends with either the okay suffix "|0|0| " or one of the warn/critical
     * actions built from these prefixes, which give the level, the graph column and the threshold
     * label. For example, a warning in column 17 with label "LAv > core" is appended as "|1|17|LAv
     * > core". A tooltip, when present, is a further field wrapped in separators.
     */
    private static final String		sepWarnStringSep			= separator + warn + separator;
    private static final String		sepCriticalStringSep		= separator + critical + separator;
	
	// Threshold labels
	// The labels mark the column in which the action occurs.

	// afterCollectionHeapUsePercentTooHighThreshold
	private static final float		warnAfterCollectionHeapUsePercentTooHighThreshold		= Application.get_config().afterCollectionHeapUsePercentTooHighThresholdWarn();
	/**
	 * All thresholds are static finals read from Application.get_config() when this class is first
	 * initialized. The configuration must therefore be loaded before any use of the class, and
	 * later configuration changes are not picked up by the labels or by the comparisons in
	 * getGCSummary.
	 */
	private static final float		criticalAfterCollectionHeapUsePercentTooHighThreshold	= Application.get_config().afterCollectionHeapUsePercentTooHighThresholdCritical();

	/**
	 * The after-collection and peak heap actions both point at graph column 1, so both heap
	 * markers land in the same column.
	 */
	private static final String		afterCollectionHeapUsePercentTooHighAction							= "1";		// graph column
	
	// after collection labels
	private static final String		warnAfterCollectionHeapUsePercentTooHighThresholdLabel				= "> " + String.format("%.1f", warnAfterCollectionHeapUsePercentTooHighThreshold) + "%";
	/**
	 * Labels are formatted once with one decimal, so a critical threshold of 95 yields "> 95.0%".
	 * String.format uses the default locale here, so the decimal separator can be a comma on some
	 * systems, unlike the ENGLISH-pinned time formatter below.
	 */
	private static final String		criticalAfterCollectionHeapUsePercentTooHighThresholdLabel			= "> " + String.format("%.1f", criticalAfterCollectionHeapUsePercentTooHighThreshold) + "%";
	
	/**
	 * Assembled suffix, for example "|1|1|> 85.0%" for an 85 warning threshold. getGCSummary
	 * appends it without a tooltip when the after-collection maximum reaches the threshold.
	 */
	private static final String		warnAfterCollectionHeapUsePercentTooHighAction						= sepWarnStringSep + afterCollectionHeapUsePercentTooHighAction + separator + warnAfterCollectionHeapUsePercentTooHighThresholdLabel;
	private static final String		criticalAfterCollectionHeapUsePercentTooHighAction					= sepCriticalStringSep + afterCollectionHeapUsePercentTooHighAction + separator + criticalAfterCollectionHeapUsePercentTooHighThresholdLabel;


	// PeakHeapUsePercentTooHighThreshold
	private static final float		warnPeakHeapUsePercentTooHighThreshold		= Application.get_config().peakHeapUsePercentTooHighThresholdWarn();
	private static final float		criticalPeakHeapUsePercentTooHighThreshold	= Application.get_config().peakHeapUsePercentTooHighThresholdCritical();

	/**
	 * Column 1 again, matching the after-collection heap action; the peak actions differ from it
	 * only in their label and in carrying a tooltip.
	 */
	private static final String		peakHeapUsePercentTooHighAction			= "1";				// Graph column
	
	// peak labels
	private static final String		warnPeakHeapUsePercentTooHighThresholdLabel				= "> " + String.format("%.1f", warnPeakHeapUsePercentTooHighThreshold)	 + "%";
	private static final String		criticalPeakHeapUsePercentTooHighThresholdLabel			= "> " + String.format("%.1f", criticalPeakHeapUsePercentTooHighThreshold) + "%";
	
	private static final String		warnPeakHeapUsePercentTooHighAction						= sepWarnStringSep + peakHeapUsePercentTooHighAction + separator + warnPeakHeapUsePercentTooHighThresholdLabel;
	private static final String		criticalPeakHeapUsePercentTooHighAction					= sepCriticalStringSep + peakHeapUsePercentTooHighAction + separator + criticalPeakHeapUsePercentTooHighThresholdLabel;
	
	//  when the peak heap use is determined to be too large then generate a tooltip over the value saying what the
	//  provided limit was and how the peak heap use compares to it.
	private static final String		warnPeakHeapUsePercentTooHighActionToolTipText			= separator + "Warning: Peak Heap Use Percent (%.1f%%) greater than %.1f%% warning level"
																										+ " - investigate use of Pause Memory"
																										+ separator;
	
	/**
	 * Tooltip formats open and close with separators so they append as an extra field after the
	 * action. The warning text takes two %.1f arguments, the measured percent and the threshold;
	 * this critical one also takes the -Xmx value in MB as %d, which getGCSummary supplies as a
	 * long and %d accepts. %% renders a literal percent sign.
	 */
	private static final String		criticalPeakHeapUsePercentTooHighActionToolTipText			= separator + "Critical: Peak Heap Use Percent (%.1f%%) greater than %.1f%% (Reserved (-Xmx) value: %d MB)"
																										+ " - investigate use of Contingency Memory"
																										+ separator;


	// PeakCodeCacheUsePercentTooHighThreshold
	private static final float		warnPeakCodeCacheUsePercentTooHighThreshold					= Application.get_config().peakCodeCacheUsePercentTooHighThresholdWarn();
	private static final float		criticalPeakCodeCacheUsePercentTooHighThreshold				= Application.get_config().peakCodeCacheUsePercentTooHighThresholdCritical();

	/**
	 * Code cache markers use column 36; the percentages compared against these thresholds are peak
	 * code cache use divided by the reserved code cache size.
	 */
	private static final String		peakCodeCacheUsePercentTooHighAction						= "36";				// Graph column
	
	// peak labels
	private static final String		warnPeakCodeCacheUsePercentTooHighThresholdLabel			= "> " + String.format("%.1f", warnPeakCodeCacheUsePercentTooHighThreshold)	 + "%";
	private static final String		criticalPeakCodeCacheUsePercentTooHighThresholdLabel		= "> " + String.format("%.1f", criticalPeakCodeCacheUsePercentTooHighThreshold) + "%";
	
	private static final String		warnPeakCodeCacheUsePercentTooHighAction					= sepWarnStringSep + peakCodeCacheUsePercentTooHighAction + separator + warnPeakCodeCacheUsePercentTooHighThresholdLabel;
	private static final String		criticalPeakCodeCacheUsePercentTooHighAction				= sepCriticalStringSep + peakCodeCacheUsePercentTooHighAction + separator + criticalPeakCodeCacheUsePercentTooHighThresholdLabel;
	
	//  when the peak Code Cache use is determined to be too large then generate a tooltip over the value saying what the
	//  provided limit was and how the peak use compares to it.
	private static final String		warnPeakCodeCacheUsePercentTooHighActionToolTipText			= separator + "Warning: Peak Code Cache Use Percent (%.1f%%) greater than %.1f%% warning level"
																										+ separator;
	
	private static final String		criticalPeakCodeCacheUsePercentTooHighActionToolTipText		= separator + "Critical: Peak Code Cache Use Percent (%.1f%%) greater than %.1f%% critical level"
																										+ separator;


	
	// GCPercentTooHighThreshold
	private static final float		warnGCPercentTooHighThreshold						= Application.get_config().gcPercentTooHighThresholdWarn();
	private static final float		criticalGCPercentTooHighThreshold					= Application.get_config().gcPercentTooHighThresholdCritical();

	/**
	 * Percent-time-in-GC and pause markers each have two columns. getGCSummary chooses the
	 * Stop-The-World column whenever get_usingStopTheWorldGarbageCollection() is true, while the
	 * thresholds and labels are shared.
	 */
	private static final String		gcPercentTooHighAction								= "7";		// Graph column when not using Stop-The-World collection
	private static final String		gcPercentTooHighActionWhenUsingStopTheWorld			= "47";		// Graph column when using Stop-The-World collection
	
	// gc label
	private static final String		warnGCPercentTooHighThresholdLabel					= "> " + String.format("%.1f", warnGCPercentTooHighThreshold)  + "%";
	private static final String		criticalGCPercentTooHighThresholdLabel				= "> " + String.format("%.1f", criticalGCPercentTooHighThreshold) + "%";
	
	// gc actions for both collector kinds
	private static final String		warnGCPercentTooHighAction							= sepWarnStringSep + gcPercentTooHighAction                 + separator + warnGCPercentTooHighThresholdLabel;
	private static final String		criticalGCPercentTooHighAction						= sepCriticalStringSep + gcPercentTooHighAction                 + separator + criticalGCPercentTooHighThresholdLabel;
	
	/**
	 * The two action pairs differ only in the column field, for example "|2|7|> 10.0%" versus
	 * "|2|47|> 10.0%" for a critical threshold of 10.
	 */
	private static final String		warnGCPercentTooHighActionWhenUsingStopTheWorld		= sepWarnStringSep + gcPercentTooHighActionWhenUsingStopTheWorld + separator + warnGCPercentTooHighThresholdLabel;
	private static final String		criticalGCPercentTooHighActionWhenUsingStopTheWorld	= sepCriticalStringSep + gcPercentTooHighActionWhenUsingStopTheWorld + separator + criticalGCPercentTooHighThresholdLabel;


	// SPSPauseTimeTooHighThreshold
	private static final float		warnSPSPauseTimeTooHighThreshold					= Application.get_config().spsPauseTimeTooHighThresholdWarn();		// warning pause time limit
	/**
	 * Pause thresholds are in milliseconds and are compared against the safepoint pause durations
	 * in ms recorded by the SPS process methods.
	 */
	private static final float		criticalSPSPauseTimeTooHighThreshold				= Application.get_config().spsPauseTimeTooHighThresholdCritical();	// critical pause time limit
	
	private static final String		spsPauseTimeTooHighAction							= "3";				// Graph column when not using Stop-The-World collection
	private static final String		spsPauseTimeTooHighActionWhenUsingStopTheWorld		= "45";				// Graph column when using Stop-The-World collection
	
	// pause label
	private static final String		warnSPSPauseTimeTooHighThresholdLabel				= "> " + String.format("%.1f", warnSPSPauseTimeTooHighThreshold) + " ms.";
	/**
	 * Pause labels end in " ms.", so a critical threshold of 500 gives "> 500.0 ms.".
	 */
	private static final String		criticalSPSPauseTimeTooHighThresholdLabel			= "> " + String.format("%.1f", criticalSPSPauseTimeTooHighThreshold) + " ms.";

	// pause actions for both collector kinds
	private static final String		warnSPSPauseTimeTooHighAction						= sepWarnStringSep + spsPauseTimeTooHighAction                 + separator + warnSPSPauseTimeTooHighThresholdLabel;
	private static final String		criticalSPSPauseTimeTooHighAction					= sepCriticalStringSep + spsPauseTimeTooHighAction                 + separator + criticalSPSPauseTimeTooHighThresholdLabel;
	
	private static final String		warnSPSPauseTimeTooHighActionWhenUsingStopTheWorld	= sepWarnStringSep + spsPauseTimeTooHighActionWhenUsingStopTheWorld + separator + warnSPSPauseTimeTooHighThresholdLabel;
	private static final String		criticalSPSPauseTimeTooHighActionWhenUsingStopTheWorld=sepCriticalStringSep + spsPauseTimeTooHighActionWhenUsingStopTheWorld + separator + criticalSPSPauseTimeTooHighThresholdLabel;


	// ProcessApplicationThreadDelayTooHighAction
	private static final String		processApplicationThreadDelayTooHighAction				= "4";				// Graph column
	/**
	 * Thread delays have no warning level: any recorded delay is reported with the critical action
	 * and the fixed label "> 0".
	 */
	private static final String		processApplicationThreadDelayLabel						= "> 0";
	private static final String		criticalProcessApplicationThreadDelayMaximumOrAggregate	= sepCriticalStringSep + processApplicationThreadDelayTooHighAction + separator + processApplicationThreadDelayLabel;
	

	// ProcessPausesDefinedByUserTooHighAction
	private static final String		processPausesDefinedByUserTooHighAction				= "35";				// Graph column
	/**
	 * User-caused pauses likewise have only a critical action, and any recorded one is flagged.
	 */
	private static final String		processPausesDefinedByUserLabel						= "> 0";
	private static final String		criticalProcessPausesDefinedByUser					= sepCriticalStringSep + processPausesDefinedByUserTooHighAction + separator + processPausesDefinedByUserLabel;
	
	
	
	// LoadAverageTooHighAction
	private static final String		loadAverageTooHighAction										= "17";				// Graph column
	/**
	 * Load average labels are fixed text rather than config thresholds, because the limits are the
	 * CPU counts reported in the log. A maximum load above the physical cores gives a warning, and
	 * one above the CPUs online is critical.
	 */
	private static final String		warnLoadAverageTooHighThresholdLabel							= "LAv > core";
	private static final String		criticalLoadAverageTooHighThresholdLabel						= "LAv > Onln";
	
	private static final String		warnLoadAverageTooHighAction									= sepWarnStringSep + loadAverageTooHighAction + separator + warnLoadAverageTooHighThresholdLabel;
	private static final String		criticalLoadAverageTooHighAction								= sepCriticalStringSep + loadAverageTooHighAction + separator + criticalLoadAverageTooHighThresholdLabel;
	
	//  when the load average maximum value is determined to be too large then generate a tooltip over the value saying what the
	//  limit was and how the load average compares to it.
	private static final String		warnLoadAverageTooHighActionToolTipText							= separator + "Warning: System Load Average Maximum (%.1f) greater than number of CPU cores (%d)"		// load average maximum value, core count
																										+ separator;
	
	/**
	 * Load tooltips take the maximum load as %.1f and the CPU count it was compared with as %d.
	 */
	private static final String		criticalLoadAverageTooHighActionToolTipText						= separator + "Critical: System Load Average Maximum (%.1f) greater than number of CPUs online (%d)"		// load average maximum value, CPUs online count
																										+ separator;

	// NumberOfGCThreadsTooHighAction
	private static final String		numberOfGCThreadsTooHighAction									= "10";				// Graph column
	/**
	 * GC thread labels are fixed; the comparison limits come from the process's CPU thread and
	 * core counts at summary time.
	 */
	private static final String		warnGCThreadsTooHighThresholdLabel								= "GCThr > cor";
	private static final String		criticalGCThreadsTooHighThresholdLabel							= "GCThr > thr";
	
	private static final String		warnGCThreadsTooHighAction										= sepWarnStringSep + numberOfGCThreadsTooHighAction + separator + warnGCThreadsTooHighThresholdLabel;
	private static final String		criticalGCThreadsTooHighAction									= sepCriticalStringSep + numberOfGCThreadsTooHighAction + separator + criticalGCThreadsTooHighThresholdLabel;
	
	//  when GC thread count is determined to be too large then generate a tooltip over the value saying what the
	//  limit was and how the GC thread counts compare to it.
	private static final String		warnGCThreadsTooHighActionToolTipTextOneCPUCore					= separator + "Warning: New (%d) or Old (%d) generations's Collector thread count > process's available CPU core count (%d)"		// both GC thread counts - process's available core count
																										+ separator;

	/**
	 * One-core variants take three %d values: new count, old count and CPU count. Multi-core
	 * variants take four, adding half the count before the full count, so 6, 2, 4, 8 renders "New
	 * (6) or Old (2) ... > 4 (== 0.5 * ... (8))".
	 */
	private static final String		warnGCThreadsTooHighActionToolTipTextMultiCPUCores				= separator + "Warning: New (%d) or Old (%d) generations's Collector thread count > %d (== 0.5 * process's available CPU core count (%d))"		// both GC thread counts - half and full core count
																										+ separator;
	
	private static final String		criticalGCThreadsTooHighActionToolTipTextOneCPUCore				= separator + "Critical: New (%d) or Old (%d) generations's Collector thread count > process's available CPU thread count (%d)"		// both GC thread counts - process's available thread count
																										+ separator;
	
	private static final String		criticalGCThreadsTooHighActionToolTipTextMultiCPUCores			= separator + "Critical: New (%d) or Old (%d) generations's Collector thread count > %d (== 0.5 * process's available CPU thread count (%d))"		// both GC thread counts - half and full thread count
																										+ separator;
	
	
	// PercentPauseMemoryUseTooHigh and PercentContingencyMemoryUseTooHigh Actions.
	private static final String		percentPauseMemoryUseTooHighGraphAction							= "27";				// Graph column to place this warning or critical
	private static final String		percentContingencyMemoryUseTooHighGraphAction					= "38";				// Graph column to place this warning or critical
	
	/**
	 * These labels are themselves format strings, and their %.0f and %% stay inside the action
	 * constants below. Those actions must go through String.format with the threshold before being
	 * appended; a threshold of 75.0 yields "PUse > 75%".
	 */
	private static final String		percentPauseMemoryUseTooHighThresholdLabel						= "PUse > %.0f%%";
	private static final String		percentContingencyMemoryUseTooHighThresholdLabel				= "CUse > %.0f%%";

	/**
	 * Pause and contingency actions follow the same level prefix pattern but use columns 27 and
	 * 38.
	 */
	private static final String		percentPauseMemoryUseTooHighActionWarn							= sepWarnStringSep + percentPauseMemoryUseTooHighGraphAction + separator + percentPauseMemoryUseTooHighThresholdLabel;
	private static final String		percentPauseMemoryUseTooHighActionCritical						= sepCriticalStringSep + percentPauseMemoryUseTooHighGraphAction + separator + percentPauseMemoryUseTooHighThresholdLabel;
	private static final String		percentContingencyMemoryUseTooHighActionWarn					= sepWarnStringSep + percentContingencyMemoryUseTooHighGraphAction + separator + percentContingencyMemoryUseTooHighThresholdLabel;
	private static final String		percentContingencyMemoryUseTooHighActionCritical				= sepCriticalStringSep + percentContingencyMemoryUseTooHighGraphAction + separator + percentContingencyMemoryUseTooHighThresholdLabel;

	//  when percent use is determined to be too large then generate a tooltip over the value saying what the
	//  limit was and how the percent use compares to it.
	private static final String		warnPercentPauseMemoryUseThresholdToolTipText					= separator + "Warning: Process's maximum percent use of Zing Pause Prevention Memory (%.1f%%) exceeds"
																										+ " warning limit of %.1f%%"
																										+ separator;

	/**
	 * Both memory tooltips take the measured maximum percent and the threshold it exceeded, each
	 * as %.1f.
	 */
	private static final String		criticalPercentPauseMemoryUseThresholdToolTipText				= separator + "Critical: Process's maximum percent use of Zing Pause Prevention Memory (%.1f%%) exceeds"
																										+ " critial limit of %.1f%%"
																										+ separator;

	private static final String		warnPercentContingencyMemoryUseThresholdToolTipText				= separator + "Warning: Process's maximum percent use of Zing Contingency Memory (%.1f%%) exceeds"
																										+ " warning limit of %.1f%%"
																										+ separator;

	private static final String		criticalPercentContingencyMemoryUseThresholdToolTipText			= separator + "Critical: Process's maximum percent use of Zing Contingency Memory (%.1f%%) exceeds"
																										+ " critial limit of %.1f%%"
																										+ separator;


	// default max code cache size when the Java VM does not report one
	private int		_codeCacheMaxSizeMBInt				= Parser.defaultCodeCacheMaxSizeMBInt;			// used when VM does not report maximum code cache size
	/**
	 * Defaults to true, which selects the first location text in the summary; the mlocked flag
	 * below is shown only when this is false.
	 */
	private boolean	_codeCacheLocationInProcessZingMemory = true;			// whether the code cache is in process Zing memory or process Linux memory
	private boolean	_codeCachemlockedInProcessZingMemory  = false;			// if the code cache is in process Linux memory, whether it is mlocked
	
    // miscelaneous values reported by the log file.
    private String _gcLogFilename			= "";
    
	/**
	 * The literal "N/A" is a sentinel. getGCSummary and the copy constructor compare against it,
	 * and the string setters ignore null or empty input, so the sentinel survives until a real
	 * value arrives.
	 */
	private String _version					= "N/A";
	private String _startTime				= "N/A";       	// Start time reported by the VM.
	/**
	 * Placeholder until setStartTime runs. setStartTime replaces it with the parse result, which
	 * is null when no known format matches.
	 */
	private Date   _startDate				= new Date(1970, 1, 1);		// initial value until a start time is set
	/**
	 * 0 means unknown. get_startTimeMillis then derives the value from the start time string, and
	 * setStartTime fills it only while it is still 0.
	 */
	private long   _startTimeMillis			= 0;			// starting wall clock time for the run in milliseconds
    /**
     * These three are written only by the first two parse attempts in getApplicationStartDate; the
     * fallback formats leave them at their previous values.
     */
    private String _timeZoneAcronym			= "GMT";		// may be modified in the getApplicationStartDate method
    private Float  _timeZoneUTCOffsetHours	= 0.0F;			// may be modified in the getApplicationStartDate method
    private  long  _timeZoneUTCOffsetMillis	= 0;			// may be modified in the getApplicationStartDate method
    /**
     * Holds the hh:mm:ss token of the start time. calculatedTimeZoneOffsetMillis passes it to
     * convertToSeconds, which turns the empty default into 0.
     */
    private String _timeStartTimeString		= "";			// start time of run as hours:minutes:seconds
    
    /**
     * Sentinel meaning the offset has not been computed; calculatedTimeZoneOffsetMillis returns
     * the cached field whenever it differs from this value.
     */
    private static long uninitializedCalculatedTimeZoneOffsetMillisValue	= -1000;
    /**
     * Cached result of calculatedTimeZoneOffsetMillis. The copy constructor copies it, so a copy
     * made after the calculation neither redoes it nor repeats its messages.
     */
    private        long _calculatedTimeZoneOffsetMillis = uninitializedCalculatedTimeZoneOffsetMillisValue;	// set when calculatedTimeZoneOffsetMillis is invoked
    private String _processID				= "N/A";
    
    /**
     * Space-separated memory funds text. getGCSummary recognizes three tokens (reservable,
     * contingency, pause) or eight tokens with the values at indexes 1, 4 and 7, and shows
     * anything else verbatim.
     */
    private String _memfundsmax				= "N/A";        
    /**
     * getGCSummary treats "N/A", "-" and "0" as no upper limit and then shows a total instead.
     */
    private String _systemZingMemoryUpperLimit	= "N/A";
    /**
     * Space-separated heap text. getGCSummary accepts one, two or twelve tokens and takes the -Xmx
     * MB value from index 0, 0 or 6 respectively.
     */
    private String _memaccountsmb			= "N/A";        
    private String _jvmarguments			= "N/A";

    /**
     * Collector thread counts set by setGCThreadCount. A count of 0 or below is shown as N/A and
     * treated as 1 in the thread-count checks.
     */
    private int _gcTypeNewGenCollectorThreadCount	= 0;
    private int _gcTypeOldGenCollectorThreadCount	= 0;
    
    /**
     * Read on every GC line as well as in getGCSummary. When true, processGCLineForSummary skips
     * percent-time tracking and processGCLineForStopTheWorldSummary records data, so the flag has
     * to be set before GC lines are fed.
     */
    private boolean _usingStopTheWorldGarbageCollection	= false;
    
    /**
     * Each CPU count is kept twice: the string for display and the int for comparisons. The
     * setters keep each pair consistent, setting "N/A" and 0 together when parsing fails, and an
     * int of 0 makes getGCSummary skip the related checks.
     */
    private String _ncpuThreads				= "N/A";			// updated by the setters when a value is reported
    private String _ncpuOnline				= "N/A";
    private String _ncpuPhysicalCores		= "N/A";
    private String _ncpuProcessThreads		= "N/A";
    private String _ncpuProcessCores		= "N/A";
    private int _ncpuThreadsInt				= 0;
    private int _ncpuOnlineInt				= 0;
    private int _ncpuPhysicalCoresInt		= 0;
    private int _ncpuProcessThreadsInt		= 0;
    private int _ncpuProcessCoresInt		= 0;
    
    /**
     * MB sizes used as divisors by processPauseMemoryPercentUse and
     * processContingencyMemoryPercentUse. While they are 0, those methods record 0 percent, so the
     * sizes must be set before usage values arrive.
     */
    private int _zingPausePreventionMaxMBInt	= 0;			// Zing pause prevention, contingency, and reserved Xmx memory
    private int _zingContingencyMaxMBInt		= 0;
    private int _zingReservedXmxMBInt			= 0;		
    
    // Formatting - initialize only once
    private static DecimalFormat _decimalFormatForTimeMins = setDecimalFormatForTimeMins();
    
    /**
     * Pattern "0" with up to five fraction digits prints minutes compactly: 12.3456789 becomes
     * "12.34568" and 3.0 becomes "3". ENGLISH symbols keep the separator a period whatever the
     * default locale is.
     */
    private static DecimalFormat setDecimalFormatForTimeMins() {

    	// The Locale where the jar is running may not use a period as a decimal separator, so use ENGLISH symbols.
    	DecimalFormat decimalFormatForTimeMins = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        decimalFormatForTimeMins.setMaximumFractionDigits(5);
        
        return decimalFormatForTimeMins;
    }

    // Getters and setters (and related methods)
    public String get_version() {
		return _version;
	}
    
    public String get_startTime() {
		return _startTime;
	}

    public Date get_startDate() {
		return _startDate;
	}

    /**
     * Lazy. A non-zero cached value is returned directly; otherwise the start string is parsed
     * through getApplicationStartDate, which may also update the time zone fields, and the result
     * is cached. When parsing fails it returns 0 without caching, so the next call tries again.
     */
    public long get_startTimeMillis() {
    	if (_startTimeMillis != 0)
    		return _startTimeMillis;
    	
    	// calculate time and save it
    	Date startDate = getApplicationStartDate();
    	if (startDate != null) {
    		_startTimeMillis = startDate.getTime();
    		return _startTimeMillis;
    	}
    	else
    		return 0;
	}
    
    public String get_timeZoneAcronym() {
		return _timeZoneAcronym;
	}

    public Float get_timeZoneUTCOffsetHours() {
		return _timeZoneUTCOffsetHours;
	}
    
    public long get_timeZoneUTCOffsetMillis() {
		return _timeZoneUTCOffsetMillis;
	}
    
    public long get_calculatedTimeZoneOffsetMillis() {
		return _calculatedTimeZoneOffsetMillis;
	}
    
    public String get_timeStartTimeString() {
		return _timeStartTimeString;
	}
    
    public String get_processID() {
		return _processID;
	}
    
	public String get_ncpuThreads() {
		return _ncpuThreads;
	}

	public String get_ncpuOnline() {
		return _ncpuOnline;
	}

	public String get_ncpuPhysicalCores() {
		return _ncpuPhysicalCores;
	}

	public String get_ncpuProcessThreads() {
		return _ncpuProcessThreads;
	}

	public String get_ncpuProcessCores() {
		return _ncpuProcessCores;
	}

	public int get_gcTypeNewGenCollectorThreadCount() {
		return _gcTypeNewGenCollectorThreadCount;
	}

	public int get_gcTypeOldGenCollectorThreadCount() {
		return _gcTypeOldGenCollectorThreadCount;
	}

	public int get_ncpuThreadsInt() {
		return _ncpuThreadsInt;
	}

	public int get_ncpuOnlineInt() {
		return _ncpuOnlineInt;
	}

	public int get_ncpuPhysicalCoresInt() {
		return _ncpuPhysicalCoresInt;
	}

	public int get_ncpuProcessThreadsInt() {
		return _ncpuProcessThreadsInt;
	}

	public int get_ncpuProcessCoresInt() {
		return _ncpuProcessCoresInt;
	}

	public int get_zingPausePreventionMaxMBInt() {
		return _zingPausePreventionMaxMBInt;
	}

	public int get_zingContingencyMaxMBInt() {
		return _zingContingencyMaxMBInt;
	}

	public int get_zingReservedXmxMBInt() {
		return _zingReservedXmxMBInt;
	}

	public String get_memfundsmax() {
		return _memfundsmax;
	}

	public String get_systemZingMemoryUpperLimit() {
		return _systemZingMemoryUpperLimit;
	}

	public String get_memaccountsmb() {
		return _memaccountsmb;
	}

	public String get_jvmarguments() {
		return _jvmarguments;
	}

	public boolean get_usingStopTheWorldGarbageCollection() {
		return _usingStopTheWorldGarbageCollection;
	}
	
	public String getGCLogFilename() {
		return _gcLogFilename;
	}
	
	public int getCodeCacheMaxSizeMBInt() {
		return _codeCacheMaxSizeMBInt;
	}

	public boolean isCodeCacheLocationInProcessZingMemory() {
		return _codeCacheLocationInProcessZingMemory;
	}

	public boolean isCodeCachemlockedInProcessZingMemory() {
		return _codeCachemlockedInProcessZingMemory;
	}

	/**
	 * Only the file name is set here; every other field keeps its initial value until the setters
	 * and process methods run.
	 */
	public GCLogFileSummary(String gcLogFilename) {
		_gcLogFilename = gcLogFilename;
		// Static reset on the util TimeZone helper imported above, not java.util.TimeZone. It
		// clears class-level state, so it affects lookups made for every instance; the copy
		// constructor does not call it.
		TimeZone.resetTimeZone();		// clear time zone state left from any previous summary
	}

	/**
	 * Copies header values only. Min/max holders, safepoint data, delays, the user pause, load,
	 * memory percentages and the code cache peak all come from field initializers, so the copy
	 * starts with empty statistics. Reading get_startTimeMillis here may parse the source's start
	 * time and cache the result in the source.
	 */
	public GCLogFileSummary(GCLogFileSummary gcLogFileSummary) {

		// Copy the log header values from the other summary.
		_gcLogFilename						= gcLogFileSummary.getGCLogFilename();
		
		_version							= gcLogFileSummary.get_version();
		_startTime							= gcLogFileSummary.get_startTime();
		_startDate							= gcLogFileSummary.get_startDate();
		_startTimeMillis					= gcLogFileSummary.get_startTimeMillis();
		_timeZoneAcronym					= gcLogFileSummary.get_timeZoneAcronym();
		_timeZoneUTCOffsetHours				= gcLogFileSummary.get_timeZoneUTCOffsetHours();
		_timeZoneUTCOffsetMillis			= gcLogFileSummary.get_timeZoneUTCOffsetMillis();
		_calculatedTimeZoneOffsetMillis		= gcLogFileSummary.get_calculatedTimeZoneOffsetMillis();
		_timeStartTimeString				= gcLogFileSummary.get_timeStartTimeString();

	    _processID							= gcLogFileSummary.get_processID();
	    _gcTypeNewGenCollectorThreadCount   = gcLogFileSummary.get_gcTypeNewGenCollectorThreadCount();
	    _gcTypeOldGenCollectorThreadCount   = gcLogFileSummary.get_gcTypeOldGenCollectorThreadCount();
	    
	    _ncpuThreads						= gcLogFileSummary.get_ncpuThreads();
	    _ncpuOnline							= gcLogFileSummary.get_ncpuOnline();
	    _ncpuPhysicalCores					= gcLogFileSummary.get_ncpuPhysicalCores();
	    _ncpuProcessThreads					= gcLogFileSummary.get_ncpuProcessThreads();
	    _ncpuProcessCores					= gcLogFileSummary.get_ncpuProcessCores();
	    _zingPausePreventionMaxMBInt		= gcLogFileSummary.get_zingPausePreventionMaxMBInt();
	    _zingContingencyMaxMBInt			= gcLogFileSummary.get_zingContingencyMaxMBInt();
	    _zingReservedXmxMBInt				= gcLogFileSummary.get_zingReservedXmxMBInt();
	    
	    // CPU ints are re-parsed from the copied strings instead of being copied. "N/A" leaves 0,
	    // and any unparsable text also gives 0.
	    if (!_ncpuThreads.equals("N/A")) 
	    	try {
	    		_ncpuThreadsInt = Integer.parseInt(_ncpuThreads);
	    	} catch (Exception except) {
	    		_ncpuThreadsInt = 0;
	    	}
	    
	    if (!_ncpuOnline.equals("N/A"))
	    	try {
	    		_ncpuOnlineInt = Integer.parseInt(_ncpuOnline);
	    	} catch (Exception except) {
	    		_ncpuOnlineInt = 0;
	    	}
	    
	    if (!_ncpuPhysicalCores.equals("N/A"))
	    	try {
	    		_ncpuPhysicalCoresInt = Integer.parseInt(_ncpuPhysicalCores);
	    	} catch (Exception except) {
	    		_ncpuPhysicalCoresInt = 0;
	    	}
	    
	    if (!_ncpuProcessThreads.equals("N/A"))
	    	try {
	    		_ncpuProcessThreadsInt = Integer.parseInt(_ncpuProcessThreads);
	    	} catch (Exception except) {
	    		_ncpuProcessThreadsInt = 0;
	    	}
	    
	    if (!_ncpuProcessCores.equals("N/A")) 
	    	try {
	    		_ncpuProcessCoresInt = Integer.parseInt(_ncpuProcessCores);
	    	} catch (Exception except) {
	    		_ncpuProcessCoresInt = 0;
	    	}
	    
	    _codeCacheMaxSizeMBInt				= gcLogFileSummary.getCodeCacheMaxSizeMBInt();
	    _codeCacheLocationInProcessZingMemory	= gcLogFileSummary.isCodeCacheLocationInProcessZingMemory();
	    _codeCachemlockedInProcessZingMemory	= gcLogFileSummary.isCodeCachemlockedInProcessZingMemory();

		_memfundsmax						= gcLogFileSummary.get_memfundsmax();
		_systemZingMemoryUpperLimit			= gcLogFileSummary.get_systemZingMemoryUpperLimit();
		_memaccountsmb						= gcLogFileSummary.get_memaccountsmb();
		_jvmarguments						= gcLogFileSummary.get_jvmarguments();
		
		_usingStopTheWorldGarbageCollection	= gcLogFileSummary.get_usingStopTheWorldGarbageCollection();
	}

	// All percents are one significant digit past the decimal.  Make the changes here.
	// Values above 0.1 get 0.05 added and are capped at 100 before formatting to one decimal place.
	public String formatFloatPercentToOneSignificantDecimalDigit(float inFloat) {

		// Example: 12.34 becomes 12.39 and prints "12.4", where plain %.1f would give "12.3".
		// 99.98 becomes 100.03, is capped, and prints "100.0". Values of 0.1 or less skip the
		// adjustment and print through Float.toString, so 0.05 gives "0.05". String.format uses
		// the default locale's decimal separator.
		if (inFloat > 0.1F) {
		      inFloat = inFloat + 0.05F;
		      if (inFloat > 100.0F)
			  			inFloat = 100.0F;

		      return String.format("%.1f", inFloat);
		} else {
			return Float.toString(inFloat);
		}
	}

	// getGCSummary() summary line list format
	//    Sets of entries: text|severity level|severity type|label, optionally followed by |tooltip text|
	//    Text starting with '@' will have no background.
	//
	//    Severity level (okay=0, warn=1, critical=2), type - this allows formulaic adjustment of color back ground, a tooltip to be placed over the value, ...

	public String getGCSummary() {

		// Entries are appended in a fixed order: version, start time, CPU counts, memory funds,
		// heap size, thread delays, user pause, safepoints, Stop-The-World collections, New/Old
		// generations, code cache, JVM arguments. Blank spacer entries "@ | |0|0| " separate
		// sections. The method only reads state; memory percent thresholds are read from
		// Application.get_config() at call time, the rest from the static constants.
		StringBuilder sb = new StringBuilder(1000);
		
		// okay = 0, warn = 1, critical = 2

		// log file format version
		sb.append("Version");
        sb.append(separator);
		sb.append(_version);
		// Each entry is label, separator, value, then a suffix; version 3.1 gives
		// "Version|3.1|0|0| ". This label lacks "@", so it keeps a background.
		sb.append(sepOkayString);
	
		// Log file Java run start time 
		sb.append("@Start Time");
        sb.append(separator);
		sb.append( _startTime );
		// The process ID shares the start time's value field and is added only when known.
		if (! _processID.equals("N/A") ) {
			sb.append("    Process ID: ");
			sb.append(_processID);
		}
		sb.append(sepOkayString);
		
		// Number of CPU threads, number online, and number of physical cores
		if ( _ncpuOnline.equals("N/A") ) {
			// With the online count unknown, only this threads row is written. The load average
			// row and the process CPU and GC thread row in the else branch are omitted as well.
			sb.append("@System Number of CPU threads");
	        sb.append(separator);
			sb.append(_ncpuThreads);
			sb.append(sepOkayString);
		} else {
			sb.append("@System Number of CPU threads/online/cores ");
	        sb.append(separator);
			sb.append(_ncpuThreads);
			sb.append(" / ");
			sb.append(_ncpuOnline);
			sb.append(" / ");
			sb.append(_ncpuPhysicalCores);

			// sysinfoData stays null until setLoadAverageMaximum runs. Load is annotated only when
			// a maximum was recorded at a positive elapsed time.
			if (sysinfoData != null) {			// if there is load data then report it
				
				if (sysinfoData.getSystemLoadMaxElapsedTimeMinutes() > 0) {
					
					sb.append("       Maximum System Load average at: ");
					
					sb.append(String.format("%.3f minutes", sysinfoData.getSystemLoadMaxElapsedTimeMinutes()));
					
					sb.append("   Load: ");
					
					float systemLoadMax = sysinfoData.getSystemLoadMax();
					
					sb.append(String.format("%.1f", systemLoadMax));
					
					// Both counts must be known. With 8 online and 4 physical cores, a maximum
					// load of 9.5 is critical, 6.0 is a warning and 3.0 is okay. Critical is
					// checked first, so it wins when both limits are exceeded.
					if (_ncpuOnlineInt > 0  && _ncpuPhysicalCoresInt > 0) {

						if (systemLoadMax > _ncpuOnlineInt) {
							sb.append(criticalLoadAverageTooHighAction);		// critical: load exceeds the CPUs online
							sb.append(String.format(criticalLoadAverageTooHighActionToolTipText, systemLoadMax, _ncpuOnlineInt));
						} else if (systemLoadMax > _ncpuPhysicalCoresInt) {
							sb.append(warnLoadAverageTooHighAction);			// warning: load exceeds the physical cores
							sb.append(String.format(warnLoadAverageTooHighActionToolTipText, systemLoadMax, _ncpuPhysicalCoresInt));
						} else
							sb.append(sepOkayString);
					} else
						sb.append(sepOkayString);
				} else
					sb.append(sepOkayString);
			} else
				sb.append(sepOkayString);

			sb.append("@Process Number of CPU threads/cores ");
	        sb.append(separator);
			sb.append(_ncpuProcessThreads);
			sb.append(" / ");
			sb.append(_ncpuProcessCores);
			sb.append("       Garbage Collector thread count:   New: ");

			if (_gcTypeNewGenCollectorThreadCount <= 0)
				sb.append("N/A");
			else
				sb.append(_gcTypeNewGenCollectorThreadCount);
			
			sb.append("   Old: ");
			
			if (_gcTypeOldGenCollectorThreadCount <= 0)
				sb.append("N/A");
			else
				sb.append(_gcTypeOldGenCollectorThreadCount);
			
			if (_usingStopTheWorldGarbageCollection)
				sb.append("   Using Stop-The-World collections");
			
			// The checks need known process thread and core counts. With 16 threads and 8 cores, a
			// count above 8 is critical; otherwise a count above 4 is a warning. So New 6 / Old 2
			// gives the warning, with limit 4 of 8 in the tooltip.
			if (_ncpuProcessThreadsInt > 0 && _ncpuProcessCoresInt > 0) {
				
				// If CPU thread count is 1, then new and old generation collector thread counts should be 1.
				// A collector thread count > 0.5 of the process's available CPU thread count is critical.
				// A collector thread count > 0.5 of the process's available CPU core count is a warning.

				// An unknown collector thread count (N/A) is treated as 1.
				int newGenCollectorThreadCount = (_gcTypeNewGenCollectorThreadCount <= 0 ? 1 : _gcTypeNewGenCollectorThreadCount); 
							
				int oldGenCollectorThreadCount = (_gcTypeOldGenCollectorThreadCount <= 0 ? 1 : _gcTypeOldGenCollectorThreadCount);
				
				// One CPU thread is handled separately because 1 / 2 is 0 in integer division,
				// which would make every count of 1 or more critical. Here only counts other than
				// 1 are critical.
				if (_ncpuProcessThreadsInt == 1) {
					
					if (newGenCollectorThreadCount == 1 && oldGenCollectorThreadCount == 1)
						sb.append(sepOkayString);
					else {
						sb.append(criticalGCThreadsTooHighAction);
						sb.append(String.format(criticalGCThreadsTooHighActionToolTipTextOneCPUCore, newGenCollectorThreadCount, oldGenCollectorThreadCount, _ncpuProcessThreadsInt));
					}
					
				} else {

					if (newGenCollectorThreadCount > _ncpuProcessThreadsInt / 2 || oldGenCollectorThreadCount > _ncpuProcessThreadsInt / 2) {
												
						sb.append(criticalGCThreadsTooHighAction);
						sb.append(String.format(criticalGCThreadsTooHighActionToolTipTextMultiCPUCores, newGenCollectorThreadCount, oldGenCollectorThreadCount, _ncpuProcessThreadsInt / 2, _ncpuProcessThreadsInt));
						
					} else if (_ncpuProcessCoresInt == 1) {
						
						// The same applies to one core: 1 / 2 is 0, so only collector counts other
						// than 1 produce the warning.
						if (newGenCollectorThreadCount == 1 && oldGenCollectorThreadCount == 1)
							sb.append(sepOkayString);
						else {
							sb.append(warnGCThreadsTooHighAction);
							sb.append(String.format(warnGCThreadsTooHighActionToolTipTextOneCPUCore, newGenCollectorThreadCount, oldGenCollectorThreadCount, _ncpuProcessCoresInt));
						}
						
					} else {

						// Integer division rounds the limit down: 5 cores give a limit of 2, so a
						// count of 3 warns.
						if (newGenCollectorThreadCount > _ncpuProcessCoresInt / 2 || oldGenCollectorThreadCount > _ncpuProcessCoresInt / 2) {
							sb.append(warnGCThreadsTooHighAction);
							sb.append(String.format(warnGCThreadsTooHighActionToolTipTextMultiCPUCores, newGenCollectorThreadCount, oldGenCollectorThreadCount, _ncpuProcessCoresInt / 2, _ncpuProcessCoresInt));
						} else
							sb.append(sepOkayString);

					}
				}	
			} else
				sb.append(sepOkayString);
		}
		
		// Zing memory
		//    The memory funds value has 3 components (Reservable Contingency Pause) or 8 tokens in the older format.
		String[] memfundsStr = _memfundsmax.split(" ");
		// Split on single spaces, "100 50 20" gives three tokens, while the "N/A" default gives
		// one and falls to the verbatim row. Repeated spaces would produce empty tokens and change
		// the count.
		if (memfundsStr.length == 3) {			// Reservable - Contingency - Pause

			sb.append("@System Zing Memory");
	        sb.append(separator);

	        long reserved = 0;
	        // An "N/A" reservable value stays 0 in the total. A parse failure for any of the three
	        // values puts a bracketed error message inside the value text and continues with 0, so
	        // the row is still produced.
	        if (!memfundsStr[0].equals("N/A")) {
	        	try {
	        		reserved = new Long(memfundsStr[0]);
	        	} catch (Exception except) {
	        		sb.append(" [Error with Reserved value: " + memfundsStr[0] + "] ");
	        	}
	        }
	        
	        long contingency = 0;
	        try {
	        	contingency = new Long(memfundsStr[1]);
	        } catch (Exception except) {
	    		sb.append(" [Error with Contingency value: " + memfundsStr[1] + "] ");
	    	}
	        
	        long pause = 0;
	        try {
	        	pause = new Long(memfundsStr[2]);
	        } catch (Exception except) {
	    		sb.append(" [Error with Pause Prevention value: " + memfundsStr[2] + "] ");
	    	}
	        
	        // Without a limit, the total is the sum: 100 + 50 + 20 gives "Total: 170 MB". With a
	        // limit, the reservable limit is the limit minus contingency and pause, so 500 - 50 -
	        // 20 = 430. If the limit fails to parse, both numbers print as 0 after the error text.
	        if (get_systemZingMemoryUpperLimit().equals("N/A") || get_systemZingMemoryUpperLimit().equals("-") || get_systemZingMemoryUpperLimit().equals("0")) {
				sb.append("Total: ");
				
				sb.append(reserved + contingency + pause);
				
				sb.append(" MB");

				sb.append("   Reservable: ");
				sb.append(memfundsStr[0]);
				sb.append(" MB");
				
				sb.append(sepOkayString);
	        } else {

	        	long limit = 0;
	        	long reservable_limit = 0;
		        try {
		        	limit = new Long(get_systemZingMemoryUpperLimit());
		        	reservable_limit = limit - contingency - pause;
		        } catch (Exception except) {
		    		sb.append("[Error with System Java Memory Reservable Upper Limit value: " + get_systemZingMemoryUpperLimit() + "] ");
		    	}

				sb.append("Upper Limit: ");
				
				sb.append(limit);
				
				sb.append(" MB");

				sb.append("   Reservable Upper Limit: ");
				sb.append(reservable_limit);
				sb.append(" MB");
				
				sb.append(sepOkayString);
			}

			sb.append("@System Zing Memory");
	        sb.append(separator);
			sb.append("Contingency: ");
	        sb.append(memfundsStr[1]);
			sb.append(" MB   Pause Prevention: ");
			sb.append(memfundsStr[2]);
			sb.append(" MB");
			
			// Only the first matching condition is marked, in this order: pause critical, pause
			// warning, contingency critical, contingency warning. A pause warning therefore takes
			// precedence over a contingency breach on this single row.
			if (_maxPauseMemoryPercentUse > 0.0F || _maxContingencyMemoryPercentUse > 0.0F) {
				
				if (_maxPauseMemoryPercentUse > Application.get_config().percentPauseMemoryUseThresholdCritical()) {
					
					float threshold = Application.get_config().percentPauseMemoryUseThresholdCritical();
					// The threshold fills the label's %.0f, so 90.0 gives "|2|27|PUse > 90%",
					// followed by the tooltip with the measured maximum and the threshold.
					sb.append(String.format(percentPauseMemoryUseTooHighActionCritical, threshold));
					sb.append(String.format(criticalPercentPauseMemoryUseThresholdToolTipText, _maxPauseMemoryPercentUse, threshold));
					
				} else if (_maxPauseMemoryPercentUse > Application.get_config().percentPauseMemoryUseThresholdWarn()) {
				
					float threshold = Application.get_config().percentPauseMemoryUseThresholdWarn();
					sb.append(String.format(percentPauseMemoryUseTooHighActionWarn, threshold));
					sb.append(String.format(warnPercentPauseMemoryUseThresholdToolTipText, _maxPauseMemoryPercentUse, threshold));
					
				} else if (_maxContingencyMemoryPercentUse > Application.get_config().percentContingencyMemoryUseThresholdCritical()) {
						
					float threshold = Application.get_config().percentContingencyMemoryUseThresholdCritical();
					sb.append(String.format(percentContingencyMemoryUseTooHighActionCritical, threshold));
					sb.append(String.format(criticalPercentContingencyMemoryUseThresholdToolTipText, _maxContingencyMemoryPercentUse, threshold));
					
				} else if (_maxContingencyMemoryPercentUse > Application.get_config().percentContingencyMemoryUseThresholdWarn()) {
					
					float threshold = Application.get_config().percentContingencyMemoryUseThresholdWarn();
					sb.append(String.format(percentContingencyMemoryUseTooHighActionWarn, threshold));
					sb.append(String.format(warnPercentContingencyMemoryUseThresholdToolTipText, _maxContingencyMemoryPercentUse, threshold));
					
				} else
					sb.append(sepOkayString);

			} else
				sb.append(sepOkayString);

		} else if (memfundsStr.length != 8) {

			// Token counts other than 3 and 8 show the raw text under a generic label.
			sb.append("@Zing Memory Reservable - Contingency - Pause (MB)");
	        sb.append(separator);
			sb.append(_memfundsmax);
			sb.append(sepOkayString);
			
		} else {

			sb.append("@System Zing Memory");
	        sb.append(separator);
	        try {
				// Eight-token layout: the values sit at indexes 1, 4 and 7. If any of them fails
				// to parse, the total is left out, but the reservable, contingency and pause
				// tokens are still printed as text.
				Long res = new Long(memfundsStr[1]);		// Reservable, Contingency and Pause values in the 8 token format
				Long con = new Long(memfundsStr[4]);
				Long pre = new Long(memfundsStr[7]);
				
				sb.append("Total: ");
				
				sb.append(res + con + pre);
				
				sb.append(" MB");
	        } catch (Exception except) {
	        	// total is left out when a value does not parse
	        }
			sb.append("   Reservable: ");
			sb.append(memfundsStr[1]);
			sb.append(" MB");
			
			sb.append(sepOkayString);

			sb.append("@System Zing Memory");
	        sb.append(separator);
			
			sb.append("Contingency: ");
			sb.append(memfundsStr[4]);
			sb.append(" MB   Pause Prevention: ");
			sb.append(memfundsStr[7]);
			sb.append(" MB");
			
			sb.append(sepOkayString);
		}

		// Java Maximum Heap Size
		String memoryAccountMB = null;
		
		// Same single-space split as above. The "N/A" default is one token and is shown under the
		// -Xmx label; it then fails the parse below and leaves javaXmxValueMB at 0.
		String[] memaccountsmbStr = _memaccountsmb.split(" ");
		if (memaccountsmbStr.length == 1) {
			
			sb.append("@Maximum Java Heap (-Xmx):");
	        sb.append(separator);
	        sb.append(memaccountsmbStr[0]);
			sb.append(sepOkayString);				
			memoryAccountMB = memaccountsmbStr[0];
			
		} else if (memaccountsmbStr.length == 2) {				// Java heap and potential maximum
			
			sb.append("@Process Java Heap");
	        sb.append(separator);
			sb.append("Reserved (-Xmx): ");
			sb.append(memaccountsmbStr[0]);
			sb.append(" MB   Potential Maximum: ");
			sb.append(memaccountsmbStr[1]);
			sb.append(" MB (Reserved + all System Zing Contingency)");
			sb.append(sepOkayString);				
			
			memoryAccountMB = memaccountsmbStr[0];
		}  else if (memaccountsmbStr.length == 12) {			// Java heap and potential maximum in the 12 token format
			
			// Twelve-token layout: reserved (-Xmx) is index 6 and the potential maximum is index
			// 8.
			sb.append("@Process Java Heap");
	        sb.append(separator);
			sb.append("Reserved (-Xmx): ");
			sb.append(memaccountsmbStr[6]);
			sb.append(" MB   Potential Maximum: ");
			sb.append(memaccountsmbStr[8]);
			sb.append(" MB (Reserved + all System Zing Contingency)");
			sb.append(sepOkayString);
			
			memoryAccountMB = memaccountsmbStr[6];
		} else {
			
			// Any other layout shows the raw text. The whole string is then tried as the -Xmx
			// number, and it fails to parse because it is not a single integer.
			sb.append("@Reserved / Maximum Java Heap (-- (J) ### / ### MB)");
	        sb.append(separator);
			sb.append(_memaccountsmb);
			sb.append(sepOkayString);
			memoryAccountMB = _memaccountsmb;
		}
		
		// 0 means the -Xmx value is unknown, and it disables the peak and after-collection heap
		// percent checks below.
		long javaXmxValueMB = 0;
		if (memoryAccountMB != null) {
			try {
				javaXmxValueMB = Long.parseLong(memoryAccountMB);
			} catch (Exception except) {
				javaXmxValueMB = 0;
			}
		}
		
		// Application thread delays are reported only when not using a Stop-The-World GC collector
		if ( !get_usingStopTheWorldGarbageCollection() ) {
			
			// Thread delay rows appear only outside Stop-The-World mode.
			sb.append("@ ");
	        sb.append(separator);
	        sb.append(emptyLabel);
			sb.append(sepOkayString);

			// If only a user pause exists, no delay row is written: the else branch finds no
			// maximum, and the user pause row follows below.
			if (applicationThreadDelay._applicationThreadDelayMax == null && processPausesDefinedByUser == null) {
				sb.append("@Process Application Thread Allocation Delayed");
		        sb.append(separator);
		        sb.append("None detected");
				sb.append(sepOkayString);
				
			} else {
				
				// Any delay found is marked critical for both the aggregate and the maximum
				if (applicationThreadDelay._applicationThreadDelayMax != null) {			// some delay occurred

					// The aggregate row needs a recorded aggregate, while the maximum row is
					// written whenever a maximum exists. Both rows carry the critical action.
					if (applicationThreadDelay._applicationThreadDelayAggregate != null) {
						
						sb.append("@Process Application Thread Allocation Delayed");
				        sb.append(separator);
				        
						sb.append("Aggregate: ");
						sb.append(applicationThreadDelay._applicationThreadDelayAggregate._aggregateDelay);
						sb.append(" seconds at ");
						sb.append(_decimalFormatForTimeMins.format(applicationThreadDelay._applicationThreadDelayAggregate._elapsedTime));
						sb.append(" minutes; threads delayed: ");
						sb.append(applicationThreadDelay._applicationThreadDelayAggregate._numberOfProcessThreadsDelayed);
						sb.append("   ");
						sb.append(applicationThreadDelay._applicationThreadDelayAggregate._numberOfProcessThreads);
						sb.append(" total threads; average: ");
						sb.append(applicationThreadDelay._applicationThreadDelayAggregate._averageDelay);
						sb.append(" seconds");
						sb.append(criticalProcessApplicationThreadDelayMaximumOrAggregate);
					}
					
					// mark the maximum thread delay
					sb.append("@ ");
			        sb.append(separator);
			        
					sb.append("Maximum: ");
					sb.append(applicationThreadDelay._applicationThreadDelayMax._maximumDelay);
					sb.append(" seconds at ");
					sb.append(_decimalFormatForTimeMins.format(applicationThreadDelay._applicationThreadDelayMax._elapsedTime));
					sb.append(" minutes; ");
					sb.append(applicationThreadDelay._applicationThreadDelayMax._numberOfProcessThreadsDelayed);
					sb.append(" total threads delayed");
					sb.append(criticalProcessApplicationThreadDelayMaximumOrAggregate);
				}
			}
		} else if (processPausesDefinedByUser != null) {

			// In Stop-The-World mode a user pause still gets a spacer before its row.
			sb.append("@ ");
	        sb.append(separator);
	        sb.append(emptyLabel);
	        sb.append(sepOkayString);
			
		}
		
		// Process Pause defined by user - heap dump, for instance
		if (processPausesDefinedByUser != null) {
			sb.append("@Process Pause Caused by User");
	        sb.append(separator);
			sb.append(processPausesDefinedByUser._typeOfEvent);
			sb.append(" pause lasting ");
			sb.append(processPausesDefinedByUser._eventDuration);
			sb.append(" seconds ended at ");
			sb.append(_decimalFormatForTimeMins.format(processPausesDefinedByUser._endTimeOfEvent));
			sb.append(" minutes");
			sb.append(criticalProcessPausesDefinedByUser);
		}
		
		// GC and safepoint pause summary
		if (spsDataMinMax._totalNumberOfSPS > 0) {
			// The safepoint section appears only after an SPS counting method has counted at least
			// one safepoint.
			sb.append("@ ");
	        sb.append(separator);
	        sb.append(emptyLabel);
	        sb.append(sepOkayString);
	        
			// Total number of Safepoints and Safepoint Externally Caused Long Pause summary.
			sb.append("@GC and Safepoint Pauses");
	        sb.append(separator);
			sb.append("Total number of pauses: ");
			sb.append(spsDataMinMax._totalNumberOfSPS);
			sb.append(sepOkayString);
			
			// Every recorded external pause is listed with the critical pause action, whatever its
			// duration.
			if (_spsDataExternallyCausedLongPauses.size() > 0 ) {
				
				Iterator<SPSDataExternallyCausedLongPause> spsIterator = _spsDataExternallyCausedLongPauses.iterator();
				while(spsIterator.hasNext()) {
					SPSDataExternallyCausedLongPause spsDataExternallyCausedLongPause = spsIterator.next();

					sb.append("@External system-generated pause");
			        sb.append(separator);
					sb.append(spsDataExternallyCausedLongPause._totalPauseDurationMS);
					sb.append(" ms. at ");
					sb.append(_decimalFormatForTimeMins.format(spsDataExternallyCausedLongPause._elapsedTimeMins));
					sb.append(" minutes and pause ");
					sb.append(spsDataExternallyCausedLongPause._numericIdOfSPS);
					sb.append(" for ");
					sb.append(spsDataExternallyCausedLongPause._spsExternallyCausedLongPauseReasons);
					sb.append("   (");
					sb.append(spsDataExternallyCausedLongPause._spsReason);
					sb.append(")");
			        if (get_usingStopTheWorldGarbageCollection()) 
						sb.append(criticalSPSPauseTimeTooHighActionWhenUsingStopTheWorld);
			        else 
						sb.append(criticalSPSPauseTimeTooHighAction);
			        
					sb.append(sepOkayString);
				} 
			}
			
			// Min and max rows are printed only when their records are set. The minimum starts at
			// Float.MAX_VALUE, so any finite first pause sets it.
			if (spsDataMinMax._pauseTimeMin != null) {
				
				SPSData spsData = spsDataMinMax._pauseTimeMin;
				
				sb.append("@Minimum pause");
		        sb.append(separator);
				sb.append(spsData._totalPauseDurationMS);
				sb.append(" ms. at ");
				sb.append(_decimalFormatForTimeMins.format(spsData._elapsedTimeMins));
				sb.append(" minutes and pause ");
				sb.append(spsData._numericIdOfSPS);
				sb.append("   (");
				sb.append(spsData._spsReason);
				sb.append(")");
				sb.append(sepOkayString);
			}

			if (spsDataMinMax._pauseTimeMax != null) {
				
				SPSData spsData = spsDataMinMax._pauseTimeMax;
				
				sb.append("@Maximum pause");
		        sb.append(separator);
				sb.append(spsData._totalPauseDurationMS);
				sb.append(" ms. at ");
				sb.append(_decimalFormatForTimeMins.format(spsData._elapsedTimeMins));
				sb.append(" minutes and pause ");
				sb.append(spsData._numericIdOfSPS);
				sb.append("   (");
				sb.append(spsData._spsReason);
				sb.append(")");
				
				// Critical needs strictly more than its threshold, while the warning accepts
				// equality. With 100 and 500 ms limits, 500 ms is a warning, 500.1 ms is critical
				// and 99.9 ms is okay.
				if (spsData._totalPauseDurationMS > criticalSPSPauseTimeTooHighThreshold) {
					if (get_usingStopTheWorldGarbageCollection()) 
						sb.append(criticalSPSPauseTimeTooHighActionWhenUsingStopTheWorld);
					else
						sb.append(criticalSPSPauseTimeTooHighAction);
				} else if (spsData._totalPauseDurationMS >= warnSPSPauseTimeTooHighThreshold) {
					if (get_usingStopTheWorldGarbageCollection())
						sb.append(warnSPSPauseTimeTooHighActionWhenUsingStopTheWorld);
					else 
						sb.append(warnSPSPauseTimeTooHighAction);
				} else
					sb.append(sepOkayString);
			}
		}
		// Two passes: New first with a leading spacer, then Full, each reading its own
		// Stop-The-World holder.
		if (get_usingStopTheWorldGarbageCollection()) {			// Stop-The-World collection summary for New and Full collections
			GarbageCollectionStopTheWorldDataMinMax garbageCollectionStopTheWorldDataMinMax = null;

			String gcType = null;
			
			for (int iter = 0; iter < 2; iter++) {
				if (iter == 0) {
					garbageCollectionStopTheWorldDataMinMax = newGarbageCollectionStopTheWorldDataMinMax;
					gcType = "New";
					
					sb.append("@ ");
			        sb.append(separator);
			        sb.append(emptyLabel);
			        sb.append(sepOkayString);
				} else {
					garbageCollectionStopTheWorldDataMinMax = fullGarbageCollectionStopTheWorldDataMinMax;
					gcType = "Full";
				}
				sb.append("@");
				sb.append(gcType);
				sb.append(" Stop-The-World Garbage Collections");
				sb.append(separator);
				// A null minimum-percent record means no line was recorded for this type. The else
				// branch then dereferences the other five records, relying on the first processed
				// line having set all six together.
				if (garbageCollectionStopTheWorldDataMinMax._percentTimeInGCMin == null) {			// When there are no Full GC lines in the log, for instance.
					sb.append("No collections in the specified interval");
					sb.append(sepOkayString);
				} else {
					sb.append("Percent time running: Min: ");
					sb.append(formatFloatPercentToOneSignificantDecimalDigit(garbageCollectionStopTheWorldDataMinMax._gcPercentTimeInGCMin));
					sb.append(" percent at ");
					sb.append(_decimalFormatForTimeMins.format(garbageCollectionStopTheWorldDataMinMax._percentTimeInGCMin._elapsedTime));
					sb.append(" minutes;   Max: ");
					float maxPercentTime = garbageCollectionStopTheWorldDataMinMax._gcPercentTimeInGCMax;
					sb.append(formatFloatPercentToOneSignificantDecimalDigit(maxPercentTime));
					sb.append(" percent at ");
					sb.append(_decimalFormatForTimeMins.format(garbageCollectionStopTheWorldDataMinMax._percentTimeInGCMax._elapsedTime));
					sb.append(" minutes");

					 // Both comparisons here use >=, so with a critical threshold of 10 a maximum
					 // of exactly 10 is critical.
					 if ( maxPercentTime >= criticalGCPercentTooHighThreshold )
                         sb.append(criticalGCPercentTooHighActionWhenUsingStopTheWorld);
                     else if ( maxPercentTime >= warnGCPercentTooHighThreshold )
                         sb.append(warnGCPercentTooHighActionWhenUsingStopTheWorld);
                     else
                         sb.append(sepOkayString);

					// "@ |" is a blank label plus separator, so these detail rows have no
					// background and no label text.
					sb.append("@ |Collection time (seconds): Min: ");
					sb.append(String.format("%.3f", garbageCollectionStopTheWorldDataMinMax._gcCollectionTimeMin));
					sb.append(" at ");
					sb.append(_decimalFormatForTimeMins.format(garbageCollectionStopTheWorldDataMinMax._collectionTimeMin._elapsedTime));
					sb.append(" minutes;   Max: ");
					sb.append(String.format("%.3f", garbageCollectionStopTheWorldDataMinMax._gcCollectionTimeMax));
					sb.append(" at ");
					sb.append(_decimalFormatForTimeMins.format(garbageCollectionStopTheWorldDataMinMax._collectionTimeMax._elapsedTime));
					sb.append(" minutes");
					sb.append(sepOkayString);

					sb.append("@ |Time between collections (seconds): Min: ");
					sb.append(String.format("%.3f", garbageCollectionStopTheWorldDataMinMax._gcBetweenCollectionTimeMin));
					sb.append(" at ");
					sb.append(_decimalFormatForTimeMins.format(garbageCollectionStopTheWorldDataMinMax._betweenCollectionTimeMin._elapsedTime));
					sb.append(" minutes;   Max: ");
					sb.append(String.format("%.3f", garbageCollectionStopTheWorldDataMinMax._gcBetweenCollectionTimeMax));
					sb.append(" at ");
					sb.append(_decimalFormatForTimeMins.format(garbageCollectionStopTheWorldDataMinMax._betweenCollectionTimeMax._elapsedTime));
					sb.append(" minutes");
					sb.append(sepOkayString);
				}
			}
		}
		
		GarbageCollectionDataMinMax gcDataMinMax = null;
		String gcType = null;
		
		// Two passes, New then Old, each headed by a spacer.
		for (int iter = 0; iter < 2; iter++) {
			if (iter == 0) {
				gcDataMinMax = newGarbageCollectionDataMinMax;
				gcType = "New";
			} else {
				gcDataMinMax = oldGarbageCollectionDataMinMax;
				gcType = "Old";
			}
			
			sb.append("@ ");
	        sb.append(separator);
	        sb.append(emptyLabel);
	        sb.append(sepOkayString);
	        
	        sb.append("@");
			sb.append(gcType);
			sb.append(" Generation Garbage Collector");
	        sb.append(separator);
			sb.append(gcType);
			sb.append(" GC/Total GC: ");
			sb.append(gcDataMinMax._numberOfGarbageCollectionsOfThisType);
			sb.append("/");
			// Each holder stores tot_ct from the last line of its own type, so the larger of the
			// two is the most recent overall total. If New last saw 120 and Old saw 95, the row
			// shows "/120".
			sb.append(Math.max(newGarbageCollectionDataMinMax._numberOfGarbageCollections, oldGarbageCollectionDataMinMax._numberOfGarbageCollections));
			// With no collections of this type, only the count row is written.
			if (gcDataMinMax._numberOfGarbageCollectionsOfThisType <= 0) {
			    sb.append(sepOkayString);
			} else {
				// Percent-time columns appear only outside Stop-The-World mode, where
				// processGCLineForSummary records them.
				if (!get_usingStopTheWorldGarbageCollection()) 
					sb.append("; min/max for: peak, after collection, %time in GC: ");
				 else 
					sb.append("; min/max for: peak, after collection: ");
				sb.append(gcDataMinMax._heapPeakMin);
				sb.append("/");
				sb.append(gcDataMinMax._heapPeakMax);
				sb.append("  ");
				sb.append(gcDataMinMax._heapAfterCollectionMin);
				sb.append("/");
				sb.append(gcDataMinMax._heapAfterCollectionMax);
				if (!get_usingStopTheWorldGarbageCollection()) {
					sb.append("  ");
					sb.append(formatFloatPercentToOneSignificantDecimalDigit(gcDataMinMax._gcPercentTimeInGCMin));
					sb.append("/");
					sb.append(formatFloatPercentToOneSignificantDecimalDigit(gcDataMinMax._gcPercentTimeInGCMax));
				}
				sb.append(sepOkayString);

				sb.append("@ |");
				sb.append("Time of last ");
				sb.append(gcType);
				sb.append(" collection: ");
				sb.append(_decimalFormatForTimeMins.format(gcDataMinMax._elapsedTime));
				sb.append(" minutes");
				sb.append(sepOkayString);

				// Each extreme row prints the snapshot of the event that set it: the total count,
				// the per-type count and the elapsed minutes at that moment.
				if (gcDataMinMax._peakMin != null) {
					sb.append("@");
					sb.append(gcType);
					sb.append(" GC Heap Usage Peak Minimum");
			        sb.append(separator);
					sb.append(gcDataMinMax._peakMin._peak);
					sb.append(" MB at total GC count: ");
					sb.append(gcDataMinMax._peakMin._numberOfGarbageCollections);
					sb.append("   ");
					sb.append(gcType);
					sb.append(" GC count: ");
					sb.append(gcDataMinMax._peakMin._numberOfGarbageCollectionsOfThisType);
					sb.append("   ");
					sb.append(_decimalFormatForTimeMins.format(gcDataMinMax._peakMin._elapsedTime));
					sb.append(" minutes");
					sb.append(sepOkayString);
				}
				
				if (gcDataMinMax._peakMax != null) {
					sb.append("@");
					sb.append(gcType);
					sb.append(" GC Heap Usage Peak Maximum");
			        sb.append(separator);
					sb.append(gcDataMinMax._peakMax._peak);
					sb.append(" MB at total GC count: ");
					sb.append(gcDataMinMax._peakMax._numberOfGarbageCollections);
					sb.append("   ");
					sb.append(gcType);
					sb.append(" GC count: ");
					sb.append(gcDataMinMax._peakMax._numberOfGarbageCollectionsOfThisType);
					sb.append("   ");
					sb.append(_decimalFormatForTimeMins.format(gcDataMinMax._peakMax._elapsedTime));
					sb.append(" minutes");

					if (javaXmxValueMB != 0) {
						// Peak as a percent of -Xmx, so 3000 MB of 4096 gives 73.2%. Critical
						// needs more than its threshold, while the warning accepts equality or
						// more; only these two levels carry a tooltip.
						float percentHeapUse = ((float) gcDataMinMax._peakMax._peak) / javaXmxValueMB * 100.0F;
						
						if (percentHeapUse > criticalPeakHeapUsePercentTooHighThreshold) {
							sb.append(criticalPeakHeapUsePercentTooHighAction);
							sb.append(String.format(criticalPeakHeapUsePercentTooHighActionToolTipText, percentHeapUse, criticalPeakHeapUsePercentTooHighThreshold, javaXmxValueMB));
						} else if (percentHeapUse >= warnPeakHeapUsePercentTooHighThreshold) {
							sb.append(warnPeakHeapUsePercentTooHighAction);
							sb.append(String.format(warnPeakHeapUsePercentTooHighActionToolTipText, percentHeapUse, warnPeakHeapUsePercentTooHighThreshold));
						} else
							sb.append(sepOkayString);
						
					} else
						sb.append(sepOkayString);
				}
				
				if (gcDataMinMax._afterCollectionMin != null) {
					
					sb.append("@");
					sb.append(gcType);
					sb.append(" GC Heap Usage After Collection Minimum");
			        sb.append(separator);
					sb.append(gcDataMinMax._afterCollectionMin._afterCollection);
					sb.append(" MB at total GC count: ");
					sb.append(gcDataMinMax._afterCollectionMin._numberOfGarbageCollections);
					sb.append("   ");
					sb.append(gcType);
					sb.append(" GC count: ");
					sb.append(gcDataMinMax._afterCollectionMin._numberOfGarbageCollectionsOfThisType);
					sb.append("   ");
					sb.append(_decimalFormatForTimeMins.format(gcDataMinMax._afterCollectionMin._elapsedTime));
					sb.append(" minutes");
					sb.append(sepOkayString);
				}
				
				if (gcDataMinMax._afterCollectionMax != null) {
					sb.append("@");
					sb.append(gcType);
					sb.append(" GC Heap Usage After Collection Maximum");
			        sb.append(separator);
					sb.append(gcDataMinMax._afterCollectionMax._afterCollection);
					sb.append(" MB at total GC count: ");
					sb.append(gcDataMinMax._afterCollectionMax._numberOfGarbageCollections);
					sb.append("   ");
					sb.append(gcType);
					sb.append(" GC count: ");
					sb.append(gcDataMinMax._afterCollectionMax._numberOfGarbageCollectionsOfThisType);
					sb.append("   ");
					sb.append(_decimalFormatForTimeMins.format(gcDataMinMax._afterCollectionMax._elapsedTime));
					sb.append(" minutes");

					if (javaXmxValueMB != 0) {
						float percentHeapUse = ((float) gcDataMinMax._afterCollectionMax._afterCollection) / javaXmxValueMB * 100.0F;
						
						// After-collection checks use >= for both levels and add no tooltip, only
						// the action with its label.
						if (percentHeapUse >= criticalAfterCollectionHeapUsePercentTooHighThreshold) {
							sb.append(criticalAfterCollectionHeapUsePercentTooHighAction);
						} else if (percentHeapUse >= warnAfterCollectionHeapUsePercentTooHighThreshold) {
							sb.append(warnAfterCollectionHeapUsePercentTooHighAction);
						} else
							sb.append(sepOkayString);
						
					} else
						sb.append(sepOkayString);
				}
				
				if ( !get_usingStopTheWorldGarbageCollection() ) {
					
					if (gcDataMinMax._percentTimeInGCMin != null) {
						sb.append("@Percent time ");
						sb.append(gcType);
						sb.append(" Gen Collector Running Minimum");
				        sb.append(separator);
						sb.append(formatFloatPercentToOneSignificantDecimalDigit(gcDataMinMax._percentTimeInGCMin._percentTimeInGC));
						sb.append(" percent at total GC count: ");
						sb.append(gcDataMinMax._percentTimeInGCMin._numberOfGarbageCollections);
						sb.append("   ");
						sb.append(gcType);
						sb.append(" GC count: ");
						sb.append(gcDataMinMax._percentTimeInGCMin._numberOfGarbageCollectionsOfThisType);
						sb.append("   ");
						sb.append(_decimalFormatForTimeMins.format(gcDataMinMax._percentTimeInGCMin._elapsedTime));
						sb.append(" minutes");
						sb.append(sepOkayString);
					}
					
					if (gcDataMinMax._percentTimeInGCMax != null) {
						sb.append("@Percent time ");
						sb.append(gcType);
						sb.append(" Gen Collector Running Maximum");
				        sb.append(separator);
				        
						float percentTime = gcDataMinMax._percentTimeInGCMax._percentTimeInGC;
						
						sb.append(formatFloatPercentToOneSignificantDecimalDigit(percentTime));
						sb.append(" percent at total GC count: ");
						sb.append(gcDataMinMax._percentTimeInGCMax._numberOfGarbageCollections);
						sb.append("   ");
						sb.append(gcType);
						sb.append(" GC count: ");
						sb.append(gcDataMinMax._percentTimeInGCMax._numberOfGarbageCollectionsOfThisType);
						sb.append("   ");
						sb.append(_decimalFormatForTimeMins.format(gcDataMinMax._percentTimeInGCMax._elapsedTime));
						sb.append(" minutes");

						// Same >= rule as the Stop-The-World percent check: a maximum equal to the
						// threshold is flagged.
						if (percentTime >= criticalGCPercentTooHighThreshold) {
							sb.append(criticalGCPercentTooHighAction);
						} else if (percentTime >= warnGCPercentTooHighThreshold) {
							sb.append(warnGCPercentTooHighAction);
						} else {
							sb.append(sepOkayString);
						}
						
					}
				}
			}
		}
		
		// The code cache rows appear only after processCodeCacheUse has seen a positive value.
		if (_peakCodeCacheUse > 0) {
			
			int codeCacheMaxSizeMB = getCodeCacheMaxSizeMBInt();
			
			sb.append( "@ ");
	        sb.append(separator);
	        sb.append(emptyLabel);
	        sb.append(  sepOkayString );

			sb.append( "@Code Cache");
	        sb.append(separator);
			sb.append( _peakCodeCacheUse );
			sb.append( " MB peak use" );
		
			sb.append( "    Reserved size: ");
			sb.append( codeCacheMaxSizeMB );
			sb.append( " MB    Location: " );
			if ( isCodeCacheLocationInProcessZingMemory() ) {
				sb.append( "Process Zing Memory" );
			} else {
				sb.append( "Process Linux Memory" );
				if ( isCodeCachemlockedInProcessZingMemory() )
					sb.append( " (mlocked)" );
				else
					sb.append( " (NOT mlocked)" );
			}

			// A non-positive reserved size skips the percentage, which avoids a division by 0. For
			// example, a 120 MB peak of 240 MB reserved gives 50%.
			if ( codeCacheMaxSizeMB > 0 ) {
				
				float percentCodeCacheUse = ((float) _peakCodeCacheUse) / codeCacheMaxSizeMB * 100.0F;
				
				if (percentCodeCacheUse > criticalPeakCodeCacheUsePercentTooHighThreshold) {
					sb.append(criticalPeakCodeCacheUsePercentTooHighAction);
					sb.append(String.format(criticalPeakCodeCacheUsePercentTooHighActionToolTipText, percentCodeCacheUse, criticalPeakCodeCacheUsePercentTooHighThreshold, codeCacheMaxSizeMB));
				} else if (percentCodeCacheUse >= warnPeakCodeCacheUsePercentTooHighThreshold) {
					sb.append(warnPeakCodeCacheUsePercentTooHighAction);
					sb.append(String.format(warnPeakCodeCacheUsePercentTooHighActionToolTipText, percentCodeCacheUse, warnPeakCodeCacheUsePercentTooHighThreshold));
				} else
					sb.append(sepOkayString);

			} else
				sb.append(sepOkayString);
		}

		// JVM arguments
		sb.append( "@ ");
        sb.append(separator);
        sb.append(emptyLabel);
        sb.append( sepOkayString );

		sb.append( "@JVM Arguments");
        sb.append(separator);
		// The first space-separated argument goes on the labelled row, and each later one goes on
		// its own unlabelled row. In each later argument, "@" and "|" are replaced with "#&64" and
		// "#&124" so they cannot be read as a background marker or a field separator; "-Da=b|c"
		// becomes "-Da=b#&124c".
		String[] jvmargStr = _jvmarguments.split(" ");
		if (jvmargStr.length >= 1) {
			sb.append(jvmargStr[0]);
			sb.append(sepOkayString);
			for (int i = 1; i < jvmargStr.length; i++) {
				sb.append("@ ");
		        sb.append(separator);
				String tempJvmargStr = jvmargStr[i];
				
				// Change characters used as separators in text outputs to a string indicator
				if (tempJvmargStr.contains("@"))
					tempJvmargStr = tempJvmargStr.replaceAll("@", "#&64");
				
				// replaceAll takes a regex, so the pipe is bracketed as "[|]"; a bare "|" would be
				// an empty alternation.
				if (tempJvmargStr.contains("|"))
					tempJvmargStr = tempJvmargStr.replaceAll("[|]", "#&124");
				
				sb.append(tempJvmargStr);
				sb.append(sepOkayString);
			}
		}
		return sb.toString();
	}

	// Convert a string in hh:mm:ss format (string representation of a start time specification in a GC log run) to seconds 
	public long convertToSeconds(String hoursMinutesSeconds) {
		
		// Example: "01:02:03" gives 3600 + 120 + 3 = 3723. Null, text shorter than five characters
		// after trimming, fewer than three fields or a non-numeric field all return 0.
		if (hoursMinutesSeconds == null)
			return 0;

		hoursMinutesSeconds = hoursMinutesSeconds.trim();
		
		if (hoursMinutesSeconds.length() < 5)		// too short to be h:m:s
			return 0;
		
		try {
			String[] fields = hoursMinutesSeconds.split(":");
			long hours = Long.parseLong(fields[0]);
			long min   = Long.parseLong(fields[1]);
			long secs  = Long.parseLong(fields[2]);
			
			return 60*60*hours + 60*min + secs;
		} catch (Exception except) {
			return 0;
		}
	}
	
	// Calculate the difference between the time zone that the VM process run was running in and the time zone where gcLogAnalyser is running.
	// If the resulting start time differs from the log's start time by more than 10 minutes but less than 4 hours and 5 minutes, readjust;
	// a larger difference is reported to the user.
	//     Store result in _calculatedTimeZoneOffsetMillis; it is calculated only once.
	public synchronized long calculatedTimeZoneOffsetMillis() {
		
        // Synchronized and cached. The first call does the work and prints any messages; later
        // calls return the stored value, including the 0 set on failure.
        if ( _calculatedTimeZoneOffsetMillis != uninitializedCalculatedTimeZoneOffsetMillisValue ) {
            return _calculatedTimeZoneOffsetMillis;
        }
        
        // printDateTimeMessages: user asked for messages on the time zone offset calculation; printDateTimeErrorMessages: report errors when using date/time x-axis
        boolean printDateTimeMessages = Application.get_config().printDateTimeMessages();
        // Passed to the time zone lookups as their error-message flag, so those errors are
        // reported when the date/time x-axis is in use.
        boolean printDateTimeErrorMessages = Application.get_config().useDateTimeXAxis();
    	
		try {
			Date dat = new Date();
			String dateFormatToUseForTimeZone = "z";		
			// Pattern "z" formats the current instant as the local time zone's short name, which
			// the util TimeZone helper converts to an offset in milliseconds.
			SimpleDateFormat formatter = new SimpleDateFormat(dateFormatToUseForTimeZone); 
			String nowTimeZone = formatter.format(dat);				// time zone acronym where gcLogAnalyser is running
			
	        long nowTimeZoneUTCOffsetMillis = TimeZone.findTimeZoneOffsetFromUTCInMillis(nowTimeZone, printDateTimeMessages, printDateTimeErrorMessages);

	        // The offset is the log zone minus the local zone. A log at UTC-5 (-18,000,000 ms)
	        // read at UTC+1 (3,600,000 ms) gives -21,600,000 ms, which is -6 hours.
	        _calculatedTimeZoneOffsetMillis  = _timeZoneUTCOffsetMillis - nowTimeZoneUTCOffsetMillis;

			// Compare the start time from the log with the start time calculated from the offset and readjust when needed.
			long startTimeSecondsFromLogFile     = convertToSeconds(this._timeStartTimeString);		// Time component starting the run, not time zone offset
	        // Formats start + offset as hh:mm:ss in the JVM's default zone; the trailing %n
	        // newline is removed by the trim in convertToSeconds. _startTimeMillis must already be
	        // set, otherwise the calculation starts from the epoch.
	        long startTimeSecondsCalculated      = convertToSeconds(String.format("%1$tH:%1$tM:%1$tS%n", new Date(_startTimeMillis + _calculatedTimeZoneOffsetMillis)));
			
			// Seconds in 24 hours (86400), 10 minutes (600), and 4 hours and 5 minutes (14700)
	        long tenMinutesInSecs 			= 10 * 60;
	        long fourHoursAndFiveMinutesInSecs 	= (4 * 60 + 5) * 60;
	        long twentyFourHoursInSecs		= 24 * 60 * 60;
	        boolean differenceIsTooBig		= false;
	        long readjustmentInSecs			= 0;
	        
	        // Worked example: log start 10:00:00 (36000 s) and calculated 10:30:00 (37800 s) give
	        // a difference of 1800 s. That is above 600 and below 14700, so the offset is reduced
	        // by 1,800,000 ms. Differences of 600 s or less are left alone.
	        if (startTimeSecondsCalculated > startTimeSecondsFromLogFile) {
	        	long diff = startTimeSecondsCalculated - startTimeSecondsFromLogFile;
	        	
	        	if ( diff < fourHoursAndFiveMinutesInSecs ) {			// within the same day
	        		
	        		if (diff > tenMinutesInSecs) {
	        			
	        			_calculatedTimeZoneOffsetMillis = _calculatedTimeZoneOffsetMillis - diff * 1000;
	        			readjustmentInSecs = diff;
	        		}
	        	} else {		// difference wraps past midnight
	        		
	        		// A large forward difference is treated as crossing midnight. Calculated
	        		// 23:50:00 (85800) against log 00:20:00 (1200) gives 1200 + 86400 - 85800 =
	        		// 1800 s, so the offset is raised by 1,800,000 ms. If the wrapped difference
	        		// is also 14700 s or more, no adjustment is made and the difference is
	        		// reported as too big.
	        		diff = startTimeSecondsFromLogFile + twentyFourHoursInSecs - startTimeSecondsCalculated;
	        		if ( diff < fourHoursAndFiveMinutesInSecs ) {
	        			
	        			if ( diff > tenMinutesInSecs ) {
	        				
	        				_calculatedTimeZoneOffsetMillis = _calculatedTimeZoneOffsetMillis + diff * 1000;
	        				readjustmentInSecs = diff;
	        			}
	        		
	        		} else
	        			differenceIsTooBig = true;
	        	}
	        	
	        } else if (startTimeSecondsCalculated < startTimeSecondsFromLogFile) {
	        	
	        	// Mirror of the branch above with the signs reversed, so any adjustment moves the
	        	// calculated time toward the log's time.
	        	long diff = startTimeSecondsFromLogFile - startTimeSecondsCalculated;
	        	
	        	if ( diff < fourHoursAndFiveMinutesInSecs ) {			// within the same day	
	        		
	        		if ( diff > tenMinutesInSecs ) {
	        			
	        			_calculatedTimeZoneOffsetMillis = _calculatedTimeZoneOffsetMillis + diff * 1000;
	        			readjustmentInSecs = diff;
	        		}
	        		
	        	} else {								// difference wraps past midnight
	        		
	        		diff = startTimeSecondsCalculated + twentyFourHoursInSecs - startTimeSecondsFromLogFile;
	        		if ( diff < fourHoursAndFiveMinutesInSecs) {
	        			if ( diff > tenMinutesInSecs ) {
	        				
	        				_calculatedTimeZoneOffsetMillis = _calculatedTimeZoneOffsetMillis - diff * 1000;
	        				readjustmentInSecs = diff;
	        			}
	        		} else
	        			differenceIsTooBig = true;
	        	}
	        } 

	        // Diagnostics are printed when the difference is too big or when the user enabled
	        // date/time messages.
	        if (differenceIsTooBig || printDateTimeMessages) {

	        	if (readjustmentInSecs > 0)
	        		System.out.format("gcLogAnalyser: Time readjustment to align with time in log file (seconds): " + readjustmentInSecs + "\n");
	        	
	        	System.out.println("gcLogAnalyser: Start time in log file:               " + _startTime);

	    		String dateFormat = "E MMM dd HH:mm:ss Z yyyy";
	    		Format fr = new SimpleDateFormat(dateFormat);
	    		DateFormat format = (DateFormat) fr;

	    		Date calculatedTimeZoneDate = new Date(_startTimeMillis + _calculatedTimeZoneOffsetMillis);
	    		
	    		System.out.println("gcLogAnalyser: Start millis + offset millis as date: "
	    				+ String.format("%1$ta %1$tb %1$td %1$tH:%1$tM:%1$tS ", calculatedTimeZoneDate) + _timeZoneAcronym + String.format(" %1$tY", calculatedTimeZoneDate));
	    		
	    		// Hours = ms / 3,600,000, so -21,600,000 ms prints -6.00.
	    		System.out.format("gcLogAnalyser: Calculated time zone offset (GC log - this time zone) in hours: %.2f\n", _calculatedTimeZoneOffsetMillis / (60.0f * 60.0f * 1000.0f));
	    	}
	        
	        if ( differenceIsTooBig ) {

		        System.out.println( "gcLogAnalyser:" );
		    	System.out.println( "gcLogAnalyser: Please check the start date in the Analyse tab and the first" );
		    	System.out.println( "gcLogAnalyser: point in your graph close to the start of the run to be" );
		    	System.out.println( "gcLogAnalyser: certain that the times are the same. If you are using log file" );
		    	System.out.println( "gcLogAnalyser: rotation then you may need to do additional calculations." );
		    	System.out.println( "gcLogAnalyser:" );
		    	System.out.println( "gcLogAnalyser: If there is a discrepancy between the values, use the command" );
		    	System.out.println( "gcLogAnalyser: line option: -xAxisTimeZoneOffsetHrs <real-number>" );
		    	System.out.println( "gcLogAnalyser: to specify the difference between the log file's time zone and" );
		    	System.out.println( "gcLogAnalyser: the current time zone." );

		        System.err.println( "gcLogAnalyser: Track details with the option: -printDateTimeMessages true" );
			}
		} catch (Exception except) {
			System.err.println( "gcLogAnalyser: Time zone calculations not correct. Will use 0 as the offset from" );
			System.err.println( "gcLogAnalyser: the times in the log file. If this is not correct then use the" );
			System.err.println( "gcLogAnalyser: command line option to specify the difference between the log file's" );
			System.err.println( "gcLogAnalyser: time zone and the time zone where you are running gcLogAnalyser:" );
			System.err.println( "gcLogAnalyser:   -xAxisTimeZoneOffsetHrs <real-number>" );
			System.err.println( "gcLogAnalyser: Track details with the option: -printDateTimeMessages true" );
    		// A failure caches 0, which differs from the sentinel, so later calls return 0 without
    		// retrying or repeating these messages.
    		_calculatedTimeZoneOffsetMillis = 0;
		}	         
		
		return _calculatedTimeZoneOffsetMillis;
	}

	
	// Parse the start time to get the needed elements in a unified way across multiple VM versions.
	// There are multiple formats being used for different Java / VM implementations and locales.
	private static int numberOfTimesDateConversionErrorEncountered = 0;
	/**
	 * The counter is static, so at most ten unparsable start times are reported across all
	 * instances for the life of the JVM.
	 */
	private static final int maxDateConversionErrorReported = 10;
	
	/**
	 * Tries four layouts in turn and returns the first Date that parses, or null. Tokens are split
	 * on single spaces: 0 day of week, 1 month, 2 day, 3 time, 4 zone, then the year; the second
	 * layout has an AM/PM marker at 4, which moves the zone to 5. SimpleDateFormat uses the
	 * default locale for day and month names.
	 */
	public Date getApplicationStartDate() {
		
		String dateFormatToUse_laterVMs = "E MMM dd HH:mm:ss Z yyyy";
		Format fr = new SimpleDateFormat(dateFormatToUse_laterVMs);
		DateFormat format = (DateFormat) fr;

		String[] startTimeComponents = null;
		String monthStartTime = null;
		
        boolean printDateTimeMessages = Application.get_config().printDateTimeMessages();
        boolean printDateTimeErrorMessages = Application.get_config().useDateTimeXAxis();
    	
		try {
			// Format: Day-of-week Month Day hh:mm:ss TimeZone Year
			String startTime = _startTime.trim();
			Date   date = format.parse(startTime);

			// After a successful parse, the zone token at index 4, its offsets from the util
			// TimeZone helper and the time token at index 3 are stored as side effects.
			String[] fields = startTime.split(" ");
			_timeZoneAcronym = fields[4];
			_timeZoneUTCOffsetHours = TimeZone.findTimeZoneOffsetFromUTCInHours(_timeZoneAcronym, printDateTimeMessages, printDateTimeErrorMessages);
			_timeZoneUTCOffsetMillis = TimeZone.findTimeZoneOffsetFromUTCInMillis(_timeZoneAcronym, printDateTimeMessages, printDateTimeErrorMessages);
			_timeStartTimeString = fields[3];

			return date;
			
		} catch (Exception eer) {
			
			// Format with an AM/PM marker: Day-of-week Month Day hh:mm:ss a TimeZone Year
			String dateFormatToUse_earlierVMs = "E MMM dd HH:mm:ss a Z yyyy";
			fr = new SimpleDateFormat(dateFormatToUse_earlierVMs);
			format = (DateFormat) fr;
			
			try {

				String startTime = _startTime.trim();
				Date   date = format.parse(startTime);

				String[] fields = startTime.split(" ");
				// With the AM/PM marker at index 4, the zone is at index 5; the time is still at
				// index 3.
				_timeZoneAcronym = fields[5];
				_timeZoneUTCOffsetHours = TimeZone.findTimeZoneOffsetFromUTCInHours(_timeZoneAcronym, printDateTimeMessages, printDateTimeErrorMessages);
				_timeZoneUTCOffsetMillis = TimeZone.findTimeZoneOffsetFromUTCInMillis(_timeZoneAcronym, printDateTimeMessages, printDateTimeErrorMessages);
				_timeStartTimeString = fields[3];

				return date;
				
			} catch(Exception eOtherLocale) {
				
				try {
					_memfundsmax.split(" ");
					startTimeComponents = _startTime.trim().split(" ");
					
					// The month name may be in the local language; translate it to the English token
					monthStartTime = startTimeComponents[1];
					
					if (Locale.getDefault().getLanguage().equals("en")) {
						
						String englishizedMonthStartTime = LocaleNameOfMonth.getMonthInEnglishLocale(monthStartTime);
						
						if (englishizedMonthStartTime != null)				// null when the month name is not known
							monthStartTime = englishizedMonthStartTime;
					}
					
					// The rebuilt text drops the day-of-week token and keeps month, day, time,
					// zone and year. These fallbacks return the Date without updating the time
					// zone fields or _timeStartTimeString.
					String convertedStartTime = monthStartTime + " " + startTimeComponents[2] + " " + startTimeComponents[3] + " " + startTimeComponents[4] + " " + startTimeComponents[5];
					String dateFormatToUse_laterVMsWithLocaleIssues = "MMM dd HH:mm:ss Z yyyy";		// Z is a RFC 822 time zone
					fr = new SimpleDateFormat(dateFormatToUse_laterVMsWithLocaleIssues);
					format = (DateFormat) fr;
					
					return format.parse(convertedStartTime);
					
				} catch (Exception eNotRecognizedConverted) {

					try {
						// The last attempt also drops the zone token, so the result is interpreted
						// in the JVM's default zone.
						String convertedStartTime = monthStartTime + " " + startTimeComponents[2] + " " + startTimeComponents[3] + " " + startTimeComponents[5];	// drop time zone

						String dateFormatToUse_laterVMsWithLocaleIssuesNoTimeZone = "MMM dd HH:mm:ss yyyy";
						fr = new SimpleDateFormat(dateFormatToUse_laterVMsWithLocaleIssuesNoTimeZone);
						format = (DateFormat) fr;
						
						return format.parse(convertedStartTime);	
						
					} catch (Exception eNotRecognizedAtAll) {
						
						// the VM start time is in none of the known formats
						if (numberOfTimesDateConversionErrorEncountered < maxDateConversionErrorReported) {
							numberOfTimesDateConversionErrorEncountered++;
							System.err.println("gcLogAnalyser ERROR: getApplicationStartDate: SimpleDateFormat value does not match expected format");
							System.err.println("gcLogAnalyser ERROR: getApplicationStartDate:   Format: " + dateFormatToUse_laterVMs + " or " + dateFormatToUse_earlierVMs);
							System.err.println("gcLogAnalyser ERROR: getApplicationStartDate:   Value:  " + _startTime.trim());
						}
						
						return null;
					}
				}
			}
		}
	}

	/**
	 * The text is parsed immediately, and an unparsable value sets _startDate to null. Millis are
	 * filled from the date only while still 0, so a value from an earlier setStartTimeMillis call
	 * takes precedence, while a later setStartTimeMillis call overwrites this one.
	 */
	public void setStartTime(String inValue) {
		
		if (inValue != null && inValue.length() > 0) {
			_startTime = inValue;
			_startDate = getApplicationStartDate();
			if ( !(_startDate==null) && (_startTimeMillis==0))
				_startTimeMillis = _startDate.getTime();
		}
	}

	/**
	 * Empty or unparsable input sets 0, which makes get_startTimeMillis derive the value from the
	 * start time string on its next call.
	 */
	public void setStartTimeMillis(String inValue) {

		if (inValue != null && inValue.length() > 0) {
			try {
				_startTimeMillis = Long.parseLong(inValue);
			} catch (Exception except) {
				_startTimeMillis = 0;
			}
		} else
			_startTimeMillis = 0;
	}

	public void setVersion(String inValue) {
		if (inValue != null && inValue.length() > 0)
			_version = inValue;
	}

	public void setProcessID(String inValue) {
		if (inValue != null && inValue.length() > 0)
			_processID = inValue;
			
	}

	/**
	 * Returns the int stored after the call: "8" stores 8 and "8"; "8x" resets to 0 and "N/A";
	 * null or empty changes nothing and returns the current int. The other CPU setters below
	 * follow the same rule.
	 */
	public int setNumberOfCPUThreads(String inValue) {
		
		if (inValue != null && inValue.length() > 0) {
			try {
				_ncpuThreadsInt = Integer.parseInt(inValue);
				_ncpuThreads = inValue;
			} catch (Exception except) {
				_ncpuThreadsInt = 0;
				_ncpuThreads = "N/A";
			}
		}
		
		return _ncpuThreadsInt;
	}

	public int setNumberOfCPUOnline(String inValue) {
		
		if (inValue != null && inValue.length() > 0) {
			try {
				_ncpuOnlineInt = Integer.parseInt(inValue);
				_ncpuOnline = inValue;
			} catch (Exception except) {
				_ncpuOnlineInt = 0;
				_ncpuOnline = "N/A";
			}
		}
		
		return _ncpuOnlineInt;
	}
	
	public int setNumberOfCPUPhysicalCores(String inValue) {
		
		if (inValue != null && inValue.length() > 0) {
			try {
				_ncpuPhysicalCoresInt = Integer.parseInt(inValue);
				_ncpuPhysicalCores = inValue;
			} catch (Exception except) {
				_ncpuPhysicalCoresInt = 0;
				_ncpuPhysicalCores = "N/A";
			}
		}
		
		return _ncpuPhysicalCoresInt;
	}
	
	public int setNumberOfProcessCPUThreads(String inValue) {
		
		if (inValue != null && inValue.length() > 0) {
			try {
				_ncpuProcessThreadsInt = Integer.parseInt(inValue);
				_ncpuProcessThreads = inValue;
			} catch (Exception except) {
				_ncpuProcessThreadsInt = 0;
				_ncpuProcessThreads = "N/A";
			}
		}
		
		return _ncpuProcessThreadsInt;
	}
	
	public int setNumberOfProcessCPUCores(String inValue) {
	
		if (inValue != null && inValue.length() > 0) {
			try {
				_ncpuProcessCoresInt = Integer.parseInt(inValue);
				_ncpuProcessCores = inValue;
			} catch (Exception except) {
				_ncpuProcessCoresInt = 0;
				_ncpuProcessCores = "N/A";
			}
		}
		
		return _ncpuProcessCoresInt;
	}
	
	public void setZingPausePreventionMaxMBInt(int inValue) {
		_zingPausePreventionMaxMBInt = inValue;
	}
	
	public void setZingContingencyMaxMBInt(int inValue) {
		_zingContingencyMaxMBInt = inValue;
	}
	
	public void setZingReservedXmxMBInt(int inValue) {
		_zingReservedXmxMBInt = inValue;
	}
	
	public void setCodeCacheMaxSizeMBInt(int inValue) {
		_codeCacheMaxSizeMBInt = inValue;
	}
	
	public void setCodeCacheLocation(boolean inValue) {
		_codeCacheLocationInProcessZingMemory = inValue;
	}
	
	public void setCodeCachemlockedInProcessZingMemory(boolean inValue) {
		_codeCachemlockedInProcessZingMemory = inValue;
	}
	
	/**
	 * Only non-empty values replace the text; getGCSummary interprets the token layout.
	 */
	public void setMemoryFundsMax(String inValue) {

		if (inValue != null && inValue.length() > 0) {
			_memfundsmax = inValue;
		}
	}
	
	public void setSystemZingMemoryUpperLimit(String inValue) {

		if (inValue != null && inValue.length() > 0) {
			_systemZingMemoryUpperLimit = inValue;
		}
	}

	public void setMemoryAccountsMB(String inValue) {

		if (inValue != null && inValue.length() > 0) {
			_memaccountsmb = inValue;
		}
	}

	public void setJVMArguments(String inValue) {

		if (inValue != null && inValue.length() > 0) {
			_jvmarguments = inValue;
		}
	}
	
	/**
	 * Set this before feeding GC lines, since both GC process methods read it on each line.
	 */
	public void setUsingStopTheWorldGarbageCollection(boolean inValue) {
		_usingStopTheWorldGarbageCollection = inValue;
	}

	
	// Track minimum and maximum heap values.  One for New and one for Old gc generations.
	private GarbageCollectionDataMinMax newGarbageCollectionDataMinMax = new GarbageCollectionDataMinMax();
	/**
	 * One holder per generation. processGCLineForSummary picks the Old one only for the
	 * old-generation type code and the New one for every other code.
	 */
	private GarbageCollectionDataMinMax oldGarbageCollectionDataMinMax = new GarbageCollectionDataMinMax();
	
	/**
	 * Fed by processGCLineForSummary on every GC line; getGCSummary reads its two records
	 * directly.
	 */
	private ApplicationThreadDelay applicationThreadDelay = new ApplicationThreadDelay();
	
	// Data of one collection event
	private class GarbageCollectionData {
		/**
		 * Snapshot of a GC line taken when it set a new extreme, so the summary can print where in
		 * the run the extreme occurred.
		 */
		public double _elapsedTime = 0;									// time (minutes) when seen
		public long   _numberOfGarbageCollections = 0;					// total count: includes both new and old collections
		public long   _numberOfGarbageCollectionsOfThisType = 0;		// number of this type: new or old
		public int    _peak = 0;										// heap at event
		public int    _afterCollection = 0;
		public float  _percentTimeInGC = 0;
		
		public GarbageCollectionData(double elapsedTime, long numberOfGarbageCollections, long numberOfGarbageCollectionsOfThisType, int peak, int afterCollection, float percentTimeInGC) {
			_elapsedTime = elapsedTime;
			_numberOfGarbageCollections = numberOfGarbageCollections;
			_numberOfGarbageCollectionsOfThisType = numberOfGarbageCollectionsOfThisType;
			_peak = peak;
			_afterCollection = afterCollection;
			_percentTimeInGC = percentTimeInGC;
		}
	}

	// Minimum and maximum for peak, after-collection and percent time in GC, with the event where each was seen.
	private class GarbageCollectionDataMinMax {
		public double _elapsedTime = 0;
		public long   _numberOfGarbageCollections = 0;
		public long   _numberOfGarbageCollectionsOfThisType = 0;
		/**
		 * Starts at the opposite extremes, so any first line replaces the peak and
		 * after-collection minimum and maximum.
		 */
		public int    _heapPeakMin = Integer.MAX_VALUE;
		public int    _heapPeakMax = Integer.MIN_VALUE;
		public int    _heapAfterCollectionMin = Integer.MAX_VALUE;
		public int    _heapAfterCollectionMax = Integer.MIN_VALUE;
		public float  _gcPercentTimeInGCMin = Float.MAX_VALUE;
		public float  _gcPercentTimeInGCMax = Float.MIN_VALUE;
		
		public GarbageCollectionData _peakMin;
		public GarbageCollectionData _peakMax;
		public GarbageCollectionData _afterCollectionMin;
		public GarbageCollectionData _afterCollectionMax;
		public GarbageCollectionData _percentTimeInGCMin;
		public GarbageCollectionData _percentTimeInGCMax;
	}
	
	/**
	 * Snapshot of the delay figures on the GC line that set a new aggregate or maximum delay.
	 */
	private class ApplicationThreadDelayInfo {
		public double _elapsedTime = 0;				// time (minutes) when seen
		public int    _numberOfProcessThreads = 0;
		public float  _numberOfProcessThreadsDelayed = 0;
		public float  _averageDelay = 0;
		public float  _maximumDelay = 0;
		public float  _aggregateDelay = 0;
		
		public ApplicationThreadDelayInfo(double elapsedTime, int numberOfProcessThreads, float numberOfProcessThreadsDelayed, float averageDelay, float maximumDelay, float aggregateDelay) {
			_elapsedTime = elapsedTime;
			_numberOfProcessThreads = numberOfProcessThreads;
			_numberOfProcessThreadsDelayed = numberOfProcessThreadsDelayed;
			_averageDelay = averageDelay;
			_maximumDelay = maximumDelay;
			_aggregateDelay = aggregateDelay;
		}
	}

    /**
     * Keeps two independent records: the line with the largest aggregate delay and the line with
     * the largest single delay.
     */
    private class ApplicationThreadDelay {
    	
    	public ApplicationThreadDelayInfo _applicationThreadDelayMax = null;
    	public ApplicationThreadDelayInfo _applicationThreadDelayAggregate = null;
    	
    	/**
    	 * Aggregate = delayed threads x average delay, so 4 x 0.25 s = 1.0 s. A first record needs
    	 * a positive value, and later ones must be strictly greater, so ties keep the earliest
    	 * line. Each record holds the whole line's figures, so the aggregate and maximum rows can
    	 * come from different lines.
    	 */
    	public void updateApplicationThreadDelayAggregateAndMax(double elapsedTime, int numberOfProcessThreads, float numberOfProcessThreadsDelayed, float averageDelay, float maximumDelay) {
    		
    		// aggregate = number of delayed threads * average delay
    		float aggregateDelay = numberOfProcessThreadsDelayed * averageDelay;
    		
    		if ((aggregateDelay > 0 && _applicationThreadDelayAggregate == null) ||
    			(_applicationThreadDelayAggregate != null) && (aggregateDelay > _applicationThreadDelayAggregate._aggregateDelay))
    			_applicationThreadDelayAggregate = new ApplicationThreadDelayInfo(elapsedTime, numberOfProcessThreads, numberOfProcessThreadsDelayed, averageDelay, maximumDelay, aggregateDelay);	
			
    		if ((maximumDelay > 0 && _applicationThreadDelayMax == null) ||
        		(_applicationThreadDelayMax != null) && (maximumDelay > _applicationThreadDelayMax._maximumDelay))
        		_applicationThreadDelayMax = new ApplicationThreadDelayInfo(elapsedTime, numberOfProcessThreads, numberOfProcessThreadsDelayed, averageDelay, maximumDelay, aggregateDelay);
    	}
    	
    }
	
    // Min/max tracking for New and Full Stop-The-World collections.
    private GarbageCollectionStopTheWorldDataMinMax newGarbageCollectionStopTheWorldDataMinMax = new GarbageCollectionStopTheWorldDataMinMax();
    /**
     * New and Full holders, filled only when Stop-The-World collection is on.
     */
    private GarbageCollectionStopTheWorldDataMinMax fullGarbageCollectionStopTheWorldDataMinMax = new GarbageCollectionStopTheWorldDataMinMax();
    
    private class GarbageCollectionStopTheWorldData {
    	public double _elapsedTime = 0;				// time (minutes) when seen
    	
    	public GarbageCollectionStopTheWorldData(double elapsedTime) {
    		_elapsedTime = elapsedTime;
    	}
    }
    
    private class GarbageCollectionStopTheWorldDataMinMax {
    	public float  _gcPercentTimeInGCMin = Float.MAX_VALUE;
    	/**
    	 * Maxima start at -Float.MAX_VALUE and minima at Float.MAX_VALUE, so a first line with
    	 * finite values sets all six records, which getGCSummary relies on.
    	 */
    	public float  _gcPercentTimeInGCMax = -Float.MAX_VALUE;
    	public float  _gcCollectionTimeMin  = Float.MAX_VALUE;
    	public float  _gcCollectionTimeMax  = -Float.MAX_VALUE;
    	public float  _gcBetweenCollectionTimeMin = Float.MAX_VALUE;
    	public float  _gcBetweenCollectionTimeMax = -Float.MAX_VALUE;
    	
    	public GarbageCollectionStopTheWorldData _percentTimeInGCMin;
    	public GarbageCollectionStopTheWorldData _percentTimeInGCMax;
    	public GarbageCollectionStopTheWorldData _collectionTimeMin;
    	public GarbageCollectionStopTheWorldData _collectionTimeMax;
    	public GarbageCollectionStopTheWorldData _betweenCollectionTimeMin;
    	public GarbageCollectionStopTheWorldData _betweenCollectionTimeMax;
    }
    
    // Update the New or Old generation min/max values from a GC line, plus thread delay and code cache use.
    public void processGCLineForSummary(ParserDataObjects pDObj) {

    	GarbageCollectionDataMinMax gcDataMinMax = null;
    	
    	if (pDObj.addons_gcTypeCode == Parser.gcTypeCodeOldGenerationCollection) {		// Old
    		gcDataMinMax = oldGarbageCollectionDataMinMax;
    	} else {		// assume New
    		gcDataMinMax = newGarbageCollectionDataMinMax;
    	}

    	// Elapsed time and both counts are overwritten on every line of this type, so they always
    	// describe the latest line. getGCSummary prints them as the time of last collection and
    	// the per-type count.
    	gcDataMinMax._elapsedTime = pDObj.elapsedTime;
    	gcDataMinMax._numberOfGarbageCollections = pDObj.tot_ct.intValue();
    	gcDataMinMax._numberOfGarbageCollectionsOfThisType = pDObj.cyc_ct.intValue();

    	// one copy of the event will remembered for the minimum and another for the maximum.
    	// only the first event with an equal value is kept
    	if (pDObj.hpu_peak < gcDataMinMax._heapPeakMin) {
    		// Strict comparisons keep the earliest line among equal extremes.
    		gcDataMinMax._heapPeakMin = pDObj.hpu_peak;
    		gcDataMinMax._peakMin = new GarbageCollectionData(pDObj.elapsedTime, pDObj.tot_ct.intValue(), pDObj.cyc_ct.intValue(), pDObj.hpu_peak, pDObj.hpu_afterCollection, pDObj.percentTimeInGC);
    	}

    	if (pDObj.hpu_peak > gcDataMinMax._heapPeakMax) {
    		gcDataMinMax._heapPeakMax = pDObj.hpu_peak;
    		gcDataMinMax._peakMax = new GarbageCollectionData(pDObj.elapsedTime, pDObj.tot_ct.intValue(), pDObj.cyc_ct.intValue(), pDObj.hpu_peak, pDObj.hpu_afterCollection, pDObj.percentTimeInGC);
    	}
    	
    	if (pDObj.hpu_afterCollection < gcDataMinMax._heapAfterCollectionMin) {
    		gcDataMinMax._heapAfterCollectionMin = pDObj.hpu_afterCollection;
    		gcDataMinMax._afterCollectionMin = new GarbageCollectionData(pDObj.elapsedTime, pDObj.tot_ct.intValue(), pDObj.cyc_ct.intValue(), pDObj.hpu_peak, pDObj.hpu_afterCollection, pDObj.percentTimeInGC);
    	}

    	if (pDObj.hpu_afterCollection > gcDataMinMax._heapAfterCollectionMax) {
    		gcDataMinMax._heapAfterCollectionMax = pDObj.hpu_afterCollection;
    		gcDataMinMax._afterCollectionMax = new GarbageCollectionData(pDObj.elapsedTime, pDObj.tot_ct.intValue(), pDObj.cyc_ct.intValue(), pDObj.hpu_peak, pDObj.hpu_afterCollection, pDObj.percentTimeInGC);
    	}
		
    	// Percent time in GC is tracked only outside Stop-The-World mode.
    	if (!get_usingStopTheWorldGarbageCollection()) {
			
			if (pDObj.percentTimeInGC < gcDataMinMax._gcPercentTimeInGCMin) {
				gcDataMinMax._gcPercentTimeInGCMin = pDObj.percentTimeInGC;

				gcDataMinMax._percentTimeInGCMin = new GarbageCollectionData(pDObj.elapsedTime, pDObj.tot_ct.intValue(), pDObj.cyc_ct.intValue(), pDObj.hpu_peak, pDObj.hpu_afterCollection, pDObj.percentTimeInGC);
			}

			if (pDObj.percentTimeInGC > gcDataMinMax._gcPercentTimeInGCMax) {
				gcDataMinMax._gcPercentTimeInGCMax = pDObj.percentTimeInGC;

				gcDataMinMax._percentTimeInGCMax = new GarbageCollectionData(pDObj.elapsedTime, pDObj.tot_ct.intValue(), pDObj.cyc_ct.intValue(), pDObj.hpu_peak, pDObj.hpu_afterCollection, pDObj.percentTimeInGC);
			}
		}
		  
    	// Thread delay data gathering
    	applicationThreadDelay.updateApplicationThreadDelayAggregateAndMax(pDObj.elapsedTime, pDObj.thrddelay_tot, pDObj.thrddelay_delayed, pDObj.thrddelay_avg, pDObj.thrddelay_max);
    	
    	// Every GC line, New or Old, also feeds the thread delay tracker and the code cache peak.
    	processCodeCacheUse( pDObj.hpu_codeCacheUse );
	}
    
    // Update the New or Full Stop-The-World min/max values from a GC line.
    public void processGCLineForStopTheWorldSummary(ParserDataObjects pDObj) {
    	
    	// Returns early outside Stop-The-World mode. "Old" lines are ignored here; "New" goes to
    	// the New holder, "NTO" goes to the Full holder, and any other type prints an error and is
    	// skipped.
    	if (!get_usingStopTheWorldGarbageCollection()) {
    		return;
    	}
    	
    	// "Old" lines are not tracked here; Full collections come in as "NTO".
		if (pDObj.GCtype.equals("Old"))	{
    		return;
    	}
		
    	GarbageCollectionStopTheWorldDataMinMax garbageCollectionStopTheWorldDataMinMax = null;

    	if (pDObj.GCtype.equals("New")) {
    		garbageCollectionStopTheWorldDataMinMax  = newGarbageCollectionStopTheWorldDataMinMax;
    	} else if (pDObj.GCtype.equals("NTO")) {
    		garbageCollectionStopTheWorldDataMinMax  = fullGarbageCollectionStopTheWorldDataMinMax;
    	} else {		// invalid GC type
    		System.err.println("gcLogAnalyser: GCLogFileSummary.processGCLineForStopTheWorldSummary: Invalid GC type provided: " + pDObj.GCtype);
    		return;
    	}
    	
		// Each metric keeps only the elapsed minutes of the line that set it. Comparisons are
		// strict, so ties keep the earliest line.
		if (pDObj.stw_percentTimeInGC < garbageCollectionStopTheWorldDataMinMax._gcPercentTimeInGCMin) {
			garbageCollectionStopTheWorldDataMinMax._gcPercentTimeInGCMin = pDObj.stw_percentTimeInGC;

			garbageCollectionStopTheWorldDataMinMax._percentTimeInGCMin = new GarbageCollectionStopTheWorldData(pDObj.elapsedTime);
		}

		if (pDObj.stw_percentTimeInGC > garbageCollectionStopTheWorldDataMinMax._gcPercentTimeInGCMax) {
			garbageCollectionStopTheWorldDataMinMax._gcPercentTimeInGCMax = pDObj.stw_percentTimeInGC;

			garbageCollectionStopTheWorldDataMinMax._percentTimeInGCMax = new GarbageCollectionStopTheWorldData(pDObj.elapsedTime);
		}
		
    	if (pDObj.stw_collection_time_sec2 < garbageCollectionStopTheWorldDataMinMax._gcCollectionTimeMin) {
    		garbageCollectionStopTheWorldDataMinMax._gcCollectionTimeMin = pDObj.stw_collection_time_sec2;

    		garbageCollectionStopTheWorldDataMinMax._collectionTimeMin = new GarbageCollectionStopTheWorldData(pDObj.elapsedTime);    		
    	}

    	if (pDObj.stw_collection_time_sec2 > garbageCollectionStopTheWorldDataMinMax._gcCollectionTimeMax) {
    		garbageCollectionStopTheWorldDataMinMax._gcCollectionTimeMax = pDObj.stw_collection_time_sec2;

    		garbageCollectionStopTheWorldDataMinMax._collectionTimeMax = new GarbageCollectionStopTheWorldData(pDObj.elapsedTime);    		
    	}
    	
    	if (pDObj.stw_between_collection_sec1 < garbageCollectionStopTheWorldDataMinMax._gcBetweenCollectionTimeMin) {
    		garbageCollectionStopTheWorldDataMinMax._gcBetweenCollectionTimeMin = pDObj.stw_between_collection_sec1;
    		
    		garbageCollectionStopTheWorldDataMinMax._betweenCollectionTimeMin = new GarbageCollectionStopTheWorldData(pDObj.elapsedTime);
    	}
    		
    	if (pDObj.stw_between_collection_sec1 > garbageCollectionStopTheWorldDataMinMax._gcBetweenCollectionTimeMax) {
    		garbageCollectionStopTheWorldDataMinMax._gcBetweenCollectionTimeMax = pDObj.stw_between_collection_sec1;
    		
    		garbageCollectionStopTheWorldDataMinMax._betweenCollectionTimeMax = new GarbageCollectionStopTheWorldData(pDObj.elapsedTime);
    	}

    }
    
    private SPSDataMinMax spsDataMinMax = new SPSDataMinMax();
    
    /**
     * Snapshot of a safepoint that set a new minimum or maximum pause, or that was recorded as an
     * external pause.
     */
    private class SPSData {
    	
    	public double _elapsedTimeMins = 0;						// time (minutes) when seen
    	public long   _numericIdOfSPS = 0;						// index of the safepoint in the log
    	public float  _totalPauseDurationMS = 0;				// the number of MS the process was paused for this event
    	public String _spsReason = "";							// reason that this safepoint occurred
    	
    	public SPSData(double elapsedTimeMins, long numericIdOfSPS, float pauseTimeMS, String spsReason) {
    		_elapsedTimeMins = elapsedTimeMins;
    		_numericIdOfSPS = numericIdOfSPS;
    		_totalPauseDurationMS = pauseTimeMS;
    		_spsReason = spsReason;
    	}
    }
    
    private class SPSDataMinMax {
    	public double _elapsedTimeMins = 0;				// time (minutes) when last seen
    	/**
    	 * Counts every safepoint passed to either counting method; getGCSummary shows the
    	 * safepoint section only when the count is above 0.
    	 */
    	public long   _totalNumberOfSPS = 0;			// total number of safepoints in the parsed portion of the log
    	public float  _pauseTimeMinMS = Float.MAX_VALUE;
    	public float  _pauseTimeMaxMS = Float.MIN_VALUE;
    	
    	public SPSData _pauseTimeMin;					// point in time information
    	public SPSData _pauseTimeMax;
    }
    
	// All of the externally caused long pauses are kept in this list and included in the summary.
	private ArrayList<SPSDataExternallyCausedLongPause> _spsDataExternallyCausedLongPauses = new ArrayList<SPSDataExternallyCausedLongPause>();
    
    // One record per reported event, with the reason, the duration, and the number of extensions to the timeout period.
    private class SPSDataExternallyCausedLongPause extends SPSData {
    	
    	public String _spsExternallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended = "";
    	public String _spsExternallyCausedLongPauseReasons = "";

    	public SPSDataExternallyCausedLongPause(double elapsedTimeMins, long numericIdOfSPS, float pauseTimeMS, String spsReason, String spsExternallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended, String spsExternallyCausedLongPauseReasons) {
    		super(elapsedTimeMins, numericIdOfSPS, pauseTimeMS, spsReason);
    		_spsExternallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended = spsExternallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended;
    		_spsExternallyCausedLongPauseReasons					  = spsExternallyCausedLongPauseReasons;
    	}
    }
    
    /**
     * The id recorded is this summary's running count, 1 for the first safepoint, not an id from
     * the log. An external pause is recorded when its reasons text is non-empty. Returns the
     * updated count.
     */
    public long processSPSLineForSummary(ParserDataObjects pDObj, double elapsedTimeMins, float pauseTimeMS) {

    	spsDataMinMax._elapsedTimeMins = elapsedTimeMins;
    	spsDataMinMax._totalNumberOfSPS++;
    	
    	if (pauseTimeMS < spsDataMinMax._pauseTimeMinMS) {
    		spsDataMinMax._pauseTimeMinMS = pauseTimeMS;
    		spsDataMinMax._pauseTimeMin = new SPSData(elapsedTimeMins, spsDataMinMax._totalNumberOfSPS, pauseTimeMS, pDObj.safepoint_reason);    		
    	}

    	if (pauseTimeMS > spsDataMinMax._pauseTimeMaxMS) {
    		spsDataMinMax._pauseTimeMaxMS = pauseTimeMS;
    		spsDataMinMax._pauseTimeMax = new SPSData(elapsedTimeMins, spsDataMinMax._totalNumberOfSPS, pauseTimeMS, pDObj.safepoint_reason);    		
    	}
    	
    	if (pDObj.safepoint_externallyCausedLongPauseReasons.length() > 0) {
    		
    		SPSDataExternallyCausedLongPause spsDataExternallyCausedLongPause = new SPSDataExternallyCausedLongPause(elapsedTimeMins, spsDataMinMax._totalNumberOfSPS, pauseTimeMS, pDObj.safepoint_reason, pDObj.safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended, pDObj.safepoint_externallyCausedLongPauseReasons); 
    		_spsDataExternallyCausedLongPauses.add(spsDataExternallyCausedLongPause);
    	}
    	
    	return spsDataMinMax._totalNumberOfSPS;
	}
    
    
    /**
     * Time-range variant: elapsed minutes, duration and id come from the parsed object. The
     * duration string is in seconds, so "0.0125" gives 12.5 ms, and a non-numeric duration or id
     * throws NumberFormatException out of this method. External pauses are not recorded here.
     */
    public void processSPSLineForSummaryTimeRange(ParserDataObjects pDObj) {

    	spsDataMinMax._elapsedTimeMins = pDObj.safepoint_elapsedTimeMins;
    	spsDataMinMax._totalNumberOfSPS++;
    	
    	float pauseTimeMS = Float.valueOf(pDObj.safepoint_totalPauseDurationSec) * 1000;
    	long numericIdOfThisSPS = Long.valueOf(pDObj.safepoint_numericId);
    	
    	if (pauseTimeMS < spsDataMinMax._pauseTimeMinMS) {
    		spsDataMinMax._pauseTimeMinMS = pauseTimeMS;
    		spsDataMinMax._pauseTimeMin = new SPSData(spsDataMinMax._elapsedTimeMins, numericIdOfThisSPS, pauseTimeMS, pDObj.safepoint_reason);    		
    	}

    	if (pauseTimeMS > spsDataMinMax._pauseTimeMaxMS) {
    		spsDataMinMax._pauseTimeMaxMS = pauseTimeMS;
    		spsDataMinMax._pauseTimeMax = new SPSData(spsDataMinMax._elapsedTimeMins, numericIdOfThisSPS, pauseTimeMS, pDObj.safepoint_reason);    		
    	}
	}

    public void processSPSLineWithExternallyCausedLongPauseForSummaryTimeRange(ParserDataObjects pDObj) {

    	double elapsedTimeMins = pDObj.safepoint_elapsedTimeMins;
    	float pauseTimeMS = Float.valueOf(pDObj.safepoint_totalPauseDurationSec) * 1000;
    	long numericIdOfThisSPS = Long.valueOf(pDObj.safepoint_numericId);
    	
    	// This variant does not count the safepoint. It records the external pause when the
    	// timeout-extended text is non-empty, rather than the reasons text.
    	if (pDObj.safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended.length() > 0) {
    		
    		SPSDataExternallyCausedLongPause spsDataExternallyCausedLongPause = new SPSDataExternallyCausedLongPause(elapsedTimeMins, numericIdOfThisSPS, pauseTimeMS, pDObj.safepoint_reason, pDObj.safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended, pDObj.safepoint_externallyCausedLongPauseReasons); 
    		_spsDataExternallyCausedLongPauses.add(spsDataExternallyCausedLongPause);
    	}
	}

    
    /**
     * Only the latest user-caused pause is kept; null means none, which getGCSummary checks.
     */
    ProcessPauseDefinedByUser processPausesDefinedByUser = null;
    
    private class ProcessPauseDefinedByUser {
    	
    	double _endTimeOfEvent = 0;
    	float  _eventDuration = 0;
    	String _typeOfEvent = null;
    	
    	public ProcessPauseDefinedByUser(double endTimeOfEvent, float eventDuration, String typeOfEvent) {

    		_endTimeOfEvent = endTimeOfEvent;
    		_eventDuration	= eventDuration;
    		_typeOfEvent	= typeOfEvent;

    	}
    }
    
    // Record a user-caused pause (heap dump); without an elapsed time, the end time is derived from its start and duration in seconds.
    public void processPausesDefinedByUserForSummary(ParserDataObjects pDObj) {
    	
    	double endTimeOfEvent = pDObj.elapsedTime;
    	
    	// An elapsed time of 0 means none was given. Start and duration are in seconds, so start
    	// 600 and duration 30 give (600 + 30) / 60 = 10.5 minutes.
    	if ( endTimeOfEvent == 0 )
    		endTimeOfEvent = (pDObj.p_start1 + pDObj.p_dur1) / 60.0;
    	
    	// The event type is always recorded as "Heap Dump".
    	processPausesDefinedByUser = new ProcessPauseDefinedByUser(endTimeOfEvent, pDObj.p_dur1, "Heap Dump");
    }

    // Set the GC collector thread count: gcTypeCode 0 is the New generation, 1 is the Old generation.
    public void setGCThreadCount(int gcTypeCode, int gcThreadCount) {
    	
    	// Any other code changes nothing.
    	if (gcTypeCode == Parser.gcTypeCodeNewGenerationCollection)
    		_gcTypeNewGenCollectorThreadCount   = gcThreadCount;
    	else if (gcTypeCode == Parser.gcTypeCodeOldGenerationCollection)
    		_gcTypeOldGenCollectorThreadCount   = gcThreadCount;
    }
    
    private SYSINFOData sysinfoData = null;
    
    /**
     * Holds the highest system load average and the elapsed minutes where it was first reached; it
     * is created on first use by setLoadAverageMaximum.
     */
    private class SYSINFOData {
    	
    	private double _systemLoadMaxElapsedTimeMinutes  = 0.0;
    	private float  _systemLoadMax = 0;
    	
    	public double getSystemLoadMaxElapsedTimeMinutes() {
    		return _systemLoadMaxElapsedTimeMinutes;
    	}

    	public float getSystemLoadMax() {
    		return _systemLoadMax;
    	}
    	
    	public void setSystemLoadMax(double systemLoadElapsedTimeMinutes, String systemLoad) {
    		
    		// StringToFloat.convert turns the text into a float. Only strictly greater loads
    		// replace the maximum, so the earliest time of the highest load is kept, and loads of
    		// 0 or below are never recorded.
    		float systemLoadFloat = StringToFloat.convert(systemLoad);
    		
    		if (systemLoadFloat > _systemLoadMax) {
    			_systemLoadMaxElapsedTimeMinutes = systemLoadElapsedTimeMinutes;
    			_systemLoadMax = systemLoadFloat;
    		}
    	}
    }
    
    /**
     * All three averages share one timestamp, so the maximum's time is the line's time whichever
     * average wins; 1.2, 3.4 and 2.0 record 3.4. The holder is created on first use, and its
     * existence is what lets getGCSummary show a load row.
     */
    public void setLoadAverageMaximum(double sysinfo_elapsedTimeMinutes, String sysinfo_load1, String sysinfo_load5, String sysinfo_load15) {
    	
    	if(sysinfoData == null)
    		sysinfoData = new SYSINFOData();
    	
    	sysinfoData.setSystemLoadMax(sysinfo_elapsedTimeMinutes, sysinfo_load1);
    	sysinfoData.setSystemLoadMax(sysinfo_elapsedTimeMinutes, sysinfo_load5);
    	sysinfoData.setSystemLoadMax(sysinfo_elapsedTimeMinutes, sysinfo_load15);

    }
    
    /**
     * Time-range entry point for the same load tracking.
     */
    public void processSYSINFOLineForSummaryTimeRange(ParserDataObjects pDObj) {
    	setLoadAverageMaximum(pDObj.sysinfo_elapsedTimeMins, pDObj.sysinfo_load1, pDObj.sysinfo_load5, pDObj.sysinfo_load15);
    }

    private float _maxPauseMemoryPercentUse = 0.0F;
    
    /**
     * Example: 300 MB used of a 1200 MB pool gives 25%. Only a higher percentage replaces the
     * stored maximum, and a pool size of 0 yields 0.
     */
    public void processPauseMemoryPercentUse( int pauseUse ) {
    	
    	float percentUse = 0;
    	if ( _zingPausePreventionMaxMBInt > 0 )
    		percentUse = ((float) pauseUse) / _zingPausePreventionMaxMBInt * 100.0F;
    	
    	if ( percentUse  > _maxPauseMemoryPercentUse )
    		_maxPauseMemoryPercentUse = percentUse;
    }

    private float _maxContingencyMemoryPercentUse = 0.0F;
    
    /**
     * Same rule for contingency memory, so 50 MB of 400 MB gives 12.5%.
     */
    public void processContingencyMemoryPercentUse( int contingencyMemoryUse  ) {

    	float percentUse = 0;
    	if ( _zingContingencyMaxMBInt > 0 )
    		percentUse = ((float) contingencyMemoryUse) / _zingContingencyMaxMBInt * 100.0F;
    	
    	if ( percentUse > _maxContingencyMemoryPercentUse )
    		_maxContingencyMemoryPercentUse = percentUse;
    }
    
	private int _peakCodeCacheUse = 0;
	
	public void processCodeCacheUse( int codeCacheUse ) {
		// Called from processGCLineForSummary with each line's code cache use; keeps the largest
		// value seen.
		if ( codeCacheUse > _peakCodeCacheUse )
			_peakCodeCacheUse = codeCacheUse;
	}
	

}
