/*
 * Factory type for these connections; it adds no methods of its own.
 */
package org.ow2.jasmine.fdf.ra.api;

import javax.resource.cci.ConnectionFactory;

public interface FdfConnectionFactory extends ConnectionFactory{
	
}
