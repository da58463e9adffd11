package org.ow2.jasmine.fdf.ra.outbound;

import org.objectweb.fdf.components.deployment.api.Deployment;

/**
 * A node run by the child launcher (its class path holds the FDF file's folder, test-classes):
 * each procedure prints "JadeNode started" on standard error only, then the launcher keeps
 * running for a minute, as a launcher whose node is up does.
 */
public class StderrNode implements Deployment {

  public Status getStatus() {
    return Status.STARTED;
  }

  public void install() {
    System.err.println("JadeNode started");
    try {
      Thread.sleep(60000);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public void start() {
    install();
  }

  public void stop() {
    install();
  }

  public void uninstall() {
    install();
  }
}
