/*
 * Moves a deployment plan between three forms: a jar byte stream, a map from entry name to entry
 * bytes, and a flat parameter map. The map is read from and written to jar form through JarTool.
 * The entry named oracle-deploy-plan.xml is parsed with the DOM parser into a DeploymentPlan.
 * convertDeploymentPlanToExtraParams then copies that plan's module type, application name,
 * properties, application settings and descriptor entries into string-keyed parameters. Parsing in
 * validating mode installs one shared static instance as the entity resolver, and most failures
 * are rethrown wrapped in IllegalArgumentException.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.ConfiguredEntityResolver;
import com.dorbevel.xml.EntityResolverUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarOutputStream;

import oracle.oc4j.admin.jmx.shared.util.JarTool;
import oracle.oc4j.admin.management.shared.SharedModuleType;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility class for reading, writing and converting deployment plans.
 *
 */

public class DeploymentPlanUtil implements EntityResolver
{
	/**
	 * Shared resolver handed to every validating parser; it has no fields of its own, so one
	 * instance serves all calls.
	 */
	private static DeploymentPlanUtil deploymentPlanUtil_ = new DeploymentPlanUtil();

    /**
     * Returns the jar stream
     */
    public static Map<String, byte[]> parseDeploymentPlan(InputStream inputStream) 
    {
       // Delegates entirely to JarTool; the returned map is the plan form that
       // generateDeploymentPlan and the converters below accept.
       return JarTool.readJar(inputStream);
    }

    /**
     * Generates and returns the jar file 
     */
    public static byte[] generateDeploymentPlan(Map<String, byte[]> plan)
    {
       // A null plan yields null rather than an empty jar.
       if (plan == null)
       {
          return null;
       }

       byte[] output = null;
       ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
       JarOutputStream jos = null;

       try
       {
          jos = JarTool.createJarOutputStream(outputStream);
          Set<String> keys = plan.keySet();
          Iterator<String> it = keys.iterator();

          while(it.hasNext())
          {
	    	 String key = it.next();
             byte[] val = plan.get(key);
             // Entries whose value is null are skipped, so they do not appear in the jar at all.
             if(val != null)
             {
	           ByteArrayInputStream valInputStream = new ByteArrayInputStream(val); 
      	       JarTool.addEntry(key, jos, valInputStream);
      	       valInputStream.close();
       	    }
         }
         // finish writes the jar's trailing structures; the buffer is copied only after that,
         // otherwise the bytes would not form a complete archive.
         jos.flush();
         jos.finish();
	     output = outputStream.toByteArray();
      }
      catch(Throwable t)
      {
         // Any failure, including an IOException from JarTool, surfaces as an unchecked
         // IllegalArgumentException with the original cause attached.
         throw new IllegalArgumentException(t);
      } finally
      {
          {
             try
             { 
                // Runs after success as well, so the stream is flushed and finished a second time
                // before close; an IOException here replaces any exception already in flight.
                if(jos != null)
                {
                   jos.flush();
                   jos.finish();
                   jos.close();
                }
                outputStream.close();
             }catch(IOException ioEx)
                {
                   throw new IllegalArgumentException(ioEx);
                }
          }
      }

      return output;
   }


   /**
    * Return the deployment plan descriptor as object
    */
   public static DeploymentPlan getDeploymentPlanDescriptor(Map<String, byte[]> plan)
   {
      try
      {
         // Only this fixed entry name is read; if it is absent the content is null,
         // getXMLDocumentNode returns null, and DeploymentPlan receives a null node.
         byte[] deplPlanContent = plan.get("oracle-deploy-plan.xml");
         Node node = getXMLDocumentNode(deplPlanContent);
         DeploymentPlan deploymentPlan = new DeploymentPlan(node);

	 	 return deploymentPlan;
      } catch(Throwable t)
      {
         throw new IllegalArgumentException(t);
      }
   }

