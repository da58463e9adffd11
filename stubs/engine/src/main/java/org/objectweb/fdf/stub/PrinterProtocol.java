/* Stand-in for the FDF deployment engine (not to be had here): the engine's protocol. */
package org.objectweb.fdf.stub;

import org.objectweb.fdf.components.protocol.api.Protocol;
import org.objectweb.fdf.util.printer.api.Printer;
import org.objectweb.fractal.api.control.BindingController;

/**
 * Hands each command on to the printer bound to its "output" client interface.
 */
public class PrinterProtocol implements Protocol, BindingController {

  private Printer output;

  public void send(final String command) {
    output.print("PrinterProtocol - send " + command);
  }

  public String[] listFc() {
    return new String[] {"output"};
  }

  public Object lookupFc(final String name) {
    return output;
  }

  public void bindFc(final String name, final Object binding) {
    output = (Printer) binding;
  }

  public void unbindFc(final String name) {
    output = null;
  }
}
