package org.objectweb.fdf.components.oscar;

import org.objectweb.fractal.api.control.AttributeController;

/**
 * Attribute accessors for PositionLineWriter, driven by the component's attribute controller.
 */
public interface PositionLineWriterAttributes extends AttributeController {

  // -------------------------------------------------------------------------
  // Access methods
  // -------------------------------------------------------------------------

  void setKeyword(String value);
  /**
   * Returns the raw keyword; write() formats it before searching.
   */
  String getKeyword();
  /**
   * @param value the startpos to set
   */
  void setStartpos(int value);
  /**
   * @return the startpos
   */
  int getStartpos();
  /**
   * @param value the value lenght to set
   */
  void setValuelenght(int value);
  /**
   * @return the value lenght
   */
  int getValuelenght();
  
}
