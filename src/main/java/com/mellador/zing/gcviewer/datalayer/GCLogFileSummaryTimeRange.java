/*
 * Builds a GC summary limited to one time window by starting a new GCLogFileSummary from the
 * whole-log summary and feeding it the database rows whose elapsedTime falls inside that window.
 * The constructor does all the work. It checks its inputs, builds one shared where-clause, then
 * queries the GC rows. It then queries the safepoint pause tables and externally caused long
 * pauses when the parser saw SPS lines, SYSINFO rows when it saw SYSINFO lines, and stop-the-world
 * rows when that collection mode is in use. Each section catches its own exceptions, so a failing
 * query does not stop the later sections. getGCSummary returns null unless the constructor reached
 * its end.
 */
package com.mellador.zing.gcviewer.datalayer;

import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import com.mellador.zing.gcviewer.dataobjectlayer.ParserDataObjects;
import com.mellador.zing.gcviewer.util.StringToDouble;
import com.mellador.zing.gcviewer.util.StringToFloat;

import java.sql.ResultSet;

public class GCLogFileSummaryTimeRange {
  /**
   * One row holder is reused for every query, so each loop resets the fields it fills before
   * handing the object to the summary.
   */
  private ParserDataObjects _parserDataObject = new ParserDataObjects();
  private GCLogFileSummary _gcLogFileSummary = null;
  private String _gcLogFilename = null;
  private volatile DBConnect _dbConnect = null;
  /**
   * The window bounds are in x-axis units; the constructor divides them by _xMetricScaleFactor to
   * get the units stored in elapsedTime.
   */
  private Double _startTime = 0.0;
  private Double _endTime = 0.0;
  /**
   * Must be greater than zero, because the constructor divides by it; a value of zero or less
   * makes the constructor return with nothing set.
   */
  private float _xMetricScaleFactor = 0.0f;
  /**
   * Becomes true only on the last step of the constructor, so every early return leaves
   * getGCSummary returning null.
   */
  private boolean _successfulInitialization = false;
  /**
   * Compared as text with the four pause and contingency columns, so a value such as "0.0" would
   * not count as zero.
   */
  private static final String zeroStr = "0";

  /**
   * Each pair gives a table name and its pause-duration column; the table name is also passed on
   * as the safepoint reason.
   */
  private String[][] _pauseTablesAndColumns = {
      {"NewGC_pause1","pause1Duration"},
      {"NewGC_pause2","pause2Duration"},
      {"NewGC_pause3","pause3Duration"},
      {"NewGC_pause4","pause4Duration"},
      {"OldGC_pause2","pause2Duration"},
      {"OldGC_pause3","pause3Duration"},
      {"OldGC_pause4","pause4Duration"},
      {"Deoptimize","pauseDuration"},
      {"ForceSafepoint","pauseDuration"},
      {"ConcurrentDeflation","pauseDuration"},
      {"ThreadDump","pauseDuration"},
      {"FindDeadlocks","pauseDuration"},
      {"safepoint_nongc_pause","pauseDuration"}
  };

