/*
 * All state is static and shared by every caller, and both methods lock the class. verifyNonce
 * also sets the time-to-live that verifyCreated uses, which stays 300 seconds until a first nonce
 * is checked.
 */
package oracle.security.wss.ncache;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Replay protection for username tokens: remembers each nonce for the cache time-to-live, and
 * accepts a created time only within the window in which its nonce would still be remembered
 * (widened by the allowed clock skew). Times are in seconds.
 */
public class NonceCache
{
  private static final Map s_nonces = new HashMap();
  private static int s_cacheTtl = 300;
  private static boolean s_cacheTtlGiven = false;

  private NonceCache()
  {
  }

  /**
   * Returns false when the nonce was already seen within the largest cacheTtl given so far (in
   * seconds); otherwise remembers it and returns true.
   */
  public static synchronized boolean verifyNonce(byte[] nonce, int cacheTtl)
  {
    if (nonce == null)
      return false;
    // After the first call the time-to-live can only grow: 300 then 60 keeps 300, and a later 600
    // gives 600.
    s_cacheTtl = s_cacheTtlGiven ? Math.max(s_cacheTtl, cacheTtl) : cacheTtl;
    s_cacheTtlGiven = true;
    long now = System.currentTimeMillis();
    for (Iterator i = s_nonces.values().iterator(); i.hasNext(); )
    {
      // Drops entries whose time is up. One stored at t ms is removed once now reaches t +
      // ttl*1000.
      if (((Long)i.next()).longValue() + s_cacheTtl * 1000L <= now)
        i.remove();
    }
    // Arrays compare by identity, so the bytes become a Base64 string to be compared by content.
    String key = java.util.Base64.getEncoder().encodeToString(nonce);
    if (s_nonces.containsKey(key))
      return false;
    s_nonces.put(key, Long.valueOf(now));
    return true;
  }

  /**
   * Returns false for a created time more than clockSkew seconds in the future, or older than the
   * cache time-to-live plus clockSkew (its nonce could no longer be recognised as a replay).
   */
  public static synchronized boolean verifyCreated(Date created, int clockSkew)
  {
    if (created == null)
      return false;
    long now = System.currentTimeMillis();
    long skew = clockSkew * 1000L;
    // With ttl 300 and skew 60, accepted times run from now minus 360 s to now plus 60 s, both
    // ends included.
    return created.getTime() <= now + skew
        && created.getTime() >= now - s_cacheTtl * 1000L - skew;
  }
}
