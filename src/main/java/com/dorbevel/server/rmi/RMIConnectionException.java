/*
 * A RemoteException for a server connection that was lost or never made, built from a message
 * alone or from a message and its cause.
 */
package com.dorbevel.server.rmi;

import java.rmi.RemoteException;

/**
 * The connection to the server was lost or could not be made.
 */
public class RMIConnectionException extends RemoteException
{
  /**
   * Fixed so that the serialized form stays compatible across builds.
   */
  static final long serialVersionUID = 6203518917452310412L;

  public RMIConnectionException(String message)
  {
    super(message);
  }

  public RMIConnectionException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
