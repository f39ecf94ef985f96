// Stand-in for the directory SDK's DynamicVerifierRequestControl: a non-critical request control
// asking the directory for a password verifier computed with the named parameters
// (crypto_scheme, user_name, realm_name); its value is a BER SEQUENCE of name/value OCTET STRINGs.
package oracle.ldap.util.controls;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.ldap.Control;

import com.unboundid.asn1.ASN1Constants;

import oracle.ldap.util.ber.BEREncoder;
import oracle.ldap.util.ber.EncodeException;

public class DynamicVerifierRequestControl implements Control {
  /** The object identifier of this stand-in's control. */
  public static final String OID = "2.16.840.1.113894.1.8.36";
  private final Map _params = new LinkedHashMap();

  public void set(String name, String value) {
    _params.put(name, value);
  }

  public String getID() {
    return OID;
  }

  public boolean isCritical() {
    return false;
  }

  public byte[] getEncodedValue() {
    try {
      BEREncoder ber = new BEREncoder();
      ber.beginSeq(ASN1Constants.UNIVERSAL_SEQUENCE_TYPE);
      for (Object o : _params.entrySet()) {
        Map.Entry e = (Map.Entry) o;
        ber.encodeString((String) e.getKey(), true);
        ber.encodeString(e.getValue() == null ? "" : (String) e.getValue(), true);
      }
      ber.endSeq();
      return ber.getTrimmedBuf();
    } catch (EncodeException e) {
      return null;
    }
  }
}
