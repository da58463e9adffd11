/* Stand-in for the FDF deployment engine (not to be had here): base class of the runners bound to a shell. */
package org.objectweb.fdf.components.shell.runnable;

import org.objectweb.fdf.components.shell.api.Shell;
import org.objectweb.fdf.components.shell.runnable.api.Runner;

/**
 * Holds the shell that subclasses bind through their binding controller.
 */
public abstract class AbstractRunner implements Runner {

  /**
   * The bound shell.
   */
  protected Shell shell;

  public Shell getShell() {
    return shell;
  }
}
