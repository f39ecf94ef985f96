package oracle.oc4j.admin.deploy.gui;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

/**
 * Class for managing data entry for import shared libraries.  Basically
 * the same behavior as a list element, but the user chooses among shared
 * libraries and gives an optional min and max version for each import.
 */
public class ImportLibDataEntryElement extends ListDataEntryElement {

    /**
     * Holds the SharedLibrary objects taken out of the choices. The list model only holds
     * ImportSharedLibrary entries, so these originals are kept so a removal can return the same
     * object to the choices.
     */
    private Vector _imports = new Vector();  // of shared library

    public ImportLibDataEntryElement(String name, SharedLibrary[] libs) {
        // Starts with an empty list; every library passed in becomes a choice.
        super(name, null, libs);
    }

    public void promptForNewElement() {
        // Prompt the user to get the new value

        ComboDataEntryElement libsElem = new ComboDataEntryElement
                ("Shared Library", getChoices());
        StringDataEntryElement minVer  = new StringDataEntryElement
                ("Min Version", true);
        StringDataEntryElement maxVer  = new StringDataEntryElement
                ("Max Version", true);

        DataEntryElement[] elems = { libsElem, minVer, maxVer };

        DataEntryDialog dlg = DataEntryDialog.createSimpleDataEntryDialog
        (elems, "Import Library", "Specify Import Library");
        if (dlg.showDialog()) {
            SharedLibrary lib = (SharedLibrary)libsElem.getValue();
            if (lib == null)
                return;
            // The chosen library leaves the choices so it cannot be imported twice.
            getChoices().remove(lib);
            _imports.add(lib);
            addItem(new ImportSharedLibrary(lib.getName(),
                                            minVer.getValueAsString(),
                                            maxVer.getValueAsString()));
        }
    }

    /**
     * Overrides the base version because the rows here are ImportSharedLibrary objects, not
     * Strings.
     */
    public Object getValueFromComponent() {
        int size = getTheModel().getSize();
        ImportSharedLibrary[] elems = new ImportSharedLibrary[size];
        for (int i = 0; i < size; i++)
            elems[i] = (ImportSharedLibrary)getTheModel().getElementAt(i);
        return elems;
    }

    public void removeSelectedElement() {
        JList theList = getTheList();
        DefaultListModel theModel = getTheModel();
        Vector choices = getChoices();

        int index = theList.getSelectedIndex();

        // Put the removed library back into the available choices
        ImportSharedLibrary lib = (ImportSharedLibrary)theModel.remove(index);
        // Matching is by name, so every kept library with the removed import's name goes back into
        // the choices.
        for (int i = 0; i < _imports.size(); i++) {
            SharedLibrary shLib = (SharedLibrary)_imports.get(i);
            if (shLib.getName().equals(lib.getName())) {
                _imports.removeElementAt(i);
                choices.add(shLib);
            }
        }
        int size = theModel.getSize();
        // Keeps the selection at the same position, or on the new last row when the last row was
        // removed. For example, removing row 2 of 3 leaves 2 rows, so row 1 is selected.
        if (size > 0) {
            if (index == size)
                index--;
            theList.setSelectedIndex(index);
            theList.ensureIndexIsVisible(index);
        }
    }
}
