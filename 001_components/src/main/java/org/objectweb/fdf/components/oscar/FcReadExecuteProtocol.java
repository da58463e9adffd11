package org.objectweb.fdf.components.oscar;

import org.objectweb.fdf.components.protocol.api.Protocol;
import org.objectweb.fdf.components.util.api.Formatter;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;

/**
 * The <code>FcReadExecuteProtocol</code> class implements the <code>ReadExecuteProtocolAttributes</code> interface, by extending the <code>ReadExecuteProtocol</code> class.  
 * The type of the component associated with this class is the following:
 * 
 * <pre> 
 * <definition name="oscar.ReadExecuteProtocol">
 *   <interface signature="org.objectweb.fdf.components.shell.runnable.api.Runner" role="server" name="run"/>
 *   <interface signature="org.objectweb.fdf.components.protocol.api.Protocol" role="client" name="protocol"/>
 *   <interface signature="org.objectweb.fdf.components.util.api.Formatter" role="client" name="formatter"/>
 *   <interface signature="org.objectweb.fdf.components.oscar.Writer" role="client" name="writer"/>
 * </definition>
 * </pre>
 */
public class FcReadExecuteProtocol extends ReadExecuteProtocol implements ReadExecuteProtocolAttributes,BindingController {
  
  /**
   * Constructs a <code>FcReadExecuteProtocol</code> instance.
   */
  public FcReadExecuteProtocol() {
    // Does nothing beyond the superclass constructor; the component framework needs a public
    // no-argument constructor to create this class.
    super();
  }
  
  // -------------------------------------------------------------------------
  // Implementation of the AttributeController interface
  // -------------------------------------------------------------------------

  /**
   * Sets the command
   * @param value the value of the command.
   */
  public void setCommand(String value) {
    // Writes the inherited field directly. run() does not read it, so changing it has no effect on
    // what run() writes.
    super.command = value;
  }  
  /**
   * Gets the command
   * @return the value of the command.
   */
  public String getCommand() {
    // Returns the stored value, which is null until setCommand has been called.
    return super.command;
  }
  
  // -------------------------------------------------------------------------
  // Implementation of the BindingController interface
  // -------------------------------------------------------------------------

  public String[] listFc () {
    // Lists only the bound client interfaces among protocol, formatter and writer. An unbound one
    // is left out, and the order of the array is not fixed.
    java.util.Set _fcBindings_ = new java.util.HashSet();
    if (this.protocol != null) _fcBindings_.add("protocol");
    if (this.formatter != null) _fcBindings_.add("formatter");
    if (this.writer != null) _fcBindings_.add("writer");
    return (String[]) _fcBindings_.toArray(new String[_fcBindings_.size()]);
  }
  
  /**
   * Returns null for a declared interface that is not bound. Only unknown names throw
   * NoSuchInterfaceException.
   */
  public Object lookupFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("protocol")) return this.protocol;
    else if (name.equals("formatter")) return this.formatter;
    else if (name.equals("writer")) return this.writer;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }

  /**
   * Each name is cast to its own type. A mismatch becomes IllegalBindingException, and the field
   * keeps its previous value.
   */
  public void bindFc (final String name, final Object binding) throws NoSuchInterfaceException, IllegalBindingException {
    try{
      if (name.equals("protocol")) super.protocol = (Protocol)binding;
      else if (name.equals("formatter")) super.formatter = (Formatter)binding;
      else if (name.equals("writer")) super.writer = (Writer)binding;
      else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
    } catch (ClassCastException ex){
      // The cast message is kept so the expected interface type can still be seen.
      throw new IllegalBindingException("Failure when binding the " + name + " client interface: "+ex.getMessage());
    }
  }
 
  /**
   * Clears the named field. An unknown name throws instead of being ignored.
   */
  public void unbindFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("protocol")) super.protocol = null;
    else if (name.equals("formatter")) super.formatter = null;
    else if (name.equals("writer")) super.writer = null;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }
  
}