    /**
     * Get the root node of a this class's Document object
     *
     * @param content bytes containing the XMl content
     * @return the root node of a this class's Document object
     */
    public static Node getXMLDocumentNode(byte[] content)
    {
      try
      {
        // Null content short-circuits to null before any parsing happens.
        if (content == null)
          return null;

	    ByteArrayInputStream xmlInputStream = new ByteArrayInputStream(content);

        // Parsed without schema validation, so resolveEntity is not installed for this call.
        XMLDocument doc = parse(xmlInputStream, false);

        Node node = null;

        // Returns the root element, not the Document itself.
        if (doc != null)
          node = doc.getDocumentElement();

	    return node;
      }
      catch(Throwable t)
      {
         throw new IllegalArgumentException(t);
      }
    }

  /**
   * Parse input.
   * @param inputStream the input
   * @param validationMode whether schema validation is enabled
   */
  static public XMLDocument parse(InputStream inputStream, boolean validationMode)
    throws IllegalArgumentException
  {
    // InputStreamReader without a charset decodes the bytes with the platform default charset
    // before the parser sees them.
    java.io.BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    return parse(reader, validationMode);
  }

  /**
   * Parse input.
   * @param reader the reader containing the XML document
   * @param validationMode whether schema validation is enabled
   */
  static public XMLDocument parse(BufferedReader reader, boolean validationMode)
    throws IllegalArgumentException
  {
    DOMParser parser = new DOMParser();
    // Only validating mode resolves schemas through the shared instance's resolveEntity.
    if (validationMode)
    {
       parser.setEntityResolver(deploymentPlanUtil_);
       parser.setSchemaValidationMode(true);
    }
    else
    {
       // non-validating
       parser.setValidationMode(0);
       parser.setAttribute("oracle.xml.parser.XMLParser.Standalone", Boolean.TRUE);
    }

    // Warnings and errors both go to the in-memory error stream set below.
    parser.showWarnings(true);

    ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

    try
    {
      parser.setErrorStream(byteArray);
      parser.parse(reader);
    }
    catch (Throwable t) 
    {
      // The parser's captured diagnostics replace the exception message; closing a
      // ByteArrayOutputStream has no effect, so toString still returns everything written.
      String msg = t.getMessage();
      try
      {
        byteArray.close();
        msg = byteArray.toString();
      } catch (IOException ioEx) {}
      throw new IllegalArgumentException(msg, t);
    }

    // Reached only when parsing did not throw.
    return parser.getDocument();
  }


  /**
    * Resolve an entity through the configured entity resolver, falling back
    * to META-INF resources of the context class loader.
    * @param publicId public id
    * @param systemID system id
    */
  public InputSource resolveEntity(String publicId, String systemID)
  {

     /* Initialize the default EntityResolverUtil resolver if none is configured yet */

     InputSource is = null;

     // Resolution tries three sources in order: the configured resolver, initialised with defaults
     // when none exists yet, then a META-INF resource, then an empty input.
     ConfiguredEntityResolver entityResolver = EntityResolverUtil.getConfiguredEntityResolver();
     
     if(entityResolver == null)
	{
	    EntityResolverUtil.initDefault();
	    entityResolver = EntityResolverUtil.getConfiguredEntityResolver();

	}

	 if(entityResolver != null)
     {
        // Resolver exceptions are swallowed so the lookup can fall through to the class loader.
        try
        {
           is = entityResolver.resolveEntity(publicId, systemID);
        }catch (SAXException ex){}
         catch (IOException ex){}
     }

     // re-try for common XSD files under META-INF
	 if((is == null) && (systemID != null))
	 {
	   String fileName= "META-INF/" + systemID.substring(systemID.lastIndexOf('/') + 1);
	 	ClassLoader loader = Thread.currentThread().getContextClassLoader();
      	if (loader != null)
      	{
         	InputStream inputStream = loader.getResourceAsStream(fileName);
         	if (inputStream != null) is = new InputSource( inputStream );
      	}
	 } 

     // An empty source is returned instead of null, because under SAX a null result makes the
     // parser open the system id itself.
     if (is == null)
     {
        is = new InputSource(new ByteArrayInputStream(new byte[0]));
     }
      
     return is;

  }

