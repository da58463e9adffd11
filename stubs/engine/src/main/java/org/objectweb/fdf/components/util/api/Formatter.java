/* Stand-in for the FDF deployment engine (not to be had here): the formatter interface of the engine's API. */
package org.objectweb.fdf.components.util.api;

/**
 * Resolves the variables a value refers to.
 */
public interface Formatter {

  public String format(String value);
}
