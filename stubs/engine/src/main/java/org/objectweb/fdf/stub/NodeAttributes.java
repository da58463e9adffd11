/* Stand-in for the FDF deployment engine (not to be had here): the attributes of its node deployment FDF.NODE. */
package org.objectweb.fdf.stub;

import org.objectweb.fractal.api.control.AttributeController;

/**
 * The settings of a node, one attribute per option of the FDF file generator.
 */
public interface NodeAttributes extends AttributeController {
  String getRegistryhost(); void setRegistryhost(String value);
  String getHost(); void setHost(String value);
  String getUser(); void setUser(String value);
  String getPassword(); void setPassword(String value);
  String getSshkey(); void setSshkey(String value);
  String getJre(); void setJre(String value);
  String getInstalldir(); void setInstalldir(String value);
  String getResourcedir(); void setResourcedir(String value);
  String getFelixprofile(); void setFelixprofile(String value);
  String getRegistryport(); void setRegistryport(String value);
  String getDiscoveryport(); void setDiscoveryport(String value);
  String getObrUrl(); void setObrUrl(String value);
}
