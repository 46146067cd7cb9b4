/*
 * Loads a Java properties file and copies each recognised setting onto the given configuration
 * through its setters. The constructor checks that the path is a regular file and loads it with
 * Properties. It then passes every key with its trimmed value to setProperty, whose switch maps
 * the key to one setter and converts the text to boolean, int or float as that setter needs. Each
 * key can appear only once in a Properties object and each case calls its own setter, so the order
 * in which keys are visited does not change the result.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Reads a .gcloganalyser.properties file into a GCViewerConfiguration. All work happens in the
 * constructor. The keys are the str* names of GCViewerConfiguration; a threshold key is the
 * threshold name followed by "Warn" or "Critical". A missing file is silently skipped, an unknown
 * key is ignored, and a value that cannot be converted is reported on stderr and skipped.
 */
public class GCViewerProperties {

  public GCViewerProperties(GCViewerConfiguration gcViewerConfig, String propertiesFilePath) {
    File propertiesFile = new File(propertiesFilePath);
    // isFile is false both for a missing path and for a directory, so either leaves the
    // configuration exactly as it was.
    if (!propertiesFile.isFile()) {
      return;
    }
    Properties properties = new Properties();
    // try-with-resources closes the stream even when load fails. load can throw an IOException, or
    // an IllegalArgumentException for a malformed backslash-u escape, and both are caught here. On
    // failure the method returns before any key is applied, so a partly read file changes nothing.
    try (FileInputStream inputStream = new FileInputStream(propertiesFile)) {
      properties.load(inputStream);
    } catch (Exception except) {
      System.err.println("gcLogAnalyser: Unable to read the properties file: " + propertiesFilePath);
      return;
    }
    for (String key : properties.stringPropertyNames()) {
      // Properties.load drops the leading whitespace of a value but keeps trailing whitespace.
      // Without trim, a boolean written as true followed by a space would parse as false, because
      // Boolean.parseBoolean accepts only the exact word true in any letter case.
      String value = properties.getProperty(key).trim();
      try {
        setProperty(gcViewerConfig, key, value);
      } catch (NumberFormatException except) {
        System.err.println("gcLogAnalyser: Invalid value in the properties file: " + propertiesFilePath + " for " + key + ": " + value);
      }
    }
  }

