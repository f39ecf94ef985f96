package HTTPClient.ntlm;

import HTTPClient.HttpClientLoggerFactory;

import java.util.logging.Logger;

/**
 * The 32 bit NTLM negotiation flags, kept as an int and converted to and from
 * their 4 byte little-endian form used in NTLM messages.
 */
public final class NtlmSupportFlags 
{
  private static Logger logger = HttpClientLoggerFactory.getLogger(NtlmSupportFlags.class.getName());
  
  /**
   * Bit values for combining with | and testing with anyFlagsOn.
   */
  public interface Flags
  {
    /**
     * negotiate NTLM2 key
     */
    public static final int NTLM2 = 0x80000;
    /**
     * Always sign.
     */
    public static final int ALWAYS_SIGN = 0x8000;
    /**
     * Workstation Name supplied.
     */
    public static final int WORKSTATION_SUPPLIED = 0x2000;
    /**
     * Domain Name supplied.
     */
    public static final int DOMAIN_SUPPLIED = 0x1000;
    /**
     * NTLM authentication supported.
     */
    public static final int NTLM = 0x200;
    /**
     * If set OEM strings are used.
     */
    public static final int OEM_CHARSET = 0x2;
    /**
     * Indicates client/server should use Unicode strings.
     */
    public static final int UNICODE_CHARSET = 0x1;
    
  }
  /**
   * The raw flag bits.
   */
  private int flagData = 0;
  
  public NtlmSupportFlags(int initialFlags)
  {
    replaceFlags(initialFlags);
  }
  public NtlmSupportFlags(byte[] initialNtlmFlags) throws IllegalArgumentException
  {
    replaceFlags(initialNtlmFlags);
  }
  public int getFlags()
  {
    return flagData;
  }
  
  /**
   * True if at least one bit of the mask is set, not all of them. A zero mask always gives false.
   */
  public boolean anyFlagsOn(int flagMask)
  {
    return (flagMask & flagData) != 0;
  }
  /**
   * Replaces any present flags with the given replacement flags.  If desired, 
   * only certain flags can be set using setFlags().
   * 
   * @param newFlags new flags to use
   * @return the old flags
   * @see #setFlags(int)
   * @see #clearFlags(int)
   */
  public int replaceFlags(int newFlags)
  {
    int oldFlags = flagData;
    flagData = newFlags;
    return oldFlags;
  }
  
  /**
   * Same as {@link #replaceFlags(int)}, but for NTLM's 4 byte little-endian representation.
   * 
   * @param newNtlmFlags the flags as 4 bytes, lowest byte first
   * @return the old flags
   * @throws IllegalArgumentException if the given byte[] is null or not exactly 4 bytes
   */
  public int replaceFlags(byte[] newNtlmFlags) throws IllegalArgumentException
  {
    // The check runs before anything changes, so a bad array leaves the current flags as they
    // were.
    if(null == newNtlmFlags || newNtlmFlags.length != 4)
    {
      throw new IllegalArgumentException("Given flag array was null or not exactly 4 bytes.");
    }
    int newFlags = 0;
    // The masks stop sign extension of negative bytes. Without them, byte 0x80 at index 0 would
    // turn into 0xFFFFFF80 and set every upper bit.
    newFlags |= (newNtlmFlags[3] << 24) & (0xFF << 24);
    newFlags |= (newNtlmFlags[2] << 16) & (0xFF << 16);
    newFlags |= (newNtlmFlags[1] << 8) & (0xFF << 8);
    newFlags |= (newNtlmFlags[0] & 0xFF);
    return replaceFlags(newFlags);
  }
  public byte[] getNtlmBytes()
  {
    byte byte3 = (byte) ((flagData >>> 24) & 0xFF);
    byte byte2 = (byte) ((flagData >>> 16) & 0xFF);
    byte byte1 = (byte) ((flagData >>> 8) & 0xFF);
    byte byte0 = (byte) (flagData & 0xFF);
    // Little-endian, lowest byte first. For example 0x8203 becomes {0x03, 0x82, 0x00, 0x00}.
    byte[] output = { byte0, byte1, byte2, byte3 };
    return output;
  }
  
  /**
   * This method performs a logical bitwise OR of the specified int
   * bit flags, and returns the original flags.
   *
   * @param flags integer value with some bits set
   * @return int which is the original flags
   * @see #clearFlags(int)
   * @see #replaceFlags(int)
   */
  public int setFlags(int flags)
  {
    // Bits already set stay set. Only the bits in flags are added.
    int oldFlags = flagData;
    flagData = oldFlags | flags;
    return oldFlags;
  }
  /**
   * This method clears the specified bit flags.
   *
   * @param flags integer value with some bits set
   * @return int which is the original flags
   * @see #replaceFlags(int)
   * @see #setFlags(int)
   */
  public int clearFlags(int flags)
  {
    // Only the bits in flags are cleared. All other bits keep their value.
    int oldFlags = flagData;
    flagData = oldFlags & (~flags);
    return oldFlags;
  }

}
