package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;

/**
 * This class represents a name of an option for the JAAS LDAP LoginModule
 * handling.  When the application's JAZN provider is CUSTOM_LDAP, the
 * possible option names are taken from the default target module ID.
 * Values are not validated against these option names, so the user may
 * enter whatever value the user wants.
 */
public class OptionNameType extends StringTypeBase
{
  private String[] _options = null;

  /**
   * Creates a new instance of <code>OptionNameType</code>.
   */
  public OptionNameType()
  {
    this(null);
  }

  /**
   * Creates a new instance of <code>OptionNameType</code>.
   *
   * @param parent The parent bean.
   */
  public OptionNameType(ConfigBeanNode parent)
  {
    super(parent);
    _validateToTags = false;
    // The name starts as an empty string rather than null, so writeXML emits nothing until a name
    // is set.
    setValue("");
  }

  /**
   * Obtains the array of possible option names that are valid in the current
   * context, which are the option names of the current target module ID, if
   * applicable.
   *
   * @return An array of the possible option names for the current context.
   */
  public String[] getTags()
  {
    // see if there is an orion-application bean available
    Vector appConfigBeans =
      determineRoot().getChildBean("orion-application");
    // Only the first orion-application bean is consulted.
    if( appConfigBeans != null && appConfigBeans.size() > 0 )
    {
      ApplicationConfigBean appConfigBean =
        (ApplicationConfigBean) appConfigBeans.elementAt(0);
      // Next get the jazn tag
      JaznConfigBean jaznConfigBean = appConfigBean.getJazn();
      if( jaznConfigBean != null )
      {
        // Next, get the provider
        StringType provider = jaznConfigBean.getProvider();
        // The names are fetched only when the JAZN provider value is exactly "CUSTOM_LDAP". Any
        // other or missing provider leaves _options unchanged.
        if( provider != null && "CUSTOM_LDAP".equals(provider.getValue()) )
        {
          // We should be able to get our target module ID now
          ProprietaryTargetModuleID targetModuleID =
            getDefaultProprietaryTargetModuleID();
          if( targetModuleID != null )
          {
            _options = targetModuleID.getLDAPLoginModuleOptionNames();
          }
        }
      }
    }
    // _options is never cleared, so names fetched on an earlier call are still applied after the
    // provider stops being CUSTOM_LDAP.
    if( _options != null )
    {
      super.setTags(_options);
    }
    return super.getTags();
  }

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    // A null or empty name writes no attribute at all.
    if( getValue() == null || getValue().length() == 0 )
      return;
    XMLUtils.writeAttribute(out, indentation, "name", getValue());
  }

  public String toString()
  {
    return getValue();
  }
}
