package org.objectweb.fdf.components.oscar;

/**
 * 
 *                ReadExecuteProtocol
 * 
 * This class holds a command value and a Writer interface; running it
 * passes an empty text to the Writer.
 * <p>
 * See ReadExecute (Shell)
 * 
 * type of the component associated with this class is :
 * 
 * <pre>
 * <definition name="oscar.ReadExecuteProtocol">
 *   <interface signature="org.objectweb.fdf.components.shell.runnable.api.Runner" role="server" name="run"/>
 *   <interface signature="org.objectweb.fdf.components.protocol.api.Protocol" role="client" name="protocol"/>
 *   <interface signature="org.objectweb.fdf.components.util.api.Formatter" role="client" name="formatter"/>
 *   <interface signature="org.objectweb.fdf.components.oscar.Writer" role="client" name="writer"/>
 * </definition>
 * </pre>
 */
public class ReadExecuteProtocol extends AbstractRunnerProtocol {

  // -------------------------------------------------------------------------
  // Attributes
  // -------------------------------------------------------------------------

  protected String command;

  /**
   * Receives the result of run(). It must be bound before run() is called, or run() throws
   * NullPointerException.
   */
  protected Writer writer;


  // -------------------------------------------------------------------------
  // Implementation of the Runner interface
  // -------------------------------------------------------------------------

  /**
   * Writes an empty text via the writer
   */
  public void run() {

    // Only an empty text is written. The command, protocol and formatter are not used here.
    // The writer is the only interface run() uses, so it is the only one that must be bound.
    this.writer.write("");

  }
}
