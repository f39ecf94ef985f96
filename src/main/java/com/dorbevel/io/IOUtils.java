/*
 * Static helpers that read whole files, URLs and streams, copy streams, serialize objects and
 * encode values into a compact byte format. The binary helpers come in matched pairs.
 * writeCompressedInt stores an int as one to five 7-bit groups, lowest group first, and sets the
 * top bit of each byte when another byte follows; readCompressedInt reverses this. writeLongUTF,
 * writeUTF and writeCompressedLong build on that encoding and on the modified UTF-8 body writer,
 * so each reader must take its fields in the order its writer produced them. writeSimpleObject
 * puts one tag byte before each value, and readSimpleObject uses that tag to choose a decoder.
 */
package com.dorbevel.io;

import com.dorbevel.util.ObjectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UTFDataFormatException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IOUtils {
    /**
     * Carriage return and line feed as bytes from the platform default charset.
     */
    public static final byte[] CRLF = "\r\n".getBytes();

    /**
     * Reads the whole resource behind a URL; file: URLs go straight to the File overload.
     */
    public static byte[] getContent(URL url) throws IOException {
        if (url.getProtocol().equals("file")) {
            return getContent(new File(url.getFile()));
        }

        URLConnection connection = url.openConnection();
        int contentLength = connection.getContentLength();
        InputStream in = connection.getInputStream();
        try {
            // When Content-Length is known, the array is sized exactly and filled in a loop, since
            // one read may return fewer bytes. A length of 0 returns an empty array without
            // reading. Without a length, the growing-buffer stream reader is used.
            if (contentLength >= 0) {
                byte[] data = new byte[contentLength];
                int totalRead = 0;
                while (totalRead < contentLength) {
                    int read = in.read(data, totalRead, contentLength - totalRead);
                    if (read < 0) {
                        // The stream ended before contentLength bytes arrived.
                        throw new IOException();
                    }
                    totalRead += read;
                }
                return data;
            } else {
                return getContent(in);
            }
        } finally {
            // Runs on every path, including the short-read throw, so the connection stream is
            // always closed.
            in.close();
        }
    }

    public static byte[] getContent(String path) throws IOException {
        if (path.indexOf(":/") >= 0) {
            return getContent(new URL(path));
        }
        return getContent(new File(path));
    }

    /**
     * Reads a file into an array whose size comes from file.length(), taken before the file is
     * opened.
     */
    public static byte[] getContent(File file) throws IOException {
        byte[] data = new byte[0];

        if (file == null) {
            throw new IOException("Invalid file (null)");
        } else if ((int) file.length() == 0 && file.isDirectory()) {
            throw new IOException("The file was a directory");
        }

        InputStream in = new FileInputStream(file);

        try {
            if (in != null) {
                int BUFFER_SIZE = 1024;
                int index = 0;
                int bytesToRead = BUFFER_SIZE;

                data = new byte[(int) file.length()];
                // Each read asks for at most 1024 bytes and never more than remain. For a
                // 2500-byte file the requests are 1024, 1024 and 452, then the request size drops
                // to 0.
                if (bytesToRead > data.length) {
                    bytesToRead = data.length;
                }
                while (true) {
                    int bytesRead = in.read(data, index, bytesToRead);
                    // Stops at end of stream, or on the zero-length read made once the array is
                    // full. An empty file starts with a request of 0 and stops at once.
                    if (bytesRead <= 0) {
                        break;
                    }
                    index += bytesRead;
                    if (bytesToRead > data.length - index) {
                        bytesToRead = data.length - index;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is rewrapped as an IOException that carries only the original message,
            // so the original exception type and cause are lost.
            throw new IOException(e.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                throw new IOException(e.getMessage());
            }
        }

        return data;
    }

    /**
     * file: URLs have their slashes turned into the platform separator and are handed to the
     * String overload as an absolute path. Other URLs receive the bytes as the body of an
     * output-enabled connection.
     */
    public static void writeContent(URL url, byte[] data) throws IOException {
        if (url.getProtocol().equals("file")) {
            writeContent(new File(url.getFile().replace('/', File.separatorChar)).getAbsolutePath(), data);
            return;
        }

        URLConnection connection = url.openConnection();
        connection.setDoOutput(true);

        OutputStream out = connection.getOutputStream();
        out.write(data);
        out.close();
        if (connection instanceof HttpURLConnection) {
            // the request is sent when its response is read
            connection.getInputStream().close();
        }
    }

    public static void writeContent(String path, byte[] data) throws IOException {
        // Uses the same ":/" rule as the reader. URL-like paths are written inline over a
        // URLConnection with no file: special case, so a "file:/..." string does not reach the
        // File overload.
        if (path.indexOf(":/") >= 0) {
            URL url = new URL(path);

            URLConnection connection = url.openConnection();
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            if (connection instanceof HttpURLConnection) {
                // the request is sent when its response is read
                connection.getInputStream().close();
            }
            return;
        }

        writeContent(new File(path), data);
    }

    /**
     * Creates each missing ancestor directory of file, but not file itself.
     */
    public static void makePath(File file) {
        if (!file.getParentFile().exists()) {
            List files = new ArrayList();

            // Walks up from the parent and records the missing directories, nearest first, until
            // it reaches one that exists or the root.
            for (File toDo = file.getParentFile(); toDo != null && !toDo.exists(); toDo = toDo.getParentFile()) {
                files.add(toDo);
            }

            // Creates them in reverse, outermost first, because mkdir makes only one level and
            // needs its parent. For a/b/c/f.txt with only a present, b is made before c. The mkdir
            // results are ignored.
            for (int fileNum = files.size() - 1; fileNum >= 0; fileNum--) {
                file = (File) files.get(fileNum);
                file.mkdir();
            }
        }
    }

    /**
     * Creates or truncates the file and writes all bytes; the parent directory must already exist.
     */
    public static void writeContent(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    public static byte[] getSerialized(Object object) throws IOException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(object);

        // Flushing and closing moves the object stream's buffered data into byteOut before it is
        // copied out.
        out.flush();
        out.close();

        return byteOut.toByteArray();
    }

    public static Object deSerialize(byte[] data) throws IOException, ClassNotFoundException {
        return deSerialize(new ByteArrayInputStream(data));
    }

    /**
     * Each call builds a new ObjectInputStream, whose constructor reads a stream header. The input
     * must therefore start with one, as getSerialized output does. The underlying stream is not
     * closed.
     */
    public static Object deSerialize(InputStream basicIn) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(basicIn);
        return in.readObject();
    }

    public static void pipe(InputStream in, OutputStream out) throws IOException {
        pipe(in, out, new byte[10240]);
    }

    /**
     * Copies until read returns a negative count; a read of 0 just loops again. Neither stream is
     * flushed or closed.
     */
    public static void pipe(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int lengthRead;
        while ((lengthRead = in.read(buffer)) >= 0) {
            out.write(buffer, 0, lengthRead);
        }
    }

    public static void pipe(Reader in, Writer out) throws IOException {
        pipe(in, out, new char[64000]);
    }

    public static void pipe(Reader in, Writer out, char[] buffer) throws IOException {
        int lengthRead;
        while ((lengthRead = in.read(buffer)) >= 0) {
            out.write(buffer, 0, lengthRead);
        }
    }

    /**
     * Reads what writeStringList produces: an int count followed by that many writeUTF strings.
     */
    public static List readStringList(ObjectInputStream in) throws IOException {
        List strings = new ArrayList();
        int size = in.readInt();
        for (int count = 0; count < size; count++) {
            strings.add(in.readUTF());
        }
        return strings;
    }

    public static void writeStringList(List strings, ObjectOutputStream out) throws IOException {
        out.writeInt(strings.size());
        for (Iterator stringsI = strings.iterator(); stringsI.hasNext();) {
            // Elements go through toString, so non-String elements read back as Strings, and a
            // null element throws NullPointerException.
            out.writeUTF(stringsI.next().toString());
        }
    }

    /**
     * Reads a stream to its end into a doubling buffer, then trims the buffer to the bytes read;
     * the stream is left open.
     */
    public static byte[] getContent(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int bytesRead = 0;
        while (true) {
            int byteReadThisTurn = in.read(buffer, bytesRead, buffer.length - bytesRead);
            if (byteReadThisTurn < 0) {
                break;
            }

            bytesRead += byteReadThisTurn;
            // The buffer doubles once fewer than 256 bytes of room remain, so every read gets a
            // window of at least 256 bytes. Starting at 1024, it becomes 2048 when 768 bytes have
            // arrived.
            if (bytesRead >= buffer.length - 256) {
                byte[] newBuffer = new byte[buffer.length * 2];
                System.arraycopy(buffer, 0, newBuffer, 0, bytesRead);
                buffer = newBuffer;
            }
        }

        if (buffer.length == bytesRead) {
            return buffer;
        }

        // Copies out only the bytes read, so the caller never sees the unused tail.
        byte[] response = new byte[bytesRead];
        System.arraycopy(buffer, 0, response, 0, bytesRead);

        return response;
    }

    /**
     * Collects all characters until end of stream in a CharArrayWriter, 10240 at a time.
     */
    public static char[] getContent(Reader in) throws IOException {
        CharArrayWriter out = new CharArrayWriter();
        char[] buffer = new char[10240];
        int charsRead;
        while ((charsRead = in.read(buffer)) >= 0) {
            out.write(buffer, 0, charsRead);
        }
        return out.toCharArray();
    }

    public static void readFully(InputStream in, byte[] data) throws IOException {
        readFully(in, data, 0, data.length);
    }

    public static void readFully(InputStream in, byte[] data, int offset, int length) throws IOException {
        int pos = 0;
        // Loops because a single read may return fewer bytes than requested; pos counts bytes
        // stored past offset.
        while (pos < length) {
            pos += in.read(data, pos + offset, length - pos);
            if (pos < 0) {
                throw new IOException("Unexpected EOS");
            }
        }
    }

    /**
     * OutputStream.write keeps only the low 8 bits, so 0x80 | command needs no mask. For example,
     * 150 is written as 0x96 then 0x01.
     */
    public static void writeCompressedInt(OutputStream out, int command) throws IOException {
        if (command >= 0 && command < 128) {
            out.write(command);
        } else if (command >= 0 && command < 16384) {
            out.write(0x80 | command);
            out.write(command >>> 7);
        } else if (command >= 0 && command < 2097152) {
            out.write(0x80 | command);
            out.write(0x80 | (command >>> 7));
            out.write(command >>> 14);
        } else if (command >= 0 && command < 268435456) {
            out.write(0x80 | command);
            out.write(0x80 | (command >>> 7));
            out.write(0x80 | (command >>> 14));
            out.write(command >>> 21);
        } else {
            // Negative values and values from 2^28 up take all five bytes. For example, -1 becomes
            // 0xFF 0xFF 0xFF 0xFF 0x0F.
            out.write(0x80 | command);
            out.write(0x80 | (command >>> 7));
            out.write(0x80 | (command >>> 14));
            out.write(0x80 | (command >>> 21));
            out.write(command >>> 28);
        }
    }

    /**
     * Stops at the first byte below 128; an end of stream inside a value raises EOFException.
     */
    public static int readCompressedInt(InputStream in) throws IOException {
        int command = in.read();
        if (command < 0) {
            throw new EOFException();
        }

        if (command < 128) {
            return command;
        }
        int lower = command & 0x7f;

        int highOne = in.read();
        if (highOne < 0) {
            throw new EOFException();
        }

        if (highOne < 128) {
            // For 0x96 0x01, lower is 0x16 (22) and highOne is 1, giving 128 + 22 = 150.
            return (highOne << 7) + lower;
        }

        int highTwo = in.read();
        if (highTwo < 0) {
            throw new EOFException();
        }

        if (highTwo < 128) {
            return (highTwo << 14) + ((highOne & 0x7f) << 7) + lower;
        }

        int highThree = in.read();
        if (highThree < 0) {
            throw new EOFException();
        }

        if (highThree < 128) {
            return (highThree << 21) + ((highTwo & 0x7f) << 14) + ((highOne & 0x7f) << 7) + lower;
        }

        int highFour = in.read();
        if (highFour < 0) {
            throw new EOFException();
        }

        // The fifth byte is shifted by 28, so its bits above the fourth overflow out of the int.
        // Four 0xFF bytes followed by 0x0F add up to 0xFFFFFFFF, which is -1.
        return (highFour << 28) + ((highThree & 0x7f) << 21) + ((highTwo & 0x7f) << 14) + ((highOne & 0x7f) << 7)
                + lower;
    }

    /**
     * Decodes the same format from data starting at pos. The position after the value is returned
     * in the high 32 bits and the value is added below it, so one long carries both. For example,
     * 0x96 0x01 at pos 0 returns (2L << 32) + 150.
     */
    public static long readCompressedInt(byte[] data, int pos) throws IOException {
        // Each bounds check turns reading past the array into EOFException rather than an index
        // error.
        if (pos >= data.length) {
            throw new EOFException();
        }
        // The char cast sign-extends a negative byte, and the 0xff mask keeps its unsigned 8 bits,
        // so byte 0x96 reads as 150.
        int command = (int) ((char) data[pos++]) & 0xff;

        if (command < 128) {
            return (((long) pos) << 32) + command;
        }
        int lower = command & 0x7f;

        if (pos >= data.length) {
            throw new EOFException();
        }
        int highOne = (int) ((char) data[pos++]) & 0xff;

        if (highOne < 128) {
            return (((long) pos) << 32) + (highOne << 7) + lower;
        }

        if (pos >= data.length) {
            throw new EOFException();
        }
        int highTwo = (int) ((char) data[pos++]) & 0xff;

        if (highTwo < 128) {
            return (((long) pos) << 32) + (highTwo << 14) + ((highOne & 0x7f) << 7) + lower;
        }

        if (pos >= data.length) {
            throw new EOFException();
        }
        int highThree = (int) ((char) data[pos++]) & 0xff;

        if (highThree < 128) {
            return (((long) pos) << 32) + (highThree << 21) + ((highTwo & 0x7f) << 14) + ((highOne & 0x7f) << 7)
                    + lower;
        }

        if (pos >= data.length) {
            throw new EOFException();
        }
        int highFour = (int) ((char) data[pos++]) & 0xff;

        return (((long) pos) << 32) + (highFour << 28) + ((highThree & 0x7f) << 21) + ((highTwo & 0x7f) << 14)
                + ((highOne & 0x7f) << 7) + lower;
    }

    /**
     * Writes Java's modified UTF-8 with no length prefix. Chars 1 to 127 take one byte, 0 and up
     * to 0x7FF take two, and the rest take three. Surrogate halves are encoded separately.
     */
    public static void writeUTFBody(OutputStream out, String string) throws IOException {
        int stringLength = string.length();
        for (int i = 0; i < stringLength; i++) {
            int c = (int) string.charAt(i);
            // Char 0 falls to the two-byte branch as 0xC0 0x80, so the output never contains a
            // zero byte.
            if ((c >= 0x01) && (c <= 0x7F)) {
                out.write((byte) c);
            } else if (c > 0x07FF) {
                // For example, € (0x20AC) becomes 0xE2 0x82 0xAC.
                out.write((byte) (0xE0 | ((c >> 12) & 0x0F)));
                out.write((byte) (0x80 | ((c >> 6) & 0x3F)));
                out.write((byte) (0x80 | ((c >> 0) & 0x3F)));
            } else {
                // For example, é (0xE9) becomes 0xC3 0xA9.
                out.write((byte) (0xC0 | ((c >> 6) & 0x1F)));
                out.write((byte) (0x80 | ((c >> 0) & 0x3F)));
            }
        }
    }

    public static void writeUTFBody(OutputStream out, char[] array) throws IOException {
        int stringLength = array.length;
        for (int i = 0; i < stringLength; i++) {
            int c = array[i];
            if ((c >= 0x01) && (c <= 0x7F)) {
                out.write((byte) c);
            } else if (c > 0x07FF) {
                out.write((byte) (0xE0 | ((c >> 12) & 0x0F)));
                out.write((byte) (0x80 | ((c >> 6) & 0x3F)));
                out.write((byte) (0x80 | ((c >> 0) & 0x3F)));
            } else {
                out.write((byte) (0xC0 | ((c >> 6) & 0x1F)));
                out.write((byte) (0x80 | ((c >> 0) & 0x3F)));
            }
        }
    }

    public static String readLongUTF(InputStream in) throws IOException {
        return readLongUTF(in, false);
    }

    public static String readLongUTF(InputStream in, boolean allowNull) throws IOException {
        // The prefix counts chars, not bytes. A negative count is the null marker, which
        // writeLongUTF writes as -1.
        int size = readCompressedInt(in);
        if (size < 0) {
            if (!allowNull) {
                throw new IOException("Read null string");
            }
            return null;
        }

        char[] data = new char[size];
        readUTFBody(in, data, 0, size);
        return new String(data);
    }

    public static void writeLongUTF(OutputStream out, String string) throws IOException {
        writeLongUTF(out, string, false);
    }

    /**
     * Writes a compressed char count, then the body. With allowNull, null is written as the count
     * -1 with no body, which readLongUTF(in, true) turns back into null.
     */
    public static void writeLongUTF(OutputStream out, String string, boolean allowNull) throws IOException {
        if (string == null) {
            if (!allowNull) {
                throw new NullPointerException("string was null");
            }
            writeCompressedInt(out, -1);
        } else {
            writeCompressedInt(out, string.length());
            writeUTFBody(out, string);
        }
    }

    /**
     * Decodes exactly length chars into body from offset; the high nibble of each lead byte
     * decides how many bytes that char uses.
     */
    public static void readUTFBody(InputStream in, char[] body, int offset, int length) throws IOException {

        for (int count = 0; count < length; count++) {
            // At end of stream, read gives -1, which masks to 0xFF and lands in the default case.
            // A truncated body therefore raises UTFDataFormatException, not EOFException.
            int c = in.read() & 0xff;
            switch (c >> 4) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    /* 0xxxxxxx */
                    body[offset + count] = (char) c;
                    break;
                case 12:
                case 13: {
                    /* 110x xxxx 10xx xxxx */
                    byte second = (byte) in.read();
                    // A missing continuation byte reads as -1, whose top bits are 11, so it also
                    // fails this check.
                    if ((second & 0xC0) != 0x80) {
                        throw new UTFDataFormatException();
                    }
                    // For example, 0xC3 0xA9 gives (3 << 6) | 0x29 = 233 (é), and 0xC0 0x80 gives
                    // 0.
                    body[offset + count] = (char) (((c & 0x1F) << 6) | (second & 0x3F));
                    break;
                }
                case 14: {
                    /* 1110 xxxx 10xx xxxx 10xx xxxx */
                    byte second = (byte) in.read();
                    byte third = (byte) in.read();
                    if (((second & 0xC0) != 0x80) || ((third & 0xC0) != 0x80)) {
                        throw new UTFDataFormatException();
                    }
                    // For example, 0xE2 0x82 0xAC gives 0x20AC.
                    body[offset + count] = (char) (((c & 0x0F) << 12) | ((second & 0x3F) << 6) | ((third & 0x3F) << 0));
                    break;
                }
                default: {
                    /* 10xx xxxx, 1111 xxxx */
                    throw new UTFDataFormatException();
                }
            }
        }
    }

    /**
     * Writes the high byte first; write keeps only the low 8 bits of the sign-extended s >>> 8.
     */
    public static void writeShort(OutputStream out, short s) throws IOException {
        out.write(s >>> 8);
        out.write((int) (byte) s);
    }

    /**
     * Rebuilds a big-endian 16-bit value and casts it to short, so the result is sign-extended:
     * 0xFF 0xFE reads as -2.
     */
    public static int readShort(InputStream in) throws IOException {
        int higher = in.read();
        if (higher < 0) {
            throw new EOFException();
        }

        int lower = in.read();
        if (lower < 0) {
            throw new EOFException();
        }
        return (short) (lower + (higher << 8));
    }

    public static void writeUTF(OutputStream out, String string) throws IOException {
        // Unlike DataOutput.writeUTF, the two-byte prefix is the char count, not the encoded byte
        // count.
        writeShort(out, (short) string.length());
        writeUTFBody(out, string);
    }

    public static String readUTF(InputStream in) throws IOException {
        int length = readShort(in);
        // Because readShort sign-extends, prefixes from 0x8000 up come back negative and are
        // refused.
        if (length < 0) {
            throw new IOException("Invalid UTF length");
        }

        char[] chars = new char[length];
        readUTFBody(in, chars, 0, chars.length);
        return new String(chars);
    }

    public static void writeBoolean(OutputStream out, boolean b) throws IOException {
        out.write(b ? 1 : 0);
    }

    public static boolean readBoolean(InputStream in) throws IOException {
        int sign = in.read();
        if (sign < 0) {
            throw new EOFException();
        }
        // Any nonzero byte reads as true.
        return sign != 0;
    }

    /**
     * Writes the low 32 bits, then the high 32 bits. A negative low half takes five bytes. For
     * 2^32 + 5 the output is 5, then 1.
     */
    public static void writeCompressedLong(OutputStream out, long l) throws IOException {
        writeCompressedInt(out, (int) l);
        writeCompressedInt(out, (int) (l >> 32));
    }

    /**
     * Masking the first read stops a negative low half from sign-extending into the high half.
     */
    public static long readCompressedLong(InputStream in) throws IOException {
        // low 32 bits first (unsigned), then the high 32 bits
        return (readCompressedInt(in) & 0xFFFFFFFFL) + (((long) readCompressedInt(in)) << 32);
    }

    /**
     * Uses the same encoding as the stream version and returns the index after the last byte
     * written, so calls can chain. The caller must leave up to five bytes of room.
     */
    public static int writeCompressedInt(byte[] data, int pos, int command) {
        if (command >= 0 && command < 128) {
            data[pos++] = (byte) command;
        } else if (command >= 0 && command < 16384) {
            data[pos++] = (byte) (0x80 | command);
            data[pos++] = (byte) (command >>> 7);
        } else if (command >= 0 && command < 2097152) {
            data[pos++] = (byte) (0x80 | command);
            data[pos++] = (byte) (0x80 | (command >>> 7));
            data[pos++] = (byte) (command >>> 14);
        } else if (command >= 0 && command < 268435456) {
            data[pos++] = (byte) (0x80 | command);
            data[pos++] = (byte) (0x80 | (command >>> 7));
            data[pos++] = (byte) (0x80 | (command >>> 14));
            data[pos++] = (byte) (command >>> 21);
        } else {
            data[pos++] = (byte) (0x80 | command);
            data[pos++] = (byte) (0x80 | (command >>> 7));
            data[pos++] = (byte) (0x80 | (command >>> 14));
            data[pos++] = (byte) (0x80 | (command >>> 21));
            data[pos++] = (byte) (command >>> 28);
        }

        return pos;
    }

    /**
     * returns the path to the instance files
     *
     * @param path           the global path
     * @param instanceId     the instance id (optional)
     * @param makePath       determine whether path should be created
     */
    public static String getInstancePath(String path, String instanceId, boolean makePath) {

        // The containment test matches a substring anywhere in path, so with instanceId "a1",
        // "logs/a1.txt" is returned unchanged.
        if ((instanceId == null) || (path.indexOf(instanceId) != -1)) {
            return path;
        }
        // The id becomes a directory between the parent and the file name. "conf/app.xml" with
        // "a1" gives "conf/a1/app.xml" in platform separators, and a bare "app.xml" gives
        // "a1/app.xml".
        File origFile = new File(path);
        String dir = origFile.getParent();
        if (dir == null) {
            dir = instanceId;
        } else {
            dir += File.separator + instanceId;
        }
        File newFile = new File(dir, origFile.getName());

        // Only the directories above the file are created, not the file itself.
        if (makePath && !newFile.exists()) {
            makePath(newFile);
        }
        return newFile.getPath();
    }

    /**
     * returns the path to the instance directory
     *
     * @param path           the global path
     * @param instanceId     the instance id (optional)
     * @param makePath       determine whether path should be created
     */
    static public String getInstanceDir(String path, String instanceId, boolean makePath) {

        if ((instanceId == null) || (path.indexOf(instanceId) != -1)) {
            return path;
        }

        String newPath = null;
        // Keeps the trailing separator style: "data/" gives "data/a1/", while "data" gives "data",
        // a separator and "a1" with nothing after.
        if (path.endsWith(File.separator)) {
            newPath = path + instanceId + File.separator;
        } else if (path.endsWith("/")) {
            newPath = path + instanceId + "/";
        } else {
            newPath = path + File.separator + instanceId;
        }

        if (makePath) {
            File newFile = new File(newPath);
            if (!newFile.exists()) {
                // mkdirs creates all missing levels; its result is ignored.
                newFile.mkdirs();
            }
        }

        return newPath;
    }

    /* Writes a type signal followed by the value. Handles these simple types:
     *    String
     *    Number: Byte, Short, Integer(int compressed), Long, Float, Double (exact classes only)
     *    Character, Boolean (exact classes only)
     *    null
     *    byte[]
     * Anything else is written as a serialized object.
     */
    static public void writeSimpleObject(ObjectOutputStream out, Object object) throws IOException {
        // The exact-class checks mean Number subclasses such as BigDecimal fall through every
        // branch and end up serialized under 'L'.
        if (object instanceof Number) {
            Class type = object.getClass();
            if (type == Integer.class) {
                out.write('I');
                // Integers use the compressed form, so 0 to 127 costs two bytes including the tag.
                writeCompressedInt(out, ((Integer) object).intValue());
                return;
            }
            if (type == Float.class) {
                out.write('F');
                out.writeFloat(((Float) object).floatValue());
                return;
            }
            if (type == Long.class) {
                out.write('J');
                out.writeLong(((Long) object).longValue());
                return;
            }
            if (type == Double.class) {
                out.write('D');
                out.writeDouble(((Double) object).doubleValue());
                return;
            }
            if (type == Byte.class) {
                out.write('B');
                out.writeByte(((Byte) object).byteValue());
                return;
            }
            if (type == Short.class) {
                out.write('S');
                out.writeShort(((Short) object).shortValue());
                return;
            }
        }

        // Character or Boolean
        if (object instanceof Character && object.getClass() == Character.class) {
            out.write('C');
            out.writeChar(((Character) object).charValue());
            return;
        }
        if (object instanceof Boolean && object.getClass() == Boolean.class) {
            // The Boolean value is carried by the tag itself, so there is no payload.
            out.write(((Boolean) object).booleanValue() ? 'Z' : 'z');
            return;
        }
        if (object instanceof String) {
            out.write('s');
            // ObjectOutputStream.writeUTF limits the encoded string to 65535 bytes and throws
            // UTFDataFormatException beyond that.
            out.writeUTF((String) object);
            return;
        }
        // null gets this far because every instanceof test above is false for it.
        if (object == null) {
            out.write('N');
            return;
        }

        if (object instanceof byte[]) {
            out.write('b');
            // The compressed length comes first, so the reader can allocate the array before
            // reading the raw bytes.
            writeCompressedInt(out, ((byte[]) object).length);
            out.write((byte[]) object);
            return;
        }

        // Anything else uses full Java serialization in the same stream, after its tag byte.
        out.write('L');
        out.writeObject(object);
        return;
    }

    static public Object readSimpleObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Each case must match its writer branch in both encoding and order.
        int type = in.read();
        switch (type) {
            case 'B':
                return new Byte(in.readByte());
            case 'S':
                return new Short(in.readShort());
            case 'C':
                return new Character(in.readChar());
            case 'I':
                // The decoded int is passed to ObjectUtils.getInteger, which supplies the returned
                // object.
                return ObjectUtils.getInteger(readCompressedInt(in));
            case 'J':
                return new Long(in.readLong());
            case 'F':
                return new Float(in.readFloat());
            case 'D':
                return new Double(in.readDouble());
            case 'z':
                return Boolean.FALSE;
            case 'Z':
                return Boolean.TRUE;
            case 'N':
                return null;
            case 's':
                return in.readUTF();
            case 'L':
                return in.readObject();
            case 'b':
                int length = readCompressedInt(in);
                byte[] data = new byte[length];
                // readFully waits for all length bytes and throws EOFException if the stream ends
                // first.
                in.readFully(data);
                return data;
            default:

                // Any other tag, including -1 at end of stream, ends here, and the message shows
                // the char that was seen.
                throw new IOException("Expected a type signal, got '" + (char) type + "'");
        }
    }

}
