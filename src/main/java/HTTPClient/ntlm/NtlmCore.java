package HTTPClient.ntlm;

import HTTPClient.Codecs;
import HTTPClient.HttpClientLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.Key;
import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 An NTLM version 1 engine that formats Type 1 and Type 3 messages and parses Type 2 messages.
 
 <P>
 Client code only needs to keep the password hashes produced by {@link #generateLmV1Hash(String)}
 (for LmV1 responses) and {@link #generateNtlmV1Hash(String)} (for NtlmV1 responses),
 and pass them to {@link #formatType3Message}.
 </P>
 
 <P>
 NtlmV1 responses need an MD4 implementation, which is loaded dynamically by reflection.
 {@link #isLmV1ResponseSupported()} and {@link #isNtlmV1ResponseSupported()} tell which
 responses a Type 3 message will contain.
 </P>
 
 @see NtlmType2Message 
 */
public final class NtlmCore
{
  /**
   * Declared before NTLMSSP_BYTES because static fields initialise in textual order, and
   * toNtlmBytes, which builds NTLMSSP_BYTES, can log through this logger.
   */
  private static Logger logger = HttpClientLoggerFactory.getLogger(NtlmCore.class.getName());
  
  public static final String OEM_CHARSET = "ISO-8859-1";
  public static final String UNICODE_CHARSET = "UTF-16LE"; // Little-endian
  public static final String ASCII_CHARSET = "US-ASCII";
  /** 
   * Passed to the string conversion to select the OEM character set instead of Unicode.
   */
  static final boolean USE_OEM = true;
  /** 
   * Passed to {@link #loadMd4Class(URL, boolean)} to log a missing MD4 class instead of throwing.
   */
  static final boolean SILENTLY = true;
  /** "NTLMSSP" as bytes */
  public static final byte[] NTLMSSP_BYTES = toNtlmBytes("NTLMSSP", USE_OEM);
  /**
   * Both message formatters start their output buffer at this size; the buffer grows if a message
   * is larger.
   */
  private static final int INITIAL_FORMAT_BUFFER_SIZE = 1024;
  private static final byte[] MAGIC = { 'K', 'G', 'S', '!', '@', '#', '$', '%' }; // plaintext encrypted to form the LM hash
  // lengths in bytes
  static final short LM_RESPONSE_LENGTH = 24;
  static final short NTLM_RESPONSE_LENGTH = 24;
  static final short LM_HASH_LENGTH = 16;
  static final short NTLM_HASH_LENGTH = 16;
  
  // MD4 is accessed by reflection
  public static final String MD4_CLASS_NAME = "com.phaos.crypto.MD4";
  /**
   * Set at most once, by the first successful loadMd4Class call; null means NtlmV1 responses
   * cannot be made.
   */
  private static Class md4Class = null;
  /**
   * Gives each thread its own MD4 object, because one digest is a series of init, update,
   * computeCurrent and getDigestBits calls on the same instance, and a shared instance would mix
   * the calls of different threads.
   */
  private static ThreadLocal md4_threadLocal;
  /**
   * Lets package code turn NtlmV1 off even when the MD4 class loaded; the static block sets it to
   * true.
   */
  private static boolean isMD4Enabled; //By default, expect MD4
  static {
    // Runs silently, so a missing MD4 class never stops this class from loading; LmV1 still works.
    loadMd4Class(null, SILENTLY);
    md4_threadLocal = new ThreadLocal()
    {
      // Returns null when the class is missing or cannot be instantiated, so getMd4Instance can
      // yield null and generateMd4Hash then throws IllegalStateException.
      protected Object initialValue()
      {
        Object output = null;
        if(null != NtlmCore.md4Class)
        {
          try
          {
            output = NtlmCore.md4Class.newInstance();
          }
          catch (Exception e)
          {
            logger.log(Level.FINER, "Unable to instantiate MD4 class '"+md4Class.getName()+"'.", e);
          }
        }
        return output;
      }
    };
    isMD4Enabled = true; //whether or not MD4 is special case "disabled"
  }  
  /**
   * Creates a class loader for the given URLs inside a privileged block.
   */
  private static URLClassLoader newPrivilegedURLClassLoader(final URL[] urls)
  {
    // The check covers only the array; a null element inside it is not checked here.
    if (null == urls || 0 == urls.length)
    {
      throw new IllegalArgumentException("Non-null and non-empty URL[] expected.");
    } 
    return (URLClassLoader) AccessController.doPrivileged(
        new PrivilegedAction()
        {
          public Object run()
          {
            return new URLClassLoader(urls);
          }
        }
        );
  }
  /**
   * Loads and test-instantiates the MD4 class, once.
   * @param md4Url where to load MD4 from, or null for this class's own class loader
   * @param silently if false, a failure is thrown as a RuntimeException
   * @return true if the MD4 class is available
   */
  static boolean loadMd4Class(URL md4Url, boolean silently) throws RuntimeException
  {
    // Once a class is set, later calls return true without loading again, even when a different
    // URL is given.
    if(null != md4Class)
    {
      return true;
    }
    try
    {
      ClassLoader loader = null;
      if(null == md4Url) //null means that MD4 must be inside the same jar or "globally" available
      {
        loader = NtlmCore.class.getClassLoader();
      }
      else
      {
        loader = newPrivilegedURLClassLoader(new URL[] { md4Url });
      }
      if(null == loader)// try getSystemClassLoader() if loader==null
      {
        loader = ClassLoader.getSystemClassLoader();
      }
      // The new instance is thrown away; it only proves that the class can be instantiated before
      // md4Class is set.
      Class c = loader.loadClass(MD4_CLASS_NAME);
      c.newInstance(); // make sure the class can be instantiated
      if(null == md4Class) //only needed once
      {
        md4Class = c;
      }
      return true; //success
    }
    catch(Exception e)
    {
      if (logger.isLoggable(Level.FINER))
      {
        logger.log(
            Level.FINER, "Unable to load or instantiate " +
              "MD4 class '" + MD4_CLASS_NAME + "'. " +
              "NTLM version 1 response is not supported.", e);
      }
      if(!silently)
      {
        throw new RuntimeException("Unable to load or instantiate " +
            MD4_CLASS_NAME +".", e);
      }
      return false; //failure
    }
  }
  
  /**
   * For simple 2 byte NTLM unsigned short conversions.
   */
  private static byte[] toNtlmBytes(short input)
  {
    // NTLM stores 16-bit values low byte first; for example 0x0120 becomes {0x20, 0x01}.
    byte byte1 = (byte)(input >>> 8);
    byte byte0 = (byte) input;
    byte[] output = { byte0, byte1 };
    return output;
  }
  
  /**
   * Converts a String to a byte array assuming a certain character set:
   * @param input the string to be converted
   * @param useOemEncoding whether or not to use the OEM character set
   * @return returns new byte[0] if null == input or input is "" or if
   * the appropriate character set isn't supported by Java. In this case, 
   * FINER severity messages are logged. Otherwise, returns a 
   * converted string.
   */
  private static byte[] toNtlmBytes(String input, boolean useOemEncoding)
  {
    // A fresh empty array is returned for null or "" input, and also when the charset is missing,
    // so callers can always take .length.
    final byte[] NULL_OUTPUT = new byte[0];
    byte[] output = NULL_OUTPUT;
    if( null != input && !"".equals(input) )
    {
      if(useOemEncoding)
      {
        try
        {
          output = input.getBytes(OEM_CHARSET);
        }
        catch (UnsupportedEncodingException e)
        {
          logger.log(Level.FINER, "The OEM character set ''"+OEM_CHARSET+"' is not supported.", e);
        }
      }
      else //unicode
      {
        try
        {
          output = input.getBytes(UNICODE_CHARSET);
        }
        catch (UnsupportedEncodingException e)
        {
          logger.log(Level.FINER, "The Unicode character set ''"+UNICODE_CHARSET+"' is not supported.", e);
        }
      }
      return output;
    }
    return output; //empty byte[] for nothing
  }
  
  /**
   * Sets the lowest bit of each byte so that every byte has odd parity,
   * as DES keys require.
   */
  private static void applyOddParity(byte[] input)
  {
    if (null == input)
    {
      throw new IllegalArgumentException("Non-null input expected.");
    }
    for (int i = 0; i < input.length; i++)
    {
      // Each shifted value keeps bit k of the byte in its lowest bit, so sign extension of
      // negative bytes does not change the XOR result taken from bit 0.
      byte inputByte = input[i];
      //xor of the upper 7 bits
      byte parityBits = (byte) (
          (inputByte >>> 7) ^
          (inputByte >>> 6) ^
          (inputByte >>> 5) ^
          (inputByte >>> 4) ^
          (inputByte >>> 3) ^
          (inputByte >>> 2) ^
          (inputByte >>> 1)
          );
      //even number of set upper bits needs the lowest bit set
      boolean needsParity = (parityBits & 0x1) == 0;
      // The lowest bit is chosen so that the byte has an odd number of set bits. For example 0x02
      // becomes 0x03 and 0x03 becomes 0x02.
      if (needsParity)
      {
        input[i] = (byte) (input[i] | 0x1); // ensure oddness
      } else
      {
        input[i] = (byte) (input[i] & ~0x1); // force evenness
      }
    }
  }
  
  /**
   * Generates a DES key with odd parity bits from 7 bytes of key material,
   * spreading the 56 key bits over 8 bytes.
   * 
   * @param keySource the key material to use in generating key bytes
   * @param offset - offset in the key material to begin extracting key bytes
   * @return the DES key
   */
  private static Key generateDESKey(byte[] keySource, int offset) {
    // Callers pass 14-byte and 21-byte buffers with offsets 0, 7 and 14, so every call stays
    // within these bounds.
    if (null == keySource || keySource.length < 7) {
      throw new IllegalArgumentException("Expected keySource array to be non-null "
        + "and at least 7 bytes long.");
    }
    if (offset < 0 || offset > keySource.length - 7) {
      throw new IllegalArgumentException("Offset expected to be >= 0 and <= (keySource.length-7): "
        + "offset=" + offset + ", keySource.length=" + keySource.length + ".");
    }
    byte[] inputBytes = new byte[7];
    System.arraycopy(keySource, offset, inputBytes, 0, 7);
    byte[] keyMaterial = new byte[8];
    // each output byte takes the next 7 bits; the lowest bit is left for parity
    keyMaterial[0] = inputBytes[0];
    // Each output byte carries 7 key bits in its top 7 bits. For example input bytes 0x01, 0x00
    // give keyMaterial[1] = 0x80, because the low bit of byte 0 moves to the top.
    keyMaterial[1] = (byte) ((inputBytes[0] << 7) | (((int) inputBytes[1] & 0xFF) >>> 1));
    keyMaterial[2] = (byte) ((inputBytes[1] << 6) | (((int) inputBytes[2] & 0xFF) >>> 2));
    keyMaterial[3] = (byte) ((inputBytes[2] << 5) | (((int) inputBytes[3] & 0xFF) >>> 3));
    keyMaterial[4] = (byte) ((inputBytes[3] << 4) | (((int) inputBytes[4] & 0xFF) >>> 4));
    keyMaterial[5] = (byte) ((inputBytes[4] << 3) | (((int) inputBytes[5] & 0xFF) >>> 5));
    keyMaterial[6] = (byte) ((inputBytes[5] << 2) | (((int) inputBytes[6] & 0xFF) >>> 6));
    // Bit 0 of every byte is overwritten by applyOddParity, so the low bit of keyMaterial[0] is
    // not key material.
    keyMaterial[7] = (byte) ((inputBytes[6] << 1));
    applyOddParity(keyMaterial);
    return new SecretKeySpec(keyMaterial, "DES");
  }
  
  /**
   * Generates a Lm version 1 hash (for client side storage of LmV1 challenge-response
   * authentication credentials).  The given password is only used in the method, and
   * not stored or modified.  Only a byte[] hash should be stored.
   * @param password your password
   * @return returns your password hash (use the hash, not the actual password for comparisons)
   * @throws Exception various JCE crypto exceptions are possible
   */
  public static byte[] generateLmV1Hash(String password) throws Exception
  {
    // A null password is hashed as an empty one instead of failing.
    if (null == password)
    {
      password = "";
    }
    // Upper-casing uses a fixed locale, so the same password hashes the same under every JVM
    // default locale.
    password = password.toUpperCase(Locale.ENGLISH); // LmV1 rules
    byte[] passwordBytes = toNtlmBytes(password, USE_OEM); // LmV1 rules
    // LM uses exactly 14 bytes. Longer passwords are cut to their first 14 OEM bytes, and shorter
    // ones are zero-padded.
    byte[] fixedPassword = new byte[14];
    // Take only the first 14 bytes, padding with zeros
    int minLength = Math.min(passwordBytes.length, 14);
    System.arraycopy(passwordBytes, 0, fixedPassword, 0, minLength);
    // Each 7-byte half of the password becomes one DES key that encrypts MAGIC. The two 8-byte
    // results are joined into the 16-byte hash.
    Key lowKey = generateDESKey(fixedPassword, 0);
    Key highKey = generateDESKey(fixedPassword, 7);
    // NoPadding works because MAGIC is exactly one 8-byte DES block, so each result is 8 bytes.
    Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
    des.init(Cipher.ENCRYPT_MODE, lowKey);
    byte[] lowHash = des.doFinal(MAGIC);
    des.init(Cipher.ENCRYPT_MODE, highKey);
    byte[] highHash = des.doFinal(MAGIC);
    byte[] output = new byte[16];
    System.arraycopy(lowHash, 0, output, 0, 8);
    System.arraycopy(highHash, 0, output, 8, 8);
    return output;
  }
  
  /**
   * Returns null when MD4 is disabled, even if the class is loaded, so callers must check for
   * null.
   */
  private static Object getMd4Instance() {
    if (isMD4Enabled()) {
        return md4_threadLocal.get();
    }
    return null;
  }
  
  /**
   * Computes an MD4 digest by calling init(), update(byte[]), computeCurrent() and
   * getDigestBits() on the MD4 class through reflection.
   * 
   * @param input the bytes to digest
   * @return the digest bits
   * @throws Exception if MD4 cannot be used
   */
  private static byte[] generateMd4Hash(byte[] input) throws Exception 
  {
    if (null == input) 
    {
      throw new IllegalArgumentException("Non-null input expected.");
    }
    // This thread's instance is reused for every digest; init() runs first so no earlier state
    // carries over.
    Object md4Object = getMd4Instance();
    if (null == md4Object) 
    {
      throw new IllegalStateException("MD4 is unavailable.");
    }
    Object hashedObject =null;
    try
    {
      // init() ...
      Method initMethod = md4Class.getMethod("init", null);
      if(null == initMethod)
      {
        throw new IllegalStateException("Expected class 'com.phaos.crypto.MD4' to have method 'public void init()'.");
      }
      initMethod.invoke(md4Object, null);
      // update(byte[] input)
      Method updateMethod = md4Class.getMethod("update", new Class[] { input.getClass() });
      if(null == updateMethod)
      {
        throw new IllegalStateException("Expected class 'com.phaos.crypto.MD4' to have method 'public void update(byte[] input)'.");
      }
      updateMethod.invoke(md4Object, new Object[] { input } );
      // computeCurrent()
      Method computeCurrentMethod = md4Class.getMethod("computeCurrent", null);
      if(null == computeCurrentMethod)
      {
        throw new IllegalStateException("Expected class 'com.phaos.crypto.MD4' to have method 'public void computeCurrent()'.");
      }
      computeCurrentMethod.invoke(md4Object, null);
      // getDigestBits()
      Method getDigestBitsMethod = md4Class.getMethod("getDigestBits", null);
      if(null == getDigestBitsMethod)
      {
        throw new IllegalStateException("Expected class 'com.phaos.crypto.MD4' to have method 'public byte[] getDigestBits()'.");
      }
      hashedObject = getDigestBitsMethod.invoke(md4Object, null);
    }
    catch(Exception e)
    {
      // Every reflection or digest failure comes out as a plain Exception with the cause attached.
      throw new Exception("Unable to compute MD4 digest using reflection.", e);
    }
    return (byte[]) hashedObject;
  }
  
  /**
   * Generates a Ntlm version 1 hash (for client side storage of NtlmV1 challenge-response
   * authentication credentials).  The given password is only used in the method, and
   * not stored or modified.  Only the output byte[] hash should be stored.
   * @param password your password
   * @return returns your password hash (use the hash, not the actual password for comparisons),
   * or null if NtlmV1 is not supported
   * @throws Exception if the MD4 digest cannot be computed
   * @see #isNtlmV1ResponseSupported()
   */
  public static byte[] generateNtlmV1Hash(String password) throws Exception
  {
    // Returns null instead of throwing when MD4 is off or missing; formatType3Message then leaves
    // the NTLM response empty.
    if(!isNtlmV1ResponseSupported())
    {
      logger.log(Level.FINEST, "NTLM version 1 is not supported.");
      return null;
    }
    if (null == password)
    {
      password = "";
    }
    // The NT hash is MD4 over the UTF-16LE bytes of the password, which is neither upper-cased nor
    // truncated, unlike the LM hash.
    byte[] passwordBytes = toNtlmBytes(password, !USE_OEM);
    return generateMd4Hash(passwordBytes);
  }
  
  /**
   * Generates a 24 byte challenge response for NTLM type 3 messages given a 16 byte hash created
   * from a previous call to {@link #generateLmV1Hash(String)} or {@link #generateNtlmV1Hash(String)}
   * and a nonce obtained from an {@link NtlmType2Message}.
   * @param passwordHash the hash of a user's password
   * @param nonce the challenge bytes that come from a Type 2 message
   * @return the response
   * @throws Exception 
   */
  private static byte[] generateLmV1Response(byte[] passwordHash, byte[] nonce) throws Exception
  {
    // Both LM and NTLM hashes must be 16 bytes, so this method builds both the LM and the NTLM
    // response.
    if(null == passwordHash || 
        LM_HASH_LENGTH != passwordHash.length)
    {
      throw new IllegalArgumentException("Expected non-null, 16 byte passwordHash.");
    }
    if(null == nonce ||
        8 != nonce.length)
    {
      throw new IllegalArgumentException("Expected non-null, 8 byte nonce.");
    }
    // the hash is zero-padded to 21 bytes and split into three DES keys
    byte[] extendedHash = new byte[21];
    System.arraycopy(passwordHash, 0, extendedHash, 0, 16);
    // The 21 zero-padded bytes split into three 7-byte DES keys (offsets 0, 7 and 14). Each key
    // encrypts the 8-byte nonce, giving 3 x 8 = 24 bytes.
    Key key0 = generateDESKey(extendedHash, 0);
    Key key1 = generateDESKey(extendedHash, 7);
    Key key2 = generateDESKey(extendedHash, 14);
    Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
    des.init(Cipher.ENCRYPT_MODE, key0);
    byte[] response0 = des.doFinal(nonce);
    des.init(Cipher.ENCRYPT_MODE, key1);
    byte[] response1 = des.doFinal(nonce);
    des.init(Cipher.ENCRYPT_MODE, key2);
    byte[] response2 = des.doFinal(nonce);
    byte[] output = new byte[LM_RESPONSE_LENGTH];
    System.arraycopy(response0, 0, output, 0, 8);
    System.arraycopy(response1, 0, output, 8, 8);
    System.arraycopy(response2, 0, output, 16, 8);
    return output;
  }
  
  /**
   * Both conditions must hold. A loaded MD4 class is not enough once setMD4Enabled(false) has been
   * called.
   */
  public static boolean isNtlmV1ResponseSupported() 
  {
    return isMD4Enabled() && null != md4Class;
  }
  
  /**
   * Package private; turns use of MD4 on or off.
   * @param isMD4Enabled whether MD4 may be used
   */
  static void setMD4Enabled(boolean isMD4Enabled) 
  {
    // This only affects calls made after it. Hashes generated earlier are still passed to
    // formatType3Message unchanged.
    NtlmCore.isMD4Enabled = isMD4Enabled;
  }
  
  /**
   * Package private.
   * @return true if use of MD4 is enabled, false otherwise
   */
  static boolean isMD4Enabled() 
  {
    return isMD4Enabled;
  }
  
  public static boolean isNtlmV2ResponseSupported() 
  {
    // Always false, so no NTLM version 2 response is ever produced here.
    return false;
  }
  
  public static boolean isLmV1ResponseSupported() 
  {
    // Always true, because LmV1 needs only DES from the JCE.
    return true;
  }
  
  public static String formatType1Message(String clientHostName, String clientHostDomain)
  {
    if (null == clientHostName)
    {
      clientHostName = "";
    }
    if (null == clientHostDomain)
    {
      clientHostDomain = "";
    }
    // Both names are upper-cased and sent in OEM bytes. A null name is sent as an empty field.
    clientHostName = clientHostName.toUpperCase(Locale.ENGLISH);
    clientHostDomain = clientHostDomain.toUpperCase(Locale.ENGLISH);
    byte[] clientHostNameBytes = toNtlmBytes(clientHostName, USE_OEM);
    byte[] clientHostDomainBytes = toNtlmBytes(clientHostDomain, USE_OEM);
    short clientHostDomainLength = (short) clientHostDomainBytes.length;
    short clientHostNameLength = (short) clientHostNameBytes.length;
    // The fixed header is 32 bytes: an 8-byte signature, a 4-byte type, 4 flag bytes and two
    // 8-byte security buffers. Payload data therefore starts at 32.
    short clientHostNameOffset = 32;
    // The domain follows the host name in the payload. For example host "PC" (2 bytes) at 32 puts
    // domain "DOM" at 34, and the message is 37 bytes.
    short clientHostDomainOffset = (short) (clientHostNameOffset + clientHostNameLength);
    
    // Without optional names the flags are 0x8203. With both names they are 0xB203.
    NtlmSupportFlags supportFlags = new NtlmSupportFlags(
      NtlmSupportFlags.Flags.ALWAYS_SIGN |
      (clientHostNameLength > 0 ? NtlmSupportFlags.Flags.WORKSTATION_SUPPLIED : 0) |
      (clientHostDomainLength > 0 ? NtlmSupportFlags.Flags.DOMAIN_SUPPLIED : 0) |
      NtlmSupportFlags.Flags.NTLM |
      NtlmSupportFlags.Flags.OEM_CHARSET |
      NtlmSupportFlags.Flags.UNICODE_CHARSET
        );
    ByteArrayOutputStream baOS = new ByteArrayOutputStream(INITIAL_FORMAT_BUFFER_SIZE);
    DataOutputStream dataOS = new DataOutputStream(baOS);
    String output = "";
    try
    {
      dataOS.write(NTLMSSP_BYTES);
      dataOS.writeByte(0); // null after NTLMSSP
      dataOS.writeByte(1); // write type (we're generating a type 1)
      dataOS.writeByte(0); // 3-byte padding
      dataOS.writeByte(0); // 3-byte padding
      dataOS.writeByte(0); // 3-byte padding
      dataOS.write(supportFlags.getNtlmBytes());
      // Each security buffer is a length, a maximum length and an offset, followed by two zero
      // bytes. The domain buffer comes before the workstation buffer in the header.
      dataOS.write(toNtlmBytes(clientHostDomainLength));
      dataOS.write(toNtlmBytes(clientHostDomainLength));
      dataOS.write(toNtlmBytes(clientHostDomainOffset));
      dataOS.writeByte(0); // 2 byte padding
      dataOS.writeByte(0); // 2 byte padding
      dataOS.write(toNtlmBytes(clientHostNameLength));
      dataOS.write(toNtlmBytes(clientHostNameLength));
      dataOS.write(toNtlmBytes((short) 32));
      dataOS.writeByte(0); // 2 byte padding
      dataOS.writeByte(0); // 2 byte padding
      dataOS.write(clientHostNameBytes);
      dataOS.write(clientHostDomainBytes);
      dataOS.flush();
      byte[] outputBytes = baOS.toByteArray();
      // The caller receives Base64 text. On an IOException the method returns "".
      byte[] encodedOutputBytes = Codecs.base64Encode(outputBytes);
      output = new String(encodedOutputBytes, ASCII_CHARSET);
    }
    catch(IOException e)
    {
      logger.log(Level.FINER, "Trying to format an NTLM Type 1 message.", e);
    }
    return output;
  }
  
  public static NtlmType2Message parseType2Message(String messageStr) 
  {
    byte[] messageBytes = null;
    try
    {
      // Every failure below is logged and returns null. Callers must treat null as an unusable
      // challenge.
      messageBytes = messageStr.getBytes(ASCII_CHARSET);
    }
    catch (UnsupportedEncodingException e)
    {
      logger.log(Level.FINER, "Ntlm is not supported, since ASCII ('"+ASCII_CHARSET+"') is not supported.", e);
      return null;
    }
    byte[] decodedMessageBytes = null;
    try
    {
      decodedMessageBytes = Codecs.base64Decode(messageBytes);
    }
    catch(Exception e)
    {
      logger.log(Level.FINER, "Corrupt type 2 message given, unable to base-64 decode, '"+messageStr+"'.", e);
      return null;
    }
    // Flags end at byte 23 and the nonce at byte 31, so 32 bytes are enough for all the
    // fixed-offset reads below.
    if (decodedMessageBytes.length < 32)
    {
      logger.log(
      Level.FINER,
      "NTLM Type 2 message expected to be at least 32 bytes long, was {0} bytes long. " +
      "Base64Encoded Message ''{1}''", new Object[] { new Integer(decodedMessageBytes.length), messageStr });
      return null;
    }
    for (int i = 0; i < NTLMSSP_BYTES.length; i++) // starts with "NTLMSSP"?
    {
      if (decodedMessageBytes[i] != NTLMSSP_BYTES[i])
      {
        logger.log(
        Level.FINER,
        "NTLM Type 2 message expected to start with ''NTLMSSP''. " +
        "Base64Encoded Message ''{0}''", new Object[] { messageStr });
        return null;
      }
    }
    // The type field is the 4-byte little-endian value 2 at offset 8, right after the 8-byte
    // signature.
    final byte[] TYPE_2_MESSAGE_TYPE = { 0x02, 0x00, 0x00, 0x00 };
    for (int i = 0; i < TYPE_2_MESSAGE_TYPE.length; i++) // contains a type 2 message type?
    {
      if (decodedMessageBytes[i + 8] != TYPE_2_MESSAGE_TYPE[i])
      {
        logger.log(
        Level.FINER,
        "NTLM Type 2 message expected to indicate Type 2. " +
        "Base64Encoded Message ''{0}''", new Object[] { messageStr });
        return null;
      }
    }
    byte[] flagNtlmBytes = new byte[4];
    for (int i = 0; i < flagNtlmBytes.length; i++)
    {
      // Flags sit at offset 20, after the 8-byte target name buffer at offset 12, which is not
      // read.
      flagNtlmBytes[i] = decodedMessageBytes[20 + i];
    }
    NtlmSupportFlags flags = new NtlmSupportFlags(flagNtlmBytes);
    
    byte[] nonce = new byte[8];
    for (int i = 0; i < nonce.length; i++)
    {
      // The 8-byte server challenge at offset 24 becomes the plaintext for the DES responses.
      nonce[i] = decodedMessageBytes[24 + i];
    }
    NtlmType2Message output = new NtlmType2Message(flags, nonce);
    return output;
  }
  
  /**
   * Formats a Type 3 message answering the given challenge.  Strings are sent in
   * Unicode if the challenge asks for it, otherwise upper-cased in the OEM character set.
   * 
   * Supports LmV1 challenge-response and NTLMv1 challenge
   * response messages if MD4 is available.
   */
  public static String formatType3Message(String clientHostName, String userDomain, String username, byte[] lmPasswordHash, byte[] ntlmPasswordHash, final NtlmType2Message challenge)
  {
    if(null == challenge)
    {
      throw new IllegalArgumentException("Non-null NtlmType2Message object expected.");
    }
    
    if (null == clientHostName)
    {
      clientHostName = "";
    }
    if (null == userDomain)
    {
      userDomain = "";
    }
    if (null == username)
    {
      username = "";
    }
    // OEM strings unless the challenge asks for Unicode
    boolean useOem = !challenge.getFlags().anyFlagsOn(NtlmSupportFlags.Flags.UNICODE_CHARSET);
    // OEM strings are upper-cased. Unicode strings keep their case and take 2 bytes per character.
    if(useOem)
    {
      clientHostName = clientHostName.toUpperCase(Locale.ENGLISH);
      userDomain = userDomain.toUpperCase(Locale.ENGLISH);
      username = username.toUpperCase(Locale.ENGLISH);
    }
    byte[] clientHostNameBytes = toNtlmBytes(clientHostName, useOem);
    byte[] userDomainBytes = toNtlmBytes(userDomain, useOem);
    byte[] usernameBytes = toNtlmBytes(username, useOem);
    byte[] nonce = challenge.getNonce();
    // A response that cannot be made stays empty. The header then gives it length 0 instead of the
    // message failing.
    byte[] ntlmResponseBytes = new byte[0];
    byte[] lmResponseBytes = new byte[0];
    try
    {
      // A null or wrongly sized lmPasswordHash is caught below and only logged.
      lmResponseBytes = generateLmV1Response(lmPasswordHash, nonce);
    }
    catch (Exception e)
    {
      logger.log(Level.FINER, "Unable to generate LmV1 response.", e);
    }
    if(null != ntlmPasswordHash && isNtlmV1ResponseSupported())
    {
      try
      {
        // The NTLMv1 response uses the same DES construction as LM, only with the MD4 password
        // hash as key material.
        ntlmResponseBytes = generateLmV1Response(ntlmPasswordHash, nonce);
      }
      catch(Exception e)
      {
        logger.log(Level.FINER, "Unable to generate NtlmV1 response.", e);
      }
    }
    short clientHostNameLength = (short) clientHostNameBytes.length;
    short userDomainLength = (short) userDomainBytes.length;
    short usernameLength = (short) usernameBytes.length;
    short lmResponseLength = (short) lmResponseBytes.length;
    short ntlmResponseLength = (short) ntlmResponseBytes.length;
    
    // The Type 3 header has six 8-byte security buffers after the 12-byte signature and type, then
    // 4 flag bytes: 12 + 48 + 4 = 64.
    short userDomainOffset = (short) 64; // data follows the 64 byte header
    // Payload order is domain, user, host, LM, NTLM. For example "DOM", "BOB" and "PC" in OEM put
    // the user at 67, host at 70, LM at 72 and NTLM at 96.
    short usernameOffset = (short) (userDomainOffset + userDomainLength);
    short clientHostNameOffset = (short) (usernameOffset + usernameLength);
    short lmResponseOffset = (short) (clientHostNameOffset + clientHostNameLength);
    short ntlmResponseOffset = (short) (lmResponseOffset + lmResponseLength);
    // The empty session key points just past the last response. In the example above that is 120.
    short sessionKeyOffset = (short) (ntlmResponseOffset + ntlmResponseLength);
    
    ByteArrayOutputStream baOS = new ByteArrayOutputStream(INITIAL_FORMAT_BUFFER_SIZE);
    DataOutputStream dataOS = new DataOutputStream(baOS);
    String output = "";
    try
    {
      dataOS.write(NTLMSSP_BYTES);
      dataOS.writeByte(0);
      dataOS.writeByte(3);  // write type (we're generating a type 3)
      dataOS.writeByte(0);  //3 byte padding
      dataOS.writeByte(0);
      dataOS.writeByte(0);
      dataOS.write(toNtlmBytes(lmResponseLength));
      dataOS.write(toNtlmBytes(lmResponseLength));
      dataOS.write(toNtlmBytes(lmResponseOffset));
      dataOS.writeByte(0);  //2 byte padding
      dataOS.writeByte(0);
      dataOS.write(toNtlmBytes(ntlmResponseLength));
      dataOS.write(toNtlmBytes(ntlmResponseLength));
      dataOS.write(toNtlmBytes(ntlmResponseOffset));
      dataOS.writeByte(0);  //2 byte padding
      dataOS.writeByte(0);
      dataOS.write(toNtlmBytes(userDomainLength));
      dataOS.write(toNtlmBytes(userDomainLength));
      dataOS.write(toNtlmBytes(userDomainOffset));
      dataOS.writeByte(0);  //2 byte padding
      dataOS.writeByte(0);
      dataOS.write(toNtlmBytes(usernameLength));
      dataOS.write(toNtlmBytes(usernameLength));
      dataOS.write(toNtlmBytes(usernameOffset));
      dataOS.writeByte(0);  //2 byte padding
      dataOS.writeByte(0);
      dataOS.write(toNtlmBytes(clientHostNameLength));
      dataOS.write(toNtlmBytes(clientHostNameLength));
      dataOS.write(toNtlmBytes(clientHostNameOffset));
      dataOS.writeByte(0);  //2 byte padding
      dataOS.writeByte(0);
      // writeShort is big-endian, but a zero length is the same in either byte order.
      dataOS.writeShort(0);  // session key length 0
      dataOS.writeShort(0);  // ^
      dataOS.write(toNtlmBytes(sessionKeyOffset));
      dataOS.writeByte(0);  //2 byte padding
      dataOS.writeByte(0);
      // The challenge's flags are echoed unchanged, including the Unicode bit that chose the
      // string encoding above.
      dataOS.write(challenge.getFlags().getNtlmBytes());
      // Payload must be written in the same order the offsets were computed above, or the header
      // will point at the wrong bytes.
      dataOS.write(userDomainBytes);
      dataOS.write(usernameBytes);
      dataOS.write(clientHostNameBytes);
      dataOS.write(lmResponseBytes);
      dataOS.write(ntlmResponseBytes);
      dataOS.flush();
      byte[] outputBytes = baOS.toByteArray();
      byte[] encodedOutputBytes = Codecs.base64Encode(outputBytes);
      output = new String(encodedOutputBytes, ASCII_CHARSET);
    }
    catch (IOException e)
    {
      logger.log(Level.FINER, "Trying to format an NTLM Type 3 message.", e);
    }
    return output;
  }

}
