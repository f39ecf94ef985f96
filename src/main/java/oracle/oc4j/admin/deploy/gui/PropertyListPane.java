/*
 * Builds a read-only table from a collection tree node, one row per child and one column per bean
 * property. The first child's class is introspected for properties declared below BeanNode, giving
 * the column headings. Each child's getters then fill its row. The node's header string labels the
 * pane. An empty collection, a node that declines to list its children, or a child class with no
 * such properties leaves only that label. Any introspection or getter failure is wrapped in a
 * CreationException.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import oracle.oc4j.admin.deploy.model.xml.BeanNode;
import oracle.oc4j.admin.deploy.model.xml.CollectionJTreeNode;

/**
 * Shows the children of a collection node as a table, one row per
 * child bean and one column per bean property.
 */
public class PropertyListPane extends JPanel
{
    public PropertyListPane(CollectionJTreeNode node)
	throws CreationException
    {
	setLayout(new BorderLayout());
	setBackground(Deployer.ViewBackgroundColor);

	JLabel label = new JLabel(node.viewHeaderString(),JLabel.LEFT);
	label.setBorder(BorderFactory.createEmptyBorder(3,0,7,0));

	label.setForeground(Deployer.ViewHeaderColor);
	label.setFont(GuiUtil.getRegularFont());
	add(label, BorderLayout.NORTH);

	// Only collections that contain beans are handled here.

	int numKids = node.getChildCount();
	if(numKids == 0 || (node.listChildren() == false)){return;}

	// use the first node to determine column headings.
	Object bean = node.getChildAt(0);
	String[] columnNames = null;
	Object[][] data = (Object[][])null;

	try{
	    // With BeanNode as the stop class, properties declared by BeanNode and its superclasses
	    // are left out, so only the subclasses' own properties become columns.
	    BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass()
							 , BeanNode.class);
	    PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();

	    if(descriptors.length == 0)
		return;

	    columnNames = new String[descriptors.length];
	    // Every child is read with the first child's descriptors, so the children are expected to
	    // share its class; invoking a getter on an unrelated class throws and becomes a
	    // CreationException.
	    data = new Object[numKids][descriptors.length];
	    
	    for(int i=0; i < descriptors.length; i++){
		columnNames[i] = descriptors[i].getDisplayName();
	    }

	    for(int j=0; j < numKids; j++){
		bean = node.getChildAt(j);
		for(int k=0; k < descriptors.length; k++){
		    Method readMethod = descriptors[k].getReadMethod();
		    // Each cell becomes a String: two spaces plus the getter's result. For example, a
		    // getter returning 8080 gives "  8080", and a property with no getter, or a null
		    // result, gives "  null".
		    data[j][k] = "  " + ((readMethod == null) ? null : readMethod.invoke(bean,(Object[]) null));
		}
	    }
	}
	catch(Exception ex){
	    throw new CreationException(ex);
	}

	PropertyTableModel tableModel = new PropertyTableModel(data
							       , columnNames);

	JTable table = new JTable(tableModel);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.setRowHeight(20);
	table.setForeground(Color.red);
	table.getTableHeader().setFont(GuiUtil.getBoldFont());
	table.getTableHeader().setBackground(Deployer.TreeBackgroundColor);

	JScrollPane tablePane = new JScrollPane(table);
	tablePane.getViewport().setBackground(Deployer.ViewBackgroundColor);
	tablePane.setOpaque(false);

	JPanel panel = new JPanel();
	panel.setBackground(Deployer.ViewBackgroundColor);
	panel.setLayout(new BorderLayout());
	panel.add(tablePane,BorderLayout.NORTH);
	this.add(panel, BorderLayout.CENTER);
    }

    /**
     * The model keeps the arrays it is given and leaves AbstractTableModel's non-editable cells in
     * place, so the table is read-only.
     */
    class PropertyTableModel extends AbstractTableModel{
	public String[] _columnNames;
	public Object[][] _data;

	public PropertyTableModel(Object[][] data, String[] columns){
	    _columnNames = columns;
	    _data = data;
	}

	public int getColumnCount(){return _columnNames.length;}
	public int getRowCount(){return _data.length;}
	public String getColumnName(int col){return _columnNames[col];}
	public Object getValueAt(int row, int col){return _data[row][col];}
	
	public Class getColumnClass(int c){
	    // All the columns should be the same type 
	    return getValueAt(0,c).getClass();
	}
    }
}
