/*
 * Runs install, start and stop of a JASMINe node as a remote, role-checked stateless bean that
 * hands each request to an FDF resource-adapter connection. Each operation opens the connection
 * through getConnection on first use, then delegates to it; the instance keeps that connection for
 * later calls until closeConnection runs at removal.
 */
package org.ow2.jasmine.fdf.ejb;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.annotation.security.DeclareRoles;
import javax.annotation.security.RolesAllowed;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.resource.ResourceException;
import javax.resource.cci.ConnectionFactory;

import org.ow2.jasmine.fdf.JASMINeNodeImpl;
import org.ow2.jasmine.fdf.util.FdfGenerator;
import org.ow2.jasmine.fdf.ra.api.FdfConnection;

/**
 * Only callers holding the jasmine role, declared here, may run the business methods.
 */
@Stateless(mappedName = "JASMINe/FDF/bean")
@Remote(FdfEjb.class)
@DeclareRoles(value = "jasmine")
public class FDFEjbImpl implements FdfEjb {

  /**
   * Uses the same JNDI name that getConnection looks up if injection leaves this null.
   */
  @Resource(mappedName = "JASMINe/FDF/ConnectionFactory")
  private ConnectionFactory mcfFdf;

  /**
   * Opened lazily on first call and kept for later calls on this bean instance; closed when the
   * container removes the instance.
   */
  private FdfConnection fdf = null;

  private static Logger logger = Logger.getLogger(FDFEjbImpl.class.getName());

  @Override
  @RolesAllowed("jasmine")
  public final Integer install(final JASMINeNodeImpl jasmineNode) throws Exception {

    // The connection is opened once per instance and reused by every later call.
    if (fdf == null) {
      getConnection();
    }

    fdf.install(jasmineNode);
    // The Integer result carries no value; callers always receive null.
    return null;
  }

  @Override
  @RolesAllowed("jasmine")
  public final Integer start(final JASMINeNodeImpl jasmineNode) throws Exception {

    if (fdf == null) {
      getConnection();
    }

    fdf.start(jasmineNode);
    return null;
  }

  @Override
  @RolesAllowed("jasmine")
  public final Integer stop(final JASMINeNodeImpl jasmineNode) throws Exception {

    if (fdf == null) {
      getConnection();
    }

    fdf.stop(jasmineNode);
    return null;
  }

  private void getConnection() throws NamingException, ResourceException {

    // Fall back to a JNDI lookup when the factory was not injected.
    if (mcfFdf == null) {
      logger.log(Level.SEVERE, "javax.cci.ConnectionFactory not injected.");
      Context initialContext = new InitialContext();
      mcfFdf = (ConnectionFactory) initialContext.lookup("JASMINe/FDF/ConnectionFactory");
    }
    // The factory must hand out FdfConnection objects, or the cast throws ClassCastException to
    // the caller.
    fdf = (FdfConnection) mcfFdf.getConnection();
  }

  /**
   * Closes the connection this instance opened, if any.
   */
  @PreDestroy
  private void closeConnection() {

    if (fdf != null) {
      try {
        fdf.close();
      } catch (ResourceException e) {
        logger.log(Level.SEVERE, "unable to close the FDF connection", e);
      }
      // Cleared even when close fails, so the instance never keeps a connection it has tried to
      // close.
      fdf = null;
    }
  }

  private File generateFdfFile(final JASMINeNodeImpl jasmineNode) throws Exception {

    return FdfGenerator.generate(jasmineNode);
  }

}
