package oracle.security.jazn.util;

import java.util.Random;

/**
 *
 * Random number generator used in case JCE "SHA1PRNG" is not available in JAZN.
 */
public final class SecureRandom extends Random {

  /** Digest size of RANDOM, it should match the one of DIGEST */
  private final static int DIGEST_SIZE = 20;

  /** Maximum seed length in bytes */
  private final static int MAX_SEED_LEN = 256;

  /** Seed length in bytes, should be at least longer than digest size */
  private final static int MY_SEED_LEN = 20;

  /** Seed boundary */
  private final static int SEED_BOUNDARY = 236;

  /** Seed every 32K bytes */
  private final static int SEED_ENTROPY = ~0x7fff;

  /** Seed every 32K bytes */
  private final static int SEED_CYCLE = 0x7fff + 1;

  /** Mask every 512K bytes */
  private final static int MASK_ENTROPY = ~0x7ffff;
  
  /** Mask every 512K bytes */
  private final static int MASK_CYCLE = 0x7ffff + 1;

  /** Flag if JCE "SHA1PRNG" can be used directly */
  private static boolean _jce;

  /** Master seed */
  private static byte[] _masterSeed;

  /** Seed mask or SEED_BOUNDARY bytes,
  value of byte arrays equals to index of the array */
  private static byte[] _mask;

  /** Remaining unused entries in _mask before the master seed is refreshed */
  private static int _rem;

  /** Seed generator */
  private static SeedGenerator _sg;

  /** Flag if _mask has been mixed in */
  private static boolean _mixin = false;

  /** Number of mix in loops */
  private static int _mixCount = 1;

  /** Byte pool cache */
  private byte[] _cache;

  /** Current byte position in _cache */
  private int _cursor;  

  /** Output state */
  private byte[] _state;

  private int _current;

  /** Message digest to be used */ 
  private OHSH _hash;

  /** Update counter */
  private int _count;

  /** Instant RandomInput */
  private Random _myrnd;

  /** Next count to mix in mask */
  private int _mixNext = 1;

  /** Flag if masked has been mixed once */
  private boolean _mixDone = false;

  /** Real JCE Random if ever needed */
  private java.security.SecureRandom _real = null;
  static {
    /* check if A JCE "SHA1PRNG" provider installed and use it instead of own random implementation */ 
    boolean use = false;
    try {
      String premiere = java.security.SecureRandom.getInstance("SHA1PRNG").getProvider().getName();
      // JCE is used only if the SHA1PRNG provider's name starts with "oracle."; any failure
      // selects the built-in generator.
      use = premiere.startsWith("oracle.");
    } catch (Throwable t) { use = false; }

    // The static seed state is allocated in either case, since instances may still use the
    // built-in generator.
    _jce = use;
    {
      /* initialize the built-in generator state */
      _masterSeed = new byte[MAX_SEED_LEN];
      _mask = new byte[SEED_BOUNDARY];
      _rem = 0;
      // The mask starts as the offsets 0 to 235. A 20-byte chunk at offset 235 ends at byte 255,
      // so every offset fits in the 256-byte master seed.
      for (int i = SEED_BOUNDARY; i-- > 0; )
        _mask[i] = (byte) i; 
    }  
  }


  /**
  * Set number of loops used by the seed generator.
  * Default value is 1. Has no effect once the seed generator exists.
  *
  * @param times number of mix in loops
  * @return true if the number of loops has been set 
  */
  public final synchronized static boolean setSunLoops(int times) {
    // Zero is accepted; only negative counts are refused.
    if (times < 0)
      return false;
    if (_sg != null)
      return false;
    _mixCount = times;
    return true;
  }


  /**
  * To force the use of old OHSH SecureRandom or JCE "SHA1PRNG" implementation.
  *
  * @param use true for JCE "SHA1PRNG", false for old OHSH SecureRandom
  * @return true if JCE "SHA1PRNG" is enforced 
  */
  public final static boolean forceJCA(boolean use) {
    // Only instances constructed afterwards are affected, because _real is chosen in the
    // constructor.
    _jce = use;
    if (use) {
      try {
        _jce = java.security.SecureRandom.getInstance("SHA1PRNG") != null;
      } catch (Throwable e) { _jce = false; }
    }
    return _jce;
  }


