package org.objectweb.fdf.components.oscar;

import org.objectweb.fdf.components.shell.api.Shell;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;

/**
 * The <code>FcWait</code> class implements the <code>WaitAttributes</code> interface, by extending the <code>Wait</code> class.  
 * The type of the component associated with this class is the following:
 * 
 * <pre> 
 * <definition name="oscar.Wait">
 *   <interface signature="org.objectweb.fdf.components.shell.runnable.api.Runner" role="server" name="run"/>
 *   <interface signature="org.objectweb.fdf.components.shell.api.Shell" role="client" name="shell"/>
 * </definition>
 * </pre>
 */
public class FcWait extends Wait implements WaitAttributes,BindingController {
  
  /**
   * Constructs a <code>FcWait</code> instance.
   */
  public FcWait() {
    // Does nothing beyond the superclass constructor; the component framework needs a public
    // no-argument constructor to create this class.
    super();
  }
  
  // -------------------------------------------------------------------------
  // Implementation of the AttributeController interface
  // -------------------------------------------------------------------------

  /**
   * Sets the seconds
   * @param value the value of the seconds.
   */
  public void setSeconds(int value) {
    // No range check is made here. The value is only used when run() multiplies it into
    // milliseconds.
    super.seconds = value;
  }  
  /**
   * Gets the seconds
   * @return the value of the seconds.
   */
  public int getSeconds() {
    // Returns the stored value, which is 0 by default; with 0, run() returns at once.
    return super.seconds;
  }
  
  // -------------------------------------------------------------------------
  // Implementation of the BindingController interface
  // -------------------------------------------------------------------------

  public String[] listFc () {
    // The result holds "shell" only while a shell is bound; otherwise the array is empty.
    java.util.Set _fcBindings_ = new java.util.HashSet();
    if (this.shell != null) _fcBindings_.add("shell");
    return (String[]) _fcBindings_.toArray(new String[_fcBindings_.size()]);
  }
  
  /**
   * Returns null while the shell is unbound. Any other name throws.
   */
  public Object lookupFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("shell")) return this.shell;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }

  /**
   * A binding that is not a Shell becomes IllegalBindingException, and the previous shell is kept.
   */
  public void bindFc (final String name, final Object binding) throws NoSuchInterfaceException, IllegalBindingException {
    try{
      if (name.equals("shell")) super.shell = (Shell)binding;
      else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
    } catch (ClassCastException ex){
      throw new IllegalBindingException("Failure when binding the " + name + " client interface: "+ex.getMessage());
    }
  }
 
  /**
   * Clears the shell. Any other name throws NoSuchInterfaceException.
   */
  public void unbindFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("shell")) super.shell = null;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }
  
}
