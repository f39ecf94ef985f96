/*
 * Callback for the Cancel button of a status dialog.
 */
package oracle.oc4j.admin.deploy.gui;

/**
 * Told when the Cancel button of a status dialog is pressed.
 */
public interface DialogListener
{
  void cancelButtonPressed();
}
