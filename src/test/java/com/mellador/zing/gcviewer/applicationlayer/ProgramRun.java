/*
 * Runs a main class of the program in a separate JVM, using the current java.home and class path,
 * with java.awt.headless set to true. Both the working directory and user.home are set to the
 * given directory, so the program's per-user files land there. Output and errors go to stdout.txt
 * and stderr.txt in that directory and are read back as UTF-8 after the process exits. sample()
 * resolves resource names against the current working directory.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: runs a main class of the program in its own JVM, headless, in a given directory,
 * and keeps its exit code and output.
 */
class ProgramRun {

  int exitCode;
  String stdout;
  String stderr;

  static ProgramRun run(File directory, String mainClass, String... args) throws Exception {
    List<String> command = new ArrayList<String>(Arrays.asList(
        System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-Djava.awt.headless=true", "-Duser.home=" + directory.getAbsolutePath(),
        "-cp", System.getProperty("java.class.path"), mainClass));
    command.addAll(Arrays.asList(args));
    File out = new File(directory, "stdout.txt");
    File err = new File(directory, "stderr.txt");
    Process process = new ProcessBuilder(command).directory(directory)
        .redirectOutput(out).redirectError(err).start();
    ProgramRun result = new ProgramRun();
    // Blocks with no time limit until the child JVM exits, so both output files are complete
    // before they are read.
    result.exitCode = process.waitFor();
    result.stdout = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    result.stderr = new String(Files.readAllBytes(err.toPath()), "UTF-8");
    return result;
  }

  static String sample(String name) {
    return new File("src/test/resources/" + name).getAbsolutePath();
  }
}
