// Stand-in for the directory SDK's BEREncoder: builds BER sequences of strings (over UnboundID's
// ASN.1 classes).
package oracle.ldap.util.ber;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.unboundid.asn1.ASN1Element;
import com.unboundid.asn1.ASN1OctetString;
import com.unboundid.asn1.ASN1Sequence;

public class BEREncoder {
  private final LinkedList _open = new LinkedList(); // innermost first: {tag, elements}
  private final List _done = new ArrayList();

  public void beginSeq(int tag) {
    _open.addFirst(new Object[] {Integer.valueOf(tag), new ArrayList()});
  }

  public void endSeq() throws EncodeException {
    if (_open.isEmpty())
      throw new EncodeException("endSeq without beginSeq");
    Object[] seq = (Object[]) _open.removeFirst();
    List elems = (List) seq[1];
    add(new ASN1Sequence(((Integer) seq[0]).byteValue(),
                         (ASN1Element[]) elems.toArray(new ASN1Element[elems.size()])));
  }

  /** An OCTET STRING holding the string in UTF-8 (utf8) or ISO-8859-1. */
  public void encodeString(String s, boolean utf8) throws EncodeException {
    if (s == null)
      throw new EncodeException("null string");
    add(new ASN1OctetString(s.getBytes(utf8 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1)));
  }

  private void add(ASN1Element e) {
    if (_open.isEmpty())
      _done.add(e);
    else
      ((List) ((Object[]) _open.getFirst())[1]).add(e);
  }

  /** The encoded bytes of the completed elements. */
  public byte[] getTrimmedBuf() throws EncodeException {
    if (!_open.isEmpty())
      throw new EncodeException("unclosed sequence");
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (Object e : _done)
      out.writeBytes(((ASN1Element) e).encode());
    return out.toByteArray();
  }
}
