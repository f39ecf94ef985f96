/*
 * Serializable value naming one cluster server by its address and port, both fixed at
 * construction.
 */
package com.dorbevel.server.cluster;

import java.io.Serializable;

/**
 * Address and port of one server process of a cluster.
 */
public class ServerIdentification implements Serializable
{
  private final String address;
  private final int port;

  public ServerIdentification(String address, int port)
  {
    this.address = address;
    this.port = port;
  }

  public String getAddress()
  {
    return address;
  }

  public int getPort()
  {
    return port;
  }

  /**
   * Joins the two with a colon, e.g. address host1 and port 8080 give host1:8080.
   */
  public String toString()
  {
    return address + ":" + port;
  }
}
