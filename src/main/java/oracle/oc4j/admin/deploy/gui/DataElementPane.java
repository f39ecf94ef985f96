/*
 * Lays out an array of elements as grid rows: a name label spanning columns 0–1, a stretchable
 * value label in column 2, and, in the editable form, an edit button in column 3 and a doc button
 * in column 4. Each button's action command is its row index, so the shared actionPerformed can
 * map a click back to the element in _elements. A click opens either a one-element entry dialog or
 * a documentation text dialog. The bold flag is read by createNameLabel while rows are built, so
 * it must be assigned before the row loop runs.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A panel for displaying DataElements, optionally with edit and doc buttons.
 *
 * @see oracle.oc4j.admin.deploy.gui.DataElement
 */
public class DataElementPane extends JPanel implements ActionListener
{
    /**
     * Kept so button clicks can find their element by row index; the button handler casts entries
     * back to DataEntryElement.
     */
    private DataElement[] _elements;
    /**
     * One value label per element, at the same index as _elements; each comes from the element's
     * getValueLabel and is restyled here.
     */
    private JLabel[] _valueLabels;
    /**
     * When true, name labels are left-aligned with the default foreground; when false, they take
     * the value foreground colour. It does not change the font weight.
     */
    private boolean _bold;

    public DataElementPane(DataElement[] elements)
    {
        this(elements, false, false);
    }

    public DataElementPane(DataElement[] elements, boolean bold)
    {
        this(elements, bold, false);
    }

    /**
     * The editable form: bold names plus edit and doc buttons on every row. Taking
     * DataEntryElement[] is what makes the casts in actionPerformed hold.
     */
    public DataElementPane(DataEntryElement[] elements)
    {
        this(elements, true, true);
    }

    /**
     * If editable is true, every entry must be a DataEntryElement, since the button handler casts
     * _elements[index] to that type.
     */
    protected DataElementPane(DataElement[] elements,
                              boolean bold, boolean editable)
    {
        super();
        _elements = elements;
        // Assigned before the row loop because createNameLabel reads it for each row.
        _bold = bold;
        setOpaque(false);
        JLabel nameLabel;
        Dimension prefSize;
        JButton editButton;

        // left-to-right, top-to-bottom layout
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(gridbag);
        // fill the component if it is smaller than display area
        constraints.fill = GridBagConstraints.BOTH;
        // Adds 4 pixels of internal vertical padding to every cell, since this one constraints
        // object is reused for every component added.
        constraints.ipady = 4;

        // hack to get a fixed column width for the name column
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        // A 100-pixel-wide, zero-height strut sits in column 0 with weightx 0. Column 0 is
        // therefore at least 100 pixels wide and takes none of the extra width. The first name
        // label shares row 0 with the strut.
        Component rigid = Box.createRigidArea(new Dimension(100, 0));
        gridbag.setConstraints(rigid, constraints);
        add(rigid);

        _valueLabels = new JLabel[elements.length];
        // Row e holds element e, so the first element's row is also the strut's row.
        for (int e = 0; e < elements.length; e++)
        {
            constraints.gridx = 0;
            constraints.gridy = e;
            // The name spans columns 0 and 1, covering the fixed-width strut column.
            constraints.gridwidth = 2;
            constraints.weightx = 0.0;

            nameLabel = createNameLabel(elements[e]);
            gridbag.setConstraints(nameLabel, constraints);
            add(nameLabel);

            // set up value label

            constraints.gridwidth = 1;
            constraints.gridx = 2;
            // Only the value column (1.0) and the doc column (0.1) take extra width, so widening
            // the pane mostly stretches the values.
            constraints.weightx = 1.0;

            _valueLabels[e] = elements[e].getValueLabel();
            _valueLabels[e].setHorizontalAlignment(SwingConstants.LEFT);

            // The border, font, background and opacity set here override whatever the element gave
            // its label.
            _valueLabels[e].
                setBorder(BorderFactory.
                          createCompoundBorder(BorderFactory.
                                               createEtchedBorder(),
                                               BorderFactory.
                                               createEmptyBorder(0, 4, 0, 10)));

            _valueLabels[e].setFont(GuiUtil.getMediumFont());
            _valueLabels[e].setBackground(Deployer.ValueBackgroundColor);
            _valueLabels[e].setOpaque(true);
            gridbag.setConstraints(_valueLabels[e], constraints);
            add(_valueLabels[e]);

            if (editable)
            {
                // set up "..." button

                constraints.gridx = 3;
                constraints.weightx = 0.0;

                editButton = new JButton("...");
                // Read-only elements still get a button, disabled, so the columns stay aligned
                // across rows.
                if (elements[e].isReadOnly())
                    editButton.setEnabled(false);
                editButton.addActionListener(this);
                prefSize = nameLabel.getPreferredSize();
                // The edit button is as tall as the name label and 5 pixels wider than that
                // height. For example, a 20-pixel-tall label gives a 25 × 20 button.
                prefSize.width = prefSize.height + 5;
                editButton.setPreferredSize(prefSize);
                // The row index as text is parsed back with Integer.valueOf in actionPerformed to
                // find the element.
                editButton.setActionCommand(Integer.toString(e));

                gridbag.setConstraints(editButton, constraints);
                add(editButton);

                // set up doc button

                constraints.gridx = 4;
                constraints.weightx = 0.1;

                JButton docButton = new JButton("Doc");
                docButton.setFont(GuiUtil.getRegularFont());
                docButton.addActionListener(this);
                // The doc button is 15 pixels wider than the edit button, for example 40 × 20 when
                // the edit button is 25 × 20.
                prefSize.width += 15;
                docButton.setPreferredSize(prefSize);
                docButton.setActionCommand(Integer.toString(e));

                gridbag.setConstraints(docButton, constraints);
                add(docButton);
            }
        }
    }

