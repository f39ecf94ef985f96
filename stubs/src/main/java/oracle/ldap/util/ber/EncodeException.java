// Stand-in for the directory SDK's EncodeException: a value could not be BER-encoded.
package oracle.ldap.util.ber;

public class EncodeException extends Exception {
  public EncodeException(String msg) {
    super(msg);
  }
}
