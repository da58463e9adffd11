package org.objectweb.fdf.components.petals.lib;

/**
 * Adds the name attribute, which identifies the assembly for start, stop and undeploy.
 */
public interface ServiceAssemblyAttributes extends AbstractJBIComponentAttributes {

     // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    /**
     * Sets the name
     * @param value the value of the name.
     */
    void setName(String name);

    /**
     * Gets the name
     * @return the value of the name.
     */
    String getName();

}
