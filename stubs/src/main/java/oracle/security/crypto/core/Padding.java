/*
 * Stand-in for the crypto kit's padding schemes (named as JCA paddings).
 */
package oracle.security.crypto.core;

public class Padding {

    public static final Padding PKCS5 = new Padding("PKCS5Padding");

    private final String name;

    private Padding(String name) { this.name = name; }

    public String getName() { return name; }
}
