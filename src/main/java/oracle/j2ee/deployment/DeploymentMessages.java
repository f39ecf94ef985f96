package oracle.j2ee.deployment;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;
import oracle.j2ee.util.LoggingUtils;

/**
 * Static methods used for logging messages related to deployment messages.
 * <p>
 * Format of codes:
 * J2EE DEP-XXNNN, where NNN is the actual code and XX is a grouping prefix.
 * All message codes correspond to message keys in DeploymentMessageBundle.
 *
 */
public class DeploymentMessages
{

  /**
   * Every key logged through this logger must have a row in DeploymentMessageBundle, including the
   * DEP-001xx auto-unpacking keys.
   */
  private static Logger m_logger = CustomerLogger.getLogger(
                 "oracle.j2ee.deployment",
                 DeploymentMessageBundle.class.getName());

  /**
   * @return true if the logger is enabled for the given level
   */
  public static boolean isLoggable(Level level)
  {
    return m_logger.isLoggable(level);
  }


  /**
   * Unguarded; the logger drops the record itself when WARNING is disabled. tagName fills {0} and
   * name fills {1}.
   */
  public static void warningApplicationConfigHasNoMatchingEntry(String tagName, String name)
  {
    m_logger.log(Level.WARNING, "J2EE DEP-00001",
                               new Object[] { tagName, name });

  }

  public static void warningDuplicateServletMapping(String servletName, String url)
  {
    m_logger.log(Level.WARNING, "J2EE DEP-00002",
                               new Object[] { servletName, url });
  }

  /**
   * Logs the warning and returns the message as String.
   * @param connectorName connector name
   * @param appName existing application name
   * @return Message string
   */
  public static String warningDuplicateConnectorName(String connectorName, String appName)
  {
    // Unlike the other methods, this one hands the formatted text back to the caller as well as
    // logging it.
    return LoggingUtils.logAndReturnMessage(m_logger, Level.WARNING,
                                     "J2EE DEP-00003",
                                     connectorName,
                                     appName);
  }

  /**
   * args is passed on unchanged as the parameter array. args[0] fills {0}, and args[1] is printed
   * directly before WEB-INF/orion-web.xml.
   */
  public static void warningInvalidOjspInitAttrName(Object[] args) {
    if(isLoggable(Level.WARNING))
      m_logger.log(Level.WARNING,
                   "J2EE DEP-00004",
                   args);
  }

  public static void warningInvalidOjspInitTaglibLocation(Object[] args) {
    if(isLoggable(Level.WARNING))
      m_logger.log(Level.WARNING,
                   "J2EE DEP-00006",
                   args);
  }

  /**
   * refName fills {0}. The message says descriptor values override an existing annotation or
   * descriptor reference.
   */
  public static void fineOverrideReference(String refName) {
    if (isLoggable(Level.FINE))
     m_logger.log(Level.FINE, "J2EE DEP-00005",
                  new Object[] { refName });
  }

  /**
   * Logs a message for unjarring operation on the archive into the specified
   * directory on the local file system.
   * 
   * @param srcArchiveFile source archive file
   * @param destDirName destination directory for jar extraction
   */
  public static void infoUnjarringArchive(File srcArchiveFile, String destDirName)
  {
    // getAbsolutePath resolves a relative path against the working directory, so the guard also
    // skips that work. A null srcArchiveFile only throws when INFO is enabled.
    if (isLoggable(Level.INFO))
     m_logger.log(Level.INFO, "J2EE DEP-00101",
                  new Object[] {srcArchiveFile.getAbsolutePath(),
                                destDirName});
  }


  /**
   * Logs a message for the start of unpacking operation for the given archive 
   * into its corresponding directory on the local file system.
   * 
   * @param archiveFile archive file
   */
  public static void infoAutoUnpackingStarting(File archiveFile)
  {
    // Pairs with infoAutoUnpackingComplete for the same archive. The path is resolved only when
    // INFO is on.
    if (isLoggable(Level.INFO))
     m_logger.log(Level.INFO, "J2EE DEP-00102",
                  new Object[] { archiveFile.getAbsolutePath() });
  }


  /**
   * Logs a message for the completion of unpacking operation for the given 
   * archive into its corresponding directory on the local file system.
   * 
   * @param archiveFile archive file
   */
  public static void infoAutoUnpackingComplete(File archiveFile)
  {
    if (isLoggable(Level.INFO))
     m_logger.log(Level.INFO, "J2EE DEP-00103",
                  new Object[] { archiveFile.getAbsolutePath() });
  }  
  
}
