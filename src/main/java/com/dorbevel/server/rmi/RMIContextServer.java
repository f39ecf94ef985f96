/*
 * Remote entry point of the naming service. RMIInitialContext.get finds it in the server's RMI
 * registry under REGISTRY_NAME and calls login with the application and the credentials from its
 * environment. The session that login returns serves every later lookup and list.
 */
package com.dorbevel.server.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.naming.NamingException;

/**
 * The naming service of an application server, bound in the server's RMI
 * registry under {@link #REGISTRY_NAME}. A client logs in to one of the
 * server's applications and gets a session to look names up in.
 */
public interface RMIContextServer extends Remote
{
  public static final String REGISTRY_NAME = "ormi";

  /**
   * @return a session on the application's naming context
   * @throws javax.naming.AuthenticationException if the user or password is wrong
   * @throws javax.naming.NameNotFoundException if the application does not exist
   */
  public RMIContextSession login(String application, String user, String password)
    throws RemoteException, NamingException;
}
