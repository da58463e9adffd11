/*
 * Factory that gives each caller a new connection object on every request. Nothing is pooled, and
 * any connection spec passed in is ignored, so both getConnection variants behave the same. It
 * also carries a naming reference, so the factory can be bound in a naming directory. That
 * reference is stored and returned unchanged.
 */
package org.ow2.jasmine.fdf.ra.outbound;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;

import org.ow2.jasmine.fdf.ra.api.FdfConnectionFactory;

public class FdfConnectionFactoryImpl implements FdfConnectionFactory{
	
    private static final long serialVersionUID = 7458016789813845367L;
    private static Logger logger = Logger.getLogger(FdfConnectionFactoryImpl.class.getName()) ;

	@Override
	public Connection getConnection()
		throws ResourceException {
		// A fresh connection means a fresh shell and no running process yet, so connections
		// obtained here never share state.
		return new FdfConnectionImpl();
	}

	@Override
	public Connection getConnection(ConnectionSpec arg0)
        throws ResourceException {
        return new FdfConnectionImpl();
	}

	@Override
	public ResourceAdapterMetaData getMetaData()
		throws ResourceException {
        logger.log(Level.INFO, "not implemented") ;
		return null;
	}

	@Override
	public RecordFactory getRecordFactory()
		throws ResourceException {
        logger.log(Level.INFO, "not implemented") ;
		return null;
	}

    /**
     * Stays null until setReference is called. getReference then returns exactly the object that
     * was last set.
     */
    private Reference ref = null;
    public void setReference(Reference arg0) {
    	logger.log(Level.FINE, "set reference <= " + arg0);
    	ref = arg0;
	}
    public Reference getReference() throws NamingException {
    	logger.log(Level.FINE, "get reference => " + ref);
		return ref;
	}
    
}
