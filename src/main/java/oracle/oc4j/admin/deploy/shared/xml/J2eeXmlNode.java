/*
 * Wraps one DOM node together with a table of child wrappers indexed by path strings, and collects
 * the element and attribute names that those paths are built from. A wrapper is created around a
 * Node and linked to its parent with setXmlParent. setXpath then gives it an absolute path,
 * building a relative path from the parent's path, so the parent link and the parent's path must
 * already exist. Lists of child wrappers are stored under a path key with recordXpathForBeans and
 * found again by resolveXpath, which first tries the whole key and otherwise walks one
 * slash-separated step at a time through each child's own table. getText and getId read from the
 * wrapped node through XMLUtils, and the static writeAll serialises a list of XMLizable objects to
 * a PrintWriter.
 */
package oracle.oc4j.admin.deploy.shared.xml;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

/**
 * Holds two kinds of members: a long list of public String constants, and the tree state and
 * helpers that every wrapper instance carries. Subclasses reach children_, parent_, node_ and
 * xpath_ directly because they are protected. resolveXpath reads the children_ table of other
 * J2eeXmlNode instances, which Java allows because that code sits inside this class. The constants
 * are compile-time constants, so the compiler copies their values into each class that uses them;
 * a class that uses a changed value must be recompiled before it sees the change.
 */
public class J2eeXmlNode {


  /**
   * Each value in this block is a single element or attribute name with no slash, so it can serve
   * as one step in the paths that setXpath builds and resolveXpath walks. Multi-step paths are
   * formed by joining names with "/". For example, ENTERPRISE_BEANS_XPATH + "/" + SESSION_XPATH
   * gives "enterprise-beans/session", which resolveXpath splits back into the two steps
   * "enterprise-beans" and then "session".
   */
  public static final String ABSTRACT_SCHEMA_NAME_XPATH = "abstract-schema-name";
  public static final String ACKNOWLEDGE_MODE_XPATH = "acknowledge-mode";
  public static final String ACTIVATION_CONFIG_XPATH = "activation-config";
  public static final String ACTIVATION_CONFIG_PROPERTY_XPATH = "activation-config-property";
  public static final String ACTIVATION_CONFIG_PROPERTY_NAME_XPATH = "activation-config-property-name";
  public static final String ACTIVATION_CONFIG_PROPERTY_VALUE_XPATH = "activation-config-property-value";
  public static final String ACTIVATION_SPEC_XPATH = "activationspec";
  public static final String ACTIVATION_SPEC_CLASS_XPATH = "activationspec-class";
  public static final String ADMIN_OBJECT_XPATH = "adminobject";
  public static final String ADMIN_OBJECT_CLASS_XPATH = "adminobject-class";
  public static final String ADMIN_OBJECT_INTERFACE_XPATH = "adminobject-interface";
  public static final String ALT_DD_XPATH = "alt-dd";
  /**
   * "application", "application-client", "connector", "ejb-jar" and "web-app" are the root element
   * names of the standard J2EE deployment descriptors. Here they are plain strings like the
   * others, and nothing in this class treats them as roots.
   */
  public static final String APPLICATION_XPATH = "application";
  public static final String APPLICATION_CLIENT_XPATH = "application-client";
  public static final String APPLICATION_EXCEPTION_XPATH = "application-exception";
  public static final String AROUND_INVOKE_XPATH = "around-invoke";
  public static final String ASSEMBLY_DESCRIPTOR_XPATH = "assembly-descriptor";
  public static final String AUTH_CONSTRAINT_XPATH = "auth-constraint";
  public static final String AUTH_METHOD_XPATH = "auth-method";
  public static final String AUTHENTICATION_MECHANISM_XPATH = "authentication-mechanism";
  public static final String AUTHENTICATION_MECHANISM_TYPE_XPATH = "authentication-mechanism-type";
  public static final String BEAN_METHOD_XPATH = "bean-method";
  public static final String BPEL_XPATH = "bpel";
  public static final String BUSINESS_LOCAL_XPATH = "business-local";
  public static final String BUSINESS_REMOTE_XPATH = "business-remote";
  public static final String CASCADE_DELETE_XPATH = "cascade-delete";
  /**
   * The value "class" is an ordinary string key and path step. It is reserved only as a Java
   * identifier, so no quoting or escaping is needed when it is used as a Hashtable key or joined
   * into a path.
   */
  public static final String CLASS_XPATH = "class";
  public static final String CMP_FIELD_XPATH = "cmp-field";
  public static final String CMP_VERSION_XPATH = "cmp-version";
  public static final String CMR_FIELD_XPATH = "cmr-field";
  public static final String CMR_FIELD_NAME_XPATH = "cmr-field-name";
  public static final String CMR_FIELD_TYPE_XPATH = "cmr-field-type";
  public static final String CONFIG_PROPERTY_XPATH = "config-property";
  public static final String CONFIG_PROPERTY_NAME_XPATH = "config-property-name";
  public static final String CONFIG_PROPERTY_TYPE_XPATH = "config-property-type";
  public static final String CONFIG_PROPERTY_VALUE_XPATH = "config-property-value";
  public static final String CONNECTOR_XPATH = "connector";
  public static final String CONNECTION_DEFINITION_XPATH = "connection-definition";
  public static final String CONNECTION_FACTORY_IMPL_CLASS_XPATH = "connectionfactory-impl-class";
  public static final String CONNECTION_FACTORY_INTERFACE_XPATH = "connectionfactory-interface";
  public static final String CONNECTION_IMPL_CLASS_XPATH = "connection-impl-class";
  public static final String CONNECTION_INTERFACE_XPATH = "connection-interface";
  public static final String CONTAINER_TRANSACTION_XPATH = "container-transaction";
  public static final String CONTEXT_PARAM_XPATH = "context-param";
  public static final String CONTEXT_ROOT_XPATH = "context-root";
  public static final String CREDENTIAL_INTERFACE_XPATH = "credential-interface";
  public static final String CREATE_METHOD_XPATH = "create-method";
  public static final String EXCLUDE_DEFAULT_INTERCEPTORS_XPATH = "exclude-default-interceptors";
  public static final String EXCLUDE_CLASS_INTERCEPTORS_XPATH = "exclude-class-interceptors";
  public static final String DESCRIPTION_XPATH = "description";
  public static final String DESTINATION_TYPE_XPATH = "destination-type";
  public static final String DISPLAY_NAME_XPATH = "display-name";
  public static final String DISTRIBUTABLE_XPATH = "distributable";
  public static final String EIS_TYPE_XPATH = "eis-type";
  public static final String EJB_XPATH = "ejb";
  public static final String EJB_CLASS_XPATH = "ejb-class";
  public static final String EJB_JAR_XPATH = "ejb-jar";
  public static final String EJB_CLIENT_JAR_XPATH = "ejb-client-jar";
  public static final String EJB_LINK_XPATH = "ejb-link";
  public static final String EJB_LOCAL_REF_XPATH = "ejb-local-ref";
  public static final String EJB_NAME_XPATH = "ejb-name";
  public static final String EJB_QL_XPATH = "ejb-ql";
  public static final String EJB_REF_XPATH = "ejb-ref";
  public static final String EJB_REF_NAME_XPATH = "ejb-ref-name";
  public static final String EJB_REF_TYPE_XPATH = "ejb-ref-type";
  public static final String EJB_RELATION_XPATH = "ejb-relation";
  public static final String EJB_RELATION_NAME_XPATH = "ejb-relation-name";
  public static final String EJB_RELATIONSHIP_ROLE_NAME_XPATH = "ejb-relationship-role-name";
  public static final String EJB_RELATIONSHIP_ROLE_XPATH = "ejb-relationship-role";
  public static final String ENTERPRISE_BEANS_XPATH = "enterprise-beans";
  public static final String ENTITY_XPATH = "entity";
  public static final String ENV_ENTRY_XPATH = "env-entry";
  public static final String ENV_ENTRY_NAME_XPATH = "env-entry-name";
  public static final String ENV_ENTRY_TYPE_XPATH = "env-entry-type";
  public static final String ENV_ENTRY_VALUE_XPATH = "env-entry-value";
  public static final String ERROR_CODE_XPATH = "error-code";
  public static final String ERROR_PAGE_XPATH = "error-page";
  public static final String EXCEPTION_CLASS_XPATH = "exception-class";
  public static final String EXCEPTION_TYPE_XPATH = "exception-type";
  public static final String EXCLUDE_LIST_XPATH = "exclude-list";
  public static final String EXTENSION_XPATH = "extension";
  public static final String FIELD_NAME_XPATH = "field-name";
  public static final String FORM_LOGIN_CONFIG_XPATH = "form-login-config";
  public static final String FORM_LOGIN_PAGE_XPATH = "form-login-page";
  public static final String FORM_ERROR_PAGE_XPATH = "form-error-page";
  public static final String HANDLER_XPATH = "handler";
  public static final String HANDLER_CLASS_XPATH = "handler-class";
  public static final String HANDLER_NAME_XPATH = "handler-name";
  public static final String HOME_XPATH = "home";
  public static final String HTTP_METHOD_XPATH = "http-method";
  public static final String ICON_XPATH = "icon";
  /**
   * This value is the lower-case "id". getId asks XMLUtils for an attribute spelled "ID". XML
   * names are case-sensitive, so these two strings name different attributes and must not be
   * swapped.
   */
  public static final String ID_XPATH = "id";
  public static final String INBOUND_RESOURCE_ADAPTER_XPATH = "inbound-resourceadapter";
  public static final String INIT_PARAM_XPATH = "init-param";
  public static final String INIT_METHOD_XPATH = "init-method";
  public static final String INTERCEPTOR_XPATH = "interceptor";
  public static final String INTERCEPTOR_CLASS_XPATH = "interceptor-class";
  public static final String INTERCEPTOR_BINDING_XPATH = "interceptor-binding";
  public static final String INTERCEPTOR_ORDER_XPATH = "interceptor-order";
  public static final String INTERCEPTORS_XPATH = "interceptors";
  public static final String JAXRPC_MAPPING_FILE_XPATH = "jaxrpc-mapping-file";
  public static final String JAVA_XPATH = "java";
  public static final String JBOSS_XPATH = "jboss";
  public static final String JSP_FILE_XPATH = "jsp-file";
  public static final String LARGE_ICON_XPATH = "large-icon";
  public static final String LICENSE_XPATH = "license";
  public static final String LICENSE_REQUIRED_XPATH = "license-required";
  public static final String LOAD_ON_STARTUP_XPATH = "load-on-startup";
  public static final String LOCAL_XPATH = "local";
  /**
   * "localpart" appears twice under different constant names: here and as ORACLE_LOCALPART_XPATH.
   * "local-part", held by ORACLE_LOCAL_PART_XPATH, is a separate key because it contains a hyphen.
   */
  public static final String LOCALPART_XPATH = "localpart";
  public static final String LOCAL_HOME_XPATH = "local-home";
  public static final String LOCATION_XPATH = "location";
  public static final String LOGIN_CONFIG_XPATH = "login-config";
  public static final String MANAGED_CONNECTION_FACTORY_CLASS_XPATH = "managedconnectionfactory-class";
  public static final String MESSAGE_ADAPTER_XPATH = "messageadapter";
  public static final String MESSAGE_DESTINATION_XPATH = "message-destination";
  public static final String MESSAGE_DESTINATION_LINK_XPATH = "message-destination-link";
  public static final String MESSAGE_DESTINATION_NAME_XPATH = "message-destination-name";
  public static final String MESSAGE_DESTINATION_TYPE_XPATH = "message-destination-type";
  public static final String MESSAGE_DESTINATION_REF_XPATH = "message-destination-ref";
  public static final String MESSAGE_DESTINATION_REF_NAME_XPATH = "message-destination-ref-name";
  public static final String MESSAGE_DESTINATION_USAGE_XPATH = "message-destination-usage";
  public static final String MESSAGE_DRIVEN_XPATH = "message-driven";
  public static final String MESSAGE_DRIVEN_DESTINATION_XPATH = "message-driven-destination";
  public static final String MESSAGE_LISTENER_XPATH = "messagelistener";
  public static final String MESSAGE_LISTENER_TYPE_XPATH = "messagelistener-type";
  public static final String MESSAGE_SELECTOR_XPATH = "message-selector";
  public static final String MESSAGING_TYPE_XPATH = "messaging-type";
  public static final String METADATA_XPATH = "metadata";
  public static final String METHOD_XPATH = "method";
  public static final String METHOD_INTF_XPATH = "method-intf";
  public static final String METHOD_NAME_XPATH = "method-name";
  public static final String METHOD_PARAM_XPATH = "method-param";
  public static final String METHOD_PARAMS_XPATH = "method-params";
  public static final String METHOD_PERMISSION_XPATH = "method-permission";
  public static final String MIME_MAPPING_XPATH = "mime-mapping";
  public static final String MIME_TYPE_XPATH = "mime-type";
  public static final String MODULE_XPATH = "module";
  public static final String MULTIPLICITY_XPATH = "multiplicity";
  /**
   * This is a mixed-case value that must be matched exactly; resolveXpath and the Hashtable behind
   * children_ compare with String.equals and do no case folding. ORACLE_NAMESPACE_URI_XPATH holds
   * the same string, so either constant reaches the same table entry.
   */
  public static final String NAMESPACE_URI_XPATH = "namespaceURI";
  public static final String OC4J_XPATH = "oc4j";
  public static final String OUTBOUND_RESOURCE_ADAPTER_XPATH = "outbound-resourceadapter";
  public static final String PARAM_NAME_XPATH = "param-name";
  public static final String PARAM_VALUE_XPATH = "param-value";
  public static final String PERSISTENCE_TYPE_XPATH = "persistence-type";
  public static final String PORT_COMPONENT_XPATH = "port-component";
  public static final String PORT_COMPONENT_LINK_XPATH = "port-component-link";
  public static final String PORT_COMPONENT_NAME_XPATH = "port-component-name";
  public static final String PORT_COMPONENT_REF_XPATH = "port-component-ref";
  public static final String PORT_NAME_XPATH = "port-name";
  public static final String POST_ACTIVATE_XPATH = "post-activate";
  public static final String PRE_PASSIVATE_XPATH = "pre-passivate";
  public static final String PRIM_KEY_CLASS_XPATH = "prim-key-class";
  public static final String PRIMKEY_FIELD_XPATH = "primkey-field";
  public static final String QUERY_XPATH = "query";
  public static final String QUERY_METHOD_XPATH = "query-method";
  public static final String REALM_NAME_XPATH = "realm-name";
  public static final String REENTRANT_XPATH = "reentrant";
  public static final String RELATIONSHIPS_XPATH = "relationships";
  public static final String REQUIRED_CONFIG_PROPERTY_XPATH = "required-config-property";
  public static final String RES_AUTH_XPATH = "res-auth";
  public static final String RES_REF_NAME_XPATH = "res-ref-name";
  public static final String RES_SHARING_SCOPE_XPATH = "res-sharing-scope";
  public static final String RES_TYPE_XPATH = "res-type";
  public static final String RESOURCE_ADAPTER_XPATH = "resourceadapter";
  public static final String RESOURCE_ADAPTER_CLASS_XPATH = "resourceadapter-class";
  public static final String RESOURCE_ADAPTER_VERSION_XPATH = "resourceadapter-version";
  public static final String RESOURCE_ENV_REF_XPATH = "resource-env-ref";
  public static final String RESOURCE_ENV_REF_NAME_XPATH = "resource-env-ref-name";
  public static final String RESOURCE_ENV_REF_TYPE_XPATH = "resource-env-ref-type";
  public static final String RESOURCE_REF_XPATH = "resource-ref";
  public static final String RESULT_TYPE_MAPPING_XPATH = "result-type-mapping";
  public static final String REAUTHENTICATION_SUPPORT_XPATH = "reauthentication-support";
  public static final String RELATIONSHIP_ROLE_SOURCE_XPATH = "relationship-role-source";
  public static final String ROLE_LINK_XPATH = "role-link";
  public static final String ROLE_NAME_XPATH = "role-name";
  public static final String ROLLBACK_XPATH = "rollback";
  public static final String REMOTE_XPATH = "remote";
  public static final String REMOVE_METHOD_XPATH = "remove-method";
  public static final String RETAIN_IF_EXCEPTION_XPATH = "retain-if-exception";
  public static final String RUN_AS_XPATH = "run-as";
  public static final String SCA_XPATH = "sca";
  public static final String SCHEMA_MAJOR_VERSION_XPATH = "schema-major-version";
  public static final String SCHEMA_MINOR_VERSION_XPATH = "schema-minor-version";
  public static final String SECURITY_CONSTRAINT_XPATH = "security-constraint";
  public static final String SECURITY_IDENTITY_XPATH = "security-identity";
  public static final String SECURITY_PERMISSION_XPATH = "security-permission";
  public static final String SECURITY_PERMISSION_SPEC_XPATH = "security-permission-spec";
  public static final String SECURITY_ROLE_XPATH = "security-role";
  public static final String SECURITY_ROLE_REF_XPATH = "security-role-ref";
  public static final String SERVICE_QNAME_XPATH = "service-qname";
  public static final String SESSION_XPATH = "session";
  public static final String SESSION_CONFIG_XPATH = "session-config";
  public static final String SESSION_TIMEOUT_XPATH = "session-timeout";
  public static final String SESSION_TYPE_XPATH = "session-type";
  public static final String SERVICE_ENDPOINT_XPATH = "service-endpoint";
  public static final String SERVICE_ENDPOINT_INTERFACE_XPATH = "service-endpoint-interface";
  public static final String SERVICE_IMPL_BEAN_XPATH = "service-impl-bean";
  public static final String SERVICE_INTERFACE_XPATH = "service-interface";
  public static final String SERVICE_REF_TYPE_XPATH = "service-ref-type";
  public static final String SERVICE_REF_XPATH = "service-ref";
  public static final String SERVICE_REF_NAME_XPATH = "service-ref-name";
  public static final String SERVLET_XPATH = "servlet";
  public static final String SERVLET_LINK_XPATH = "servlet-link";
  public static final String SERVLET_MAPPING_XPATH = "servlet-mapping";
  public static final String SERVLET_NAME_XPATH = "servlet-name";
  public static final String SERVLET_CLASS_XPATH = "servlet-class";
  public static final String SMALL_ICON_XPATH = "small-icon";
  public static final String SOAP_HEADER_XPATH = "soap-header";
  public static final String SOAP_ROLE_XPATH = "soap-role";
  public static final String SPEC_VERSION_XPATH = "spec-version";
  public static final String SUBSCRIPTION_DURABILITY_XPATH = "subscription-durability";
  public static final String TAGLIB_XPATH = "taglib";
  public static final String TAGLIB_URI_XPATH = "taglib-uri";
  public static final String TAGLIB_LOCATION_XPATH = "taglib-location";
  public static final String TRANS_ATTRIBUTE_XPATH = "trans-attribute";
  public static final String TRANSACTION_SUPPORT_XPATH = "transaction-support";
  public static final String TRANSPORT_GUARANTEE_XPATH = "transport-guarantee";
  public static final String TRANSACTION_TYPE_XPATH = "transaction-type";
  public static final String TIMEOUT_METHOD_XPATH = "timeout-method";
  public static final String URL_PATTERN_XPATH = "url-pattern";
  public static final String USE_CALLER_IDENTITY_XPATH = "use-caller-identity";
  public static final String USER_DATA_CONSTRAINT_XPATH = "user-data-constraint";
  public static final String VENDOR_NAME_XPATH = "vendor-name";
  /**
   * "version" is also the value of ORACLE_ARCHIVE_VERSION and ORACLE_VERSION_XPATH. A wrapper's
   * table keeps one list per key, so a list recorded under any of the three names replaces the
   * list recorded under the others.
   */
  public static final String VERSION_XPATH = "version";
  public static final String WEB_XPATH = "web";
  public static final String WEBLOGIC_XPATH = "weblogic";
  public static final String WEBSPHERE_XPATH = "websphere";
  public static final String WEB_APP_XPATH = "web-app";
  public static final String WEB_RESOURCE_COLLECTION_XPATH = "web-resource-collection";
  public static final String WEB_RESOURCE_NAME_XPATH = "web-resource-name";
  public static final String WEB_SERVICE_DESCRIPTION_XPATH = "webservice-description";
  public static final String WEB_SERVICE_DESCRIPTION_NAME_XPATH = "webservice-description-name";
  public static final String WEB_SERVICES_XPATH = "webservices";
  public static final String WEB_SERVICES_CLIENT_XPATH = "webservices-client";
  public static final String WEB_URI_XPATH = "web-uri";
  public static final String WELCOME_FILE_XPATH = "welcome-file";
  public static final String WELCOME_FILE_LIST_XPATH = "welcome-file-list";
  public static final String WSDL_FILE_XPATH = "wsdl-file";
  public static final String WSDL_PORT_XPATH = "wsdl-port";
  /**
   * "xmlns" and the prefixed names that follow are attribute names. resolveXpath's tokenizer
   * splits only on "/", so "xmlns:xsi" and "xsi:schemaLocation" each stay one step. Matching uses
   * the full prefixed text, so a document that binds the same namespace to a different prefix will
   * not match.
   */
  public static final String XMLNS_XPATH = "xmlns";
  public static final String XMLNS_XSI_XPATH = "xmlns:xsi";
  public static final String XSI_SCHEMA_LOCATION_XPATH = "xsi:schemaLocation";
  
