package org.apache.wsif.catalog;

/**
 * WSIF message keys "OWS-150nn"; WSIFMessages logs them by their literal values, described by
 * the @MessageInfo of each logging method, and WSIFMessageBundle holds their texts.
 */
public interface WSIFMessageID {
}
