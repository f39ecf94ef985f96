/*
 * Lets a bean accept or refuse a value for a named property before it is set.
 */
package oracle.oc4j.admin.deploy.gui;

/**
 * A bean that checks a value before it is set on one of its properties.
 */
public interface PropertyValidator
{
  boolean validatePropertyValue(String name, Object value);
}