  /**
   * Unlike the *_XPATH names, this value and the next two are full URI strings that contain
   * slashes. resolveXpath would split any of them into several steps, so they cannot be used as
   * single path steps or as one-step table keys.
   */
  public static final String XMLNS_VALUE = "http://java.sun.com/xml/ns/j2ee";
  /**
   * This string is the standard XML Schema instance namespace. ORACLE_XMLNS_XSI_VALUE holds the
   * same characters.
   */
  public static final String XMLNS_XSI_VALUE = "http://www.w3.org/2001/XMLSchema-instance";
  /**
   * An xsi:schemaLocation value is a whitespace-separated list of pairs: a namespace URI followed
   * by the location of the schema for that namespace. This constant holds exactly one such pair,
   * with the namespace first, a single space, and then the schema document location.
   */
  public static final String XSI_SCHEMA_LOCATION_CONNECTOR_1_5_VALUE = 
    "http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd";

  /**
   * The names from here to the end of the unprefixed list follow the same rules as the block
   * above. Each is a single slash-free step, matched case-sensitively, and can be joined with "/"
   * to form deeper paths.
   */
  public static final String MAPPED_NAME_XPATH = "mapped-name";
  public static final String PERSISTENCE_UNIT_REF_XPATH = "persistence-unit-ref";
  public static final String PERSISTENCE_UNIT_REF_NAME_XPATH = "persistence-unit-ref-name";
  public static final String PERSISTENCE_UNIT_NAME_XPATH = "persistence-unit-name";
  public static final String INJECTION_TARGET_XPATH = "injection-target";
  public static final String INJECTION_TARGET_CLASS_XPATH = "injection-target-class";
  public static final String INJECTION_TARGET_NAME_XPATH = "injection-target-name";
  public static final String LIBRARY_DIRECTORY_XPATH = "library-directory";
  public static final String PERSISTENCE_CONTEXT_REF_XPATH = "persistence-context-ref";
  public static final String PERSISTENCE_CONTEXT_REF_NAME_XPATH = "persistence-context-ref-name";
  public static final String PERSISTENCE_CONTEXT_TYPE_XPATH = "persistence-context-type";
  public static final String PERSISTENCE_PROPERTY_XPATH = "persistence-property";
  /**
   * "name" is also the value of ORACLE_ARCHIVE_NAME and ORION_NAME_XPATH, and "value" on the next
   * line is also ORION_VALUE_XPATH. Constants that share a string share one table entry in
   * children_, so a list recorded through one name is returned or replaced through the others.
   */
  public static final String NAME_XPATH = "name";
  public static final String VALUE_XPATH = "value";
  public static final String POST_CONSTRUCT_XPATH = "post-construct";
  public static final String PRE_DESTROY_XPATH = "pre-destroy";
  public static final String LIFECYCLE_CALLBACK_CLASS_XPATH = "lifecycle-callback-class";
  public static final String LIFECYCLE_CALLBACK_METHOD_XPATH = "lifecycle-callback-method";  
  public static final String FILTER_XPATH = "filter";
  public static final String FILTER_NAME_XPATH = "filter-name";
  public static final String FILTER_CLASS_XPATH = "filter-class";
  public static final String FILTER_MAPPING_XPATH = "filter-mapping";
  public static final String DISPATCHER_XPATH = "dispatcher";  
  public static final String LISTENER_XPATH = "listener";
  public static final String LISTENER_CLASS_XPATH = "listener-class";
  