  private void setProperty(GCViewerConfiguration gcViewerConfig, String key, String value) {
    // This is computed for every key, even those whose setter takes text. parseBoolean never
    // throws: it gives true only for true in any letter case, and false for anything else,
    // including yes, 1 or an empty value.
    boolean booleanValue = Boolean.parseBoolean(value);
    // A string switch compares keys with equals, so keys are case-sensitive. The concatenated
    // threshold labels are still valid cases because joining two constant strings yields a
    // compile-time constant. For example, the key GCPercentTooHighThresholdWarn with value 25
    // reaches setGCPercentTooHighThresholdWarn(25f).
    switch (key) {
      case GCViewerConfiguration.strVerbose: gcViewerConfig.setVerbose(booleanValue); break;
      case GCViewerConfiguration.strWriteWarningsAndErrorsToStdErr: gcViewerConfig.setWriteWarningsAndErrorsToStdErr(booleanValue); break;
      case GCViewerConfiguration.strIgnoreParsingErrors: gcViewerConfig.setIgnoreParsingErrors(booleanValue); break;
      case GCViewerConfiguration.strGPGCHeuristics: gcViewerConfig.setGPGCHeuristics(booleanValue); break;
      case GCViewerConfiguration.strExperimental: gcViewerConfig.setExperimental(booleanValue); break;
      case GCViewerConfiguration.strParseFileWithMissingGCHLines: gcViewerConfig.setParseFileWithMissingGCHLines(booleanValue); break;
      case GCViewerConfiguration.strEnableSupportGraphs: gcViewerConfig.setEnableSupportGraphs(booleanValue); break;
      case GCViewerConfiguration.strLiveMonitoringEnabled: gcViewerConfig.setLiveMonitoringEnabled(booleanValue); break;
      case GCViewerConfiguration.strNameOfGCFileToOpen: gcViewerConfig.setNameOfGCFileToOpen(value); break;
      case GCViewerConfiguration.strGraphsToInitiallyDisplay:
        // Only the exact lowercase word all selects every graph; any other text is passed on
        // unchanged as the option value.
        if (value.equals("all")) {
          gcViewerConfig.setGraphsToInitiallyDisplaySetToAll(true);
        } else {
          gcViewerConfig.setGraphsToInitiallyDisplayPassedAsOption(value);
        }
        break;
      case GCViewerConfiguration.strShowAllMemoryUseInHeapUseGraphs: gcViewerConfig.setShowAllMemoryUseInHeapUseGraphs(booleanValue); break;
      case GCViewerConfiguration.strGraphsToConvertToPNG: gcViewerConfig.setGraphsToConvertToPNG(value); break;
      case GCViewerConfiguration.strGraphToPNGWidthXHeight: gcViewerConfig.setGraphToPNGWidthXHeight(value); break;
      case GCViewerConfiguration.strGraphToPNGTitlePrefix: gcViewerConfig.setGraphToPNGTitlePrefix(value); break;
      case GCViewerConfiguration.strGraphElapsedTimeIntervalStart: gcViewerConfig.setGraphElapsedTimeIntervalStart(value); break;
      case GCViewerConfiguration.strGraphElapsedTimeIntervalEnd: gcViewerConfig.setGraphElapsedTimeIntervalEnd(value); break;
      case GCViewerConfiguration.strDisableEarlyElapsedTimeIntervalSanityCheck: gcViewerConfig.setDisableEarlyElapsedTimeIntervalSanityCheck(booleanValue); break;
      case GCViewerConfiguration.strGraphToPNGBaseFileName: gcViewerConfig.setGraphToPNGBaseFileName(value); break;
      case GCViewerConfiguration.strGraphToPNGFileNamePrefix: gcViewerConfig.setGraphToPNGFileNamePrefix(value); break;
      case GCViewerConfiguration.strElapsedTimeUnits: gcViewerConfig.setElapsedTimeUnits(value); break;
      case GCViewerConfiguration.strDumpTables: gcViewerConfig.setDumpTables(booleanValue); break;
      case GCViewerConfiguration.strDumpGraphTables: gcViewerConfig.setDumpGraphTables(booleanValue); break;
      // A value such as many makes Integer.parseInt throw, so the simulated-exception setting
      // keeps its previous value.
      case GCViewerConfiguration.strSimExcept: gcViewerConfig.setSimulateException(Integer.parseInt(value)); break;
      case GCViewerConfiguration.strDoNotShowModalErrorDialogs: gcViewerConfig.setDoNotShowModalErrorDialogs(booleanValue); break;
      case GCViewerConfiguration.strExitAfterParsingFile: gcViewerConfig.setExitAfterParsingFile(booleanValue); break;
      case GCViewerConfiguration.strDelayWhileWaitingForParserToExitMilliSec: gcViewerConfig.setDelayWhileWaitingForParserToExitMilliSec(Integer.parseInt(value)); break;
      case GCViewerConfiguration.strPromptUserBeforeClosingTab: gcViewerConfig.setPromptUserBeforeClosingTab(booleanValue); break;
      case GCViewerConfiguration.strPromptUserBeforeReopeningFile: gcViewerConfig.setPromptUserBeforeReopeningFile(booleanValue); break;
      case GCViewerConfiguration.strUseDateTimeXAxis: gcViewerConfig.setUseDateTimeXAxis(booleanValue); break;
      // Any value other than exactly horizontal, including Horizontal or vertical, sets the
      // horizontal flag to false.
      case GCViewerConfiguration.strUseDateTimeXAxisLabelOrientation: gcViewerConfig.setUseDateTimeXAxisLabelOrientationHorizontal(value.equals("horizontal")); break;
      // Float.parseFloat accepts signed and fractional offsets such as -5.5, as well as exponent
      // forms like 1e1.
      case GCViewerConfiguration.strXAxisTimeZoneOffsetHrs: gcViewerConfig.setXAxisTimeZoneOffsetHrs(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strDateTimeMaxMSToAddForDuplicateSeriesTimes: gcViewerConfig.setDateTimeMaxMSToAddForDuplicateSeriesTimes(Integer.parseInt(value)); break;
      case GCViewerConfiguration.strPrintDateTimeMessages: gcViewerConfig.setPrintDateTimeMessages(booleanValue); break;
      case GCViewerConfiguration.strAfterCollectionHeapUsePercentTooHighThreshold + GCViewerConfiguration.strWarn: gcViewerConfig.setAfterCollectionHeapUsePercentTooHighThresholdWarn(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strAfterCollectionHeapUsePercentTooHighThreshold + GCViewerConfiguration.strCritical: gcViewerConfig.setAfterCollectionHeapUsePercentTooHighThresholdCritical(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strPeakHeapUsePercentTooHighThreshold + GCViewerConfiguration.strWarn: gcViewerConfig.setPeakHeapUsePercentTooHighThresholdWarn(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strPeakHeapUsePercentTooHighThreshold + GCViewerConfiguration.strCritical: gcViewerConfig.setPeakHeapUsePercentTooHighThresholdCritical(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strPeakCodeCacheUsePercentTooHighThreshold + GCViewerConfiguration.strWarn: gcViewerConfig.setPeakCodeCacheUsePercentTooHighThresholdWarn(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strPeakCodeCacheUsePercentTooHighThreshold + GCViewerConfiguration.strCritical: gcViewerConfig.setPeakCodeCacheUsePercentTooHighThresholdCritical(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strGCPercentTooHighThreshold + GCViewerConfiguration.strWarn: gcViewerConfig.setGCPercentTooHighThresholdWarn(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strGCPercentTooHighThreshold + GCViewerConfiguration.strCritical: gcViewerConfig.setGCPercentTooHighThresholdCritical(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strSPSPauseTimeTooHighThreshold + GCViewerConfiguration.strWarn: gcViewerConfig.setSPSPauseTimeTooHighThresholdWarn(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strSPSPauseTimeTooHighThreshold + GCViewerConfiguration.strCritical: gcViewerConfig.setSPSPauseTimeTooHighThresholdCritical(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strPercentPauseMemoryUseThreshold + GCViewerConfiguration.strWarn: gcViewerConfig.setPercentPauseMemoryUseThresholdWarn(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strPercentPauseMemoryUseThreshold + GCViewerConfiguration.strCritical: gcViewerConfig.setPercentPauseMemoryUseThresholdCritical(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strPercentContingencyMemoryUseThreshold + GCViewerConfiguration.strWarn: gcViewerConfig.setPercentContingencyMemoryUseThresholdWarn(Float.parseFloat(value)); break;
      case GCViewerConfiguration.strPercentContingencyMemoryUseThreshold + GCViewerConfiguration.strCritical: gcViewerConfig.setPercentContingencyMemoryUseThresholdCritical(Float.parseFloat(value)); break;
      // Unknown keys, including a known key spelt with different letter case, are dropped without
      // any message.
      default: break;
    }
  }
}