    /**
     * returns the DeployableObjectType type from a 
     * DeploymentPlan descriptor (descriptor.getDeployableObjectType())
     * mapped to the corresponding SharedModuleType .getSharedModuleType(DeploymentPlan descriptor)
     */
    public static SharedModuleType getSharedModuleType(DeploymentPlan descriptor)
    {
        // The plan's deployable object type string is mapped through the table below.
        String deployableObjectType = descriptor.getDeployableObjectType();
        return deploymentPlanModuleTypeToSharedModuleType(deployableObjectType);
    }

    /**
     * deploymentPlanModuleTypeToSharedModuleType
     */
    public static SharedModuleType deploymentPlanModuleTypeToSharedModuleType(String type)
    {
        SharedModuleType sharedModuleType;

        // Matches are exact and case-sensitive; null or any unlisted string, such as "EJB", falls
        // through to the final EAR branch.
        if ("application".equals(type))
        {
            sharedModuleType = SharedModuleType.EAR;
        }
        else if ("ejb".equals(type))
        {
            sharedModuleType = SharedModuleType.EJB;
        }
        else if ("web".equals(type))
        {
            sharedModuleType = SharedModuleType.WAR;
        }
        else if ("connector".equals(type))
        {
            sharedModuleType = SharedModuleType.RAR;
        }
        else if ("application-client".equals(type))
        {
            sharedModuleType = SharedModuleType.CAR;
        }
        else
        {
            sharedModuleType = SharedModuleType.EAR; // unknown types default to EAR
        }

        return sharedModuleType;
    }

