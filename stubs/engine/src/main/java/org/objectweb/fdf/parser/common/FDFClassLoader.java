/* Stand-in for the FDF deployment engine (not to be had here): the engine's class loader of configurations. */
package org.objectweb.fdf.parser.common;

import java.net.URL;

/**
 * Loads everything as its parent does, except that a configuration, read as the ADL definition
 * "name.fractal", is found in the file "name.fdf" on the class path.
 */
public class FDFClassLoader extends ClassLoader {

  public FDFClassLoader(final ClassLoader parent) {
    super(parent);
  }

  @Override
  protected URL findResource(final String name) {
    if (!name.endsWith(".fractal")) {
      return null;
    }
    return getParent().getResource(name.substring(0, name.length() - 8) + ".fdf");
  }
}
