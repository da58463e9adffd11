package org.objectweb.fdf.components.oscar;

import org.objectweb.fdf.components.util.lib.AbstractParameter;

/**
 * RWParameter, it allows to write and read a parameter in the ParametersDB
 * 
 * <pre>
 * <definition name="oscar.RWParameter">
 *   <interface signature="org.objectweb.fdf.components.oscar.WriteToParameter" role="server" name="parameter"/>
 * </definition>
 * </pre>
 */
public class RWParameter extends AbstractParameter implements WriteToParameter {

  // -------------------------------------------------------------------------
  // Attribute
  // -------------------------------------------------------------------------

  protected String value;

  // -------------------------------------------------------------------------
  // Constructor
  // -------------------------------------------------------------------------

  protected RWParameter() {}

  // -------------------------------------------------------------------------
  // Implementation of the Write/Read Interface
  // -------------------------------------------------------------------------

  /**
   * @return the current value
   */
  public String getValue() {
    // Returns null until setValue has been called.
    return this.value;
  }

  /**
   * Set the value
   * @param value to set
   */
  public void setValue(String value) {
    // Replaces the stored value. A null value is kept as null.
    this.value = value;
  }
}
