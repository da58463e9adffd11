/*
 * Declares the name, host and port attributes that a Fractal attribute controller exposes for
 * Server.
 */
package org.objectweb.fdf.components.fdf.lib.runnable;

import org.objectweb.fractal.api.control.AttributeController;

public interface ServerAttributes extends AttributeController {
	
	public void setServername(String value);
	public String getServername();
	
	public void setHost(String value);
	public String getHost();
	
	public void setPort(String value);
	public String getPort();

}
