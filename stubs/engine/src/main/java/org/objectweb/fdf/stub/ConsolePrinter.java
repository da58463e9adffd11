/* Stand-in for the FDF deployment engine (not to be had here): the engine's console printer. */
package org.objectweb.fdf.stub;

import org.objectweb.fdf.util.printer.api.Printer;

/**
 * Prints each object on a line of standard error.
 */
public class ConsolePrinter implements Printer {

  public void print(final Object object) {
    System.err.println(object);
  }
}
