/*
 * Remote session behind RMIInitialContext: its lookup and list back the context's read operations.
 * The context's close calls logout, after which the context drops the session.
 */
package com.dorbevel.server.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

import javax.naming.NamingException;

/**
 * A logged-in client's view of an application's naming context on the
 * server. Remote objects come back as stubs, others by value.
 */
public interface RMIContextSession extends Remote
{
  public Object lookup(String name) throws RemoteException, NamingException;

  /**
   * @return the names bound under name, mapped to the class names of their objects
   */
  public Map list(String name) throws RemoteException, NamingException;

  public void logout() throws RemoteException;
}
