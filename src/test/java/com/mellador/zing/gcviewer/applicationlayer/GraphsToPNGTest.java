/*
 * Runs the program on sample logs with the graph-to-PNG options, and checks the image and analysis
 * files it writes into a temporary folder.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphsToPNGTest {

  private static final String main = "com.mellador.zing.gcviewer.applicationlayer.GCLogAnalyser";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * getRGB returns ARGB, so masking with 0xFFFFFF drops the alpha byte; opaque blue 0xFF0000FF
   * becomes 0x0000FF and matches.
   */
  private static int pixelsOfColor(BufferedImage image, int rgb) {
    int count = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
          count++;
        }
      }
    }
    return count;
  }

  @Test
  public void listedGraphsAreWrittenWithTheirDataAndTheAnalyseFile() throws Exception {
    // Output names join the prefix, the base name and the graph's name, for example out_ plus run
    // plus _HeapUse_NewAndOldGC_AfterCollectionPeakMax.png.
    ProgramRun run = ProgramRun.run(folder.getRoot(), main, "-f", ProgramRun.sample("sample_gc.log"),
        "-graphsToConvertToPNG", "1,2,33", "-gtopngwxh", "600x300", "-gtopngbfn", "run",
        "-gtopngfnpre", "out_", "-da");

    // Passing stderr as the message shows the program's error output if the exit code is not 0.
    assertEquals(run.stderr, 0, run.exitCode);
    // Asking for a graph that this log does not produce is reported on stderr, yet the run still
    // exits with 0.
    assertTrue(run.stderr.contains("Graph ID with value: 2 is not generated"));
    BufferedImage heap = ImageIO.read(new File(folder.getRoot(), "out_run_HeapUse_NewAndOldGC_AfterCollectionPeakMax.png"));
    assertEquals(600, heap.getWidth());
    assertEquals(300, heap.getHeight());
    // the first series of a graph is drawn in blue (0,0,255)
    assertTrue(pixelsOfColor(heap, 0x0000FF) > 50);
    assertTrue(new File(folder.getRoot(), "out_run_GCReason.png").isFile());
    assertFalse(new File(folder.getRoot(), "out_run_GCPauseDuration.png").exists());

    // The run also writes a pipe-separated Analyse log whose first line carries the sample's
    // version string.
    String analyse = new String(Files.readAllBytes(new File(folder.getRoot(), "out_run_Analyse.log").toPath()), "UTF-8");
    assertTrue(analyse.startsWith("1 Version|1.0.0-sample|"));
    assertTrue(analyse.contains("|LAv > core|"));
  }

  @Test
  public void aStopTheWorldLogGetsTheStopTheWorldGraphs() throws Exception {
    // Without a file name prefix, the files start with the base name, as in stw_.
    ProgramRun run = ProgramRun.run(folder.getRoot(), main, "-f", ProgramRun.sample("sample_gc_stw.log"),
        "-graphsToConvertToPNG", "3,5,7", "-gtopngwxh", "600x300", "-gtopngbfn", "stw");

    assertEquals(run.stderr, 0, run.exitCode);
    for (String name : new String[] {"GCandSafepoint_PauseDuration_STW", "GCDuration_STW", "GCTime_Percent_STW"}) {
      BufferedImage image = ImageIO.read(new File(folder.getRoot(), "stw_" + name + ".png"));
      assertTrue(name, pixelsOfColor(image, 0x0000FF) > 20);
    }
  }
}
