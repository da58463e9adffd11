package org.objectweb.fdf.components.oscar;

/**
 * <p>PositionLineWriter is in charge of write in the WriteToParameter the value of the column 
 *    specified on the "valuelenght" attribute at the position specified on the "startpos" attribute 
 *    from the line where the expected value : "keyword" is found.
 * <p>It searchs for the first line matching "keyword" via its formatter 
 *
 * The type of associated component is :
 * <pre>
 * <definition name="oscar.PositionLineWriter">
 *   <interface signature="org.objectweb.fdf.components.oscar.Writer" role="client" name="writer"/>
 *   <interface signature="org.objectweb.fdf.components.util.api.Formatter" role="client" name="formatter"/>
 *   <interface signature="org.objectweb.fractal.api.control.AttributeController" role="server" name="attribute-controller"/>
 *   <interface signature="org.objectweb.fdf.components.oscar.WriteToParameter" role="client" name="parameter"/>
 * </definition>
 * </pre>
 */
public class PositionLineWriter extends AbstractWriter {

  // -------------------------------------------------------------------------
  // Attributes
  // -------------------------------------------------------------------------

  protected String keyword;
  protected int startpos;
  protected int valuelenght;

  // -------------------------------------------------------------------------
  // Constructor
  // -------------------------------------------------------------------------

  protected PositionLineWriter() {}

  // -------------------------------------------------------------------------
  // Implementation of the Writer Interface
  // -------------------------------------------------------------------------

  /**
   * Search for the first line which contains the attribute "keyword", then
   * read in this line from the "startpos" index to the desired lenght "valuelenght" 
   * and set the value of this substring in WriteToParameter in charge of it.
   * If the desired value is greater than the lenght of the line, set the value to "".
   * If there is no line matching, set the value to "".
   * @param value the text to search in
   */
  public void write(String value){
    // The keyword goes through the formatter on every call, so the matched text can differ from
    // the stored attribute.
    String theKeyword = formatter.format(keyword);
    // The text is split on "\n" only, so a trailing "\r" stays on each line and counts toward its
    // length.
    String[] lines = value.split("\n");
    int nbLines = lines.length;
    int i = 0;
    // Stops at the first line that contains the keyword. An empty keyword matches the first line,
    // because indexOf("") is 0.
    for ( i=0; ( i < nbLines ) && ! (lines[i].indexOf(theKeyword) >= 0) ; i++ );
    
    if (i < nbLines){
    // The line must hold startpos + valuelenght characters. For example, with startpos 3 and
    // valuelenght 4 it needs at least 7 characters, and chars 3 to 6 are taken.
    if (lines[i].length() < ( startpos + valuelenght ) ) 
      parameter.setValue("");
    else {
      // The end index is exclusive, so exactly valuelenght characters are copied. A negative
      // startpos makes substring throw.
      parameter.setValue(lines[i].substring(startpos , (startpos + valuelenght) ));
    }
    } else {
      // When no line matches, the parameter is set to "", the same result as a line that is too
      // short.
      parameter.setValue("");
    }
  }
}
