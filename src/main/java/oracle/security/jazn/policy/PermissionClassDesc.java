/*
 * Describes one permission class for the policy's XML catalog: a type code from the four constants
 * below, a class descriptor, and ordered lists of target and action name/description pairs. Both
 * constructors check the type range and fill the two lists from an array or a collection. writeXML
 * renders the fields as nested XML elements, and toString gives a one-line debug form.
 */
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
import oracle.security.jazn.util.Misc;

/**
 * The PermissionClassDesc class represents a permission type of Permission object.
 * A PermissionClassDesc contains a descriptor of the permission class, the
 * permission type and a list of target and action names and their
 * descriptions. 
 */

public class PermissionClassDesc {
  
  // permission class types
  public final static int TYPE_JDK  = 0; // Java system permission
  /**
   * The type codes are contiguous from TYPE_JDK to TYPE_EXT, and the constructors' range check
   * depends on that, so a new code must extend the range.
   */
  public final static int TYPE_JAZN = 1; // JAZN permission
  public final static int TYPE_ORCL = 2; // Oracle permission
  public final static int TYPE_EXT  = 3; // third party permission

  /**
   * The value -1 never survives construction, because both constructors either assign a checked
   * type or throw.
   */
  private int _type = -1;
  private ItemDesc _classDesc;
  /**
   * Each list holds NVPair entries, name first and description as value, kept in insertion order
   * with duplicates allowed.
   */
  private ArrayList _targetsDesc = new ArrayList();
  private ArrayList _actionsDesc = new ArrayList();
  
  private static final Logger LOGGER = SecurityLogger.getLogger();
  
  private static final Logger getLogger()
  {
      return LOGGER;
  }

