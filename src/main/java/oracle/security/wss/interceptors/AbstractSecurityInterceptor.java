/*
 * Applies WS-Security processing to SOAP messages on a port, as the shared base of the client and
 * service interceptors. init reads the interceptor context from the handler config, takes
 * configuration according to the subclass type and builds the WSSecurity engine, so it must run
 * before any message is handled. handleInbound verifies incoming messages and publishes the
 * resulting Subject, and handleOutbound adds tokens to outgoing ones. Both pick a policy by
 * operation, then port, then global precedence. Both turn a WSSException into a SOAP 1.1 or 1.2
 * fault that is also stored on the message context for later fault handling.
 */
package oracle.security.wss.interceptors;

import javax.security.auth.Subject;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorContext;
import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.j2ee.ws.common.mgmt.interceptors.AbstractInterceptor;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.SOAPVersionException;
import oracle.j2ee.ws.common.soap.fault.SOAP11FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAP12FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.j2ee.ws.saaj.soap.MessageImpl;
import oracle.security.wss.WSSecurity;
import oracle.security.wss.config.InboundConfigType;
import oracle.security.wss.config.OutboundConfigType;
import oracle.security.wss.config.SecurityGlobal;
import oracle.security.wss.config.SecurityOperation;
import oracle.security.wss.config.SecurityPort;
import oracle.security.xmlsec.wss.WSSException;

public abstract class AbstractSecurityInterceptor extends AbstractInterceptor implements Interceptor
{
  /**
   * Set by init. handleInbound and handleOutbound read the operation config from it on every
   * message, so calling them before init fails with a NullPointerException.
   */
  private InterceptorContext   _context; 
  /**
   * Created at the end of init and set back to null by destroy.
   */
  private WSSecurity           _wss = null;
  
  //The port level security descriptor 
  private SecurityPortDescriptor _portDescriptor;

  // The global configuration object. 
  private SecurityGlobal       _globalConfig;
  //Port configuration
  private SecurityPort         _portConfig;

  public AbstractSecurityInterceptor(SecurityPortDescriptor portDescriptor)
  {
    // The same descriptor creates this interceptor (createInterceptor passes itself) and supplies
    // the port and global policies read per message.
    _portDescriptor    = portDescriptor;    
  }
  
  public void init(HandlerInfo info)
  {
    _context = (InterceptorContext)info.getHandlerConfig().
               get("oracle.j2ee.ws.common.mgmt.interceptor.context");

    // Type 1 is the client path and 2 the service path, matching the descriptor's type. Any other
    // value leaves both configs null.
    switch ( getInterceptorType())
    {
      case 1:
      {
        // Client interceptor does not have a global config.
        _globalConfig = null;
        // The client has no framework validation step here, so it configures the descriptor
        // itself. configure skips revalidation when the config equals the one already held and is
        // marked valid.
        _portConfig = (SecurityPort)_context.getPortConfig();

        _portDescriptor.configure(_portConfig);
      }
      break;
      case 2:
      {
        _globalConfig  = (SecurityGlobal)_context.getGlobalConfig();
        _portConfig    = (SecurityPort)_context.getPortConfig();
      }
      break;
    }
    // Built after the switch so the engine receives the global config, which is null on the client
    // path.
    _wss = new WSSecurity(_portDescriptor,_globalConfig);
  }
  
  public void destroy()
  {
    _wss = null;
  }

  public abstract int getInterceptorType();

  public abstract boolean handleRequest(InterceptorMessageContext messageContext);
  
  public boolean handleInbound(InterceptorMessageContext messageContext)
  {    
    SecurityOperation opConfig = (SecurityOperation)_context.getOperationConfig();
    InboundConfigType portInbound   = null;
    InboundConfigType globalInbound = null;
    // Each level is optional. A missing descriptor or config leaves that level null, and the
    // policy lookup falls through to the next level.
    if (_portDescriptor != null)
    {
      if ( _portDescriptor.getConfig() != null)
        portInbound = _portDescriptor.getConfig().getInbound();
      if ( _portDescriptor.getGlobalConfig() != null)
        globalInbound = _portDescriptor.getGlobalConfig().getInbound();    
    }
    
    // Example: the operation has no inbound section and the port has one, so the port's whole
    // inbound section is used and the global one is ignored.
    InboundConfigType inPolicy = getInboundPolicy(opConfig,portInbound,globalInbound);        
    if ( messageContext instanceof InterceptorMessageContext )
    {
      InterceptorMessageContext soapContext = messageContext;
      SOAPMessage message = soapContext.getMessage();
      try
      {
        // With a policy, each verify or decrypt flag is passed to the engine explicitly. With no
        // policy at any level, the shorter overload is called without flags.
        Subject s = (inPolicy != null) ? 
            _wss.process(soapContext, _context, null,
                         inPolicy.getVerifyUsernameToken(),
                         inPolicy.getVerifySignature(), 
                         inPolicy.getDecrypt(),
                         inPolicy.getVerifyX509Token(),
                         inPolicy.getVerifySamlToken()) :
            _wss.process(soapContext, _context, null);
        // The authenticated Subject is published under this property for later code on the same
        // message context. A null result sets nothing.
        if(s != null)
          soapContext.setProperty("oracle.security.wss.subject", s); 
      }
      catch ( WSSException wsse )
      {	   
    	  // throwSOAPFaultException always throws, so this return only satisfies the boolean
    	  // signature.
    	  return throwSOAPFaultException(wsse, (MessageImpl)message, messageContext);
      }
      catch ( Exception e )
      {
    	  // SOAP faults pass through unchanged so their code and string reach the peer. Any other
    	  // failure is wrapped in a JAXRPCException.
    	  if(e instanceof SOAPFaultException)
    	    throw (SOAPFaultException)e;
    	  else
    	    throw new JAXRPCException(e); 
      }   
    }

    return true; 
  }
  
