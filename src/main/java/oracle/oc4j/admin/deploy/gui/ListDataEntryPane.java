/*
 * Shows one list element in a scroll pane above a row of add and remove buttons, and forwards each
 * button click to that element, which either prompts for a new entry or removes the selected one.
 * The constructor registers the pane as the list's selection listener. init lays out the
 * components and keeps the remove button. valueChanged reads that button, so init has to run
 * before the list selection changes.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A data entry pane showing a list with buttons to add and remove elements.
 */
public class ListDataEntryPane extends DataEntryPane
       implements ActionListener, ListSelectionListener{

    private final String ADD="add";
    private final String REMOVE="remove";

    private ListDataEntryElement _listElement;
    private JList _list;
    private JButton _removeButton;

    public ListDataEntryPane(ListDataEntryElement listElement){
	super(new DataEntryElement[]{listElement});
	_listElement = listElement;
	// The element's Swing component must be a JList, or this cast fails.
	_list = (JList)_listElement.getSwingComponent();
	_list.addListSelectionListener(this);
    }

    protected int getMinWidth(){return 190;}

    protected int getMinHeight(){return 50;

    }

    protected void init(){
	BorderLayout borderLayout = new BorderLayout();
	setLayout(borderLayout);
	    
	JScrollPane scrollPane = new JScrollPane(getSwingComponents()[0]);
	add(scrollPane, BorderLayout.NORTH);

	JPanel buttonPane = new JPanel();
	buttonPane.setOpaque(false);
	buttonPane.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));

	String name = getDataEntryElements()[0].getName();

	// Add Button
	JButton addButton = new JButton("Add " + name);
	addButton.setActionCommand(ADD);
	addButton.addActionListener(this);
	buttonPane.add(addButton);

	// Spacing
	buttonPane.add(Box.createHorizontalStrut(20));
	
	// Remove Button
	_removeButton = new JButton("Remove " + name);
	_removeButton.setActionCommand(REMOVE);
	_removeButton.addActionListener(this);
	// The button starts disabled unless the list already has a selection when the pane is built.
	_removeButton.setEnabled(((JList)getSwingComponents()[0])
				 .getSelectedValue()!=null);
	buttonPane.add(_removeButton);

	// Spacing
	buttonPane.add(Box.createHorizontalStrut(20));

	add(buttonPane, BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent e){
	String actionCommand = e.getActionCommand();

	// Any command other than ADD is handled as a remove; the two buttons here only send ADD or
	// REMOVE.
	if(actionCommand.equals(ADD)){
	    _listElement.promptForNewElement();
	}
	else{
	    _listElement.removeSelectedElement();
	}
    }

    public void valueChanged(ListSelectionEvent e){
	// Intermediate events during a drag are skipped, so the button updates once the selection
	// settles.
	if(e.getValueIsAdjusting()) return;
	_removeButton.setEnabled(_list.getSelectedValue()!=null);
    }

}
