/*
 * Builds the main window, wires each menu item to a single controller call, and updates the window
 * when the controller reports through the ControllerListener callbacks. Menu items are held in two
 * groups. The archive callbacks switch one group on and off, and the connection callbacks switch
 * the other group and the Connect item in opposite directions. Most callbacks can arrive off the
 * event thread, so they pass their work through onEventThread.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;

/**
 * The deployer's main window. The colours below are shared by every tree, view and dialog of the
 * deployer and by the config bean trees.
 * <p>
 * The window shows the connection status at the top, and two tabs: the open archive (its
 * descriptor tree, with the configuration of the selected node below and in the view) and the
 * connected server. Each menu item calls one operation of the controller; the controller reports
 * back through the ControllerListener methods.
 */
public class Deployer extends JFrame implements ControllerListener
{
  /**
   * RGB values shared across the package; the dialogs and nodes read them as
   * Deployer.TreeBackgroundColor and so on.
   */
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

  protected static final String TITLE = "J2EE Deployer";
  protected static final String ARCHIVE_TAB = "Archive";
  protected static final String SERVER_TAB = "Server";

  /**
   * The singleton created in the constructor with this window as its listener.
   */
  protected Controller _controller;
  protected StatusPane _statusPane;
  protected DualTreeViewPane _archivePane;
  protected DualTreeViewPane _serverPane;
  protected JTabbedPane _tabs;

  // Items enabled only with an open archive, only when connected, only when not connected
  protected JMenuItem[] _archiveItems;
  /**
   * Enabled only while connected; _connectItem is always in the opposite state.
   */
  protected JMenuItem[] _connectedItems;
  protected JMenuItem _connectItem;

