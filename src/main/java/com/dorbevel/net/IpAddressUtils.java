/*
 * Chooses IPv4 or IPv6 defaults from the system property java.net.preferIPv6Addresses.
 * Boolean.getBoolean counts that property as set only when it equals "true", ignoring case.
 */
package com.dorbevel.net;

import java.net.InetAddress;

/**
 * Addresses of the IP stack in use: IPv6 when the system property java.net.preferIPv6Addresses
 * is "true", else IPv4.
 */
public class IpAddressUtils
{
  /**
   * Fixed group addresses that getIpDefaultMulticastAddressAsString picks between.
   */
  private static final String IPV4_DEFAULT_MULTICAST = "230.0.0.1";
  private static final String IPV6_DEFAULT_MULTICAST = "ff05::1";

  private static boolean preferIPv6()
  {
    return Boolean.getBoolean("java.net.preferIPv6Addresses");
  }

  /**
   * Makes the JVM use the IPv4 stack unless IPv6 addresses are preferred; an explicit
   * java.net.preferIPv4Stack setting is kept.
   */
  public static void setIpAddressStack()
  {
    // An existing value, even "false", is never overwritten. When unset, it becomes "false" if
    // IPv6 is preferred and "true" otherwise.
    if (System.getProperty("java.net.preferIPv4Stack") == null)
      System.setProperty("java.net.preferIPv4Stack", String.valueOf(!preferIPv6()));
  }

  /** The loopback address of the stack in use, e.g. "127.0.0.1". */
  public static String getIpLoopbackAddressAsString()
  {
    return InetAddress.getLoopbackAddress().getHostAddress();
  }

  /** The default multicast address for the stack in use. */
  public static String getIpDefaultMulticastAddressAsString()
  {
    // Depends only on java.net.preferIPv6Addresses, not on java.net.preferIPv4Stack.
    return preferIPv6() ? IPV6_DEFAULT_MULTICAST : IPV4_DEFAULT_MULTICAST;
  }
}
