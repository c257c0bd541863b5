/*
 * Reads tree nodes as TreeNode objects, using the SQL that TreeConfig holds for a named tree. The
 * groupid, description and parentid columns map to a node's id, label and parent id. The
 * no-argument getters, isChecked and getTreeInfo return fixed null, false or empty values. The
 * methods taking a tree name query the database, and they rethrow failures wrapped in
 * WorkflowException rather than swallowing them.
 */
package com.ixlaria.workflow.web.modules.tree;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WorkflowException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DodsTreeNodeManager implements ITreeNodeManager {
  
    private static DodsTreeNodeManager treeNodeManager = null;
    
    /**
     * Created lazily without a lock, and reachable only from this package.
     */
    static DodsTreeNodeManager getInstance(){
        if(treeNodeManager==null){
            treeNodeManager=new DodsTreeNodeManager();
        }
        return treeNodeManager;
    }
    
    public String getNodeId() throws Exception {
        return null;
    }

    public String getNodeLabel() throws Exception {
        return null;
    }

    public String getParentNodeId() throws Exception {
        return null;
    }

    public String getTreeId() throws Exception {
        return null;
    }

    public boolean hasChildren() throws Exception {
        return false;
    }
 
    public List getTreeInfo(String treeId) throws Exception{
        return new ArrayList();
    }
    
    public List getChildrenNodes(String treeName,String parentNodeId) throws Exception{
        List group=new ArrayList();
        String sql=TreeConfig.getTreeSqlMap(treeName).getQueryChildrenNodesSql();
        try {
            // The token is lowercase here, unlike DefaultTreeLoader's ##PARENTNODEID##. Token
            // matching is case-sensitive, so SQL read by this method must use this spelling.
            ResultSet rs = AbstractTreeLoader.excuteQuery(sql, "##parentNodeId##", parentNodeId);
            while(rs.next()){
                TreeNode treeNode=new TreeNode();
                treeNode.setNodeId(rs.getString("groupid"));
                treeNode.setNodeLabel(rs.getString("description"));
                treeNode.setParentNodeId(rs.getString("parentid"));
                group.add(treeNode);                
            }
            rs.close();
            
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException(e);
        }
        return group;
    }
    
    public List getRootNodes(String treeName) throws Exception{
        List group=new ArrayList();
        String sql=TreeConfig.getTreeSqlMap(treeName).getQueryRootNodesSql();
        try {
            ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery(sql);
            while(rs.next()){
                // Only rows with a null or empty parentid become nodes; any other rows from the
                // root SQL are dropped.
                if(rs.getString("parentid")==null||"".equals(rs.getString("parentid"))){
                   TreeNode treeNode=new TreeNode();
                   treeNode.setNodeId(rs.getString("groupid"));
                   treeNode.setNodeLabel(rs.getString("description"));
                   treeNode.setParentNodeId(rs.getString("parentid"));
                   group.add(treeNode);                
               }
            }
            rs.close();
            
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException(e);
        }
        return group;
    }
    
    public boolean hasChildren(String treeName,String nodeId) throws Exception{
        long num=0;
        String sql=TreeConfig.getTreeSqlMap(treeName).getQueryHasChildrenSql();
        try {
            // Binds every ##nodeId## in the configured SQL to nodeId. As with the children query,
            // the spelling is case-sensitive.
            ResultSet rs = AbstractTreeLoader.excuteQuery(sql, "##nodeId##", nodeId);
            while(rs.next()){
                num= rs.getLong("num");
            }
            rs.close();
            // The last num read decides. No rows gives 0, which means false.
            return num>0;
        } catch (Exception e) {
            e.printStackTrace();
            throw new WorkflowException(e);
        }

    }

    public boolean isChecked(String nodeId) throws Exception {
        return false;
    }

}
