/*
 * Builds an identity token from an HTTP request according to a type string: from named cookies,
 * from named headers, or from the whole request. getToken picks the branch, and the two private
 * helpers gather the requested names into a map. The helpers throw TokenNotFoundException when a
 * named token is absent. Subclasses supply fail.
 */
package oracle.security.jazn.collector.oc4j;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.security.jazn.collector.CollectorException;
import oracle.security.jazn.collector.TokenCollector;
import oracle.security.jazn.resources.FrameworkResourceBundle;
import oracle.security.jazn.token.HttpCookieIdentityToken;
import oracle.security.jazn.token.HttpHeaderIdentityToken;
import oracle.security.jazn.token.HttpRequestIdentityToken;
import oracle.security.jazn.token.IdentityToken;
import oracle.security.jazn.token.TokenNotFoundException;
import oracle.security.jazn.util.SecurityLogger;

/**
 * An abstraction for a JAZN <code>TokenCollector</code>.  It extracts
 * identity tokens from HTTP cookies, headers or the request itself.
 *
 */

public abstract class TokenCollectorImpl implements TokenCollector {
   //loggers
   private static final Logger                  _LOGGER
      = SecurityLogger.getLogger();
   private static final FrameworkResourceBundle _bundle
      = FrameworkResourceBundle.getResourceBundle();
      
   /**
    * type is matched ignoring case, so "http_cookie" selects the cookie branch; properties is not
    * read. A null or unknown type is logged at SEVERE and raised as a CollectorException.
    */
   public IdentityToken getToken(
      String type,
      HttpServletRequest request,
      List tokenNames,
      Properties properties)
      throws CollectorException, TokenNotFoundException {

      // create
      if ("HTTP_COOKIE".equalsIgnoreCase(type)) {
         Map cookies = this.processCookies(request, tokenNames);
         return new HttpCookieIdentityToken(cookies);
      } else if ("HTTP_HEADER".equalsIgnoreCase(type)) {
         Map headers = this.processHeaders(request, tokenNames);
         return new HttpHeaderIdentityToken(headers);
      } else if ("HTTP_REQUEST".equalsIgnoreCase(type)) {
         return new HttpRequestIdentityToken(request);
      } else {
         // throw an exception
         String error = "[TokenCollectorImpl] : This "+type+ 
         		" token type is not supported. Supported types are: "
         		+"HTTP_COOKIE"+", "+
         		"HTTP_HEADER"+" and "+"HTTP_REQUEST";
         _LOGGER.log(Level.SEVERE, error);
         throw new CollectorException(error);
      }
   }

   public abstract void fail(
      HttpServletRequest request,
      HttpServletResponse response,
      int errCode)
      throws CollectorException;
         
   private Map processCookies(
      HttpServletRequest request,
      List tokenNames) 
      throws TokenNotFoundException {
      
      // An empty name list is an error for cookies, unlike headers, where it yields an empty map.
      if (0 == tokenNames.size()) {
         String error = _bundle.getString(
            "TOKEN_UNSPECIFIED", getClass().getName());
         throw new TokenNotFoundException(error);
      }

      // extract tokens as cookies
      Map cookies = new Hashtable();
      Cookie[] allCookies = request.getCookies();
      // A request with no cookies at all skips the name checks and returns an empty map rather
      // than throwing.
      if (null != allCookies) {
	      Map tempCookies = new Hashtable();
	      for (int i = 0; i < allCookies.length; i++) {
	         // Indexes cookies by name; if two share a name, the later one in the array wins.
	         tempCookies.put(allCookies[i].getName(), allCookies[i]);
	      }
         
	      Cookie cookie;
	      String token;
	      Iterator itr = tokenNames.iterator();
	      // Every requested name must be present. For names [a, b] and cookies a, b, c the result
	      // maps a and b, while a missing b throws TOKEN_MISSING for that name.
	      while (itr.hasNext()) {
	         token = (String) itr.next();
	         cookie = (Cookie) tempCookies.get(token);
	         if (null == cookie) {
	            String error = _bundle.getString(
	               "TOKEN_MISSING", token);
	            throw new TokenNotFoundException(error);
	         } else {
	            cookies.put(cookie.getName(), cookie);
	         }
	      }
      }
      return cookies;
   }

   private Map processHeaders(
      HttpServletRequest request,
      List tokenNames)
      throws TokenNotFoundException {

      // extract token as headers
      Map headers = new Hashtable();
      String token;
      Iterator itr = tokenNames.iterator();
      while (itr.hasNext()) {
         token = (String) itr.next();
         // A header absent from the request comes back null and aborts with TOKEN_MISSING. A found
         // value is stored under the requested name as given, and a repeated name just overwrites
         // its entry.
         String headerValue = request.getHeader(token);
         if (null == headerValue) {
            String error = _bundle.getString(
               "TOKEN_MISSING", token);
            throw new TokenNotFoundException(error);
         } else {
            headers.put(token, headerValue);
         }
      }
      return headers;
   }
}
