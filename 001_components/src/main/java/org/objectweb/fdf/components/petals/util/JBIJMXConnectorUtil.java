/*
 * Opens JMX connections to a JBI platform and resolves the object names of its installation,
 * deployment and per-component MBeans. getConnection comes first. The MBeanServerConnection taken
 * from the returned connector is then passed to the three lookup methods, and each of them goes
 * through find. find queries the server and throws InstanceNotFoundException when nothing matches.
 */
package org.objectweb.fdf.components.petals.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * JMX access to a JBI platform: its connector is
 * <code>service:jmx:rmi:///jndi/rmi://&lt;host&gt;:&lt;port&gt;/jmxRMIConnector</code>, its
 * MBeans are <code>JBI:type=InstallationService</code>, <code>JBI:type=DeploymentService</code>
 * and <code>JBI:type=Component,name=&lt;component name&gt;</code>.
 */
public final class JBIJMXConnectorUtil {

  /**
   * The private constructor leaves only the static methods to callers.
   */
  private JBIJMXConnectorUtil() {
  }

  /**
   * Connects to the platform at host:port, with the user name and password as credentials.
   */
  public static JMXConnector getConnection(final String host, final String port,
      final String user, final String password) throws IOException {
    JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + host + ":" + port
        + "/jmxRMIConnector");
    Map<String, Object> environment = new HashMap<String, Object>();
    // Credentials go under JMXConnector.CREDENTIALS as a two-element array, user first and then
    // password; the remote server decides whether to accept them.
    environment.put(JMXConnector.CREDENTIALS, new String[] {user, password});
    return JMXConnectorFactory.connect(url, environment);
  }

  public static ObjectName getInstallationServiceMBeanName(final MBeanServerConnection connection)
      throws Exception {
    return find(connection, "JBI:type=InstallationService");
  }

  public static ObjectName getDeploymentServiceMBeanName(final MBeanServerConnection connection)
      throws Exception {
    return find(connection, "JBI:type=DeploymentService");
  }

  public static ObjectName getComponentMBeanName(final MBeanServerConnection connection,
      final String name) throws Exception {
    // The name is appended unescaped, so it must be a legal ObjectName value; a comma or equals
    // sign in it changes the key properties being queried.
    return find(connection, "JBI:type=Component,name=" + name);
  }

  /**
   * Returns the MBean registered under name, or throws InstanceNotFoundException.
   */
  private static ObjectName find(final MBeanServerConnection connection, final String name)
      throws Exception {
    // queryNames treats the name as a pattern only if it contains wildcards; an exact name yields
    // zero or one match.
    Set<ObjectName> names = connection.queryNames(new ObjectName(name), null);
    if (names.isEmpty()) {
      throw new InstanceNotFoundException(name);
    }
    // If several MBeans match a pattern, the first in the set's iteration order is returned.
    return names.iterator().next();
  }
}
