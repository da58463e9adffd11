package org.objectweb.fdf.components.petals.lib;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;

import org.objectweb.fdf.components.deployment.api.Deployment;
import org.objectweb.fdf.components.petals.util.JBIJMXConnectorUtil;

/**
 * A <code>ServiceAssembly</code> instance deploys, starts, stops and uninstalls
 * an instance of ServiceAssembly in a remote PEtALS platform.
 *
 * The type of the component associated with this class is the following:
 *
 * <pre>
 * <definition name="petals.lib.ServiceAssembly">
 *   <interface signature="org.objectweb.fdf.components.deployment.api.Deployment" role="server" name="deployment"/>
 *   <interface signature="org.objectweb.fdf.util.printer.api.Printer" role="client" name="logger"/>
 *   <interface signature="org.objectweb.fdf.components.util.api.Formatter" role="client" name="formatter"/>
 * </definition>
 * </pre>
 */
public class ServiceAssembly extends AbstractJBIComponent implements Deployment {

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    protected String name;

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    protected void performAction(final String id, final String action) {
        // Each action opens its own connection, closed after a failure too. Any failure is logged
        // with the action and the name.
        JMXConnector connector = null;
        try {
            connector = JBIJMXConnectorUtil.getConnection(
                    host, port, userName, password);
            MBeanServerConnection connection =
                    connector.getMBeanServerConnection();

            // Every deployment operation used here takes one String identifier.
            Object[] objects = new Object[] {id};
            String[] strings = new String[] {"java.lang.String"};
            // The action string is the operation name itself, such as "deploy" or "start".
            connection.invoke(
                    JBIJMXConnectorUtil.getDeploymentServiceMBeanName(
                            connection), action, objects, strings);
            
            connector.close();
        } catch (Exception e) {
            // The cause is not attached to this error, only the action and the name.
            error(new Error("ServiceAssembly: error during the " +
                    action + " procedure of " + name));
            if (connector != null) {
                closeConnector(connector);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Implementations of the Deployment interface.
    // -------------------------------------------------------------------------

    /**
     * Returns the description of this object
     */
    @Override
    protected String getWhoIAm()  {
        // Includes the file, which is the formatted value once install has run.
        return "ServiceAssembly(" + file + ")";
    }

    public Status getStatus() {
        // Reflects the last call, because failures inside performAction are only logged.
        return status;
    }

    /**
     * install must run first, because it formats the name that the later actions send.
     */
    public void install() {
        formatAttributes();
        // The name is formatted separately, since formatAttributes does not cover it.
        name = formatter.format(name);
        // Deploy is sent the file, while the other actions are sent the name.
        performAction(file, "deploy");
        status = Status.INSTALLED;
    }

    
    public void start(){
        // Sends the name as the identifier; the status is set whatever the outcome.
        performAction(name, "start");
        status = Status.STARTED;
    }


    public void stop()
    {
        // A stopped assembly returns to INSTALLED.
        performAction(name, "stop");
        status = Status.INSTALLED;
    }
   
    public void uninstall() {
        // Undeploy uses the name, not the file that was deployed.
        performAction(name, "undeploy");
        status = Status.UNINSTALLED;
    }

}
