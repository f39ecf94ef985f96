package oracle.oc4j.admin.jmx.client.deploy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

import oracle.oc4j.admin.deploy.spi.exceptions.DeploymentRuntimeException;

/**
 * A simple iterator for reading files and streams into byte arrays
 */
public class UploadFileIterator {

    /**
     * constructors
     */
    public UploadFileIterator(File file) throws DeploymentRuntimeException {
        try {
            _iStream = new FileInputStream(file);
            _file = file;
        }
        catch(Exception e) {
            throw new DeploymentRuntimeException("UploadFileIterator error", e);
        }

        // A length above Integer.MAX_VALUE changes value when cast; 3,000,000,000 becomes a
        // negative int. In that case -1 is passed so the full maximum buffer is used.
        long fileLen = file.length();
        int  tmplen = (int)fileLen;

        if(tmplen != fileLen) {   // file len is bigger than maxint?
            init(-1);
        }
        else {
            init((int)fileLen);
        }
    }

    public UploadFileIterator(InputStream iStream)
        throws DeploymentRuntimeException {

        _iStream = (iStream != null) ? new PushbackInputStream(iStream) : null;
        // A stream's length is unknown, so -1 selects the maximum buffer size.
        init(-1);
    }

    /**
     * interface methods...
     */
    public boolean hasMoreBytes() throws DeploymentRuntimeException {

        try {
            // A caller's stream ends at end of data; a file stream ends when available() reports 0.
            if(_iStream instanceof PushbackInputStream) {
                int b = _iStream.read();
                if(b < 0) {
                    return false;
                }
                ((PushbackInputStream)_iStream).unread(b);
                return true;
            }
            return ((_iStream != null) && (_iStream.available() > 0));
        }
        catch(Exception e) {
            throw new DeploymentRuntimeException(e);
        }
    }


    /**
     * returns a buffer read from the stream or file.  NOTE: if this is
     * the last read, the returned buffer may not be the same size as
     * when we were instantiated!!
     */
    public byte[] getBytes() throws DeploymentRuntimeException {

        try {
            // A read can return fewer bytes than _bufLen. The shorter copy is then returned and
            // also kept as the buffer for later calls.
            int bytes = _iStream.read(_buf);

            // if this is the last buffer - copy it to smaller array
            // and send that...
            if(bytes < _bufLen) {
                byte[] newbuf = new byte[bytes];
                for(int i=0; i<bytes; i++) {
                    newbuf[i] = _buf[i];
                }
                _buf = newbuf;
            }

            return _buf; // return buffer...
        }
        catch(Exception e) {
            throw new DeploymentRuntimeException(e);
        }
    }


    /**
     * allows users to enlarge our buffer beyond the maximum buffer size...
     */
    public void setUploadBufLen(int len) {
        // Only values above _maxBufLen take effect; smaller or equal lengths are ignored.
        if(len > _maxBufLen) {
            _bufLen = len;
            _buf = new byte[_bufLen];
        }
    }

    /**
     * allows user to release underlying file-stream resources
     */
    public void close() {
        // Only a stream this class opened from a File is closed. A stream passed in by the caller
        // stays open.
        if(_file != null) {
            try {
                _iStream.close();  // closing underlying file-stream
            } catch(IOException e) {
                System.err.println("ERROR: unable to close "+
                                   "UploadFileIterator for " + 
                                   _file.getAbsolutePath() + " : "+ 
                                    e.getMessage());
            }
        }
    }

    /**
     * private/common methods
     */
    private void init(int fileLen) {

        // defaults...
        // the "upload.buflen" system property can only raise the
        // maximum buffer size
        try {
            String bufstr = System.getProperty("upload.buflen");
            if(bufstr != null) {
                // A value that cannot be parsed is ignored, and the default of 1024000 stays.
                int buflen = Integer.parseInt(bufstr);

                if(buflen > _maxBufLen)
                    _maxBufLen = buflen;
            }
        }
        catch(Exception e) {}

        // NOTE: a known fileLen smaller than the buf size limits our
        // buffersize down to the filelen...
        if((fileLen > 0) && ((_maxBufLen) > fileLen))
            _bufLen = fileLen;
        else
            _bufLen = _maxBufLen;

        // A 5000-byte file gets a 5000-byte buffer. A 0-byte file or an unknown length (-1) gets
        // the full _maxBufLen.
        _buf = new byte[_bufLen];
    }


    /**
     * private/common data
     */
    private int _maxBufLen = 1024000;
    private InputStream _iStream;
    private byte [] _buf;   // our data buffer
    private int  _bufLen;   // max size of buffer

    private File _file = null; // set only for file input; used by close() and for error messages
}
