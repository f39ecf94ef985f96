/*
 * Its single constant YES is the default of MessageInfo.publish.
 */
package oracle.annotation.logging;

/**
 * Whether a message belongs to the published message catalogue.
 */
public enum Publish
{
  YES
}
