package oracle.oc4j.admin.deploy.gui;

import java.awt.Color;

import javax.swing.JFrame;

/**
 * The deployer's main window. The colours below are shared by every tree, view and dialog of the
 * deployer and by the config bean trees.
 */
public class Deployer extends JFrame
{
  public static final Color TreeBackgroundColor = new Color(240, 240, 232);
  public static final Color ViewBackgroundColor = Color.white;
  public static final Color ViewHeaderColor = new Color(0, 0, 128);
  public static final Color ValueForegroundColor = new Color(0, 0, 96);
  public static final Color ValueBackgroundColor = Color.white;
  public static final Color MenuBackgroundColor = new Color(240, 240, 232);
  public static final Color NoValueLabelBackgroundColor = new Color(220, 220, 220);
  public static final Color EditableValueLabelBackgroundColor = new Color(255, 250, 220);
  public static final Color LabelForegroundColor = Color.black;
  public static final Color DefaultValueForegroundColor = Color.gray;
  public static final Color CustomValueLabelBackgroundColor = new Color(225, 235, 255);
  public static final Color ConfigPanelBackgroundColor = new Color(245, 245, 255);
}
