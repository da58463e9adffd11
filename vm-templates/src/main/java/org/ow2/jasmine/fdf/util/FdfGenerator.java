package org.ow2.jasmine.fdf.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.ow2.jasmine.fdf.JASMINeNodeImpl;

/**
 * Writes the FDF configuration of a node: an ADL definition named after its file, exporting the
 * <code>deployment</code> of the engine's node deployment FDF.NODE, whose attributes are the
 * node's settings. Command line: <code>-fdf &lt;file&gt;</code> then any of the options below,
 * each followed by its value; an option not given leaves its attribute out.
 */
public final class FdfGenerator {

  /**
   * The options after -fdf, each also the name of its attribute in the configuration.
   */
  private static final List<String> OPTIONS = Arrays.asList("registryhost", "host", "user",
      "password", "sshkey", "jre", "installdir", "resourcedir", "felixprofile", "registryport",
      "discoveryport", "obrUrl");

  private static final String TEMPLATE = "org/ow2/jasmine/fdf/util/node.vm";

  private FdfGenerator() {
  }

  public static void main(final String[] args) throws Exception {
    String fdf = null;
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    // Arguments go in pairs. An odd count, an option without a dash or an unknown option prints
    // the usage and exits. A repeated option keeps its last value, at the place where it was first
    // given.
    for (int i = 0; i < args.length; i += 2) {
      String option = args[i].substring(1);
      if (i + 1 == args.length || !args[i].startsWith("-")
          || !(option.equals("fdf") || OPTIONS.contains(option))) {
        System.err.println("Usage: FdfGenerator -fdf <file> [-<option> <value>]... with options "
            + OPTIONS);
        System.exit(1);
      }
      if (option.equals("fdf")) {
        fdf = args[i + 1];
      } else {
        attributes.put(option, args[i + 1]);
      }
    }
    if (fdf == null) {
      System.err.println("FdfGenerator: -fdf <file> is required");
      System.exit(1);
    }
    write(new File(fdf), attributes);
  }

  /**
   * Writes the configuration of the node into a new file under java.io.tmpdir and returns it.
   */
  public static File generate(final JASMINeNodeImpl node) throws Exception {
    // in the order of OPTIONS; a node has no resource directory
    String[] values = {node.getRegistryHost(), node.getHost(), node.getUser(),
        node.getPassword(), node.getSshKey(), node.getJreHome(), node.getInstallDir(), null,
        node.getFelixProfile(), node.getRegistryPort(), node.getDiscoveryPort(),
        node.getRepositoryURL()};
    // Index i of values goes with OPTIONS.get(i), so a new option needs its getter at the same
    // place in values.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    for (int i = 0; i < values.length; i++) {
      if (values[i] != null) {
        attributes.put(OPTIONS.get(i), values[i]);
      }
    }
    // The definition name becomes JASMINeNode_ followed by the current time in milliseconds.
    File file = new File(System.getProperty("java.io.tmpdir"),
        "JASMINeNode_" + System.currentTimeMillis() + ".fdf");
    write(file, attributes);
    return file;
  }

  private static void write(final File file, final Map<String, String> attributes)
      throws Exception {
    Map<String, String> escaped = new LinkedHashMap<String, String>();
    // & is replaced first so that the & of the entities added after it is not escaped again:
    // a<b&"c becomes a&lt;b&amp;&quot;c. > and ' stay as they are, which double-quoted attribute
    // values allow. Values must not be null.
    for (Map.Entry<String, String> attribute : attributes.entrySet()) {
      escaped.put(attribute.getKey(), attribute.getValue().replace("&", "&amp;")
          .replace("<", "&lt;").replace("\"", "&quot;"));
    }
    VelocityEngine engine = new VelocityEngine();
    engine.setProperty("resource.loader", "class");
    engine.setProperty("class.resource.loader.class", ClasspathResourceLoader.class.getName());
    engine.init();
    VelocityContext context = new VelocityContext();
    // Only a trailing .fdf is dropped: node1.fdf gives node1, while node1.xml stays node1.xml.
    context.put("name", file.getName().replaceFirst("\\.fdf$", ""));
    context.put("attributes", escaped);
    Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
    try {
      engine.getTemplate(TEMPLATE, "UTF-8").merge(context, writer);
    } finally {
      writer.close();
    }
  }
}
