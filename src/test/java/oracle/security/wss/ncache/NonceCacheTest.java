/*
 * Checks NonceCache, whose static state lasts across tests: a nonce passes once, and verifyCreated
 * refuses Created times that are too old or in the future.
 */
package oracle.security.wss.ncache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class NonceCacheTest
{
  @Test
  public void refusesReplayedNonce()
  {
    byte[] nonce = ("n" + System.nanoTime()).getBytes();
    assertTrue(NonceCache.verifyNonce(nonce, 300));
    // The same bytes in a new array are refused, so a replay is found by content and not by array
    // identity.
    assertFalse(NonceCache.verifyNonce(nonce.clone(), 300));
    assertTrue(NonceCache.verifyNonce(("m" + System.nanoTime()).getBytes(), 300));
  }

  @Test
  public void refusesStaleOrFutureCreated()
  {
    NonceCache.verifyNonce(("c" + System.nanoTime()).getBytes(), 300);
    long now = System.currentTimeMillis();
    assertTrue(NonceCache.verifyCreated(new Date(now - 1000), 0));
    // A time 301 s old fails with 0 but passes with 60 on the next line.
    assertFalse(NonceCache.verifyCreated(new Date(now - 301000), 0));
    assertTrue(NonceCache.verifyCreated(new Date(now - 301000), 60));
    assertFalse(NonceCache.verifyCreated(new Date(now + 60000), 0));
  }
}
