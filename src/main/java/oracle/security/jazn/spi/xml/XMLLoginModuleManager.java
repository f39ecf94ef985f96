/*
 * Builds, for each application name, a list of JAAS AppConfigurationEntry objects from a DOM
 * subtree, and writes the entries held in _appConfigEntries back out as XML. init walks the
 * element children of a root node. Each application's name child keys the map, and its other child
 * goes to parseLoginModules, which turns each module element into an entry and calls
 * parseLMOptions for its options. parseLMOptions rewrites a plain LDAP credential option into a
 * prefixed form, both in the options map and in the DOM text node itself, so the retained root
 * that refresh re-parses already holds the rewritten text.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.AppConfigurationEntry;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is the XML implementation of the LoginModuleManager abstract class.
 * It deals with the login modules configurations.
 * @see LoginModuleManager
 */
public class XMLLoginModuleManager extends LoginModuleManager
{
  private HashMap _JAZNLMproperties;
  /**
   * The DOM root that refresh re-parses; parseLMOptions edits text nodes beneath it in place.
   */
  private Node _rootNode;
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger()
  {
    return LOGGER;
  }

  /**
   * The default constructor.
   */
  public XMLLoginModuleManager()
  {
    // With a null root, init only logs at FINER and returns, so nothing is added, and refresh
    // re-reads the same null root.
    this(null);
  }
  
  /**
   * The constructor.
   * @param rootNode is the root node under which the login module configuration entries reside.
   */
  public XMLLoginModuleManager(Node rootNode)
  {
    _rootNode = rootNode;
    init(rootNode);
  }

  /**
   * Refresh.
   */
  @Override
  public void refresh() 
  { 
    // Nothing here clears _appConfigEntries before re-parsing, so an application no longer under
    // the root keeps its earlier entry.
    init(_rootNode);
  }

