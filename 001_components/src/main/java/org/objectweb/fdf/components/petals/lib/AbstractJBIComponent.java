/*
 * Holds the file, host, port, credentials and deployment status shared by the JMX-driven
 * deployment subclasses, and wraps each JMX step so that a failure is passed to error(...) and
 * turned into a null result or, for closing, only logged. JBIComponent.install uses them in this
 * order: formatAttributes, getJMXConnector, getMBeanServerConnection, invoke, then closeConnector
 * on the same connector.
 */
package org.objectweb.fdf.components.petals.lib;

import java.io.IOException;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;

import org.objectweb.fdf.components.deployment.api.Deployment;
import org.objectweb.fdf.components.petals.util.JBIJMXConnectorUtil;
import org.objectweb.fdf.components.util.api.Formatter;
import org.objectweb.fdf.util.logging.AbstractLogging;

/**
 * <code>AbstractJBIComponent</code> is an abstract implementation of basic methods
 * shared with its subclasses.
 *
 */
public abstract class AbstractJBIComponent extends AbstractLogging {

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    protected String file;

    protected String host;

    protected String port;

    protected String userName;

    protected String password;

    protected Formatter formatter;

    /**
     * Starts as UNINSTALLED; the subclasses set it after each deployment step.
     */
    protected Deployment.Status status = Deployment.Status.UNINSTALLED;

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    protected void formatAttributes() {
        // Each field is replaced by its formatted value in place, so the formatter must be bound
        // first, and a second call formats the already formatted values again.
        this.file = this.formatter.format(this.file);
        this.host = this.formatter.format(this.host);
        this.port = this.formatter.format(this.port);
        this.userName = this.formatter.format(this.userName);
        this.password = this.formatter.format(this.password);
    }

    protected JMXConnector getJMXConnector() {
        try {
            // An IOException yields null after logging, so callers get no connector rather than an
            // exception.
            return JBIJMXConnectorUtil.getConnection(host, port, userName, password);
        } catch (IOException e) {
            error(new Error("AbstractJBIComponent - unable to get JMX connector", e));
            return null;
        }
    }

    protected MBeanServerConnection getMBeanServerConnection(final JMXConnector connector) {
        try {
            return connector.getMBeanServerConnection();
        } catch (IOException e) {
            error(new Error("AbstractJBIComponent - unable to get MBean server connection", e));
            return null;
        }
    }

    protected Object invoke(final MBeanServerConnection connection, final ObjectName name,
            final String operationName, final Object[] params, final String[] signature) {

        try {
            // Any exception from the remote invocation, not only IOException, is logged and yields
            // null, so a caller cannot tell a failed call from an operation that returns null.
            return connection.invoke(name, operationName, params, signature);
        } catch (Exception e) {
            error(new Error("AbstractJBIComponent - unable to install JBI component", e));
            return null;
        }
    }

    protected void closeConnector(final JMXConnector connector) {
        try {
            connector.close();
        } catch (IOException e) {
            error(new Error("AbstractJBIComponent - unable to close JMX connector ", e));
        }
    }
}
