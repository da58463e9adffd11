package org.objectweb.fdf.components.oscar;

/**
 * The <code>FcRWParameter</code> class makes <code>RWParameter</code> a component: the
 * component framework needs a public no-argument constructor to create it.
 * The type of the component associated with this class is the following:
 * 
 * <pre> 
 * <definition name="oscar.RWParameter">
 *   <interface signature="org.objectweb.fdf.components.oscar.WriteToParameter" role="server" name="parameter"/>
 * </definition>
 * </pre>
 */
public class FcRWParameter extends RWParameter {

  /**
   * Constructs a <code>FcRWParameter</code> instance.
   */
  public FcRWParameter() {
    // The component has no client interfaces and no attributes, so this class needs no
    // BindingController.
    super();
  }
}
