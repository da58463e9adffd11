/* Stand-in for the FDF deployment engine (not to be had here): the shell interface of the engine's API. */
package org.objectweb.fdf.components.shell.api;

/**
 * A shell on which command lines are executed.
 */
public interface Shell {

  public void execute(String command);
}
