/*
 * Writes a temporary properties file and checks which settings GCViewerProperties applies to a
 * fresh configuration, and that a missing file leaves the defaults.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class GCViewerPropertiesTest {

  @Test
  public void appliesKnownKeysAndThresholdsAndSkipsBadValues() throws Exception {
    File properties = File.createTempFile("gcloganalyser", ".properties");
    properties.deleteOnExit();
    // The file mixes a text value, a Warn and a Critical threshold, a boolean, a value that is not
    // an int, and an unknown key.
    Files.write(properties.toPath(), ("ElapsedTimeUnits=sec\n"
        + "GCPercentTooHighThresholdWarn=25\n"
        + "PauseTimeTooHighThresholdCritical=7.5\n"
        + "EnableSupportGraphs=true\n"
        + "SimExcept=many\n"
        + "NoSuchSetting=1\n").getBytes("UTF-8"));
    GCViewerConfiguration config = new GCViewerConfiguration();

    new GCViewerProperties(config, properties.getPath());

    assertEquals(GCViewerConfiguration.ElapsedTimeUnits.sec, config.getElapsedTimeUnits());
    assertEquals(25f, config.gcPercentTooHighThresholdWarn(), 0f);
    assertEquals(7.5f, config.spsPauseTimeTooHighThresholdCritical(), 0f);
    assertTrue(config.enableSupportGraphs());
    // SimExcept=many fails to parse and is skipped, so simulateException stays at 0.
    assertEquals(0, config.simulateException());
  }

  @Test
  public void aMissingFileChangesNothing() {
    GCViewerConfiguration config = new GCViewerConfiguration();
    new GCViewerProperties(config, new File("no-such-dir", ".gcloganalyser.properties").getPath());
    // min is the units a new configuration starts with.
    assertEquals(GCViewerConfiguration.ElapsedTimeUnits.min, config.getElapsedTimeUnits());
  }
}