  /**
   * These four values appear again as the ORACLE_LOCALE_* constants with identical strings. Either
   * set of names addresses the same entries.
   */
  public static final String LOCALE_ENCODING_MAPPING_LIST_XPATH = "locale-encoding-mapping-list";
  public static final String LOCALE_ENCODING_MAPPING_XPATH = "locale-encoding-mapping";
  public static final String LOCALE_XPATH = "locale";
  public static final String ENCODING_XPATH = "encoding";
  
  public static final String CALLBACK_HANDLER_XPATH = "callback-handler";
  
  public static final String METADATA_COMPLETE_XPATH = "metadata-complete";
  
  public static final String HANDLER_CHAINS_XPATH = "handler-chains";
  public static final String HANDLER_CHAIN_XPATH = "handler-chain";
  public static final String SERVICE_NAME_PATTERN_XPATH = "service-name-pattern";
  public static final String PORT_NAME_PATTERN_XPATH = "port-name-pattern";
  public static final String PROTOCOL_BINDINGS_XPATH = "protocol-bindings";
  
  public static final String ENABLE_MTOM_XPATH = "enable-mtom";
  
  /**
   * This group of names sits under one configuration element. A path to any of them is built by
   * joining names, for example JSP_CONFIG_XPATH + "/" + JSP_PROPERTY_GROUP_XPATH + "/" +
   * PAGE_ENCODING_XPATH gives three steps for resolveXpath to walk level by level.
   */
  public static final String JSP_CONFIG_XPATH = "jsp-config";
  public static final String JSP_PROPERTY_GROUP_XPATH = "jsp-property-group";
  public static final String E_IGNORED_XPATH = "el-ignored";
  public static final String PAGE_ENCODING_XPATH = "page-encoding";
  public static final String SCRIPTING_INVALD_XPATH = "scripting-invalid";
  public static final String IS_XML_XPATH = "is-xml";
  public static final String INCLUDE_PRELUDE_XPATH = "include-prelude";
  public static final String INCLUDE_CODA_XPATH = "include-coda";
  public static final String DEFERRED_SYNTAX_ALLOWED_AS_LITERAL_XPATH = "deferred-syntax-allowed-as-literal";
  public static final String TRIM_DIRECTIVE_WHITESPACES_XPATH = "trim-directive-whitespaces";
  

