/*
 * Unchecked exception for failures of the reflective proxies. It carries a flag telling whether
 * the proxy was valid when the failure happened.
 */
package HTTPClient;

/**
 * Thrown when an optional class behind an {@link OptionalClassProxy} is absent or invalid, or
 * when a call through the proxy fails.
 */
public class OptionalClassProxyException extends RuntimeException {

    /**
     * Fixed at construction. Util.invoke always passes true here, because it is reached only
     * through an existing proxy instance.
     */
    private final boolean isProxyValid;

    /**
     * @param isProxyValid whether the proxy subclass was valid (its proxied class loaded) when
     *   the failure happened.
     */
    public OptionalClassProxyException(String message, Throwable cause, boolean isProxyValid) {
        super(message, cause);
        this.isProxyValid = isProxyValid;
    }

    public OptionalClassProxyException(String message, boolean isProxyValid) {
        super(message);
        this.isProxyValid = isProxyValid;
    }

    public boolean isProxyValid() {
        return isProxyValid;
    }
}
