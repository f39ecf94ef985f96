/*
 * Mutable holder of a name string and a value string, set in the constructor or through the
 * setters; both start null with the no-argument constructor.
 */
package oracle.security.jazn.util;

/**
 * A name and value pair, e.g. a permission action and its description.
 */
public class NVPair {

    private String _name;
    private String _value;

    public NVPair() {
    }

    public NVPair(String name, String value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setValue(String value) {
        _value = value;
    }

    /**
     * A null field prints as the text null.
     */
    public String toString() {
        return "{NVPair: name=" + _name + ", value=" + _value + "}";
    }
}
