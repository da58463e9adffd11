/* Stand-in for the application server (its container is not rebuilt): creates the beans as the
   container would and calls them with the arguments it is given. */
package stub.appserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.jasmine.jade.ejb.JadeEJB;
import org.objectweb.jasmine.jade.ejb.JadeEJBRemote;

/**
 * Usage: <code>AppServer jade &lt;call&gt; [-- &lt;call&gt;]...</code>, each call a method of
 * JadeEJBRemote and its arguments (a Map as k=v,k=v), e.g.
 * <code>setJMXURL localhost 1236 -- deploy my.Adl localhost 1 -- listJadeNode</code>.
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
    } else {
      System.err.println("Usage: AppServer jade <method> <argument>... [-- <method> <argument>...]...");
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

  private static Map<String, String> map(final String pairs) {
    Map<String, String> map = new HashMap<String, String>();
    for (String pair : pairs.split(",")) {
      String[] entry = pair.split("=", 2);
      map.put(entry[0], entry[1]);
    }
    return map;
  }
}
