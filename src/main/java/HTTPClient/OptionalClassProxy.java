package HTTPClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is a light-weight `proxy` for optional classes. On class load,
 * reflection is used on the proxied class to obtain and validate the Java
 * methods and constructors required by this library for a given optional class.
 * <p>
 * Each subclass is bound to one proxied class through its
 * {@link ProxyMetaData}. Once the proxied class has been loaded and validated
 * by {@link #loadClass(ProxyMetaData, MethodValidator, URL, boolean)}, the
 * subclass may create or wrap proxied instances and call their methods through
 * {@link #invokeMethod}.
 * <p>
 * By disabling all optional features with {@link #setAllEnabled}, every
 * subclass is reported as invalid.
 */
abstract class OptionalClassProxy {

    private static Logger logger = HttpClientLoggerFactory.getLogger(OptionalClassProxy.class.getName());

    /**
     * Instance of the object being proxied. It is to this object that all
     * proxy requests are delegated in {@link #invokeMethod}.
     */
    private Object proxiedObject = null;

    /**
     * Allow or disable any optional features provided by this library. If
     * disabled, every OptionalClassProxy subclass is reported as invalid.
     */
    private static boolean isAllEnabled = true;

    /**
     * Constant TRUE value for boolean validity parameters.
     */
    protected static final boolean IS_VALID = true;

    /**
     * Prevent throwing an exception for any class loading errors. Typically
     * Boolean returns are evaluated...if TRUE continue, else handle accordingly.
     */
    protected static final boolean SILENTLY = true;

    /**
     * Allow the value of null to be considered valid depending on use-case.
     */
    protected static final boolean NULL_OK = true;

    /**
     * Map of all URLClassLoaders created for class loading.
     *
     * Keys for map are URL objects and values are URLClassLoader objects.
     */
    private static Hashtable url_to_classLoader_map;
    static {
        url_to_classLoader_map = new Hashtable(10);
    }

    /**
     * Return a cached or new URLClassLoader instance.
     *
     * @param url URL for the class loader to include.
     *
     * @return a URLClassLoader instance.
     *
     * @exception IllegalArgumentException if <code>url</code> is null.
     */
    private static URLClassLoader getUrlClassloader(URL url) {
        // A null URL is rejected here because the loadClass caller handles the no-URL case with
        // the default class loaders instead.
        if (null == url) {
           throw new IllegalArgumentException("Non-null URL object expected.");
        }
        // This first lookup takes no lock because Hashtable methods are synchronized on the table
        // itself. Only a miss goes on to the locked block.
        URLClassLoader loader = (URLClassLoader)url_to_classLoader_map.get(url);
        if (null == loader) {
           synchronized (url_to_classLoader_map) {
              // Repeat the lookup under the lock so that two threads missing on the same URL at
              // once create only one loader for it. Every later caller for that URL reuses that
              // loader.
              loader = (URLClassLoader)url_to_classLoader_map.get(url);
              if (null == loader) {
                 loader = Util.newPrivilegedURLClassLoader(new URL[]{url});
                 url_to_classLoader_map.put(url, loader);
              }
           }
        }
        return loader;
    }

    /**
     * Map of all valid proxied classes.
     *
     * Keys are subclasses of <code>OptionalClassProxy</code> and values are
     * the proxied classes that were successfully loaded and validated for
     * them.
     */
    private static Hashtable validProxiesMap;
    static {
        validProxiesMap = new Hashtable(10);
    }

    /**
     * Returns the proxied class registered for a proxy subclass.
     *
     * @param proxySubclass OptionalClassProxy subclass to look up.
     *
     * @return the registered proxied class, or null if there is none.
     *
     * @exception IllegalArgumentException if <code>proxySubclass</code> is
     *   null.
     */
    private static Class getValidProxy(Class proxySubclass) {
        if (null == proxySubclass) {
            throw new IllegalArgumentException
               ("Non-null proxy subclass expected.");
        }
        return (Class)validProxiesMap.get(proxySubclass);
    }

    /**
     * Sets a proxy map entry.
     *
     * This method both places a "valid" entry into the map, and overwrites
     * any "valid" entry in the map regardless of current value.
     */
    private static void setValidProxy(Class proxySubclass, Class proxiedClass) {
        if (null == proxySubclass) {
            throw new IllegalArgumentException
               ("Non-null proxy subclass expected.");
        }
        if (null == proxiedClass) {
            throw new IllegalArgumentException
               ("Non-null proxied class expected.");
        }
        validProxiesMap.put(proxySubclass, proxiedClass);
    }

    /**
     * Perform the lookup of <code>className</code> with optional
     * {@link URLClassLoader}.
     *
     * @param className - Fully qualified class name from which to initialize
     *   the proxy.
     *
     * @param classUrl - URL - optional location from which the class is to be
     *   loaded. If null, the class loader of this class is used, falling back
     *   to the context class loader of the current thread.
     *
     * @return The Class object associated with the successfully loaded class.
     *
     * @exception ClassNotFoundException is thrown on error of Class retrieval.
     */
    static Class loadClass(String className, URL classUrl) throws Exception {
        if (null == className || "".equals(className)) {
            throw new IllegalArgumentException
               ("Non-null and non-empty className expected.");
        }

        // With no URL, use the loader that loaded this class. That loader is null when this class
        // comes from the bootstrap loader, and then the thread's context class loader is used
        // instead.
        ClassLoader loader = null;
        if (null == classUrl) {
            loader = OptionalClassProxy.class.getClassLoader();
        } else {
            loader = getUrlClassloader(classUrl);
        }

        if (null == loader) {
            loader = Thread.currentThread().getContextClassLoader();
        }

        // ClassLoader.loadClass does not run the static initializers of the class it returns.
        Class output = loader.loadClass(className);
        if (null == output) {
           throw new NullPointerException("loadClass returned null for '" + className + "'.");
        }

        return output;
    }

    /**
     * Calls {@link #loadClass(String, URL)} with specified
     * <code>proxyMetaData.getProxiedClassName()</code>, and if successful, and
     * if <code>methodValidator</code> is not null, calls
     * <code>methodValidator.validate</code> on the proxied class.
     * <p>
     * A RuntimeException occurs if loading or validating the proxied class
     * fails AND <code>silently</code> is false.
     *
     * @param proxyMetaData meta data for the proxy.
     *
     * @param methodValidator optional java method validator for proxied class.
     *
     * @param optionalUrl optional url passed-on to
     *   {@link #loadClass(String, URL)}.
     *
     * @param silently prevent throwing a RuntimeException for any class
     *   loading errors.
     *
     * @return true if <code>proxyMetaData.getProxySubclass</code> was
     * successfully validated with the proxied class.
     *
     * @exception RuntimeException on class load failure. See above.
     */
    protected static boolean loadClass
         (ProxyMetaData proxyMetaData,
          MethodValidator methodValidator,
          URL optionalUrl,
          boolean silently) throws
             RuntimeException,
             IllegalArgumentException {

       if (null == proxyMetaData) {
          throw new IllegalArgumentException
             ("Non-null proxy meta data expected.");
       }

       // Once a subclass is registered, it is never loaded or validated again. Later calls ignore
       // optionalUrl and methodValidator.
       Class proxiedClass = getValidProxy(proxyMetaData.getProxySubclass());

       if (null == proxiedClass) {
          try {
             // A failed load leaves no entry in the map, so the next call for the same subclass
             // tries again.
             proxiedClass = loadClass
                (proxyMetaData.getProxiedClassName(), optionalUrl);
             // The validator runs before registration, so a class that fails validation is never
             // marked valid.
             if (null != methodValidator) {
                methodValidator.validate(proxiedClass);
             }
             setValidProxy(proxyMetaData.getProxySubclass(), proxiedClass);
          } catch (Exception e) {
             if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Unable to initialize proxy for '" + proxyMetaData.getProxiedClassName() + "'.", e);
             }
             if (! silently) {
                throw new RuntimeException("Unable to initialize proxy for '" + proxyMetaData.getProxiedClassName() +
                   "'.", e);
             }
          }
       }
       // The result comes from isValid rather than from the load alone, so it is false whenever
       // setAllEnabled(false) is in effect, even after a successful load.
       return isValid(proxyMetaData.getProxySubclass());
    }

    /**
     * Looks up a public method of <code>containingClass</code> inside a
     * privileged block.
     *
     * @param containingClass The containing proxy class.
     *
     * @param methodName Proxied method name.
     *
     * @param methodFormalParameters Proxied method formal parameters.
     *
     * @exception NoSuchMethodException if a matching Method is not found
     *   using {@link Class#getMethod}.
     *
     * @exception IllegalArgumentException if <code>containingClass</code> is
     *   null or <code>methodName</code> is null or empty.
     */
    protected static Method getMethod
          (final Class containingClass,
           final String methodName,
           final Class[] methodFormalParameters) throws Exception {

        if (null == containingClass) {
           throw new IllegalArgumentException
              ("Non-null containingClass expected.");
        }
        if (null == methodName || "".equals(methodName)) {
           throw new IllegalArgumentException
              ("Non-null, non-empty methodName expected.");
        }

        Method output = null;

        try {
            // Class.getMethod finds only public methods, including inherited ones. The lookup runs
            // with this class's own permissions.
            output = (Method)AccessController.doPrivileged
               (new PrivilegedExceptionAction() {
               public Object run() throws NoSuchMethodException {
                  return containingClass.getMethod(methodName, methodFormalParameters);
               }
            });
        } catch (PrivilegedActionException e) {
               // The action declares only NoSuchMethodException as a checked exception, so that is
               // the only type that can arrive wrapped here.
               throw (NoSuchMethodException)e.getException();
        }

       if (null == output) {
          throw new NullPointerException("getMethod returned null for '" + Util.formatMethodSignature(methodName, methodFormalParameters) + "' of class '" + containingClass.getName() + "'.");
       }
       return output;
    }

    /**
     * Looks up a public constructor of <code>containingClass</code>.
     *
     * @param containingClass The containing proxy class.
     *
     * @param formalParameters Constructor's formal parameters.
     *
     * @exception NoSuchMethodException thrown if a {@link Constructor} is not
     *   found with {@link Class#getConstructor} for the given arguments.
     *
     * @exception IllegalArgumentException if <code>containingClass</code> is
     *   null.
     */
    protected static Constructor getConstructor
       (Class containingClass,
        Class[] formalParameters) throws Exception {

       if (null == containingClass) {
          throw new IllegalArgumentException
             ("Non-null containingClass expected.");
       }
       // Class.getConstructor finds only public constructors and throws NoSuchMethodException when
       // none matches.
       Constructor output = containingClass.getConstructor(formalParameters);

       if (null == output) {
          throw new NullPointerException(
              "getConstructor returned null for '" +
              Util.formatMethodSignature(containingClass.getName(), formalParameters)
              + "'.");
       }
       return output;
    }

    /**
     * Protected constructor required for successful object instantiation,
     * called by the proxy caller's &quot;general&quot; class constructor.
     *
     * This constructor should be called when the underlying class instance was
     * previously created, and is passed via <code>proxiedObject</code>. This
     * instance must be an object of the proxied class type for this proxy.
     *
     * @param proxiedObject Existing instance of the proxied class.
     *
     * @param proxyMetaData Meta data for the proxy.
     *
     * @exception OptionalClassProxyException if the proxy subclass of
     *   <code>proxyMetaData</code> is not valid.
     *
     * @exception IllegalArgumentException if either argument is null or if
     *   <code>proxiedObject</code> is not an instance of the proxied class.
     */
    protected OptionalClassProxy(ProxyMetaData proxyMetaData, Object proxiedObject) throws OptionalClassProxyException, IllegalArgumentException {
        if (null == proxyMetaData) {
            throw new IllegalArgumentException("Non-null proxy meta data expected.");
        }
        // This null check comes before isInstance because isInstance returns false for null, and
        // the separate check gives a clearer message.
        if (null == proxiedObject) {
            throw new IllegalArgumentException("Expected proxiedObject to be a non-null instance of the proxied class '" + proxyMetaData.getProxiedClassName() + "'.");
        }
        // isInstance also runs checkValid, so an unregistered or disabled subclass fails here with
        // OptionalClassProxyException before the type test.
        if (!isInstance(proxyMetaData.getProxySubclass(), proxiedObject)) {
            throw new IllegalArgumentException("Given object is an instance of class '" + proxiedObject.getClass().getName() + "', which is not an instance of the proxied class '" + proxyMetaData.getProxiedClassName() + "'.");
        }
        this.proxiedObject = proxiedObject;
    }

    /**
     * Protected constructor required for successful object instantiation,
     * called by the proxy caller's &quot;general&quot; class constructor.
     * The proxied class is instantiated with its parameterless constructor.
     *
     * @param proxyMetaData Meta data for the proxy.
     *
     * @exception OptionalClassProxyException if
     *   {@link #checkValid(Class) checkValid()} fails for the proxy subclass,
     *   or if the proxied class cannot be instantiated.
     */
    protected OptionalClassProxy(ProxyMetaData proxyMetaData) throws OptionalClassProxyException, IllegalArgumentException {
       // Passing a null constructor selects the parameterless constructor of the proxied class.
       this(proxyMetaData, null, null);
    }

    /**
     * Protected constructor required for successful object instantiation,
     * called by the proxy caller's &quot;general&quot; class constructor.
     *
     * @param proxyMetaData Meta data for the proxy.
     *
     * @param constructor The constructor is used to instantiate the proxied
     *   class instance. If null, the parameterless constructor is executed
     *   instead.
     *
     * @param proxiedClassConstructorActualParameters The parameters passed to
     *   the <code>constructor</code>.
     *
     * @exception OptionalClassProxyException if
     *   {@link #checkValid(Class) checkValid()} fails for the proxy subclass,
     *   or if the proxied class cannot be instantiated with the supplied
     *   <code>constructor</code> and
     *   <code>proxiedClassConstructorActualParameters</code>.
     *
     * @exception IllegalArgumentException if <code>constructor</code> is not
     *   a constructor of the proxied class.
     */
    protected OptionalClassProxy
       (ProxyMetaData proxyMetaData,
        Constructor constructor,
        Object [] proxiedClassConstructorActualParameters) throws
           OptionalClassProxyException, IllegalArgumentException {

        checkValid(proxyMetaData.getProxySubclass());
        Class proxiedClass = getProxiedClass(proxyMetaData.getProxySubclass());
        // The declaring class must be the proxied class itself, so a constructor inherited from a
        // superclass is rejected.
        if (null != constructor &&
                !constructor.getDeclaringClass().equals(proxiedClass)) {
            throw new IllegalArgumentException
               ("Constructor '" + constructor.toString() +
                "' is not declared by class '" + proxiedClass.getName() + "'.");
        }
        try {
            if (null == constructor) {
                // Class.newInstance needs an accessible parameterless constructor. Anything it
                // throws is wrapped below.
                this.proxiedObject = proxiedClass.newInstance();
            } else {
                // When the proxied constructor itself throws, the exception arrives wrapped in an
                // InvocationTargetException and is then wrapped again below.
                this.proxiedObject = constructor.newInstance
                    (proxiedClassConstructorActualParameters);
            }
        } catch (Exception e) {
           String message = "Unable to instantiate '" +
              proxiedClass.getName() + "'.";
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, message, e);
            }
            throw new OptionalClassProxyException(message, e, true);
        }
    }

    /**
     * This method implements the method call dispatcher for this
     * <code>OptionalClassProxy</code> subclass. It is called by custom methods
     * in the subclass in order to complete the proxying process for the given
     * proxy method and data.
     *
     * @param proxyMetaData Meta data for the proxy.
     *
     * @param method Proxied method being called on the
     *   <code>proxiedObject</code> instance of the proxied class.
     *
     * @param methodActualParameters Actual method parameters. Depending on the
     *   proxied method, this argument may be null.
     *
     * @param expectedReturnType Type of the value expected to be returned.
     *
     * @return The value returned by the proxied method.
     *
     * @exception IllegalArgumentException on incorrect argument usage of this
     *   method.
     *
     * @exception Exception thrown by <code>method</code> on
     *   <code>proxiedObject</code>, or an
     *   {@link OptionalClassProxyException} if the call or its returned value
     *   is invalid.
     */
    protected final Object
           invokeMethod(ProxyMetaData proxyMetaData,
                        Method method,
                        Object [] methodActualParameters,
                        Class expectedReturnType) throws Exception {

        // The name is worked out before the null checks so that the log message can still be built
        // when method is null.
        final String methodName = (null == method) ? "" : method.getName();
        final String logMessage = "invokeMethod: '" + methodName  + "'. ";

        try {
           if (null == proxyMetaData) {
              throw new IllegalArgumentException
                 ("Non-null proxy meta data expected.");
           }
           if (null == method) {
              throw new IllegalArgumentException
                 ("Non-null method expected.");
           }
           if (null == expectedReturnType) {
              throw new IllegalArgumentException
                 ("Non-null expectedReturnType expected.");
           }
           // Every call checks validity again, so setAllEnabled(false) also stops instances that
           // were already constructed.
           checkValid(proxyMetaData.getProxySubclass());
        } catch (Exception e) {
           if (logger.isLoggable(Level.FINER)) {
              logger.log(Level.FINER, logMessage, e);
           }
           // The original exception is rethrown unchanged after logging.
           throw e;
        }

        Object obj = getProxiedObject();
        Object output = null;

        try {
            output = method.invoke(obj, methodActualParameters);
        } catch (InvocationTargetException e) {
           if (logger.isLoggable(Level.FINER)) {
               logger.log(Level.FINER, logMessage, e);
           }
           // Rethrow the exception raised by the proxied method itself
           Throwable cause = e.getCause();
           // Exceptions thrown by the proxied method reach the caller unwrapped. A cause that is
           // an Error stays wrapped in the InvocationTargetException.
           if (cause instanceof Exception) {
              throw (Exception)cause;
           }
           throw e;
        } catch (Exception e) {
           if (logger.isLoggable(Level.FINER)) {
               logger.log(Level.FINER, logMessage, e);
           }
           throw new OptionalClassProxyException(logMessage, e, true);
        }

        // IS_VALID is passed as the null-is-OK flag, so a null return is always accepted here.
        // Only a non-null value of the wrong type fails. Method.invoke boxes primitive results, so
        // a method returning int must be paired with Integer.class, not int.class.
        if (! isReturnedValid
                (IS_VALID, output, expectedReturnType, methodName)) {
            throw new OptionalClassProxyException(logMessage, IS_VALID);
        }

        return output;
   }

   /**
    * Returns the proxied object set in the constructor.
    *
    * @return The <code>Object</code> on which all proxy calls are
    * performed.
    */
    protected final Object getProxiedObject() {
        return this.proxiedObject;
    }

   /**
    * <i>For use by calling Java objects.</i>
    * <p>
    * Reports if the proxied object type has been verified to both exist
    * and meet the required minimum members set for this proxy to construct
    * it. If all optional features were disabled by {@link #setAllEnabled},
    * FALSE is returned.
    *
    * @param proxySubclass A proxy previously passed to
    *   {@link #loadClass loadClass}.
    *
    * @return Returns TRUE if proxied object corresponding with
    * <code>proxySubclass</code> exists and all required methods
    * for this class are valid.
    *
    * @exception IllegalArgumentException if <code>proxySubClass</code> is
    * a null value.
    */
   static boolean isValid(Class proxySubclass) throws
                                                 IllegalArgumentException {
       // The global switch is checked before the argument, so while it is off, even a null
       // subclass returns false instead of throwing.
       if (!isAllEnabled()) {
          return false;
       }
       if (null == proxySubclass) {
          throw new IllegalArgumentException
             ("Non-null proxy subclass expected.");
       }
       Class proxiedClass = getValidProxy(proxySubclass);
       return (null != proxiedClass);
   }

   /**
     * <i>For use by calling Java objects.</i>
     * <p>
     * Return the specified proxied class which corresponds with
     * <code>proxySubclass</code>.
     *
     * @param proxySubclass An OptionalClassProxy subclass that must not be
     *   null.
     *
     * @return The proxied Class for which <code>proxySubclass</code> is bound.
     *
     * @exception OptionalClassProxyException if
     *   <code>proxySubClass.{@link #checkValid(Class) checkValid()}</code>
     *   fails.
     *
     * @exception IllegalArgumentException if <code>proxySubClass</code> is
     *   null.
     */
    static Class getProxiedClass(Class proxySubclass) throws
                                                 IllegalArgumentException,
                                                 OptionalClassProxyException {
       checkValid(proxySubclass);
       // This lookup cannot return null here, because checkValid has just confirmed a registered
       // entry.
       Class proxiedClass = getValidProxy(proxySubclass);
       return proxiedClass;
    }

    /**
     * Called by user classes to ensure they've referenced a valid
     * OptionalClassProxy subclass as determined by previous validation in
     * {@link #loadClass(ProxyMetaData, MethodValidator, URL, boolean)}.
     *
     * @param proxySubclass An OptionalClassProxy subclass to test.
     *
     * @exception OptionalClassProxyException if
     *   {@link #isValid(Class)} returns FALSE for <code>proxySubclass</code>.
     *
     * @exception IllegalArgumentException if <code>proxySubclass</code> is
     *   null.
     */
    protected static void checkValid(Class proxySubclass) throws
                                           OptionalClassProxyException,
                                           IllegalArgumentException {
        if (null == proxySubclass) {
           throw new IllegalArgumentException
              ("Non-null proxy subclass expected.");
        }
        if (!isValid(proxySubclass)) {
           String message = "Called invalid OptionalClassProxy " +
              "subclass '" + proxySubclass.getName() + "'.";
           if (logger.isLoggable(Level.FINER)) {
              logger.log(Level.FINER, message);
           }
           // Rules for a single worked call: while setAllEnabled(false) is in effect, every
           // registered subclass fails here too.
           throw new OptionalClassProxyException(message, false);
        }
    }

    /**
     * Returns true if <code>testObject</code> is an instance of the proxied
     * class bound to <code>proxySubclass</code>.
     *
     * @param proxySubclass OptionalClassProxy subclass whose proxied class is
     *   tested against.
     *
     * @param testObject Any object to test for <code>instanceof</code>
     *   identity.
     *
     * @return TRUE if <code>testObject</code> is an instanceof the proxied
     *   class, else FALSE (also for null).
     *
     * @exception OptionalClassProxyException thrown by
     *   {@link #getProxiedClass(Class)}.
     *
     * @exception IllegalArgumentException if <code>proxySubclass</code> is
     *   null.
     */
    static boolean isInstance
          (Class proxySubclass, Object testObject) throws
                                         OptionalClassProxyException,
                                         IllegalArgumentException {
       Class proxiedClass = getProxiedClass(proxySubclass);
       // Class.isInstance returns false for a null testObject.
       return proxiedClass.isInstance(testObject);
    }

    /**
     * Reports the enabled state of <i>all</i> optional features
     * in this library.
     *
     * @return TRUE if all library optional features are enabled, else FALSE.
     */
    protected static boolean isAllEnabled() {
        return isAllEnabled;
    }

    /**
     * Sets enable or disable state of <i>all</i> optional features
     * in this library. If disabled, {@link #isValid(Class)} returns FALSE for
     * all subclasses regardless of their normal state.
     *
     * @param allEnabled TRUE if all library OptionalClassProxy subclasses are
     *   to be enabled, else FALSE.
     *
     * @return Previous <code>isAllEnabled</code> value.
     */
    protected static boolean setAllEnabled(boolean allEnabled) {
       boolean previous = isAllEnabled;
       // This only changes the result of isValid. The map of registered classes is kept, so
       // re-enabling restores the earlier validity without any reload.
       isAllEnabled = allEnabled;
       if (logger.isLoggable(Level.FINER)) {
           logger.log(Level.FINER, "OptionalClassProxy.setAllEnabled() set to '" + allEnabled + "', was '" + previous + "'.");
       }

       return previous;
    }

    /**
     * Tests <code>returnedObject</code> for a null value or for
     * <code>instanceof</code> identity as defined by the parameter attributes.
     *
     * @param isNullReturnedObjectOk Use-case determines if a null
     *    <code>returnedObject</code> is valid.
     *
     * @param returnedObject Any object to test for a null value or for
     *   <code>instanceof</code> identity versus <code>expectedClass</code>.
     *
     * @param expectedClass Class object potentially having an
     *   <code>instanceof</code> relationship with <code>returnedObject</code>.
     *
     * @param callingMethod Name of method to use in error reports.
     *
     * @return TRUE if <code>returnedObject</code> is either null and
     *   evaluated as valid, or if <code>returnedObject</code> is an instance
     *   of <code>expectedClass</code>. Otherwise return FALSE.
     *
     * @exception IllegalArgumentException if <code>expectedClass</code> is
     *   null or if <code>callingMethod</code> is not a non-empty and non-null
     *   String.
     */
    static boolean isReturnedValid
         (boolean isNullReturnedObjectOk,
          Object returnedObject,
          Class expectedClass,
          String callingMethod) throws IllegalArgumentException {
       if (null == expectedClass) {
           throw new IllegalArgumentException
              ("Non-null expectedClass expected.");
       }
       if (null == callingMethod || "".equals(callingMethod)) {
           throw new IllegalArgumentException
              ("Non-empty callingMethod expected.");
       }

       if (null == returnedObject) {
           // A null return passes when the expected class is void.class or when null is allowed.
           // For example, a void method invoked reflectively returns null and is accepted even
           // with isNullReturnedObjectOk false.
           if (!expectedClass.equals(void.class) && !isNullReturnedObjectOk) {
              if (logger.isLoggable(Level.FINER)) {
                  logger.log(Level.FINER, callingMethod + " expected non-null returned object.");
              }
              return false;
          }
       } else if (!expectedClass.isInstance(returnedObject)) {
          if (logger.isLoggable(Level.FINER)) {
              logger.log(Level.FINER, callingMethod + " expected returned object of type '" + expectedClass.getName() + "', but returned object was of type '" + returnedObject.getClass().getName() + "'.");
          }
          return false;
       }
       return true;
    }

    // Nested classes:
    ////////////////////////////////////////////////////////////////////////////
    /**
     * Validator for required methods within a Class.
     */
    abstract static class MethodValidator {
       /**
        * Implementations signal a missing or unsuitable member by throwing. loadClass then leaves
        * the subclass unregistered.
        */
       public abstract void validate(Class proxiedClass) throws Exception;
    }


    // Nested classes:
    ////////////////////////////////////////////////////////////////////////////
    /**
     * Meta-data for a given optional class proxy.
     */
    public static class ProxyMetaData {
        private Class proxySubclass;
        private String proxiedClassName;

        /**
         * Constructor
         *
         * @param proxySubclass a non-null OptionalClassProxy subclass.
         *
         * @param proxiedClassName proxied Class name for
         *   <code>proxySubclass</code>.
         *
         * @exception IllegalArgumentException if either value is null, or if
         *   <code>proxiedClassName</code> is empty.
         */
        public ProxyMetaData(Class proxySubclass, String proxiedClassName) {
            if (null == proxySubclass) {
               throw new IllegalArgumentException
                  ("Non-null proxy subclass expected.");
            }
            // The name is only checked for being non-empty here. Whether it can be loaded is found
            // out in loadClass.
            if (null == proxiedClassName || "".equals(proxiedClassName)) {
               throw new IllegalArgumentException
                  ("Non-null and non-empty proxied-class name expected.");
            }

            this.proxySubclass = proxySubclass;
            this.proxiedClassName = proxiedClassName;
        }

        /**
         * Proxy class in the general class, <code>proxy class(es)</code>
         * structure.
         */
        public final Class getProxySubclass() {
            return this.proxySubclass;
        }
        /**
         * Class name of the proxied class in the general class,
         * <code>proxy class(es)</code>, <code>proxied class(es)</code>
         * structure.
         */
        public final String getProxiedClassName() {
            return this.proxiedClassName;
        }

      /**
       * <i>For use by calling Java objects.</i>
       * <p>
       * Reports if the proxied object type has been verified to both exist
       * and meet the required minimum members set for this proxy to construct
       * it.
       *
       * @return Returns TRUE if proxied object corresponding with this proxy
       * exists and valid.
       */
        public final boolean isValid() {
           return OptionalClassProxy.isValid(this.proxySubclass);
        }

       /**
        * Returns true if <code>testObject</code> is an instance of the
        * proxied class.
        *
        * @param testObject Any object to test for <code>instanceof</code>
        * identity versus the proxied class.
        *
        * @return TRUE if <code>testObject</code> is an instanceof the proxied
        * class, else FALSE.
        */
        public final boolean isInstance(Object testObject) {
           return OptionalClassProxy.isInstance(this.proxySubclass, testObject);
        }

       /**
        * Return the proxied class which corresponds with this proxy meta data.
        *
        * @return The proxied Class for which this proxy is bound.
        *
        * @exception OptionalClassProxyException if the proxy is not valid.
        */
        public final Class getProxiedClass() {
            return OptionalClassProxy.getProxiedClass(this.proxySubclass);
        }
    }
}
