/* Stand-in for the FDF deployment engine (not to be had here): the protocol interface of the engine's API. */
package org.objectweb.fdf.components.protocol.api;

/**
 * A protocol sends commands to a remote application.
 */
public interface Protocol {

  public void send(String command);
}
