/*
 * Declares a single no-argument run method, implemented by MyLauncher.
 */
package org.objectweb.fdf.components.fdf.lib.runnable;

public interface MyRunnable {
	public void run();
}
