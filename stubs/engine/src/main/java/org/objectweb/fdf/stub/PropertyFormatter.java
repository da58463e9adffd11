/* Stand-in for the FDF deployment engine (not to be had here): the engine's formatter. */
package org.objectweb.fdf.stub;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.fdf.components.util.api.Formatter;

/**
 * Replaces each %{name} by the system property name; a variable with no such property, and
 * the rest of the value, stay as they are. (Fractal ADL takes every ${name} in a definition for
 * one of its own arguments, so the engine's variables are written %{name} here.)
 */
public class PropertyFormatter implements Formatter {

  private static final Pattern VARIABLE = Pattern.compile("%\\{([^}]*)\\}");

  public String format(final String value) {
    if (value == null) {
      return null;
    }
    Matcher matcher = VARIABLE.matcher(value);
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      String property = System.getProperty(matcher.group(1));
      matcher.appendReplacement(result,
          Matcher.quoteReplacement(property == null ? matcher.group() : property));
    }
    return matcher.appendTail(result).toString();
  }
}