    /**
     * The two button kinds are told apart only by their text, "..." or "Doc". Both read the row
     * index from the action command.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();

        if (obj instanceof JButton)
        {
            JButton button = (JButton) obj;
            String text = button.getText();

            if ("...".equals(text))
            {
                // edit
                String actionCommand = e.getActionCommand();
                int index = Integer.valueOf(actionCommand).intValue();
                // The public constructor that creates buttons takes DataEntryElement[], so this
                // cast matches what was stored.
                DataEntryElement elem = (DataEntryElement) _elements[index];
                DataEntryElement[] elements = {elem};
                String header = "Edit Property";

                // Because the array has length 1, the dialog uses the element's own entry panel,
                // with no title and no prev or next buttons.
                DataEntryDialog dialog =
                    DataEntryDialog.createSimpleDataEntryDialog
                    (elements, header, null);

                // On OK the dialog has already checked the entry and stored it into the element;
                // on cancel nothing is stored.
                if (!dialog.showDialog())
                    return;
            }
            else if ("Doc".equals(text))
            {
                // show property documentation
                String actionCommand = e.getActionCommand();
                int index = Integer.valueOf(actionCommand).intValue();
                DataEntryElement elem = (DataEntryElement) _elements[index];
                String elemName = elem.getName();
                // The dialog has no parent, and its title is the element name plus "
                // Documentation", for example "port Documentation".
                TextDialog docDialog =
                    new TextDialog(null,
                                   elemName + " Documentation",
                                   elem.getDoc());
                docDialog.showDialog();
            }
        }
    }

    /**
     * Gives name cells the same etched border and 4/10-pixel side padding as the value cells, so
     * the two columns match in height and inset.
     */
    private JLabel createNameLabel(DataElement element)
    {
        JLabel label = new JLabel(element.getName());
        label.setBackground(Deployer.TreeBackgroundColor);
        label.setOpaque(true);
        label.setBorder(BorderFactory.
                        createCompoundBorder(BorderFactory.
                                             createEtchedBorder(),
                                             BorderFactory.
                                             createEmptyBorder(0, 4, 0, 10)));

        label.setFont(GuiUtil.getRegularFont());
        if (_bold)
            label.setHorizontalAlignment(SwingConstants.LEFT);
        else
            label.setForeground(Deployer.ValueForegroundColor);
        return label;
    }
}