  /***Oracle version***/
  public static final String ORACLE_ACK_INTERVAL_XPATH = "ack-interval";
  /**
   * The ORACLE_-prefixed names follow the same single-step rule as the unprefixed block, and many
   * repeat a value already defined there. For example, ORACLE_INIT_PARAM_XPATH and
   * INIT_PARAM_XPATH are both "init-param", and ORACLE_WSDL_FILE_XPATH and WSDL_FILE_XPATH are
   * both "wsdl-file". children_ is keyed by string value, so equal values from different constants
   * address the same entry and cannot be told apart at run time.
   */
  public static final String ORACLE_ACK_LIMIT_XPATH = "ack-limit";
  public static final String ORACLE_ADD_CREATED_XPATH = "add-created";
  public static final String ORACLE_ADD_NONCE_XPATH = "add-nonce";
  public static final String ORACLE_ADD_TIMESTAMP_XPATH = "add-timestamp";    
  public static final String ORACLE_ALIAS_XPATH = "alias";
  public static final String ORACLE_APPLICATION_CONFIG_XPATH = "application-config";
  public static final String ORACLE_APPLICATION_ID_XPATH = "application-id";
  public static final String ORACLE_ARCHIVE_XPATH = "oracle-archive";
  public static final String ORACLE_ARCHIVE_TYPE_XPATH = "archive-type";
  /**
   * These three values sit beside ORACLE_ARCHIVE_TYPE_XPATH. "patch" is also the value of
   * ORACLE_ARCHIVE_VERSION_PATCH, so the two constants are interchangeable as keys even though
   * their names point to different places.
   */
  public static final String ORACLE_ARCHIVE_TYPE_FULL_XPATH = "full";
  public static final String ORACLE_ARCHIVE_TYPE_PATCH_XPATH = "patch";
  public static final String ORACLE_ARCHIVE_TYPE_UPGRADE_XPATH = "upgrade";  
  /**
   * These ORACLE_ARCHIVE_* names lack the _XPATH suffix but hold the same kind of plain single
   * names. ORACLE_ARCHIVE_VERSION equals VERSION_XPATH, ORACLE_ARCHIVE_VERSION_ID equals ID_XPATH
   * ("id", not the "ID" that getId reads), and ORACLE_ARCHIVE_NAME equals NAME_XPATH.
   */
  public static final String ORACLE_ARCHIVE_VERSION = "version";
  public static final String ORACLE_ARCHIVE_VERSION_ID = "id";
  public static final String ORACLE_ARCHIVE_NAME = "name";
  /**
   * "modules" differs from MODULE_XPATH and ORACLE_MODULE_XPATH ("module") only by the final s.
   * They are distinct keys, and a lookup with one never finds a list stored under the other.
   */
  public static final String ORACLE_ARCHIVE_MODULES = "modules";
  public static final String ORACLE_ARCHIVE_VERSION_PATCH = "patch";
  public static final String ORACLE_ARCHIVE_VERSION_CONSTRAINTS = "version-constraints";
  public static final String ORACLE_ARCHIVE_REQUIRED_APP_VERSION = "required-app-version";
  public static final String ORACLE_ARCHIVE_REQUIRED_PATCH = "required-patch";
  public static final String ORACLE_ARCHIVE_INCOMPATIBLE_PATCH = "incompatible-patch";
  public static final String ORACLE_ARCHIVE_SUPERSEDES_PATCH = "supersedes-patch";
  public static final String ORACLE_ARCHIVE_APPLICATION_DEPENDENCY = "application-dependency";
  /**
   * "min-version" and "max-version" equal ORION_MIN_VERSION_XPATH and ORION_MAX_VERSION_XPATH. A
   * wrapper that records lists under both families of names keeps only one list for each string.
   */
  public static final String ORACLE_ARCHIVE_APPLICATION_DEPENDENCY_MIN_VERSION = "min-version";
  public static final String ORACLE_ARCHIVE_APPLICATION_DEPENDENCY_MAX_VERSION = "max-version";
  public static final String ORACLE_ASYNC_POLL_REPLY_TO_URL_XPATH = "async-poll-reply-to-url";
  public static final String ORACLE_ATTRIBUTE_XPATH = "attribute";
  public static final String ORACLE_ATTRIBUTES_XPATH = "attributes";
  public static final String ORACLE_AUDITING_XPATH = "auditing";
  public static final String ORACLE_AUTH_USER_NAME_XPATH = "auth-user-name";
  public static final String ORACLE_AUTH_PASSWORD_XPATH = "auth-password";
  public static final String ORACLE_AVAILABLE_XPATH = "available";
  public static final String ORACLE_AVAILABILITY_XPATH = "availability";
  public static final String ORACLE_BIND_ALL_MODULES_XPATH = "bind-all-modules";
  /**
   * Camel-case values such as "bindingQName", "businessKey" and "developerName" must be spelled
   * exactly as in the document. A lower-case or hyphenated spelling is a different key and makes
   * resolveXpath return null.
   */
  public static final String ORACLE_BINDING_Q_NAME_XPATH = "bindingQName";
  public static final String ORACLE_BUSINESS_KEY_XPATH = "businessKey";
  public static final String ORACLE_CACHE_TTL_XPATH = "cache-ttl";
  public static final String ORACLE_CALL_PROPERTY_XPATH = "call-property";
  public static final String ORACLE_CATEGORY_XPATH = "category";
  public static final String ORACLE_CBHANDLER_NAME_XPATH = "cbhandler-name";
  public static final String ORACLE_CLEANUP_INTERVAL_XPATH = "cleanup-interval";
  public static final String ORACLE_CLOCK_SKEW_XPATH = "clock-skew";
  /**
   * The name ORACLE_COMPATIBILITY_XPATH is followed by three hyphenated values whose names nest
   * under it. Each value is still a single step; nothing here ties them to the "compatibility"
   * step, so a path containing both must be joined explicitly.
   */
  public static final String ORACLE_COMPATIBILITY_XPATH = "compatibility";
  public static final String ORACLE_COMPATIBILITY_BACKWARD_COMPATIBLE_XPATH = "backward-compatible";
  public static final String ORACLE_COMPATIBILITY_VERSION_COMPATIBLE_XPATH = "version-compatible";
  public static final String ORACLE_COMPATIBILITY_NOT_COMPATIBLE_XPATH = "not-compatible";
  public static final String ORACLE_CONFIG_FILE_XPATH = "config-file";
  public static final String ORACLE_CONFIRMATION_METHOD_XPATH = "confirmation-method";
  public static final String ORACLE_CONNECTION_DRIVER_XPATH = "connection-driver";
  public static final String ORACLE_CREATED_XPATH = "created";
  public static final String ORACLE_CRED_STORE_XPATH = "cred-store";
  public static final String ORACLE_DATABINDING_MODE_XPATH = "databinding-mode";
  public static final String ORACLE_DECRYPT_XPATH = "decrypt";
  public static final String ORACLE_DEPLOYABLE_OBJECT_TYPE_XPATH = "deployable-object-type";
  public static final String ORACLE_DEPLOY_PLAN_XPATH = "oracle-deploy-plan";
  public static final String ORACLE_DESCRIPTOR_PATH_XPATH = "descriptor-path";
  public static final String ORACLE_DESCRIPTORS_XPATH = "descriptors";
  public static final String ORACLE_DEVELOPER_NAME_XPATH = "developerName";
  public static final String ORACLE_DEVELOPMENT_MODE_XPATH = "development-mode";
  public static final String ORACLE_DISPLAY_NAME_XPATH = "displayName";
  public static final String ORACLE_DUPLICATE_ELIMINATION_XPATH = "duplicate-elimination";
  public static final String ORACLE_DUPLICATION_ELIMINATION_REQUIRED_XPATH = "duplication-elimination-required";
  public static final String ORACLE_DOWNLOAD_EXTERNAL_IMPORTS_XPATH = "download-external-imports";
  public static final String ORACLE_EJB_TRANSPORT_LOGIN_CONFIG_XPATH = "ejb-transport-login-config";
  public static final String ORACLE_EJB_TRANSPORT_SECURITY_CONSTRAINT_XPATH = "ejb-transport-security-constraint";
  /**
   * "enable-IIOP" mixes lower and upper case in one value, so it has to be matched with that exact
   * capitalisation.
   */
  public static final String ORACLE_ENABLE_IIOP_XPATH = "enable-IIOP";
  public static final String ORACLE_ENCRYPT_XPATH = "encrypt";
  public static final String ORACLE_ENCRYPTION_KEY_XPATH = "encryption-key";
  public static final String ORACLE_ENCRYPTION_METHOD_XPATH = "encryption-method";
  public static final String ORACLE_ENCRYPTION_METHODS_XPATH = "encryption-methods";
  public static final String ORACLE_ENDPOINT_ADDRESS_XPATH = "endpoint-address";
  public static final String ORACLE_ENDPOINT_ADDRESS_URI_XPATH = "endpoint-address-uri";
  public static final String ORACLE_ENVIRONMENT_PROPERTIES_XPATH = "environment-properties";
  public static final String ORACLE_EXPIRY_XPATH = "expiry";
  public static final String ORACLE_EXPOSE_TESTPAGE_XPATH = "expose-testpage";
  public static final String ORACLE_EXPOSE_WSDL_XPATH = "expose-wsdl";
  public static final String ORACLE_EXTENDED_PROPERTY_XPATH = "extendedProperty";
  public static final String ORACLE_EXTENDED_PROPERTY_SET_XPATH = "extendedPropertySet";
  public static final String ORACLE_EXTENDED_PROPERTY_SET_REF_XPATH = "extendedPropertySetRef";
  public static final String ORACLE_EXTENDED_PROPERTY_SETS_XPATH = "extendedPropertySets";
  public static final String ORACLE_FAULT_XPATH = "fault";
  public static final String ORACLE_GROUP_EXPIRY_TIME_XPATH = "group-expiry-time";
  public static final String ORACLE_GROUP_MAX_IDLE_TIME_XPATH = "group-max-idle-time";
  public static final String ORACLE_GUARANTEED_DELIVERY_XPATH = "guaranteed-delivery";
  public static final String ORACLE_GUARANTEED_DELIVERY_REQUIRED_XPATH = "guaranteed-delivery-required";
  public static final String ORACLE_IDENTITY_STORE_XPATH = "identity-store";
  public static final String ORACLE_IMPLEMENTATION_CLASS_XPATH = "implementation-class";
  public static final String ORACLE_INBOUND_XPATH = "inbound";
  public static final String ORACLE_INIT_FILE_XPATH = "init-file";
  public static final String ORACLE_INIT_HOME_XPATH = "init-home";
  public static final String ORACLE_INIT_PARAM_XPATH = "init-param";
  public static final String ORACLE_INPUT_XPATH = "input";
  public static final String ORACLE_ISSUER_NAME_XPATH = "issuer-name";
  public static final String ORACLE_JAAS_LOGIN_MODULE_CONFIG_XPATH = "jaas-loginmodule-config";
  public static final String ORACLE_JAVA_CLASS_XPATH = "java-class";
  public static final String ORACLE_JAVA2_POLICY_XPATH = "java2-policy";
  public static final String ORACLE_JMS_ADDRESS_XPATH = "jms-address";
  public static final String ORACLE_JNDI_CONNECTION_FACTORY_NAME_XPATH = "jndiConnectionFactoryName";
  public static final String ORACLE_JNDI_DESTINATION_NAME_XPATH = "jndiDestinationName";
  public static final String ORACLE_JNDI_LOCATION_XPATH = "jndiLocation";
  public static final String ORACLE_JPS_CONFIG_XPATH = "jpsConfig";
  public static final String ORACLE_JPS_CONTEXT_XPATH = "jpsContext";
  public static final String ORACLE_JPS_CONTEXTS_XPATH = "jpsContexts";
  public static final String ORACLE_JPS_CONTEXT_REF_XPATH = "jpsContextRef";
  public static final String ORACLE_JPS_DEPLOY_OPTIONS_XPATH = "jps-deploy-options";
  public static final String ORACLE_JVM_OPTIONS_XPATH = "jvm-options";
  public static final String ORACLE_KEY_PASS_XPATH = "key-pass";
  public static final String ORACLE_KEY_STORE_XPATH = "key-store";
  public static final String ORACLE_KEY_NAME_XPATH = "keyName";
  public static final String ORACLE_KEY_TRANSPORT_METHOD_XPATH = "keytransport-method";
  public static final String ORACLE_KEY_TRANSPORT_METHODS_XPATH = "keytransport-methods";
  public static final String ORACLE_KEY_VALUE_XPATH = "keyValue";
  public static final String ORACLE_LIFECYCLE_XPATH = "lifecycle";
  /**
   * "local-part" and "localpart" on the next line differ only by a hyphen and are separate keys.
   * The unhyphenated form is also the value of LOCALPART_XPATH.
   */
  public static final String ORACLE_LOCAL_PART_XPATH = "local-part";
  public static final String ORACLE_LOCALPART_XPATH = "localpart";
  public static final String ORACLE_LOGGING_XPATH = "logging";
  public static final String ORACLE_MAPPING_ATTRIBUTE_XPATH = "mapping-attribute";
  public static final String ORACLE_MAX_AGE_XPATH = "max-age";
  public static final String ORACLE_MAX_REQUEST_SIZE_XPATH = "max-request-size";
  public static final String ORACLE_MODE_XPATH = "mode";
  public static final String ORACLE_MODULE_XPATH = "module";
  public static final String ORACLE_MTOM_SUPPORT_XPATH = "mtom-support";
  public static final String ORACLE_ENDPOINT_IDENTIFIER_XPATH = "endpoint-identifier";
  public static final String ORACLE_NAME_FORMAT_XPATH = "name-format";
  /**
   * "name-space", "namespace", "namespaces" and "namespaceURI" in this run are four distinct keys.
   * Picking the wrong one makes a lookup miss without any error.
   */
  public static final String ORACLE_NAME_SPACE_XPATH = "name-space";
  public static final String ORACLE_NAMESPACE_XPATH = "namespace";
  public static final String ORACLE_NAMESPACES_XPATH = "namespaces";
  public static final String ORACLE_NAMESPACE_URI_XPATH = "namespaceURI";
  public static final String ORACLE_NONCE_CONFIG_XPATH = "nonce-config";
  public static final String ORACLE_OC4J_OPTIONS_XPATH = "oc4j-options";
  public static final String ORACLE_OPERATION_XPATH = "operation";
  public static final String ORACLE_OPERATIONS_XPATH = "operations";
  public static final String ORACLE_ORDER_INTERVAL_XPATH = "order-interval";
  public static final String ORACLE_OUTBOUND_XPATH = "outbound";
  public static final String ORACLE_OWSM_XPATH = "owsm";
  public static final String ORACLE_PARAM_XPATH = "param";
  public static final String ORACLE_PARENT_APP_XPATH = "parent-app";
  public static final String ORACLE_PASSWORD_TYPE_XPATH = "password-type";
  public static final String ORACLE_PING_URL_XPATH = "ping-url";
  public static final String ORACLE_PLATFORM_XPATH = "platform";
  public static final String ORACLE_PLATFORM_SPECIFIC_XPATH = "platform-specific";
  public static final String ORACLE_POLICY_STORE_XPATH = "policy-store";
  public static final String ORACLE_POLICY_XPATH = "policy";
  public static final String ORACLE_POLICY_REFERENCE_XPATH = "policy-reference";
  public static final String ORACLE_POLICY_REFERENCES_XPATH = "policy-references";
  public static final String ORACLE_POLL_INTERVAL_XPATH = "poll-interval";
  /**
   * The value of ORACLE_PORT_COMPONENT_XPATH equals PORT_COMPONENT_XPATH. The next two constants
   * are named under it but hold only the bare steps "deployment" and "implementor", so reaching
   * them beneath a port component needs a joined path such as "port-component/deployment".
   */
  public static final String ORACLE_PORT_COMPONENT_XPATH = "port-component";
  public static final String ORACLE_PORT_COMPONENT_DEPLOYMENT_XPATH = "deployment";
  public static final String ORACLE_PORT_COMPONENT_IMPLEMENTOR_XPATH = "implementor";
  public static final String ORACLE_PORT_INFO_XPATH = "port-info";
  public static final String ORACLE_PREFIX_XPATH = "prefix";
  public static final String ORACLE_PROCESS_DEPENDENCY_XPATH = "process-dependency";
  public static final String ORACLE_PROCESS_MANAGEMENT_CONFIG_XPATH = "process-management-config";
  public static final String ORACLE_PROPERTY_SET_XPATH = "propertySet";
  public static final String ORACLE_PROPERTY_SET_REF_XPATH = "propertySetRef";
  public static final String ORACLE_PROPERTY_SETS_XPATH = "propertySets";
  public static final String ORACLE_PROVIDER_DESCRIPTION_XPATH = "provider-description";
  public static final String ORACLE_PROVIDER_DESCRIPTION_NAME_XPATH = "provider-description-name";
  public static final String ORACLE_PROVIDER_NAME_XPATH = "provider-name";
  public static final String ORACLE_PROVIDER_PORT_XPATH = "provider-port";
  /**
   * This duplicates REALM_NAME_XPATH. Both map to the same key.
   */
  public static final String ORACLE_REALM_NAME_XPATH = "realm-name";
  public static final String ORACLE_RECIPIENT_KEY_XPATH = "recipient-key";
  public static final String ORACLE_REF_XPATH = "ref";
  public static final String ORACLE_REFERENCE_XPATH = "reference";
  public static final String ORACLE_RELIABILITY_XPATH = "reliability";
  public static final String ORACLE_REMOVE_ARCHIVE_XPATH = "remove-archive";
  public static final String ORACLE_REPLY_PATTERN_XPATH = "reply-pattern";
  public static final String ORACLE_REPLY_TO_URL_XPATH = "reply-to-url";
  public static final String ORACLE_REPOSITORY_XPATH = "repository";
  public static final String ORACLE_REST_SUPPORT_XPATH = "rest-support";
  public static final String ORACLE_REQUEST_XPATH = "request";
  public static final String ORACLE_REQUIRE_CREATED_XPATH = "require-created";
  public static final String ORACLE_REQUIRE_NONCE_XPATH = "require-nonce";
  public static final String ORACLE_REQUIRE_SIGNATURE_XPATH = "require-signature";
  public static final String ORACLE_RETRY_INTERVAL_XPATH = "retry-interval";
  public static final String ORACLE_RETRY_LIMIT_XPATH = "retry-limit";
  public static final String ORACLE_RESOLVE_RELATIVE_IMPORTS_XPATH = "resolve-relative-imports";
  public static final String ORACLE_RESPONSE_XPATH = "response";
  public static final String ORACLE_ROLE_NAME_XPATH = "role-name";
  public static final String ORACLE_RUNTIME_XPATH = "runtime";
  public static final String ORACLE_SAML_AUTHORITY_XPATH = "saml-authority";
  public static final String ORACLE_SAML_TOKEN_XPATH = "saml-token";
  public static final String ORACLE_SCOPE_XPATH = "scope";
  public static final String ORACLE_SEARCH_SCHEMA_XPATH = "searchSchema";
  public static final String ORACLE_SECURITY_XPATH = "security";
  public static final String ORACLE_SERIALIZER_XPATH = "serializer";
  public static final String ORACLE_SERVICE_XPATH = "service";
  public static final String ORACLE_SERVICE_INSTANCE_XPATH = "serviceInstance";
  public static final String ORACLE_SERVICE_INSTANCE_REF_XPATH = "serviceInstanceRef";
  public static final String ORACLE_SERVICE_INSTANCES_XPATH = "serviceInstances";
  public static final String ORACLE_SERVICE_KEY_XPATH = "serviceKey";
  public static final String ORACLE_SERVICE_PROVIDER_XPATH = "serviceProvider";
  public static final String ORACLE_SERVICE_PROVIDERS_XPATH = "serviceProviders";
  public static final String ORACLE_SERVICE_QNAME_XPATH = "service-qname";
  public static final String ORACLE_SERVICE_ENDPOINT_INTERFACE_XPATH = "service-endpoint-interface";
  public static final String ORACLE_SERVICE_IMPL_CLASS_XPATH = "service-impl-class";
  public static final String ORACLE_SERVICE_NAME_XPATH = "serviceName";
  public static final String ORACLE_SERVICE_REF_MAPPING_XPATH = "service-ref-mapping";
  public static final String ORACLE_SERVLET_LINK_XPATH = "servlet-link";
  public static final String ORACLE_SIGNATURE_XPATH = "signature";
  public static final String ORACLE_SIGNATURE_KEY_XPATH = "signature-key";
  public static final String ORACLE_SIGNATURE_METHOD_XPATH = "signature-method";
  public static final String ORACLE_SIGNATURE_METHODS_XPATH = "signature-methods";
  public static final String ORACLE_SITE_XPATH = "site";
  public static final String ORACLE_SOAP_PORT_XPATH = "soap-port";
  public static final String ORACLE_SUBJECT_CONFIRMATION_METHOD_XPATH = "subject-confirmation-method";
  public static final String ORACLE_STANDALONE_LISTENER_PORT_XPATH = "standalone-listener-port";
  public static final String ORACLE_START_PARAMETER_XPATH = "start-parameter";
  public static final String ORACLE_STOP_PARAMETER_XPATH = "stop-parameter";
  public static final String ORACLE_STORE_PASS_XPATH = "store-pass";
  public static final String ORACLE_STRICT_JAXRPC_VALIDATION_XPATH = "strictJaxrpcValidation";
  public static final String ORACLE_STUB_PROPERTY_XPATH = "stub-property";
  public static final String ORACLE_STYLE_XPATH = "style";
  public static final String ORACLE_SYNCHRONICITY_XPATH = "synchronicity";
  public static final String ORACLE_TBE_ELEMENT_XPATH = "tbe-element";
  public static final String ORACLE_TBE_ELEMENTS_XPATH = "tbe-elements";
  public static final String ORACLE_TBS_ELEMENT_XPATH = "tbs-element";
  public static final String ORACLE_TBS_ELEMENTS_XPATH = "tbs-elements";
  public static final String ORACLE_TIE_CLASS_NAME_XPATH = "tie-class-name";
  public static final String ORACLE_TRANSIENT_XPATH = "transient";
  public static final String ORACLE_TRANSPORT_GUARANTEE_XPATH = "transport-guarantee";
  public static final String ORACLE_TYPE_MAPPING_XPATH = "type-mapping";
  public static final String ORACLE_TYPE_MAPPINGS_XPATH = "type-mappings";
  public static final String ORACLE_UDDI_PUBLICATION_XPATH = "uddiPublication";
  public static final String ORACLE_UNPROTECTED_XPATH = "unprotected";
  public static final String ORACLE_URI_XPATH = "uri";
  public static final String ORACLE_USE_DIME_ENCODING_XPATH = "use-dime-encoding";
  public static final String ORACLE_USE_REQUEST_CERT_XPATH = "use-request-cert";
  public static final String ORACLE_USE_SSL_XPATH = "use-ssl";
  public static final String ORACLE_USERNAME_TOKEN_XPATH = "username-token";
  public static final String ORACLE_VALUES_XPATH = "values";
  public static final String ORACLE_VERIFY_SAML_TOKEN_XPATH = "verify-saml-token";
  public static final String ORACLE_VERIFY_SIGNATURE_XPATH = "verify-signature";
  public static final String ORACLE_VERIFY_TIMESTAMP_XPATH = "verify-timestamp";
  public static final String ORACLE_VERIFY_USERNAME_TOKEN_XPATH = "verify-username-token";
  public static final String ORACLE_VERIFY_X509_TOKEN_XPATH = "verify-x509-token";
  /**
   * This is the third constant holding "version", after VERSION_XPATH and ORACLE_ARCHIVE_VERSION.
   */
  public static final String ORACLE_VERSION_XPATH = "version";
  public static final String ORACLE_WEB_SERVICES_XPATH = "oracle-webservices";
  public static final String ORACLE_WEB_SERVICE_DESCRIPTION_XPATH = "webservice-description";
  public static final String ORACLE_WEB_SITE_XPATH = "web-site";
  public static final String ORACLE_WEB_SITES_XPATH = "web-sites";
  public static final String ORACLE_WSDL_XPATH = "wsdl";
  public static final String ORACLE_WSDL_FILE_XPATH = "wsdl-file";
  public static final String ORACLE_WSDL_LOCATION_XPATH = "wsdl-location";
  public static final String ORACLE_WSDL_PORT_XPATH = "wsdl-port";
  public static final String ORACLE_WSDL_PUBLISH_LOCATION_XPATH = "wsdl-publish-location";
  public static final String ORACLE_WSDL_SERVICE_NAME_XPATH = "wsdl-service-name";
  public static final String ORACLE_WSDL_URL_XPATH = "wsdl-url";
  public static final String ORACLE_X509_TOKEN_XPATH = "x509-token";
  public static final String ORACLE_XML_TYPE_XPATH = "xml-type";
  /**
   * ORACLE_XMLNS_XSI repeats XMLNS_XSI_XPATH, and ORACLE_XMLNS_XSI_VALUE repeats XMLNS_XSI_VALUE.
   * Either pair gives identical strings, so code can use either family without changing behaviour.
   */
  public static final String ORACLE_XMLNS_XSI = "xmlns:xsi";
	public static final String ORACLE_XMLNS_XSI_VALUE = "http://www.w3.org/2001/XMLSchema-instance";
  public static final String ORACLE_XPATH_XPATH = "xpath";
  
