package oracle.security.jazn.policy;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.NVPair;
import oracle.security.jazn.util.SecurityLogger;

/**
 * The PrincipalClassDesc class represents a type of Principal object that
 * JAZN supports. A PrincipalClassDesc contains a descriptor of the Principal
 * class, the principal type and a list of role names and descriptions
 * associated with this principal type. 
 */

public class PrincipalClassDesc {
  // principal class types
  public final static int TYPE_JDK  = 0; // Java system principal
  public final static int TYPE_JAZN = 1; // JAZN principal
  public final static int TYPE_ORCL = 2; // Oracle principal
  public final static int TYPE_EXT  = 3; // third party principal

  /**
   * Both constructors set this to 0 through 3.
   */
  private int _type = -1;
  private ItemDesc _classDesc;
  private ArrayList _nameDesc = new ArrayList();

  private static final Logger LOGGER = SecurityLogger.getLogger();
  
  private static final Logger getLogger()
  {
      return LOGGER;
  }

  /**
   * Role names and their descriptions are given as NVPair objects,
   * or pairs of strings.
   */
  public PrincipalClassDesc(
		    int type,                     // principal class type
		    ItemDesc classDesc,           // principal class
		    NVPair[] nameDesc) {           // roles associated with it
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "type=" + type
		      + " classDesc=" + classDesc);
    // Valid types are 0 to 3, matching TYPE_JDK through TYPE_EXT.
    if (type < TYPE_JDK || type > TYPE_EXT || classDesc == null) {
      throw new IllegalArgumentException();
    }
    this._type = type;
    this._classDesc = new ItemDesc(classDesc);
    // A null array leaves the role list empty.
    if (nameDesc != null) {
      for (int i = 0; i < nameDesc.length; i++)
	_nameDesc.add(nameDesc[i]);
    }
  }

  /**
   * Role names and their descriptions are given as a collection of
   * NVPair objects, or pairs of strings.
   */
  public PrincipalClassDesc(
                    int type,                     // principal  type
		    ItemDesc classDesc,           // principal class
		    Collection nameDesc) {        // role names descriptors
    if (type < TYPE_JDK || type > TYPE_EXT || classDesc == null) {
      throw new IllegalArgumentException();
    }
    this._type = type;
    this._classDesc = new ItemDesc(classDesc);
    Iterator iter = null;
    if (nameDesc != null) {
      iter = nameDesc.iterator();
      while (iter.hasNext()) {
        // Each element must be an NVPair, otherwise a ClassCastException ends construction.
        _nameDesc.add((NVPair)iter.next());
      }
    }
  }

  public int getType() { return _type; }
  public ItemDesc getClassDesc() { return _classDesc; }
  /**
   * Returns the internal list, so changes made through it show up in writeXML and toString.
   */
  public Collection getNameDesc() { return _nameDesc; }

  public void writeXML(Writer writer)
    throws IOException
  {
    writeXML(0, writer);
  }

  public void writeXML(int indentation, Writer writer)
    throws IOException
  {
    FormattedWriter fwriter =
      new FormattedWriter(writer, indentation);

    FormattedWriter fwriter1 =
      new FormattedWriter(writer, indentation+1);

    FormattedWriter fwriter2 =
      new FormattedWriter(writer, indentation+2);

    FormattedWriter fwriter3 =
      new FormattedWriter(writer, indentation+3);

    String prncplType = null;

    // The default branch cannot be reached after construction, since the constructors allow only 0
    // to 3.
    switch (_type)
    {
      case TYPE_JDK:
        prncplType = "jdk";
        break;

      case TYPE_JAZN:
        prncplType = "jazn";
        break;

      case TYPE_ORCL:
        prncplType = "orcl";
        break;

      case TYPE_EXT:
        prncplType = "ext";
        break;

      default:
        break;
    }

    fwriter.writeln("<principal-class>");

      fwriter1.writeln("<name>" + _classDesc.getDisplayName() +
		       "</name>");

      if (!_classDesc.getValue().equals(""))
        fwriter1.writeln("<description>" + _classDesc.getValue() +
		       "</description>");
        
      fwriter1.writeln("<type>" + prncplType + "</type>");

      fwriter1.writeln("<class>" + _classDesc.getName() +
		       "</class>");

      // The map element is written even when there are no roles, as an empty open and close pair.
      fwriter1.writeln("<name-description-map>");

        Iterator nameDescIter = _nameDesc.iterator();

        while (nameDescIter.hasNext())
        {
          fwriter2.writeln("<name-description-pair>");

            NVPair nameDesc = (NVPair)nameDescIter.next();

            // The role name is always written, even when empty. Only an empty description is left
            // out.
            fwriter3.writeln("<name>" + nameDesc.getName()+
		       "</name>");
            if (!nameDesc.getValue().equals(""))
              fwriter3.writeln("<description>" + nameDesc.getValue() +
		       "</description>");

          fwriter2.writeln("</name-description-pair>");
        }

      fwriter1.writeln("</name-description-map>");

    // No blank line follows this closing tag, unlike the permission class output.
    fwriter.writeln("</principal-class>");
  }

  /**
   * @return representation
   */
  public String toString() {
    StringBuffer buf = new StringBuffer("[PrincipalClassDesc: ");
    buf.append("type=");
    switch (_type) {
      case TYPE_JDK:  buf.append("JDK"); break;
      case TYPE_JAZN: buf.append("JAZN"); break;
      case TYPE_ORCL: buf.append("ORCL"); break;
      case TYPE_EXT: buf.append("EXT"); break;
    }
    buf.append(", classDesc=").append(_classDesc.toString());
    if (_nameDesc != null) {
      buf.append(", nameDesc=").append(_nameDesc.toString());
    }
    buf.append("]");
    return(buf.toString());
  }
}
