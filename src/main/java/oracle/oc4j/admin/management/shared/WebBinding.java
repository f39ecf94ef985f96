package oracle.oc4j.admin.management.shared;

import java.io.File;
import java.io.Serializable;
import java.net.URL;

/*
 *
 * This class represents a Web binding. A Web binding is an object that
 * contains information about what binding a web module represented by this
 * object, to a particular web site, on a particular root context.
 */

public class WebBinding implements Serializable
{

  static final long serialVersionUID = -5777424399969889047L;

  /**
   * The application name.
   */

  private String application_ = null;

  /**
   * The web module name.
   */

  private String webModule_ = null;

  /**
   * The web site path.
   */

  private String webSitePath_ = null;

  /**
   * The web site name.
   */

  private String webSiteName_ = null;

  /**
   * The root context.
   */

  private String rootCtx_ = null;

  /**
   * The preload flag.
   */

  private boolean preload_ = false;

  /**
   * The shared flag.
   */

  private boolean shared_ = false;

  /**
   * Web binding ID
   */

  private String id_ = null;
  private boolean accessLog_ = false;
  /**
   * This default holds when the six-argument constructor is used.
   */
  private String maxInactivityTime_ = "no shutdown";
  
  

  /**
   * Class constructor.
   *
   * @param application the application name.
   * @param webModule the web module name.
   * @param webSitePath the web site path.
   * @param rootCtx the root context.
   * @param preload the pre-load flag.
   * @param shared the shared flag.
   */

  public WebBinding(String application,
            String webModule,
            URL webSitePath,
            String rootCtx,
            boolean preload,
            boolean shared) {

    application_ = application;
    webModule_ = webModule;

    rootCtx_ = rootCtx;

    // The URL path is used as is, without decoding escapes such as %20.
    File file = webSitePath != null ? new File(webSitePath.getPath()) : null;

    if (webSitePath != null) {
      String path = null;

      // getCanonicalPath resolves "." and ".." segments. If it fails for any reason, the raw URL
      // path is kept.
      try {
    path = file.getCanonicalPath();
      } catch(Exception exc) {}

      if (path != null)
    webSitePath_ = path;
      else
    webSitePath_ = webSitePath.getPath();
    }

    // With a null URL both path and site name stay null, and the id then contains "null".
    if (webSitePath_ != null) {
      // The name comes from the last path segment of the URL, not from the canonical path.
      // Everything from the first dot on is dropped, so "default-web-site.xml" gives
      // "default-web-site" and "a.b.xml" gives "a".
      webSiteName_ = file.getName();
      if (webSiteName_ != null && webSiteName_.indexOf('.') != -1)
    webSiteName_ = webSiteName_.substring(0, webSiteName_.indexOf('.'));
    }

    preload_ = preload;

    shared_ = shared;

    // Computed once, from the constructor arguments. For example "app", "web", "default-web-site"
    // and "/ctx" give "app_web_default-web-site_/ctx". Preload, shared, access log and inactivity
    // time are not part of it, so equals ignores them.
    id_ = application + '_' + webModule + '_' + webSiteName_ + '_' +
    rootCtx;
  }
  
public WebBinding(String application,
            String webModule,
            URL webSitePath,
            String rootCtx,
            boolean preload,
            boolean shared, 
            boolean accessLog,
            String maxInactivityTime) {
	// Delegates first so that the path, site name and id are derived the same way for both
	// constructors. The caller may then replace the default inactivity time with null.
	this(application, webModule, webSitePath, rootCtx, preload, shared);
	accessLog_ = accessLog;
	maxInactivityTime_ = maxInactivityTime;
}

  /**
   * Get the application name.
   *
   * @return the application name.
   */
  final public String getApplication() {
    return application_;
  }

  /**
   * Get the web module name.
   *
   * @return the web module name.
   */
  final public String getWebModule() {
    return webModule_;
  }

  /**
   * Get the web site path.
   *
   * @return the web site path.
   */
  final public String getWebSitePath() {
    return webSitePath_;
  }

  /**
   * Get the web site name.
   *
   * @return the web site name.
   */
  final public String getWebSiteName() {
    return webSiteName_;
  }

  /**
   * Get the root context.
   *
   * @return the root context.
   */
  final public String getRootContext() {
    return rootCtx_;
  }

  /**
   * Get the pre-load flag.
   *
   * @return the pre-load flag.
   */
  final public boolean getPreload() {
    return preload_;
  }

  /**
   * Get the shared flag.
   *
   * @return the shared flag.
   */
  final public boolean getShared() {
    return shared_;
  }



  /**
   * Get the access-log flag
   *
   * @return the access-log flag.
   */
  public boolean getAccessLog() {
	  return accessLog_;
  }

  /**
   * Set the access-log flag
   *
   * @param value the access-log flag.
   */
  public void setAccessLog(boolean value) {
	  accessLog_ = value;
  }
  
  /**
   * Get the max-inactivity-time
   *
   * @return the max-inactivity-time
   */
  public String getMaxInactivityTime() {
	  return maxInactivityTime_;
  }

  
  

  /**
   * Set the max-inactivity-time
   * @param value the new max-inactivity-time
   */
  public void setMaxInactivityTime(String value) {
	  maxInactivityTime_ = value;
  }
  
  /**
   * Return the string representation of an web binding.
   *
   * @return a string that represents an web binding.
   */
  public String toString() {

    StringBuffer buf = new StringBuffer();

    buf.append("Application             : ");
    buf.append(getApplication());
    buf.append("\n");

    buf.append("Web-module              : ");
    buf.append(getWebModule());
    buf.append("\n");

    buf.append("Web-site name           : ");
    buf.append(getWebSiteName());
    buf.append("\n");

    buf.append("Web-site path           : ");
    buf.append(getWebSitePath());
    buf.append("\n");

    buf.append("Root Context            : ");
    buf.append(getRootContext());
    buf.append("\n");

    buf.append("Pre-load                : ");
    buf.append(getPreload());
    buf.append("\n");

    buf.append("Shared                  : ");
    buf.append(getShared());
    buf.append("\n");
    
    buf.append("access-log              : ");
    buf.append(getAccessLog());
    buf.append("\n");
    
    buf.append("max-inactivity-time     : ");
    buf.append(getMaxInactivityTime());
    buf.append("\n");    

    return buf.toString();
  }


  //
  // Overrides of Object methods
  //

  public int hashCode() {
    // Hashes the same id that equals compares, so the two stay consistent.
    return id_.hashCode();
  }

  /**
   *
   * Returns the result of a comparison between the current instance
   * and the one passed as argument.
   * Two web bindings are equal if they have the same application, web module,
   * web site name and root context.
   *
   * @param obj the object to compare with.
   * @return true if the specified object is equals to the current instance.
   */
  public boolean equals(Object obj) {
    // instanceof is false for null, so null gives false.
    if (!(obj instanceof WebBinding)) {
      return false;
    } else {
      return id_.equals(((WebBinding) obj).id_);
    }
  }
}
