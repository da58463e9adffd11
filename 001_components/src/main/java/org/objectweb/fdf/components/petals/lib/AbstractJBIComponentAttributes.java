/*
 * Attribute accessors for the JMX connection settings and the file used by the deployment classes;
 * FcJBIComponent and FcServiceAssembly map setUsername and getUsername to the userName field.
 */
package org.objectweb.fdf.components.petals.lib;

import org.objectweb.fractal.api.control.AttributeController;

public interface AbstractJBIComponentAttributes extends AttributeController {

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    void setFile(final String file);

    String getFile();

    void setHost(final String host);

    String getHost();

    void setPort(final String port);

    String getPort();

    void setUsername(final String userName);

    String getUsername();

    void setPassword(final String password);

    String getPassword();

}
