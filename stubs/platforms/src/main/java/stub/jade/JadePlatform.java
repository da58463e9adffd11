/* Stand-in for a Jade platform (not to be had here): its resource deployer and allocator over
   JMX, as JadeEJB reaches them. */
package stub.jade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.JmxPlatform;

/**
 * Usage: <code>JadePlatform &lt;port&gt; &lt;node&gt;...</code>, each node named
 * &lt;host&gt;_&lt;number&gt;. Serves <code>jade_resource_deployer@localhost:itf=deployer_service</code>
 * and <code>jade_allocator:itf=allocator</code>; keeps and prints each deployed component.
 */
public class JadePlatform extends JmxPlatform {

  public interface DeployerServiceMBean {
    int deployForJmx(String definition, Map<String, String> context);
    void start(int id);
    void stop(int id);
    void setAttribute(int id, String attribute, String value);
  }

  public interface AllocatorMBean {
    String[] getAllocatedComponentName();
    String[] getFreeComponentName();
  }

  /**
   * A deployed component.
   */
  public static class Deployed {
    public final String definition;
    public final Map<String, String> context;
    public final Map<String, String> attributes = new HashMap<String, String>();
    public boolean started;

    Deployed(final String definition, final Map<String, String> context) {
      this.definition = definition;
      this.context = context;
    }

    public String toString() {
      return definition + " " + context + " attributes " + attributes
          + (started ? " started" : " stopped");
    }
  }

  /**
   * The deployed components, their ids being their indexes.
   */
  public final List<Deployed> components = new ArrayList<Deployed>();

  private final Set<String> nodes;

  public JadePlatform(final int port, final String... nodes) throws Exception {
    super(port, "fractaljmx_connector", null);
    // the allocator's operations are getters, which JadeEJB invokes as operations
    System.setProperty("jmx.invoke.getters", "true");
    this.nodes = new LinkedHashSet<String>(Arrays.asList(nodes));
    register("jade_resource_deployer@localhost:itf=deployer_service", new DeployerServiceMBean() {
      public int deployForJmx(final String definition, final Map<String, String> context) {
        components.add(new Deployed(definition, context));
        return print(components.size() - 1, "deployed");
      }

      public void start(final int id) {
        components.get(id).started = true;
        print(id, "started");
      }

      public void stop(final int id) {
        components.get(id).started = false;
        print(id, "stopped");
      }

      public void setAttribute(final int id, final String attribute, final String value) {
        components.get(id).attributes.put(attribute, value);
        print(id, "attribute " + attribute + " set");
      }
    }, DeployerServiceMBean.class);
    register("jade_allocator:itf=allocator", new AllocatorMBean() {
      public String[] getAllocatedComponentName() {
        return allocated().toArray(new String[0]);
      }

      public String[] getFreeComponentName() {
        Set<String> free = new LinkedHashSet<String>(JadePlatform.this.nodes);
        free.removeAll(allocated());
        return free.toArray(new String[0]);
      }
    }, AllocatorMBean.class);
  }

  private Set<String> allocated() {
    Set<String> allocated = new LinkedHashSet<String>();
    for (Deployed component : components) {
      String node = component.context.get("host") + "_" + component.context.get("number");
      if (nodes.contains(node)) {
        allocated.add(node);
      }
    }
    return allocated;
  }

  private int print(final int id, final String what) {
    System.out.println("Jade: component " + id + " " + what + ": " + components.get(id));
    return id;
  }

  public static void main(final String[] args) throws Exception {
    if (args.length < 1) {
      System.err.println("Usage: JadePlatform <port> <host>_<number>...");
      System.exit(1);
    }
    new JadePlatform(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
  }
}
