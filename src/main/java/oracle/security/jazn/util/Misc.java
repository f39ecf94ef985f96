/*
 * Static helpers used across the JAZN package. One group converts things: control-flag names, URLs
 * and class paths, ${...} placeholders, XML text and DNs. Another loads classes through the
 * context class loader and then this class's loader, and builds provider objects through a factory
 * method or a constructor. The J2EE home is taken from a system property or from where these
 * classes were loaded. Its jazn.xml is read once into a JAZNConfig, which is the only mutable
 * shared state and is guarded by the class lock.
 */
package oracle.security.jazn.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.AppConfigurationEntry.LoginModuleControlFlag;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNInitException;

/**
 * Helpers shared by the JAZN classes: the message bundle, login-module control flags, class
 * loading, URLs and the J2EE home with its configuration files.
 */
public final class Misc {

    private static final Logger LOGGER = SecurityLogger.getLogger();

    /**
     * One bundle instance is shared by every caller; it has no parent bundle.
     */
    private static final ResourceBundle s_bundle = new Messages();

    /**
     * Filled lazily by getJ2eeHomeJAZNConfig and never reset, so it holds either the home's own
     * config or the instance config.
     */
    private static JAZNConfig s_j2eeHomeConfig;

    private Misc() {
    }

    /**
     * The bundle's keys are the English messages themselves: a key it holds no other text for is
     * its own message.
     */
    public static ResourceBundle getResourceBundle() {
        return s_bundle;
    }

    private static final class Messages extends ResourceBundle {
        /**
         * getKeys lists only the keys stored here, not the ones answered by falling back to the
         * key itself.
         */
        private static final Map s_contents = new HashMap();
        static {
            s_contents.put("INVALID_ARGUMENT", "Invalid argument.");
        }

        protected Object handleGetObject(String key) {
            Object o = s_contents.get(key);
            // Returning the key instead of null keeps a lookup of an unknown message from failing,
            // so getString("Access denied.") yields "Access denied.".
            return (o != null) ? o : key;
        }

        public Enumeration getKeys() {
            return Collections.enumeration(s_contents.keySet());
        }
    }

    // ---- login module control flags ----------------------------------------------------------

    /**
     * @return the flag named (in any case) required, requisite, sufficient or optional; null for
     *         any other name.
     */
    public static LoginModuleControlFlag getCtlFlg(String flag) {
        if (flag == null)
            return null;
        // Trimming lets " Sufficient " match; the comparisons then ignore case.
        flag = flag.trim();
        if (flag.equalsIgnoreCase("required"))
            return LoginModuleControlFlag.REQUIRED;
        if (flag.equalsIgnoreCase("requisite"))
            return LoginModuleControlFlag.REQUISITE;
        if (flag.equalsIgnoreCase("sufficient"))
            return LoginModuleControlFlag.SUFFICIENT;
        if (flag.equalsIgnoreCase("optional"))
            return LoginModuleControlFlag.OPTIONAL;
        return null;
    }

    /**
     * Compares by identity against the four constants and gives back the lower-case names that the
     * other overload accepts, so the two round-trip; null or any other flag gives null.
     */
    public static String getCtlFlg(LoginModuleControlFlag flag) {
        if (flag == LoginModuleControlFlag.REQUIRED)
            return "required";
        if (flag == LoginModuleControlFlag.REQUISITE)
            return "requisite";
        if (flag == LoginModuleControlFlag.SUFFICIENT)
            return "sufficient";
        if (flag == LoginModuleControlFlag.OPTIONAL)
            return "optional";
        return null;
    }

    // ---- classes -----------------------------------------------------------------------------

    /**
     * Loads a class through the context class loader, then this class's own loader.
     * @return the class, or null when it cannot be loaded.
     */
    public static Class getClassInstance(String className) {
        if (className == null)
            return null;
        // The context loader may be null; then only this class's loader is tried.
        ClassLoader ctx = Thread.currentThread().getContextClassLoader();
        try {
            // Passing true runs the class's static initializers on load, as the one-argument
            // Class.forName below also does.
            if (ctx != null)
                return Class.forName(className, true, ctx);
        } catch (ClassNotFoundException e) {
            // try this class's own loader below
        }
        try {
            // Loads through the loader that defined Misc. Only ClassNotFoundException is caught,
            // so linkage errors still propagate.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is logged only at FINER; callers see just the null.
            if (LOGGER.isLoggable(Level.FINER))
                LOGGER.log(Level.FINER, "cannot load class " + className, e);
            return null;
        }
    }

