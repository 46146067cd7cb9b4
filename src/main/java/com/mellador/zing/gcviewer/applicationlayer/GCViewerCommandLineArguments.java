/*
 * Turns the program's command line arguments into settings on a GCViewerConfiguration, all inside
 * the constructor. The constructor first reads the platform line separator and calls
 * setUsersPreviouslySelectedXAxisTimeUnits on the configuration. It then walks the arguments left
 * to right, and each recognised option calls one configuration setter; options that take a value
 * consume the following argument as well. Any bad option or value throws an Exception that is
 * caught once at the bottom, which prints the message and the usage text to stderr and exits with
 * status 1. Some help options print text and exit with status 1, and the graph ID list option
 * prints and exits with status 0.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import com.mellador.zing.gcviewer.datalayer.GenerateGraphIDToGraphNameList;

/**
 * Keeps no parsed state of its own: every parsed value goes straight into the
 * GCViewerConfiguration passed to the constructor, and the only field is the separator the print
 * helpers need.
 */
public class GCViewerCommandLineArguments {
  /**
   * Platform line separator, read once in the constructor and used by every help and version
   * printer to join their lines.
   */
  private String _lineSeparator;

  // Processes the parameters/arguments specified on the gcLogAnalyser command line.
  public GCViewerCommandLineArguments(GCViewerConfiguration gcViewerConfig, String args[])  {
    // Assigned before anything else because the help, version and error paths inside the loop call
    // the printers, and those printers concatenate this field into their text.
    _lineSeparator = System.getProperty("line.separator");

    // Runs before any option is applied, so every setter called from the loop, including
    // setElapsedTimeUnits for -et and -usedatex, acts after it on the same configuration object.
    gcViewerConfig.setUsersPreviouslySelectedXAxisTimeUnits();

    // One try block covers the whole parse, so an Exception from any branch or from a
    // configuration setter ends in the single handler at the bottom, which reports and exits.
    try {
      // Cached once; the bound checks in the valued-option branches compare the advanced index
      // against this length.
      int  argsLength = args.length;

      // The body may advance i past an option's value, and the loop's own i++ then moves to the
      // next option. For example, with {"-f", "a.log", "-v"}: i=0 matches -f, i becomes 1 and
      // "a.log" is stored; the loop makes i 2, and -v is handled.
      for(int  i=0; i<argsLength; i++) {
        // An option that takes a value advances i to the value and first checks that the new index
        //   is still a legal index into the command line arguments; a missing value is an error.
        // Options tested together in one if statement are synonyms: a short name and a full name.

        if (args[i].equals("-f")) {
          // Moves i onto the value, so the loop's later increment skips it rather than reading it
          // as an option.
          i++;

          int  nextArg = i;

          // Example: {"-f"} has length 1; i becomes 1, and 1 >= 1 throws here instead of raising
          // ArrayIndexOutOfBoundsException on the next line.
          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: You must specify the name of the GC file after the -f option");
          }

          // The file name is handed over as given; this class does no check on it.
          gcViewerConfig.setNameOfGCFileToOpen(args[i]);
        }
        else if (args[i].equals("-v")) {
          // Flag option: it takes no value, so i is not advanced.
          gcViewerConfig.setVerbose(true);
        }
        else if (args[i].equals("-version")) {
          // Prints to stdout and does not exit, so the remaining arguments are still parsed and
          // the program goes on to run with them.
          printVersionAndBuildTime();
        }
        else if (args[i].equals("-parseFileWithMissingGCHLines")) {
          // Flag only; how lines without the expected prefixes are then handled is decided by the
          // configuration's users.
          gcViewerConfig.setParseFileWithMissingGCHLines(true);
        }
        else if (args[i].equals("-enableSupportGraphs") || args[i].equals("-esg")) {
          // Both the short and the long spelling end in the same setter call.
          gcViewerConfig.setEnableSupportGraphs(true);
        }
        else if (  (args[i].equals("-gtid")) ) {
          // The value for -gtid is required even though both branches below store the same
          // setting.
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: You must specify \"all\" or the numbers of the graph tabs to open");
          }

          // Read through nextArg, which equals i at this point.
          String  graphsToOpen = args[nextArg];

          // For now, all that we check for is "all".
          if (graphsToOpen.equals("all")) {
            // Both this branch and the else branch pass true, so any value after -gtid, not only
            // "all", leaves the configuration in the same state.
            gcViewerConfig.setGraphsToInitiallyDisplaySetToAll(true);
          }
          else {
            // We don't have another set of graph tabs than all.
            gcViewerConfig.setGraphsToInitiallyDisplaySetToAll(true);
          }
        }
        else if (args[i].equals("-samu") || args[i].equals("-showAllMemUseInHeapUseGraphs")) {
          // Flag option with a short and a long spelling.
          gcViewerConfig.setShowAllMemoryUseInHeapUseGraphs(true);
        }
        else if (args[i].equals("-wse")) {
          // Flag only; the destination of warnings is applied elsewhere from the configuration.
          gcViewerConfig.setWriteWarningsAndErrorsToStdErr(true);
        }
        else if (  (args[i].equals("-eap"))  ) {
          // Flag only; the exit itself is performed by code that reads the configuration.
          gcViewerConfig.setExitAfterParsingFile(true);
        }
        else if (args[i].equals("-ipe") || args[i].equals("-ignoreParsingErrors")) {
          // Flag option with a short and a long spelling.
          gcViewerConfig.setIgnoreParsingErrors(true);
        }
        else if (args[i].equals("-graphsToConvertToPNG") ) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            // The same text is used when the value is absent and when the setter rejects it, so
            // both failures look alike to the user.
            throw new Exception("Invalid argument: The value after the -graphsToConvertToPNG option must be a list of comma-separated integer values of the graphs you want to convert to PNG files or \"all\" (see also: -printGraphIDToGraphNameList)");
          }

          String  graphsToPNG;

          // The whole argument, such as "1,4,7" or "all", is passed as one string; splitting and
          // checking belong to the setter.
          graphsToPNG = args[nextArg];

          // Check done in the next method to see if the specified graphs are valid.
          boolean  success = gcViewerConfig.setGraphsToConvertToPNG(graphsToPNG);

          // The setter's boolean result is the only validation signal; false turns into the same
          // Exception text as a missing value.
          if (!success) {
            throw new Exception("Invalid argument: The value after the -graphsToConvertToPNG option must be a list of comma-separated integer values of the graphs you want to convert to PNG files or \"all\" (see also: -printGraphIDToGraphNameList)");
          }
        }
        else if (args[i].equals("-gidtogname") || args[i].equals("-printGraphIDToGraphNameList")) {
          // Print a list of graphIDs with a good English name to the associated graph.
          //   The graphIDs are intended to be used as parameters to the subsequent
          //   -graphsToConvertToPNG option on the gcLogAnalyser command line.

          GenerateGraphIDToGraphNameList  gGIDToGNList;

          // Created only when this option is met, so the list generator is never constructed for
          // other runs.
          gGIDToGNList = new GenerateGraphIDToGraphNameList();

          // Its output goes to stdout, unlike the help text, which goes to stderr.
          gGIDToGNList.printGeneratedGraphIDToGraphNameListToStdout();

          // Exits at once with status 0, so options after this one are never read and the check
          // after the loop never runs.
          System.exit(0);
        }
        else if ((args[i].equals("-gtopngbfn")) || (args[i].equals("-graphToPNGBaseFileName"))) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: The value after the -graphToPNGBaseFileName option must be a string representing the base name of the PNG file name.");
          }

          String  baseFileName = args[nextArg];

          // Validation of the base name is left to the setter; a false result is reported through
          // the Exception below.
          boolean  success = gcViewerConfig.setGraphToPNGBaseFileName(baseFileName);

          if (!success) {
            throw new Exception("Invalid argument: The value after the -graphToPNGBaseFileName option must be a string representing the base name of the PNG file name.");
          }
        }
        else if ((args[i].equals("-gtopngfnpre")) || (args[i].equals("-graphToPNGFileNamePrefix"))) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: The value after the -graphToPNGFileNamePrefix option must be a string representing the prefix to prepend to the PNG file name.");
          }

          String  fileNamePrefix = args[nextArg];

          // Same pattern as the base name: the setter decides validity and returns false to
          // reject.
          boolean  success = gcViewerConfig.setGraphToPNGFileNamePrefix(fileNamePrefix);

          if (!success) {
            throw new Exception("Invalid argument: The value after the -graphToPNGFileNamePrefix option must be a string representing the prefix to prepend to the PNG file name.");
          }
        }
        else if ((args[i].equals("-gtopngwxh")) || (args[i].equals("-graphToPNGWidthXHeight"))) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: The value after the -graphToPNGWidthXHeight option must be the width and height in pixels for the generated PNG file (default: 3000x1000)");
          }

          // The width-by-height text, such as "1500x500", is passed unparsed; the setter does the
          // splitting and the range checks.
          String  wxh = args[nextArg];

          boolean  success = gcViewerConfig.setGraphToPNGWidthXHeight(wxh);

          if (!success) {
            throw new Exception("Invalid argument: The value after the -graphToPNGWidthXHeight option must be the width and height in pixels for the generated PNG file (default: 3000x1000)");
          }
        }
        else if ( (args[i].equals("-gtopngtpre")) || (args[i].equals("-graphToPNGTitlePrefix")) ) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: The value after the -graphToPNGTitlePrefix option must be the string that is the prefix for the title of the graph");
          }

          String  titlePrefixString = args[nextArg];

          // The prefix is stored as given; any substitution of its placeholders happens in code
          // that reads it later.
          boolean  success = gcViewerConfig.setGraphToPNGTitlePrefix(titlePrefixString);

          if (!success) {
            throw new Exception("Invalid argument: The value after the -graphToPNGTitlePrefix option must be the string that is the prefix for the title of the graph");
          }
        }
        else if ( (args[i].equals("-getistart")) || (args[i].equals("-graphElapsedTimeIntervalStart")) ) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: The value after the -graphElapsedTimeIntervalStart option must be the elapsed time ([[h:]m:]s) that specifies the start of the interval to graph for generated PNG files.");
          }

          String  startTime = args[nextArg];

          // The time string in [[h:]m:]s form is parsed by the setter; false from it means the
          // text could not be accepted.
          boolean  success = gcViewerConfig.setGraphElapsedTimeIntervalStart(startTime);

          if (!success) {
            throw new Exception("Invalid argument: The value after the -graphElapsedTimeIntervalStart option must be the elapsed time ([[h:]m:]s) that specifies the start of the interval to graph for generated PNG files.");
          }
        }
        else if ( (args[i].equals("-getiend")) || (args[i].equals("-graphElapsedTimeIntervalEnd")) ) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: The value after the -graphElapsedTimeIntervalEnd option must be the elapsed time ([[h:]m:]s) that specifies the end of the interval to graph for generated PNG files.");
          }

          String  endTime = args[nextArg];

          // Parsed by the setter like the start time; whether start is below end is checked only
          // after the loop ends.
          boolean  success = gcViewerConfig.setGraphElapsedTimeIntervalEnd(endTime);

          if (!success) {
            throw new Exception("Invalid argument: The value after the -graphElapsedTimeIntervalEnd option must be the elapsed time ([[h:]m:]s) that specifies the end of the interval to graph for generated PNG files.");
          }
        }
        else if (  (args[i].equals("-disableEarlyElapsedTimeIntervalSanityCheck"))  ) {
          // Flag only; it is read by the configuration, whose method is consulted after the loop.
          gcViewerConfig.setDisableEarlyElapsedTimeIntervalSanityCheck(true);
        }
        else if ( (args[i].equals("-heuristics")) || (args[i].equals("-GPGCHeuristics")) || (args[i].equals("-displayGPGCHeuristics")) ) {
          // Three spellings map to this one setter call.
          gcViewerConfig.setGPGCHeuristics(true);
        }
        else if ((args[i].equals("-x")) || (args[i].equals("-experimental"))) {
          // Flag option with a short and a long spelling.
          gcViewerConfig.setExperimental(true);
        }
        else if ( (args[i].equals("-dwwfpte")) ) {
          // Allow a developer to specify the number of milliseconds to sleep while waiting for the parser thread
          //   to exit before timing out the ended parser thread.

          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: The value after the -dwwfpte option must be the length of time to delay while waiting for the parser thread to stop");
          }

          try {
            Integer  delayWhileWaitingForParserToExitMilliSec;

            // args[i] and args[nextArg] name the same element here, since nextArg was set equal to
            // i.
            delayWhileWaitingForParserToExitMilliSec = Integer.parseInt(args[i]);

            // Accepts 0 through 20000 inclusive. Example: "250" passes, while "-1" and "20001"
            // throw; "abc" fails earlier inside parseInt with NumberFormatException.
            if ((delayWhileWaitingForParserToExitMilliSec < 0) || (delayWhileWaitingForParserToExitMilliSec > 20000)) {
              throw new Exception("Invalid argument: The value after the -dwwfpte option must be >= 0 and < 20000 (milliseconds)");
            }

            // Reached only when the value parsed and fell within range; otherwise the
            // configuration is left unchanged.
            gcViewerConfig.setDelayWhileWaitingForParserToExitMilliSec(delayWhileWaitingForParserToExitMilliSec);
          } catch (Exception except) {
            // This catch receives both the parse failure and the range Exception thrown just
            // above, so the user always sees this text rather than the inner one.
            throw new Exception("Invalid argument: The value after the -dwwfpte option must be an integer in the range >= 0 and < 20000 (milliseconds)");
          }
        }
        else if ( (args[i].equals("-simExcept")) ) {
          // Allow a developer to specify which simulated exception to use to test exception handling within
          //   the application.

          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: The value after the -simExcept option must be an integer that corresponds to simulated exception that you would like to generate");
          }

          try {
            Integer  simExcept;

            // Same index pattern as -dwwfpte: i already points at the value.
            simExcept = Integer.parseInt(args[i]);

            // Any integer of 1 or more is accepted here; whether a given number matches a
            // simulated exception is not checked by this class.
            if (simExcept < 1) {
              throw new Exception("Invalid argument: The value after the -simExcept option must be >= 1");
            }

            gcViewerConfig.setSimulateException(simExcept);
          } catch (Exception except) {
            // Covers both non-numeric input and values below 1 with one message.
            throw new Exception("Invalid argument: The value after the -simExcept option must be >= 1");
          }
        }
        else if (  (args[i].equals("-doNotShowModalErrorDialogs")) || (args[i].equals("-dnsmed"))  ) {
          // Don't show modal error dialogs.

          gcViewerConfig.setDoNotShowModalErrorDialogs(true);
        }
        else if (args[i].equals("-live")) {
          // Flag only; it takes no value.
          gcViewerConfig.setLiveMonitoringEnabled(true);
        }
        else if ( (args[i].equals("-et")) || (args[i].equals("-elapsedTimeUnits")) ) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: You must specify the units for elapsed time after the -et or -elapsedTimeUnits option: ms, sec, min, hour, date");
          }

          // Trimming and lowercasing before valueOf lets " Sec " or "HOUR" match the lowercase
          // constant names used by the enum, as the date constant below shows; valueOf itself is
          // case-sensitive.
          String  timeUnits = args[i].trim().toLowerCase();

          try {
            // valueOf throws IllegalArgumentException for a name that is not a constant, for
            // example "days", and that lands in the catch below.
            GCViewerConfiguration.ElapsedTimeUnits  commandLineElapsedTimeUnits = GCViewerConfiguration.ElapsedTimeUnits.valueOf(timeUnits);

            gcViewerConfig.setElapsedTimeUnits(commandLineElapsedTimeUnits);
          } catch (Exception except) {
            // Echoes the original argument, not the trimmed lowercase copy, so the user sees
            // exactly what they typed.
            throw new Exception("Invalid argument: You must specify the units for elapsed time after the -et or -elapsedTimeUnits option: ms, sec, min, hour, date. You specified: " + args[i]);
          }
        }
        else if (args[i].equals("-dt") || args[i].equals("-dumpTables")) {

          // Flag option; the dump happens after parsing, in code that reads this setting.
          gcViewerConfig.setDumpTables(true);
        }
          else if ((args[i].equals("-da")) || (args[i].equals("-dumpAnalyse"))) {
          // Flag option with a short and a long spelling.
          gcViewerConfig.setDumpAnalyse(true);
        }
        else if ((args[i].equals("-dtgraph")) || (args[i].equals("-dumpGraphTables"))) {

          // Flag option with a short and a long spelling.
          gcViewerConfig.setDumpGraphTables(true);
        }
        else if ( (args[i].equals("-usedatex")) || (args[i].equals("-useDateTimeXAxis")) ) {
          // Tell gcLogAnalyser to use date and time for the X axis.
          gcViewerConfig.setElapsedTimeUnits(GCViewerConfiguration.ElapsedTimeUnits.date);
        }
        else if ((args[i].equals("-usedatexlabelorient")) || (args[i].equals("-useDateTimeXAxisLabelOrientation"))) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            // args[i-1] is the option just matched, so the message names whichever spelling the
            // user typed.
            throw new Exception("Invalid argument: You must specify \"horizontal\" or \"vertical\" after the option: " + args[i-1]);
          }

          String  verticalOrHorizontal = args[nextArg];

          // The match is exact and case-sensitive: "Horizontal" or "vert" fall through to the
          // exception below.
          if (verticalOrHorizontal.equals("horizontal")) {
            // Stored as a boolean: true means horizontal, false means vertical.
            gcViewerConfig.setUseDateTimeXAxisLabelOrientationHorizontal(true);
          }
          else if (verticalOrHorizontal.equals("vertical")) {
            gcViewerConfig.setUseDateTimeXAxisLabelOrientationHorizontal(false);
          }
          else {
            // Wraps the bad value in > and < so that empty or space-padded values remain visible
            // in the message.
            throw new Exception("Invalid argument: The value after the " + args[i-1] + " option must be either \"horizontal\" or \"vertical\" - Instead the value is: >" + args[i] + "<");
          }
        }
        else if ((args[i].equals("-xTimeOffsetHrs")) || (args[i].equals("-xAxisTimeZoneOffsetHrs"))) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: The value after the " + args[i-1] + " option must be a real number that corresponds to the desired offset hours for the X-axis time scale");
          }

          try {
            Float  timeZone;

            // Accepts fractional and negative hours, for example "10.5" or "-5"; text such as
            // "ten" throws NumberFormatException, which the catch converts.
            timeZone = Float.parseFloat(args[i]);

            gcViewerConfig.setXAxisTimeZoneOffsetHrs(timeZone);
          } catch (Exception except) {
            throw new Exception("Invalid argument: The value after the " + args[i-1] + " option must be a valid real number. Incorrect value is: " + args[i]);
          }
        }
        else if ( (args[i].equals("-dateMaxMSAdd")) || (args[i].equals("-dateTimeMaxMSToAddForDuplicateSeriesTimes")) ) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: The value after the " + args[i-1] + " option must be an integer number that is the desired maximum number of milliseconds"
                    + " to add to the time for a point in a data series to make that time unique.");
          }

          try {
            Integer  maximumMS;

            // Example: "5" is parsed and stored; "0" fails the check below; "5.5" fails inside
            // parseInt.
            maximumMS = Integer.parseInt(args[i]);

            // The lower bound is 1 and no upper bound is enforced here.
            if (maximumMS < 1) {
              throw new Exception("Invalid argument: The value after the -dateMaxMSAdd or -dateTimeMaxMSToAddForDuplicateSeriesTimes option must be >= 1");
            }

            gcViewerConfig.setDateTimeMaxMSToAddForDuplicateSeriesTimes(maximumMS);
          } catch (Exception except) {
            // Like the other numeric options, parse failures and the range failure share this
            // single message.
            throw new Exception("Invalid argument: The value after the -dateMaxMSAdd or -dateTimeMaxMSToAddForDuplicateSeriesTimes option must be >= 1");
          }
        }
        else if (args[i].equals("-printDateTimeMessages")) {
          i++;

          int  nextArg = i;

          if (nextArg >= argsLength) {
            throw new Exception("Invalid argument: The value after the " + args[i-1] + " option must be \"true\" or \"false\"");
          }

          // Only the exact strings "true", "t", "false" and "f" are accepted; "TRUE" or "yes"
          // reach the exception below.
          if ((args[nextArg].equals("true")) || args[nextArg].equals("t")) {
            gcViewerConfig.setPrintDateTimeMessages(true);
          }
          else if  ((args[nextArg].equals("false")) || args[nextArg].equals("f")) {
            gcViewerConfig.setPrintDateTimeMessages(false);
          }
          else {
            throw new Exception("Invalid argument: The value after the " + args[i-1] + " option must be \"true\" or \"false\". Incorrect value is: " + args[i]);
          }
        }
        else if (args[i].equals("-testhelp") || args[i].equals("-helptest")) {
          // Prints all three help texts in this order: the general usage, then the date options,
          // then the testing options.
          printHelpMessage();
          printDateHelpMessage();
          printHelpTestMessage();

          // Help exits with status 1, the same status as an error, and no options after it are
          // processed.
          System.exit(1);
        }
        else if (args[i].equals("-help") || args[i].equals("-h")) {
          // Only the general usage is printed; the date and testing options have their own help
          // options.
          printHelpMessage();

          System.exit(1);
        }
        else if (args[i].equals("-helpdate") || args[i].equals("-datehelp")) {
          printHelpMessage();
          printDateHelpMessage();

          // Exits before any later argument is looked at, as the other help options do.
          System.exit(1);
        }
        else {
          // Also catches stray values. Example: "-f a.log b" stores "a.log", then treats "b" as an
          // option and throws here.
          throw new Exception("Invalid argument: " + args[i]);
        }
      }

      // Sanity check of the graph elapsed time interval start and end times; a false result
      //   from the configuration indicates an error.

      if (!gcViewerConfig.isGraphElapsedTimeIntervalStartLessThanGraphElapsedTimeIntervalEnd()) {
        // Runs once after every option has been read, so -getistart and -getiend may appear in
        // either order; it also runs when neither was given, in which case the result depends on
        // the configuration's defaults.
        throw new Exception("Invalid argument values");
      }
    }

    catch(Exception  e) {
      // Some exceptions carry a null message, so a generic text is printed instead of the word
      // "null".
      if (e.getMessage() != null) {
        System.err.println(e.getMessage());
      }
      else {
        System.err.println("Command line error");
      }

      // Usage follows every error so that the user sees the valid options next to the complaint.
      printHelpMessage();

      // The constructor never returns after an error: the process ends here with status 1.
      System.exit(1);
    }   // End:  try {
  }


  /**
   * Writes the general usage to stderr in five println calls: a synopsis, the basic options, the
   * time interval options, the PNG conversion options, and the PNG file-name modifiers. Each block
   * is one concatenated string joined with the stored separator, so _lineSeparator must already be
   * set.
   */
  private void  printHelpMessage() {
    System.err.println(_lineSeparator +
        "Usage: java -jar gcLogAnalyser-*.jar [-help | -h] [-helpdate | -datehelp]" + _lineSeparator +
        "                         [-f nameOfGCFileToOpen] [-esg]" + _lineSeparator +
        "                         [-wse] [-ipe] [-parseFileWithMissingGCHLines]" + _lineSeparator +
        "                         [-et {ms | sec | min | hour | date}] [-samu]" + _lineSeparator +
        "                         [-version]" + _lineSeparator +
        "                         [{-getistart | -graphElapsedTimeIntervalStart} [[h:]m:]s]" + _lineSeparator +
        "                         [{-getiend | -graphElapsedTimeIntervalEnd} [[h:]m:]s]" + _lineSeparator +
        "                         [-graphsToConvertToPNG {graphID[,graphID]* | all}]" + _lineSeparator +
        "                         [-gidtogname | -printGraphIDToGraphNameList]" + _lineSeparator +
        "                         [{-gtopngwxh | -graphToPNGWidthXHeight} widthxheight]" + _lineSeparator +
        "                         [{-gtopngtpre | -graphToPNGTitlePrefix} \"titlePrefix\"]" + _lineSeparator +
        "                         [{-gtopngbfn | -graphToPNGBaseFileName} baseFileName]" + _lineSeparator +
        "                         [{-gtopngfnpre | -graphToPNGFileNamePrefix} fileNamePrefix]" + _lineSeparator
      );

    // Descriptions of the basic options follow the synopsis in the same order, each continuation
    // line indented to line up under the text.
    System.err.println(
        "   [-help | -h]          Prints this message" + _lineSeparator +
        "   [-helpdate | -datehelp]   Prints X-axis date and time use help message" + _lineSeparator +
        "   [-f nameOfGCFileToOpen]   File name of the Zing VM GC log file to open" + _lineSeparator +
        "   [-esg]                Enable use of detailed, low-level graphs in GC Log Analyser" + _lineSeparator +
        "   [-wse]                Write warning and error messages to stderr" + _lineSeparator +
        "   [-ipe | -ignoreParsingErrors]   Ignore the lines in the file with parsing errors but" + _lineSeparator +
        "                         output the skipped lines to stderr" + _lineSeparator +
        "   [-parseFileWithMissingGCHLines]   Attempt to extract as much information as possible" + _lineSeparator +
        "                         from a GC log file that has no '[GCHH' or '[GCH' prefixed lines" + _lineSeparator +
        "   [{-et | -elapsedTimeUnits} {ms | sec | min | hour | date}]   Set the elapsed time units" + _lineSeparator +
        "                         to milliseconds, seconds, minutes, hours or date and time" + _lineSeparator +
        "                         (default is: minutes)" + _lineSeparator +
        "   [-samu | -showAllMemUseInHeapUseGraphs]   Show all memory in use (including Pause" + _lineSeparator +
        "                         Prevention) in the Java Heap Use graphs in GC Log Analyser" + _lineSeparator +
        "   [-version]            Print gcLogAnalyser's version and build time" + _lineSeparator
      );

    // The time interval rules printed here are enforced by the configuration setters and its
    // start-before-end check, not by this class.
    System.err.println("  Options for restricting the interval of elapsed time used for graphs and PNG files" + _lineSeparator +
        "  Legend: h is hours (integer); m is minutes (integer); s is seconds (real)" + _lineSeparator +
        "   [{-getistart | -graphElapsedTimeIntervalStart} [[h:]m:]s]   Elapsed time since the" + _lineSeparator +
        "                         launch of the process to use as the beginning of the interval of" + _lineSeparator +
        "                         time to graph data when generating graphs or PNG files. If not" + _lineSeparator +
        "                         specified then the first elapsed time in the file's data is used." + _lineSeparator +
        "                         The supplied value must be positive and greater than or equal to" + _lineSeparator +
        "                         the data's first elapsed time." + _lineSeparator +
        "                         The supplied value must be positive and less than the data's last" + _lineSeparator +
        "                         elapsed time, otherwise, the data's first elapsed time is used." + _lineSeparator +
        "                         A provided start time must be less than a provided end time." + _lineSeparator +
        "   [{-getiend | -graphElapsedTimeIntervalEnd} [[h:]m:]s]   Elapsed time since the" + _lineSeparator +
        "                         launch of the process to use as the end of the interval of" + _lineSeparator +
        "                         time to graph data when generating graphs or PNG files. If not" + _lineSeparator +
        "                         specified then the last elapsed time in the file's data is used." + _lineSeparator +
        "                         The supplied value must be positive and less than or equal to the" + _lineSeparator +
        "                         data's last elapsed time, otherwise the last elapsed time is used." + _lineSeparator +
        "                         A provided end time must be greater than a provided start time." + _lineSeparator
    );

    // The "^" for spaces and the %t, %m and %p placeholders described here are applied by the code
    // that renders the PNG titles, not during parsing.
    System.err.println(" Options for converting graphs to PNG files without using the gcLogAnalyser GUI" + _lineSeparator +
        "   [-graphsToConvertToPNG {graphID[,graphID]* | all}]   List of graphIDs to convert to" + _lineSeparator +
        "                         PNG files or the string \"all\" to print all supported graphs." + _lineSeparator +
        "                         The set of \"all\" graphs is either the default set of graphs in" + _lineSeparator +
        "                         the Graph menu or the complete set of graphs if the Graph menu's" + _lineSeparator +
        "                         \"Show more graphs\" menu item has been selected. To ensure conversion" + _lineSeparator +
        "                         of the highest number of graphs to PNG files, add the option: -esg" + _lineSeparator +
        "                         gcLogAnalyser uses the data available in a GC log file to create the" + _lineSeparator +
        "                         best set of graphs from that data. Some graphs created when the data" + _lineSeparator +
        "                         in the GC log file was more limited are not created when a GC log" + _lineSeparator +
        "                         file is generated by a newer version of the Zing VM." + _lineSeparator +
        "   [-gidtogname | -printGraphIDToGraphNameList]   Print the graphIDs to use as parameters to" + _lineSeparator +
        "                         the graphsToConvertToPNG command line option. The list generated to" + _lineSeparator +
        "                         stdout has the graphIDs and their corresponding graph names." + _lineSeparator +
        "   [{-gtopngwxh | -graphToPNGWidthXHeight} widthxheight]   Width and height for the" + _lineSeparator +
        "                         image to be generated in units of pixels. Default is: 3000x1000." + _lineSeparator +
        "                         Suggested size for generating graphs to embed in documents: 1500x500." + _lineSeparator +
        "   [{-gtopngtpre | -graphToPNGTitlePrefix} \"titlePrefix\"]  String to add as the prefix to" + _lineSeparator +
        "                         the title in the PNG file. Use the \"^\" character instead of spaces." + _lineSeparator +
        "                         Substitutions in the titlePrefix string done by gcLogAnalyser:" + _lineSeparator +
        "                           %t - start time of the ZVM process" + _lineSeparator +
        "                           %m - name of the machine on which the process was run" + _lineSeparator +
        "                           %p - PID for the process" + _lineSeparator +
        "                         Example: -gtopngtpre \"Alex's^Cassandra^Run^on^%t^(%m^PID:^%p)^-^\"" + _lineSeparator
        );

    // Last block of the general usage; it ends without a trailing separator, and println adds the
    // final line end.
    System.err.println(
        "   Default PNG file name components: ProcessStartDate_GCLogFileName_GraphName.png" + _lineSeparator +
        "   PNG file name modifiers:" + _lineSeparator +
        "     [{-gtopngbfn | -graphToPNGBaseFileName} baseFileName]   Format of file name to use:" + _lineSeparator +
        "                         baseFileName_GraphName.png" + _lineSeparator +
        "                         The strings for which substitutions are made, %t, %m and %p," + _lineSeparator +
        "                         described in the use of the -graphToPNGTitlePrefix command line option" + _lineSeparator +
        "                         can also be included in the baseFileName string." + _lineSeparator +
        "     [{-gtopngfnpre | -graphToPNGFileNamePrefix} fileNamePrefix]   Format of file name to use:" + _lineSeparator +
        "                         fileNamePrefixProcessStartDate_GCLogFileName_GraphName.png" + _lineSeparator +
        "                         Valid paths and directory names are accepted in fileNamePrefix."
        );
  }

  /**
   * Lists the testing options, which are left out of the general usage; it is reached only through
   * -testhelp or -helptest, after the general and date help.
   */
  private void  printHelpTestMessage() {
    System.err.println(_lineSeparator +
        "Usage: Additional testing options:  [-helptest] [-gtid all] [-dt] [-eap]" + _lineSeparator +
        "                         [-simExcept # ] [-doNotShowModalErrorDialogs | -dnsmed]" + _lineSeparator
      );

    // Not every option listed here has a matching branch in the constructor, and some branches
    // there are not listed here; the constructor's if chain is what decides which options are
    // accepted.
    System.err.println(
        "   [-helptest]           Help for testing options" + _lineSeparator +
        "   [-gtid all]           Graphs to initially display - all" + _lineSeparator +
        "   [-dt]                 Dump the log file's [GC and [SPS lines to stderr after file parsing" + _lineSeparator +
        "   [-da]                 Dump the Analyse information after file parsing" + _lineSeparator +
        "   [-eap]                Exit the application after parsing and displaying requested graph tabs" + _lineSeparator +
        "   [-simExcept # ]       Simulate the occurrence of an exception; # is an integer representing a" + _lineSeparator +
        "                         location where the exception is thrown" + _lineSeparator +
        "   [-doNotShowModalErrorDialogs | -dnsmed]   Surpress the showing of modal error dialog boxes" + _lineSeparator +
        "   [-disableEarlyElapsedTimeIntervalSanityCheck   Push the checking of the time interval start and" + _lineSeparator +
        "                         end times to the time of use rather than when the command line" + _lineSeparator +
        "                         arguments are parsed."
        );
  }

  /**
   * Prints the options that control a date and time X axis, as a heading line, a synopsis and
   * descriptions, all to stderr; it is reached through -helpdate, -datehelp, -testhelp and
   * -helptest.
   */
  private void  printDateHelpMessage() {
    System.err.println(_lineSeparator +
        "X-axis date and time help:"
        );
    System.err.println("Usage: java -jar gcLogAnalyser-*.jar [-helpdate | -datehelp]" + _lineSeparator +
        "                         [-f nameOfGCFileToOpen] [-esg]" + _lineSeparator +
        "                         [-useDateTimeXAxis | -usedatex]" + _lineSeparator +
        "                         [{-useDateTimeXAxisLabelOrientation | -usedatexlabelorient}" + _lineSeparator +
        "                                 {vertical | horizontal}]" + _lineSeparator +
        "                         [{-xAxisTimeZoneOffsetHrs | -xTimeOffsetHrs} \"real-number\"]" + _lineSeparator +
        "                         [{-dateMaxMSAdd | -dateTimeMaxMSToAddForDuplicateSeriesTimes} \"integer\"]" + _lineSeparator +
        "                         [-printDateTimeMessages {true | false}]" + _lineSeparator
      );

    // The offset example here matches the parsing above: 10.5 passes Float.parseFloat and is
    // stored unchanged as hours.
    System.err.println(
        "   [-helpdate | -datehelp] Help - prints X-axis date and time use help message" + _lineSeparator +
        "   [-useDateTimeXAxis | -usedatex]   Use date and time for the X-axis rather than elapsed time" + _lineSeparator +
        "   [{-useDateTimeXAxisLabelOrientation | -usedatexlabelorient} {vertical | horizontal}]" + _lineSeparator +
        "                         Orient the X-axis date and time labels vertically or horizontally." + _lineSeparator +
        "                         Default orientation is: vertical" + _lineSeparator +
        "   [{-xAxisTimeZoneOffsetHrs | -xTimeOffsetHrs} \"real-number\"]   The number of" + _lineSeparator +
        "                         offset hours to obtain alignment of the times in the GC log" + _lineSeparator +
        "                         file with times used by the graph. As a first approximation," + _lineSeparator +
        "                         the value that should be used is the difference between the" + _lineSeparator +
        "                         UTC time zone where the GC log file was generated and the UTC" + _lineSeparator +
        "                         time zone where gcLogAnalyser is being run. You should only" + _lineSeparator +
        "                         need to use this option if gcLogAnalyser is not able to do" + _lineSeparator +
        "                         the calculations. Units are hours plus fractional hours." + _lineSeparator +
        "                         Example:" + _lineSeparator +
        "                             File generated on machine with: India Standard Time UTC +5.5" + _lineSeparator +
        "                             gcLogAnalyser run on machine with: Eastern Standard Time UTC -5" + _lineSeparator +
        "                             Offset = IST - EST = 5.5 - (-5) = 10.5" + _lineSeparator +
        "                         Add option: -xAxisTimeZoneOffsetHrs 10.5" + _lineSeparator +
        "   [{-dateMaxMSAdd | -dateTimeMaxMSToAddForDuplicateSeriesTimes} \"integer\"]   When" + _lineSeparator +
        "                         using the X-axis date and time graphs, the X value (elapsed time)" + _lineSeparator +
        "                         for each point in a series must be unique at millisecond granularity." + _lineSeparator +
        "                         Data in the GC log file is collected with microsecond accuracy and" + _lineSeparator +
        "                         multiple events can occur per millisecond. To resolve this issue and" + _lineSeparator +
        "                         ensure that all data is displayed, gcLogAnalyser adds a millisecond" + _lineSeparator +
        "                         to the elapsed time value if the value is the same as the previous," + _lineSeparator +
        "                         hoping to find a unique value. Incrementing the elapsed time value" + _lineSeparator +
        "                         can be repeated. The integer value (>0) provided using this option" + _lineSeparator +
        "                         is the upper bound on the number of times to add a millisecond in an" + _lineSeparator +
        "                         attempt to find a unique value. Default value is: 5" + _lineSeparator +
        "   [-printDateTimeMessages {true | false}]  Print messages to stdout about the work done by" + _lineSeparator +
        "                         gcLogAnalyser to process the X-axis values. The messages can include" + _lineSeparator +
        "                         information about points with the same value for the X coordinate" + _lineSeparator +
        "                         (gcLogAnalyser tries to plot them) and data series that are empty."
        );
  }

  /**
   * Builds the version report from fixed strings and prints it to stdout, unlike the help texts,
   * which go to stderr; it is called from the -version branch, which does not exit afterwards.
   */
  private void printVersionAndBuildTime() {
    StringBuilder  sb;

    // 200 is only the starting capacity; the StringBuilder grows if the appended text is longer.
    sb = new StringBuilder(200);

    sb.append("gcLogAnalyser Product Version: ");
    sb.append("17.08.0.0");
    sb.append(_lineSeparator);

    sb.append("gcLogAnalyser Build Number   : ");
    sb.append("11");
    sb.append(_lineSeparator);

    sb.append("gcLogAnalyser Release Version: ");
    sb.append("17.08.0.0.11");
    sb.append(_lineSeparator);

    sb.append("gcLogAnalyser Build Date     : ");
    sb.append("12-Sep-2017 18:21:16 PDT");

    // A single println writes the whole report, and the last field has no separator because
    // println supplies the line end.
    System.out.println(sb.toString());
  }
}
