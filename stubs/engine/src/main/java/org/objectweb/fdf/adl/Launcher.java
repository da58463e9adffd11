/* Stand-in for the FDF deployment engine (not to be had here): the engine's launcher. */
package org.objectweb.fdf.adl;

import java.util.HashMap;

import org.objectweb.fractal.adl.Factory;
import org.objectweb.fractal.adl.FactoryFactory;
import org.objectweb.fractal.api.Component;
import org.objectweb.fractal.util.Fractal;

/**
 * Usage: <code>Launcher -fractal &lt;definition&gt; &lt;itf&gt;</code>. Builds the definition with
 * the Fractal backend, starts it and calls <code>run()</code> on its server interface itf, which
 * may be a java.lang.Runnable or any other interface with a run() method.
 */
public class Launcher {

  public static void main(final String[] args) throws Exception {
    if (args.length != 3 || !args[0].equals("-fractal")) {
      System.err.println("Usage: Launcher -fractal <definition> <itf>");
      System.exit(1);
    }
    Factory factory = FactoryFactory.getFactory(FactoryFactory.FRACTAL_BACKEND);
    Component component = (Component) factory.newComponent(args[1], new HashMap());
    Fractal.getLifeCycleController(component).startFc();
    Object itf = component.getFcInterface(args[2]);
    for (Class type : itf.getClass().getInterfaces()) {
      try {
        type.getMethod("run").invoke(itf);
        return;
      } catch (NoSuchMethodException e) {
        // not the interface that holds run()
      }
    }
    throw new IllegalArgumentException("'" + args[2] + "' has no run() method");
  }
}
