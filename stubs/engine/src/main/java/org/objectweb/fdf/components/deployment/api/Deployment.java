/* Stand-in for the FDF deployment engine (not to be had here): the deployment interface of the engine's API. */
package org.objectweb.fdf.components.deployment.api;

/**
 * A deployable unit: each procedure moves it through the three states of {@link Status}.
 */
public interface Deployment {

  public enum Status { UNINSTALLED, INSTALLED, STARTED }

  public Status getStatus();

  public void install();

  public void start();

  public void stop();

  public void uninstall();
}
