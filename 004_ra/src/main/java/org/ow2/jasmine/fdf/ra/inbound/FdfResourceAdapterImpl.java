/*
 * Resource adapter lifecycle class whose start and stop write an INFO log line. It keeps no state
 * between calls. The outbound factory and connections in this module do their work without
 * reaching into this class.
 */
package org.ow2.jasmine.fdf.ra.inbound;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.transaction.xa.XAResource;

public class FdfResourceAdapterImpl implements ResourceAdapter{

    /**
     * One static logger shared by every instance; each lifecycle call writes to it.
     */
    private static Logger logger = Logger.getLogger(FdfResourceAdapterImpl.class.getName()) ;

	@Override
	public void endpointActivation(
			MessageEndpointFactory arg0, 
			ActivationSpec arg1)
		throws ResourceException {
        logger.log(Level.INFO, "not implemented") ;
	}

	@Override
	public void endpointDeactivation(
			MessageEndpointFactory arg0, 
			ActivationSpec arg1) {
        logger.log(Level.INFO, "not implemented") ;
	}

	@Override
	public XAResource[] getXAResources(ActivationSpec[] arg0)
		throws ResourceException {
        logger.log(Level.INFO, "not implemented") ;
		return null;
	}

	/**
	 * The bootstrap context is not stored, so nothing here can later submit work or create timers
	 * through it.
	 */
	@Override
	public void start(BootstrapContext arg0)
        throws ResourceAdapterInternalException {
        logger.log(Level.INFO, "FDF resource adpater started !") ;
	}

	@Override
	public void stop() {
        logger.log(Level.INFO, "FDF resource adpater stopped !") ;
	}

}
