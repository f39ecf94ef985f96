/*
 * Builds that world in the constructor. The code writes the given jazn.xml into the directory and
 * opens a URLClassLoader over every class path entry. Its parent is the platform loader, so the
 * application's classes are defined anew instead of shared. With oracle.security.jazn.config
 * pointing at the new file, the isolated copy of this class calls loadConfig; the property's old
 * value is then restored. From then on, run executes a test's static scenario method inside that
 * loader.
 */
package oracle.security.jazn.jmx;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.security.jazn.JAZNConfig;

/**
 * A world of its own for tests that need the provider's process-wide configuration: the classes
 * are loaded again by a class loader of their own, whose JAZNConfig singletons are read from a
 * jazn.xml (XML store) in the test's directory. Other tests in the JVM keep theirs.
 */
public final class IsolatedJAZN {

    private final ClassLoader _loader;

    public IsolatedJAZN(File dir, String jaznXml) throws Throwable {
        File config = new File(dir, "jazn.xml");
        Files.write(config.toPath(), jaznXml.getBytes(StandardCharsets.UTF_8));
        String[] cp = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[cp.length];
        for (int i = 0; i < cp.length; i++)
            urls[i] = new File(cp[i]).toURI().toURL();
        // Delegating to the application class loader would hand back the classes already loaded.
        // The platform loader does not see the class path, so _loader defines its own copies.
        _loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
        // The property is set only while the configuration loads, then put back or cleared if it
        // was absent, so the rest of the JVM keeps its own setting.
        String old = System.getProperty("oracle.security.jazn.config");
        System.setProperty("oracle.security.jazn.config", config.getPath());
        try {
            // Running loadConfig through run makes the isolated copy of this class execute it, so
            // the singletons it touches belong to the new world.
            run(IsolatedJAZN.class, "loadConfig");
        } finally {
            if (old == null)
                System.clearProperty("oracle.security.jazn.config");
            else
                System.setProperty("oracle.security.jazn.config", old);
        }
    }

    /** An XML store with default realm jazn.com in dir/system-jazn-data.xml. */
    public IsolatedJAZN(File dir) throws Throwable {
        this(dir, "<?xml version=\"1.0\"?>\n"
             + "<jazn provider=\"XML\" location=\"./system-jazn-data.xml\" default-realm=\"jazn.com\"/>\n");
    }

    public static void loadConfig() {
        // Calling both getters loads both singletons now, while the property still points at this
        // world's jazn.xml.
        JAZNConfig.getJAZNConfig();
        JAZNConfig.getOC4JInstanceXMLConfig();
    }

    /**
     * Runs the public static no-argument method of the test class in this world (also as the
     * thread's context class loader, which JAAS loads login modules through).
     */
    public void run(Class test, String method) throws Throwable {
        Thread t = Thread.currentThread();
        ClassLoader old = t.getContextClassLoader();
        t.setContextClassLoader(_loader);
        try {
            // Class.forName with _loader yields the isolated copy of the test class. getMethod
            // finds only public methods, and invoke with a null target requires the method to be
            // static.
            Class.forName(test.getName(), true, _loader).getMethod(method).invoke(null);
        } catch (InvocationTargetException e) {
            // Unwrapping the cause lets an assertion failure inside the scenario reach JUnit as
            // itself.
            throw e.getCause();
        } finally {
            t.setContextClassLoader(old);
        }
    }
}
