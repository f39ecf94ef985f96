/*
 * Adds a changeable display name to a name/value pair, with a copy constructor that takes all
 * three strings from another description.
 */
package oracle.security.jazn.util;

/**
 * Describes one permission or principal class: its class name (name), its description (value)
 * and the name shown for it (display name).
 */
public class ItemDesc extends NVPair {

    private String _displayName;

    public ItemDesc(String name, String value, String displayName) {
        super(name, value);
        _displayName = displayName;
    }

    public ItemDesc(ItemDesc desc) {
        // Copies the three string references, so setDisplayName on the copy leaves the original
        // unchanged.
        this(desc.getName(), desc.getValue(), desc.getDisplayName());
    }

    public String getDisplayName() {
        return _displayName;
    }

    public void setDisplayName(String displayName) {
        _displayName = displayName;
    }

    public String toString() {
        return "{ItemDesc: name=" + getName() + ", value=" + getValue()
            + ", displayName=" + _displayName + "}";
    }
}