  /**
   * Init.
   * @param rootNode is the root node under which the configuration entries reside.
   */
  public void init(Node rootNode) 
  { 
    if(rootNode == null)
    {
      if(getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,"**WARNING** rootNode==null");
      }
      return;
    }
    NodeList applications = rootNode.getChildNodes();
    for(int i=0;i<applications.getLength();i++)
    {
      Node appNode = applications.item(i);
      // Whitespace text and comment children are skipped here and at each deeper level.
      if(appNode.getNodeType() != Node.ELEMENT_NODE)
        continue;

      String appName = null;
      ArrayList LMEntries = null;
      NodeList appProperties = appNode.getChildNodes();
      for(int j=0;j<appProperties.getLength();j++)
      {
        Node appPropNode =  appProperties.item(j);
        if(appPropNode.getNodeType() != Node.ELEMENT_NODE)
          continue;
        // The match ignores case; every other element child is treated as the login-module
        // container, so if several exist only the last one's list is kept.
        if(appPropNode.getNodeName().equalsIgnoreCase("name"))
        {
          Node nd = appPropNode.getFirstChild() ;
          if(nd != null)
          {
            appName = nd.getNodeValue();
          }
        }
        else
        {
          NodeList curLoginModules = appPropNode.getChildNodes();
          LMEntries = parseLoginModules(curLoginModules);
        }
      }
      // An application without a name child is dropped; one without a module container is stored
      // with a null list, which the loop guard in writeXML tolerates.
      if(appName != null)
      {
        _appConfigEntries.put(appName, LMEntries);
        if(getLogger().isLoggable(Level.FINER))
        {
          getLogger().log(Level.FINER,"added app="+appName+" config="+LMEntries);
        }
      }
    }
  }

  private ArrayList parseLoginModules(NodeList curLoginModules)
  {
    /* build an ArrayList of LMEntries
    */
    ArrayList LMEntries = new ArrayList();

    /* loop to find the Class, Desc, Options args
     */
    String moduleName = null;
    String moduleDesc = null;
    String moduleClass = null;
    AppConfigurationEntry.LoginModuleControlFlag moduleCtlFlg = null;
    HashMap moduleOptions = null;
 
    for(int k=0;k<curLoginModules.getLength();k++)
    {
      if(curLoginModules.item(k).getNodeType() != Node.ELEMENT_NODE)
        continue;
      // Every field is reset for each module element so nothing leaks from the previous module,
      // and options start as an empty map in case there is no options child.
      moduleOptions = new HashMap();
      moduleName = null;
      moduleDesc = null;
      moduleClass = null;
      moduleCtlFlg = null;
      NodeList curLMProperties = curLoginModules.item(k).getChildNodes();
      for(int l=0;l<curLMProperties.getLength();l++)
      {
        Node curLMNode = curLMProperties.item(l);
        if(curLMNode.getNodeType() != Node.ELEMENT_NODE)
          continue;
        String curLMNodeName = curLMNode.getNodeName(); 
        // Name and description are read only for the FINER log; the AppConfigurationEntry built
        // below keeps just class, flag and options.
        if (curLMNodeName.equalsIgnoreCase("name"))
        {
          Node nd = curLMNode.getFirstChild();
          if(nd != null)
          {
            moduleName = nd.getNodeValue();
          }
        }
        else if (curLMNodeName.equalsIgnoreCase("description"))
        {
          Node nd = curLMNode.getFirstChild();
          if(nd != null)
          {
            moduleDesc = nd.getNodeValue();
          }
        }
        else if (curLMNodeName.equalsIgnoreCase("class"))
        {
          Node nd = curLMNode.getFirstChild();
          if(nd != null)
          {
            moduleClass = nd.getNodeValue();
          }
        }
        else if (curLMNodeName.equalsIgnoreCase("control-flag"))
        {
          Node nd = curLMNode.getFirstChild();
          if(nd != null)
          {
            // A null result from Misc.getCtlFlg drops this module at the class-and-flag check
            // below.
            moduleCtlFlg = Misc.getCtlFlg(nd.getNodeValue());
          }
        }
        // Note that all prop valued are stored in Map moduleOptions
        else if (curLMNodeName.equalsIgnoreCase("options"))
        {
          NodeList optionsList = curLMNode.getChildNodes();
          moduleOptions = parseLMOptions(optionsList);
        }
      }
      if(getLogger().isLoggable(Level.FINER))
      {
        String oldCred = new String();
        oldCred = (String)moduleOptions.get(Env.LDAP_PROVIDER_CREDENTIAL);
        // While logging, the real credential is swapped for Env.PASSWD_IN_DEBUG and then restored,
        // because this same map object is handed to AppConfigurationEntry afterwards.
        if(oldCred != null) // which means LDAP module is used
        {
          moduleOptions.remove(Env.LDAP_PROVIDER_CREDENTIAL);
          moduleOptions.put(Env.LDAP_PROVIDER_CREDENTIAL,Env.PASSWD_IN_DEBUG);
        }
        getLogger().log(Level.FINER,"moduleName="+moduleName
                           +" class="+moduleClass
                           +" desc="+moduleDesc
                           +" ctlFlag="+moduleCtlFlg
                           +" options="+moduleOptions);
        if(oldCred != null) // which means LDAP module is used
        {
          moduleOptions.remove(Env.LDAP_PROVIDER_CREDENTIAL);
          moduleOptions.put(Env.LDAP_PROVIDER_CREDENTIAL,oldCred);
        }
      }
      /* bundle up all params and add to list if both class and control flag exist
       */
      if((moduleClass != null)&&(moduleCtlFlg != null))
      {
        // A module missing its class or control flag is skipped with only a FINER warning, so the
        // list can be empty but never holds partial entries.
        AppConfigurationEntry newEntry = new AppConfigurationEntry(moduleClass,
                                                                   moduleCtlFlg,
                                                                   moduleOptions);
        LMEntries.add(newEntry);
        if(getLogger().isLoggable(Level.FINER))
        {
          getLogger().log(Level.FINER,"added entry="+newEntry);
        }
      }
      else if(getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,"**WARNING** Missing config entries");
      }
    } // for each LM entry
    return LMEntries;
  }
 
  private HashMap parseLMOptions(NodeList optionsList)
  {
    // The child count includes text nodes, so it serves only as a capacity hint.
    HashMap moduleOptions = new HashMap(optionsList.getLength());
    for (int m = 0; m < optionsList.getLength(); m++)
    { 
      // Non-element children have names such as #text, so this name test alone filters them out.
      if(optionsList.item(m).getNodeName().equalsIgnoreCase("option"))
      {
        NodeList optionProperties = optionsList.item(m).getChildNodes();
        String optionName = null, optionValue = null, optionDesc = null;
        for(int n = 0; n < optionProperties.getLength(); n++)
        {
          Node optionNode = optionProperties.item(n);
          if(optionNode.getNodeType() == Node.ELEMENT_NODE)
          {
            String optionNodeName = optionNode.getNodeName();
            Node nd = optionNode.getFirstChild();
            if(nd != null)
            {
              if(optionNodeName.equalsIgnoreCase("name"))
              {
                optionName = nd.getNodeValue();
              }
              else if(optionNodeName.equalsIgnoreCase("value"))
              {
                optionValue = nd.getNodeValue();
              }
              else if(optionNodeName.equalsIgnoreCase("description"))
              {
                optionDesc = nd.getNodeValue();
              }
            }
          }
          // This check and the put below run after every child of the option, not once per option.
          // Until the name child is seen nothing is stored; after that, each child re-puts the
          // name with the value read so far. For children name then value, the first put stores
          // null and the second stores the value.
          if(optionName == null)
            continue;
          // Only an option whose name equals Env.LDAP_PROVIDER_CREDENTIAL, ignoring case, and
          // which has a value takes the rewrite branch; all others are stored as read.
          if((optionValue == null)
            ||(!optionName.equalsIgnoreCase(Env.LDAP_PROVIDER_CREDENTIAL)))
          {
            moduleOptions.put(optionName,optionValue);
          }
          else
          {
            String obCred = null;
            // A value that already starts with the {903} prefix is stored unchanged, so re-parsing
            // after refresh does not rewrite it again.
            if(!optionValue.startsWith("{903}"))
            {
              // The credential is in clear text, so in order to save it in secured storage,
              // the credential should be ciphered, and stored in XML in cipher text.
              String pwd = optionValue;
              if (optionValue.startsWith("!"))
              { // strip a leading "!"
                // Example: "!abc" becomes "abc" before its bytes are taken, while "abc" is used as
                // is.
                pwd = optionValue.substring(1);
              }

              // String.getBytes without an argument uses the platform default charset.
              byte[] clrCred = pwd.getBytes();
              obCred = "{903}" + ChecksumHelper.encAsc(clrCred);
              // Writes the prefixed text into the text node of the current option child, so
              // refresh and later saves of the DOM see it, then calls setDirtyBit on the instance
              // configuration's JAZN provider.
              Node nd = optionNode.getFirstChild();
              if(nd != null)
              {
                nd.setNodeValue(obCred);
              }
              // set dirty bit
              JAZNConfig.getOC4JInstanceXMLConfig().getJAZNProvider().setDirtyBit();
              // Reassigning means later children of the same option, such as a trailing
              // description or whitespace text, reach the prefix check above and skip the rewrite.
              optionValue = obCred;
            }
            moduleOptions.put(optionName,optionValue);
          }
        }
      }
    }
    return moduleOptions;
  }     

  /**
   * Writes data to an XML structure.
   * @param writer is the Writer object to which to write the data to.
   */
  public void writeXML(Writer writer) throws IOException
  {
    writeXML(0, writer);
  }
  
  /**
   * Writes data to an XML structure using a FormattedWriter.
   * @param indentation is the indentation level.
   * @param writer is the Writer object to which to write the data to.
   */
  public void writeXML(int indentation, Writer writer) throws IOException
  {
    // A negative indentation or null writer throws IllegalArgumentException before anything is
    // written.
    if ((indentation < 0) || (writer == null))
      throw new IllegalArgumentException();

    Set applications = this._appConfigEntries.keySet();
    // An empty map writes nothing, not even the jazn-loginconfig wrapper or its comment.
    if ((applications == null) || (applications.size() == 0))
      return;

    FormattedWriter rootWriter = new FormattedWriter(writer, indentation);
    rootWriter.writeCommentLn("Login Module Data");
    rootWriter.writeln("<jazn-loginconfig>");

    // One FormattedWriter per nesting depth, all over the same Writer; lines appear in call order,
    // and depth comes only from which writer emits a line.
    FormattedWriter appWriter = new FormattedWriter(writer, indentation + 1);
    FormattedWriter appChildWriter = new FormattedWriter(writer, indentation + 2);
    FormattedWriter moduleWriter = new FormattedWriter(writer, indentation + 3);
    FormattedWriter moduleChildWriter = new FormattedWriter(writer, indentation + 4);
    FormattedWriter optionWriter = new FormattedWriter(writer, indentation + 5);
    FormattedWriter optionChildWriter = new FormattedWriter(writer, indentation + 6);
    String appName, optionName, optionValue;

    for (Iterator appsIter = applications.iterator(); appsIter.hasNext(); )
    {
      appName = (String)appsIter.next();
      appWriter.writeln("<application>");
      // Text goes through Misc.escapeXml. Module name, module description and option descriptions
      // are not written, because parsing never stored them.
      appChildWriter.writeln("<name>" + Misc.escapeXml(appName) + "</name>");
      appChildWriter.writeln("<login-modules>");
      
      ArrayList loginModules = (ArrayList)this._appConfigEntries.get(appName);
      for(int i = 0; loginModules != null && i < loginModules.size(); i++)
      {
        AppConfigurationEntry LMEntry = (AppConfigurationEntry)loginModules.get(i);
        moduleWriter.writeln("<login-module>");
        moduleChildWriter.writeln("<class>" + Misc.escapeXml(LMEntry.getLoginModuleName()) + "</class>");
        // The Misc.getCtlFlg overload turns the flag object back into text, reversing the parse
        // done in parseLoginModules.
        moduleChildWriter.writeln("<control-flag>" + 
                             Misc.getCtlFlg(LMEntry.getControlFlag()) + "</control-flag>");
        Map options = LMEntry.getOptions();
        // The options wrapper is emitted only for a non-empty map.
        if(options.size() > 0)
        {
          moduleChildWriter.writeln("<options>");
          for(Iterator optionsIter = options.keySet().iterator(); optionsIter.hasNext(); )
          {
            optionName = (String)optionsIter.next();
            optionValue = (String)options.get(optionName);
            optionWriter.writeln("<option>");
            optionChildWriter.writeln("<name>" + Misc.escapeXml(optionName) + "</name>");
            // A credential option that went through parseLMOptions is written in its prefixed
            // form.
            optionChildWriter.writeln("<value>" + Misc.escapeXml(optionValue) + "</value>");
            optionWriter.writeln("</option>");
          }
          moduleChildWriter.writeln("</options>");
        }
        moduleWriter.writeln("</login-module>");
      }
      appChildWriter.writeln("</login-modules>");
      appWriter.writeln("</application>");
    }

    rootWriter.writeln("</jazn-loginconfig>");
  }

}
