/*
 * Holds the English patterns for the annotation-parsing log keys J2EE DEP-01001 to DEP-01009,
 * DEP-01021 and DEP-01022. They trace a module being scanned and each class, field and method
 * annotation being parsed. They also report unsupported attributes and ignored injection
 * annotations on static or non-static members.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The resource bundle containing informational and error messages related to deployment annotation parsing
 *
 */

public class AnnotationParsingMessageBundle extends LogMessageBundle
                                          implements DeploymentMessageIDs
{
  // resources table
  private static final Object[][] CONTENTS =
  {
   
    { "J2EE DEP-01001", "Begin parsing module {0} for annotations."},
    { "J2EE DEP-01002", "Inspecting class {0} for annotations."},
    { "J2EE DEP-01003", "Found annotated class: {0}."},
    { "J2EE DEP-01004", "Parsing annotations in class: {0} annotated with {1}."},
    { "J2EE DEP-01005", "Parsing annotations in class: {0}."},
    { "J2EE DEP-01006", "Parsing class-level annotation: {0}."},
    { "J2EE DEP-01007", "Parsing annotation {0} on field {1}."},
    { "J2EE DEP-01008", "Parsing annotation {0} on method {1}."},
    { "J2EE DEP-01009", "Attribute {0} of annotation {1} declared on class {2} is not supported and is ignored."},
    { "J2EE DEP-01021", "Unexpected annotations for injection to static fields or methods of class {0} are ignored.  Annotated static fields or methods are: {1}"},
    { "J2EE DEP-01022", "Unexpected annotations for injection to non-static fields or methods of class {0} are ignored.  Annotated non-static fields or methods are: {1}"},
  };

  // implementation methods

  @Override
  protected  Object[][] getContents()
  {
    // Returns the static table directly. As one example of its rows, DEP-01009 takes the
    // attribute, annotation and class names as {0}, {1} and {2}.
    return CONTENTS;
  }
}
