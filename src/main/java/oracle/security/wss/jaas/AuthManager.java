/*
 * Contract for turning a WS-Security authentication callback and a numeric type into a JAAS
 * Subject, and for looking up a User by name.
 */
package oracle.security.wss.jaas;

import com.dorbevel.security.User;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.callback.WSSAuthCallback;

public abstract interface AuthManager
{
  public abstract Subject authenticate(int type, WSSAuthCallback authcb)
    throws LoginException;

  public abstract User getUser(String name);
}
