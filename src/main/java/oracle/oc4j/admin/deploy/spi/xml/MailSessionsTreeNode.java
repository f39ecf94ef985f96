/*
 * Shows the mail sessions of a parent configuration bean as a tree node whose children are one
 * MailSessionTreeNode per session, with a popup item to add a new session. The parent bean is
 * reached only through reflection: its getMailSessions, addMailSession and removeMailSession
 * methods are looked up once in the constructor and invoked to read, add and remove sessions.
 * Every change is applied to the bean first and then mirrored in the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

public class MailSessionsTreeNode extends ConfigTreeNode implements ActionListener {

  /**
   * The bean that owns the mail sessions, taken from the MultipleType passed in; all reflective
   * calls target it.
   */
  private ConfigBeanNode _parentBean = null;
  private Method _method = null;

  private final  static String ADD_MAIL_SESSION_MENU_STRING = "Add Mail Session";

  private JMenuItem _addMailSessionMenuItem = null;

  private MailSessionType[]                 mailSessionsType     = new MailSessionType[0];
  private Method                            _readMethod          = null;
  private Method                            _addMethod           = null;
  private Method                            _removeMethod        = null;


  public MailSessionsTreeNode (ConfigTreeNode rootNode, MultipleType mailSessions) {
    super(mailSessions);
    setRootNode (rootNode);
    _parentBean = mailSessions.getConfigParent ();


    _addMailSessionMenuItem = new JMenuItem (ADD_MAIL_SESSION_MENU_STRING);
    _addMailSessionMenuItem.setBackground (Deployer.TreeBackgroundColor);
    _addMailSessionMenuItem.setFont (getFont ());
    _addMailSessionMenuItem.addActionListener (this);

    _popup = new JPopupMenu ();
    _popup.add (_addMailSessionMenuItem);


    // The parent bean's class must declare getMailSessions(), addMailSession(MailSessionType) and
    // removeMailSession(MailSessionType); if any is missing the constructor fails with an
    // ExtendedRuntimeException.
    Class beanClass = _parentBean.getClass ();

    try {
      _readMethod = beanClass.getMethod ("getMailSessions",null);
    } catch (NoSuchMethodException ex) { throw new ExtendedRuntimeException (ex); }

    try {
      _addMethod = beanClass.getMethod ("addMailSession",new Class[] {MailSessionType.class});
    } catch (NoSuchMethodException ex) { throw new ExtendedRuntimeException (ex); }

    try {
      _removeMethod = beanClass.getMethod ("removeMailSession",new Class[] {MailSessionType.class});
    } catch (NoSuchMethodException ex) { throw new ExtendedRuntimeException (ex); }

  }



  public String viewHeaderString () {
    return "Mail Sessions";
  }



  public String toString () {
    return viewHeaderString ();
  }



  /**
   * Reads the session array from the parent bean and adds a child node for each non-null entry; a
   * null array yields no children, and any reflective failure is rethrown wrapped.
   */
  protected void buildChildJTree () {
    try {
      // Get currently defined mail sessions
      MailSessionType[] mailSessions = (MailSessionType[])_readMethod.invoke (_parentBean,null);
      // Create mail session tree nodes
      if (mailSessions != null) {
        for (int i = 0; i < mailSessions.length; i++) {
          MailSessionType mailSession = mailSessions[i];
          if (mailSession == null) continue;
          MailSessionTreeNode mailSessionTreeNode = new MailSessionTreeNode (getRootNode(), mailSession);
          addChild (mailSessionTreeNode);
        }
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException (t);
    }
  }



  public void actionPerformed (ActionEvent event) {
    try {
      if (event.getActionCommand ().equals (ADD_MAIL_SESSION_MENU_STRING)) {
        // The new session is parented to the owning bean but has no XML node, so all its fields
        // start null until the dialog fills them.
        MailSessionType newMailSession = new MailSessionType (_parentBean);
        if (showAddDialog (newMailSession, ADD_MAIL_SESSION_MENU_STRING)) {
          // Only after the dialog is accepted is the session added to the bean and then inserted
          // as a tree node; a cancelled dialog changes nothing.
          _addMethod.invoke (_parentBean,new Object [] {newMailSession});
          MailSessionTreeNode newNode = new MailSessionTreeNode (this, newMailSession);
          insertNode (newNode);
        }
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException (t);
    }
  }



  /**
   * Only MailSessionTreeNode children are handled and any other node is ignored; the session is
   * removed from the bean before its tree node, and failures surface as an
   * ExtendedConfigurationException.
   */
  public void remove (ConfigTreeNode node) throws ConfigurationException {
    if (node instanceof MailSessionTreeNode) {
      try {
        MailSessionType mailSession = (MailSessionType)node.getConfigBeanNode ();
        _removeMethod.invoke (_parentBean,new Object [] {mailSession});
        removeNode (node);
      } catch (Throwable t) {
        throw new ExtendedConfigurationException (t);
      }
    }
  }
}
