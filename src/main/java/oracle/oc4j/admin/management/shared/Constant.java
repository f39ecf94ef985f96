package oracle.oc4j.admin.management.shared;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;

/**
 * ObjectNames of the server-side management MBeans.
 */
public class Constant
{
    /**
     * The MBean that answers getRunningModules / getNonRunningModules
     * (SharedModuleType, Set of J2EEServer ObjectNames).
     */
    public static final ObjectName deploymentManagerProxyObjectName =
        ObjectNameFactory.create("oc4j:service=deploymentManagerProxy,scope=local");
}
