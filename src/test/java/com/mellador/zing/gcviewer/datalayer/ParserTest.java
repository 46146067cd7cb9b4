/*
 * Runs the Parser directly on sample logs and checks, mostly by counting rows, which tables get
 * filled. It also checks summary text and how a bad line is handled. Each test applies a fresh
 * GCViewerConfiguration and opens a database named from nanoTime, so tests do not share data;
 * afterwards the database is closed and its file deleted. parseEdited writes a copy of a sample
 * with one substring replaced, so a single value can be tested without another sample file.
 */
package com.mellador.zing.gcviewer.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mellador.zing.gcviewer.applicationlayer.Application;
import com.mellador.zing.gcviewer.applicationlayer.GCViewerConfiguration;
import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private GCViewerConfiguration config;
  private DBConnect db;

  @Before
  public void configure() throws Exception {
    config = new GCViewerConfiguration();
    Application.initializeGCViewerConfiguration(config);
    // The nanoTime string gives each test its own database file name.
    db = new DBConnect(Long.valueOf(System.nanoTime()).toString());
  }

  @After
  public void closeDatabase() {
    db.close_db();
    new File(db.getDBfilename()).delete();
  }

  private Parser parse(String sample) {
    Parser parser = new Parser(new File("src/test/resources/" + sample).getAbsolutePath(), db);
    parser.executejob(false);
    return parser;
  }

  /** Parses a copy of the sample with one piece of text replaced. */
  private Parser parseEdited(String sample, String text, String replacement) throws Exception {
    File edited = folder.newFile();
    Files.write(edited.toPath(), new String(Files.readAllBytes(new File("src/test/resources/" + sample).toPath()),
        "UTF-8").replace(text, replacement).getBytes("UTF-8"));
    Parser parser = new Parser(edited.getAbsolutePath(), db);
    parser.executejob(false);
    return parser;
  }

  private int rows(String table) throws Exception {
    // The table name is placed straight into the SQL, and count(*) always returns one row.
    ResultSet rs = db.statement.executeQuery("select count(*) from " + table);
    rs.next();
    return rs.getInt(1);
  }

  @Test
  public void aConcurrentLogFillsTheTablesThatTheGraphsRead() throws Exception {
    Parser parser = parse("sample_gc.log");

    assertEquals("", parser.getErrorMsgBuffer());
    assertFalse(parser.isUsingStopTheWorldGarbageCollection());
    // Every raw collection row ends up as either a new-generation or an old-generation row.
    assertEquals(rows("gc_new") + rows("gc_old"), rows("gc_raw"));
    assertTrue(rows("gc_new") > 0 && rows("gc_old") > 0);
    for (String table : new String[] {"gc_heapusageoldnewgenerations", "gc_heap2", "gc_heapboth",
        "NewGC_pause1", "OldGC_pause2", "ForceSafepoint", "safepoint_suspend", "gc_sysinfo",
        "heap_objcreat", "ExternalEvent"}) {
      assertTrue(table, rows(table) > 0);
    }
    // Heuristics are off in a fresh configuration, and the new-only table is filled for
    // stop-the-world logs, so both stay empty for this concurrent log.
    assertEquals(0, rows("gpgc_heuristics"));
    assertEquals(0, rows("gc_new_only"));
    assertEquals(53, rows("tblGraphMaster"));
  }

  @Test
  public void heuristicsLinesAreReadOnlyWhenAskedFor() throws Exception {
    // Must be set before parsing, because the parser reads the configuration while it runs.
    config.setGPGCHeuristics(true);
    parse("sample_gc.log");

    assertTrue(rows("gpgc_heuristics") > 0);
    PreparedStatement query = db.statement.getConnection().prepareStatement("select count(*) from yAxisStringLabels"
        + " where graphID = (select graphID from tblGraphMaster where ImmutableGraphIdentifier = ?)");
    // The graph with immutable identifier 106 must get y-axis string labels once heuristics are
    // parsed.
    query.setInt(1, 106);
    ResultSet rs = query.executeQuery();
    rs.next();
    assertTrue(rs.getInt(1) > 0);
  }

  @Test
  public void aStopTheWorldLogFillsTheStopTheWorldTables() throws Exception {
    Parser parser = parse("sample_gc_stw.log");

    assertTrue(parser.isUsingStopTheWorldGarbageCollection());
    assertTrue(rows("gc_new_only") > 0);
    assertTrue(rows("gc_nto_only_full") > 0);
    assertTrue(rows("NewGC_STW_pause") > 0);
  }

  @Test
  public void aFullCollectionOfNoMeasurableTimeIsSummarised() throws Exception {
    // Changes one full collection's last value from 0.620 to 0.000. The summary must then report a
    // minimum of 0.0 percent at 0.51033 minutes and a maximum of 0.0 percent.
    Parser parser = parseEdited("sample_gc_stw.log", " 8.466 200.5 0.02 0.620 ", " 8.466 200.5 0.02 0.000 ");

    assertTrue(parser.getGCLogFileSummary().getGCSummary().contains(
        "Full Stop-The-World Garbage Collections|Percent time running: Min: 0.0 percent at 0.51033 minutes;   Max: 0.0 percent"));
  }

  @Test
  public void aLogWithoutStartMillisGetsItsStartTimeFromTheStartDate() throws Exception {
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Removing the start time line forces the start time to come from the start date instead.
    // Standard output is captured only around the offset calculation.
    Parser parser = parseEdited("sample_gc.log", "0.000: [GCHH : start time ms : 1709572530000]\n", "");
    try {
      System.setOut(new PrintStream(printed, true, "UTF-8"));
      parser.getGCLogFileSummary().calculatedTimeZoneOffsetMillis();
    } finally {
      System.setOut(stdout);
    }
    assertFalse(printed.toString("UTF-8"), printed.toString("UTF-8").contains("Start millis + offset millis as date"));
  }

  @Test
  public void aShortLineStopsTheParseUnlessErrorsAreIgnored() throws Exception {
    Parser parser = new Parser(new File("src/test/resources/sample_bad.log").getAbsolutePath(), db);
    assertEquals(1, parser.executejob(false));
    assertTrue(parser.getErrorMsgBuffer().contains(";Parser error at line: 47;"));

    // Starts from a new database and a new configuration, so the ignore flag affects only the
    // second parse.
    closeDatabase();
    configure();
    config.setIgnoreParsingErrors(true);
    parser = new Parser(new File("src/test/resources/sample_bad.log").getAbsolutePath(), db);
    // With errors ignored, the same file returns 0 and its other lines still reach gc_raw.
    assertEquals(0, parser.executejob(false));
    assertTrue(rows("gc_raw") > 0);
  }
}
