package com.dorbevel.security;

/**
 * Looks up the users of an application.
 */
public interface UserManager {

    /**
     * @return the user of that name, or null when there is none.
     */
    User getUser(String name);
}
