/*
 * Boxes an int through Integer.valueOf, which reuses cached instances for values from -128 to 127.
 */
package com.dorbevel.util;

/**
 * Object helpers.
 */
public class ObjectUtils
{
  /**
   * Returns the Integer of a value, shared for small values.
   */
  public static Integer getInteger(int value)
  {
    return Integer.valueOf(value);
  }
}
