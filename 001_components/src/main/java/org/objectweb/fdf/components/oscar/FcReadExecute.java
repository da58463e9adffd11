package org.objectweb.fdf.components.oscar;

import org.objectweb.fdf.components.shell.api.Shell;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;

/**
 * The <code>FcReadExecute</code> class implements the <code>ReadExecuteAttributes</code> interface, by extending the <code>ReadExecute</code> class.  
 * The type of the component associated with this class is the following:
 * 
 * <pre> 
 * <definition name="oscar.ReadExecute">
 *   <interface signature="org.objectweb.fdf.components.shell.runnable.api.Runner" role="server" name="run"/>
 *   <interface signature="org.objectweb.fdf.components.shell.api.Shell" role="client" name="shell"/>
 *   <interface signature="org.objectweb.fdf.components.oscar.Writer" role="client" name="writer"/>
 * </definition>
 * </pre>
 */
public class FcReadExecute extends ReadExecute implements ReadExecuteAttributes,BindingController {
  
  /**
   * Constructs a <code>FcReadExecute</code> instance.
   */
  public FcReadExecute() {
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
    // Writes the inherited field directly. The value is used as is, with no formatting, the next
    // time run() executes.
    super.command = value;
  }  
  /**
   * Gets the command
   * @return the value of the command.
   */
  public String getCommand() {
    // Returns the field as stored, so it is null until setCommand has been called.
    return super.command;
  }
  
  // -------------------------------------------------------------------------
  // Implementation of the BindingController interface
  // -------------------------------------------------------------------------

  public String[] listFc () {
    // Lists only the client interfaces that are currently bound. An interface bound to null, or
    // unbound, is left out. The set does not keep order, so callers must not rely on the order of
    // the array.
    java.util.Set _fcBindings_ = new java.util.HashSet();
    if (this.shell != null) _fcBindings_.add("shell");
    if (this.writer != null) _fcBindings_.add("writer");
    return (String[]) _fcBindings_.toArray(new String[_fcBindings_.size()]);
  }
  
  /**
   * Returns null for a declared interface that is not bound. Only unknown names throw. A null name
   * throws NullPointerException from equals.
   */
  public Object lookupFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("shell")) return this.shell;
    else if (name.equals("writer")) return this.writer;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }

  /**
   * Binding stores the reference in the inherited field. A binding of the wrong type is reported
   * as IllegalBindingException, not as a bare ClassCastException.
   */
  public void bindFc (final String name, final Object binding) throws NoSuchInterfaceException, IllegalBindingException {
    try{
      if (name.equals("shell")) super.shell = (Shell)binding;
      else if (name.equals("writer")) super.writer = (Writer)binding;
      else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
    } catch (ClassCastException ex){
      // The original cast message is kept so the expected type can still be seen.
      throw new IllegalBindingException("Failure when binding the " + name + " client interface: "+ex.getMessage());
    }
  }
 
  /**
   * Unbinding clears the field. A later run() that uses this interface will then fail on null.
   */
  public void unbindFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("shell")) super.shell = null;
    else if (name.equals("writer")) super.writer = null;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }
  
}
