/*
 * Exposes Server's name, host and port as Fractal attributes by writing and reading its inherited
 * fields, which Server.run then uses.
 */
package org.objectweb.fdf.components.fdf.lib.runnable;

public class FcServer extends Server implements ServerAttributes{
	
	public void setServername(String value) { super.servername=value; }
	public String getServername() { return super.servername; }
	public void setHost(String value) { super.host=value; }
	public String getHost() { return super.host; }
	public void setPort(String value) { super.port=value; }
	public String getPort() { return super.port; }
}
