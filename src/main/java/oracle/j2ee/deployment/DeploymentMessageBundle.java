/*
 * Supplies the text for the deployment warnings keyed J2EE DEP-00001 to DEP-00006, plus DEP-00101
 * to DEP-00103 for auto-unpacking archives. The patterns follow MessageFormat syntax, which the
 * {0}-style placeholders use. A single quote there starts quoting, so DEP-00003 writes ''{0}'' to
 * print one literal quote on each side of the value.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The resource bundle containing informational and error messages related to deployment
 *
 */

public class DeploymentMessageBundle extends LogMessageBundle
                                          implements DeploymentMessageIDs
{
  // resources table

  private static final Object[][] CONTENTS =
  {
    { "J2EE DEP-00001",
      "<{0} name=\"{1}\" ... /> in orion-application-client.xml has no corresponding source entry in application-client.xml"},
    { "J2EE DEP-00002",
      "There are multiple mappings for servlet name: {0},  but only the first one ({1}) will be considered for webservice endpoint"},
    { "J2EE DEP-00003",
      "Unable to deploy connector named: ''{0}''.  A connector with the same name is already deployed to application: ''{1}''."},
    { "J2EE DEP-00004",
      "{0} is not a valid ojsp-init element attribute name.  Found in {1}" +
      "WEB-INF/orion-web.xml"},
    { "J2EE DEP-00005","The reference with ref-name \"{0}\" has already been defined by either an annotation or deployment descriptor entry. " +
                         "The exisiting reference's values will be overridden with those from the deployment descriptor."},
    { "J2EE DEP-00006",
      "{0} found in ojsp-int additional-app-taglib-locations is not a valid file path.  Found in {1}" +
       "WEB-INF/orion-web.xml"},
    
    /* messages for auto-unpacking deployment */
    { "J2EE DEP-00101",
      "Unjarring archive {0} in directory {1}"},
    { "J2EE DEP-00102",
      "Auto-unpacking {0}..."},
    { "J2EE DEP-00103",
      "Finished auto-unpacking {0}"}
  };

  // implementation methods

  @Override
  protected  Object[][] getContents()
  {
    // In DEP-00004 and DEP-00006 the string concatenation puts {1} directly before
    // WEB-INF/orion-web.xml, so a value of /app/ reads as Found in /app/WEB-INF/orion-web.xml.
    return CONTENTS;
  }
}
