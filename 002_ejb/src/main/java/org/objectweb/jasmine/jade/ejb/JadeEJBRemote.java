package org.objectweb.jasmine.jade.ejb;

import java.util.Map;

/**
 * Remote view of JadeEJB. All operations except setJMXURL go through the JMX connection that
 * setJMXURL opens, so it must be called first. Node numbers travel as strings and are put into the
 * deploy context unchanged. Each deploy overload builds a context map holding the resolved host
 * name plus the given values, and returns the id that later start, stop and setAttribute calls
 * take.
 */
public interface JadeEJBRemote {



    /**
     * set JMX url to use
     * 
     * @param host
     * @param port
     * @throws Exception
     */
    void setJMXURL(String host, String port) throws Exception;

    /**
     * deploy a component
     * 
     * @param idAdl
     * @return component id
     * @throws Exception
     */
    
    int deploy(String idAdl, Map<String, String> context) throws Exception;

    /**
     * deploy a component on a JadeNode
     * 
     * @param idAdl
     *            adl to deploy
     * @param machineName
     *            machine name for destination
     * @param number
     *            Jade node number to use on machine
     * @return component id
     * @throws Exception
     */
    int deploy(String idAdl, String machineName, String number)
            throws Exception;

    /**
     * deploy a component on a JadeNode
     * 
     * @param idAdl
     *            adl to deploy
     * @param machineName
     *            machine name for destination
     * @param number
     *            Jade node number to use on machine
     * @param dirLocal
     *            Local directory to use for this component
     * @return
     * @throws Exception
     */
    int deploy(String idAdl, String machineName, String dirLocal, String number)
            throws Exception;

    /**
     * deploy a component on a JadeNode
     * 
     * @param idAdl
     *            adl to deploy
     * @param machineName
     *            machine name for destination
     * @param number
     *            Jade node number to use on machine
     * @param dirLocal
     *            Local directory to use for this component
     * @param installerUrl
     *            local repository used by this component
     * @return
     * @throws Exception
     */

    int deploy(String idAdl, String machineName, String dirLocal,
            String number, String installerUrl) throws Exception;

    /**
     * Start a component
     * 
     * @param componentID
     * @throws Exception
     */
    void start(int componentID) throws Exception;

    /**
     * stop a component
     * 
     * @param componentID
     * @throws Exception
     */
    void stop(int componentID) throws Exception;

    /**
     * Set an attribute of a component
     * 
     * @param componentID
     * @param attributeName
     * @param value
     * @throws Exception
     */
    void setAttribute(int componentID, String attributeName, String value)
            throws Exception;

    /**
     * Get list of Jade nodes, allocated and free
     * 
     * @return
     * @throws Exception
     */

    String[] listJadeNode() throws Exception;

}
