/*
 * Declares the getter and setter pairs that a Fractal attribute controller exposes for Launcher.
 * They say what to load, which procedure to run, and where and under what name to find or bind the
 * component.
 */
package org.objectweb.fdf.components.fdf.lib.runnable;

import org.objectweb.fractal.api.control.AttributeController;

public interface LauncherAttributes extends AttributeController {
	
	public void setConfiguration(String value);
	public String getConfiguration();
	
	public void setProcedure(String value);
	public String getProcedure();
	
	public void setUid(String value);
	public String getUid();
	
	public void setHost(String value);
	public String getHost();
	
	public void setPort(String value);
	public String getPort();
	
	public void setVirtual_nodes(String value);
	public String getVirtual_nodes();
}
