package org.objectweb.fdf.components.oscar;

import org.objectweb.fdf.components.protocol.api.Protocol;
import org.objectweb.fdf.util.printer.api.Printer;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;

/**
 * The <code>FcNoDetectorProtocol</code> class binds the client interfaces of the
 * <code>NoDetectorProtocol</code> class: the decorated <code>protocol</code>, the
 * <code>output</code> printer and the <code>logger</code>.
 * The type of the component associated with this class is the following (a component cannot have
 * two interfaces of one name, so the server interfaces are named "noDetector" and "printer"):
 * 
 * <pre> 
 * <definition name="oscar.NoDetectorProtocol">
 *   <interface signature="org.objectweb.fdf.components.protocol.api.Protocol" role="server" name="noDetector"/>
 *   <interface signature="org.objectweb.fdf.util.printer.api.Printer" role="server" name="printer"/>
 *   <interface signature="org.objectweb.fdf.util.printer.api.Printer" role="client" name="output"/>
 *   <interface signature="org.objectweb.fdf.components.protocol.api.Protocol" role="client" name="protocol"/>
 *   <interface signature="org.objectweb.fdf.util.printer.api.Printer" role="client" name="logger"/>
 * </definition>
 * </pre>
 */
public class FcNoDetectorProtocol extends NoDetectorProtocol implements BindingController {
  
  /**
   * Constructs a <code>FcNoDetectorProtocol</code> instance.
   */
  public FcNoDetectorProtocol() {
    super();
  }
  
  // -------------------------------------------------------------------------
  // Implementation of the BindingController interface
  // -------------------------------------------------------------------------

  public String[] listFc () {
    // Only interfaces bound to a non-null object are listed, so an unbound or unbound-again name
    // is left out. The set is a HashSet, so the order of the names is not fixed.
    java.util.Set _fcBindings_ = new java.util.HashSet();
    if (this.protocol != null) _fcBindings_.add("protocol");
    if (this.output != null) _fcBindings_.add("output");
    if (this.logger != null) _fcBindings_.add("logger");
    return (String[]) _fcBindings_.toArray(new String[_fcBindings_.size()]);
  }
  
  /**
   * A known name that is not bound gives null rather than an exception. A null name throws
   * NullPointerException, since equals is called on it.
   */
  public Object lookupFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("protocol")) return this.protocol;
    else if (name.equals("output")) return this.output;
    else if (name.equals("logger")) return this.logger;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }

  /**
   * Binding null passes the cast and amounts to unbinding: listFc then leaves the name out.
   */
  public void bindFc (final String name, final Object binding) throws NoSuchInterfaceException, IllegalBindingException {
    try{
      if (name.equals("protocol")) super.protocol = (Protocol)binding;
      else if (name.equals("output")) super.output = (Printer)binding;
      else if (name.equals("logger")) super.logger = (Printer)binding;
      else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
    } catch (ClassCastException ex){
      // A binding of the wrong type fails the cast and is reported as IllegalBindingException, as
      // the framework expects, instead of ClassCastException.
      throw new IllegalBindingException("Failure when binding the " + name + " client interface: "+ex.getMessage());
    }
  }
 
  /**
   * After this, lookupFc gives null for the name and listFc no longer lists it.
   */
  public void unbindFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("protocol")) super.protocol = null;
    else if (name.equals("output")) super.output = null;
    else if (name.equals("logger")) super.logger = null;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }
}
