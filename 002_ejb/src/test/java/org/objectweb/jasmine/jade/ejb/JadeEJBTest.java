/*
 * Drives JadeEJB through deploy, start, stop, setAttribute and listJadeNode against JMX servers
 * started on free ports in this JVM. Method names fix the run order. Test a must run before any
 * successful setJMXURL. Test b then points the bean at a Jade platform holding three nodes and
 * checks what that platform recorded.
 */
package org.objectweb.jasmine.jade.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Collections;

import javax.management.InstanceNotFoundException;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stub.JmxPlatform;
import stub.jade.JadePlatform;

/**
 * JadeEJB against the Jade platform stand-in; the bean's connection is static, so the failures
 * before any connection come first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JadeEJBTest {

  private final JadeEJB bean = new JadeEJB();

  private static int freePort() throws Exception {
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    return port;
  }

  /**
   * The helper passes only if deploy throws an exception of the expected type. fail() throws an
   * AssertionError, which is not an Exception, so it escapes the catch.
   */
  private void deployFails(final Class<? extends Exception> expected, final String host)
      throws Exception {
    try {
      bean.deploy("my.Adl", host, "1");
      fail();
    } catch (Exception e) {
      assertTrue(e.toString(), expected.isInstance(e));
    }
  }

  @Test
  public void a_callsFailUnconnectedWithNoMBeanAndForAnUnknownHost() throws Exception {
    // With no URL set yet, the call fails with InstanceNotFoundException rather than with a
    // connection error.
    deployFails(InstanceNotFoundException.class, "localhost");
    int port = freePort();
    // This JMX server registers none of the bean's MBeans, so the connection succeeds but the
    // lookup still fails.
    new JmxPlatform(port, "fractaljmx_connector", null) { };
    bean.setJMXURL("localhost", String.valueOf(port));
    deployFails(InstanceNotFoundException.class, "localhost");
    // The .invalid domain never resolves, so the unknown host is rejected.
    deployFails(UnknownHostException.class, "nosuchhost.invalid");
  }

  @Test
  public void b_deploysStartsStopsSetsAttributesAndListsNodes() throws Exception {
    int port = freePort();
    // The platform has three nodes, and the deployments it receives are recorded in order in
    // jade.components.
    JadePlatform jade = new JadePlatform(port, "localhost_1", "localhost_2", "localhost_3");
    bean.setJMXURL("localhost", String.valueOf(port));
    String host = InetAddress.getByName("127.0.0.1").getCanonicalHostName();
    // Each deploy overload returns the next id, starting at 0; start, stop and setAttribute later
    // take that id.
    assertEquals(0, bean.deploy("a.Adl", Collections.singletonMap("k", "v")));
    assertEquals(1, bean.deploy("b.Adl", "127.0.0.1", "1"));
    assertEquals(2, bean.deploy("c.Adl", "localhost", "/tmp/c", "2"));
    assertEquals(3, bean.deploy("d.Adl", "localhost", "/tmp/d", "4", "http://localhost/repo"));
    bean.start(1);
    bean.setAttribute(1, "color", "blue");
    bean.start(2);
    bean.stop(2);
    assertEquals("{k=v}", jade.components.get(0).context.toString());
    assertEquals(host, jade.components.get(1).context.get("host"));
    assertEquals("/tmp/c", jade.components.get(2).context.get("dirLocal"));
    assertEquals("http://localhost/repo", jade.components.get(3).context.get("installerUrl"));
    assertTrue(jade.components.get(1).started);
    assertEquals("blue", jade.components.get(1).attributes.get("color"));
    assertFalse(jade.components.get(2).started);
    // The first node is expected under the canonical host name followed by _1, and the other two
    // under the names the platform was given.
    assertArrayEquals(new String[] {host + "_1", "localhost_2", "localhost_3"}, bean.listJadeNode());
  }
}
