package com.ixlaria.workflow.web.modules.tree;

import java.util.List;

/**
 * Node lookups keyed by tree name. Every method may throw Exception, so callers must catch or
 * declare it.
 */
public interface ITreeNodeManager {
	
	
	
	/**
	 * 判断节点是否含有子节点
	 * @param treeName
	 * 		树名称
	 * @param treeNode
	 * 		树节点
	 * @return
	 * 		true/false
	 * @throws Exception
	 */
	public boolean hasChildren(String treeName,String treeNode)throws Exception;
	
	/**
	 * 获取树的根节点或所有节点
	 * 
	 * @param treeName
	 * 		树名称
	 * @return
	 * 		节结果集合
	 *@throws 
	 * 		Exception
	 */
	public List getTreeInfo(String treeName)throws Exception;
	/**
	 * 获取树的根节点
	 * 
	 * @param treeName
	 * 		树名称
	 * @return
	 * 		节结果集合
	 *@throws 
	 * 		Exception
	 */
	public List getRootNodes(String treeName)throws Exception;
	
	/**
	 * 获取树叶节点集合
	 * 
	 * @param treeName
	 * 		树名称
	 * @return
	 * 		叶节点集合
	 * @throws
	 * 		Exception
	 */
	public List getChildrenNodes(String treeName,String parentNodeId)throws Exception;

}
