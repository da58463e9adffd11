package org.objectweb.fdf.components.petals.lib;

import java.net.MalformedURLException;
import java.net.URL;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;

import org.objectweb.fdf.components.deployment.api.Deployment;
import org.objectweb.fdf.components.petals.util.JBIJMXConnectorUtil;

/**
 * A <code>JBIComponent</code> instance installs, starts, stops and uninstalls an instance of
 * JBIComponent on a remote PEtALS platform:
 *
 * The type of the component associated with this class is the following:
 *
 * <pre>
 * <definition name="petals.lib.JBIComponent">
 *   <interface signature="org.objectweb.fdf.components.deployment.api.Deployment" role="server" name="deployment"/>
 *   <interface signature="org.objectweb.fdf.util.printer.api.Printer" role="client" name="logger"/>
 *   <interface signature="org.objectweb.fdf.components.util.api.Formatter" role="client" name="formatter"/>
 * </definition>
 * </pre>
 */
public class JBIComponent extends AbstractJBIComponent implements Deployment {

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    
    /** ObjectName of the Installer. */
    private ObjectName beanNameInstaller;

    /** ObjectName returned by the installer's install operation */
    private ObjectName beanNameEngine;

    // -------------------------------------------------------------------------
    // Implementation of the Deployment interface.
    // -------------------------------------------------------------------------
    
    public Status getStatus() {
        // Reports the last action that was called. Failures are only logged, so the status changes
        // even when the remote call failed.
        return status;
    }

    /**
     * install must run before start, stop and uninstall, because it sets the two ObjectName fields
     * they read.
     */
    public void install(){
        // Formatting comes first, so the URL check and the connection use the resolved values.
        formatAttributes();
        try {
            // The URL is only checked. An invalid one is logged and the install still proceeds.
            new URL(file);
        } catch (MalformedURLException e) {
            error(new Error("JBIComponent.install() - invalid file URI", e));
        }

        // The one String argument matches the loadNewInstaller signature given in strings.
        Object[] objects = new Object[] {file};
        String[] strings = new String[] {"java.lang.String"};
        
        // get the JMXConnector for the remote host
        JMXConnector connector = getJMXConnector();
        // get the MBeanServerConnection of the JMXConnector
        MBeanServerConnection connection = getMBeanServerConnection(connector);
        // Invoke the loadNewInstaller method
        try {
            // The returned installer name is kept for uninstall. It stays null if the call failed.
            beanNameInstaller = (ObjectName) invoke(connection,
					   JBIJMXConnectorUtil.getInstallationServiceMBeanName(connection),
					   "loadNewInstaller",
					   objects,
					   strings);
        } catch (Exception e) {
            error(new Error("JBIComponent.install() - unable to get InstallationServiceMBean", e));
        }
        //invoke the install method
        beanNameEngine = (ObjectName) invoke(connection, beanNameInstaller, "install", new Object[0], new String[0]);
        
        // The connector is closed before the status is set, and status becomes INSTALLED even if
        // an earlier step only logged an error.
        closeConnector(connector);
        this.status = Status.INSTALLED;
    }


    /**
     * Reads beanNameEngine, so install must have run first; otherwise this throws
     * NullPointerException.
     */
    public void start(){
        
        // start takes no arguments, so both arrays are empty.
        Object[] objects = new Object[0];
        String[] strings = new String[0];
        // get the JMXConnector for the remote host
        JMXConnector connector = getJMXConnector();

        // get the MBeanServerConnection of the JMXConnector
        MBeanServerConnection connection = getMBeanServerConnection(connector);
        
        // Stays null if the lookup fails, and invoke then logs the failure.
        ObjectName bean = null;
        // Recover the JBI component
        try {
            // The component is found by the "name" key of the ObjectName that install returned.
            bean = JBIJMXConnectorUtil.getComponentMBeanName(connection, beanNameEngine.getKeyProperty("name"));
        } catch (Exception e) {
            error(new Error("JBIComponent.start() - unable to recover JBI component", e));
        }
        // Starts the component
        invoke(connection, bean, "start", objects, strings);
        
        closeConnector(connector);
        // Set after the call whatever its outcome, because failures are only logged.
        status = Status.STARTED;
    }


    /**
     * The mirror of start(); it needs the beanNameEngine that install set.
     */
    public void stop()
    {

        // stop takes no arguments, so both arrays are empty.
        Object[] objects = new Object[0];
        String[] strings = new String[0];

        // A new connection is opened for each action and closed at the end.
        JMXConnector connector = getJMXConnector();
        MBeanServerConnection connection = getMBeanServerConnection(connector);

        //recover the component
        ObjectName objectName = null;
        try {
            // The same lookup by name as in start(), driven by the engine name from install.
            objectName = JBIJMXConnectorUtil.getComponentMBeanName(connection, beanNameEngine.getKeyProperty("name"));
        } catch (Exception e) {
            error(new Error("JBIComponent.stop() - unable to recover JBI component", e));
        }
        //stop it
        invoke(connection, objectName, "stop", objects, strings);
        
        // The connector is closed before the status changes.
        closeConnector(connector);
        // A stopped component returns to INSTALLED, not UNINSTALLED.
        status = Status.INSTALLED;
    }
   
    /**
     * The installer is uninstalled first and then unloaded; it needs the beanNameInstaller set by
     * install.
     */
    public void uninstall() {
        JMXConnector connector = getJMXConnector();
        MBeanServerConnection connection = getMBeanServerConnection(connector);
        //uninstall the installer previously installed
        invoke(connection, beanNameInstaller, "uninstall", new Object[0], new String[0]);
        
        //invoke the unloadInstaller in order to unload the installer
        try {
            // The Boolean true goes with the "boolean" signature entry for unloadInstaller. Without
            // an installer name from install, the failure is logged like the others.
            Object[] objects = new Object[] {beanNameInstaller.getKeyProperty("name"), new Boolean(true)};
            String[] strings = new String[] {"java.lang.String", "boolean"};
            invoke(connection, JBIJMXConnectorUtil.getInstallationServiceMBeanName(connection), "unloadInstaller", objects, strings);
        } catch (Exception e) {
            error(new Error("JBIComponent.uninstall() - unable to get InstallationServiceMBean", e));	
        }
        // The connector is closed before the status changes.
        closeConnector(connector);
        // Set even if a remote step only logged an error.
        status = Status.UNINSTALLED;
    }

    /**
     * Returns the description of this object
     */
    @Override
    protected String getWhoIAm()  {
        // Includes the file, which is the formatted value once install has run.
        return "JBIComponent(" + file + ")";
    }
}
