package org.ow2.jasmine.fdf.ra.outbound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.resource.cci.ConnectionFactory;
import javax.resource.spi.ResourceAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ow2.jasmine.fdf.JASMINeNodeImpl;
import org.ow2.jasmine.fdf.ejb.FDFEjbImpl;
import org.ow2.jasmine.fdf.ra.api.FdfConnection;

import stub.appserver.AppServer;

/**
 * The adapter and FDFEjbImpl with the built EAR deployed where the adapter reads it; each run
 * is a child JVM started from the EAR.
 */
public class AdapterTest {

  private static File dir;

  private static File fdf;

  private final List<String> log = new ArrayList<String>();

  private final Handler handler = new Handler() {
    public void publish(final LogRecord record) {
      synchronized (log) {
        log.add(record.getLevel() + " " + record.getMessage());
      }
    }

    public void flush() {
    }

    public void close() {
    }
  };

  private ResourceAdapter adapter;

  private ConnectionFactory factory;

  @BeforeClass
  public static void deploy() throws Exception {
    dir = AppServer.deploy(new File("../../ear/target/jasmine-design.ear"));
    fdf = new File(Files.createTempDirectory("fdf").toFile(), "node.fdf");
    Files.copy(new File("../../examples/node.fdf").toPath(), fdf.toPath());
  }

  @Before
  public void startAdapter() throws Exception {
    for (String name : new String[] {"org.ow2.jasmine.fdf.ra", ""}) {
      Logger.getLogger(name).setLevel(Level.ALL);
    }
    Logger.getLogger("").addHandler(handler);
    adapter = AppServer.startAdapter(dir);
    factory = AppServer.connectionFactory(dir);
  }

  @After
  public void stopAdapter() {
    adapter.stop();
    Logger.getLogger("").removeHandler(handler);
    Logger.getLogger("").setLevel(Level.INFO);
  }

  private boolean logged(final String line) {
    synchronized (log) {
      return log.contains(line);
    }
  }

  private static JASMINeNodeImpl node() {
    JASMINeNodeImpl node = new JASMINeNodeImpl();
    node.setHost("node7");
    node.setUser("jasmine");
    node.setPassword("it's");
    node.setInstallDir("/opt/jasmine");
    node.setRegistryPort("1099");
    return node;
  }

  @Test
  public void fileRunsEachOperationInAChildLauncher() throws Exception {
    FdfConnection connection = (FdfConnection) factory.getConnection();
    connection.install(fdf);
    connection.start(fdf);
    connection.stop(fdf);
    assertTrue(log.toString(), logged("SEVERE   => Executing  INSTALL"));
    assertTrue(log.toString(), logged("FINE FDF.NODE node1 - stand-in, nothing runs: install the "
        + "node into null from null (user null, jre null, profile null); status INSTALLED"));
    assertTrue(log.toString(), logged("INFO cancelling ..."));
    assertTrue(log.toString(), logged("SEVERE   => Executing  STOP"));
    try {
      connection.install(new File(fdf.getParentFile(), "missing.fdf"));
      throw new AssertionError("no FileNotFoundException");
    } catch (FileNotFoundException e) {
      assertTrue(e.getMessage().endsWith("missing.fdf"));
    }
  }

  @Test(timeout = 30000)
  public void markerOnStandardErrorAloneEndsTheRun() throws Exception {
    FdfConnection connection = (FdfConnection) factory.getConnection();
    connection.install(new File(getClass().getResource("/stderr-node.fdf").toURI()));
    assertTrue(log.toString(), logged("SEVERE JadeNode started"));
    assertTrue(log.toString(), logged("INFO cancelling ..."));
  }

  @Test
  public void nodeIsGeneratedThenRunUntilItStarts() throws Exception {
    FdfConnection connection = (FdfConnection) factory.getConnection(null);
    long begin = System.currentTimeMillis();
    connection.install(node());
    connection.start(node());
    File generated = null;
    for (File file : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
      if (file.getName().startsWith("JASMINeNode_") && file.lastModified() >= begin - 1000
          && (generated == null || file.lastModified() > generated.lastModified())) {
        generated = file;
      }
    }
    String written = new String(Files.readAllBytes(generated.toPath()), "UTF-8");
    assertTrue(written, written.contains("<attribute name=\"password\" value=\"it's\"/>"));
    assertTrue(written, written.contains("<attribute name=\"installdir\" value=\"/opt/jasmine\"/>"));
    assertTrue(written, written.contains("<attribute name=\"resourcedir\" value=\"" + dir));
    assertTrue(log.toString(), logged("INFO FDF.NODE node7 - stand-in, nothing runs: JadeNode "
        + "started (registry null:1099, discovery port null); status STARTED"));
    assertTrue(log.toString(), logged("INFO cancelling ..."));
  }

  @Test
  public void beanGetsOneConnectionFromTheInjectedFactory() throws Exception {
    final int[] connections = {0};
    ConnectionFactory counting = (ConnectionFactory) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] {ConnectionFactory.class},
        new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            connections[0] += method.getName().equals("getConnection") ? 1 : 0;
            return method.invoke(factory, args);
          }
        });
    FDFEjbImpl bean = AppServer.fdfBean(counting);
    bean.install(node());
    bean.start(node());
    bean.stop(node());
    assertEquals(1, connections[0]);
    assertTrue(log.toString(), logged("SEVERE   => Executing  INSTALL"));
    assertTrue(log.toString(), logged("INFO FDF.NODE node7 - stand-in, nothing runs: JadeNode "
        + "started (registry null:1099, discovery port null); status STARTED"));
    assertTrue(log.toString(), logged("SEVERE   => Executing  STOP"));
  }

  @Test
  public void adapterLifecycleAndCloseCancellingARun() throws Exception {
    assertTrue(logged("INFO FDF resource adpater started !"));
    final FdfConnectionImpl connection = (FdfConnectionImpl) factory.getConnection();
    connection.close();
    Thread run = new Thread() {
      public void run() {
        try {
          connection.install(fdf);
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }
    };
    run.start();
    while (connection.process == null) {
      Thread.sleep(10);
    }
    connection.close();
    run.join(20000);
    assertTrue(connection.process.isCancelled());
    assertTrue(log.toString(), !logged("SEVERE   => Executing  INSTALL"));
    adapter.stop();
    assertTrue(logged("INFO FDF resource adpater stopped !"));
  }
}
