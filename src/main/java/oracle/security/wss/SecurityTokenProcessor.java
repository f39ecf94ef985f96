/*
 * Contract for one kind of token: getType gives the authentication type, and getSubject runs the
 * login through the given AuthManager and returns the authenticated Subject. In
 * SAMLTokenProcessor, getUser returns the user found by getSubject.
 */
package oracle.security.wss;

import com.dorbevel.security.User;

import oracle.security.wss.jaas.AuthManager;
import oracle.security.xmlsec.wss.WSSException;

/**
 * Authenticates one kind of security token of a wsse:Security header. The type is the
 * authentication type handed to AuthManager.authenticate (1 username, 2 X509, 3 SAML).
 */
public interface SecurityTokenProcessor
{
  int getType();

  javax.security.auth.Subject getSubject(AuthManager authmgr,
                                         oracle.security.xmlsec.wss.WSSecurity sec,
                                         Object policy) throws WSSException;

  User getUser();
}
