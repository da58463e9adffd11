/*
 * Exercises the deployment runnables end to end by launching ADL definitions through the engine's
 * launcher inside this JVM, then checking what they print and the status they leave in the
 * registry. Setup runs once. It takes two free ports, starts a JBI platform on one, publishes the
 * JBI settings as system properties, creates a Fractal RMI registry on the other and launches a
 * Server named n1 against it. Each test then calls launch, which redirects both standard streams
 * into a new buffer per launch. Components bound by remote launches stay in the shared registry
 * from one test to the next.
 */
package org.objectweb.fdf.components.fdf.lib.runnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.objectweb.fdf.adl.Launcher;
import org.objectweb.fdf.components.deployment.api.Deployment;
import org.objectweb.fractal.api.Component;
import org.objectweb.fractal.rmi.registry.NamingService;

import stub.jbi.JbiPlatform;

/**
 * The runnables, built by the engine's launcher from their definitions, on the example
 * configurations; the Fractal RMI registry and the Server run in this JVM.
 */
public class RunnablesTest {

  /**
   * Definition names passed to launch are prefixed with this package, so launch("Server(...)")
   * loads the Server definition of this package.
   */
  private static final String PACKAGE = "org.objectweb.fdf.components.fdf.lib.runnable.";

  private static int port;

  private static NamingService registry;

  private static int jbiPort;

  /**
   * Holds the buffer of the most recent launch, so output can still be read after a launch that
   * threw and so returned nothing.
   */
  private static ByteArrayOutputStream launchedLog;

  /**
   * Binding port 0 lets the system pick a free port, which is released straight away; it is only
   * known to be free at the moment of the check.
   */
  private static int freePort() throws Exception {
    ServerSocket socket = new ServerSocket(0);
    int free = socket.getLocalPort();
    socket.close();
    return free;
  }

  /**
   * A JBI archive whose META-INF/jbi.xml names it.
   */
  private static String archive(final String name) throws Exception {
    // The archive file is removed when the JVM exits; its file: URI is returned so it can be
    // passed on through system properties.
    File file = File.createTempFile(name, ".zip");
    file.deleteOnExit();
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
    zip.putNextEntry(new ZipEntry("META-INF/jbi.xml"));
    zip.write(("<jbi><identification><name>" + name + "</name></identification></jbi>").getBytes());
    zip.close();
    return file.toURI().toString();
  }

  @BeforeClass
  public static void startRegistryServerAndJbiPlatform() throws Exception {
    port = freePort();
    jbiPort = freePort();
    // The platform accepts user petals with password secret, and the jbi.password property set
    // below must match that password.
    new JbiPlatform(jbiPort, "petals", "secret");
    System.setProperty("jbi.password", "secret");
    System.setProperty("jbi.file", archive("demo-se"));
    System.setProperty("jbi.sa.file", archive("demo-sa"));
    System.setProperty("jbi.sa.name", "demo-sa");
    // The registry must exist before getRegistry looks it up and before the Server launch below
    // registers with it.
    org.objectweb.fractal.rmi.registry.Registry.createRegistry(port);
    System.setSecurityManager(null); // the registry sets one, which the JMX client here fails under
    registry = org.objectweb.fractal.rmi.registry.Registry.getRegistry("localhost", port);
    // Server n1 must be up before any remote test runs; the ready line it prints is the only
    // check.
    assertTrue(launch("Server(n1,localhost," + port + ")").contains("FDF Server n1 is ready."));
  }

