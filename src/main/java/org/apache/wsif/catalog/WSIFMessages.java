/*
 * Holds one shared java.util.logging Logger and exposes one static method per WSIF message id.
 * Each method logs at a fixed level, with the id as the record's message and its arguments as
 * parameters, so the shown text comes from the WSIFMessageBundle family for the active locale. The
 * @MessageInfo annotation on each method repeats the id and severity and sometimes adds cause and
 * action text. The Level passed to log matches that severity in every method, and that match must
 * be kept by hand.
 */
package org.apache.wsif.catalog;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.wsdl.OperationType;

import oracle.annotation.logging.MessageInfo;
import oracle.annotation.logging.Severity;
import oracle.j2ee.util.CommonLogger;
import oracle.j2ee.util.LogFormatter;

/**
 * Logging helpers for the WSIF messages.
 */
public class WSIFMessages  implements WSIFMessageID{
	/**
	 * Set once by the static initializer before any method can run, and every method uses it
	 * without a null check.
	 */
	private static Logger m_logger = null;
	
	static {
		// The second argument is the base bundle's class name, which links ids such as OWS-15001
		// to the rows in WSIFMessageBundle and its locale variants.
		m_logger = CommonLogger.getLogger("oracle.webservices.wsif",WSIFMessageBundle.class.getName());
		// Applies the library's formatter setup to this logger once, when the class loads.
		LogFormatter.configFormatter(m_logger);
	}

	public static Logger getLogger() {
		return m_logger;
	}

	/**
	 * Lets callers skip building costly arguments when a level is off. The log methods below do
	 * not call this and rely on the logger's own level check.
	 */
	public static boolean isLoggable(Level level) {
		return m_logger.isLoggable(level);
	}

	@MessageInfo(id = "OWS-15001",
			severity = Severity.SEVERE,
			cause = "An extension registry was not found for an element type")
	public static void severeExtensionRegistryNotFound(String elementType) {
		m_logger.log(Level.SEVERE, "OWS-15001",elementType);
	}

	@MessageInfo(id = "OWS-15002",
			severity = Severity.SEVERE,
			cause = "A failure occurred in loading WSDL",
			action = "Verify if the WSDL exists at the specified URL")
	public static void severeFailedLoadingWsdl(String location) {
		m_logger.log(Level.SEVERE, "OWS-15002",
				location);
	}

	@MessageInfo(id = "OWS-15003",
			severity = Severity.WARNING)
	public static void warningErrorFindingProvider(String msg) {
		m_logger.log(Level.WARNING, "OWS-15003",
				msg);
	}

	@MessageInfo(id = "OWS-15004",
			severity = Severity.SEVERE,
			cause = "WSDL contains an operation type that is not supported",
			action = "Modify the WSDL and change the operation type to a supported one")
	public static void severeWsdlOperationNotSupported(OperationType opType, String portType) {
		// Two values go as an Object array in placeholder order, so opType fills {0} and portType
		// fills {1}.
		m_logger.log(Level.SEVERE, "OWS-15004",
				new Object[] {opType, portType});
	}

	@MessageInfo(id = "OWS-15005",
			severity = Severity.SEVERE,
			cause = "An error occurred when invoking the method",
			action = "Check client code and network connection")
	public static void severeErrorInvokingMethod(String type, String methodName) {
		// type fills {0} and methodName fills {1}. The base text shows the method first, so ("X",
		// "run") renders as "...the method 'run'. ('X')".
		m_logger.log(Level.SEVERE, "OWS-15005",
				new Object[] {type,methodName});
	}

	@MessageInfo(id = "OWS-15006",
			severity = Severity.WARNING)
	public static void warningMultipleWsifproviderFound(String uri, String providerNames) {
		// uri fills {0} and providerNames fills {1}, matching the base text "namespace URI '{0}'.
		// Found ('{1}')".
		m_logger.log(Level.WARNING, "OWS-15006",
				new Object[] {uri ,providerNames});
	}

	@MessageInfo(id = "OWS-15007",
			severity = Severity.INFO)
	public static void infoUsingWsifprovider(String providerNames, String uri) {
		// Argument order is provider and then uri, which is the reverse of OWS-15006, so swapping
		// them would swap the values in the text.
		m_logger.log(Level.INFO, "OWS-15007",
				new Object[] {providerNames ,uri});
	}

	@MessageInfo(id = "OWS-15008",
			severity = Severity.WARNING)
	public static void warningRemovingCorrelator(Serializable id) {
		// Passed as a single parameter, and MessageFormat prints it through its toString in the ID
		// field.
		m_logger.log(Level.WARNING, "OWS-15008", id);
	}

	@MessageInfo(id = "OWS-15009",
			severity = Severity.INFO)
	public static void infoUsingCorrelationService(String serviceName) {
		m_logger.log(Level.INFO, "OWS-15009", serviceName);
	}

	@MessageInfo(id = "OWS-15010",
			severity = Severity.SEVERE,
			cause = "Exception thrown while processing asynchronous response")
	public static void severeExceptionProcessingRequest(String msg) {
		m_logger.log(Level.SEVERE, "OWS-15010", msg);
	}

	@MessageInfo(id = "OWS-15011",
			severity = Severity.INFO)
	public static void infoPortUnavailable(String preferredPort) {
		// Logged at INFO to match the annotation's severity, even though the port being
		// unavailable is a fallback case.
		m_logger.log(Level.INFO, "OWS-15011", preferredPort);
	}



}
