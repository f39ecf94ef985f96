/*
 * Static formatter that turns a byte array into lowercase hex pairs.
 */
package oracle.oc4j.util;

/**
 * Shows bytes as hex for logs: two digits per byte, separated by spaces.
 */
public class HexDisplay
{
  public static String format(byte[] bytes)
  {
    if (bytes == null)
      return "null";
    StringBuilder sb = new StringBuilder(bytes.length * 3);
    for (int i = 0; i < bytes.length; i++)
    {
      if (i > 0)
        sb.append(' ');
      // Masking with 0xF after the shift drops sign extension: byte -1 gives f and f, so {10, -1}
      // prints as "0a ff".
      sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16)).append(Character.forDigit(bytes[i] & 0xF, 16));
    }
    return sb.toString();
  }
}
