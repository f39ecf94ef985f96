// Stand-in for the XML kit's oracle.xml.jaxb.JaxbDatatypeConverter: XML Schema lexical forms of
// strings, booleans and numbers; an absent value (null) parses to null, false or 0.
package oracle.xml.jaxb;

import java.math.BigInteger;

public class JaxbDatatypeConverter
{
  public static String printString(String value) { return value; }

  public static String parseString(String lexval) { return lexval; }

  public static String printAnySimpleType(String value) { return value; }

  public static String parseAnySimpleType(String lexval) { return lexval; }

  public static String printBoolean(boolean value) { return String.valueOf(value); }

  public static boolean parseBoolean(String lexval)
  {
    if (lexval == null)
      return false;
    String s = lexval.trim();
    return s.equals("true") || s.equals("1");
  }

  public static String printLong(long value) { return String.valueOf(value); }

  public static long parseLong(String lexval)
  {
    return lexval == null ? 0L : Long.parseLong(plain(lexval));
  }

  public static String printInteger(BigInteger value) { return value == null ? null : value.toString(); }

  public static BigInteger parseInteger(String lexval)
  {
    return lexval == null ? null : new BigInteger(plain(lexval));
  }

  /** The number without surrounding blanks or a leading '+' (both allowed by XML Schema). */
  private static String plain(String lexval)
  {
    String s = lexval.trim();
    return s.startsWith("+") ? s.substring(1) : s;
  }
}
