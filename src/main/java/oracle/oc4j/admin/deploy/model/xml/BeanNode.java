/*
 * Wraps one element of a deployment descriptor as a DDBean and also serves it as a node in a Swing
 * tree. Lookups go through getChildBean, which peels relative and absolute prefixes off an xpath
 * and hands the rest to the inherited resolveXpath; nodeValue, allNodesValue and getText build on
 * it. Tree children are built lazily by buildChildJTree from listJTreeChildPaths plus
 * createSpecialJTreeChildren, and are cached until recordXpathForBeans or removeXpathForBeans
 * marks the cache stale. Subclasses supply writeXML and choose which paths appear in the tree.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.XpathListener;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

import oracle.oc4j.admin.deploy.gui.BeanPane;
import oracle.oc4j.admin.deploy.gui.CreationException;
import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.gui.ViewableJTreeNode;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.shared.xml.J2eeXmlNode;
import oracle.oc4j.admin.deploy.shared.xml.XMLizable;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;

public abstract class BeanNode extends J2eeXmlNode implements XMLizable, DDBean, ViewableJTreeNode {

	/**
	 * Single-element array holding this bean, built once in the constructor and returned as is for
	 * "." and for an xpath equal to this bean's own, so callers receive the same array each time.
	 */
	protected DDBean[] thisBean_ = null;

	
	/**
	 * Configuration bean paired with this descriptor bean; subTrees only consults it when it is a
	 * ConfigBeanNode.
	 */
	protected DConfigBean configBeanLink_ = null;
	
	protected Vector jtreeChildren_ = new Vector();
	protected ViewableJTreeNode jtreeParent_;
	/**
	 * True means jtreeChildren_ is stale; starting true makes the first TreeNode query build the
	 * children.
	 */
	protected boolean jtreeChanged_ = true;
	protected JComponent viewPane_;

	private boolean semiSelected_;

	/**
	 * setXmlParent is only called when the parent is itself a BeanNode; any other DDBean parent
	 * leaves the XML parent unset.
	 */
	public BeanNode(Node node, DDBean parent) {
		this(node);
		if (parent instanceof BeanNode)
			setXmlParent((J2eeXmlNode) parent);
	}

	public BeanNode(Node node) {
		super(node);
		thisBean_ = new DDBean[1];
		thisBean_[0] = this;
	}

	public void setJTreeParent(ViewableJTreeNode parent) {
		jtreeParent_ = parent;
	}

	/**
	 * Turns the last segment of the xpath into a capitalised name without dashes:
	 * "ejb-ref/env-entry" gives "env-entry", then "Env-entry", and the backward dash scan at index
	 * 3 deletes the dash and capitalises the next letter to give "EnvEntry". Returns null when the
	 * last segment is empty, as for the xpath "/".
	 */
	public String jtreeIconName() {
		String xpath = getXpath();
		if (xpath.indexOf('/') >= 0)
			xpath = xpath.substring(xpath.lastIndexOf('/') + 1);
		if (xpath.length() == 0)
			return null;
		StringBuffer buf = new StringBuffer(xpath);
		buf.setCharAt(0, Character.toUpperCase(buf.charAt(0)));
		// Dashes are visited from the end backwards, so deleting one never shifts the positions of
		// dashes still to be visited.
		for (int index = xpath.length(); (index = xpath.lastIndexOf('-', index - 1)) >= 0;) {
			buf.deleteCharAt(index);
			buf.setCharAt(index, Character.toUpperCase(buf.charAt(index)));
		}
		return new String(buf);
	}

	/**
	 * Sub-classes that want a tool tip should override this method.
	 */
	public String jtreeToolTip() {
		return null;
	}

	public DDBeanRoot getRoot() {
		return (DDBeanRoot) getFirstParent();
	}

	/**
	 * Cases are tried in order: "." and ".."; a leading "./" or "../" by recursion on this bean or
	 * its XML parent; an exact match of this bean's own xpath; an xpath prefixed by this bean's
	 * xpath, whose remainder is resolved here; and finally any relative xpath. For example, with
	 * own xpath "cmp-field", "cmp-field/description" reduces to "description". An absolute xpath
	 * that does not start with this bean's xpath yields null.
	 */
	public DDBean[] getChildBean(String xpath) {
		if (xpath.equals("."))
			return thisBean_;
		if (xpath.equals("..")) {
			return ((BeanNode) getXmlParent()).thisBean_;
		}

		// Strip the "./" or "../" from the beginning of the xpath.
		if (xpath.startsWith("./")) {
			String remainingXpath = xpath.substring(2);
			return getChildBean(remainingXpath);
		}

		if (xpath.startsWith("../")) {
			String remainingXpath = xpath.substring(3);
			return ((BeanNode) getXmlParent()).getChildBean(remainingXpath);
		}

		if (xpath.equals(getXpath()))
			return thisBean_;

		if (xpath.startsWith(getXpath())) {
			String remainingXpath = xpath.substring(getXpath().length());
			if (remainingXpath.startsWith("/"))
				remainingXpath = remainingXpath.substring(1);
			// Find the matches for the remaining xpath.
			Vector v = resolveXpath(remainingXpath);
			if (v != null) {
				DDBean[] beans = new DDBean[v.size()];
				return (DDBean[]) v.toArray(beans);
			}
			else
				return null;
		}

		// check free-form xpath (not absolute) 
		if (!xpath.startsWith("/")) {
			Vector v = resolveXpath(xpath);
			if (v != null) {
				DDBean[] beans = new DDBean[v.size()];
				return (DDBean[]) v.toArray(beans);
			}
		}

		return null;
	}

	/**
	 * Returns the text value if exactly one node matches,
	 * otherwise "".
	 */
	public String nodeValue(String name) {
		Vector v = resolveXpath(name);

		if (v != null && v.size() == 1) {
			Node node = ((BeanNode) v.elementAt(0)).getNode();
			if (node != null)
				return XMLUtils.getValue(node);
		}
		return "";
	}

	/**
	 * Joins the values of the matched nodes with ", ", so two matches holding "a" and "b" give "a,
	 * b"; no match gives "".
	 */
	public String allNodesValue(String name) {
		String val = "";
		Vector v = resolveXpath(name);

		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				Node node = ((BeanNode) v.elementAt(i)).getNode();
				if (node != null) {
					// If there are multiple of these, separate with comma.
					val += XMLUtils.getValue(node);
					if (i + 1 < v.size())
						val += ", ";

				}
			}
		}
		return val;
	}

	/**
	 * Returns one value per bean matched by getChildBean, in the same order, or null when the
	 * xpath resolves to nothing.
	 */
	public String[] getText(String xpath) {
		String[] ret;
		DDBean[] children = getChildBean(xpath);

		if (children != null) {
			ret = new String[children.length];

			for (int n = 0; n < children.length; n++) {
				BeanNode child = (BeanNode) children[n];
				ret[n] = new String(XMLUtils.getValue(child.getNode()));
			}
		}
		else
			return null;
		return ret;
	}

	public String[] getAttributeNames() {
		return XMLUtils.getAttributeNames(getNode());
	}

	public String getAttribute(String attr) {
		return getAttributeValue(attr);
	}

	public String getAttributeValue(String attrName) {
		if (getNode() == null)
			return "";
		return XMLUtils.getAttribute(getNode(), attrName);
	}

	/**
	 * Returns null when no DOM node is attached, whereas getAttributeValue returns "" in that
	 * case.
	 */
	public String getId() {
		if (getNode() == null)
			return null;
		return getAttribute("id");
	}

	//
	// XpathEventSource
	//
	public void addXpathListener(String xpath, XpathListener xpl) {
	}

	public void removeXpathListener(String xpath, XpathListener xpl) {
	}

	//
	// Misc
	//
	public static void writeAll(DDBean[] col, PrintWriter out, String indention) throws ExtendedRuntimeException {
		// A null array, as getChildBean returns when nothing matches, writes nothing; each element
		// must implement XMLizable or the cast throws.
		if (col == null)
			return;
		for (int n = 0; n < col.length; n++) {
			XMLizable elem = (XMLizable) col[n];
			elem.writeXML(out, indention);
		}
	}

	//
	// Methods for adding this to the JTree.
	//
	protected String[] listJTreeChildPaths() {
		return new String[0];
	}

	/**
	 * Rebuilds the tree children from scratch: beans matched by each path from listJTreeChildPaths
	 * come first, in path order, followed by whatever createSpecialJTreeChildren returns, and each
	 * child gets this node as its tree parent through addJTreeChild.
	 */
	protected void buildChildJTree() {
		// Children are only added while jtreeChanged_ is set; it is initially true.
		if (jtreeChanged_) {
			jtreeChildren_.clear();
			String[] children = listJTreeChildPaths();
			for (int i = 0; i < children.length; i++) {
				DDBean[] beans = getChildBean(children[i]);
				for (int j = 0; j < beans.length; j++)
					addJTreeChild((ViewableJTreeNode) beans[j]);
			}
			Collection col = createSpecialJTreeChildren();
			if (col != null) {
				Iterator it = col.iterator();
				while (it.hasNext())
					addJTreeChild((ViewableJTreeNode) it.next());
			}
			// Clearing the flag keeps the built list until recordXpathForBeans or
			// removeXpathForBeans changes the recorded beans.
			jtreeChanged_ = false;
		}
	}

	public void setLinkedConfigBean(DConfigBean configBean) {
		configBeanLink_ = configBean;
	}

	public DConfigBean getLinkedConfigBean() {
		return configBeanLink_;
	}

	public BeanNode[] childBeansToDisplay() {
		return null;
	}

	protected Collection createSpecialJTreeChildren() {
		return null;
	}

	protected int getNumJTreeChildren() {
		return jtreeChildren_.size();
	}

	public void addJTreeChild(ViewableJTreeNode child) {
		jtreeChildren_.add(child);
		child.setJTreeParent(this);
	}

	public String viewHeaderString() {
		return getXpath();
	}

	/**
	 * A change to the recorded beans marks the tree children stale, so the next getChildCount,
	 * getChildAt, getIndex or children call rebuilds them.
	 */
	protected void recordXpathForBeans(String xpath, Vector objs) {
		super.recordXpathForBeans(xpath, objs);
		jtreeChanged_ = true;
	}

	protected void removeXpathForBeans(String xpath) {
		super.removeXpathForBeans(xpath);
		jtreeChanged_ = true;
	}

	//
	// TreeNode implementation
	//
	protected boolean leaf() {
		return false;
	}

	public JComponent viewComponent() throws CreationException {
		viewPane_ = new BeanPane(this);
		return viewPane_;
	}

	/**
	 * Each TreeNode query rebuilds first if stale, so indices refer to the current child list.
	 */
	public TreeNode getChildAt(int childIndex) {
		buildChildJTree();
		return (TreeNode) jtreeChildren_.elementAt(childIndex);
	}

	public int getChildCount() {
		buildChildJTree();
		return jtreeChildren_.size();
	}

	/**
	 * Prefers the tree parent set by addJTreeChild, which can differ from the XML parent; a bean
	 * never added to a tree reports its XML parent.
	 */
	public TreeNode getParent() {
		if (jtreeParent_ != null) {
			return jtreeParent_;
		}
		return (TreeNode) getXmlParent();
	}

	public int getIndex(TreeNode node) {
		buildChildJTree();
		return jtreeChildren_.indexOf(node);
	}

	public boolean getAllowsChildren() {
		return true;
	}

	public boolean isLeaf() {
		return leaf();
	}

	public Enumeration children() {
		buildChildJTree();
		return jtreeChildren_.elements();
	}

	/**
	 * Tree sub-views come only from a linked ConfigBeanNode; otherwise the result is null.
	 */
	public ViewableJTree[] subTrees() {
		if (configBeanLink_ != null && configBeanLink_ instanceof ConfigBeanNode) {
			return ((ConfigBeanNode) configBeanLink_).subTrees();
		}
		return null;
	}

	public void setSemiSelected(boolean sel) {
		semiSelected_ = sel;
	}

	public boolean isSemiSelected() {
		return semiSelected_;
	}

	public Collection getPopupMenuItems(ViewableJTree jtree) {
		return null;
	}

	public String toString() {
		String val = getText(".")[0];
		if (val != null && val.equals(""))
			;
		val = getXpath();
		return val;
	}

}
