/*
 * Models a log element that holds three repeating child kinds, file, mail and odl, each kept as an
 * array that is null when it has no entries. When the bean is built from a DOM node, init walks
 * the node's direct children and wraps each one by element name, skipping other names. The
 * single-item add and remove methods grow or shrink an array by copying, then fire a property
 * change with the old and new arrays. writeXML emits the log tag and nests the three arrays one
 * tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Log Config Bean.
 */
	public class LogType extends ConfigBeanNode {
  // Initialize the contained items

  FileType[] _files = null;

  /**
   * Like _files and _odls, null means there are no entries. init assigns the array only when it
   * read at least one matching child element.
   */
  MailType[] _mail = null;

  OdlType[] _odls = null;

  public LogType(ConfigBeanNode parent)
  throws ConfigurationException {
  	this(parent, null);
  }

  public LogType(ConfigBeanNode parent, Node node)
    throws ConfigurationException {
    super(null, parent, node);
    init();
  }

  public void setFiles(FileType[] files) {
    _files = files;
  }

  public FileType[] getFiles() {
    return _files;
  }

  /**
   * The default is an empty array, not the null the field holds when nothing was read.
   */
  public FileType[] defaultFiles() {
    return new FileType[0];
  }

  /**
   * Creates a one-element array holding a fresh file only when no array exists yet; an existing
   * array is left unchanged.
   */
  public void addFiles() {
    if (_files != null) {// Not allowed
      return;
    }

    FileType[] files = new FileType[1];
    files[0] = new FileType(this, null);
    setFiles(files);
  }

  public void removeFiles() {
    if (_files == null) {// Not allowed
      return;
    }

    setFiles(null);
  }

  /**
   * Reparents the file to this log, then copies the old array into one that is a slot longer, with
   * the new file last. For example, two files become three, with the new one at index 2. Replacing
   * the array instead of changing it in place keeps the old value intact for the change event.
   */
  public void addFile(FileType file) {
    file.setParent(this);

    int existingFilesCnt = 0;

    if (_files != null) {
      existingFilesCnt = _files.length;
    }

    FileType[] newFiles = new FileType[existingFilesCnt + 1];

    for (int n = 0; n < existingFilesCnt; n++) {
      newFiles[n] = _files[n];
    }

    newFiles[existingFilesCnt] = file;

    FileType[] oldValue = _files;
    _files = newFiles;
    firePropertyChange("files", oldValue, _files);
  }

  public void removeFile(FileType file) {
    int existingFilesCnt = 0;

    if (_files != null) {
      existingFilesCnt = _files.length;
    }

    // Precondition: the file occurs exactly once in _files, because the copy is one element
    // shorter and entries are matched with equals.
    FileType[] newFiles = new FileType[existingFilesCnt - 1];
    int newIndex = 0;

    for (int n = 0; n < existingFilesCnt; n++) {
      if (!file.equals(_files[n])) {
        newFiles[newIndex++] = _files[n];
      }
    }

    FileType[] oldValue = _files;
    _files = newFiles;
    firePropertyChange("files", oldValue, _files);
  }

  public void setMail(MailType[] mail) {
    _mail = mail;
  }

  public MailType[] getMail() {
    return _mail;
  }

  public MailType[] defaultMail() {
    return new MailType[0];
  }

  public void addMail() {
    if (_mail != null) {// Not allowed
      return;
    }

    MailType[] mail = new MailType[1];
    mail[0] = new MailType(this, null);
    setMail(mail);
  }

  public void removeMail() {
    if (_mail == null) {// Not allowed
      return;
    }

    setMail(null);
  }

  /**
   * Appends by copying in the same way as addFile, then fires "mail".
   */
  public void addMail(MailType mail) {
    mail.setParent(this);

    int existingMailCnt = 0;

    if (_mail != null) {
      existingMailCnt = _mail.length;
    }

    MailType[] newMail = new MailType[existingMailCnt + 1];

    for (int n = 0; n < existingMailCnt; n++) {
      newMail[n] = _mail[n];
    }

    newMail[existingMailCnt] = mail;

    MailType[] oldValue = _mail;
    _mail = newMail;
    firePropertyChange("mail", oldValue, _mail);
  }

  /**
   * Same precondition as removeFile: the mail must occur exactly once in _mail.
   */
  public void removeMail(MailType mail) {
    int existingMailCnt = 0;

    if (_mail != null) {
      existingMailCnt = _mail.length;
    }

    MailType[] newMail = new MailType[existingMailCnt - 1];
    int newIndex = 0;

    for (int n = 0; n < existingMailCnt; n++) {
      if (!mail.equals(_mail[n])) {
        newMail[newIndex++] = _mail[n];
      }
    }

    MailType[] oldValue = _mail;
    _mail = newMail;
    firePropertyChange("mail", oldValue, _mail);
  }

  public void setOdls(OdlType[] odls) {
    _odls = odls;
  }

  public OdlType[] getOdls() {
    return _odls;
  }

  public OdlType[] defaultOdls() {
    return new OdlType[0];
  }

  public void addOdls()
    throws ConfigurationException {
    if (_odls != null) {// Not allowed
      return;
    }

    OdlType[] odls = new OdlType[1];
    odls[0] = new OdlType(this, null);
    setOdls(odls);
  }

  public void removeOdls() {
    if (_odls == null) {// Not allowed
      return;
    }

    setOdls(null);
  }

  /**
   * Appends by copying in the same way as addFile, then fires "odls".
   */
  public void addOdl(OdlType odl) {
    odl.setParent(this);

    int existingOdlsCnt = 0;

    if (_odls != null) {
      existingOdlsCnt = _odls.length;
    }

    OdlType[] newOdls = new OdlType[existingOdlsCnt + 1];

    for (int n = 0; n < existingOdlsCnt; n++) {
      newOdls[n] = _odls[n];
    }

    newOdls[existingOdlsCnt] = odl;

    OdlType[] oldValue = _odls;
    _odls = newOdls;
    firePropertyChange("odls", oldValue, _odls);
  }

  public void removeOdl(OdlType odl) {
    int existingOdlsCnt = 0;

    if (_odls != null) {
      existingOdlsCnt = _odls.length;
    }

    // Needs the odl to occur exactly once in _odls, because the result is sized one element
    // shorter.
    OdlType[] newOdls = new OdlType[existingOdlsCnt - 1];
    int newIndex = 0;

    for (int n = 0; n < existingOdlsCnt; n++) {
      if (!odl.equals(_odls[n])) {
        newOdls[newIndex++] = _odls[n];
      }
    }

    OdlType[] oldValue = _odls;
    _odls = newOdls;
    firePropertyChange("odls", oldValue, _odls);
  }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException {
    // The start tag and the end of its attribute section are written back to back, so log carries
    // no attributes. The children follow one tab deeper, before the end tag.
    XMLUtils.writeTagAttributeStart(out, indentation, "log");
    XMLUtils.writeTagAttributeEnd(out, indentation, "log");
    writeXML(out, indentation + "\t", _files);
    writeXML(out, indentation + "\t", _mail);
    writeXML(out, indentation + "\t", _odls);
    XMLUtils.writeTagEnd(out, indentation, "log");
  }

  private void init()
    throws ConfigurationException {
  	setXpath("log");
  	// The vectors collect children in document order. Only the non-empty ones become arrays, so
  	// kinds that are absent stay null.
  	Vector files = new Vector();
    Vector mail = new Vector();
    Vector odls = new Vector();

    // This will initialize contained items
    if (getNode() != null) {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();

      // Only direct children are examined. Text and comment nodes have other node names and are
      // skipped.
      for (int i = 0; i < nodes.getLength(); i++) {
        node = nodes.item(i);

        String name = node.getNodeName();

        if (name.equals("file")) {
          FileType configBean = new FileType(this, node);
          files.add(configBean);
        } else if (name.equals("mail")) {
          MailType configBean = new MailType(this, node);
          mail.add(configBean);
        } else if (name.equals("odl")) {
          OdlType configBean = new OdlType(this, node);
          odls.add(configBean);
        }
      }
    }

    if (files.size() > 0)
      _files = (FileType[])files.toArray(new FileType[0]);

    if (mail.size() > 0)
      _mail = (MailType[])mail.toArray(new MailType[0]);

    if (odls.size() > 0)
      _odls = (OdlType[])odls.toArray(new OdlType[0]);
  }

}
