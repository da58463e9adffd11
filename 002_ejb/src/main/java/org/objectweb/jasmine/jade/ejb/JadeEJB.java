package org.objectweb.jasmine.jade.ejb;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.security.DeclareRoles;
import javax.annotation.security.RolesAllowed;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Stateless, yet every instance shares the one static connection below. So setJMXURL must succeed
 * once before any other method is called. Calling it again redirects every caller in the JVM.
 */
@Stateless
@Remote(JadeEJBRemote.class)
@DeclareRoles( { "jasmine" })
public class JadeEJB implements JadeEJBRemote {

	// Stays null until setJMXURL succeeds. Until then getObjectName fails, and callers get an
	// InstanceNotFoundException, not a NullPointerException.
	static private volatile MBeanServerConnection connection = null;

	// The connector of that connection, closed when setJMXURL replaces it.
	static private JMXConnector connector = null;

	private Logger logger = Logger.getLogger(JadeEJB.class.getName());

	@RolesAllowed("jasmine")
	final public void setJMXURL(String host, String port) {

		// One caller at a time replaces the shared connection, then closes the one it replaced.
		synchronized (JadeEJB.class) {
			JMXConnector previous = connector;
			connection = getConnection("service:jmx:rmi:///jndi/rmi://" + host
					+ ":" + port + "/fractaljmx_connector");
			if (previous != null) {
				try {
					previous.close();
				} catch (IOException e) {
					logger.log(Level.WARNING, "unable to close the previous JMX connector", e);
				}
			}
		}

	}

	/**
	 * deploy a component
	 * 
	 * @param idAdl
	 * @param context
	 * @return component id
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RolesAllowed("jasmine")
	final public int deploy(String idAdl, Map<String, String> context)
			throws Exception {
		logger.log(Level.INFO, "deploy " + idAdl);

		// Wildcard pattern; getObjectName uses whichever match the Set iterator returns first.
		ObjectName on = getObjectName("*resource_deployer@*:itf=deployer_service");
		// The signature array must name the declared parameter types of deployForJmx (Map, not
		// HashMap) or the operation is not found. Unboxing a null result throws
		// NullPointerException.
		int res = (Integer) connection.invoke(on, "deployForJmx", new Object[] {
				idAdl, context }, new String[] { String.class.getName(),
				Map.class.getName() });
		logger.log(Level.INFO, "Component deployed : " + res);
		return res;

	}

	/**
	 * deploy a component on a JadeNode
	 * 
	 * @param idAdl
	 *            adl to deploy
	 * @param host
	 *            machine name for destination
	 * @param number
	 *            Jade node number on machine
	 * @return component id
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RolesAllowed("jasmine")
	final public int deploy(String idAdl, String host, String number)
			throws Exception {
		logger.log(Level.INFO, "deploy " + idAdl + " on " + host + "_" + number);
		HashMap<String, String> context = new HashMap<String, String>();
		// getAllByName returns at least one address or throws UnknownHostException. The first
		// address's canonical name is sent, so different spellings of one host reach the deployer
		// identically.
		context.put("host", InetAddress.getAllByName(host)[0]
				.getCanonicalHostName());
		context.put("number", number);
		ObjectName on = getObjectName("*resource_deployer@*:itf=deployer_service");
		int res = (Integer) connection.invoke(on, "deployForJmx", new Object[] {
				idAdl, context }, new String[] { String.class.getName(),
				Map.class.getName() });
		logger.log(Level.INFO, "Component deployed : " + res);
		return res;

	}

	/**
	 * deploy a component on a JadeNode
	 * 
	 * @param idAdl
	 *            adl to deploy
	 * @param host
	 *            machine name for destination
	 * @param number
	 *            Jade node number on machine
	 * @param dirLocal
	 *            local directory used by component
	 * @return component id
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RolesAllowed("jasmine")
	final public int deploy(String idAdl, String host, String dirLocal,
			String number) throws Exception {
		logger.log(Level.INFO, "deploy " + idAdl + " on " + host + "_" + number
				+ ":" + dirLocal);
		HashMap<String, String> context = new HashMap<String, String>();
		context.put("host", InetAddress.getAllByName(host)[0]
				.getCanonicalHostName());
		context.put("number", number);
		context.put("dirLocal", dirLocal);
		ObjectName on = getObjectName("*resource_deployer@*:itf=deployer_service");
		int res = (Integer) connection.invoke(on, "deployForJmx", new Object[] {
				idAdl, context }, new String[] { String.class.getName(),
				Map.class.getName() });
		logger.log(Level.INFO, "Component deployed : " + res);
		return res;

	}

	/**
	 * deploy a component on a JadeNode
	 * 
	 * @param idAdl
	 *            adl to deploy
	 * @param host
	 *            machine name for destination
	 * @param number
	 *            Jade node number on machine
	 * @param dirLocal
	 *            local directory used by component
	 * @param installerUrl
	 *            local repository used by component
	 * @return component id
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	@RolesAllowed("jasmine")
	final public int deploy(String idAdl, String host, String dirLocal,
			String number, String installerUrl) throws Exception {
		// installerUrl is passed in the context but not logged.
		logger.log(Level.INFO, "deploy " + idAdl + " on " + host + "_" + number
				+ ":" + dirLocal);
		HashMap<String, String> context = new HashMap<String, String>();
		context.put("host", InetAddress.getAllByName(host)[0]
				.getCanonicalHostName());
		context.put("number", number);
		context.put("dirLocal", dirLocal);
		context.put("installerUrl", installerUrl);
		ObjectName on = getObjectName("*resource_deployer@*:itf=deployer_service");
		int res = (Integer) connection.invoke(on, "deployForJmx", new Object[] {
				idAdl, context }, new String[] { String.class.getName(),
				Map.class.getName() });
		logger.log(Level.INFO, "Component deployed : " + res);
		return res;

	}

	/**
	 * Start a component
	 * 
	 * @param componentId
	 * @throws Exception
	 */
	@RolesAllowed("jasmine")
	final public void start(int componentId) throws Exception {
		logger.log(Level.INFO, "start : " + componentId);

		ObjectName on = getObjectName("*resource_deployer@*:itf=deployer_service");
		// "int" names the primitive parameter; componentId is boxed for the call and unboxed on
		// the server side.
		connection.invoke(on, "start", new Object[] { componentId },
				new String[] { int.class.getName() });

		return;

	}