  /**
   * Registers the deployment factories, then builds and shows the window on the event thread.
   */
  public static void main(String[] args)
  {
    DeploymentUtils.getDeploymentFactoryManager();

    SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          new Deployer().setVisible(true);
        }
      });
  }

  public Deployer()
  {
    super(TITLE);
    // Must run first, because the status pane and every menu action use the controller created
    // here.
    _controller = ControllerImpl.initSingleton(this);

    _statusPane = new StatusPane(_controller);
    // The status pane is told of target selections made through the controller.
    _controller.addTargetSelectionListener(_statusPane);

    // Both panes get the same sizes so that switching tabs does not change the layout.
    _archivePane = new DualTreeViewPane(280, 620, 560);
    _serverPane = new DualTreeViewPane(280, 620, 560);
    _tabs = new JTabbedPane();
    _tabs.addTab(ARCHIVE_TAB, _archivePane);
    _tabs.addTab(SERVER_TAB, _serverPane);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().setBackground(TreeBackgroundColor);
    getContentPane().add(_statusPane, BorderLayout.NORTH);
    getContentPane().add(_tabs, BorderLayout.CENTER);

    JMenuBar menuBar = new JMenuBar();
    JMenu file = new JMenu("File");
    JMenuItem open = addItem(file, "Open...", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.openDeploymentArchive(null); }
      });
    JMenuItem close = addItem(file, "Close", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.closeDeploymentArchive(true); }
      });
    file.addSeparator();
    JMenuItem save = addItem(file, "Save Plan...", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.saveDeploymentPlan(); }
      });
    JMenuItem restore = addItem(file, "Restore Plan...", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.restoreDeploymentPlan(); }
      });
    JMenuItem show = addItem(file, "Show Plan", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.showDeploymentPlan(); }
      });
    file.addSeparator();
    addItem(file, "Exit", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.exit(0); }
      });
    menuBar.add(file);

    JMenu server = new JMenu("Server");
    _connectItem = addItem(server, "Connect...", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.connect(); }
      });
    JMenuItem disconnect = addItem(server, "Disconnect", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.disconnect(); }
      });
    server.addSeparator();
    JMenuItem target = addItem(server, "Select Target...", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.promptUserForDeployTarget(); }
      });
    JMenuItem fetch = addItem(server, "Fetch Plan...", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.fetchDeploymentPlan(); }
      });
    JMenuItem upload = addItem(server, "Upload Shared Library...", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.uploadSharedLibrary(); }
      });
    menuBar.add(server);

    JMenu deploy = new JMenu("Deploy");
    JMenuItem deployItem = addItem(deploy, "Deploy...", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.deploy(); }
      });
    JMenuItem redeploy = addItem(deploy, "Redeploy...", new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { _controller.redeploy(); }
      });
    menuBar.add(deploy);
    setJMenuBar(menuBar);

    // These arrays are the only handles used later to enable and disable the items.
    _archiveItems = new JMenuItem[] { close, save, restore, show, deployItem, redeploy };
    _connectedItems = new JMenuItem[] { disconnect, target, fetch, upload };
    // The window starts with no archive and no connection, so only Open, Exit and Connect are
    // usable.
    enableItems(_archiveItems, false);
    enableItems(_connectedItems, false);

    // The window's close box ends the program through controller.exit(0), the same path as the
    // Exit item, instead of closing the frame itself.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          _controller.exit(0);
        }
      });

    // Packing first gives the frame its size, so centring on the screen with a null parent uses
    // the real dimensions.
    pack();
    setLocationRelativeTo(null);
  }

  /**
   * The item is returned so the caller can add it to an enable group.
   */
  private static JMenuItem addItem(JMenu menu, String text, ActionListener listener)
  {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(listener);
    menu.add(item);
    return item;
  }

  private static void enableItems(JMenuItem[] items, boolean enabled)
  {
    for (int i = 0; i < items.length; i++)
      items[i].setEnabled(enabled);
  }

  /**
   * Runs at once on the event thread; from any other thread the work is queued and the caller
   * returns before the window has changed.
   */
  private static void onEventThread(Runnable r)
  {
    if (SwingUtilities.isEventDispatchThread())
      r.run();
    else
      SwingUtilities.invokeLater(r);
  }

  ////////// CONTROLLERLISTENER

  public void archiveOpen(final File archive)
  {
    // archive is final so that the queued Runnable can read it.
    onEventThread(new Runnable()
      {
        public void run()
        {
          _archivePane.setUpperTree(_controller.getDeployTree());
          setTitle(TITLE + " - " + archive.getName());
          enableItems(_archiveItems, true);
          _tabs.setSelectedComponent(_archivePane);
        }
      });
  }

  /** The configuration was rebuilt: the pane shows the new tree. */
  public void archiveReopen()
  {
    onEventThread(new Runnable()
      {
        public void run()
        {
          // The tree is cleared first and then set to whatever getDeployTree returns now, so the
          // pane shows the rebuilt configuration.
          _archivePane.setUpperTree(null);
          _archivePane.setUpperTree(_controller.getDeployTree());
          _tabs.setSelectedComponent(_archivePane);
        }
      });
  }

  public void archiveClosed()
  {
    onEventThread(new Runnable()
      {
        public void run()
        {
          // Undoes archiveOpen: clears the tree, restores the plain title and disables the archive
          // items.
          _archivePane.setUpperTree(null);
          setTitle(TITLE);
          enableItems(_archiveItems, false);
        }
      });
  }

  /**
   * A value typed into a field but not yet entered is entered now, so that the plan saved next
   * holds it.
   */
  public void maybeChangingArchiveStatus()
  {
    onEventThread(new Runnable()
      {
        public void run()
        {
          // postActionEvent fires the field's action listeners as if Enter were pressed, which
          // commits the typed text. When called off the event thread this is queued and may run
          // after the caller continues.
          Component owner =
            KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
          if (owner instanceof JTextField)
            ((JTextField)owner).postActionEvent();
        }
      });
  }

  public void connectedToServer(String name, boolean cluster)
  {
    // The status pane's content changes, so it is revalidated and repainted to lay out the new
    // text.
    _statusPane.setConnected(name);
    _statusPane.revalidate();
    _statusPane.repaint();
    // The server tab shows the controller's management tree from the moment of connection.
    _serverPane.setUpperTree(_controller.getManagementTree());
    _connectItem.setEnabled(false);
    enableItems(_connectedItems, true);
    _tabs.setSelectedComponent(_serverPane);
  }

  public void disconnectedFromServer()
  {
    onEventThread(new Runnable()
      {
        public void run()
        {
          _statusPane.setDisconnected();
          _statusPane.revalidate();
          _statusPane.repaint();
          // The server tab is emptied and the items return to the state they had at start-up.
          _serverPane.setUpperTree(null);
          _connectItem.setEnabled(true);
          enableItems(_connectedItems, false);
        }
      });
  }

  /** Shows the server, where the tree now holds the deployed application. */
  public void deployCompleted()
  {
    onEventThread(new Runnable()
      {
        public void run()
        {
          // Switches to the server tab and nothing else; the tree itself is updated elsewhere.
          _tabs.setSelectedComponent(_serverPane);
        }
      });
  }
}
