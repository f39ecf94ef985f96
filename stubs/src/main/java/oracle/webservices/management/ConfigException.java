/*
 * Stand-in for the web-services management API's configuration exception.
 */
package oracle.webservices.management;

public class ConfigException extends Exception {

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