    public static Object newJAZNInstance(JAZNConfig config, String className,
                                         String factoryMethod, boolean withConfig) {
        // A null loader selects the context loader then this class's loader, through
        // getClassInstance.
        return newJAZNInstance(null, config, className, factoryMethod, withConfig);
    }

    /**
     * Creates a provider object: through the static factory method when one is named, otherwise
     * through a constructor. With withConfig the factory or constructor takes the config.
     * A null loader means the context class loader, then this class's own loader.
     * @throws JAZNInitException when the class cannot be loaded or created.
     */
    public static Object newJAZNInstance(ClassLoader loader, JAZNConfig config, String className,
                                         String factoryMethod, boolean withConfig) {
        if (LOGGER.isLoggable(Level.FINER))
            LOGGER.log(Level.FINER, "className=" + className + " factoryMethod=" + factoryMethod);
        try {
            // An explicit loader gets no fallback: if it cannot find the class, creation fails.
            Class cls = (loader != null) ? Class.forName(className, true, loader)
                                         : getClassInstance(className);
            // Raising the null as an exception sends it through the same wrapping catch below.
            if (cls == null)
                throw new ClassNotFoundException(className);
            // The same parameter list serves the factory method and the constructor: either
            // (JAZNConfig) or none.
            Class[] types = withConfig ? new Class[] { JAZNConfig.class } : new Class[0];
            Object[] args = withConfig ? new Object[] { config } : new Object[0];
            if (factoryMethod != null) {
                // getMethod finds only public methods, and invoke with a null target needs a
                // static one; any failure is wrapped below.
                Method m = cls.getMethod(factoryMethod, types);
                return m.invoke(null, args);
            }
            // getDeclaredConstructor also finds non-public constructors, and setAccessible lets a
            // private or package constructor run.
            Constructor c = cls.getDeclaredConstructor(types);
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (InvocationTargetException ite) {
            // Unwraps the exception thrown inside the factory or constructor, so the message names
            // the real failure rather than the reflection wrapper.
            Throwable t = ite.getTargetException();
            throw new JAZNInitException(className + ": " + t.getMessage(), t);
        } catch (Exception e) {
            // The method declares no checked exceptions, so JAZNInitException must be unchecked;
            // every failure here reaches the caller as that type.
            throw new JAZNInitException(className + ": " + e, e);
        }
    }

    // ---- URLs and paths ----------------------------------------------------------------------

    /**
     * Resolves a location: a complete URL is taken as it is, anything else is a path resolved
     * against base (a file path when base is null).
     */
    public static URL getURL(URL base, String spec) throws MalformedURLException {
        // A null spec returns base unchanged, which may itself be null.
        if (spec == null)
            return base;
        // A colon past index 1 tries a URL, so "file:/x" (colon at 4) is parsed as one, while
        // "C:\x" (colon at 1) is treated as a path. A failed parse also falls back to a path.
        if (spec.indexOf(':') > 1) {
            try {
                return new URL(spec);
            } catch (MalformedURLException e) {
                // not a URL: a path
            }
        }
        File f = new File(spec);
        // With no base, a relative path resolves against the working directory.
        if (base == null || f.isAbsolute())
            return f.getAbsoluteFile().toURL();
        // Backslashes become slashes for URL resolution. Example: base file:/opt/app/config/ with
        // "sub\a.xml" gives file:/opt/app/config/sub/a.xml. If the base lacks a trailing slash,
        // its last segment is replaced instead.
        return new URL(base, spec.replace(File.separatorChar, '/'));
    }

    /**
     * Turns a class path (entries separated by the path separator) into URLs, relative entries
     * resolved against the directory parent.
     */
    public static URL[] toURLs(String classpath, String parent) throws MalformedURLException {
        // StringTokenizer skips empty entries, so "a::b" yields two URLs, and countTokens sizes
        // the array to match the loop exactly.
        StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
        URL[] urls = new URL[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++) {
            File f = new File(st.nextToken());
            if (!f.isAbsolute() && parent != null)
                f = new File(parent, f.getPath());
            // File.toURL makes the path absolute but does not escape characters such as spaces,
            // unlike fileToEncodedURL.
            urls[i] = f.toURL();
        }
        return urls;
    }

    public static URL fileToEncodedURL(File file) throws MalformedURLException {
        // Going through toURI escapes characters, so a directory "my dir" appears as "my%20dir".
        return file.getAbsoluteFile().toURI().toURL();
    }

    /**
     * Decodes the %xx escapes of a URL path.
     */
    public static String decode(String path) {
        // Text with no escapes is returned as is, pluses included.
        if (path == null || path.indexOf('%') < 0)
            return path;
        try {
            // URLDecoder treats '+' as a space, so pluses are first turned into %2B to survive.
            // Example: "a+b%20c" becomes "a+b c".
            return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return path;
        } catch (IllegalArgumentException e) {
            return path;
        }
    }

    /**
     * Expands ${name} with the system property name; ${/} is the file separator.
     * @return the expanded text, or null when a named property is not set.
     */
    public static String expand(String s) {
        if (s == null || s.indexOf("${") < 0)
            return s;
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            int start = s.indexOf("${", i);
            // The closing brace is searched only after the opening one. An unclosed "${" is copied
            // literally with the rest of the text.
            int end = (start < 0) ? -1 : s.indexOf('}', start);
            if (start < 0 || end < 0) {
                sb.append(s.substring(i));
                break;
            }
            sb.append(s, i, start);
            final String name = s.substring(start + 2, end);
            if (name.equals("/")) {
                sb.append(File.separatorChar);
            } else {
                // doPrivileged lets the property read succeed on this class's permissions even
                // when callers lack them.
                String val = (String)AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        return System.getProperty(name);
                    }
                });
                // One unset property discards the whole result rather than leaving a partial
                // string.
                if (val == null)
                    return null;
                sb.append(val);
            }
            // Scanning resumes after the brace. Example: "${user.home}${/}x" becomes the home
            // directory, the separator, then "x".
            i = end + 1;
        }
        return sb.toString();
    }

    // ---- text of security objects ------------------------------------------------------------

    public static String PDtoStr(ProtectionDomain pd) {
        if (pd == null)
            return "null";
        CodeSource cs = pd.getCodeSource();
        // A domain without a code source prints its location as null.
        return "{PD cs=" + ((cs == null) ? null : cs.getLocation())
            + " principals=" + principalsToStr(pd.getPrincipals()) + "}";
    }

    public static String principalsToStr(Principal[] principals) {
        if (principals == null)
            return "null";
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < principals.length; i++) {
            if (i > 0)
                sb.append(", ");
            // Each entry is the principal's class name followed by its quoted name. A null array
            // prints "null" and an empty one prints "[]".
            sb.append(principals[i].getClass().getName()).append(" \"")
              .append(principals[i].getName()).append('"');
        }
        return sb.append(']').toString();
    }

    // ---- J2EE home ---------------------------------------------------------------------------

    /**
     * The J2EE home: the system property oracle.j2ee.home, else the directory on the class path
     * that holds these classes (for a jar, the directory of the jar).
     */
    public static String getJ2eeHome() {
        // Runs privileged because both the property read and getProtectionDomain can need
        // permissions the caller lacks.
        String home = (String)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                String h = System.getProperty(Env.J2EE_HOME);
                if (h != null)
                    return h;
                try {
                    CodeSource cs = Misc.class.getProtectionDomain().getCodeSource();
                    // Classes loaded without a code source or location leave the home unknown.
                    if (cs == null || cs.getLocation() == null)
                        return null;
                    // Converting through toURI undoes URL escapes in the path. A jar location
                    // yields the jar's directory, and an exploded class directory yields itself.
                    File f = new File(cs.getLocation().toURI());
                    return f.isDirectory() ? f.getPath() : f.getParent();
                } catch (Exception e) {
                    // Covers non-file locations and malformed URIs; the home is then simply
                    // unknown.
                    return null;
                }
            }
        });
        if (LOGGER.isLoggable(Level.FINER))
            LOGGER.log(Level.FINER, "j2eeHome=" + home);
        return home;
    }

    private static String getJ2eeHomeConfigFilePath(String name, boolean mustExist) {
        String home = getJ2eeHome();
        if (home == null)
            return null;
        // Always home/config/name; the file is checked for existence only when mustExist is set.
        File f = new File(new File(home, "config"), name);
        if (mustExist && !f.exists())
            return null;
        return f.getPath();
    }

    /**
     * @param mustExist when true, null is returned for a file that does not exist.
     */
    public static String getJ2eeHomeJAZNConfigFilePath(boolean mustExist) {
        return getJ2eeHomeConfigFilePath("jazn.xml", mustExist);
    }

    public static String getJ2eeHomeJAZNDataFilePath(boolean mustExist) {
        return getJ2eeHomeConfigFilePath("system-jazn-data.xml", mustExist);
    }

    /**
     * The config of the J2EE home's jazn.xml; the instance config when that file is missing or
     * is the instance config's own file.
     */
    public static synchronized JAZNConfig getJ2eeHomeJAZNConfig() {
        // The class lock makes the first caller build the cache and later callers reuse it. A file
        // created after the first call is never picked up.
        if (s_j2eeHomeConfig == null) {
            JAZNConfig instance = JAZNConfig.getJAZNConfig();
            String path = getJ2eeHomeJAZNConfigFilePath(true);
            URL dep = instance.getDeploymentURL();
            try {
                // Comparing the file's URL with the instance config's deployment URL keeps the
                // same file from being loaded a second time as a separate config.
                if (path != null && (dep == null || !new File(path).toURL().equals(dep)))
                    s_j2eeHomeConfig = new JAZNConfig(path);
            } catch (MalformedURLException e) {
                // use the instance config
            }
            // Also reached when the home or its jazn.xml is missing, or when its URL cannot be
            // formed.
            if (s_j2eeHomeConfig == null)
                s_j2eeHomeConfig = instance;
        }
        return s_j2eeHomeConfig;
    }

    /**
     * Reads ${oracle.home}/config/ias.properties.
     * @return the properties, or null when the file cannot be read.
     */
    public static Properties getIASProperties() {
        return (Properties)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                // Without the property there is no location to read.
                String oh = System.getProperty(Env.ORACLE_HOME);
                if (oh == null)
                    return null;
                File f = new File(new File(oh, "config"), "ias.properties");
                try {
                    InputStream in = new FileInputStream(f);
                    try {
                        Properties p = new Properties();
                        p.load(in);
                        return p;
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    // A missing or unreadable file gives null rather than an exception.
                    return null;
                }
            }
        });
    }

    /**
     * Replaces the five predefined XML entities, for element text and attribute values of the
     * security data files; a null input returns null. Example: "R&D <x>" becomes
     * "R&amp;D &lt;x&gt;". The DOM parser reverses this when the file is read.
     */
    public static String escapeXml(String s) {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        // Each character is replaced on its own, so text that is already escaped is escaped again:
        // "&amp;" becomes "&amp;amp;".
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Splits a DN at the commas that separate its RDNs, not at escaped or quoted ones.
     * Example: CN=alice, O="test, inc." gives "CN=alice" and " O=\"test, inc.\"".
     */
    public static List splitDN(String dn) {
        // dn must not be null. Parts keep their surrounding spaces and quote characters, so
        // callers trim if needed.
        List parts = new ArrayList();
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < dn.length(); i++) {
            char c = dn.charAt(i);
            // A backslash and the character after it are copied together, so "\," does not split
            // and "\"" does not toggle quoting. A trailing lone backslash is kept as an ordinary
            // character.
            if (c == '\\' && i + 1 < dn.length()) {
                sb.append(c).append(dn.charAt(++i));
                continue;
            }
            if (c == '"')
                quoted = !quoted;
            if (c == ',' && !quoted) {
                parts.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        // The last part is always added, so an empty DN yields one empty string and a trailing
        // comma yields a trailing empty part.
        parts.add(sb.toString());
        return parts;
    }
}
