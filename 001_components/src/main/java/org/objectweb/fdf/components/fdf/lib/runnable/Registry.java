package org.objectweb.fdf.components.fdf.lib.runnable;

import org.objectweb.fractal.api.Component;
import org.objectweb.fractal.rmi.registry.NamingService;

public class Registry {
	
	NamingService ns=null;
	
	public Registry(){		
	}
	
	/**
	 * On any failure, throws its cause (a non-numeric port, or the registry's own exception
	 * wrapped), so callers never go on with no registry.
	 */
	public NamingService getRegistry(String host, String port) {

		try {
		ns = org.objectweb.fractal.rmi.registry.Registry.getRegistry(host, Integer.valueOf(port));
		} 
		catch (NumberFormatException e)
		{
			throw e;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
			}
		
		return ns;
	}
	
	/**
	 * bind and unbind need a prior successful getRegistry.
	 */
	public void bind(String id, Component c) {
		ns.bind(id, c);
	}
	
	public void unbind(String id) {
		ns.unbind(id);
	}
}
