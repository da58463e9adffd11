/* Stand-in for adiGuba's shell library (not served by any registry): a working replacement. */
package com.developpez.adiguba.shell;

import java.io.File;

/**
 * Runs command lines through <code>/bin/sh -c</code> in a set directory.
 */
public class Shell {

  private File directory;

  public void setDirectory(final File directory) {
    this.directory = directory;
  }

  /**
   * Returns a consumer of the command line, which starts it when consumed.
   */
  public ProcessConsumer command(final String commandLine) {
    ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", commandLine);
    builder.directory(directory);
    return new ProcessConsumer(builder);
  }
}