  /**
   * The ORACLE_XSD_* values are full schema document locations containing slashes. Like the
   * namespace values, they cannot serve as single path steps for resolveXpath.
   */
  public static final String ORACLE_XSD_APP_10_0 = "http://xmlns.oracle.com/oracleas/schema/orion-application-10_0.xsd";
  public static final String ORACLE_XSD_APP_CLIENT_10_0 = "http://xmlns.oracle.com/oracleas/schema/orion-application-client-10_0.xsd";
  public static final String ORACLE_XSD_APPLICATION_ARCHIVE_11_0 = "http://xmlns.oracle.com/oracleas/schema/oracle-archive-11_0.xsd";
  public static final String ORACLE_XSD_CONNECTOR_10_0 = "http://xmlns.oracle.com/oracleas/schema/oc4j-connector-factories-10_0.xsd";
  public static final String ORACLE_XSD_DEPLOY_PLAN_11_0 = "http://xmlns.oracle.com/oracleas/schema/oracle-deploy-plan-11_0.xsd";
  public static final String ORACLE_XSD_EJB_10_0 = "http://xmlns.oracle.com/oracleas/schema/orion-ejb-jar-10_0.xsd";
  public static final String ORACLE_XSD_JPS_CONFIG_11_1 = "http://xmlns.oracle.com/oracleas/schema/jps-config-11_1.xsd";
  public static final String ORACLE_XSD_WEB_10_0 = "http://xmlns.oracle.com/oracleas/schema/orion-web-10_0.xsd";
  public static final String ORACLE_XSD_WEBSERVICES_10_0 = "http://xmlns.oracle.com/oracleas/schema/oracle-webservices-10_0.xsd";
  
  /**
   * In XML Schema, xsi:noNamespaceSchemaLocation takes a single schema location for elements with
   * no target namespace. This differs from xsi:schemaLocation, which takes namespace and location
   * pairs.
   */
  public static final String ORACLE_XSI_NO_NAMESPACE_SCHEMA_LOCATION = "xsi:noNamespaceSchemaLocation";
  
  /**
   * The ORACLE_ web names from here on repeat the unprefixed web names string for string. For
   * example, ORACLE_SERVLET_MAPPING_XPATH and SERVLET_MAPPING_XPATH are both "servlet-mapping",
   * and they address the same entry in any wrapper's table.
   */
  public static final String ORACLE_WEB_APP_XPATH = "web-app";
  public static final String ORACLE_SMALL_ICON_XPATH = "small-icon";
  public static final String ORACLE_LARGE_ICON_XPATH = "large-icon";
  public static final String ORACLE_ICON_XPATH = "icon";
  public static final String ORACLE_DISTRIBUTABLE_XPATH = "distributable";
  public static final String ORACLE_CONTEXT_PARAM_XPATH = "context-param";
  public static final String ORACLE_PARAM_NAME_XPATH = "param-name";
  public static final String ORACLE_PARAM_VALUE_XPATH = "param-value";
  public static final String ORACLE_FILTER_XPATH = "filter";
  public static final String ORACLE_FILTER_NAME_XPATH = "filter-name";
  public static final String ORACLE_FILTER_CLASS_XPATH = "filter-class";
  public static final String ORACLE_FILTER_MAPPING_XPATH = "filter-mapping";
  public static final String ORACLE_URL_PATTERN_XPATH = "url-pattern";
  public static final String ORACLE_DISPATCHER_XPATH = "dispatcher";
  public static final String ORACLE_LISTENER_XPATH = "listener";
  public static final String ORACLE_LISTENER_CLASS_XPATH = "listener-class";
  public static final String ORACLE_RUN_AS_XPATH = "run-as";
  public static final String ORACLE_SECURITY_ROLE_REF_XPATH = "security-role-ref";
  public static final String ORACLE_ROLE_LINK_XPATH = "role-link";
  public static final String ORACLE_SERVLET_XPATH = "servlet";
  public static final String ORACLE_SERVLET_CLASS_XPATH = "servlet-class";
  public static final String ORACLE_JSP_FILE_XPATH = "jsp-file";
  public static final String ORACLE_LOAD_ON_STARTUP_XPATH = "load-on-startup";  
  public static final String ORACLE_SERVLET_MAPPING_XPATH = "servlet-mapping";
  public static final String ORACLE_SESSION_CONFIG_XPATH = "session-config";
  public static final String ORACLE_SESSION_TIMEOUT_XPATH = "session-timeout";
  public static final String ORACLE_MIME_MAPPING_XPATH = "mime-mapping";
  public static final String ORACLE_EXTENDION_XPATH = "extension";
  public static final String ORACLE_WELCOME_FILE_LIST_XPATH = "welcome-file-list";
  public static final String ORACLE_WELCOME_FILE_XPATH = "welcome-file";
  public static final String ORACLE_ERROR_PAGE_XPATH = "error-page";
  public static final String ORACLE_ERROR_CODE_XPATH = "error-code";
  public static final String ORACLE_EXCEPTION_TYPE_XPATH = "exception-type";
  public static final String ORACLE_LOCATION_XPATH = "location";
  public static final String ORACLE_TAGLIB_XPATH = "taglib";
  public static final String ORACLE_TAGLIB_URI_XPATH = "taglib-uri";
  public static final String ORACLE_TAGLIB_LCATION_XPATH = "taglib-location";
  public static final String ORACLE_RESOURCE_ENV_REF_XPATH = "resource-env-ref";
  public static final String ORACLE_RESOURCE_ENV_REF_NAME_XPATH = "resource-env-ref-name";
  public static final String ORACLE_RESOURCE_ENV_REF_TYPE_XPATH = "resource-env-ref-type";
  public static final String ORACLE_RESOURCE_REF_XPATH = "resource-ref";
  public static final String ORACLE_RES_REF_NAME_XPATH = "res-ref-name";
  public static final String ORACLE_RES_TYPE_XPATH = "res-type";
  public static final String ORACLE_RES_AUTH_XPATH = "res-auth";
  public static final String ORACLE_RES_SHARING_SCOPE_XPATH = "res-sharing-scope";
  public static final String ORACLE_SECURITY_CONSTRAINT_XPATH = "security-constraint";
  public static final String ORACLE_WEB_RESOURCE_COLLECTION_XPATH = "web-resource-collection";
  public static final String ORACLE_WEB_RESOURCE_NAME_XPATH = "web-resource-name";
  public static final String ORACLE_HTTP_METHOD_XPATH = "http-method";
  public static final String ORACLE_AUTH_CONSTRAINT_XPATH = "auth-constraint";
  public static final String ORACLE_USER_DATA_CONSTRAINT_XPATH = "user-data-constraint";
  public static final String ORACLE_LOGIN_CONFIG_XPATH = "login-config";
  public static final String ORACLE_AUTH_METHOD_XPATH = "auth-method";
  /**
   * The value here is "form-login-config", the same string as FORM_LOGIN_CONFIG_XPATH, even though
   * the constant name is shorter. Go by the value when matching element names.
   */
  public static final String ORACLE_FORM_LOGIN_XPATH = "form-login-config";
  public static final String ORACLE_FORM_LOGIN_PAGE_XPATH = "form-login-page";
  public static final String ORACLE_FORM_ERROR_PAGE_XPATH = "form-error-page";
  public static final String ORACLE_SECURITY_ROLE_XPATH = "security-role";
  public static final String ORACLE_ENV_ENTRY_XPATH = "env-entry";
  public static final String ORACLE_ENV_ENTRY_NAME_XPATH = "env-entry-name";
  public static final String ORACLE_ENV_ENTRY_VALUE_XPATH = "env-entry-value";
  public static final String ORACLE_ENV_ENTRY_TYPE_XPATH = "env-entry-type";
  public static final String ORACLE_EJB_REF_XPATH = "ejb-ref";
  public static final String ORACLE_EJB_REF_NAME_XPATH = "ejb-ref-name";
  public static final String ORACLE_EJB_REF_TYPE_XPATH = "ejb-ref-type";
  public static final String ORACLE_HOME_XPATH = "home";
  public static final String ORACLE_REMOTE_XPATH = "remote";
  public static final String ORACLE_EJB_LINK_XPATH = "ejb-link";
  public static final String ORACLE_EJB_LOCAL_REF_XPATH = "ejb-local-ref";
  public static final String ORACLE_LOCAL_HOME_XPATH = "local-home";
  public static final String ORACLE_LOCAL_XPATH = "local";
  
