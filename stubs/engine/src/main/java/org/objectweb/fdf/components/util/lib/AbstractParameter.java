/* Stand-in for the FDF deployment engine (not to be had here): base class of the parameters. */
package org.objectweb.fdf.components.util.lib;

/**
 * A parameter known by its key.
 */
public abstract class AbstractParameter {

  /**
   * The key of the parameter.
   */
  protected String key;

  public String getKey() {
    return key;
  }
}
