/*
 * Remote contract for installing, starting and stopping a JASMINe node; each operation may throw
 * any exception.
 */
package org.ow2.jasmine.fdf.ejb;

import org.ow2.jasmine.fdf.JASMINeNodeImpl;

public interface FdfEjb {

  public Integer install(JASMINeNodeImpl jasmineNode) throws Exception;

  public Integer start(JASMINeNodeImpl jasmineNode) throws Exception;

  public Integer stop(JASMINeNodeImpl jasmineNode) throws Exception;
  
}