	/**
	 * Stop a component
	 * 
	 * @param componentId
	 * @throws Exception
	 */
	@RolesAllowed("jasmine")
	final public void stop(int componentId) throws Exception {
		logger.log(Level.INFO, "stop : " + componentId);

		ObjectName on = getObjectName("*resource_deployer@*:itf=deployer_service");
		connection.invoke(on, "stop", new Object[] { componentId },
				new String[] { int.class.getName() });

		return;

	}

	/**
	 * Set an attribute of a component
	 * 
	 * @param componentID
	 * @param attribute
	 * @param value
	 * @throws Exception
	 */
	@RolesAllowed("jasmine")
	final public void setAttribute(int componentID, String attribute,
			String value) throws Exception {
		logger.log(Level.INFO, "setAttribute on " + componentID + " : "
				+ attribute + " = " + value);

		ObjectName on = getObjectName("*resource_deployer@*:itf=deployer_service");
		connection.invoke(on, "setAttribute", new Object[] { componentID,
				attribute, value }, new String[] { int.class.getName(),
				String.class.getName(), String.class.getName() });
		return;

	}

	public String[] listJadeNode() throws Exception {
		logger.log(Level.INFO, "listJadeNode");

		// Operations without parameters pass null for both params and signature.
		ObjectName on = getObjectName("*:itf=allocator");
		String[] allocatedNode = (String[]) connection.invoke(on,
				"getAllocatedComponentName", null, null);
		String[] freeNode = (String[]) connection.invoke(on,
				"getFreeComponentName", null, null);

		@SuppressWarnings("unchecked")
		List allocatedList = new ArrayList(Arrays.asList(allocatedNode));

		allocatedList.addAll(new ArrayList(Arrays.asList(freeNode)));
		// Passing a String[] makes toArray return String[]; toArray() without it returns Object[]
		// and the cast would fail.
		return (String[]) allocatedList.toArray(new String[0]);

	}

	@SuppressWarnings("deprecation")
	private static MBeanServerConnection getConnection(String url) {
		JMXServiceURL jmxUrl = null;
		try {
			jmxUrl = new JMXServiceURL(url);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
		try {
			// The connector is kept only once its connection is had, so a failed setJMXURL leaves
			// the previous one to be closed by the next.
			JMXConnector opened = JMXConnectorFactory.connect(jmxUrl);
			MBeanServerConnection openedConnection = opened.getMBeanServerConnection();
			connector = opened;
			return openedConnection;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// Every failure is rethrown as InstanceNotFoundException: no match, a malformed pattern, or a
	// null connection. The no-match case is caught by the same handler, so its rethrown message is
	// null.
	private static ObjectName getObjectName(String name)
			throws InstanceNotFoundException {
		try {
			Set names = connection
					.queryNames(ObjectName.getInstance(name), null);
			if (names.isEmpty()) {
				throw new InstanceNotFoundException();
			} else
				return (ObjectName) names.iterator().next();
		} catch (Exception e) {
			throw new InstanceNotFoundException(e.getMessage());
		}
	}

}
