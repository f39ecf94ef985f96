/*
 * Takes all of its behavior from LocationMappingType and passes the parent straight through, so
 * only the type differs.
 */
package oracle.oc4j.admin.deploy.spi.xml;

/**
 * The location mapping of a reference to a JavaMail session (res-type javax.mail.Session).
 */
public class JavaMailLocationMappingType extends LocationMappingType {

  public JavaMailLocationMappingType(ConfigBeanNode parent) {
    super(parent);
  }
}
