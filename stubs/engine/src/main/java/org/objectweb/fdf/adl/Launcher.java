/* Stand-in for the FDF deployment engine (not to be had here): the engine's launcher. */
package org.objectweb.fdf.adl;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.fractal.adl.Factory;
import org.objectweb.fractal.adl.FactoryFactory;
import org.objectweb.fractal.api.Component;
import org.objectweb.fractal.util.Fractal;

/**
 * Usage: <code>Launcher -fractal &lt;definition&gt; &lt;itf&gt;</code>. Builds the definition with
 * the Fractal backend, starts it and calls <code>run()</code> on its server interface itf, which
 * may be a java.lang.Runnable or any other interface with a run() method. The definition's
 * arguments are given by position, empty ones included: Fractal ADL alone drops those, so each
 * value is handed on under the name the definition gives its argument.
 */
public class Launcher {

  private static final Pattern ARGUMENTS = Pattern.compile("arguments=\"([^\"]*)\"");

  public static void main(final String[] args) throws Exception {
    if (args.length != 3 || !args[0].equals("-fractal")) {
      System.err.println("Usage: Launcher -fractal <definition> <itf>");
      System.exit(1);
    }
    Factory factory = FactoryFactory.getFactory(FactoryFactory.FRACTAL_BACKEND);
    String definition = args[1];
    Map<String, String> context = new HashMap<String, String>();
    int open = definition.indexOf('(');
    if (open > 0 && definition.endsWith(")")) {
      String[] values = definition.substring(open + 1, definition.length() - 1).split(",", -1);
      definition = definition.substring(0, open);
      Matcher names = ARGUMENTS.matcher(new Scanner(Launcher.class.getClassLoader()
          .getResourceAsStream(definition.replace('.', '/') + ".fractal")).useDelimiter("\\A").next());
      if (names.find()) {
        String[] name = names.group(1).split(",");
        for (int i = 0; i < name.length && i < values.length; i++) {
          context.put(name[i].trim(), values[i]);
        }
      }
    }
    Component component = (Component) factory.newComponent(definition, context);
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
