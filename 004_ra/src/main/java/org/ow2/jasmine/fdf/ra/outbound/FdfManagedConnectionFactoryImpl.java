/*
 * Creates the connection factory that the application server hands to clients. Both
 * createConnectionFactory variants return a new FdfConnectionFactoryImpl and ignore any connection
 * manager. The managed-connection methods only log at INFO and return null. The log writer is
 * stored and returned as set.
 */
package org.ow2.jasmine.fdf.ra.outbound;

import java.io.PrintWriter;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * Outbound side of the adapter, named in ra.xml: the server creates the connection factory through
 * it. Connections are not pooled, so nothing else is used.
 */
public class FdfManagedConnectionFactoryImpl implements ManagedConnectionFactory {

    /**
     * A serial version is fixed because ManagedConnectionFactory extends Serializable.
     */
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(FdfManagedConnectionFactoryImpl.class.getName()) ;

    /**
     * This stays null until setLogWriter is called, and getLogWriter returns whatever was last
     * set.
     */
    private PrintWriter logWriter = null;

	@Override
	public Object createConnectionFactory(ConnectionManager arg0)
		throws ResourceException {
		// The connection manager is not used, so each call returns an independent factory.
		return new FdfConnectionFactoryImpl();
	}

	@Override
	public Object createConnectionFactory()
		throws ResourceException {
		return new FdfConnectionFactoryImpl();
	}

	@Override
	public ManagedConnection createManagedConnection(Subject arg0, ConnectionRequestInfo arg1)
		throws ResourceException {
        logger.log(Level.INFO, "not implemented") ;
		return null;
	}

	@Override
	public ManagedConnection matchManagedConnections(Set arg0, Subject arg1,
			ConnectionRequestInfo arg2)
		throws ResourceException {
        logger.log(Level.INFO, "not implemented") ;
		return null;
	}

	@Override
	public void setLogWriter(PrintWriter arg0) throws ResourceException {
		logWriter = arg0;
	}

	@Override
	public PrintWriter getLogWriter() throws ResourceException {
		return logWriter;
	}
}
