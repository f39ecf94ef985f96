package oracle.security.jazn.spi.ldap;

import javax.naming.ldap.Control;

import oracle.ldap.util.ber.BEREncoder;
import oracle.ldap.util.ber.EncodeException;

/**
 * Control that sends the calculated digest and the original digest to the
 * directory server.  The syntax of the value bytes is:
 *
 * calcdigest ::= SEQUENCE
 * {
 *   originaldigest     OCTET STRING,
 *   computeddigest     OCTET STRING
 * }
 */
public class DigestRequestControl implements Control
{
    private final String controlID    = "2.16.840.1.113894.1.8.30";
    /**
     * Critical, so a server that does not recognize this control must reject the operation rather
     * than ignore it.
     */
    private final boolean criticality = true;

    private String _computedDigest    = null;
    private String _originalDigest    = null;

    /* BER tag of a SEQUENCE */
    private final int sequenceTag     = 0x30;


    public DigestRequestControl(String computedDigest, String originalDigest)
    {
        _computedDigest = computedDigest;
        _originalDigest = originalDigest;
    }


    public String getID()
    {
        return controlID;
    }


    public boolean isCritical()
    {
        return criticality;
    }


    /**
     * Writes originaldigest before computeddigest, as the SEQUENCE layout above requires, even
     * though the constructor takes the computed digest first. Swapping these calls changes which
     * value the server reads as which.
     */
    public byte[] getEncodedValue()
    {
        try
        {
            boolean encodeUTF8 = true;
            BEREncoder ber = new BEREncoder();
            ber.beginSeq(sequenceTag);

            ber.encodeString(_originalDigest, encodeUTF8);
            ber.encodeString(_computedDigest, encodeUTF8);
            ber.endSeq();

            return ber.getTrimmedBuf();
        }
        catch (EncodeException ee)
        {
            // A BER encoding failure yields null instead of an exception, so callers must handle a
            // null value.
            return null;
        }
    }


    /*
     * Two string values are contained in the control
     */
    @Override
    public String toString()
    {
        return super.toString() + "\n" + "calculatedDigest=" + _computedDigest +
               ", originalDigest=" + _originalDigest;
    }

}
