/*
 * Represents an application-name value whose choices come from the modules deployed on the
 * connected target. getTags asks the root bean's deployment manager for available modules of the
 * configured module type, extracts each name from its module ID, and stores the names as tags
 * before returning them. When there is no root, no connected manager or no target, the previously
 * set tags are returned unchanged. The static writeXML walks an array and calls each element's
 * writeXML one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.TargetException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.DeplManager;

public class AppType extends StringTypeBase {	
	
	/**
	 * Module kind queried for names; EAR unless the three-argument constructor supplies another.
	 */
	protected ModuleType _moduleType = ModuleType.EAR;
	
	public AppType() {
		this(null);
	}

	public AppType(ConfigBeanNode parent) {
		super(parent);
	}
		
	public AppType(ConfigBeanNode parent, ModuleType moduleType) {
		super(parent);
		
		_moduleType = moduleType;
	}

	public String[] getTags() {
		String tag = "name=";
		
		if (determineRoot() != null) {
			DeplManager mgr = determineRoot().getDeploymentManager();		
			if ((mgr != null) && (mgr.isConnected() != false)) {
				Target tgt = determineRoot().getTarget();
				if (tgt != null) {
					Target[] tgts = { tgt };
					
					TargetModuleID[] targetModuleIDs = null;
					try {				
						// A TargetException from the query is rethrown unchecked, so getTags fails
						// rather than returning stale tags.
						targetModuleIDs = mgr.getAvailableModules(_moduleType, tgts);
					} catch (TargetException ex) {
						throw new ExtendedRuntimeException(ex);
					}
					
					if (targetModuleIDs != null) {
						String[] tags = new String[targetModuleIDs.length];
						for (int n = 0; n < targetModuleIDs.length; n++) {
							String _idString = targetModuleIDs[n].getModuleID();
							// The name is the text after name= up to the next comma, or up to the
							// end when no comma follows. Example: name=petstore,type=ear yields
							// petstore.
							int start = _idString.indexOf(tag) + tag.length();
							String _name = null;
							if (_idString.indexOf(',', start) < 0) {
								_name = _idString.substring(start);
							} else {
								_name = _idString.substring(start, _idString.indexOf(',', start));
							}
							tags[n] = _name;						
						}
						
						// Storing the names through setTags means the final return reflects this
						// query.
						super.setTags(tags);
					}
				}
			}
		}	
		
		return super.getTags();
	}

	public void writeXML(PrintWriter out, String indentation) 
		throws ExtendedRuntimeException {
			
		if ((getValue() == null) || (getValue().equals("") != false)) return;
	}	
	
	public static void writeXML(PrintWriter out, String indentation, AppType[] apps)
        throws ExtendedRuntimeException {
		// A null array writes nothing.
		if (apps == null) return;
		for (int n = 0; n < apps.length; n++) {
			apps[n].writeXML(out, indentation + "\t");	    
		}
    }
	
}
