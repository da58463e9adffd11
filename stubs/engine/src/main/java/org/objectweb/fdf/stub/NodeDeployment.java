/* Stand-in for the FDF deployment engine (not to be had here): its node deployment FDF.NODE. The remote host and
   the node software cannot be had: each procedure only says what it would do and keeps the status. */
package org.objectweb.fdf.stub;

import org.objectweb.fdf.components.deployment.api.Deployment;

/**
 * A JASMINe node on a host, described by its attributes; it prints "JadeNode started" on start.
 */
public class NodeDeployment implements Deployment, NodeAttributes {

  private String registryhost, host, user, password, sshkey, jre, installdir, resourcedir,
      felixprofile, registryport, discoveryport, obrUrl;

  private Status status = Status.UNINSTALLED;

  public Status getStatus() { return status; }

  public void install() {
    report(Status.INSTALLED, "install the node into " + installdir + " from " + obrUrl
        + " (user " + user + ", jre " + jre + ", profile " + felixprofile + ")");
  }

  public void start() {
    report(Status.STARTED, "JadeNode started (registry " + registryhost + ":" + registryport
        + ", discovery port " + discoveryport + ")");
  }

  public void stop() { report(Status.INSTALLED, "JadeNode stopped"); }

  public void uninstall() { report(Status.UNINSTALLED, "uninstall the node from " + installdir); }

  private void report(final Status next, final String action) {
    status = next;
    System.out.println("FDF.NODE " + host + " - stand-in, nothing runs: " + action + "; status "
        + status);
  }

  public String getRegistryhost() { return registryhost; }
  public void setRegistryhost(String value) { registryhost = value; }
  public String getHost() { return host; }
  public void setHost(String value) { host = value; }
  public String getUser() { return user; }
  public void setUser(String value) { user = value; }
  public String getPassword() { return password; }
  public void setPassword(String value) { password = value; }
  public String getSshkey() { return sshkey; }
  public void setSshkey(String value) { sshkey = value; }
  public String getJre() { return jre; }
  public void setJre(String value) { jre = value; }
  public String getInstalldir() { return installdir; }
  public void setInstalldir(String value) { installdir = value; }
  public String getResourcedir() { return resourcedir; }
  public void setResourcedir(String value) { resourcedir = value; }
  public String getFelixprofile() { return felixprofile; }
  public void setFelixprofile(String value) { felixprofile = value; }
  public String getRegistryport() { return registryport; }
  public void setRegistryport(String value) { registryport = value; }
  public String getDiscoveryport() { return discoveryport; }
  public void setDiscoveryport(String value) { discoveryport = value; }
  public String getObrUrl() { return obrUrl; }
  public void setObrUrl(String value) { obrUrl = value; }
}
