// Stand-in for the crypto kit's MD4 digest (the members NTLM calls by reflection), handing the
// work to BouncyCastle's MD4Digest.
package com.phaos.crypto;

import org.bouncycastle.crypto.digests.MD4Digest;

public class MD4
{
  private final MD4Digest digest = new MD4Digest();
  private byte[] digestBits;

  public void init()
  {
    digest.reset();
    digestBits = null;
  }

  public void update(byte[] input)
  {
    digest.update(input, 0, input.length);
  }

  /** Finishes the digest of the bytes given since init(). */
  public void computeCurrent()
  {
    digestBits = new byte[digest.getDigestSize()];
    digest.doFinal(digestBits, 0);
  }

  public byte[] getDigestBits()
  {
    return digestBits;
  }
}
