package oracle.oc4j.admin.deploy.gui;

/**
 * Class for managing data entry of integers.
 */
public class IntegerDataEntryElement extends StringDataEntryElement {

    public IntegerDataEntryElement(String name) {
        this(name, false);
    }

    public IntegerDataEntryElement(String name, boolean optional) {
        super(name, optional);
    }

    public boolean checkValidEntry() {
        if (!super.checkValidEntry())
            return false;

        // If we get here, we've met the criteria of being filled in
        // But if it is not, would like a null object to be returned
        // to the caller.
        String value = getValueAsString();
        // The base check has passed, so a null value means an optional field was left empty. That
        // is accepted.
        if (value == null)
            return true;  // null's are ok, just return it

        // Now, make sure it's really an integer
        try {
            // Accepts only whole numbers within int range. For example, "1.5" and "3000000000" are
            // both rejected.
            Integer.valueOf(getValueAsString());
            return true;
        }
        catch (NumberFormatException nfe) {
            GuiUtil.errDialog("Value of '" + getName() + "' field must be a number");
            return false;
        }
    }

    /**
     * Returns an Integer, or null when the field is empty. It also returns null if the text does
     * not parse.
     */
    public Object getValue() {
        String str = super.getValueAsString();
        if (str == null)
            return null;

        Integer i = null;
        try {
            i = Integer.valueOf(str);
        }
        catch (NumberFormatException nfe) {
            // Should never happen. checkValidEntry checks for this
            nfe.printStackTrace();
        }
        return i;
    }
}