  /**
   * These repeat LOCALE_ENCODING_MAPPING_LIST_XPATH, LOCALE_ENCODING_MAPPING_XPATH, LOCALE_XPATH
   * and ENCODING_XPATH with identical values.
   */
  public static final String ORACLE_LOCALE_ENCODING_MAPPING_LIST_XPATH = "locale-encoding-mapping-list";
  public static final String ORACLE_LOCALE_ENCODING_MAPPING_XPATH = "locale-encoding-mapping";
  public static final String ORACLE_LOCALE_XPATH = "locale";
  public static final String ORACLE_ENCODING_XPATH = "encoding";

  /**
   * The ORION_-prefixed names keep the single-step rule. Several repeat earlier values, for
   * example ORION_HOME_XPATH and HOME_XPATH are both "home", and ORION_REMOTE_XPATH and
   * REMOTE_XPATH are both "remote". A few carry a prefix inside the value itself, such as
   * "orion-application", "orion-ejb-jar" and "orion-web-app", so they do not equal the unprefixed
   * names.
   */
  public static final String ORION_ACCESS_MASK_XPATH = "access-mask";
  public static final String ORION_ADDRESS_XPATH = "address";
  public static final String ORION_ALLOW_COLOCATION_XPATH = "allow-colocation";  
  public static final String ORION_ALWAYS_REDEPLOY_XPATH = "always-redeploy";
  public static final String ORION_APPLICATION_XPATH = "orion-application";
  public static final String ORION_APPLICATION_CLIENT_XPATH = "orion-application-client";
  public static final String ORION_ARGUMENT_XPATH = "argument";
  public static final String ORION_ARGUMENTS_XPATH = "arguments";
  public static final String ORION_AS_CONTEXT_XPATH = "as-context";
  public static final String ORION_ATTRIBUTE_XPATH = "attribute";
  public static final String ORION_AUTH_METHOD_XPATH = "auth-method";
  public static final String ORION_BATCH_COMPILE_XPATH = "batch-compile";
  public static final String ORION_AUTO_CREATE_TABLES_XPATH = "autocreate-tables";
  public static final String ORION_AUTO_DELETE_TABLES_XPATH = "autodelete-tables";
  public static final String ORION_AUTO_JOIN_SESSION_XPATH = "autojoin-session";
  public static final String ORION_AUTO_START_XPATH = "auto-start";
  /**
   * "bind_addr" uses an underscore, unlike most values here. A hyphenated spelling would be a
   * different key and would not match.
   */
  public static final String ORION_BIND_ADDR_XPATH = "bind_addr";
  public static final String ORION_CACHE_SYNCHRONIZATION_XPATH = "cache-synchronization";
  public static final String ORION_CACHE_MISS_DELAY_XPATH = "cache-miss-delay";
  public static final String ORION_CACHE_TIMEOUT_XPATH = "cache-timeout";
  public static final String ORION_CALL_TIMEOUT_XPATH = "call-timeout";
  public static final String ORION_CALLED_BY_XPATH = "called-by";
  public static final String ORION_CALLER_XPATH = "caller";
  public static final String ORION_CALLER_IDENTITY_XPATH = "caller-identity";
  public static final String ORION_CALLER_PROPAGATION_XPATH = "caller-propagation";
  public static final String ORION_CLASS_XPATH = "class";
  public static final String ORION_CLASSPATH_XPATH = "classpath";
  public static final String ORION_CLIENT_MODULE_XPATH = "client-module";
  public static final String ORION_CLONE_XPATH = "clone";
  public static final String ORION_CLUSTER_XPATH = "cluster";
  public static final String ORION_CLUSTERING_SCHEMA_XPATH = "clustering-schema";
  public static final String ORION_COMMIT_OPTION_XPATH = "commit-option";
  public static final String ORION_COMPONENT_CLASSIFICATION_XPATH = "component-classification";
  public static final String ORION_CONFIDENTIALITY_XPATH = "confidentiality";  
  public static final String ORION_CONFIG_XPATH = "config";
  public static final String ORION_CONFIG_PROPERTY_XPATH = "config-property";
  public static final String ORION_CONNECTOR_FACTORY_XPATH = "connector-factory";
  public static final String ORION_CONNECTOR_NAME_XPATH = "connector-name";  
  public static final String ORION_CONNECTION_FACTORY_LOCATION_XPATH = "connection-factory-location";
  public static final String ORION_CONNECTION_POOL_XPATH = "connection-pool";
  public static final String ORION_CONNECTION_POOLING_XPATH = "connection-pooling";
  public static final String ORION_CONNECTORS_XPATH = "connectors";
  public static final String ORION_CONTEXT_PARAM_MAPPING_XPATH = "context-param-mapping";
  public static final String ORION_CONTROL_FLAG_XPATH = "control-flag";
  public static final String ORION_COOKIE_DOMAIN_XPATH = "cookie-domain";
  public static final String ORION_COOKIE_MAX_AGE_XPATH = "cookie-max-age";
  public static final String ORION_COOKIE_PATH_XPATH = "cookie-path";
  public static final String ORION_COOKIES_XPATH = "cookies";
  public static final String ORION_COPY_BY_VALUE_XPATH = "copy-by-value";
  public static final String ORION_CUSTOMIZATION_CLASS_XPATH = "customization-class";
  public static final String ORION_DATABASE_XPATH = "database";  
  public static final String ORION_DATA_BUS_XPATH = "data-bus";
  public static final String ORION_DATA_BUS_NAME_XPATH = "data-bus-name";
  public static final String ORION_DATA_SOURCE_XPATH = "data-source";
  public static final String ORION_DATA_SOURCE_LOCATION_XPATH = "data-source-location";
  public static final String ORION_DATA_SOURCES_XPATH = "data-sources";
  public static final String ORION_DB_PLATFORM_CLASS_XPATH = "db-platform-class";
  public static final String ORION_DB_TABLE_GEN_XPATH = "db-table-gen";
  public static final String ORION_DEBUG_MODE_XPATH = "debug-mode";  
  public static final String ORION_DEFAULT_XPATH = "default";
  public static final String ORION_DEFAULT_BUFFER_SIZE_XPATH = "default-buffer-size";
  public static final String ORION_DEFAULT_CHARSET_XPATH = "default-charset";
  public static final String ORION_DEFAULT_DATA_SOURCE_XPATH = "default-data-source";
  public static final String ORION_DEFAULT_MAPPING_XPATH = "default-mapping";
  public static final String ORION_DEFAULT_METHOD_ACCESS_XPATH = "default-method-access";
  public static final String ORION_DEFAULT_MIME_TYPE_XPATH = "default-mime-type";
  public static final String ORION_DEFAULT_REALM_XPATH = "default-realm";
  public static final String ORION_DEPLOYMENT_VERSION_XPATH = "deployment-version";
  /**
   * The constant name abbreviates "count", but the value spells out "dequeue-retry-count".
   * Matching goes by the value, and the same applies to ORION_MAX_DELIVERY_CNT_XPATH.
   */
  public static final String ORION_DEQUEUE_RETRY_CNT_XPATH = "dequeue-retry-count";
  public static final String ORION_DEQUEUE_RETRY_INTERVAL_XPATH = "dequeue-retry-interval";
  public static final String ORION_DESCRIPTION_XPATH = "description";
  public static final String ORION_DESCRIPTOR_XPATH = "descriptor";
  public static final String ORION_DESTINATION_LOCATION_XPATH = "destination-location";
  public static final String ORION_DEVELOPMENT_XPATH = "development";
  public static final String ORION_DIRECTORY_BROWSING_XPATH = "directory-browsing";
  public static final String ORION_DISPLAY_NAME_XPATH = "display-name";
  public static final String ORION_DO_AS_PRIVILEGED_MODE_XPATH = "doasprivileged-mode";
  public static final String ORION_DOMAIN_XPATH = "domain";
  public static final String ORION_EJB_JAR_XPATH = "orion-ejb-jar";
  public static final String ORION_EJB_NAME_XPATH = "ejb-name";  
  public static final String ORION_EJB_REF_MAPPING_XPATH = "ejb-ref-mapping";
  public static final String ORION_EJB_MODULE_XPATH = "ejb-module";
  public static final String ORION_EJB_REFERENCE_HOME_XPATH = "ejb-reference-home";
  public static final String ORION_ENABLE_JSP_DISPATCHER_SHORTCUT_XPATH = "enable-jsp-dispatcher-shortcut";
  public static final String ORION_ENABLED_XPATH = "enabled";
  public static final String ORION_ENCRYPTION_XPATH = "encryption";
  public static final String ORION_ENTITY_DEPLOYMENT_XPATH = "entity-deployment";
  public static final String ORION_ENV_ENTRY_MAPPING_XPATH = "env-entry-mapping";
  public static final String ORION_ESTABLISH_TRUST_IN_CLIENT_XPATH = "establish-trust-in-client";
  public static final String ORION_ESTABLISH_TRUST_IN_TARGET_XPATH = "establish-trust-in-target";
  public static final String ORION_EXCLUSIVE_WRITE_ACCESS_XPATH = "exclusive-write-access";
  public static final String ORION_EXPIRATION_SETTING_XPATH = "expiration-setting";
  public static final String ORION_EXPIRES_XPATH = "expires";
  public static final String ORION_EXTENDED_TABLE_NAMES_XPATH = "extended-table-names";
  public static final String ORION_FIELDS_XPATH = "fields";
  public static final String ORION_FILE_XPATH = "file";
  public static final String ORION_FILE_MODIFICATION_CHECK_INTERVAL_XPATH = "file-modification-check-interval";
  public static final String ORION_FLOW_CONTROL_POLICY_XPATH = "flow-control-policy";
  public static final String ORION_GROUP_XPATH = "group";
  public static final String ORION_GROUP_NAME_XPATH = "group-name";
  public static final String ORION_HOME_XPATH = "home";
  public static final String ORION_HOST_XPATH = "host";
  public static final String ORION_HOST_ACCESS_XPATH = "host-access";
  public static final String ORION_ID_XPATH = "id";
  public static final String ORION_IDLE_TIME_XPATH = "idletime";
  public static final String ORION_IMPL_CLASS_XPATH = "impl-class";
  /**
   * "impliesAll" is camel case. The same holds for "inputName" and "outputName" further down, and
   * all must be matched with exact case.
   */
  public static final String ORION_IMPLIES_ALL_XPATH = "impliesAll";
  public static final String ORION_IMPORT_SHARED_LIBRARY_XPATH = "import-shared-library";
  public static final String ORION_IMPORTED_SHARED_LIBRARIES_XPATH = "imported-shared-libraries";
  public static final String ORION_INCLUDE_WAR_MANIFEST_CLASS_PATH_XPATH = "include-war-manifest-class-path";
  public static final String ORION_INITIATING_USER_XPATH = "initiating-user";
  public static final String ORION_INPUT_NAME_XPATH = "inputName";
  public static final String ORION_INTEGRITY_XPATH = "integrity";
  public static final String ORION_INTERCEPTOR_TYPE_XPATH = "interceptor-type";
  public static final String ORION_IOR_SECURITY_CONFIG_XPATH = "ior-security-config";
  public static final String ORION_IP_XPATH = "ip";
  public static final String ORION_IP_ACCESS_XPATH = "ip-access";
  public static final String ORION_ISOLATION_XPATH = "isolation";
  public static final String ORION_JAAS_APPLICATION_NAME_XPATH = "jaas-application-name";
  public static final String ORION_JAAS_MODE_XPATH = "jaas-mode";
  public static final String ORION_JAAS_MODULE_XPATH = "jaas-module";
  public static final String ORION_JAZN_XPATH = "jazn";
  public static final String ORION_JAZN_LOGIN_CONFIG_XPATH = "jazn-loginconfig";
  public static final String ORION_JAZN_WEB_APP_XPATH = "jazn-web-app";
  public static final String ORION_JEM_DEPLOYMENT_XPATH = "jem-deployment";
  public static final String ORION_JEM_NAME_XPATH = "jem-name";
  public static final String ORION_JEM_SERVER_EXTENSION_XPATH = "jem-server-extension";
  public static final String ORION_JMX_MBEAN_XPATH = "jmx-mbean";
  public static final String ORION_JSP_CACHE_DIRECTORY_XPATH = "jsp-cache-directory";
  public static final String ORION_JSP_CACHE_TLDS_XPATH = "jsp-cache-tlds";
  public static final String ORION_JSP_TAGLIB_LOCATIONS_XPATH = "jsp-taglib-locations";
  public static final String ORION_JSP_PRINT_NULL_XPATH = "jsp-print-null";  
  public static final String ORION_JSP_TIMEOUT_XPATH = "jsp-timeout";
  public static final String ORION_JSR45_DEBUG_XPATH = "jsr45-debug";
  /**
   * "Key" is the only value in these lists that starts with a capital letter. It matches neither
   * "keyName" nor "keyValue" nor any lower-case "key".
   */
  public static final String ORION_KEY_XPATH = "Key";
  public static final String ORION_LIBRARY_XPATH = "library";
  public static final String ORION_LISTENER_THREADS_XPATH = "listener-threads";
  public static final String ORION_LOCAL_LOCATION_XPATH = "local-location";
  public static final String ORION_LOCATION_XPATH = "location";
  public static final String ORION_LOCKING_MODE_XPATH = "locking-mode";
  public static final String ORION_LOG_XPATH = "log";
  public static final String ORION_LOGIN_MODULE_XPATH = "login-module";
  public static final String ORION_LOGIN_MODULES_XPATH = "login-modules";
  public static final String ORION_MAIL_XPATH = "mail";
  public static final String ORION_MAIL_SESSION_XPATH = "mail-session";
  public static final String ORION_MAIN_MODE_XPATH = "main-mode";
  public static final String ORION_MANAGED_CONNECTION_FACTORY_CLASS_XPATH = "managedconnectionfactory-class";
  public static final String ORION_MAX_BYTES_XPATH = "max-bytes";
  public static final String ORION_MAX_DELIVERY_CNT_XPATH = "max-delivery-count";
  public static final String ORION_MAX_DIRECTORY_SIZE_XPATH = "max-directory-size";
  public static final String ORION_MAX_FILE_SIZE_XPATH = "max-file-size";
  public static final String ORION_MAX_INSTANCES_XPATH = "max-instances";
  public static final String ORION_MAX_INSTANCES_THRESHOLD_XPATH = "max-instances-threshold";
  public static final String ORION_MAX_TX_RETRIES_XPATH = "max-tx-retries";  
  public static final String ORION_MAX_VERSION_XPATH = "max-version";
  public static final String ORION_MEMORY_THRESHOLD_XPATH = "memory-threshold";
  public static final String ORION_MESSAGE_DESTINATION_MAPPING_XPATH = "message-destination-mapping";
  public static final String ORION_MESSAGE_DESTINATION_REF_MAPPING_XPATH = "message-destination-ref-mapping";
  public static final String ORION_MESSAGE_DRIVEN_DEPLOYMENT_XPATH = "message-driven-deployment";
  public static final String ORION_METHOD_XPATH = "method";
  public static final String ORION_METHOD_INTF_XPATH = "method-intf";
  public static final String ORION_METHOD_NAME_XPATH = "method-name";
  public static final String ORION_METHOD_PARAM_XPATH = "method-param";
  public static final String ORION_METHOD_PARAMS_XPATH = "method-params";
  public static final String ORION_MIME_MAPPINGS_XPATH = "mime-mappings";
  public static final String ORION_MIME_TYPE_XPATH = "mime-type";  
  public static final String ORION_MIN_BYTES_XPATH = "min-bytes";
  public static final String ORION_MIN_INSTANCES_XPATH = "min-instances";
  public static final String ORION_MIN_VERSION_XPATH = "min-version";
  public static final String ORION_MODE_XPATH = "mode";
  public static final String ORION_MULTICAST_XPATH = "multicast";
  public static final String ORION_NAME_XPATH = "name";
  public static final String ORION_NAMESPACE_ACCESS_XPATH = "namespace-access";
  public static final String ORION_NAMESPACE_RESOURCE_XPATH = "namespace-resource";
  public static final String ORION_NETMASK_XPATH = "netmask";
  public static final String ORION_NODE_XPATH = "node";
  public static final String ORION_NON_CMR_FIELD_XPATH = "non-cmr-field";  
  public static final String ORION_NUMBER_OF_BUCKETS_XPATH = "number-of-buckets";
  /**
   * "objectname" is entirely lower case. A mixed-case spelling is a separate key.
   */
  public static final String ORION_OBJECT_NAME_XPATH = "objectname";
  public static final String ORION_OC4J_CONNECTOR_FACTORIES_XPATH = "oc4j-connector-factories";
  public static final String ORION_OCA_FIELD_MAPPING_XPATH = "oca-field-mapping";
  public static final String ORION_ODL_XPATH = "odl";
  public static final String ORION_OJSP_INIT_XPATH = "ojsp-init";
  public static final String ORION_OPMN_XPATH = "opmn";
  public static final String ORION_OPMN_DISCOVERY_XPATH = "opmn-discovery";
  public static final String ORION_OPTION_XPATH = "option";
  public static final String ORION_OPTIONS_XPATH = "options";
  public static final String ORION_ORCHESTRATION_PACKAGE_XPATH = "orchestration-package";
  public static final String ORION_OUTPUT_NAME_XPATH = "outputName";
  public static final String ORION_PASSIVATE_COUNT_XPATH = "passivate-count";
  public static final String ORION_PASSWORD_XPATH = "password";
  public static final String ORION_PASSWORD_CREDENTIAL_XPATH = "password-credential";
  public static final String ORION_PATH_XPATH = "path";
  public static final String ORION_PEER_XPATH = "peer";
  public static final String ORION_PERSISTENCE_XPATH = "persistence";  
  public static final String ORION_PERSISTENCE_FILENAME_XPATH = "persistence-filename";
  public static final String ORION_PERSISTENCE_MANAGER_XPATH = "persistence-manager";
  public static final String ORION_PERSISTENCE_NAME_XPATH = "persistence-name";
  public static final String ORION_PERSISTENCE_PATH_XPATH = "persistence-path";
  public static final String ORION_PERSISTENCE_TYPE_XPATH = "persistence-type";
  public static final String ORION_PM_PROPERTIES_XPATH = "pm-properties";
  public static final String ORION_POOL_CACHE_TIMEOUT_XPATH = "pool-cache-timeout";
  public static final String ORION_PORT_XPATH = "port";    
  public static final String ORION_PRECOMPILE_CHECK_XPATH = "precompile-check";
  public static final String ORION_PREFETCH_SIZE_XPATH = "prefetch-size";
  public static final String ORION_PREPEND_DEPLOYMENT_NAME_XPATH = "prepend-deployment-name";
  public static final String ORION_PRINCIPAL_MAPPING_ENTRIES_XPATH = "principal-mapping-entries";
  public static final String ORION_PRINCIPAL_MAPPING_ENTRY_XPATH = "principal-mapping-entry";
  public static final String ORION_PRINCIPAL_MAPPING_INTERFACE_XPATH = "principal-mapping-interface";
  public static final String ORION_PRINCIPALS_XPATH = "principals";
  public static final String ORION_PROJECT_CLASS_XPATH = "project-class";
  public static final String ORION_PROPERTIES_XPATH = "properties";
  public static final String ORION_PROPERTY_XPATH = "property";
  public static final String ORION_PROPERTY_CONFIG_XPATH = "property-config";
  public static final String ORION_PROPERTY_STRING_XPATH = "property-string";
  public static final String ORION_PROTOCOL_XPATH = "protocol";
  public static final String ORION_PROVIDER_XPATH = "provider";
  public static final String ORION_RANGE_XPATH = "range";
  public static final String ORION_READ_ACCESS_XPATH = "read-access";
  public static final String ORION_REAL_PATH_XPATH = "real-path";
  public static final String ORION_REALM_XPATH = "realm";
  public static final String ORION_REDUCE_TAG_CODE_XPATH = "reduce-tag-code";
  public static final String ORION_REQ_TIME_INTROSPECTION_XPATH = "req-time-introspection";
  public static final String ORION_REMOTE_RELATIONSHIPS_XPATH = "remote-relationships";
  public static final String ORION_REMOVE_INHERITED_XPATH = "remove-inherited";
  public static final String ORION_REPLICATION_XPATH = "replication";
  public static final String ORION_REPLICATION_POLICY_XPATH = "replication-policy";
  public static final String ORION_REQUEST_TRACKER_XPATH = "request-tracker";
  public static final String ORION_REQUIRED_XPATH = "required";
  public static final String ORION_RES_PASSWORD_XPATH = "res-password";
  public static final String ORION_RES_USER_XPATH = "res-user";
  public static final String ORION_RESOURCE_ADAPTER_XPATH = "resource-adapter";
  public static final String ORION_RESOURCE_CHECK_INTERVAL_XPATH = "resource-check-interval";
  public static final String ORION_RESOURCE_ENV_REF_MAPPING_XPATH = "resource-env-ref-mapping";
  public static final String ORION_RESOURCE_PROVIDER_XPATH = "resource-provider";
  public static final String ORION_RESOURCE_REF_MAPPING_XPATH = "resource-ref-mapping";
  public static final String ORION_REMOTE_XPATH = "remote";
  public static final String ORION_ROLE_NAME_XPATH = "role-name";
  public static final String ORION_ROOT_XPATH = "root";
  public static final String ORION_RUN_AS_MODE_XPATH = "runas-mode";
  public static final String ORION_RUN_AS_SPECIFIED_IDENTITY_XPATH = "run-as-specified-identity";
  public static final String ORION_SAS_CONTEXT_XPATH = "sas-context";
  public static final String ORION_SCHEDULING_THREADS_XPATH = "scheduling-threads";
  public static final String ORION_SCOPE_XPATH = "scope";
  public static final String ORION_SEARCH_LOCAL_CLASSES_FIRST_XPATH = "search-local-classes-first";
  public static final String ORION_SECURITY_CONFIG_XPATH = "security-config";
  public static final String ORION_SECURITY_IDENTITY_XPATH = "security-identity";
  public static final String ORION_SECURITY_ROLE_MAPPING_XPATH = "security-role-mapping";
  public static final String ORION_SEE_PARENT_DATA_SOURCES_XPATH="see-parent-data-sources";
  public static final String ORION_SERVER_URL_XPATH="server-url";
  public static final String ORION_SERVER_USER_XPATH="server-user";
  public static final String ORION_SERVLET_CHAINING_XPATH = "servlet-chaining";
  public static final String ORION_SERVLET_NAME_XPATH = "servlet-name";
  public static final String ORION_SERVLET_WEBDIR_XPATH = "servlet-webdir";
  public static final String ORION_SESSION_DEPLOYMENT_XPATH = "session-deployment";
  public static final String ORION_SESSION_NAME_XPATH = "session-name";  
  public static final String ORION_SESSION_TRACKER_XPATH = "session-tracker";
  public static final String ORION_SESSION_TRACKING_XPATH = "session-tracking";
  public static final String ORION_SET_SECURE_XPATH = "set-secure";    
  public static final String ORION_SIMPLE_JSP_MAPPING_XPATH = "simple-jsp-mapping";
  public static final String ORION_SMTP_HOST_XPATH = "smtp-host";
  public static final String ORION_SOURCE_DIRECTORY_XPATH = "source-directory";
  public static final String ORION_START_PORT_XPATH = "start-port";
  public static final String ORION_STATIC_TEXT_IN_CHARS_XPATH = "static-text-in-chars";
  public static final String ORION_SUBSCRIPTION_NAME_XPATH = "subscription-name";
  public static final String ORION_SYNCHRONOUS_REPLICATION_XPATH = "synchronous-replication";
  public static final String ORION_TABLE_XPATH = "table";
  public static final String ORION_TAGS_REUSE_XPATH = "tags-reuse";
  public static final String ORION_TASKMANAGER_INTERVAL_XPATH = "taskmanager-interval";
  public static final String ORION_TEMPORARY_DIRECTORY_XPATH = "temporary-directory";
  public static final String ORION_THRESHOLD_XPATH = "threshold";
  public static final String ORION_TIMEOUT_XPATH = "timeout";
  public static final String ORION_TRANSACTION_TIMEOUT_XPATH = "transaction-timeout";
  public static final String ORION_TRANSPORT_CONFIG_XPATH = "transport-config";
  public static final String ORION_TRIGGER_XPATH = "trigger";
  public static final String ORION_TREAT_ZERO_AS_NULL_XPATH = "treat-zero-as-null";
  public static final String ORION_TTL_XPATH = "ttl";
  public static final String ORION_TUNNEL_XPATH = "tunnel";
  public static final String ORION_TX_RETRY_WAIT_XPATH = "tx-retry-wait";
  /**
   * "type" is a short generic step. Used alone as a first step, resolveXpath looks it up only in
   * the calling wrapper's own table, so it finds lists recorded directly on that wrapper under
   * "type".
   */
  public static final String ORION_TYPE_XPATH = "type";  
  public static final String ORION_URL_XPATH = "url";
  public static final String ORION_URL_PATTERN_XPATH = "url-pattern";
  public static final String ORION_USE_XPATH = "use";
  public static final String ORION_USE_CALLER_IDENTITY_XPATH = "use-caller-identity";
  public static final String ORION_USE_CONNECTION_POOL_XPATH = "use-connection-pool";
  public static final String ORION_USERNAME_XPATH = "username";
  public static final String ORION_USER_MANAGER_XPATH = "user-manager";
  public static final String ORION_USER_XPATH = "user";
  public static final String ORION_VALUE_XPATH = "value";
  public static final String ORION_VIRTUAL_DIRECTORY_XPATH = "virtual-directory";
  public static final String ORION_VIRTUAL_PATH_XPATH = "virtual-path";
  public static final String ORION_WEB_APP_XPATH = "orion-web-app";
  public static final String ORION_WEB_APP_CLASS_LOADER_XPATH = "web-app-class-loader";
  public static final String ORION_WEB_MODULE_XPATH = "web-module";
  public static final String ORION_WEB_SITE_BINDING_XPATH = "web-site-binding";
  public static final String ORION_WRAPPER_XPATH = "wrapper";
  public static final String ORION_WRITE_ACCESS_XPATH = "write-access";
  public static final String ORION_WRITE_QUOTA_XPATH = "write-quota";
  public static final String ORION_XA_RECOVERY_CONFIG_XPATH = "xa-recovery-config";
  public static final String ORION_REMOTE_SERVER_REF_XPATH = "remote-server-ref";
  /**
   * This is the last name in the lists. The instance state and the helpers that build and search
   * the wrapper tree follow.
   */
  public static final String ORION_JNDI_PROPERTIES_FILE_XPATH = "jndi-properties-file";

  
  /**
   * The DOM node this wrapper stands for. It may be null, because the constructor and setNode
   * accept any value and getText and getId check for null before reading. setNode replaces it
   * without touching children_ or xpath_, so those keep describing the old node until they are
   * updated.
   */
  protected Node node_ = null;  
  /**
   * Maps a path key to a Vector of child wrappers. resolveXpath casts each element of those
   * Vectors to J2eeXmlNode, so any list that a multi-step walk passes through must hold only
   * J2eeXmlNode objects; anything else throws ClassCastException. The Hashtable locks each single
   * call, but a walk spans many calls across several tables and is not atomic.
   */
  protected Hashtable children_;
  /**
   * The absolute path of this wrapper. It stays null until setXpath runs, and getXpath returns
   * null until then. A child's relative setXpath calls equals on the parent's value, so the parent
   * must have its path set before any child computes its own.
   */
  protected String xpath_ = null;
  /**
   * Link to the enclosing wrapper. It is null for a wrapper that has none. getFirstParent stops at
   * a null link and also at a link that points to the wrapper itself.
   */
  protected J2eeXmlNode parent_ = null;
  