  /**
  * Returns the next random value holding the given number of
  * random low-order bits.
  *
  * @param  nbits random bits
  * @return the next random value
  */
  protected final int next (int nbits) {
    /* default simple when non-positive bits count */
    if (nbits <= 0)
      return 0;

    /* set maximum bits to 32 */
    if (nbits > 32)
      nbits = 32;

    /* using JCE provider */
    if (_real != null)
      return (-1 >>> (32 - nbits)) & _real.nextInt();

    /* generate random bytes to cache first */
    if (!_mixDone)
      checkMix((nbits + 7) / 8);

    /* random int */
    int ran = 0, rem = (nbits + 7) / 8;
    // Whole bytes are taken from the cache. If too few remain, the whole cache is refilled and the
    // cursor reset to 0.
    if (rem > _cache.length - _cursor)
      engineNextBytes(_cache, 0, DIGEST_SIZE);

    // The partial top byte comes first. For nbits = 12: 12 % 8 = 4 low bits of one byte, then 12 /
    // 8 = 1 full byte shifted in, giving 12 bits. For nbits = 32 only four full bytes are used.
    switch (nbits % 8) { 
    case 7: ran |= 0x7f & _cache[_cursor++]; break;
    case 6: ran |= 0x3f & _cache[_cursor++]; break;
    case 5: ran |= 0x1f & _cache[_cursor++]; break;
    case 4: ran |= 0x0f & _cache[_cursor++]; break;
    case 3: ran |= 0x07 & _cache[_cursor++]; break;
    case 2: ran |= 0x03 & _cache[_cursor++]; break;
    case 1: ran |= 0x01 & _cache[_cursor++]; break;
    }  

    for (rem = nbits / 8 ; rem-- > 0; ) 
      ran = (ran << 8) | (0xff & (int) _cache[_cursor++]);
    return ran;
  }

  /** 
  * Generate RANDOM bytes atomatically and store them in
  * the given byte array until the entire array is filled.
  *
  * @param pool	the given byte array to be filled
  */
  public final void nextBytes (byte[] pool) {
    if (_real != null)
      _real.nextBytes (pool);
    else
      engineNextBytes (pool, 0, pool.length);
  }


  /**
  * Set the seed from the given long value.
  * Note that: This will change the existing seed, use it with care.
  *
  * @param s the given seed as a long value to be used.
  */
  public final void setSeed (long s) {
    /* with provider? */
    if (_real != null) {
      _real.setSeed (s);
      return;
    }

    /* set seed */
    byte[] seed = new byte[32];
    // Little-endian bytes of s; the loop stops when s reaches zero. For 0x0102 it gives 0x02,
    // 0x01, then zeros. A negative s never reaches zero under >>=, so all 32 bytes are filled, the
    // upper ones with 0xff.
    for (int i = 0; i < seed.length && s != 0; s >>= 8) {
      seed[i++] = (byte) s;
    }
    setSeed (seed);
  }


  /**
  * Set the seed as the given seed.
  * Note that: This will change the existing seed, use it with care.
  *
  * @param seed	the given seed as a byte array to be used
  */
  public final void setSeed (byte[] seed) {
    /* with provider? */
    if (_real != null) {
      _real.setSeed (seed);
      return;
    }

    /* set seed */
    engineSetSeed (seed);
  }


  /**
  * Constructor that creates and initializes a new
  * randomization engine. 
  */ 
  public SecureRandom () { 
    super ();

    /* Try to pick up JCE provider if there is any */
    if (_jce) {
      try {
          // If JCE is unavailable, this instance silently falls back to the built-in generator.
          _real = java.security.SecureRandom.getInstance("SHA1PRNG");
      } catch (Exception e) { _real = null; }
    } 
  }


  /**
  * Shuffle the seed mask once the seed generator is done.
  *
  * @return true if the mask has been mixed in
  */
  private final static synchronized boolean mixMask () {
    if (_mixin)
      return true;
    // The shuffle waits until the seed generator has finished.
    if (!_sg.isDone()) 
      return false; 
    // Fisher-Yates shuffle: each position swaps with a random position from 0 to i.
    for (int i = 1; i < _mask.length; i++) {
      int loc = _sg.nextInt (i + 1);
      byte swap = _mask[loc];
      _mask[loc] = _mask[i];
      _mask[i] = swap;
    }  
    // Forces the next chunk request to refill the master seed and draw from the whole shuffled
    // mask.
    _rem = 0;
    _mixin = true;
    return true;
  }


  /**
  * Copy a chunk of the master seed, chosen through the mask,
  * into the given array.
  */
  private final static synchronized void getSeedChunk (int i, byte[] seed) {
    byte pos = 0;
    /* read for more? */
    if (_rem == 0) {   
      if (_sg == null)
        _sg = new SeedGenerator (_mixCount);
      _sg.nextBytes (_masterSeed);  
      _rem = _mask.length;
    }   
    // Normalizes a negative index into 0 to _rem - 1.
    i %= _rem;
    if (i < 0)
      i += _rem;
    pos = _mask[i];

    /* swap */
    _mask[i] = _mask[--_rem];
    _mask[_rem] = pos;
    // Offsets above 127 are stored as negative bytes, so 0xff restores 0 to 235.
    System.arraycopy (_masterSeed, 0xff & (int) pos, seed, 0, seed.length);
  }


