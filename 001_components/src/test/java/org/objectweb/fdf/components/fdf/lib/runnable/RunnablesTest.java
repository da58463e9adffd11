package org.objectweb.fdf.components.fdf.lib.runnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.objectweb.fdf.adl.Launcher;
import org.objectweb.fractal.api.Component;
import org.objectweb.fractal.rmi.registry.NamingService;

/**
 * The runnables, built by the engine's launcher from their definitions, on the example
 * configurations; the Fractal RMI registry and the Server run in this JVM.
 */
public class RunnablesTest {

  private static final String PACKAGE = "org.objectweb.fdf.components.fdf.lib.runnable.";

  private static int port;

  private static NamingService registry;

  @BeforeClass
  public static void startRegistryAndServer() throws Exception {
    ServerSocket socket = new ServerSocket(0);
    port = socket.getLocalPort();
    socket.close();
    org.objectweb.fractal.rmi.registry.Registry.createRegistry(port);
    registry = org.objectweb.fractal.rmi.registry.Registry.getRegistry("localhost", port);
    assertTrue(launch("Server(n1,localhost," + port + ")").contains("FDF Server n1 is ready."));
  }

  /**
   * Runs the engine's launcher on a definition of this package and returns what it printed.
   */
  static String launch(final String definition) throws Exception {
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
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
    String[][] procedures = {{"install", "INSTALLED"}, {"start", "STARTED"},
        {"stop", "INSTALLED"}, {"uninstall", "UNINSTALLED"}};
    for (String[] procedure : procedures) {
      String printed = launch("Launcher(node," + procedure[0] + ",,,,)");
      assertTrue(printed, printed.contains("=> Executing  " + procedure[0].toUpperCase()));
      assertTrue(printed, printed.contains("FDF.NODE node1 - "));
      assertTrue(printed, printed.contains("status " + procedure[1]));
      assertTrue(printed, printed.contains("TOTAL TIME"));
    }
  }

  @Test
  public void unknownProcedureRunsNothing() throws Exception {
    String printed = launch("Launcher(node,restart,,,,)");
    assertTrue(printed, printed.contains("=> Executing  RESTART"));
    assertFalse(printed, printed.contains("FDF.NODE"));
    assertTrue(printed, printed.contains("TOTAL TIME"));
  }

  @Test
  public void unknownConfigurationPrintsTheADLException() throws Exception {
    String printed = launch("Launcher(nosuch,install,,,,)");
    assertTrue(printed, printed.contains("org.objectweb.fractal.adl.ADLException"));
    assertFalse(printed, printed.contains("Executing"));
  }

  @Test
  public void remoteRunBindsReusesAndUnbinds() throws Exception {
    String printed = launch("Launcher(remote,install,u1," + "localhost," + port + ",n1)");
    assertTrue(printed, printed.contains("FDF.NODE n1-host - ") && printed.contains("INSTALLED"));
    Component bound = registry.lookup("u1");
    assertNotNull(bound);
    // a second run takes the component bound under u1, which keeps its status
    printed = launch("Launcher(remote,stop,u1,localhost," + port + ",n1)");
    assertTrue(printed, printed.contains("status INSTALLED"));
    assertEquals(bound, registry.lookup("u1"));
    launch("UnBind(u1,localhost," + port + ")");
    assertNull(registry.lookup("u1"));
    launch("Launcher(remote,install,u1,localhost," + port + ",n1)");
    assertNotNull(registry.lookup("u1"));
    assertFalse(bound.equals(registry.lookup("u1")));
  }

  @Test
  public void myLauncherEndsItsJvmWithZero() throws Exception {
    Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"),
        "-Dfractal.provider=" + System.getProperty("fractal.provider"),
        "-Djulia.loader=" + System.getProperty("julia.loader"),
        "-Djulia.config=" + System.getProperty("julia.config"), Launcher.class.getName(),
        "-fractal", PACKAGE + "MyLauncher(node,start,,,,)", "r")
        .redirectErrorStream(true).start();
    String printed = new Scanner(process.getInputStream()).useDelimiter("\\A").next();
    assertEquals(printed, 0, process.waitFor());
    assertTrue(printed, printed.contains("status STARTED"));
  }
}
