/*
 * Builds the server's challenge message for an NTLM handshake. The constructor checks a flag set
 * and an 8-byte nonce and stores them. formatType2Message writes a fixed header, then the flag
 * bytes, then the nonce, and returns the result as a Base64 ASCII string.
 */
package HTTPClient.ntlm;

import HTTPClient.Codecs;
import HTTPClient.HttpClientLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class NtlmType2Message {
    private static Logger logger = HttpClientLoggerFactory.getLogger(NtlmType2Message.class.getName());
    private NtlmSupportFlags  flags = null;
    private byte[] nonce = null;
    
    
    /**
     * Validates and populates NTML Type 2 message (Challenge)
     */
    public NtlmType2Message( NtlmSupportFlags flags, byte[] nonce )
            throws IllegalArgumentException {
        if( null == flags )
            throw new IllegalArgumentException( "Non-null NtlmSupportFlags object expected." );

        if( null == nonce || 8 != nonce.length )
            throw new IllegalArgumentException( "Nonce is null or not 8 bytes long." );

        this.flags = flags;
        // The caller's array is stored as given, not copied, and getNonce returns that same array,
        // so changing it later also changes the formatted message.
        this.nonce = nonce;
    }

    public NtlmSupportFlags getFlags() { return flags; }
    public byte[] getNonce() { return nonce; }

    /**
     * Formats NTLM Type2 Message (Challenge)
     *
     * @return NTLM Type2 message as Base64 string. 
     */
    public String formatType2Message() {

        int INITIAL_FORMAT_BUFFER_SIZE = 64;
        ByteArrayOutputStream baOS = new ByteArrayOutputStream( INITIAL_FORMAT_BUFFER_SIZE );
        DataOutputStream dataOS = new DataOutputStream( baOS );

        String output = "";
        try {
            //header
            dataOS.write( NtlmCore.NTLMSSP_BYTES ); //NTLMSSP
            // One zero byte follows the signature bytes and ends them.
            dataOS.writeByte( 0 );//NULL-byte

            // The message type is a 32-bit little-endian 2. It is written byte by byte because
            // DataOutputStream writes multi-byte values big-endian.
            dataOS.writeByte( 0x02 );//'type 2'
            dataOS.writeByte( 0 );
            dataOS.writeByte( 0 );
            dataOS.writeByte( 0 );

            // These are eight zero bytes, shaped as two shorts and an int. Zeros read the same in
            // either byte order.
            dataOS.writeShort( 0 );
            dataOS.writeShort( 0 );
            dataOS.writeInt( 0 );

            dataOS.write( flags.getNtlmBytes() );//flags

            dataOS.write( nonce );//8-byte 'nonce' value

            dataOS.flush();
            final byte[] outputBytes = baOS.toByteArray();

            byte[] encodedOutputBytes = Codecs.base64Encode( outputBytes );
            output = new String( encodedOutputBytes, "US-ASCII");
        } catch ( IOException e ) {
            // A failure is only logged at FINER, and the empty string set above is returned, so
            // callers must treat an empty result as a failed format.
            logger.log( Level.FINER, "Trying to format an NTLM Type 2 message.", e );
        }
        return output;
    }
}
