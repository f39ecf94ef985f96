// Stand-in for the directory SDK's DynamicVerifierResponseControl: the directory's answer to a
// DynamicVerifierRequestControl, carrying an error code (0 when the verifier was computed).
package oracle.ldap.util.controls;

import javax.naming.ldap.Control;

import com.unboundid.asn1.ASN1Element;
import com.unboundid.asn1.ASN1Integer;
import com.unboundid.asn1.ASN1Sequence;

public class DynamicVerifierResponseControl implements Control {
  private final String _id;
  private final boolean _critical;
  private final byte[] _value;
  private final int _errorCode;

  /** value: a SEQUENCE whose first element is the INTEGER error code. */
  public DynamicVerifierResponseControl(String id, boolean critical, byte[] value) {
    _id = id;
    _critical = critical;
    _value = value;
    int code = 0;
    try {
      if (value != null && value.length > 0)
        code = ASN1Integer.decodeAsInteger(
            ASN1Sequence.decodeAsSequence(ASN1Element.decode(value)).elements()[0]).intValue();
    } catch (Exception e) {
      code = -1;
    }
    _errorCode = code;
  }

  public int getErrorCode() {
    return _errorCode;
  }

  public String getID() {
    return _id;
  }

  public boolean isCritical() {
    return _critical;
  }

  public byte[] getEncodedValue() {
    return _value;
  }
}