  /**
   * Only node_ and a fresh, empty children_ table are set. parent_ and xpath_ stay null, so
   * setXmlParent and then setXpath must be called before the wrapper can build relative paths or
   * serve as a parent for one.
   */
  public J2eeXmlNode(Node node) {
    this.node_ = node;
    children_ = new Hashtable();
  }
  
  /**
   * Returns the values of children_, which are the recorded Vectors of child wrappers and not
   * individual wrappers, so callers iterate a list of lists. The keys are not exposed, and
   * Hashtable guarantees no particular order of the values.
   */
  public Enumeration getChildren() {
    return this.children_.elements();
  }
  /**
   * Returns null for a wrapper with no parent link. getFirstParent walks this link to the top.
   */
  public J2eeXmlNode getXmlParent() {
    return this.parent_;
  }
  
  /**
   * Sets only the upward link. It does not add this wrapper to the parent's children_ table and
   * does not recompute xpath_. A relative setXpath reads parent_, so it must come after this call.
   */
  protected void setXmlParent(J2eeXmlNode parent) { 
    this.parent_ = parent;
  }
  
  /**
   * Returns the wrapped node as stored, which may be null.
   */
  public Node getNode() {
    return this.node_;    
  }
    
  /**
   * getText and getId read node_ on every call, so they reflect the new node at once. The recorded
   * children and the path stay as they were.
   */
  public void setNode(Node node) {
    this.node_ = node;
  }
  
