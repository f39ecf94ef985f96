/*
 * Tests NtlmCore's hash and message code: the LM and NT hashes of a known password, a type 2
 * challenge written by NtlmType2Message and read back by parseType2Message, and the fields of type
 * 1 and type 3 messages. The fields are read from the Base64-decoded bytes through their
 * little-endian length and offset headers. Further cases cover OEM names, upper-casing that
 * ignores the locale, refused challenges and the switch that turns MD4 off.
 */
package HTTPClient.ntlm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

import org.junit.Test;

/**
 * NTLMv1 against the example values of the NTLM specification (password "Password", user "User",
 * domain "Domain", server challenge 0123456789abcdef).
 */
public class NtlmCoreTest {

    private static final byte[] CHALLENGE = hex("0123456789abcdef");

    /**
     * Turns an even-length hex string into exactly that many bytes; the leading ff stops
     * BigInteger from dropping leading zero bytes. For example, "00ab" becomes ff00ab, which
     * encodes as 00 ff 00 ab with a sign byte, and its last two bytes are 00 ab.
     */
    private static byte[] hex(String s) {
        byte[] b = new BigInteger("ff" + s, 16).toByteArray();
        return Arrays.copyOfRange(b, b.length - s.length() / 2, b.length);
    }

    /**
     * Reads an 8-byte field header at headerOffset: a 16-bit little-endian length at its start,
     * and the low 16 bits of the offset four bytes later. It returns that many bytes of the
     * message from that offset; for example, header bytes 03 00 .. .. 20 00 give the three bytes
     * starting at offset 32.
     */
    private static byte[] field(byte[] msg, int headerOffset) {
        int len = (msg[headerOffset] & 0xff) | (msg[headerOffset + 1] & 0xff) << 8;
        int off = (msg[headerOffset + 4] & 0xff) | (msg[headerOffset + 5] & 0xff) << 8;
        return Arrays.copyOfRange(msg, off, off + len);
    }

    @Test
    public void hashesAndType3ResponsesMatchTheSpecificationExample() throws Exception {
        byte[] lm = NtlmCore.generateLmV1Hash("Password");
        byte[] nt = NtlmCore.generateNtlmV1Hash("Password");
        assertArrayEquals(hex("e52cac67419a9a224a3b108f3fa6cb6d"), lm);
        assertArrayEquals(hex("a4f49c406510bdcab6824ee7c30fd852"), nt);

        // the challenge travels as a type 2 message the server formats and the client parses
        NtlmSupportFlags flags = new NtlmSupportFlags(NtlmSupportFlags.Flags.NTLM | NtlmSupportFlags.Flags.UNICODE_CHARSET);
        String type2 = new NtlmType2Message(flags, CHALLENGE).formatType2Message();
        NtlmType2Message challenge = NtlmCore.parseType2Message(type2);
        assertArrayEquals(CHALLENGE, challenge.getNonce());
        // The flags survive the round trip unchanged.
        assertEquals(flags.getFlags(), challenge.getFlags().getFlags());

        // Headers at 12 and 20 hold the 24-byte LM and NT responses, and headers at 28, 36 and 44
        // hold the domain, user and workstation names.
        byte[] type3 = Base64.getDecoder().decode(
            NtlmCore.formatType3Message("COMPUTER", "Domain", "User", lm, nt, challenge));
        assertEquals("NTLMSSP\0", new String(type3, 0, 8, StandardCharsets.US_ASCII));
        assertEquals(3, type3[8]);
        assertArrayEquals(hex("98def7b87f88aa5dafe2df779688a172def11c7d5ccdef13"), field(type3, 12));
        assertArrayEquals(hex("67c43011f30298a2ad35ece64f16331c44bdbed927841f94"), field(type3, 20));
        // Unicode asked for: names keep their case, two bytes a character
        assertEquals("Domain", new String(field(type3, 28), StandardCharsets.UTF_16LE));
        assertEquals("User", new String(field(type3, 36), StandardCharsets.UTF_16LE));
        assertEquals("COMPUTER", new String(field(type3, 44), StandardCharsets.UTF_16LE));
    }

    @Test
    public void type1CarriesUpperCasedOemNamesAndFlags() {
        byte[] type1 = Base64.getDecoder().decode(NtlmCore.formatType1Message("pc", "dom"));
        assertEquals("NTLMSSP\0", new String(type1, 0, 8, StandardCharsets.US_ASCII));
        assertEquals(1, type1[8]);
        // The flags are the field at offset 12; only its low 16 bits are compared.
        assertEquals(0xB203, (type1[12] & 0xff) | (type1[13] & 0xff) << 8);
        assertEquals("DOM", new String(field(type1, 16), StandardCharsets.ISO_8859_1));
        assertEquals("PC", new String(field(type1, 24), StandardCharsets.ISO_8859_1));
        // 37 bytes: 32 up to the end of the workstation header that starts at 24, then three
        // domain bytes and two workstation bytes.
        assertEquals(37, type1.length);
    }

    @Test
    public void type3WithoutUnicodeIsUpperCasedOem() {
        NtlmType2Message challenge = new NtlmType2Message(new NtlmSupportFlags(NtlmSupportFlags.Flags.OEM_CHARSET), CHALLENGE);
        // The challenge's flags ask only for OEM, so names are upper-cased at one byte a
        // character. A null NT hash gives an empty NT field, while the 16-byte LM hash still
        // yields a 24-byte LM response.
        byte[] type3 = Base64.getDecoder().decode(NtlmCore.formatType3Message("pc", "dom", "bob", new byte[16], null, challenge));
        assertEquals("BOB", new String(field(type3, 36), StandardCharsets.ISO_8859_1));
        assertEquals(24, field(type3, 12).length);
        assertEquals(0, field(type3, 20).length); // no NT hash given: empty NT response
    }

    @Test
    public void lmHashDoesNotDependOnTheDefaultLocale() throws Exception {
        Locale saved = Locale.getDefault();
        // In a Turkish locale, lower-case i upper-cases to a dotted capital I, so equal hashes
        // show that the LM hash upper-cases independently of the default locale. The finally block
        // restores the locale for other tests.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertArrayEquals(NtlmCore.generateLmV1Hash("ADMIN"), NtlmCore.generateLmV1Hash("admin"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void badType2MessagesAreRefused() {
        // Each bad input returns null instead of throwing: text that is not Base64, 16 zero bytes
        // with no valid header, and a well-formed type 1 message.
        assertNull(NtlmCore.parseType2Message("%%% not base64"));
        assertNull(NtlmCore.parseType2Message(Base64.getEncoder().encodeToString(new byte[16])));
        assertNull(NtlmCore.parseType2Message(NtlmCore.formatType1Message("a-longer-host-name", "and-domain")));
    }

    @Test
    public void withoutMd4ThereIsNoNtHash() throws Exception {
        // setMD4Enabled changes static state, so it is switched back in finally for the other
        // tests.
        assertTrue(NtlmCore.isNtlmV1ResponseSupported());
        NtlmCore.setMD4Enabled(false);
        try {
            assertNull(NtlmCore.generateNtlmV1Hash("Password"));
            assertTrue(!NtlmCore.isNtlmV1ResponseSupported());
        } finally {
            NtlmCore.setMD4Enabled(true);
        }
    }
}
