/*
 * Service-side security interceptor: requests are checked against the inbound policy and responses
 * get tokens through the outbound policy. Both are skipped once a fault is present. For faults
 * this interceptor owns, handleFault replaces the message with a SOAP fault built from the
 * exception that the base class stored on the context. When nothing was stored, it uses a generic
 * server fault.
 */
package oracle.security.wss.interceptors;

import javax.xml.rpc.JAXRPCException;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.SOAPVersionException;
import oracle.j2ee.ws.common.soap.fault.SOAP11FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAP12FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.j2ee.ws.saaj.soap.MessageImpl;

public class ServiceInterceptor extends AbstractSecurityInterceptor
{  
  public ServiceInterceptor(SecurityPortDescriptor psdDesc)
  {
    super (psdDesc);  
  }

  public int getInterceptorType() { return 2; }

  public boolean handleRequest(InterceptorMessageContext messageContext)
  {
    if ( hasFault(messageContext)) return true;
    return handleInbound(messageContext);
  }
  
  public boolean handleResponse(InterceptorMessageContext messageContext)
  {
    if ( hasFault(messageContext)) return true;
    return handleOutbound(messageContext); 
  }

  public boolean handleFault(InterceptorMessageContext messageContext)
  {
    // Only faults that isMyFault accepts get a rebuilt message. Any other fault passes through
    // unchanged.
    if (isMyFault(messageContext))
    {
	  try {
		  // Same key that throwSOAPFaultException sets before throwing.
		  SOAPFaultException fault =(SOAPFaultException)messageContext.getProperty(
              "oracle.j2ee.ws.interceptors.security.SOAPFaultException");
          messageContext.setMessage(createFaultMessage(fault,messageContext));
	  } catch ( Exception e ) {
		  // Any failure while building the fault message, including an unknown SOAP version,
		  // surfaces as a JAXRPCException.
		  throw new JAXRPCException(e);
	  }
    }
    return true;
  }

  private SOAPMessage createFaultMessage(SOAPFaultException fault, InterceptorMessageContext context) 
  throws SOAPException 
  {
      // A fault with no stored exception falls back to the generic server fault.
      if(fault == null)
          fault =createSOAPFaultException(context);
      return fault.createSOAPFaultForException(context);
  }
    
  private SOAPFaultException createSOAPFaultException(InterceptorMessageContext context) 
  throws SOAPVersionException 
  {
    MessageImpl message = (MessageImpl) context.getMessage();
    SOAPFaultException fault;
    // An unknown version throws SOAPVersionException, which handleFault wraps.
    SOAPVersion soapVersion = SOAPVersion.getSOAPVersionForVersionFailIfUnknown(message.getSOAPVersion());
    SOAPEnvelopeConstants envelopeConstants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(soapVersion);
    
    // Both versions use their own Server fault code QName with the fixed string and no detail.
    if(soapVersion.equals(SOAPVersion.SOAP_11)) {
      // Fault without detail
        fault = new SOAP11FaultException(envelopeConstants.getQNameFaultCodeServer(),"Internal Server Error", null, null );
    }
    else {
        fault = new SOAP12FaultException(envelopeConstants.getQNameFaultCodeServer(),"Internal Server Error", null, null );
    }
   
    return fault;
  }

} // class ServiceInterceptor
