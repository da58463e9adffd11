package org.objectweb.fdf.components.oscar;

import org.objectweb.fdf.components.shell.runnable.AbstractRunner;

/**
 *
 * This componet is in charge of awaiting a number of seconds
 *
 * The type of the component associated with this class is the following:
 *
 * <pre>
 * <definition name="oscar.Wait">
 *   <interface signature="org.objectweb.fdf.components.shell.runnable.api.Runner" role="server" name="run"/>
 *   <interface signature="org.objectweb.fdf.components.shell.api.Shell" role="client" name="shell"/>
 * </definition>
 * </pre>
 */
public class Wait extends AbstractRunner {

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    /**
     * The number of seconds to wait.
     */
    protected int seconds;

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    public void run() {
        // An interrupt ends the wait early and is not reported to the caller.
        try {
            // The product is computed in int. For example, 5 seconds gives 5000 ms. A negative
            // result makes Thread.sleep throw IllegalArgumentException.
            Thread.sleep(seconds * 1000);            
        } catch (InterruptedException e) {
            //don't care...
        }
    }

}
