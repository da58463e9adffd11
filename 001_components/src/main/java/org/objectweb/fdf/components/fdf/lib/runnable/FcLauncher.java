/*
 * Exposes Launcher's string settings as a Fractal attribute controller. Each setter and getter
 * writes or reads the matching inherited field directly, so the values set here are exactly what
 * Launcher.run reads when it starts.
 */
package org.objectweb.fdf.components.fdf.lib.runnable;

public class FcLauncher extends Launcher implements LauncherAttributes{
	
	public void setConfiguration(String value) { super.configuration=value; }
	public String getConfiguration() { return super.configuration; }
	public void setProcedure(String value) { super.procedure=value; }
	public String getProcedure() { return super.procedure; }
	public void setUid(String value) { super.uid=value; }
	public String getUid() { return super.uid; }
	public void setHost(String value) { super.host=value; }
	public String getHost() { return super.host; }
	public void setPort(String value) { super.port=value; }
	public String getPort() { return super.port; }
	public void setVirtual_nodes(String value) { super.virtual_nodes=value; }
	public String getVirtual_nodes() { return super.virtual_nodes; }
}