   /**
    * Convert the deployment plan to the extraParams object
    */
    public static Map convertDeploymentPlanToExtraParams(Map<String, byte[]> plan)
    {
       // Without a plan descriptor the input map is returned unchanged, so callers can receive the
       // raw name-to-bytes map instead of converted parameters.
       if(plan == null || plan.get("oracle-deploy-plan.xml") == null)
       {
	     return plan;
       }

	   Map<String,Object> extraParams = new HashMap<String,Object>();
	   // Parse failures surface here as IllegalArgumentException.
	   DeploymentPlan deplPlanDesc = getDeploymentPlanDescriptor(plan);
	   SharedModuleType moduleType = getSharedModuleType(deplPlanDesc);
	   String deploymentName = deplPlanDesc.getApplicationName();
	   // These two keys are written first, so an extra property with the same name overwrites
	   // them.
	   extraParams.put("applicationID",deploymentName);
	   extraParams.put("moduleType",moduleType);

	   Map<String,String> extraProp = deplPlanDesc.getExtraProperties();
	   for(String key : extraProp.keySet())
	   {
	       extraParams.put(key, extraProp.get(key));
	   }   

	   ApplicationConfig applicationConfig = deplPlanDesc.getApplicationConfig();

	   if(applicationConfig != null)
      {
        // web site bound for all modules
        String allModulesWebSite = applicationConfig.getAllModulesWebSite();
        // An empty string counts as unset here; parent and context root below also skip the
        // literal text "null" after trimming.
        if (allModulesWebSite != null && allModulesWebSite.length() > 0)
        {
            extraParams.put("bindWebApp",allModulesWebSite);
        }

        // web-site-bindings
        // Iterate over the module name/websites bindings
        Hashtable<String,String[]> webSites = applicationConfig.getWebSites();
        if (webSites != null)
        {
            String val = "";
            // Builds module:site pairs joined by semicolons, e.g. {a=[s1,s2], b=[s3]} gives
            // a:s1,s2;b:s3 or b:s3;a:s1,s2, since Hashtable iteration order is unspecified.
            Iterator entryIt = webSites.entrySet().iterator();

            while (entryIt.hasNext())
            {
                Map.Entry entry = (Map.Entry)entryIt.next();
                String moduleName = (String)entry.getKey();
                String[] webSiteList = (String[])entry.getValue();

                val += moduleName + ":";
                for (int n = 0; n < webSiteList.length; n++)
                {
                    String site = webSiteList[n];
                    if (n > 0)
                    {
                        val += ",";
                    }
                    val += site;
                }
                // Separator only between entries, so the result never ends with a semicolon.
                if (entryIt.hasNext())
                {
                    val += ";";
                }
            }

            // An empty table leaves val empty, and no webSiteBindings key is added.
            if (val.length() > 0)
            {
                extraParams.put("webSiteBindings", val);
            }
        }

        // parent application
        String parentApp  =  applicationConfig.getParentApp();
        if (parentApp != null && parentApp.length() > 0 && !parentApp.trim().equals("null"))
        {
            extraParams.put("parent",parentApp);
        }

        // enable-iiop
        if (applicationConfig.getEnableIIOP() == true)
        {
            extraParams.put("enableIIOP","true");
        }

        // remove-archive
        if (applicationConfig.getRemoveArchive() == true)
        {
            extraParams.put("removeArchive","true");
        }

        // context-root
        String contextRoot =  applicationConfig.getContextRoot();
        if (contextRoot != null && contextRoot.length() > 0 && !contextRoot.trim().equals("null"))
        {
    	   extraParams.put("contextRoot",contextRoot);
        }

   }

   
   // Each module's descriptor bytes are looked up in the plan map by descriptor path and stored as
   // a String decoded with the default charset; modules whose entry is missing are skipped.
   PlatformSpecific oc4jPlatformSpecific = deplPlanDesc.getOc4jPlatformSpecific();

   if(oc4jPlatformSpecific != null)
   {
      byte[] moduleContent;

      // For an EAR, keys follow the module id: the application module whose id equals the
      // application name goes under <main>, web services under id:webservices, persistence under
      // its descriptor path, and everything else under the bare id.
      if(SharedModuleType.EAR.equals(moduleType))
      {
         // We need to retrieve each module's data/content
         for(Module module : oc4jPlatformSpecific.getModules())
         {
             moduleContent = plan.get(module.getDescriptorPath());
             if(moduleContent != null)
             {
                if((module.getId()).equals(deploymentName) && (module.getType()).equals("application"))
                {
            	   extraParams.put("<main>",new String(moduleContent));
                }
                else if((module.getType()).equals("webservices") )
		{
		   extraParams.put(module.getId()+ ":" + module.getType(), new String(moduleContent));
		}
                else if((module.getType()).equals("persistence"))
                {
                   extraParams.put(module.getDescriptorPath(),new String(moduleContent));
                }
                else 
                {
                   extraParams.put(module.getId(),new String(moduleContent));
                }

             }
         }
       }
       else
       {
         for(Module module : oc4jPlatformSpecific.getModules())
         {
            moduleContent = plan.get(module.getDescriptorPath());
            if(moduleContent != null)
            {
               // For a standalone module, keys start with the application name plus the type's
               // extension, e.g. shop followed by the WAR extension; web services then add
               // :webservices and persistence adds / and its descriptor path.
               if((module.getType()).equals(deplPlanDesc.getDeployableObjectType()))
               {
                   extraParams.put(deploymentName + moduleType.getModuleExtention(),new String(moduleContent));
               }
               else if((module.getType()).equals("webservices"))
               {
		  extraParams.put(deploymentName + moduleType.getModuleExtention() + ":" + module.getType(), new String(moduleContent));
               }
               else if((module.getType()).equals("persistence"))
               {
                  extraParams.put(deploymentName + moduleType.getModuleExtention() +  "/" + module.getDescriptorPath(), new String(moduleContent));
               }
               else 
               {
                  // Modules of any other type keep the bare module id as key.
                  extraParams.put(module.getId(),new String(moduleContent));
               }
            }
          }
        }
   }

   ConfigFiles oc4jConfigFiles = deplPlanDesc.getOc4jConfigFiles();
   if(oc4jConfigFiles != null)
   {
      byte content[] = null;
      for(ConfigFile configFile : oc4jConfigFiles.getConfigFiles())
      {
         String path = configFile.getDescriptorPath();
         content = plan.get(path);
         // The key is the path cut before its last .xml, e.g. META-INF/data-sources.xml becomes
         // META-INF/data-sources. This cut runs before the null check, so a path without .xml
         // makes substring throw even when the entry is missing.
         path = path.substring(0, path.lastIndexOf(".xml"));
	 	 if(content != null)
		 {
		      extraParams.put(path,new String(content));
		 }
      }

    }

    return extraParams;
  } 
}
