/*
 * Builds the XML that an asynchronous tree widget loads one level at a time. createRootElements
 * lists the top nodes and createChildrenElements lists the children of one node, both fetched from
 * DodsTreeNodeManager for the tree named by the treeName parameter. Each node becomes a nested
 * tree element carrying its label, its id and the action parameter. A src attribute is added only
 * when the manager reports children, so leaf nodes carry none. The constructor points the children
 * service link at the createTreeServlet path under the given context path.
 */
package com.ixlaria.workflow.web.modules.tree;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class GroupTreeLoader extends AbstractTreeLoader {

	String serviceLink = null;

	public GroupTreeLoader(String contextPath) {
		// For a context path of "/app" the link becomes "/app/public/createTreeServlet".
		setLoadChildrenServiceLink(new StringBuffer().append(contextPath).append(
				"/public/createTreeServlet").toString());
	}

	public void setParameters(Map parametersMapIn) {
		super.setParameters(parametersMapIn);
	}

	public StringBuffer createRootElements() {
		// The outer element is also named tree; an empty result still yields a document holding
		// just this empty root.
		Element root = new Element("tree");
		Document doc = new Document();
		doc.setRootElement(root);
		List nodeInfo = new ArrayList();
		try {
			nodeInfo = DodsTreeNodeManager.getInstance().getRootNodes(getParameter("treeName"));
			for (int i = 0; i < nodeInfo.size(); i++) {
				TreeNode treeNode = (TreeNode) nodeInfo.get(i);
				Element tree = new Element("tree");
				tree.setAttribute("text", treeNode.getNodeLabel());
				tree.setAttribute("nodeid", treeNode.getNodeId());
				tree.setAttribute("action", getParameter("action"));
				// hasChildren is a separate lookup for every node, so a level of n nodes costs n +
				// 1 calls to the manager.
				if (DodsTreeNodeManager.getInstance().hasChildren(getParameter("treeName"), treeNode.getNodeId()))
					tree.setAttribute("src", getFormattedServiceLink(treeNode.getNodeId()));
				root.addContent(tree);
			}

		} catch (Exception e) {
			// If a lookup throws, the stack trace is printed and the nodes added before the
			// failure are still serialized.
			e.printStackTrace();
		}

		StringWriter sw = new StringWriter();
		try {
			Format format = Format.getPrettyFormat();
			// Because the output goes to a StringWriter, UTF-8 only sets the encoding named in the
			// XML declaration.
			format.setEncoding("UTF-8");
			XMLOutputter outputter = new XMLOutputter(format);
			outputter.output(doc, sw);
		} catch (Exception e) {
		}
		// StringWriter.getBuffer hands back the writer's own buffer rather than a copy.
		return sw.getBuffer();
	}

	public StringBuffer createChildrenElements(String parentNodeId) {
		Element root = new Element("tree");
		Document doc = new Document();
		doc.setRootElement(root);
		List nodeInfo = new ArrayList();
		try {
			// Same steps as the root level, except the nodes come from getChildrenNodes for
			// parentNodeId.
			nodeInfo = DodsTreeNodeManager.getInstance().getChildrenNodes(getParameter("treeName"), parentNodeId);
			for (int i = 0; i < nodeInfo.size(); i++) {
				TreeNode treeNode = (TreeNode) nodeInfo.get(i);
				Element tree = new Element("tree");
				tree.setAttribute("text", treeNode.getNodeLabel());
				tree.setAttribute("nodeid", treeNode.getNodeId());
				tree.setAttribute("action", getParameter("action"));
				if (DodsTreeNodeManager.getInstance().hasChildren(getParameter("treeName"), treeNode.getNodeId()))
					tree.setAttribute("src", getFormattedServiceLink(treeNode.getNodeId()));
				root.addContent(tree);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		StringWriter sw = new StringWriter();
		try {
			Format format = Format.getPrettyFormat();
			format.setEncoding("UTF-8");
			XMLOutputter outputter = new XMLOutputter(format);
			outputter.output(doc, sw);
		} catch (Exception e) {
		}
		return sw.getBuffer();
	}

	public void setLoadChildrenServiceLink(String serviceLinkIn) {
		serviceLink = serviceLinkIn;
	}

	public String getLoadChildrenServiceLink() {
		return serviceLink;
	}

	/**
	 * A new list is built on each call, so a caller may change it without affecting later calls.
	 */
	public ArrayList getKeyWordArrayList() {
		ArrayList keyWords = new ArrayList();
		keyWords.add("parentName");
		keyWords.add("childName");
		keyWords.add("displayName");
		return keyWords;
	}

	public String getIcon(String dynamicTreeNodeparentId) {
		// The node id is ignored, so every node gets the same icon.
		return "file.png";
	}

	public static void main(String[] args) throws IOException {
	}
}
