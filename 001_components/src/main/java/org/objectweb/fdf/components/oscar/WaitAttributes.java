package org.objectweb.fdf.components.oscar;

import org.objectweb.fractal.api.control.AttributeController;

/**
 * The <code>WaitAttributes</code> interface provides
 * mutators on the <i>AttributeController</i> interface for <code>Wait</code> class.
 * The available attributes for this element are the following:
 * <div align="center">
 *  <table width="70%"> 
 *   <tr>
 *    <td align="left" width="30%">seconds</td>
 *    <td align="left" width="40%">int</td>
 *   </tr>
 *  </table>
 * </div>
 *
 */
public interface WaitAttributes extends AttributeController {

	  // -------------------------------------------------------------------------
	  // Access methods
	  // -------------------------------------------------------------------------

    /**
     * Sets the number of seconds to wait
     * @param value the number of seconds.
     */
	void setSeconds(int value);

    /**
     * Gets the number of seconds
     * @return the number of seconds.
     */
	int getSeconds();

}
