/*
 * Builds the example composite oscar with the Fractal ADL factory before each test. The tests
 * check its runners, protocol decorator and writers, either through interfaces the composite
 * exports or through interfaces its sub-components serve. server finds a sub-component by name and
 * returns one of its server interfaces. parameter reads the value held by the RWParameter
 * sub-component by reaching past the Julia interface to its implementation object. A new composite
 * is built for each test, so the parameter starts out null in every test.
 */
package org.objectweb.fdf.components.oscar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.objectweb.fdf.components.protocol.api.Protocol;
import org.objectweb.fdf.components.shell.runnable.api.Runner;
import org.objectweb.fdf.util.printer.api.Printer;
import org.objectweb.fractal.adl.Factory;
import org.objectweb.fractal.adl.FactoryFactory;
import org.objectweb.fractal.api.Component;
import org.objectweb.fractal.api.control.IllegalBindingException;
import org.objectweb.fractal.julia.ComponentInterface;
import org.objectweb.fractal.util.Fractal;

/**
 * The oscar components created and bound by the Fractal host from the example definition
 * "oscar" (examples/oscar.fractal).
 */
public class OscarTest {

  private Component oscar;

  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

  @Before
  public void build() throws Exception {
    Factory factory = FactoryFactory.getFactory(FactoryFactory.FRACTAL_BACKEND);
    // An empty context map is passed because the definition takes no arguments.
    oscar = (Component) factory.newComponent("oscar", new HashMap());
  }

  /**
   * A linear search over the direct sub-components by name; an unknown name throws
   * IllegalArgumentException carrying that name.
   */
  private Object server(final String component, final String itf) throws Exception {
    for (Component sub : Fractal.getContentController(oscar).getFcSubComponents()) {
      if (Fractal.getNameController(sub).getFcName().equals(component)) {
        return sub.getFcInterface(itf);
      }
    }
    throw new IllegalArgumentException(component);
  }

  private String parameter() throws Exception {
    // getFcItfImpl gives the object behind the Julia interface, here the RWParameter
    // implementation, and its value is read directly.
    return ((RWParameter) ((ComponentInterface) server("parameter", "parameter")).getFcItfImpl())
        .getValue();
  }

  /**
   * Calls run() on an exported runner and returns what was printed meanwhile.
   */
  private String run(final String itf) throws Exception {
    // Both streams go to the shared field buffer and are restored in finally, so the returned text
    // also includes anything captured earlier in the same test.
    PrintStream out = System.out, err = System.err;
    PrintStream to = new PrintStream(printed, true);
    System.setOut(to);
    System.setErr(to);
    try {
      ((Runner) oscar.getFcInterface(itf)).run();
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return printed.toString();
  }

  @Test
  public void readExecuteRunsItsCommandThenWritesEmptyText() throws Exception {
    String printed = run("read-execute");
    // The text "ran in" must be followed directly by a line break.
    assertTrue(printed, printed.contains("ReadExecute ran in\n"));
    assertTrue(printed, printed.contains("exited with 0"));
    assertEquals("", parameter());
  }

  @Test
  public void readExecuteProtocolWritesEmptyText() throws Exception {
    // This confirms the fresh composite's parameter is unset, so the empty string seen afterwards
    // comes from the run.
    assertEquals(null, parameter());
    assertEquals("", run("read-execute-protocol"));
    assertEquals("", parameter());
  }

  @Test
  public void waitWaitsItsSeconds() throws Exception {
    long begin = System.currentTimeMillis();
    run("wait");
    // Only a lower bound of 2000 ms is checked, so scheduling delays cannot make the test fail.
    assertTrue(System.currentTimeMillis() - begin >= 2000);
  }

  @Test
  public void noDetectorProtocolForwardsNonNullCommandsAndPrints() throws Exception {
    PrintStream err = System.err;
    // Only System.err is captured, and both the decorator's log line and the forwarded command
    // reach it.
    System.setErr(new PrintStream(printed, true));
    try {
      ((Protocol) server("noDetector", "noDetector")).send("status");
      ((Protocol) server("noDetector", "noDetector")).send(null);
      ((Printer) server("noDetector", "printer")).print("printed");
    } finally {
      System.setErr(err);
    }
    // The null command is neither logged nor forwarded, so only status appears, and the printer
    // call is passed through unchanged.
    assertEquals("INFO NoDetectorProtocol - send - status\nPrinterProtocol - send status\n"
        + "printed\n", printed.toString());
  }

  @Test
  public void positionLineWriterTakesTheValueFromTheFirstMatchingLine() throws Exception {
    Writer writer = (Writer) server("lineWriter", "writer");
    String user = System.getProperty("user.name");
    // The expected value is the first four characters of the user name, taken from the line that
    // starts with it, so the test needs a user name of at least four characters.
    writer.write("no match\n" + user + " one\nxx" + user + " two");
    assertEquals(user.substring(0, 4), parameter());
    // A line of only three characters yields empty text, both alone and among other lines.
    writer.write(user.substring(0, 3) + "\n");
    assertEquals("", parameter());
    writer.write("a\n" + user.substring(0, 3) + "\nb");
    assertEquals("", parameter());
  }

  @Test
  public void positionLineWriterLineTooShortGivesEmptyText() throws Exception {
    FcPositionLineWriter writer = new FcPositionLineWriter();
    writer.bindFc("formatter", server("formatter", "formatter"));
    writer.bindFc("parameter", server("parameter", "parameter"));
    writer.setKeyword("key");
    // With keyword key, startpos 4 and valuelenght 3, key=abc gives characters 4 to 6, which are
    // abc; key=ab is one character short and gives empty text.
    writer.setStartpos(4);
    writer.setValuelenght(3);
    writer.write("key=abc");
    assertEquals("abc", parameter());
    writer.write("key=ab");
    assertEquals("", parameter());
  }

  @Test(expected = IllegalBindingException.class)
  public void wrongBindingTypeIsIllegal() throws Exception {
    // The printer interface is not a Protocol, so the cast in bindFc fails and is reported as
    // IllegalBindingException.
    new FcNoDetectorProtocol().bindFc("protocol", server("printer", "printer"));
  }
}
