package com.dorbevel.server.http;

/**
 * Authenticates the callers of a web application for the HTTP server; handed out by a user
 * manager's OC4JCallback.
 */
public interface HttpAuthenticator {
}
