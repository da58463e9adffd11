/* Stand-in for the application server (its container is not rebuilt): creates the beans as the
   container would and calls them with the arguments it is given. */
package stub.appserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.annotation.Resource;
import javax.resource.cci.ConnectionFactory;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ResourceAdapter;

import org.objectweb.jasmine.jade.ejb.JadeEJB;
import org.objectweb.jasmine.jade.ejb.JadeEJBRemote;
import org.ow2.jasmine.fdf.JASMINeNodeImpl;
import org.ow2.jasmine.fdf.ejb.FDFEjbImpl;

/**
 * Usage: <code>AppServer jade &lt;call&gt; [-- &lt;call&gt;]...</code>, each call a method of
 * JadeEJBRemote and its arguments (a Map as k=v,k=v), e.g.
 * <code>setJMXURL localhost 1236 -- deploy my.Adl localhost 1 -- listJadeNode</code>; or
 * <code>AppServer ear &lt;jasmine-design.ear&gt; &lt;node.properties | file.fdf&gt; &lt;operation&gt;...</code>:
 * deploys the EAR, starts the adapter, makes the connection factory and calls install, start or
 * stop on FDFEjbImpl with the node (its properties named as JASMINeNodeImpl's) or on a connection
 * with the FDF file, then stops the adapter.
 */
public class AppServer {

  public static void main(final String[] args) throws Exception {
    if (args.length > 1 && args[0].equals("jade")) {
      JadeEJBRemote bean = new JadeEJB();
      List<String> call = new ArrayList<String>();
      for (String arg : Arrays.asList(args).subList(1, args.length)) {
        if (arg.equals("--")) {
          call(bean, call);
          call.clear();
        } else {
          call.add(arg);
        }
      }
      call(bean, call);
    } else if (args.length > 3 && args[0].equals("ear")) {
      File dir = deploy(new File(args[1]));
      ResourceAdapter adapter = startAdapter(dir);
      try {
        ConnectionFactory factory = connectionFactory(dir);
        Object target = args[2].endsWith(".fdf") ? factory.getConnection() : fdfBean(factory);
        Object argument = args[2].endsWith(".fdf") ? new File(args[2]) : node(new File(args[2]));
        for (String operation : Arrays.asList(args).subList(3, args.length)) {
          System.out.println(operation + " " + args[2] + " -> " + target.getClass()
              .getMethod(operation, argument.getClass()).invoke(target, argument));
        }
      } finally {
        adapter.stop();
      }
    } else {
      System.err.println("Usage: AppServer jade <method> <argument>... [-- <method> <argument>...]...\n"
          + "       AppServer ear <jasmine-design.ear> <node.properties | file.fdf> <operation>...");
      System.exit(1);
    }
  }

  /**
   * Calls the method named by the first word with the others as its arguments, and prints what
   * comes back.
   */
  static void call(final JadeEJBRemote bean, final List<String> call) throws Exception {
    for (Method method : JadeEJBRemote.class.getMethods()) {
      Class<?>[] types = method.getParameterTypes();
      if (method.getName().equals(call.get(0)) && types.length == call.size() - 1) {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
          String value = call.get(i + 1);
          values[i] = types[i] == int.class ? (Object) Integer.valueOf(value)
              : types[i] == Map.class ? map(value) : value;
        }
        try {
          Object result = method.invoke(bean, values);
          System.out.println(call + " -> "
              + (result instanceof Object[] ? Arrays.toString((Object[]) result) : result));
        } catch (InvocationTargetException e) {
          System.out.println(call + " failed: " + e.getCause());
        }
        return;
      }
    }
    throw new IllegalArgumentException("JadeEJBRemote has no method " + call);
  }

  /**
   * Unpacks the EAR where the server deploys it, which is where FdfConnectionImpl reads it.
   */
  public static File deploy(final File ear) throws IOException {
    File dir = new File(System.getProperty("java.io.tmpdir"), "EasyBeans-Deployer-"
        + System.getProperty("user.name") + File.separator + "EAR" + File.separator
        + "jasmine-design.ear");
    delete(dir);
    try (ZipInputStream zip = new ZipInputStream(new FileInputStream(ear))) {
      for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
        File to = new File(dir, entry.getName());
        to.getParentFile().mkdirs();
        if (!entry.isDirectory()) {
          Files.copy(zip, to.toPath());
        }
      }
    }
    return dir;
  }

  private static void delete(final File file) {
    File[] files = file.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      delete(files[i]);
    }
    file.delete();
  }

  /**
   * The value of an element of the adapter's META-INF/ra.xml.
   */
  static String raXml(final File dir, final String element) throws IOException {
    try (ZipFile rar = new ZipFile(new File(dir, "fdf-ra.rar"))) {
      String xml = new Scanner(rar.getInputStream(rar.getEntry("META-INF/ra.xml")), "UTF-8")
          .useDelimiter("\\A").next();
      Matcher value = Pattern.compile("<" + element + ">\\s*([^<]*?)\\s*</" + element + ">")
          .matcher(xml);
      if (!value.find()) {
        throw new IOException("ra.xml names no " + element);
      }
      return value.group(1);
    }
  }

  public static ResourceAdapter startAdapter(final File dir) throws Exception {
    ResourceAdapter adapter = (ResourceAdapter) Class.forName(raXml(dir, "resourceadapter-class"))
        .newInstance();
    // A JCA container passes a BootstrapContext to start; here the adapter gets null.
    adapter.start(null);
    return adapter;
  }

  public static ConnectionFactory connectionFactory(final File dir) throws Exception {
    // A container creates the factory through the overload that takes its ConnectionManager; this
    // uses the no-argument one.
    return (ConnectionFactory) ((ManagedConnectionFactory) Class.forName(
        raXml(dir, "managedconnectionfactory-class")).newInstance()).createConnectionFactory();
  }

  /**
   * Creates the bean as the container does, injecting the factory into its @Resource field.
   */
  public static FDFEjbImpl fdfBean(final ConnectionFactory factory) throws Exception {
    FDFEjbImpl bean = new FDFEjbImpl();
    for (Field field : FDFEjbImpl.class.getDeclaredFields()) {
      Resource resource = field.getAnnotation(Resource.class);
      // Only fields whose @Resource mappedName is exactly this string are set. A container would
      // resolve the resource by name instead.
      if (resource != null && resource.mappedName().equals("JASMINe/FDF/ConnectionFactory")) {
        field.setAccessible(true);
        field.set(bean, factory);
      }
    }
    return bean;
  }

  static JASMINeNodeImpl node(final File properties) throws Exception {
    Properties settings = new Properties();
    try (FileInputStream in = new FileInputStream(properties)) {
      settings.load(in);
    }
    JASMINeNodeImpl node = new JASMINeNodeImpl();
    for (String name : settings.stringPropertyNames()) {
      JASMINeNodeImpl.class.getMethod("set" + Character.toUpperCase(name.charAt(0))
          + name.substring(1), String.class).invoke(node, settings.getProperty(name));
    }
    return node;
  }

  private static Map<String, String> map(final String pairs) {
    Map<String, String> map = new HashMap<String, String>();
    for (String pair : pairs.split(",")) {
      String[] entry = pair.split("=", 2);
      map.put(entry[0], entry[1]);
    }
    return map;
  }
}
