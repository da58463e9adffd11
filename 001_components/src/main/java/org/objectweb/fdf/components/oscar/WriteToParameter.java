package org.objectweb.fdf.components.oscar;

/**
 * Interface of core functionnalities of writing the Parameter
 */
public interface WriteToParameter {

  // -------------------------------------------------------------------------
  // Specific Method
  // -------------------------------------------------------------------------

  /**
   * Give the Key of the Parameter
   * @return the key in the ParametersDB  
   */

  public String getKey();

  // -------------------------------------------------------------------------
  // Write/Read Method
  // -------------------------------------------------------------------------

  /**
   * Set the Value of the Parameter
   * @param value the value to set
   */
  public void setValue(String value);

}
