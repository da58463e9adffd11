/*
 * Binds the Fractal bootstrap component in the registry at host and port under servername, then
 * reports readiness on standard error.
 */
package org.objectweb.fdf.components.fdf.lib.runnable;

import org.objectweb.fractal.util.Fractal;

public class Server implements Runnable{
	
	protected String servername;
	protected String host;
	protected String port;
	
	public void run() {
		Registry registry = new Registry();
		try {
		registry.getRegistry(host,port);
		// Uses the ns field that the preceding getRegistry call set, so that call must come first.
		registry.ns.bind(servername,Fractal.getBootstrapComponent());
		System.err.println("FDF Server " + servername + " is ready.");
			}
	     	catch (org.objectweb.fractal.api.factory.InstantiationException e) { e.printStackTrace(); }
	}

}
