package org.objectweb.fdf.components.oscar;

import org.objectweb.fdf.components.protocol.api.Protocol;
import org.objectweb.fdf.components.shell.runnable.api.Runner;
import org.objectweb.fdf.components.util.api.Formatter;

/**
 * <code>AbstractRunnerProtocol</code> is the base of the runners that work through a
 * <code>protocol</code>: it holds the bound <code>protocol</code> and <code>formatter</code>
 * client interfaces.
 */
public abstract class AbstractRunnerProtocol implements Runner {

  // -------------------------------------------------------------------------
  // Client interfaces
  // -------------------------------------------------------------------------

  /**
   * The protocol commands are sent through.
   */
  protected Protocol protocol;

  /**
   * Formats the commands.
   */
  protected Formatter formatter;
}
