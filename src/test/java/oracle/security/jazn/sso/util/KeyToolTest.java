/*
 * KeyTool's main runs in-process with System.out captured for the valid key types, and each
 * printed key is decoded back with KeyTool.decodeKey to check its byte length. An unknown type is
 * run in a child JVM instead, whose stderr is merged into the text checked.
 */
package oracle.security.jazn.sso.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * KeyTool -generateKey as run from the command line.
 */
public class KeyToolTest {

    /**
     * Swaps System.out for a buffer and restores it in finally, so an exception from main cannot
     * leave the runner's output redirected; trim drops the trailing newline.
     */
    private static String run(String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            KeyTool.main(args);
        } finally {
            System.setOut(old);
        }
        return buf.toString().trim();
    }

    @Test
    public void printsAnEncodedKeyOfTheAlgorithmsLength() throws Exception {
        // Each row holds the argument, the expected prefix and the key length in bytes: 128 bits
        // is 16 bytes, 192 is 24 and 256 is 32, and the triple-DES key is also 24.
        Object[][] types = { { "AES_128_CBC", "{AES-128}", 16 }, { "AES_192_CBC", "{AES-192}", 24 },
                             { "AES_256_CBC", "{AES-256}", 32 }, { "DES_EDE_CBC", "{3DES}", 24 } };
        for (Object[] t : types) {
            String key = run("-generateKey", (String) t[0]);
            assertTrue(key, key.startsWith((String) t[1]));
            assertEquals(key, t[2], KeyTool.decodeKey(key).getBytes().length);
        }
        String verbose = run("-verbose", "-generateKey", "AES_128_CBC");
        // With -verbose a header line comes first, and the key value follows it.
        assertTrue(verbose, verbose.startsWith("Generating symmetric key for AES-128\nKey value: {AES-128}"));
    }

    @Test
    public void unknownAlgorithmGivesTheUsage() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
            + File.separator + "java", "-cp", System.getProperty("java.class.path"),
            KeyTool.class.getName(), "-generateKey", "RC4").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        assertTrue(out, out.startsWith("Usage arguments: \n\t-generateKey <type>  [-verbose]"));
        // A brace in the output would mean a key was printed, since every key starts with a braced
        // prefix.
        assertFalse(out, out.contains("{"));
    }
}