  /**
   * Runs the engine's launcher on a definition of this package and returns what it printed.
   */
  static String launch(final String definition) throws Exception {
    // The original streams are restored in finally, so a launch that throws does not leave later
    // output captured.
    PrintStream out = System.out, err = System.err;
    // launchedLog is assigned before anything runs, so it holds this launch's output even if
    // Launcher.main throws.
    ByteArrayOutputStream printed = launchedLog = new ByteArrayOutputStream();
    PrintStream to = new PrintStream(printed, true);
    System.setOut(to);
    System.setErr(to);
    try {
      Launcher.main(new String[] {"-fractal", PACKAGE + definition, "r"});
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return printed.toString();
  }

  @Test
  public void launcherRunsEachProcedureLocally() throws Exception {
    // Each pair names a procedure and the status it must leave; stop goes back to INSTALLED rather
    // than to a separate stopped status.
    String[][] procedures = {{"install", "INSTALLED"}, {"start", "STARTED"},
        {"stop", "INSTALLED"}, {"uninstall", "UNINSTALLED"}};
    for (String[] procedure : procedures) {
      String printed = launch("Launcher(node," + procedure[0] + ",,,,)");
      // The expected text has two spaces after Executing, so it must match the launcher's output
      // exactly.
      assertTrue(printed, printed.contains("=> Executing  " + procedure[0].toUpperCase()));
      assertTrue(printed, printed.contains("FDF.NODE node1 - "));
      assertTrue(printed, printed.contains("status " + procedure[1]));
      assertTrue(printed, printed.contains("TOTAL TIME"));
    }
  }

  @Test
  public void unknownProcedureRunsNothing() throws Exception {
    // restart is not a known procedure, so the header and total time are still printed but no node
    // line appears.
    String printed = launch("Launcher(node,restart,,,,)");
    assertTrue(printed, printed.contains("=> Executing  RESTART"));
    assertFalse(printed, printed.contains("FDF.NODE"));
    assertTrue(printed, printed.contains("TOTAL TIME"));
  }

  @Test
  public void unknownConfigurationPrintsTheADLException() throws Exception {
    // An unknown configuration fails while the definition is loaded, so the ADLException is
    // printed and nothing is executed.
    String printed = launch("Launcher(nosuch,install,,,,)");
    assertTrue(printed, printed.contains("org.objectweb.fractal.adl.ADLException"));
    assertFalse(printed, printed.contains("Executing"));
  }

  @Test
  public void remoteRunBindsReusesAndUnbinds() throws Exception {
    // The first remote run creates the component and binds it under u1 in the registry that Server
    // n1 uses.
    String printed = launch("Launcher(remote,install,u1," + "localhost," + port + ",n1)");
    assertTrue(printed, printed.contains("FDF.NODE n1-host - ") && printed.contains("INSTALLED"));
    Component bound = registry.lookup("u1");
    assertNotNull(bound);
    // a second run takes the component bound under u1, which keeps its status
    printed = launch("Launcher(remote,stop,u1,localhost," + port + ",n1)");
    assertTrue(printed, printed.contains("status INSTALLED"));
    // The same component object comes back, which shows the second run reused it instead of
    // creating a new one.
    assertEquals(bound, registry.lookup("u1"));
    // After UnBind removes u1, the next install creates and binds a different component.
    launch("UnBind(u1,localhost," + port + ")");
    assertNull(registry.lookup("u1"));
    launch("Launcher(remote,install,u1,localhost," + port + ",n1)");
    assertNotNull(registry.lookup("u1"));
    assertFalse(bound.equals(registry.lookup("u1")));
  }

  @Test
  public void myLauncherEndsItsJvmWithZero() throws Exception {
    // A separate JVM is needed to observe the exit code. It inherits the classpath and the
    // fractal.provider, julia.loader and julia.config properties so that it builds components the
    // same way.
    Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"),
        "-Dfractal.provider=" + System.getProperty("fractal.provider"),
        "-Djulia.loader=" + System.getProperty("julia.loader"),
        "-Djulia.config=" + System.getProperty("julia.config"), Launcher.class.getName(),
        "-fractal", PACKAGE + "MyLauncher(node,start,,,,)", "r")
        .redirectErrorStream(true).start();
    // The \A delimiter reads the whole output as one token. It is read before waitFor so the child
    // cannot block on a full pipe.
    String printed = new Scanner(process.getInputStream()).useDelimiter("\\A").next();
    assertEquals(printed, 0, process.waitFor());
    assertTrue(printed, printed.contains("status STARTED"));
  }

  /**
   * Reads the status through the deployment interface of the component bound under uid.
   */
  private static Deployment.Status status(final String uid) throws Exception {
    return ((Deployment) registry.lookup(uid).getFcInterface("deployment")).getStatus();
  }

  @Test
  public void jbiComponentAndServiceAssemblyGoThroughTheirProcedures() throws Exception {
    // jbi.port is set here rather than in setup because platformDownIsLogged overwrites it with a
    // port that nothing listens on.
    System.setProperty("jbi.port", String.valueOf(jbiPort));
    // Each row gives the procedure, the expected status, and the platform lines expected for
    // component c1 and assembly a1; demo-se and demo-sa are the names written into the archives
    // made in setup.
    String[][] steps = {{"install", "INSTALLED", "JBI: install component demo-se", "JBI: deploy demo-sa"},
        {"start", "STARTED", "JBI: start component demo-se", "JBI: start service assembly demo-sa"},
        {"stop", "INSTALLED", "JBI: stop component demo-se", "JBI: stop service assembly demo-sa"},
        {"uninstall", "UNINSTALLED", "JBI: unloadInstaller demo-se", "JBI: undeploy demo-sa"}};
    for (String[] step : steps) {
      String printed = launch("Launcher(component," + step[0] + ",c1,localhost," + port + ",n1)");
      assertTrue(printed, printed.contains(step[2]));
      assertEquals(step[1], status("c1").name());
      printed = launch("Launcher(assembly," + step[0] + ",a1,localhost," + port + ",n1)");
      assertTrue(printed, printed.contains(step[3]));
      assertFalse(printed, printed.contains("ERROR"));
      assertEquals(step[1], status("a1").name());
    }
  }

  @Test
  public void platformDownIsLogged() throws Exception {
    // A port that was just freed has no listener, so the JMX connection fails.
    System.setProperty("jbi.port", String.valueOf(freePort()));
    // The assembly logs its failed deploy, and the launch still completes with its total time.
    String printed = launch("Launcher(assembly,install,,,,)");
    assertTrue(printed, printed.contains("ERROR ServiceAssembly(file:")
        && printed.contains("error during the deploy procedure of demo-sa"));
    assertTrue(printed, printed.contains("TOTAL TIME"));
    try {
      launch("Launcher(component,install,,,,)");
    } catch (java.lang.reflect.InvocationTargetException e) {
      // the null connector reaches getMBeanServerConnection, as AbstractJBIComponent says
      assertTrue(e.getCause() instanceof NullPointerException);
    }
    // launchedLog is read because the component launch may throw before launch can return its
    // output.
    assertTrue(printed, launchedLog.toString().contains("unable to get JMX connector"));
  }
}
