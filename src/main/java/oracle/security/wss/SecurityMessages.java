/*
 * Collects the log messages of the web-services security code behind one static java.util.logging
 * Logger, so callers report an event by calling a named static method instead of building log
 * records themselves. A static initializer obtains that logger once through CommonLogger and then
 * hands it to LogFormatter, and every method afterwards shares the single field. Each reporting
 * method passes a fixed id string such as "OWS-20001" as the message and its arguments as record
 * parameters, and the @MessageInfo annotation above it repeats the same id and severity. The
 * methods keep no state of their own, so once the class is loaded they can be called in any order
 * and from any caller.
 */
package oracle.security.wss;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.TransformerException;

import oracle.annotation.logging.MessageInfo;
import oracle.annotation.logging.Severity;
import oracle.j2ee.util.CommonLogger;
import oracle.j2ee.util.LogFormatter;
import oracle.security.wss.config.EncryptConfigType;
import oracle.security.wss.config.X509TokenConfigType;
import oracle.security.wss.samlp.request.SAMLPRequestException;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.dsig.VerifyException;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.dsig.XSSignedInfo;
import oracle.webservices.management.ConfigException;

import org.xml.sax.SAXException;

public class SecurityMessages implements SecurityMessageID {

  /**
   * Shared by every method below. It starts as null, and the static block that follows replaces it
   * during class initialization, before any static method can run. Java runs field initializers
   * and static blocks in source order, so the explicit null runs first. If the static block were
   * moved above this declaration, this initializer would run afterwards and leave the field null.
   */
  private static Logger m_logger = null;

  static {
    // Passes the logger category and the SecurityMessageBundle class name. Every method below logs
    // only an id string such as "OWS-20001", so the readable text depends on how the returned
    // logger resolves that id.
    m_logger = CommonLogger.getLogger("oracle.webservices.security", SecurityMessageBundle.class
        .getName());
    // Runs once, right after the logger is obtained and before any method below can use it. Every
    // later log call therefore goes through whatever setup LogFormatter performs here.
    LogFormatter.configFormatter(m_logger);
  }

  /**
   * Hands out the shared instance itself, not a new one. Any change a caller makes to it, such as
   * setting its level or adding a handler, affects every reporting method in this class.
   */
  public static Logger getLogger() {
    return m_logger;
  }

  /**
   * Lets callers skip work done only to prepare arguments when a level is off. For example, if
   * isLoggable(Level.WARNING) returns false, the warning methods near the end produce no record.
   * Logger.log also performs this check itself, so calling a reporting method while its level is
   * off simply does nothing.
   */
  public static boolean isLoggable(Level level) {
    return m_logger.isLoggable(level);
  }

