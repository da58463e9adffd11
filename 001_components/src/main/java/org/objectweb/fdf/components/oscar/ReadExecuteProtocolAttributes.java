package org.objectweb.fdf.components.oscar;

import org.objectweb.fractal.api.control.AttributeController;

/**
 * The <code>ReadExecuteProtocolAttributes</code> interface provides 
 * mutators on the <i>AttributeController</i> interface for <code>ReadExecuteProtocol</code> class.
 *
 */
public interface ReadExecuteProtocolAttributes extends AttributeController {

  // -------------------------------------------------------------------------
  // Access methods
  // -------------------------------------------------------------------------

  /**
   * Sets the command
   * @param value the value of the command.
   */
	void setCommand(String value);
  
  /**
   * Gets the command
   * @return the value of the command.
   */
	String getCommand();
	
}
