/*
 * Maps module types by their position in two parallel tables, scanning the tables linearly in each
 * direction.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.enterprise.deploy.shared.ModuleType;

import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * Converts between the JSR-88 ModuleType, the JSR-77 j2eeType and the
 * SharedModuleType sent to the server.
 */
public class SharedModuleTypeHelper {

  /**
   * Entry i here and entry i in moduleTypes_ name the same kind of module, so both tables must
   * change together and keep the same order.
   */
  private static final SharedModuleType[] sharedTypes_ = {
    SharedModuleType.EAR, SharedModuleType.EJB, SharedModuleType.CAR,
    SharedModuleType.RAR, SharedModuleType.WAR };

  private static final ModuleType[] moduleTypes_ = {
    ModuleType.EAR, ModuleType.EJB, ModuleType.CAR,
    ModuleType.RAR, ModuleType.WAR };

  /**
   * @return the SharedModuleType of a JSR-88 module type, null for null
   *         or a type with no counterpart
   */
  public static SharedModuleType getSharedModuleType(ModuleType moduleType) {
    if (moduleType == null)
      return null;
    for (int i = 0; i < moduleTypes_.length; i++) {
      // Matched by int value, so any ModuleType instance with the same value is found.
      if (moduleTypes_[i].getValue() == moduleType.getValue())
        return sharedTypes_[i];
    }
    return null;
  }

  /**
   * @return the JSR-88 module type of a SharedModuleType, or null
   */
  public static ModuleType getModuleType(SharedModuleType sharedType) {
    for (int i = 0; i < sharedTypes_.length; i++) {
      // A null argument matches nothing and gives null.
      if (sharedTypes_[i].equals(sharedType))
        return moduleTypes_[i];
    }
    return null;
  }

  /**
   * @param j2eeType a JSR-77 j2eeType such as "WebModule"
   * @return the SharedModuleType of a deployed object of that type, or null
   */
  public static SharedModuleType getSharedModuleTypeFromJ2eeType(String j2eeType) {
    for (int i = 0; i < sharedTypes_.length; i++) {
      // The j2eeType comes from each shared type; a null or unknown name gives null.
      if (sharedTypes_[i].getManagementJ2eeType().equals(j2eeType))
        return sharedTypes_[i];
    }
    return null;
  }
}
