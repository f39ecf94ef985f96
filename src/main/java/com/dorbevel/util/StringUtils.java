/*
 * Static helpers that join a string array with a separator and test the array for a member.
 */
package com.dorbevel.util;

/**
 * String helpers.
 */
public class StringUtils
{
  /**
   * Joins the strings with the separator between them.
   */
  public static String join(String[] strings, String separator)
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < strings.length; i++)
    {
      // The separator goes before every element but the first, so {"a","b","c"} joined with ", "
      // gives "a, b, c", and an empty array gives an empty result.
      if (i > 0)
        buf.append(separator);
      buf.append(strings[i]);
    }
    return buf.toString();
  }

  /**
   * Tells whether the array holds a string equal to the given one.
   */
  public static boolean contains(String[] strings, String string)
  {
    // A null string matches only a null element; otherwise equals compares, so null elements never
    // match a non-null string.
    for (int i = 0; i < strings.length; i++)
      if (string == null ? strings[i] == null : string.equals(strings[i]))
        return true;
    return false;
  }
}
