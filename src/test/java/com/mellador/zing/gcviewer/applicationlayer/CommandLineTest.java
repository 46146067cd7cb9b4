/*
 * Runs the GCLogAnalyser main class through ProgramRun with a fresh temporary folder, and checks
 * exit codes and console output for options that print and exit.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineTest {

  private static final String main = "com.mellador.zing.gcviewer.applicationlayer.GCLogAnalyser";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void gidtognamePrintsTheGraphIDsAndExits() throws Exception {
    ProgramRun run = ProgramRun.run(folder.getRoot(), main, "-gidtogname", "-f", "never-read.log");
    assertEquals(0, run.exitCode);
    assertTrue(run.stdout.contains("\n1 Heap Use - New & Old GC - AfterCollection/Peak/Max"));
    assertTrue(run.stdout.contains("\n106 Heuristics - Reason Code"));
    // Splitting on a newline followed by digits and a space yields one piece more than there are
    // such ID lines, so 53 graph IDs are expected. For example, a\n1 X\n2 Y gives three pieces,
    // hence two.
    assertEquals(53, run.stdout.split("\n(\\d+) ", -1).length - 1);
  }

  @Test
  public void helpPrintsTheUsageAndAnInvalidOptionFails() throws Exception {
    ProgramRun help = ProgramRun.run(folder.getRoot(), main, "-h");
    assertEquals(1, help.exitCode);
    assertTrue(help.stderr.contains("Usage: java -jar gcLogAnalyser-*.jar"));

    ProgramRun bad = ProgramRun.run(folder.getRoot(), main, "-et", "weeks");
    assertEquals(1, bad.exitCode);
    assertTrue(bad.stderr.contains("You specified: weeks"));
  }
}
