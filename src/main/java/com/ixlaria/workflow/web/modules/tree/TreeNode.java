/*
 * Carries one tree node's id, label and parent id as Strings. There is no child list or parent
 * reference, so the hierarchy exists only as matches between one node's parentNodeId and another
 * node's nodeId.
 */
package com.ixlaria.workflow.web.modules.tree;

import java.io.Serializable;

/** One node of the ajax tree, produced by DodsTreeNodeManager. */
public class TreeNode implements Serializable {

	private String nodeId; // NODEID
	private String nodeLabel; // NODELABEL
	private String parentNodeId; // PARENTID

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeLabel() {
		return nodeLabel;
	}

	public void setNodeLabel(String nodeLabel) {
		this.nodeLabel = nodeLabel;
	}

	public String getParentNodeId() {
		return parentNodeId;
	}

	public void setParentNodeId(String parentNodeId) {
		this.parentNodeId = parentNodeId;
	}

}
