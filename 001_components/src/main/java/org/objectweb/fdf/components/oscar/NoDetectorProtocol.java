package org.objectweb.fdf.components.oscar;

import org.objectweb.fdf.components.protocol.api.Protocol;
import org.objectweb.fdf.components.protocol.lib.common.AbstractProtocol;
import org.objectweb.fdf.util.printer.api.Printer;

/**
 * The <code>NoDetectorProtocol</code> class 
 * implements the <code>Printer</code> interface
 * by extending the <code>AbstractProtocol</code> class.  The decorated Protocol 
 * is stored in the <code>protocol</code> attribute.  This Protocol allows the executing 
 * of commands without waiting for a response.  The send method simply sends the command
 * to the decorated Protocol and does not verify the written value.  
 * Hence, you can use this Protocol when waiting for a response is hazardous.
 *
 * The type of the component associated with this class is the following:
 * 
 * <pre>
 * <definition name="oscar.NoDetectorProtocol">
 *   <interface signature="org.objectweb.fdf.components.protocol.api.Protocol" role="server" name="protocol"/>
 *   <interface signature="org.objectweb.fdf.util.printer.api.Printer" role="client" name="output"/>
 *   <interface signature="org.objectweb.fdf.components.protocol.api.Protocol" role="client" name="protocol"/>
 * </definition>
 * </pre>
 */
public class NoDetectorProtocol extends    AbstractProtocol  // SUPER-CLASS
                                implements Printer           // CLIENT ITF 
{
  // -------------------------------------------------------------------------
  // -------------------------------------------------------------------------
  // FRACTAL IMPLEMENTATION
  // -------------------------------------------------------------------------
  // -------------------------------------------------------------------------


  // -------------------------------------------------------------------------
  // Protected fields
  // -------------------------------------------------------------------------

  /**
   * The decorated protocol
   */
  protected Protocol protocol;

  /**
   * The client interface of the component.
   */
  protected Printer output;

  // -------------------------------------------------------------------------
  // Overridden methods
  // -------------------------------------------------------------------------

  /**
   * Returns the description of this object
   */
  @Override
  protected String getWhoIAm() {
    // This label is the name getWhoIAm returns for this object, for example when its messages are
    // logged.
    return "NoDetectorProtocol";
  }

  // -------------------------------------------------------------------------
  // Implementation of the Protocol interface
  // -------------------------------------------------------------------------

  /**
   * This method sends a message to the remote application and doesn't test the written value
   * @param command The command to send
   */
  public void send(String command) {
    // A null command is dropped without logging or sending. Nothing waits for, or checks, a reply,
    // so send returns as soon as the decorated protocol returns.
    if (command != null) {
      // The command is logged before it is forwarded, so the entry appears even if the decorated
      // send then fails.
      info("send - " + command);
      protocol.send(command);
    }
  }

  // -------------------------------------------------------------------------
  // Implementation of the Printer interface
  // -------------------------------------------------------------------------

  public void print(Object object){
    // Forwards to the bound output unchanged. If output is unbound, this throws
    // NullPointerException.
    output.print(object);
  }
}
