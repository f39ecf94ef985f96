// Stand-in for the directory SDK's DynamicVerifierResponseControlFactory: the JNDI control factory
// (named by the java.naming.factory.control property) that turns the directory's response
// control into a DynamicVerifierResponseControl.
package oracle.ldap.util.controls;

import javax.naming.NamingException;
import javax.naming.ldap.Control;
import javax.naming.ldap.ControlFactory;

public class DynamicVerifierResponseControlFactory extends ControlFactory {
  public Control getControlInstance(Control ctl) throws NamingException {
    if (DynamicVerifierRequestControl.OID.equals(ctl.getID()))
      return new DynamicVerifierResponseControl(ctl.getID(), ctl.isCritical(), ctl.getEncodedValue());
    return null;
  }
}
