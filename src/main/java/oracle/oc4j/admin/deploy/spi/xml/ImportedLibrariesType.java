package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base Bean class for importedLibrariesType
 */
public class ImportedLibrariesType extends ConfigBeanNode { 

  // //////////////////////////////////////////////////////////////////////////            
  //                               GLOBALS
  // //////////////////////////////////////////////////////////////////////////            

  ImportOrRemoveType[] _libraries = null;                         // optional element
  
  //
  // Constructors
  //
  /**
   * Default Constructor.
   */                                                                  
  public ImportedLibrariesType(ConfigBeanNode parent) throws ConfigurationException {
    this(parent, null);                                         
  }  

  /**
   * Constructor. Constructs a Bean from a node that is passed in.
   * @param parent the parent node to this node
   * @param node the node to construct this bean from.
   */
  public ImportedLibrariesType(ConfigBeanNode parent, Node node) throws ConfigurationException { 

    // init() runs only after the super constructor, so getNode() inside it returns the node passed
    // here, or null for the default constructor.
    super(null, parent, node);
    init();
  }

  // //////////////////////////////////////////////////////////////////////////            
  //                        INITIALIZATION METHODS
  // //////////////////////////////////////////////////////////////////////////            
  private void init() throws ConfigurationException {

    // Set in init() so both constructors get the same xpath.
    setXpath("imported-shared-libraries");                                // setting xpath here only

    // Children are collected in a Vector first because the number of matching elements is known
    // only after the loop.
    Vector libraries = new Vector();
    
    // Common initialization of all constructors            
    if (getNode() != null) {

      String val = null;

      // Common initialization of all constructors - node based
      Node node = getNode();
      NodeList nodes = node.getChildNodes(); 
      // Only "import-shared-library" and "remove-inherited" children are kept, in document order;
      // text, whitespace, comments and any other element names are skipped.
      for (int i = 0; i < nodes.getLength(); i++) {
      
        node = nodes.item(i);
        
        String name = node.getNodeName();
        
        if (name.equals("import-shared-library")) {
        
          // Each child gets its own ImportOrRemoveType wrapper parented to this bean, with exactly
          // one of import or remove set on it.
          ImportOrRemoveType library = new ImportOrRemoveType(this);
          ImportType configBean = new ImportType(library, node);
          
          library.setImport(configBean);
          
          libraries.add(library); 
        }
        else if (name.equals("remove-inherited")) {

          ImportOrRemoveType library = new ImportOrRemoveType(this);
          RemoveType configBean = new RemoveType(library, node);
          
          library.setRemove(configBean);
          
          libraries.add(library); 
        }
      }  // end for loop
    
    } // end if
    
    // set if applicable
    if (libraries.size() > 0) {
      // With no matching children _libraries stays null, not an empty array, so every reader must
      // check for null. Example: two imports and one remove give a three-element array in document
      // order.
      _libraries = (ImportOrRemoveType[])libraries.toArray(new ImportOrRemoveType[0]);    
    }  
  }

  // //////////////////////////////////////////////////////////////////////////            
  //                             PROPERTY METHODS
  // //////////////////////////////////////////////////////////////////////////            
  /**
   * Set the libraries value.
   * Used also to get all "ImportOrRemoveType" elements as an array.
   * @param libraries the value to set.
   * @exception ConfigurationException
   */
  public void setLibraries(ImportOrRemoveType[] libraries) throws ConfigurationException  {

    ImportOrRemoveType[] oldValue = _libraries;                     // get old val
    _libraries = libraries;                                         // set new val
    firePropertyChange("libraries", oldValue, _libraries);      // send event
  }
            
  /**
   * Get the libraries value.
   * Used also for getting all "ImportOrRemoveType" elements as an array.
   * @return value
   */
  public ImportOrRemoveType[] getLibraries() {

    return _libraries;
  }

  /**
   * Returns a new empty array without storing it; _libraries is left unchanged.
   */
  public ImportOrRemoveType[] defaultLibraries() {
  
    try {
    
      return new ImportOrRemoveType[0]; // set default value array

    }
    catch (Throwable t) {
    
      throw new ExtendedRuntimeException(t);
    }
  }


  /**
   * Does nothing when _libraries is non-null, even if it is an empty array; otherwise it installs
   * one default element built with a null node.
   */
  public void addLibraries() throws ConfigurationException {

    if (_libraries != null) {
      return;                                                     // can only add once
    }

    // create a 1 element array
    ImportOrRemoveType[] libraries = new ImportOrRemoveType[1];
    
    // create a default
    libraries[0] = new ImportOrRemoveType(this, null);

    // set it
    setLibraries(libraries);                  // adds the element ImportOrRemoveType
  }

  /**
   * Clears the field directly, so unlike setLibraries no property change event is fired.
   */
  public void removeLibraries() {

    if (_libraries == null) {
      return;                                                       // can only remove once
    }

    _libraries = null;
  }


  /**
   * Add a library 
   * @param library the library to add.
   */
  public void addLibrary(ImportOrRemoveType library) {

    // library must not be null; it is reparented to this bean before being appended.
    library.setParent(this);

    // get number of existing library
    int existingLibrariesCnt = 0;
    if (_libraries != null) {
      existingLibrariesCnt = _libraries.length;
    } 
    int n = 0;      // int counter variable

    // create a new array
    ImportOrRemoveType[] newLibraries = new ImportOrRemoveType[existingLibrariesCnt + 1]; 

    // copy existing libraries
    for (n = 0; n < existingLibrariesCnt; n++)
    {
      newLibraries[n] = _libraries[n];
    }

    // put new library at end
    newLibraries[existingLibrariesCnt] = library;

    // set new list on property
    ImportOrRemoveType[] oldValue = _libraries;                     // get old val
    _libraries = newLibraries;                                      // set new val
    firePropertyChange("libraries", oldValue, _libraries);      // send event
  }

  /**
   * Remove a library
   * @param library the library to remove.
   */
  public void removeLibrary(ImportOrRemoveType library) {

    // get number of existing library
    int existingLibrariesCnt = 0;
    if (_libraries != null) {
      existingLibrariesCnt = _libraries.length;
    } 
    int newIndex = 0;      // int counter variable

    // create a new array
    ImportOrRemoveType[] newLibraries = new ImportOrRemoveType[existingLibrariesCnt - 1]; 

    // copy all libraries except the one to remove
    for (int n = 0; n < existingLibrariesCnt; n++)
    {
      if (!library.equals(_libraries[n])) {
        newLibraries[newIndex++] = _libraries[n];
      }
    }

    // set new list on property
    ImportOrRemoveType[] oldValue = _libraries;                     // get old val
    _libraries = newLibraries;                                      // set new val
    firePropertyChange("libraries", oldValue, _libraries);      // send event
  }

  
  // //////////////////////////////////////////////////////////////////////////            
  //                          UTILITY METHODS
  // //////////////////////////////////////////////////////////////////////////            
  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException {
  
    XMLUtils.writeTagAttributeStart(out, indentation, "imported-shared-libraries");

    // end xml tag
    XMLUtils.writeTagAttributeEnd(out, indentation, "imported-shared-libraries");

    if (_libraries != null) {
      // Entries are written one tab deeper; when _libraries is null only the empty start and end
      // tags are written.
      writeXML(out, indentation + "\t", _libraries);
    }
    XMLUtils.writeTagEnd(out, indentation, "imported-shared-libraries");
  }

}
