/* Stand-in for the FDF deployment engine (not to be had here): the server interface "run" of the engine's runners. */
package org.objectweb.fdf.components.shell.runnable.api;

/**
 * A runner performs one step when run.
 */
public interface Runner {

  public void run();
}
