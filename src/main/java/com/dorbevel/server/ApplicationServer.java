/*
 * Holds this JVM's server object in a static field that getInstance hands out as is; the field
 * starts null, the value a client JVM reports.
 */
package com.dorbevel.server;

/**
 * The application server process. In a client JVM there is none:
 * getInstance() returns null, which is how client code tells it does not
 * run inside the server.
 */
public class ApplicationServer
{
  /** The version of the application server this toolkit goes with. */
  public static final String VERSION = "11.1.1.0.0";

  private static ApplicationServer instance_ = null;

  /**
   * @return the server of this JVM, null in a client
   */
  public static ApplicationServer getInstance()
  {
    return instance_;
  }
}
