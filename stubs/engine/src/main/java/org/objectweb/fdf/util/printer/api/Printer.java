/* Stand-in for the FDF deployment engine (not to be had here): the printer interface of the engine's API. */
package org.objectweb.fdf.util.printer.api;

/**
 * Prints objects, e.g. log messages.
 */
public interface Printer {

  public void print(Object object);
}
