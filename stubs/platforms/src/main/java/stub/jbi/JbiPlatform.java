/* Stand-in for a JBI platform (not to be had here): its installation and deployment services
   over JMX, as JBIJMXConnectorUtil reaches them. */
package stub.jbi;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.management.ObjectName;
import javax.management.remote.JMXAuthenticator;
import javax.security.auth.Subject;

import stub.JmxPlatform;

/**
 * Usage: <code>JbiPlatform &lt;port&gt; &lt;user&gt; &lt;password&gt;</code>. Serves
 * <code>JBI:type=InstallationService</code>, <code>JBI:type=DeploymentService</code>, an
 * installer per loaded component archive and a life cycle per installed component, each named
 * after the name in the archive's META-INF/jbi.xml; prints each operation.
 */
public class JbiPlatform extends JmxPlatform {

  /**
   * The remove argument is ignored here: the installer is always just unregistered. In JBI a true
   * value also deletes the installer's installation package, which this stub never does.
   */
  public interface InstallationServiceMBean {
    ObjectName loadNewInstaller(String url) throws Exception;
    boolean unloadInstaller(String name, boolean remove) throws Exception;
  }

  public interface InstallerMBean {
    ObjectName install() throws Exception;
    void uninstall() throws Exception;
  }

  public interface ComponentLifeCycleMBean {
    void start();
    void stop();
  }

  public interface DeploymentServiceMBean {
    String deploy(String url) throws Exception;
    String start(String name);
    String stop(String name);
    String undeploy(String name);
  }

  private static final Pattern NAME = Pattern.compile("<name>\\s*([^<]*?)\\s*</name>");

  public JbiPlatform(final int port, final String user, final String password) throws Exception {
    super(port, "jmxRMIConnector", new JMXAuthenticator() {
      public Subject authenticate(final Object credentials) {
        String[] given = credentials instanceof String[] ? (String[]) credentials : new String[2];
        if (!user.equals(given[0]) || !password.equals(given[1])) {
          System.out.println("JBI: refused user " + given[0]);
          throw new SecurityException("wrong user name or password");
        }
        return new Subject();
      }
    });
    register("JBI:type=InstallationService", new InstallationServiceMBean() {
      public ObjectName loadNewInstaller(final String url) throws Exception {
        return installer(nameIn(url));
      }

      public boolean unloadInstaller(final String name, final boolean remove) throws Exception {
        server.unregisterMBean(new ObjectName("JBI:type=Installer,name=" + name));
        return print("unloadInstaller " + name);
      }
    }, InstallationServiceMBean.class);
    // Each operation here only prints and returns a plain text line. JBI's deployment service acts
    // on the service assembly and reports in an XML management message.
    register("JBI:type=DeploymentService", new DeploymentServiceMBean() {
      public String deploy(final String url) throws Exception {
        String name = nameIn(url);
        return "deploy " + name + ": " + print("deploy " + name + " from " + url);
      }

      public String start(final String name) {
        return "start " + name + ": " + print("start service assembly " + name);
      }

      public String stop(final String name) {
        return "stop " + name + ": " + print("stop service assembly " + name);
      }

      public String undeploy(final String name) {
        return "undeploy " + name + ": " + print("undeploy " + name);
      }
    }, DeploymentServiceMBean.class);
  }

  private ObjectName installer(final String name) throws Exception {
    print("loadNewInstaller " + name);
    ObjectName loaded = new ObjectName("JBI:type=Installer,name=" + name);
    if (server.isRegistered(loaded)) {
      return loaded;
    }
    return register("JBI:type=Installer,name=" + name, new InstallerMBean() {
      public ObjectName install() throws Exception {
        print("install component " + name);
        return register("JBI:type=Component,name=" + name, new ComponentLifeCycleMBean() {
          public void start() {
            print("start component " + name);
          }

          public void stop() {
            print("stop component " + name);
          }
        }, ComponentLifeCycleMBean.class);
      }

      public void uninstall() throws Exception {
        server.unregisterMBean(new ObjectName("JBI:type=Component,name=" + name));
        print("uninstall component " + name);
      }
    }, InstallerMBean.class);
  }

  private static boolean print(final String operation) {
    System.out.println("JBI: " + operation);
    return true;
  }

  /**
   * The name in the META-INF/jbi.xml of the archive at url.
   */
  static String nameIn(final String url) throws Exception {
    try (ZipInputStream archive = new ZipInputStream(new URL(url).openStream())) {
      for (ZipEntry entry; (entry = archive.getNextEntry()) != null;) {
        if (entry.getName().equals("META-INF/jbi.xml")) {
          ByteArrayOutputStream xml = new ByteArrayOutputStream();
          byte[] buffer = new byte[4096];
          for (int n; (n = archive.read(buffer)) > 0;) {
            xml.write(buffer, 0, n);
          }
          Matcher name = NAME.matcher(xml.toString("UTF-8"));
          if (name.find()) {
            return name.group(1);
          }
        }
      }
    }
    throw new IllegalArgumentException(url + " has no name in META-INF/jbi.xml");
  }

  public static void main(final String[] args) throws Exception {
    if (args.length != 3) {
      System.err.println("Usage: JbiPlatform <port> <user> <password>");
      System.exit(1);
    }
    new JbiPlatform(Integer.parseInt(args[0]), args[1], args[2]);
  }
}
