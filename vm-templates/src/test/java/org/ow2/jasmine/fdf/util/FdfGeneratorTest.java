/*
 * Checks both ways of producing a configuration: the command line path through main into the file
 * named by -fdf, and generate from a node into java.io.tmpdir. Each test reads the written file
 * back as UTF-8 and looks for exact attribute lines, so a change to the layout of node.vm must
 * keep these strings.
 */
package org.ow2.jasmine.fdf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ow2.jasmine.fdf.JASMINeNodeImpl;

public class FdfGeneratorTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static String read(final File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }

  @Test
  public void commandLineWritesTheGivenValuesOnly() throws Exception {
    File file = new File(folder.getRoot(), "JASMINeNode_1.fdf");
    FdfGenerator.main(new String[] {"-fdf", file.getPath(), "-host", "node1", "-password",
        "it's \"x\" & <y>", "-obrUrl", "http://localhost/obr"});
    String fdf = read(file);
    assertTrue(fdf.contains("<definition name=\"JASMINeNode_1\">"));
    assertTrue(fdf.contains("<attribute name=\"host\" value=\"node1\"/>"));
    // The password shows the escaping: & becomes &amp;, < becomes &lt; and double quotes become
    // &quot;, while > and the apostrophe are left as they are.
    assertTrue(fdf.contains("value=\"it's &quot;x&quot; &amp; &lt;y>\""));
    assertTrue(fdf.contains("<attribute name=\"obrUrl\" value=\"http://localhost/obr\"/>"));
    // No -user option was given, so no attribute of that name may appear.
    assertFalse(fdf.contains("\"user\""));
  }

  @Test
  public void generateWritesTheNodeSettings() throws Exception {
    JASMINeNodeImpl node = new JASMINeNodeImpl();
    node.setJreHome("/opt/jre");
    node.setRepositoryURL("http://localhost/obr");
    File file = FdfGenerator.generate(node);
    // generate writes outside the temporary folder, so this file is removed only when the JVM
    // exits.
    file.deleteOnExit();
    String fdf = read(file);
    assertEquals(new File(System.getProperty("java.io.tmpdir")), file.getParentFile());
    assertTrue(fdf.contains("<definition name=\"" + file.getName().replace(".fdf", "") + "\">"));
    assertTrue(fdf.contains("<attribute name=\"jre\" value=\"/opt/jre\"/>"));
    assertTrue(fdf.contains("<attribute name=\"obrUrl\" value=\"http://localhost/obr\"/>"));
    assertFalse(fdf.contains("\"host\""));
  }
}
