/* Stand-in for adiGuba's shell library (not served by any registry): a working replacement. */
package com.developpez.adiguba.shell;

import java.io.File;

/**
 * Runs command lines through the POSIX shell <code>bash -c</code> in a set directory (bash runs
 * a single command in the process it starts, so ending that process ends the command).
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
    ProcessBuilder builder = new ProcessBuilder("/bin/bash", "-c", commandLine);
    builder.directory(directory);
    return new ProcessConsumer(builder);
  }
}
