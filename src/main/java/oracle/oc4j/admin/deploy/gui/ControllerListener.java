/*
 * Callback interface through which the controller reports archive, server connection and
 * deployment events, one method per kind of change, so that a view can update itself.
 */
package oracle.oc4j.admin.deploy.gui;

import java.io.File;

/**
 * Told by the controller about the archive and the server connection, so that the main window can
 * show them. ControllerImpl keeps its Deployer as the listener.
 */
public interface ControllerListener
{
  /** An archive was opened; its tree is the controller's deploy tree. */
  void archiveOpen(File archive);

  /** The open archive's configuration was rebuilt (restored or fetched plan). */
  void archiveReopen();

  void archiveClosed();

  /** The archive may be closed next: views should give up their edits. */
  void maybeChangingArchiveStatus();

  void connectedToServer(String name, boolean cluster);

  void disconnectedFromServer();

  void deployCompleted();
}
