/*
 * Builds tree XML from the SQL that TreeConfig holds for the tree named by the treeName parameter.
 * The root and child queries return rows with NODEID and NODELABEL columns. Each row becomes a
 * nested tree element with text, nodeid and action attributes. A node whose has-children count is
 * above zero also gets a src link that fetches its children through the servlet. Query and
 * serialization errors are printed or ignored, and whatever XML was built so far is returned, so
 * callers get a possibly empty tree instead of an exception.
 */
package com.ixlaria.workflow.web.modules.tree;

import com.ixlaria.workflow.CSSWorkflow;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class DefaultTreeLoader extends AbstractTreeLoader {
    String serviceLink=null;
    TreeSqlBean treeSqlBean=null;
    /**
     * Example: contextPath "/app" gives the link "/app/public/createTreeServlet".
     */
    public DefaultTreeLoader(String contextPath) {
        super();
        this.setLoadChildrenServiceLink(new StringBuffer().append(contextPath).
                                        append("/public/createTreeServlet").toString());
    }

    public void setParameters(Map parametersMapIn){
        super.setParameters(parametersMapIn);
        // The create and hasChildren methods read treeSqlBean, so setParameters must run before
        // them.
        this.treeSqlBean=TreeConfig.getTreeSqlMap(this.getParameter("treeName"));
    }

    public StringBuffer createRootElements(){
        Element root = new org.jdom.Element("tree");
        Document doc = new Document();
        doc.setRootElement(root);

        String sql=this.treeSqlBean.getQueryRootNodesSql();
        try {
            // The root SQL runs as configured, with no placeholder substitution or binding.
            ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery(sql);
            while(rs.next()){
                String nodeId=rs.getString("NODEID");
                String nodeLabel=rs.getString("NODELABEL");
                Element tree = new Element("tree");
                tree.setAttribute("text", nodeLabel);
                tree.setAttribute("nodeid", nodeId);
                tree.setAttribute("action",this.getParameter("action"));
                // Runs one has-children query per row.
                if(this.hasChildren(nodeId)){
                      tree.setAttribute("src", getFormattedServiceLink(nodeId));
                }
                root.addContent(tree);
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringWriter sw = new StringWriter();
        try {
            // The UTF-8 encoding is written into the XML declaration; output goes to a
            // StringWriter as characters.
            Format format = Format.getPrettyFormat();
            format.setEncoding("UTF-8");
            XMLOutputter outputter = new XMLOutputter(format);
            outputter.output(doc, sw);
        } catch (Exception e) {
            ;
        }
        return sw.getBuffer();
    }


    public StringBuffer createChildrenElements(String parentNodeId) {
        Element root = new org.jdom.Element("tree");
        Document doc = new Document();
        doc.setRootElement(root);

        String sql=this.treeSqlBean.getQueryChildrenNodesSql();
        try {
            // Every ##PARENTNODEID## (quoted or not) in the configured SQL is bound to
            // parentNodeId.
            ResultSet rs = excuteQuery(sql, "##PARENTNODEID##", parentNodeId);
            while(rs.next()){
                String nodeId=rs.getString("NODEID");
                String nodeLabel=rs.getString("NODELABEL");
                Element tree = new Element("tree");
                // Null columns become empty strings.
                tree.setAttribute("text", nodeLabel==null?"":nodeLabel);
                tree.setAttribute("nodeid", nodeId==null?"":nodeId);
                tree.setAttribute("action",this.getParameter("action"));
                if(this.hasChildren(nodeId)){
                      tree.setAttribute("src", getFormattedServiceLink(nodeId));
                }
                root.addContent(tree);
            }
            rs.close();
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
            ;
        }
        return sw.getBuffer();
    }


    public void setLoadChildrenServiceLink(String serviceLinkIn){
        this.serviceLink= serviceLinkIn;
    }

    public String getLoadChildrenServiceLink(){
        return this.serviceLink;
    }

    /**
     * Builds a new list on each call. These three names are written explicitly by
     * getFormattedServiceLink, so they are kept out of the extra parameters.
     */
    public ArrayList getKeyWordArrayList(){
        ArrayList keyWords= new ArrayList();
        keyWords.add("parentName");
        keyWords.add("childName");
        keyWords.add("displayName");
        return keyWords;
    }

    /**
     * With several rows, the last num wins. No rows, or an error, leaves 0, which reports no
     * children.
     */
    public boolean hasChildren(String nodeId){
        long num=0;
        String sql=this.treeSqlBean.getQueryHasChildrenSql();
        try {
            ResultSet rs = excuteQuery(sql, "##NODEID##", nodeId);
            while(rs.next()){
                num= rs.getLong("num");
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num>0;
    }

    public String getIcon(String dynamicTreeNodeparentId) {
        return "file.png";
    }



    public static void main(String[] args) throws IOException {

    }

}
