package org.objectweb.fdf.components.oscar;

import org.objectweb.fdf.components.util.api.Formatter;

/**
 * <code>AbstractWriter</code> is the base of the writers that write into a parameter:
 * it holds the bound <code>formatter</code> and <code>parameter</code> client interfaces.
 */
public abstract class AbstractWriter implements Writer {

  // -------------------------------------------------------------------------
  // Client interfaces
  // -------------------------------------------------------------------------

  /**
   * Formats the values the writer searches for.
   */
  protected Formatter formatter;

  /**
   * Receives the written value.
   */
  protected WriteToParameter parameter;
}