  /**
   * The two values go in an Object array, so they become record parameters 0 and 1 in that order:
   * the namespace first, then the local name. Swapping the array order would swap them in any
   * message that places them by index.
   */
  @MessageInfo(id = "OWS-20001", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeElementNotFound(String nameSpace, String name) {
    m_logger.log(Level.SEVERE, "OWS-20001", new Object[] { nameSpace, name });
  }

  @MessageInfo(id = "OWS-20002", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeEncrptionKeyNotFound() {
    m_logger.log(Level.SEVERE, "OWS-20002");
  }

  @MessageInfo(id = "OWS-20003", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeSignatureVerificationFailed() {
    m_logger.log(Level.SEVERE, "OWS-20003");
  }

  @MessageInfo(id = "OWS-20004", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeCertificateVerificationFailed(String signer) {
    // A single value goes through the one-parameter log overload and becomes parameter 0. Here
    // that is the signer string, which is passed on as given, even when null.
    m_logger.log(Level.SEVERE, "OWS-20004", signer);
  }

  @MessageInfo(id = "OWS-20005", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeElementNotFoundForSigning(String nameSpace, String name) {
    m_logger.log(Level.SEVERE, "OWS-20005", new Object[] { nameSpace, name });
  }

  @MessageInfo(id = "OWS-20006", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeEncryptionElementNotFound(String nameSpace, String name) {
    m_logger.log(Level.SEVERE, "OWS-20006", new Object[] { nameSpace, name });
  }

  @MessageInfo(id = "OWS-20007", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeRequestProcessingError(SAMLPRequestException spe) {
    // The exception goes through log(Level, String, Object), not the overload that takes a
    // Throwable. It therefore reaches the record as parameter 0 rather than as the record's thrown
    // value, and the same holds for every method here that takes an exception.
    m_logger.log(Level.SEVERE, "OWS-20007", spe);
  }

  @MessageInfo(id = "OWS-20008", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorSigningRequest(SigningException se) {
    m_logger.log(Level.SEVERE, "OWS-20008", se);
  }

  @MessageInfo(id = "OWS-20009", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorTranformingResponse(TransformerException te) {
    // Logs id OWS-20009. severeErrorTransformingResponse further down takes the same exception
    // type but logs OWS-20054, so the method a caller chooses decides which id appears.
    m_logger.log(Level.SEVERE, "OWS-20009", te);
  }

  @MessageInfo(id = "OWS-20010", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidMethod(String confirmMethod) {
    m_logger.log(Level.SEVERE, "OWS-20010", confirmMethod);
  }

  @MessageInfo(id = "OWS-20011", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMissingX509Token(X509TokenConfigType x509Reqs) {
    // The configuration object itself becomes parameter 0. Any text shown for it comes from
    // formatting that object, for example through its toString when a message places it.
    m_logger.log(Level.SEVERE, "OWS-20011", x509Reqs);
  }

  @MessageInfo(id = "OWS-20012", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeNoUsername() {
    m_logger.log(Level.SEVERE, "OWS-20012");
  }

  @MessageInfo(id = "OWS-20013", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeRecepientKeyNotConfigured(EncryptConfigType encReqs) {
    m_logger.log(Level.SEVERE, "OWS-20013", encReqs);
  }

  @MessageInfo(id = "OWS-20014", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeCertificateNotFound() {
    m_logger.log(Level.SEVERE, "OWS-20014");
  }

  @MessageInfo(id = "OWS-20015", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeCannotUseCertificate() {
    m_logger.log(Level.SEVERE, "OWS-20015");
  }

  @MessageInfo(id = "OWS-20016", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidLocalpart(String nameSpace) {
    m_logger.log(Level.SEVERE, "OWS-20016", nameSpace);
  }

  @MessageInfo(id = "OWS-20017", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidEncryptLocalpart(String nameSpace) {
    m_logger.log(Level.SEVERE, "OWS-20017", nameSpace);
  }

  @MessageInfo(id = "OWS-20018", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeSignatureKeyNotFound() {
    m_logger.log(Level.SEVERE, "OWS-20018");
  }

  @MessageInfo(id = "OWS-20019", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeSignatureCertNotFound() {
    m_logger.log(Level.SEVERE, "OWS-20019");
  }

  @MessageInfo(id = "OWS-20020", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorSigning(Exception e) {
    // Takes any Exception, unlike typed variants such as severeErrorSigningRequest, and logs it as
    // parameter 0 under its own id OWS-20020.
    m_logger.log(Level.SEVERE, "OWS-20020", e);
  }

  @MessageInfo(id = "OWS-20021", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeNoSamlTokensFound() {
    m_logger.log(Level.SEVERE, "OWS-20021");
  }

  @MessageInfo(id = "OWS-20022", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMissingPublicKey() {
    m_logger.log(Level.SEVERE, "OWS-20022");
  }

  @MessageInfo(id = "OWS-20023", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeIoexception(String errMsg) {
    m_logger.log(Level.SEVERE, "OWS-20023", errMsg);
  }

  @MessageInfo(id = "OWS-20024", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidKeyInfo() {
    m_logger.log(Level.SEVERE, "OWS-20024");
  }

  @MessageInfo(id = "OWS-20025", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeUnableToGarnerInformation(Exception e) {
    m_logger.log(Level.SEVERE, "OWS-20025", e);
  }

  @MessageInfo(id = "OWS-20026", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorExtractingToken(String cbhandler, Exception e) {
    // The handler name and the exception fill parameters 0 and 1 of an Object array. Like the
    // single-parameter variants, the exception is an ordinary parameter here and is not the
    // record's thrown value.
    m_logger.log(Level.SEVERE, "OWS-20026", new Object[] { cbhandler, e });
  }

  @MessageInfo(id = "OWS-20027", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeAuthenticationTokenNotFound(SOAPMessage msg) {
    // The whole SOAPMessage object is parameter 0. Whatever text the formatter derives from it
    // ends up in the log output.
    m_logger.log(Level.SEVERE, "OWS-20027", msg);
  }

  @MessageInfo(id = "OWS-20028", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeTokenAuthenticationFailed(LoginException le) {
    m_logger.log(Level.SEVERE, "OWS-20028", le);
  }

  @MessageInfo(id = "OWS-20029", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeNoUriAttribute() {
    m_logger.log(Level.SEVERE, "OWS-20029");
  }

  @MessageInfo(id = "OWS-20030", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeCannotRetrieveReference() {
    m_logger.log(Level.SEVERE, "OWS-20030");
  }

  @MessageInfo(id = "OWS-20031", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeReferenceUriNull(XSSignature xsign) {
    // The XSSignature object is passed as parameter 0, not a reference URI string.
    m_logger.log(Level.SEVERE, "OWS-20031", xsign);
  }

  @MessageInfo(id = "OWS-20032", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeReferenceNotMatch(int i) {
    // The int is boxed into an Integer because the parameter slot takes an Object. For example, i
    // = 3 is logged as parameter 0 with the value 3.
    m_logger.log(Level.SEVERE, "OWS-20032", new Integer(i));
  }

  @MessageInfo(id = "OWS-20033", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeTokenNotMatch(int i) {
    m_logger.log(Level.SEVERE, "OWS-20033", new Integer(i));
  }

  /**
   * The ids jump from OWS-20033 to OWS-20039 here because OWS-20034 through OWS-20038 belong to
   * the warning methods near the end of the class.
   */
  @MessageInfo(id = "OWS-20039", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeAttributeQueryNotSupported() {
    m_logger.log(Level.SEVERE, "OWS-20039");
  }

  @MessageInfo(id = "OWS-20040", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidRequesterKey() {
    m_logger.log(Level.SEVERE, "OWS-20040");
  }

  @MessageInfo(id = "OWS-20041", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorTransformingRequest() {
    m_logger.log(Level.SEVERE, "OWS-20041");
  }

  @MessageInfo(id = "OWS-20042", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidEndpointAddress() {
    m_logger.log(Level.SEVERE, "OWS-20042");
  }

  @MessageInfo(id = "OWS-20043", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidSubjectName() {
    m_logger.log(Level.SEVERE, "OWS-20043");
  }

  @MessageInfo(id = "OWS-20044", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidConfirmationMethod() {
    m_logger.log(Level.SEVERE, "OWS-20044");
  }

  @MessageInfo(id = "OWS-20045", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorInitializingSender(Exception e) {
    m_logger.log(Level.SEVERE, "OWS-20045", e);
  }

  @MessageInfo(id = "OWS-20046", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorSendingSamlpRequest(Exception e) {
    m_logger.log(Level.SEVERE, "OWS-20046", e);
  }

  @MessageInfo(id = "OWS-20047", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeSoapFaultMessageReceived(String faultCode) {
    // The fault code and the fault string are logged by two separate methods with two ids. A
    // caller reporting both therefore produces two records, with the code under OWS-20047 and the
    // string under OWS-20048.
    m_logger.log(Level.SEVERE, "OWS-20047", faultCode);
  }

  @MessageInfo(id = "OWS-20048", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeFaultString(String faultString) {
    m_logger.log(Level.SEVERE, "OWS-20048", faultString);
  }

  @MessageInfo(id = "OWS-20049", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidSamlSoapResponse() {
    m_logger.log(Level.SEVERE, "OWS-20049");
  }

  @MessageInfo(id = "OWS-20050", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeResponseSignatureVerificationFailed() {
    m_logger.log(Level.SEVERE, "OWS-20050");
  }

  @MessageInfo(id = "OWS-20051", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorProcessingSamlpResponse(IOException e) {
    // Only accepts an IOException. Other exception types raised while handling the response need
    // one of the other typed methods, such as severeErrorParsingResponse for a SAXException.
    m_logger.log(Level.SEVERE, "OWS-20051", e);
  }

  @MessageInfo(id = "OWS-20052", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorVerifyingResponseSignature(VerifyException ve) {
    m_logger.log(Level.SEVERE, "OWS-20052", ve);
  }

  @MessageInfo(id = "OWS-20053", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorParsingResponse(SAXException se) {
    m_logger.log(Level.SEVERE, "OWS-20053", se);
  }

  @MessageInfo(id = "OWS-20054", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorTransformingResponse(TransformerException te) {
    m_logger.log(Level.SEVERE, "OWS-20054", te);
  }

  @MessageInfo(id = "OWS-20055", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMalformedTag() {
    m_logger.log(Level.SEVERE, "OWS-20055");
  }

  @MessageInfo(id = "OWS-20056", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMalformedKeystoreTag() {
    m_logger.log(Level.SEVERE, "OWS-20056");
  }

  @MessageInfo(id = "OWS-20057", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeKeystorePasswordMissing() {
    m_logger.log(Level.SEVERE, "OWS-20057");
  }

  @MessageInfo(id = "OWS-20058", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeAliasMissing() {
    m_logger.log(Level.SEVERE, "OWS-20058");
  }

  @MessageInfo(id = "OWS-20059", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeAliasPasswordMissing(String alias) {
    // The alias is parameter 0. No password value is passed here, only the alias it belongs to.
    m_logger.log(Level.SEVERE, "OWS-20059", alias);
  }

  @MessageInfo(id = "OWS-20060", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeAliasKeyMissing(String alias) {
    m_logger.log(Level.SEVERE, "OWS-20060", alias);
  }

  @MessageInfo(id = "OWS-20061", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeNoCertificateForAlias(String alias) {
    m_logger.log(Level.SEVERE, "OWS-20061", alias);
  }

  @MessageInfo(id = "OWS-20062", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeAliasNotFound(String ralias) {
    // ralias becomes parameter 0 under OWS-20062. severeInvalidAlias below takes the same kind of
    // value but logs OWS-20063.
    m_logger.log(Level.SEVERE, "OWS-20062", ralias);
  }

  @MessageInfo(id = "OWS-20063", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidAlias(String ralias) {
    m_logger.log(Level.SEVERE, "OWS-20063", ralias);
  }

  @MessageInfo(id = "OWS-20064", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidConfiguration(ConfigException ce) {
    m_logger.log(Level.SEVERE, "OWS-20064", ce);
  }

  @MessageInfo(id = "OWS-20065", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidPortInfo() {
    m_logger.log(Level.SEVERE, "OWS-20065");
  }

  @MessageInfo(id = "OWS-20066", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidPortConfig(Object portConfig) {
    // Accepts a plain Object, so any port configuration type can be passed, including null. It
    // becomes parameter 0 as given.
    m_logger.log(Level.SEVERE, "OWS-20066", portConfig);
  }

  @MessageInfo(id = "OWS-20067", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeJaznusermanagerMissing() {
    m_logger.log(Level.SEVERE, "OWS-20067");
  }

  @MessageInfo(id = "OWS-20068", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorIntializingAuthManager(Exception e) {
    m_logger.log(Level.SEVERE, "OWS-20068", e);
  }

  @MessageInfo(id = "OWS-20069", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidAuthenticationType(int type) {
    // The authentication type is boxed to become parameter 0. For example, type 2 logs the value
    // 2, and nothing here maps the number to a name.
    m_logger.log(Level.SEVERE, "OWS-20069", new Integer(type));
  }

  @MessageInfo(id = "OWS-20070", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMissingLoginContext(int type) {
    m_logger.log(Level.SEVERE, "OWS-20070", new Integer(type));
  }

  @MessageInfo(id = "OWS-20071", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeNoLoginmodule(String defaultAppName) {
    // defaultAppName becomes parameter 0 under OWS-20071.
    m_logger.log(Level.SEVERE, "OWS-20071", defaultAppName);
  }

  @MessageInfo(id = "OWS-20072", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeNoncecacheException(Exception e) {
    // Any exception raised around the nonce cache becomes parameter 0. Verification failures have
    // their own id, OWS-20073, in the next method.
    m_logger.log(Level.SEVERE, "OWS-20072", e);
  }

  @MessageInfo(id = "OWS-20073", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeCannotVerifyNonce(Exception e) {
    m_logger.log(Level.SEVERE, "OWS-20073", e);
  }

  @MessageInfo(id = "OWS-20074", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidKeystorePath() {
    m_logger.log(Level.SEVERE, "OWS-20074");
  }

  @MessageInfo(id = "OWS-20075", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidKeystorePassword() {
    m_logger.log(Level.SEVERE, "OWS-20075");
  }

  @MessageInfo(id = "OWS-20076", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMissingSecurityHeader() {
    m_logger.log(Level.SEVERE, "OWS-20076");
  }

  @MessageInfo(id = "OWS-20077", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidSamlConfiguration() {
    m_logger.log(Level.SEVERE, "OWS-20077");
  }

  @MessageInfo(id = "OWS-20078", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMissingAamlToken() {
    m_logger.log(Level.SEVERE, "OWS-20078");
  }

  @MessageInfo(id = "OWS-20079", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMultipleTokensNotSupported() {
    m_logger.log(Level.SEVERE, "OWS-20079");
  }

  @MessageInfo(id = "OWS-20080", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeAuthManagerUninitialized() {
    m_logger.log(Level.SEVERE, "OWS-20080");
  }

  @MessageInfo(id = "OWS-20081", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeSamlAuthenticationFailed(LoginException le) {
    m_logger.log(Level.SEVERE, "OWS-20081", le);
  }

  @MessageInfo(id = "OWS-20082", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidType(int type) {
    // Same boxing as the other int methods. For example, type 5 is logged as the value 5 under
    // OWS-20082.
    m_logger.log(Level.SEVERE, "OWS-20082", new Integer(type));
  }

  @MessageInfo(id = "OWS-20083", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidPath() {
    m_logger.log(Level.SEVERE, "OWS-20083");
  }

  @MessageInfo(id = "OWS-20084", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidAttributeValue(String attrName) {
    m_logger.log(Level.SEVERE, "OWS-20084", attrName);
  }

  @MessageInfo(id = "OWS-20085", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeFileNotFound(String path) {
    // The path string becomes parameter 0 as given, with no checking or normalizing of it.
    m_logger.log(Level.SEVERE, "OWS-20085", path);
  }

  @MessageInfo(id = "OWS-20086", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorReadingAttributes(IOException ioe) {
    m_logger.log(Level.SEVERE, "OWS-20086", ioe);
  }

  @MessageInfo(id = "OWS-20087", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeConfirmationMethodUnsupported(String method) {
    m_logger.log(Level.SEVERE, "OWS-20087", method);
  }

  @MessageInfo(id = "OWS-20088", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMissingAssertion() {
    m_logger.log(Level.SEVERE, "OWS-20088");
  }

  @MessageInfo(id = "OWS-20089", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeInvalidAssertion(String cbhandlerName) {
    // Only the handler name is logged here. The exception-carrying variant below adds the
    // exception as parameter 1.
    m_logger.log(Level.SEVERE, "OWS-20089", cbhandlerName);
  }

  @MessageInfo(id = "OWS-20090", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorExtractingAssertion(String cbhandlerName, Exception e) {
    m_logger.log(Level.SEVERE, "OWS-20090", new Object[] { cbhandlerName, e });
  }

  @MessageInfo(id = "OWS-20091", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMissingName() {
    m_logger.log(Level.SEVERE, "OWS-20091");
  }

  // WARNING IDS

  @MessageInfo(id = "OWS-20034", severity = Severity.WARNING)
  public static void warningInvalidSoapMessage(SOAPMessage msg) {
    // Warning records go out at Level.WARNING. If the logger is set to Level.SEVERE, these are
    // dropped while every SEVERE method above still logs.
    m_logger.log(Level.WARNING, "OWS-20034", msg);
  }

  /**
   * The warning annotations name only an id and a severity, without the cause and action that
   * every SEVERE annotation here carries.
   */
  @MessageInfo(id = "OWS-20035", severity = Severity.WARNING)
  public static void warningMultipleSignsNotSupported() {
    m_logger.log(Level.WARNING, "OWS-20035");
  }

  @MessageInfo(id = "OWS-20036", severity = Severity.WARNING)
  public static void warningErrorConvertingCert() {
    m_logger.log(Level.WARNING, "OWS-20036");
  }

  @MessageInfo(id = "OWS-20037", severity = Severity.WARNING)
  public static void warningSignedInfoNotFound(XSSignature sig) {
    // The XSSignature object whose signed info was looked for becomes parameter 0.
    m_logger.log(Level.WARNING, "OWS-20037", sig);
  }

  @MessageInfo(id = "OWS-20038", severity = Severity.WARNING)
  public static void warningRefreneceElementNotFound(XSSignedInfo si) {
    // The XSSignedInfo object becomes parameter 0 at WARNING level.
    m_logger.log(Level.WARNING, "OWS-20038", si);
  }

  @MessageInfo(id = "OWS-20092", severity = Severity.WARNING)
  public static void warningKeyIdExtensionMissing() {
    // Logs only its id, with no parameters, at WARNING level.
    m_logger.log(Level.WARNING, "OWS-20092");
  }

  @MessageInfo(id = "OWS-20093", severity = Severity.WARNING)
  public static void warningMissingUserName() {
    m_logger.log(Level.WARNING, "OWS-20093");
  }

  /**
   * Although placed after the warning heading, this method and the ones after it log at SEVERE and
   * carry cause and action like the first block. Their ids continue from OWS-20093.
   */
  @MessageInfo(id = "OWS-20094", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMissingAuthnToken() {
    m_logger.log(Level.SEVERE, "OWS-20094");
  }

  @MessageInfo(id = "OWS-20095", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeMissingIdentity() {
    m_logger.log(Level.SEVERE, "OWS-20095");
  }

  @MessageInfo(id = "OWS-20096", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeCertMissingSKI() {
    // Logs a fixed id with no parameters, so the record does not identify which certificate it
    // concerns.
    m_logger.log(Level.SEVERE, "OWS-20096");
  }

  @MessageInfo(id = "OWS-20097", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorSigningWithSKI() {
    m_logger.log(Level.SEVERE, "OWS-20097");
  }

  @MessageInfo(id = "OWS-20098", severity = Severity.SEVERE, cause = "edit_cause", action = "edit_action")
  public static void severeErrorResolvingSKI() {
    // OWS-20098 is the highest id used in this class. A new message would take an unused id,
    // written the same in both its annotation and its log call.
    m_logger.log(Level.SEVERE, "OWS-20098");
  }
}