  public GCLogFileSummaryTimeRange(GCLogFileSummary wholeGCLogFileSummary,
      String gcLogFilename,
      Parser gcViewerParser,
      DBConnect dbConnect,Double startTime,Double endTime,float xMetricScaleFactor) {
    // Each early return leaves every field at its default and _successfulInitialization false.
    if (dbConnect==null) {
      return;
    }
    if (gcLogFilename==null) {
      return;
    }
    if (xMetricScaleFactor<=0.0f) {
      return;
    }
    _gcLogFilename = gcLogFilename;
    _dbConnect = dbConnect;
    _startTime = startTime;
    _endTime = endTime;
    _xMetricScaleFactor = xMetricScaleFactor;
    if (wholeGCLogFileSummary!=null) {
      _gcLogFileSummary = new GCLogFileSummary(wholeGCLogFileSummary);
      // Both ends are inclusive; for example, startTime 120, endTime 240 and scale 60 give
      // elapsedTime between 2.0 and 4.0.
      String timeRangeClause = " where cast(elapsedTime as double)>="
          + (startTime / xMetricScaleFactor)
          + " and cast(elapsedTime as double)<="
          + (endTime / xMetricScaleFactor);

      //GC - This includes information on heap use, pauses etc...
      try {
        String command = "select elapsedTime, ageCode, gcCount, gcTypeCount, max, peak, afterCollectionMB, pPause, uPause, peakContingency, afterGCContingency, rssMB, linuxMemMB, codeCacheUseMB, old, live, percentTimeInGC, appThreads, appThreadsDelayed, appThreadsDelayAverage, appThreadsDelayMax from gc_raw "+ timeRangeClause;
        ResultSet rs = _dbConnect.statement.executeQuery(command);

        while (rs.next()) {
          // Clears the values of the previous row so that none of them carry over into this one.
          _parserDataObject.resetall();
          _parserDataObject.elapsedTime = StringToDouble.convert(rs.getString("elapsedTime"));

          // Integer.parseInt throws on text that is not an integer; this stops the gc_raw loop,
          // but the rows already fed to the summary stay counted.
          _parserDataObject.addons_gcTypeCode = Integer.parseInt(rs.getString("ageCode").toString());
          _parserDataObject.tot_ct = Integer.parseInt(rs.getString("gcCount").toString());
          _parserDataObject.cyc_ct = Integer.parseInt(rs.getString("gcTypeCount").toString());

          _parserDataObject.hpu_max = Integer.parseInt(rs.getString("max").toString());
          _parserDataObject.hpu_peak = Integer.parseInt(rs.getString("peak").toString());
          _parserDataObject.hpu_afterCollection = Integer.parseInt(rs.getString("afterCollectionMB").toString());
          _parserDataObject.hpu_rss= Integer.parseInt(rs.getString("rssMB").toString());
          _parserDataObject.hpu_linuxMemoryUse= Integer.parseInt(rs.getString("linuxMemMB").toString());
          _parserDataObject.hpu_codeCacheUse = Integer.parseInt(rs.getString("codeCacheUseMB").toString());

          _parserDataObject.gens_old = Integer.parseInt(rs.getString("old").toString());

          _parserDataObject.hpinfo_live = Integer.parseInt(rs.getString("live").toString());

          _parserDataObject.percentTimeInGC = StringToFloat.convert(rs.getString("percentTimeInGC").toString());
          _parserDataObject.thrddelay_tot = Integer.parseInt(rs.getString("appThreads").toString());
          _parserDataObject.thrddelay_delayed = StringToFloat.convert(rs.getString("appThreadsDelayed").toString());
          _parserDataObject.thrddelay_avg = StringToFloat.convert(rs.getString("appThreadsDelayAverage").toString());
          _parserDataObject.thrddelay_max = StringToFloat.convert(rs.getString("appThreadsDelayMax").toString());

          // Every row in range reaches the summary here, before the all-zero check below can skip
          // the memory-use step.
          _gcLogFileSummary.processGCLineForSummary(_parserDataObject);
          String pPauseStr = rs.getString("pPause").toString();
          String uPauseStr = rs.getString("uPause").toString();
          String peakContingencyStr = rs.getString("peakContingency").toString();
          String afterGCContingencyStr = rs.getString("afterGCContingency").toString();
          if (pPauseStr.equals(zeroStr) && uPauseStr.equals(zeroStr) && peakContingencyStr.equals(zeroStr) && afterGCContingencyStr.equals(zeroStr)) {
            continue;
          }
          int ppauseMemoryUse = Integer.parseInt(pPauseStr);
          int upauseMemoryUse = Integer.parseInt(uPauseStr);
          int pContingencyMemoryUse = Integer.parseInt(peakContingencyStr);
          int aGCContingencyMemoryUse = Integer.parseInt(afterGCContingencyStr);

          // Takes the larger of the two values, for example pPause 300 and uPause 450 give 450;
          // only a positive result is passed on.
          int pauseMemoryUse = (ppauseMemoryUse>upauseMemoryUse?ppauseMemoryUse:upauseMemoryUse);
          int contingencyMemoryUse = (pContingencyMemoryUse>aGCContingencyMemoryUse?pContingencyMemoryUse:aGCContingencyMemoryUse);
          if (pauseMemoryUse>0) {
            _gcLogFileSummary.processPauseMemoryPercentUse(pauseMemoryUse);
          }
          if (contingencyMemoryUse>0) {
            _gcLogFileSummary.processContingencyMemoryPercentUse(contingencyMemoryUse);
          }
        }
      } catch (Exception except) {
        System.err.println("GCLogFileSummaryTimeRange.<init>: Error in initialization during GC data processing");
        except.printStackTrace();
      }
      // Safepoint data is read only when the parser found SPS lines in the log.
      if (gcViewerParser.gcFileHasSPSSafepointLines()) {
        //All safepoint reasons for which pause durations are recorded
        try {
          for(int table=0;table<_pauseTablesAndColumns.length;table++) {
            // For example, the first pair gives "select elapsedTime, pause1Duration,
            // totalSafepointCount from NewGC_pause1" plus the window clause; the try wraps the
            // whole loop, so one failing table also skips every table after it.
            String command = "select elapsedTime, " + _pauseTablesAndColumns[table][1] + ", totalSafepointCount from " + _pauseTablesAndColumns[table][0] + timeRangeClause;
            ResultSet rs = _dbConnect.statement.executeQuery(command);
            // A full reset is done once per table; each row then clears only the safepoint fields
            // it overwrites.
            _parserDataObject.resetall();
            while (rs.next()) {
              _parserDataObject.reset_safepoint();
              _parserDataObject.safepoint_elapsedTimeMins = StringToDouble.convert(rs.getString("elapsedTime"));
              // The duration and id are kept as trimmed strings; the summary method parses them
              // itself.
              _parserDataObject.safepoint_totalPauseDurationSec = rs.getString(_pauseTablesAndColumns[table][1]).trim();
              _parserDataObject.safepoint_numericId = rs.getString("totalSafepointCount").trim();
              _parserDataObject.safepoint_reason = _pauseTablesAndColumns[table][0]; //The table name is the same as the safepoint reason
              _gcLogFileSummary.processSPSLineForSummaryTimeRange(_parserDataObject);
            }
          }
        } catch (Exception except) {
          System.err.println("GCLogFileSummaryTimeRange.<init>: Error in initialization during SPS data processing");
          except.printStackTrace();
        }
        //Externally caused long pauses
        try {
          // Long pauses caused from outside come from their own table, which also stores the
          // reason, the number of timeout extensions and the cause text for each pause.
          String command = "select elapsedTime, numericIdentifierOfSPS, totalPauseDurationSec, spsReason, spsExternallyCausedPauseNumberOfTimesMaximumTimeoutExtended, spsExternallyCausedPauseReasons from ExternallyCausedLongPause" + timeRangeClause;
          ResultSet rs = _dbConnect.statement.executeQuery(command);
          _parserDataObject.resetall();
          while (rs.next()) {
            _parserDataObject.reset_safepoint();
            _parserDataObject.safepoint_elapsedTimeMins = StringToDouble.convert(rs.getString("elapsedTime"));
            _parserDataObject.safepoint_numericId = rs.getString("numericIdentifierOfSPS").trim();
            _parserDataObject.safepoint_totalPauseDurationSec = rs.getString("totalPauseDurationSec").trim();
            _parserDataObject.safepoint_reason = rs.getString("spsReason").trim();
            _parserDataObject.safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended = rs.getString("spsExternallyCausedPauseNumberOfTimesMaximumTimeoutExtended").trim();
            _parserDataObject.safepoint_externallyCausedLongPauseReasons = rs.getString("spsExternallyCausedPauseReasons").trim();
            _gcLogFileSummary.processSPSLineWithExternallyCausedLongPauseForSummaryTimeRange(_parserDataObject);
          }
        } catch (Exception except) {
          System.err.println("GCLogFileSummaryTimeRange.<init>: Error in initialization during SPS long pause duration data processing");
          except.printStackTrace();
        }
      }
      if (gcViewerParser.gcFileHasSYSINFOLines()) {
        //SYSINFO
        try {
          // Reads the 1-, 5- and 15-minute load averages in the window, passing them to the
          // summary as trimmed strings.
          String command = "select elapsedTime, load1, load5, load15 from gc_sysinfo "+timeRangeClause;
          ResultSet rs = _dbConnect.statement.executeQuery(command);
          _parserDataObject.resetall();
          while (rs.next()) {
            _parserDataObject.reset_sysinfo();
            _parserDataObject.sysinfo_elapsedTimeMins = StringToDouble.convert(rs.getString("elapsedTime"));
            _parserDataObject.sysinfo_load1 = rs.getString("load1").trim();
            _parserDataObject.sysinfo_load5 = rs.getString("load5").trim();
            _parserDataObject.sysinfo_load15 = rs.getString("load15").trim();
            _gcLogFileSummary.processSYSINFOLineForSummaryTimeRange(_parserDataObject);
          }
        } catch (Exception except) {
          System.err.println("GCLogFileSummaryTimeRange.<init>: Error in initialization during SYSINFO data processing");
          except.printStackTrace();
        }
      }
      // Pairs of source table and the GCtype label given to each row read from that table.
      String[][] fullGCTypeInfo =
          {
            {"gc_new_only","New"},
            {"gc_nto_only_full","NTO"}
          };
      if (gcViewerParser.isUsingStopTheWorldGarbageCollection()) {
        try {
          for(int type=0;type<fullGCTypeInfo.length;type++) {
            String command = "select elapsedTime, betweenCollectionTime, collectionTime, percentTimeInSTWGC from "+fullGCTypeInfo[type][0]+timeRangeClause;
            ResultSet rs = _dbConnect.statement.executeQuery(command);
            while (rs.next()) {
              // Resets only the stop-the-world data, the GC type and the elapsed time; these are
              // exactly the fields set below.
              _parserDataObject.resetStopTheWorldDataAndGCTypeAndElapsedTime();
              _parserDataObject.GCtype = fullGCTypeInfo[type][1];
              _parserDataObject.elapsedTime = StringToDouble.convert(rs.getString("elapsedTime"));
              _parserDataObject.stw_between_collection_sec1 = StringToFloat.convert(rs.getString("betweenCollectionTime"));
              _parserDataObject.stw_collection_time_sec2 = StringToFloat.convert(rs.getString("collectionTime"));
              _parserDataObject.stw_percentTimeInGC = StringToFloat.convert(rs.getString("percentTimeInSTWGC"));
              _gcLogFileSummary.processGCLineForStopTheWorldSummary(_parserDataObject);
            }
          }
        } catch (Exception except) {
          System.err.println("GCLogFileSummaryTimeRange.<init>: Error in initialization during stop-the-world specific garbage collection data processing");
          except.printStackTrace();
        }
      }

      // This line is reached even if any of the query sections above failed, because each one
      // catches its own exception.
      _successfulInitialization = true;
    }
    else {
      // A null whole-log summary leaves the object uninitialized, so getGCSummary returns null.
      return;
    }
  }
  /**
   * Returns null when the constructor returned early; otherwise it hands the request on to the
   * summary built for this window.
   */
  public String getGCSummary() {
    if (!_successfulInitialization) {
      return null;
    }
    return _gcLogFileSummary.getGCSummary();
  }
}
