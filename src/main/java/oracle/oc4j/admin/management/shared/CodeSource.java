package oracle.oc4j.admin.management.shared;

import java.io.Serializable;

/**
 * Represents code source of shared library. {@code CodeSource} has single property
 * {@code URL} that points to library code location. It can be directory, jar file or zip file.
 * When uploading new library, it's code sources are marked as uploaded.
 */
public class CodeSource implements Serializable {


  static final long serialVersionUID = 6045903804040769981L;

  /** Prefix used to mark uploaded libraries code sources */
  static final String UPLOADED_LIB_PREFIX = "$UPLOAD$";

  /** The URL of the library source code. Can be a directory, a zip-file or a jar-file. */
  private String path_ = null;


  public CodeSource(String path) {
    path_ = path;
  }



  /**
   * Get the library code source URL
   *
   * @return library code source URL
   */
  public String getPath(){
     return path_;
  }



  /**
   * Mark library source code as uploaded.
   *
   * @param url URL to mark
   * @return marked URL
   */
  public static String markAsUploaded(String url) {
    // For example "lib/a.jar" becomes "$UPLOAD$lib/a.jar". Marking an already marked URL adds a
    // second prefix.
    return UPLOADED_LIB_PREFIX + url;
  }



  /**
   * Check if source code URL is marked as uploaded.
   *
   * @param url URL to check
   * @return {@code true} if URL is marked as uploaded
   */
  public static boolean isUploadedLib(String url) {
    // A null url throws NullPointerException here rather than returning false.
    return url.startsWith(UPLOADED_LIB_PREFIX);
  }



  /**
   * Removes upload mark from URL. The URL is expected to be marked.
   *
   * @param url marked URL
   * @return unmarked URL
   */
  public static String removeUploadedMark(String url) {
    // Strips the first eight characters without checking for the mark. An unmarked URL loses part
    // of its text, or throws if it is shorter than the mark.
    return url.substring(UPLOADED_LIB_PREFIX.length());
  }
}
