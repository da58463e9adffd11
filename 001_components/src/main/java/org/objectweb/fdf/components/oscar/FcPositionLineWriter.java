/*
 * Exposes PositionLineWriter's keyword, startpos and valuelenght as component attributes, and lets
 * the component framework list, look up, bind and unbind its formatter and parameter client
 * interfaces by name. The setters write straight into the inherited fields, so a new value takes
 * effect on the next write. Both bindings must be in place before the inherited write uses them;
 * OscarTest binds both before it calls write. Each binding method dispatches on the interface name
 * and throws NoSuchInterfaceException for any other name.
 */
package org.objectweb.fdf.components.oscar;

import org.objectweb.fdf.components.util.api.Formatter;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;

/**
 * The <code>FcPositionLineWriter</code> class implements the <code>PositionLineWriterAttributes</code> interface, by extending the <code>PositionLineWriter</code> class.  
 * The type of the component associated with this class is the following:
 * 
 * <pre> 
 * <definition name="oscar.PositionLineWriter">
 *   <interface signature="org.objectweb.fdf.components.oscar.Writer" role="server" name="writer"/>
 *   <interface signature="org.objectweb.fdf.components.util.api.Formatter" role="client" name="formatter"/>
 *   <interface signature="org.objectweb.fdf.components.oscar.WriteToParameter" role="client" name="parameter"/>
 * </definition>
 * </pre>
 */
public class FcPositionLineWriter extends PositionLineWriter implements PositionLineWriterAttributes,BindingController {
  
  /**
   * Constructs a <code>FcPositionLineWriter</code> instance.
   */
  public FcPositionLineWriter() {
    super();
  }
  
  // -------------------------------------------------------------------------
  // Implementation of the AttributeController interface
  // -------------------------------------------------------------------------

  public void setKeyword(String value) { super.keyword = value; }
  public String getKeyword() { return super.keyword; }
  /**
   * The attribute accessors map one to one onto the inherited fields with no range check, so a
   * negative startpos or valuelenght is stored as given.
   */
  public void setStartpos(int value) { super.startpos = value; }
  public int getStartpos() { return super.startpos; }
  public void setValuelenght(int value) { super.valuelenght = value; }
  public int getValuelenght() { return super.valuelenght; }
  
  // -------------------------------------------------------------------------
  // Implementation of the BindingController interface
  // -------------------------------------------------------------------------

  public String[] listFc () {
    // Only interfaces that are currently bound are listed. A HashSet keeps no order, so callers
    // must not rely on the array order, and with nothing bound the array is empty.
    java.util.Set _fcBindings_ = new java.util.HashSet();
    if (this.formatter != null) _fcBindings_.add("formatter");
    if (this.parameter != null) _fcBindings_.add("parameter");
    return (String[]) _fcBindings_.toArray(new String[_fcBindings_.size()]);
  }
  
  /**
   * A known but unbound name returns null instead of throwing; only an unknown name throws.
   */
  public Object lookupFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("formatter")) return this.formatter;
    else if (name.equals("parameter")) return this.parameter;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }

  public void bindFc (final String name, final Object binding) throws NoSuchInterfaceException, IllegalBindingException {
    // A binding of the wrong type fails the cast before the assignment, so the field keeps its
    // previous value, and the ClassCastException is reported as the framework's
    // IllegalBindingException.
    try{
      if (name.equals("formatter")) super.formatter = (Formatter)binding;
      else if (name.equals("parameter")) super.parameter = (WriteToParameter)binding;
      else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
    } catch (ClassCastException ex){
      throw new IllegalBindingException("Failure when binding the " + name + " client interface: "+ex.getMessage());
    }
  }
 
  /**
   * Unbinding sets the field back to null, so listFc stops reporting the name. Unbinding a name
   * that is already unbound is not an error.
   */
  public void unbindFc (final String name) throws NoSuchInterfaceException {
    if (name.equals("formatter")) super.formatter = null;
    else if (name.equals("parameter")) super.parameter = null;
    else throw new NoSuchInterfaceException("Client interface '" + name + "' is undefined.");
  }
}
