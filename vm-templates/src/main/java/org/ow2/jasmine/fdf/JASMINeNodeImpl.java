/*
 * Holds the settings of one node as plain strings, each with a getter and setter and none checked,
 * so an unset field stays null. FdfGenerator.generate reads them in the order of its OPTIONS list.
 * It writes each non-null one as an attribute of the generated configuration, escaping &, < and
 * double quotes on the way.
 */
package org.ow2.jasmine.fdf;

import java.io.Serializable;

/**
 * The settings of a JASMINe node, from which an FDF configuration of the node is generated.
 */
public class JASMINeNodeImpl implements Serializable {

  private static final long serialVersionUID = 1L;

  private String registryHost;
  private String host;
  private String user;
  private String password;
  private String sshKey;
  /**
   * Written as the jre attribute, as repositoryURL below is written as obrUrl; every other field
   * keeps its own name in lower case.
   */
  private String jreHome;
  private String installDir;
  private String felixProfile;
  /**
   * Ports are kept as text and copied unparsed into the configuration, so a non-numeric value
   * passes through unchanged.
   */
  private String registryPort;
  private String discoveryPort;
  private String repositoryURL;

  public String getRegistryHost() { return registryHost; }
  public void setRegistryHost(String value) { registryHost = value; }
  public String getHost() { return host; }
  public void setHost(String value) { host = value; }
  public String getUser() { return user; }
  public void setUser(String value) { user = value; }
  public String getPassword() { return password; }
  public void setPassword(String value) { password = value; }
  public String getSshKey() { return sshKey; }
  public void setSshKey(String value) { sshKey = value; }
  public String getJreHome() { return jreHome; }
  public void setJreHome(String value) { jreHome = value; }
  public String getInstallDir() { return installDir; }
  public void setInstallDir(String value) { installDir = value; }
  public String getFelixProfile() { return felixProfile; }
  public void setFelixProfile(String value) { felixProfile = value; }
  public String getRegistryPort() { return registryPort; }
  public void setRegistryPort(String value) { registryPort = value; }
  public String getDiscoveryPort() { return discoveryPort; }
  public void setDiscoveryPort(String value) { discoveryPort = value; }
  public String getRepositoryURL() { return repositoryURL; }
  public void setRepositoryURL(String value) { repositoryURL = value; }
}
