/*
 * Client-side security interceptor: requests get WS-Security tokens through the outbound policy
 * and responses are checked through the inbound policy. Both steps are skipped when hasFault
 * reports a fault, and faults themselves pass untouched.
 */
package oracle.security.wss.interceptors;

import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;

public class ClientInterceptor extends AbstractSecurityInterceptor
{  
  public ClientInterceptor(SecurityPortDescriptor pdesc)
  {
    super(pdesc);  
  }

  public int getInterceptorType() { return 1; }

  public boolean handleRequest(InterceptorMessageContext messageContext)
  {    
    if ( hasFault(messageContext)) return true;
    return handleOutbound(messageContext);
  }
  
  public boolean handleResponse(InterceptorMessageContext messageContext)
  {    
    if ( hasFault(messageContext) ) return true;
    return handleInbound(messageContext); 
  }

  public boolean handleFault(InterceptorMessageContext messageContext)
  {
    return true; 
  }

} // class ClientInterceptor