  public abstract boolean handleResponse(InterceptorMessageContext messageContext);

  /**
   * Generate WS-Security tokens on outgoing message.
   */
  public boolean handleOutbound(MessageContext messageContext)
  { 
    SecurityOperation opConfig = (SecurityOperation)_context.getOperationConfig();
    OutboundConfigType portOutbound   = null;
    OutboundConfigType globalOutbound = null;
    if (_portDescriptor != null)
    {
      if ( _portDescriptor.getConfig() != null)
        portOutbound = _portDescriptor.getConfig().getOutbound();
      if ( _portDescriptor.getGlobalConfig() != null)
        globalOutbound = _portDescriptor.getGlobalConfig().getOutbound();
    }

    OutboundConfigType outPolicy  = getOutboundPolicy(opConfig,portOutbound,globalOutbound);     
    // With no outbound policy at any level, the message leaves unchanged.
    if ( outPolicy != null )
    {
      // The cast requires an InterceptorMessageContext. Both subclasses pass one.
      InterceptorMessageContext soapContext = (InterceptorMessageContext)messageContext;
      SOAPMessage message = soapContext.getMessage();
      try
      {
        _wss.build(soapContext,null,outPolicy.getUsernameToken(),
                   outPolicy.getSignature(),outPolicy.getEncrypt(),
                   outPolicy.getX509Token(),outPolicy.getSamlToken());
      }
      catch ( WSSException wsse )
      {  			
        return throwSOAPFaultException(wsse, (MessageImpl)message, messageContext);
      }
      catch ( Exception se )
      {
    	if(se instanceof SOAPFaultException)
    	  throw (SOAPFaultException)se;
    	else
    	  throw new JAXRPCException(se);
      }      
    }
    return true; 
  }

  private boolean throwSOAPFaultException(WSSException wsse, MessageImpl message,
		  MessageContext messageContext)
  {
    // The fault QName reuses the WSSException's namespace and local part with the prefix wsse.
    QName qname = new QName(wsse.getFaultCode().getNamespace(), 
                            wsse.getFaultCode().getLocalPart(),"wsse");
	SOAPFaultException fault=null;
	SOAPVersion soapVersion;
	try {
		// An unknown SOAP version raises SOAPVersionException, which is rethrown as a
		// JAXRPCException instead of a SOAP fault.
		soapVersion = 
			SOAPVersion.getSOAPVersionForVersionFailIfUnknown(message.getSOAPVersion());
		if(soapVersion.equals(SOAPVersion.SOAP_11)) {
	       fault = new SOAP11FaultException(qname,wsse.getFaultString(),null,null);
	    }
	    else {
	       fault = new SOAP12FaultException(qname,wsse.getFaultString(),null,null);
	    }
		// Keeps the WSSException as the cause, so the original error stays reachable from the
		// fault.
		fault.initCause(wsse);
	} catch (SOAPVersionException sve) {
		throw new JAXRPCException(sve);
	}
	// Stored before throwing so ServiceInterceptor.handleFault can find this fault and build the
	// fault response from it.
	messageContext.setProperty("oracle.j2ee.ws.interceptors.security.SOAPFaultException", fault);
	throw fault;
  }

  /**
   * The first non-null among operation, port and global inbound sections wins, taken whole with no
   * merging. For example, an operation inbound section overrides both other levels even when they
   * are set. A null result means there is no inbound policy anywhere.
   */
  protected final static InboundConfigType getInboundPolicy(SecurityOperation opConfig,
		                                              InboundConfigType portInbound,
                                                      InboundConfigType globalInbound)
  {
    InboundConfigType inPolicy = null; 
    if (opConfig != null) inPolicy = opConfig.getInbound();
    if (inPolicy == null && portInbound != null) inPolicy = portInbound;
    if (inPolicy == null && globalInbound != null) inPolicy = globalInbound;
    return inPolicy;
  }

  /**
   * Same precedence as getInboundPolicy, applied to outbound sections.
   */
  protected final static OutboundConfigType getOutboundPolicy(SecurityOperation opConfig,  
		                                                OutboundConfigType portOutbound,
                                                        OutboundConfigType globalOutbound)
  {
    OutboundConfigType outPolicy = null;
    if (opConfig != null) outPolicy = opConfig.getOutbound();
    if (outPolicy == null && portOutbound != null) outPolicy = portOutbound;
    if (outPolicy == null && globalOutbound != null) outPolicy = globalOutbound;
    return outPolicy;
  }
}
