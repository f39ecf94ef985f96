package oracle.oc4j.admin.deploy.gui;

import java.awt.Color;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class ListDataEntryElement extends DataEntryElementBase {

    // Sometimes the user wants to select items from an existing list.
    // Other times the user wants to enter any kind of string.  In order
    // to manage this, if we have a Vector of available choices, the user
    // will be presented with a combobox allowing him to select from it.
    // Otherwise, the user will be presented with a StringDataEntryElement
    // with no checking.
    //
    // Config option:  if this is called with choices == null, then
    // the user can add any kind of text (which means the list can have
    // the same entry of text multiple times).  If a non-null choices
    // vector is passed in, then only items from the choices list can
    // be added.  As elements are added and removed, they are updated
    // in the choices list.  That is, if a selection is removed from the
    // list, it is added back to the choices list and is available to be
    // added again.

    private JList         _theList;
    private DefaultListModel _theModel;
    /**
     * Null means free-text entry. Otherwise this holds the choices that have not yet been added to
     * the list.
     */
    Vector                _choices = null;  // choices for combobox, if any

    public ListDataEntryElement(String name) {
        this(name, null, null);
    }

    public ListDataEntryElement(String name, Object[] items) {
        this(name, items, null);
    }

    public ListDataEntryElement(String name, Object[] items, Object[] choices) {
        super(name, false);

        _theModel = new DefaultListModel();
        if (items != null) {
            for (int i = 0; i < items.length; i++)
                _theModel.addElement(items[i]);
        }

        // Construct UI Element

        _theList = new JList(_theModel);
        _theList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _theList.setBackground(Color.white);
        _theList.setFont(GuiUtil.getRegularFont());
        setSwingComponent(_theList);

        if (choices != null) {
            // The choices are copied into a Vector owned by this element, so adding and removing
            // items never touches the caller's array.
            _choices = new Vector();
            for (int i = 0; i < choices.length; i++)
                _choices.add(choices[i]);
        }
    }

    protected void setValueInComponent(Object value) {

        // Sanity check -- if choices (combobox) are set, no way we can
        // also set what the user can choose.

        if (_choices != null)
            throw new UnsupportedOperationException(
                "Can't set value of ListDataEntryElement when choices were specified");

        // Accept either an array of objects or a single object.

        _theModel.clear();

        // The elements of an array become separate rows. Any other value becomes a single row.
        if (value instanceof Object[]) {
            Object[] vals = (Object[])value;
            for (int i = 0; i < vals.length; i++)
                _theModel.addElement(vals[i]);
        }
        else {
            _theModel.addElement(value);
        }
    }

    public Object getValueFromComponent() {
        int size = _theList.getModel().getSize();
        // Every row must be a String or this cast fails. Subclasses that hold other row types
        // override this method.
        String[] elems = new String[size];
        for (int i = 0; i < size; i++)
            elems[i] = (String)_theList.getModel().getElementAt(i);
        return elems;

    }

    public DataEntryPane getDataEntryPanel() {
        return new ListDataEntryPane(this);
    }

    public void removeSelectedElement() {
        // A row must be selected. With no selection the index is -1 and the remove call throws.
        int index = _theList.getSelectedIndex();

        Object dross = _theModel.remove(index);
        if (_choices != null)
            _choices.add(dross);

        int size = _theModel.getSize();
        // Keeps the selection at the same position, or on the new last row. For example, removing
        // row 4 of 5 leaves 4 rows, so row 3 is selected.
        if (size > 0) {
          if (index == size)
              index--;

          _theList.setSelectedIndex(index);
          _theList.ensureIndexIsVisible(index);
        }

    }


    public void promptForNewElement() {

        // Prompt the user to get the new value

        DataEntryElement getItem = null;
        if (_choices == null) {
            getItem =
                new StringDataEntryElement(getName());
        }
        else {
            getItem =
                new ComboDataEntryElement(getName(), _choices);
        }

        DataEntryElement[] elems = { getItem  };

        DataEntryDialog dlg = DataEntryDialog.createSimpleDataEntryDialog
        (elems, 0, "Add " + getName (), "Specify new " + getName());
        if (dlg.showDialog()) {

            // The value is looked up in the choices by equals, so only one equal entry is removed.
            addItem(getItem.getValue());
            if (_choices != null)
                _choices.remove(getItem.getValue());
        }
    }

    protected Vector getChoices() {
        return _choices;
    }

    protected DefaultListModel getTheModel() {
        return _theModel;
    }

    protected JList getTheList() {
        return _theList;
    }

    /**
     * The new row becomes the selected row and is scrolled into view. For example, adding to a
     * 4-row list selects row 4.
     */
    protected void addItem(Object item) {
        _theModel.addElement(item);
        _theList.setSelectedIndex(_theModel.getSize() - 1);
        _theList.ensureIndexIsVisible(_theModel.getSize() - 1);
    }

}
