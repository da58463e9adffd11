/* Shared part of the JBI and Jade platform stand-ins: an RMI registry and a JMX connector. */
package stub;

import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

/**
 * MBeans served at service:jmx:rmi:///jndi/rmi://localhost:&lt;port&gt;/&lt;path&gt;.
 */
public class JmxPlatform {

  protected final MBeanServer server = MBeanServerFactory.newMBeanServer();

  private final JMXConnectorServer connector;

  protected JmxPlatform(final int port, final String path, final JMXAuthenticator authenticator)
      throws Exception {
    LocateRegistry.createRegistry(port);
    Map<String, Object> environment = new HashMap<String, Object>();
    if (authenticator != null) {
      environment.put(JMXConnectorServer.AUTHENTICATOR, authenticator);
    }
    connector = JMXConnectorServerFactory.newJMXConnectorServer(
        new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/" + path),
        environment, server);
    connector.start();
    System.out.println(getClass().getSimpleName() + " stand-in ready at " + connector.getAddress());
  }

  /**
   * Registers the object as an MBean of the given interface and returns its name.
   */
  protected <T> ObjectName register(final String name, final T mbean, final Class<T> type)
      throws Exception {
    ObjectName objectName = new ObjectName(name);
    server.registerMBean(new StandardMBean(mbean, type, JMX.isMXBeanInterface(type)), objectName);
    return objectName;
  }

  public void stop() throws Exception {
    connector.stop();
  }
}
