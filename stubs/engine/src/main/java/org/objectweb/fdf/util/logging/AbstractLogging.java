/* Stand-in for the FDF deployment engine (not to be had here): base class of the components that log. */
package org.objectweb.fdf.util.logging;

import org.objectweb.fdf.util.printer.api.Printer;

/**
 * Logs through the bound "logger" printer, each message prefixed by the description of the
 * object.
 */
public abstract class AbstractLogging {

  /**
   * The bound logger.
   */
  protected Printer logger;

  /**
   * Returns the description of this object.
   */
  protected abstract String getWhoIAm();

  protected void info(final String message) {
    logger.print("INFO " + getWhoIAm() + " - " + message);
  }

  protected void error(final Error error) {
    logger.print("ERROR " + getWhoIAm() + " - " + error.getMessage()
        + (error.getCause() == null ? "" : ": " + error.getCause()));
  }
}
