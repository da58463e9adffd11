/*
 * Loads a configuration as a Fractal component, runs one lifecycle procedure on its "deployment"
 * interface, times the phases, and then exits the JVM. An empty host builds the component locally.
 * Otherwise the space-separated virtual_nodes names are looked up into the factory context. A
 * component bound under uid is reused, or one is built and its second subcomponent is bound under
 * uid.
 */
package org.objectweb.fdf.components.fdf.lib.runnable;

import java.util.HashMap;
import java.util.Map;

import org.objectweb.fdf.components.deployment.api.Deployment;
import org.objectweb.fdf.components.fdf.lib.FDFSerializableClassLoader;
import org.objectweb.fractal.adl.ADLException;
import org.objectweb.fractal.adl.Factory;
import org.objectweb.fractal.adl.FactoryFactory;
import org.objectweb.fractal.api.Component;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.rmi.registry.NamingService;
import org.objectweb.fractal.util.Fractal;

/**
 * Implements MyRunnable rather than java.lang.Runnable, so code expecting a Runnable cannot take
 * it.
 */
public class MyLauncher extends Benchmark implements MyRunnable {
	
	protected String configuration;
	protected String procedure;
	protected String uid;
	protected String host;
	protected String port;
	protected String virtual_nodes;
	
	
	protected static boolean ALREADY_LOADED =false;
	
	public void run()  {
		try {
                    begin_loading = getTime();
			// Configuration "app" gives the definition name "FDF.LOAD-CONFIG(app)".
			String name = "FDF.LOAD-CONFIG("+  configuration +")";
			Map context = new HashMap();
			context.put("classloader", new FDFSerializableClassLoader());
			context.put("local-tmp-dir", System.getProperties().get("java.io.tmpdir"));
			Component c = null;
			Registry registry = new Registry();
			Factory f = FactoryFactory.getFactory("org.objectweb.fractal.adl.FractalBackend");
				if (host.equals("")) {
						c = (Component) f.newComponent(name,context);
				}
				else {
						NamingService ns = registry.getRegistry(host, port);
						if (!virtual_nodes.equals("")) {
							// "n1 n2" yields n1 and n2, each put in the context under its own name
							// with what the registry returns for it.
							String[] servers_list = virtual_nodes.split(" ");
							for (int i=0; i<servers_list.length;i++)
								context.put(servers_list[i], ns.lookup(servers_list[i]));
                                                        
						}
						else
                                                        System.err.println(" PROCEEDING LOCAL FDF DEPLOYMENT...");
						// Reuses a component already bound under uid, so repeated runs with one
						// uid build only once.
						c =registry.getRegistry(host, port).lookup(uid);
						if (c == null)
						{			
				           c = (Component) f.newComponent(name,context);
				           Component[] subComponents = Fractal.getContentController(c).getFcSubComponents();
				           // The second subcomponent, not the composite, is what later runs get
				           // back and query for "deployment".
				           registry.bind(uid,subComponents[1]);
						}						
					}
                                        // Measured after lookup or building, so registry round
                                        // trips count as loading.
                                        end_loading = getTime();
					Deployment deployment = (Deployment) c.getFcInterface("deployment");
					System.err.println("  => Executing  " + procedure.toUpperCase());
					// Case-insensitive match. An unknown procedure does nothing, yet results still
					// print and the JVM still exits.
					if (procedure.equalsIgnoreCase("install")) deployment.install();
					else if (procedure.equalsIgnoreCase("start")) deployment.start();
					else if (procedure.equalsIgnoreCase("stop")) deployment.stop();
					else if (procedure.equalsIgnoreCase("uninstall")) deployment.uninstall();
                                        end_execution = getTime();
                                        printResults();
					// Ends the JVM with status 0 once a run gets this far. A caught exception
					// skips this and run returns normally.
					System.exit(0);
                                    
		} catch (ADLException e) {
			e.printStackTrace();
		} catch (NoSuchInterfaceException e) {
			e.printStackTrace();
		}
	}
}