  /**
  * Mix in the mask once the byte count reaches the next mix point.
  */
  private final void checkMix (int len) {
    if (_cache == null)
      init (null);
    // Mix points double (1, 2, 4, ...); once the doubling overflows, mixing is no longer tried.
    if (!_mixDone && (_count + len) >= _mixNext) {
      // After mixing, the instance reinitializes so it draws from the shuffled mask.
      if ((_mixDone = mixMask())) {
        init (null);
        return;
      } 
      _mixNext = (_mixNext << 1);
      if (_mixNext <= 0)
        _mixDone = true;
    }
  }


  private final void init (byte[] seed) {
    if (_hash == null)
      reset ();
    // Putting the cursor at the end marks the cache as empty.
    _cursor = DIGEST_SIZE;
    getSeedChunk (_myrnd.nextInt() ^ ~_count, _cache);
    _hash.update (_cache);
    if (seed != null)
      _hash.update (seed);
    // The first init digests into the state; later ones fold the new digest into the existing
    // state.
    if (_state == null) {
      _state = new byte[DIGEST_SIZE];
      _hash.digest (_state, 0, _state.length);
    } else {
      _hash.digest (_cache, 0, _cache.length);
      mixState (_state, _cache, 0);
    }
  }


  /**
  * Set the seed as the given seed.
  * Note that: This will change the existing seed, use it with care.
  *
  * @param seed the seed to be used
  */
  private final void engineSetSeed (byte[] seed) {
    init (seed);
  }


  /**
  * Generate RANDOM bytes atomically and store them in
  * the given byte array until the entire array is filled.
  *
  * @param out the byte array to be filled
  */
  private final void engineNextBytes (byte[] out, int start, int nbBytes) {
    /* mixin a mask if never mixed in */
    int n = 0;
    if (!_mixDone)
      checkMix (nbBytes);

    // When refilling the cache itself, the cursor is reset to 0 so the whole cache becomes
    // available.
    if (out == _cache)
      _cursor = 0;
    else if (nbBytes < DIGEST_SIZE) {
      // Requests shorter than a digest are served from the cache, refilling it first if too few
      // bytes remain.
      if (nbBytes > _cache.length - _cursor)
       engineNextBytes (_cache, 0, _cache.length);
      System.arraycopy (_cache, _cursor, out, start, nbBytes);
      _cursor += nbBytes;
      return;
    } else
      _cursor = DIGEST_SIZE;

    int newlen = _count + nbBytes;
    /* reseed on large requests or when crossing a seed cycle */
    if (nbBytes > SEED_CYCLE
                || (newlen & SEED_ENTROPY) != (_count & SEED_ENTROPY)) {
      if (nbBytes > MASK_CYCLE 
                || (newlen & MASK_ENTROPY) != (_count & MASK_ENTROPY))
        _hash.update (_mask);
      else {
        init (null);
        // init sets the cursor to DIGEST_SIZE, so it is reset to 0 when filling the cache.
        if (out == _cache)
          _cursor = 0;
      }
    }

    _count += nbBytes;
    // Each block hashes the state, writes the digest to out, and adds that output back into the
    // state.
    while (nbBytes >= DIGEST_SIZE) {
      _hash.update (_state);
      n = _hash.digest (out, start, nbBytes);
      mixState (_state, out, start);
      start += n;
      nbBytes -= n;
    }

    /* the remaining bytes */
    if (nbBytes > 0)
      this.engineNextBytes (out, start, nbBytes);
  }


  /**
  * Reset to the default state.
  */
  private final void reset () {
    if (_hash == null)
      _hash = new OHSH ();
    else 
      _hash.reset ();

    if (_myrnd == null)
      _myrnd = new Random ();

    if (_cache == null)
      _cache = new byte[DIGEST_SIZE];
    _cursor = DIGEST_SIZE;
  }
  

  /**
  * Add a digest output to the current state.
  * @param bytes a byte array.
  */
  private final void mixState (byte[] state, byte[] bytes, int pos) {
    // Adds bytes + 1 into the 20-byte state, carrying from the last byte toward index 0. A last
    // byte of 0xff plus 0x00 plus carry 1 becomes 0x00 with carry 1.
    int i, carry = 1;
    /* mixin final digest to have output and seed derived from final verifiable digest */
    boolean zf = false;
    for (i = DIGEST_SIZE; i-- > 0; ) {
        int work = state[i] + bytes[pos++] + carry;
        byte tb = (byte) work;
        zf |= state[i] != tb;
        state[i] = tb;
        carry = work >> 8;
    }
    /* back up state if same final digest */
    if (!zf) {
      // Ensures the state always changes, even when the addition leaves every byte as it was.
      state[0] = (byte) (state[0] + 1);
    }
  }

}
