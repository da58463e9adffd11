package org.objectweb.fdf.components.oscar;

import org.objectweb.fdf.components.shell.runnable.AbstractRunner;

/**
 * 
 *                             ReadExecute
 * 
 * This class is in charge of executing a command on the current Shell
 * and then passing an empty text to the Writer interface.
 * The type of the component associated with this class is the following:
 * 
 * <pre> 
 * <definition name="oscar.ReadExecute">
 *   <interface signature="org.objectweb.fdf.components.shell.runnable.api.Runner" role="server" name="run"/>
 *   <interface signature="org.objectweb.fdf.components.shell.api.Shell" role="client" name="shell"/>
 *   <interface signature="org.objectweb.fdf.components.oscar.Writer" role="client" name="writer"/>
 * </definition>
 * </pre>
 * 
 */
public class ReadExecute extends AbstractRunner {

  // -------------------------------------------------------------------------
  // Attributes
  // -------------------------------------------------------------------------

  protected String command;

  /**
   * Receives the result of run(). It must be bound before run() is called.
   */
  protected Writer writer;

  // -------------------------------------------------------------------------
  // Implementation of the Runner interface
  // -------------------------------------------------------------------------

  /**
   * Executes the command on the current shell, then writes an empty text via the writer
   */
  public void run() {
    // The command goes to the shell unchanged. A null command is passed through as is.
    this.getShell().execute(this.command);
    // The writer always receives an empty text, whatever the shell execution produced.
    // The writer is called only after execute returns; an exception from execute skips this call.
    this.writer.write("");
  }
}
