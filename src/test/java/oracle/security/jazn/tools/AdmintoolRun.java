/*
 * Each instance owns one temporary config directory, filled once by the constructor with the two
 * shipped files. Every run starts a child JVM whose oracle.security.jazn.config points at that
 * directory's jazn.xml. State lives only in those files, and read returns a file's current text
 * for checks. exitCode is overwritten by each run, so it belongs to the most recent run only.
 */
package oracle.security.jazn.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A copy of the shipped security configuration in a temporary directory, and runs of a program
 * (Admintool by default) on it in a JVM of its own, as a user would start it.
 */
public class AdmintoolRun {

    public final File configDir;
    public int exitCode;

    public AdmintoolRun(File dir) throws Exception {
        configDir = new File(dir, "config");
        configDir.mkdirs();
        // The basedir system property gives the project root; without it, the working directory is
        // taken as the root.
        File shipped = new File(System.getProperty("basedir", "."), "src/main/resources/config");
        // REPLACE_EXISTING lets a second instance on the same dir start again from the shipped
        // copies.
        for (String f : new String[] { "jazn.xml", "system-jazn-data.xml" })
            Files.copy(new File(shipped, f).toPath(), new File(configDir, f).toPath(),
                       StandardCopyOption.REPLACE_EXISTING);
    }

    /** Runs Admintool with these arguments; the output is stdout and stderr together. */
    public String admintool(String... args) throws Exception {
        return run(null, Admintool.class.getName(), args);
    }

    /** Runs Admintool logged in as admin with password pw. */
    public String admin(String pw, String... args) throws Exception {
        List<String> a = new ArrayList<String>(Arrays.asList("-user", "admin", "-password", pw));
        a.addAll(Arrays.asList(args));
        return admintool(a.toArray(new String[0]));
    }

    /**
     * A non-null stdin is written whole before any output is read, and the stream is closed in
     * either case, so a program reading its input sees end of stream. stderr is merged into
     * stdout.
     */
    public String run(String stdin, String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("-Doracle.security.jazn.config=" + new File(configDir, "jazn.xml").getPath());
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        OutputStream in = p.getOutputStream();
        if (stdin != null)
            in.write(stdin.getBytes());
        in.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream is = p.getInputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = is.read(buf)) > 0;)
            out.write(buf, 0, n);
        // Waits only after the output has been drained, so the child cannot stall on a full pipe.
        exitCode = p.waitFor();
        return out.toString();
    }

    public String read(String file) throws Exception {
        // Decoded with the platform default charset.
        return new String(Files.readAllBytes(new File(configDir, file).toPath()));
    }
}
