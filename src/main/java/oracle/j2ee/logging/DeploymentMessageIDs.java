/*
 * Holds the string keys for deployment log messages, grouped into the numeric ranges the Javadoc
 * blocks mark: 00001, 00101 and 01001. Unlike JndiMessageIDs, these constants carry no MessageInfo
 * annotation.
 */
package oracle.j2ee.logging;

public interface DeploymentMessageIDs {

    /**
     * XML/EJB Deployment Specific Messages
     * Starting Number Range = 00001.
     */
    String KEY_APPARCHIVEMISMATCH = "J2EE DEP-00001";
    /**
     * Each value is the key a message is looked up by, so it must stay distinct from every other
     * constant here; a duplicate would make two keys share one message.
     */
    String KEY_DUPSERVLETMAPPING = "J2EE DEP-00002";
    String KEY_DUPLICATE_CONNECTOR_NAME = "J2EE DEP-00003";
    String KEY_WARNING_INVALID_OJSPINIT_ATTR_NAME = "J2EE DEP-00004";
    String KEY_OVERRIDE_EXISTING_REF = "J2EE DEP-00005";
    String KEY_WARNING_INVALID_OJSPINIT_TAGLIB_LOCATION = "J2EE DEP-00006";
    
    /**
     * XML/EJB Deployment Specific Messages
     * Starting Number Range = 00101.
     */
    String KEY_UNJAR_TO_DIRECTORY = "J2EE DEP-00101";
    String KEY_AUTO_UNPACKING_START = "J2EE DEP-00102";
    String KEY_AUTO_UNPACKING_END = "J2EE DEP-00103";

    /**
     * J2EE Annotation Specific Messages
     * Starting Number Range = 01001.
     */
    String KEY_BEGIN_PARSING_ANNOTATIONS = "J2EE DEP-01001";
    String KEY_INSPECTING_CLASS = "J2EE DEP-01002";
    String KEY_FOUND_ANNOTATED_CLASS = "J2EE DEP-01003";
    String KEY_PARSING_ANNOTATED_CLASS = "J2EE DEP-01004";
    String KEY_PARSING_ANNOTATED_CLASS2 = "J2EE DEP-01005";
    String KEY_PARSING_CLASS_ANNOTATION = "J2EE DEP-01006";
    String KEY_PARSING_FIELD_ANNOTATION = "J2EE DEP-01007";
    String KEY_PARSING_METHOD_ANNOTATION = "J2EE DEP-01008";
    String KEY_IGNORED_ANNOTATION_ATTR = "J2EE DEP-01009";

    /**
     * Numbering jumps from 01009 to 01021 here; a new annotation key placed between them must
     * avoid both existing values.
     */
    String KEY_ANNOTATED_STATIC_TARGETS = "J2EE DEP-01021";
    String KEY_ANNOTATED_NON_STATIC_TARGETS = "J2EE DEP-01022";
  
}
