/*
 * Builds fixed help text that lists each graphID with its graph name, for use with the
 * -graphsToConvertToPNG option, and prints it to standard output. The constructor fills the
 * builder once. main only creates an instance and prints the text.
 */
package com.mellador.zing.gcviewer.datalayer;

public class GenerateGraphIDToGraphNameList {
  /**
   * Holds the complete text; printing does not clear it, so every call prints the same output.
   */
  private StringBuilder sb = new StringBuilder();
  
  public GenerateGraphIDToGraphNameList() {
    sb.append("GC Log Analyser: List of graphIDs and their corresponding graph names\n");
    sb.append("Copyright (c) 2017, Example Corp. All rights reserved.\n");
    sb.append("\n");
    sb.append("Use the graphID with the following GC Log Analyser command line argument\n");
    sb.append("to convert GC Log Analyser graphs to PNG files without opening the GUI:\n");
    sb.append("\n");
    sb.append("  -graphsToConvertToPNG graphID[,graphID]*\n");
    sb.append("\n");
    sb.append("To make the largest set of graphs available for converting to PNG images,\n");
    sb.append("use the -esg command line option (Enables use of low-level, detailed graphs)\n");
    sb.append("\n");
    sb.append("Note that the metrics required to generate some graphs may not be available\n");
    sb.append("in your GC log file.\n");
    sb.append("\n");
    // Header row; each line after it gives the id, one space and the graph name.
    sb.append("graphID graphName\n");
    sb.append("1 Heap Use - New & Old GC - AfterCollection/Peak/Max\n");
    sb.append("2 GC Pause Duration\n");
    sb.append("3 GC and Safepoint - Pause Duration\n");
    sb.append("4 Process - Application Thread Allocation Delayed\n");
    sb.append("5 GC Duration\n");
    sb.append("6 GC Concurrent Phase Times\n");
    sb.append("7 GC Time (Percent)\n");
    sb.append("8 GC Count\n");
    sb.append("9 Heap Use - All GC - New+Old Gens - AfterCollection/Peak/Max\n");
    sb.append("10 Process - Threads\n");
    sb.append("11 Heap Use - New Gen\n");
    sb.append("12 Heap Use - Old Gen\n");
    sb.append("13 Heap Use - Perm Gen\n");
    sb.append("14 System - Memory Use\n");
    sb.append("15 Process - Java Memory\n");
    sb.append("16 System - Swap Memory\n");
    sb.append("17 System - Load Average\n");
    sb.append("18 System - Paging Behavior\n");
    sb.append("19 System - Swapping Behavior\n");
    sb.append("20 Process - Page Fault Behavior\n");
    sb.append("21 Process - Memory Use\n");
    sb.append("22 Heap - Live Set\n");
    sb.append("23 Heap Use - All GC - AfterCollection/Peak (Connected)\n");
    sb.append("24 Heap Use - All GC - AfterCollection/Peak (Start-End Connected)\n");
    sb.append("25 Heap - Memory Allocation Rate (Pages)\n");
    sb.append("26 Heap - Fragmentation\n");
    sb.append("27 Heap - Pause Prevention Memory Use\n");
    sb.append("28 Heap - Garbage Collected\n");
    sb.append("29 Heap - Page Behavior\n");
    sb.append("30 Heap - Page Size Distribution\n");
    sb.append("31 Heap - Contingency/Pause Memory Use Mode\n");
    sb.append("32 Heap - Sideband Limited Use\n");
    sb.append("33 GC Reason\n");
    sb.append("34 GC and Safepoint - Pause Details\n");
    sb.append("35 Process - Pauses Caused by User\n");
    sb.append("36 Heap - Code Cache\n");
    sb.append("37 GC and Safepoint - Suspend\n");
    sb.append("38 Heap - Contingency Memory Use\n");
    sb.append("39 System - Linux Memory and Page Cache Use\n");
    sb.append("40 System - System Zing Memory Total and Use\n");
    sb.append("41 System - Threads Blocked/Running/Total\n");
    sb.append("42 System - Threads Total Launched Since Process Start\n");
    sb.append("43 Heap - Memory Allocation Total\n");
    sb.append("44 Heap - Memory Allocation Rate (Objects)\n");
    sb.append("45 GC and Safepoint - Pause Duration (STW)\n");
    sb.append("46 GC Duration (STW)\n");
    // 47 is the last of the ordinary graphs; the heuristics graphs below start at 101, so the IDs
    // are not one continuous run.
    sb.append("47 GC Time (Percent) (STW)\n");
    //Heuristics
    sb.append("101" + " " + "Heuristics - Model Object Creation Rate" + "\n");
    sb.append("102" + " " + "Heuristics - Model Klass ID Creation Rate" + "\n");
    sb.append("103" + " " + "Heuristics - Model Estimated Time for Collection" + "\n");
    sb.append("104" + " " + "Heuristics - Sizes of Generations" + "\n");
    sb.append("105" + " " + "Heuristics - Sizes Number of Klass IDs" + "\n");
    sb.append("106" + " " + "Heuristics - Reason Code" + "\n");
  }
  
  public void printGeneratedGraphIDToGraphNameListToStdout() {
    // The text already ends in a newline and println adds another, so the output ends with a blank
    // line.
    System.out.println(sb.toString());
  }
  
  /**
   * Prints the list with no GUI and no arguments; args is ignored.
   */
  public static void main(String[] args) {
    GenerateGraphIDToGraphNameList gGIDToGNList = new GenerateGraphIDToGraphNameList();
    gGIDToGNList.printGeneratedGraphIDToGraphNameListToStdout();
  }
}