  /**
   * Targets and actions are given as NVPair objects, pairs of names
   * and their descriptions.
   */
  public PermissionClassDesc(
		    int type,                     // permission type
		    ItemDesc classDesc,           // permission class descriptor
		    NVPair[] targetsDesc,          // targets descriptors
		    NVPair[] actionsDesc) {        // actions descriptors
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "type=" + type
		      + " classDesc=" + classDesc);
    // Any type outside 0..3 is rejected, so type 4 or -1 throws IllegalArgumentException, as does
    // a null classDesc. Null target or action arrays just leave the lists empty.
    if (type < TYPE_JDK || type > TYPE_EXT || classDesc == null) {
      throw new IllegalArgumentException();
    }
    this._type = type;
    // Holds a new ItemDesc built from the argument, not the caller's reference.
    this._classDesc = new ItemDesc(classDesc);
    if (targetsDesc != null) {
      for (int i = 0; i < targetsDesc.length; i++)
	_targetsDesc.add(targetsDesc[i]);
    }
    if (actionsDesc != null) {
      for (int i = 0; i < actionsDesc.length; i++)
	_actionsDesc.add(actionsDesc[i]);
    }
  }
    
  /**
   * Targets and actions are given as collections of NVPair objects, pairs
   * of names and their descriptions.
   */
  public PermissionClassDesc(
                    int type,                     // permission type
		    ItemDesc classDesc,           // permission class descriptor
		    Collection targetsDesc,         // targets descriptors
		    Collection actionsDesc) {       // actions descriptors
    // Applies the same range and null check as the array constructor.
    if (type < TYPE_JDK || type > TYPE_EXT || classDesc == null) {
      throw new IllegalArgumentException();
    }
    this._type = type;
    this._classDesc = new ItemDesc(classDesc);
    Iterator iter = null;
    if (targetsDesc != null) {
      iter = targetsDesc.iterator();
      while (iter.hasNext()) {
        // Each element is cast to NVPair, so a collection holding anything else fails with
        // ClassCastException while the object is still partly filled.
        _targetsDesc.add((NVPair)iter.next());
      }
    }
    if (actionsDesc != null) {
      iter = actionsDesc.iterator();
      while (iter.hasNext()) {
        _actionsDesc.add((NVPair)iter.next());
      }
    }
  }

  public int getType() { return _type; }
  public ItemDesc getClassDesc() { return _classDesc; }
  /**
   * Returns the internal list itself, so a caller that adds to it changes what writeXML later
   * emits.
   */
  public Collection getTargetsDesc() { return _targetsDesc; } // NVPair objects
  public Collection getActionsDesc() { return _actionsDesc; } 

  public void writeXML(Writer writer)
    throws IOException
  {
    // Starts at indentation level 0.
    writeXML(0, writer);
  }

  public void writeXML(int indentation, Writer writer)
    throws IOException
  {
    // All five writers share one underlying Writer and differ only in indent level, so the output
    // is correct only because the calls below run in document order.
    FormattedWriter fwriter =
      new FormattedWriter(writer, indentation);
    FormattedWriter fwriter1 =
      new FormattedWriter(writer, indentation+1);
    FormattedWriter fwriter2 =
      new FormattedWriter(writer, indentation+2);
    FormattedWriter fwriter3 =
      new FormattedWriter(writer, indentation+3);
    FormattedWriter fwriter4 =
      new FormattedWriter(writer, indentation+4);

    String permType = null;

    // The constructors restrict _type to these four codes, so one of the named cases always sets
    // permType.
    switch (_type)
    {
      case TYPE_JDK:
        permType = "jdk";
        break;

      case TYPE_JAZN:
        permType = "jazn";
        break;

      case TYPE_ORCL:
        permType = "orcl";
        break;

      case TYPE_EXT:
        permType = "ext";
        break;

      default:
        break;
    }

    fwriter.writeln("<permission-class>");

      fwriter1.writeln("<name>" + _classDesc.getDisplayName() +
		       "</name>");

      // An empty description omits the element entirely rather than writing an empty one.
      if (!_classDesc.getValue().equals(""))
        fwriter1.writeln("<description>" + _classDesc.getValue() +
		       "</description>");
        
      fwriter1.writeln("<type>" + permType + "</type>");

      fwriter1.writeln("<class>" + _classDesc.getName() +
		       "</class>");

      // The descriptor lists sit two levels deep and their entries three and four levels deep,
      // while the class fields sit one level deep.
      fwriter2.writeln("<target-descriptors>");
        Iterator targetsIter = _targetsDesc.iterator();

        while (targetsIter.hasNext())
        {
          NVPair target = (NVPair)targetsIter.next();
          String targetName = target.getName();
          String targetDesc = target.getValue();
        
          // "<<ALL_FILES>>" would not be valid element text
          if (target.getName().equals("<<ALL_FILES>>"))
          {
            // Only the exact string is renamed, so a name such as "<<ALL_FILES>>x" keeps its text
            // and is only escaped below.
            targetName ="ALL_FILES";
          }

          fwriter3.writeln("<target-descriptor>");

          // An empty name or description drops that child element, so a pair with both empty
          // yields an empty target-descriptor element.
          if (!targetName.equals(""))
            fwriter4.writeln("<name>" + Misc.escapeXml(targetName) +
		       "</name>");

          if (!targetDesc.equals(""))
            fwriter4.writeln("<description>" + Misc.escapeXml(targetDesc) +
		       "</description>");

          fwriter3.writeln("</target-descriptor>");
        }
 
      fwriter2.writeln("</target-descriptors>");

      fwriter2.writeln("<action-descriptors>");
        Iterator actionsIter = _actionsDesc.iterator();

        while (actionsIter.hasNext())
        {
          NVPair action = (NVPair)actionsIter.next();
          String actionName = action.getName();
          String actionDesc = action.getValue();

          fwriter3.writeln("<action-descriptor>");

          if (!actionName.equals(""))
            fwriter4.writeln("<name>" + Misc.escapeXml(actionName) +
		       "</name>");

          if (!actionDesc.equals(""))
            fwriter4.writeln("<description>" + Misc.escapeXml(actionDesc) +
		       "</description>");

          fwriter3.writeln("</action-descriptor>");
        }
 
      fwriter2.writeln("</action-descriptors>");

    // The extra newline leaves a blank line between consecutive permission-class blocks written to
    // the same Writer.
    fwriter.writeln("</permission-class>\n");
  }

  /**
   * @return representation
   */
  public String toString() {
    StringBuffer buf = new StringBuffer("[PermissionClassDesc: ");
    buf.append("type=");
    // Only three of the type codes get a label here.
    switch (_type) {
      case TYPE_JDK:  buf.append("JDK"); break;
      case TYPE_JAZN: buf.append("JAZN"); break;
      case TYPE_ORCL: buf.append("ORCL"); break;
    }
    buf.append(", classDesc=").append(_classDesc.toString());
    if (_targetsDesc != null) {
      buf.append(", targetsDesc=").append(_targetsDesc.toString());
    }
    if (_actionsDesc != null) {
      buf.append(", actionsDesc=").append(_actionsDesc.toString());
    }
    buf.append("]");
    return(buf.toString());
  }
}
