/* Stand-in for the FDF deployment engine (not to be had here): the engine's local shell. */
package org.objectweb.fdf.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.objectweb.fdf.components.shell.api.Shell;

/**
 * Runs each command on this machine through /bin/sh -c, prints its output and waits for its end.
 */
public class LocalShell implements Shell {

  public void execute(final String command) {
    try {
      Process process = new ProcessBuilder("/bin/sh", "-c", command).redirectErrorStream(true)
          .start();
      BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
      for (String line; (line = output.readLine()) != null;) {
        System.out.println(line);
      }
      System.out.println("LocalShell - '" + command + "' exited with " + process.waitFor());
    } catch (IOException e) {
      throw new IllegalStateException("LocalShell - cannot run '" + command + "'", e);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
