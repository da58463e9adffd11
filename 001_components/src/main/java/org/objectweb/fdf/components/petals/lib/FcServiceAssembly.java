package org.objectweb.fdf.components.petals.lib;

import org.objectweb.fdf.components.util.api.Formatter;
import org.objectweb.fdf.util.printer.api.Printer;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;

/**
 * The <code>FcServiceAssembly</code> class implements the <code>ServiceAssemblyAttributes</code> interface, by extending the <code>ServiceAssembly</code> class.  
 * The type of the component associated with this class is the following:
 * 
 * <pre> 
 * <definition name="petals.lib.ServiceAssembly">
 *   <interface signature="org.objectweb.fdf.components.deployment.api.Deployment" role="server" name="deployment"/>
 *   <interface signature="org.objectweb.fdf.util.printer.api.Printer" role="client" name="logger"/>
 *   <interface signature="org.objectweb.fdf.components.util.api.Formatter" role="client" name="formatter"/>
 * </definition>
 * </pre>
 */
public class FcServiceAssembly extends ServiceAssembly implements ServiceAssemblyAttributes,BindingController {
  
  /**
   * Constructs a <code>FcServiceAssembly</code> instance.
   */
  public FcServiceAssembly() {
    // Does nothing beyond the superclass constructor; the component framework needs a public
    // no-argument constructor to create this class.
    super();
  }
  
  // -------------------------------------------------------------------------
  // Implementation of the AttributeController interface
  // -------------------------------------------------------------------------

  /**
   * Sets the file
   * @param value the value of the file.
   */
  public void setFile(String value) {
    // Stored raw. install() formats it and sends it as the identifier for deploy.
    super.file = value;
  }  
  /**
   * Gets the file
   * @return the value of the file.
   */
  public String getFile() {
    // Before install this returns the value as set; after install it returns the formatted value.
    return super.file;
  }
  /**
   * Sets the host
   * @param value the value of the host.
   */
  public void setHost(String value) {
    // Stored raw. install() replaces it with the formatted value.
    super.host = value;
  }  
  /**
   * Gets the host
   * @return the value of the host.
   */
  public String getHost() {
    // Returns the field as it stands, raw or formatted depending on whether install has run.
    return super.host;
  }
  /**
   * Sets the port
   * @param value the value of the port.
   */
  public void setPort(String value) {
    // Kept as a string, and replaced by its formatted value when install runs.
    super.port = value;
  }  
  /**
   * Gets the port
   * @return the value of the port.
   */
  public String getPort() {
    // Returns the field as it stands, raw or formatted depending on whether install has run.
    return super.port;
  }
  /**
   * Sets the username
   * @param value the value of the username.
   */
  public void setUsername(String value) {
    // Maps the attribute name "username" onto the inherited field userName.
    super.userName = value;
  }  
  /**
   * Gets the username
   * @return the value of the username.
   */
  public String getUsername() {
    // Returns the field as it stands, raw or formatted depending on whether install has run.
    return super.userName;
  }
  /**
   * Sets the password
   * @param value the value of the password.
   */
  public void setPassword(String value) {
    // Stored raw. install() replaces it with the formatted value.
    super.password = value;
  }  
  /**
   * Gets the password
   * @return the value of the password.
   */
  public String getPassword() {
    // Returns the stored value without any masking.
    return super.password;
  }
  /**
   * Sets the name
   * @param value the value of the name.
   */
  public void setName(String value) {
    // This name is the identifier used by start, stop and undeploy. install() formats it first.
    super.name = value;
  }  
  /**
   * Gets the name
   * @return the value of the name.
   */
  public String getName() {
    // Before install this returns the raw name; after install it returns the formatted name.
    return super.name;
  }
  
  // -------------------------------------------------------------------------
  // Implementation of the BindingController interface
  // -------------------------------------------------------------------------

  public String[] listFc () {
    // Lists only the bound client interfaces among logger and formatter. The order of the array is
    // not fixed.
    java.util.Set _fcBindings_ = new java.util.HashSet();
    if (this.logger != null) _fcBindings_.add("logger");
    if (this.formatter != null) _fcBindings_.add("formatter");
    return (String[]) _fcBindings_.toArray(new String[_fcBindings_.size()]);
  }
  
  /**
   * Returns null for a declared interface that is not bound. Only unknown names throw.
   */
  public Object lookupFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("logger")) return this.logger;
    else if (name.equals("formatter")) return this.formatter;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }

  /**
   * A wrong binding type becomes IllegalBindingException, and the field keeps its previous value.
   */
  public void bindFc (final String name, final Object binding) throws NoSuchInterfaceException, IllegalBindingException {
    try{
      if (name.equals("logger")) super.logger = (Printer)binding;
      else if (name.equals("formatter")) super.formatter = (Formatter)binding;
      else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
    } catch (ClassCastException ex){
      // The cast message is kept so the expected type can still be seen.
      throw new IllegalBindingException("Failure when binding the " + name + " client interface: "+ex.getMessage());
    }
  }
 
  /**
   * Unbinding the formatter makes a later install throw NullPointerException.
   */
  public void unbindFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("logger")) super.logger = null;
    else if (name.equals("formatter")) super.formatter = null;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }
  
}
