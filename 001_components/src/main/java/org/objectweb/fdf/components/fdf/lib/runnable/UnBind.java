/*
 * Removes the binding named servername from the registry at the configured host and port.
 */
package org.objectweb.fdf.components.fdf.lib.runnable;

public class UnBind implements Runnable{
	
	protected String servername;
	protected String host;
	protected String port;
	
	public void run() {
		Registry registry = new Registry();
		registry.getRegistry(host,port).unbind(servername);
	}

}