  /**
   * Climbs parent_ links by recursion until it reaches a wrapper whose parent is null or is
   * itself, and returns that wrapper. For example, if C's parent is B, B's parent is A and A has
   * none, C calls B, B calls A, and A returns itself. The depth of recursion equals the length of
   * the chain, so the chain must end in one of those two cases for the call to return.
   */
  public J2eeXmlNode getFirstParent(){
    if(parent_ == null) {
      return this;
    }
    else if(parent_ == this) {
      return this;
    }
    else {
      return parent_.getFirstParent();
    }
  }
  
  //Absolute paths are kept; relative paths are appended to the parent's xpath.
  protected void setXpath(String xpath) {
    // A path starting with "/" is stored as is and parent_ is never read. This makes it the only
    // form a wrapper without a parent can use; "/ejb-jar" stays "/ejb-jar". A null argument throws
    // NullPointerException here.
    if(xpath.startsWith("/")) {
      xpath_ = xpath;
    }
    else if(xpath.equals("")) {
      xpath_ = parent_.getXpath();
    }
    else if(parent_.getXpath().equals("/")) {
      xpath_ = ("/" + xpath);
    }
    else {
      // The general case joins with one slash. A parent path of "/ejb-jar" and the argument
      // "enterprise-beans" give "/ejb-jar/enterprise-beans". The argument is used as given, so a
      // relative argument with inner slashes adds several levels at once.
      xpath_ = parent_.getXpath() + "/" + xpath;
    }
  }
  
  /**
   * Returns null until setXpath has run on this wrapper.
   */
  public String getXpath() {
    return xpath_;
  }
  
  //Walks a slash-separated path through the recorded children, level by level.
  protected Vector resolveXpath(String xpath) {
    // The whole argument, including any leading slash, is tried first as a key in this wrapper's
    // own table. A hit returns the stored Vector itself and not a copy, so changes the caller
    // makes to it change what later lookups see. This is also the only way to reach a key that was
    // recorded with slashes in it.
    Vector directMatch = (Vector) children_.get(xpath);
    if(directMatch != null) {
      return directMatch;
    }
    
    // StringTokenizer skips empty tokens, so "/session//ejb-name/" walks the same steps as
    // "session/ejb-name". An empty argument, or one made only of slashes, has no token and makes
    // nextToken throw NoSuchElementException. A null argument already fails at the Hashtable
    // lookup above.
    StringTokenizer tokens = new StringTokenizer(xpath, "/");
    String nextToken = tokens.nextToken();
    // The first step is looked up only in this wrapper's table. If it is missing, curLevel is
    // null, the loop never runs, and the method returns null.
    Vector curLevel = (Vector) children_.get(nextToken);
    
    // Each pass replaces the current set of wrappers with all their children under the next step.
    // The loop ends when the steps run out or when no list was found for the first step.
    while(tokens.hasMoreElements() && curLevel != null) {
      Vector nextLevel = new Vector();
      nextToken = tokens.nextToken();
      
      // Gathers matches from every wrapper at the current level in list order, and appends each
      // wrapper's matching list in its own order. Duplicates are kept: a wrapper listed twice
      // contributes its children twice.
      for(int n = 0; n < curLevel.size(); n++) {
        Hashtable children = ((J2eeXmlNode) curLevel.elementAt(n)).children_;
        Vector matches = (Vector) children.get(nextToken);
        if(matches != null) {
          nextLevel.addAll(matches);
        }
      }
      
      // A level with no matches ends the walk with null rather than an empty Vector. An empty
      // result comes back only when the stored list itself was empty.
      curLevel = nextLevel;
      
      if(nextLevel.size() == 0) {
        return null;
      }
    }
    
    // For one step this is the stored Vector from the table; for more steps it is a newly built
    // Vector. For example, if this wrapper records "session" to [s1, s2], s1 records "ejb-name" to
    // [n1] and s2 records "ejb-name" to [n2], then "session/ejb-name" misses the direct lookup,
    // starts from [s1, s2] and returns a new Vector [n1, n2].
    return curLevel;
  }
  
  /**
   * Stores the caller's Vector itself under the key and replaces any list already held under the
   * same string. Hashtable rejects a null key or value with NullPointerException. Neither parent
   * links nor paths of the listed wrappers are set here, so those must be set separately.
   */
  protected void recordXpathForBeans(String xpath, Vector objs) {
    children_.put(xpath, objs);
  }
  
  /**
   * Removing a key that is not present does nothing. A null key throws NullPointerException from
   * the Hashtable.
   */
  protected void removeXpathForBeans(String xpath) {
    children_.remove(xpath);
  }
  
  /**
   * Returns an empty string when there is no node. Otherwise it passes the result of
   * XMLUtils.getValue for the node to the String constructor and returns the new String.
   */
  public String getText() {
    if (node_ == null) return "";
    return new String(XMLUtils.getValue(node_));
  }
  
  //Gets the ID attribute of the node
  public String getId() {
    // Returns an empty string when there is no node. Otherwise the result is whatever
    // XMLUtils.getAttribute gives for the upper-case name "ID", which differs from the lower-case
    // "id" held by ID_XPATH.
    if (node_ == null) return "";
    return XMLUtils.getAttribute(node_, "ID");
  }
    
  /**
   * Writes each element of the list in order to the same PrintWriter, all with the same indention
   * string; no extra indentation is added for later elements. A null list writes nothing and
   * returns normally, and so does an empty one.
   */
  public static void writeAll(Vector v, PrintWriter out, String indention)
                              throws ExtendedRuntimeException {
    try {
      if (v == null) return ;
      for (int n = 0; n < v.size(); n++) {
        // The cast requires every element to implement XMLizable. An element that doesn't throws
        // ClassCastException, which the catch below wraps.
        XMLizable elem = (XMLizable) v.elementAt(n);
        elem.writeXML(out, indention);
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }  
}
