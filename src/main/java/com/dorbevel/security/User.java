package com.dorbevel.security;

import java.security.Principal;

/**
 * A user known to a UserManager of the application server.
 */
public interface User extends Principal {
}
