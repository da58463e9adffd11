/*
 * Declares the connection handed out by the factory, with install, start and stop operations that
 * take either a node description or an existing descriptor file.
 */
package org.ow2.jasmine.fdf.ra.api;

import java.io.File;

import javax.resource.cci.Connection;

import org.ow2.jasmine.fdf.JASMINeNodeImpl;

public interface FdfConnection extends Connection{
	
	public void install(JASMINeNodeImpl jasmineNode) throws Exception;
	
	public void start(JASMINeNodeImpl jasmineNode) throws Exception;

	public void stop(JASMINeNodeImpl jasmineNode) throws Exception;
	
	public void install(File fdfFile) throws Exception;
	
	public void start(File fdfFile) throws Exception;

	public void stop(File fdfFile) throws Exception;

}
