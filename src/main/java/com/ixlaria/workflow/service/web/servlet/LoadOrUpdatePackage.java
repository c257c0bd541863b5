/*
 * Receives an XPDL package document in a POST and saves it as <Id>.xpdl in the external packages
 * repository. It then updates the package if the user already has it opened, or loads it as new
 * otherwise. The document is written to disk before the repository call, so the file stays even
 * when the load or update fails. Both outcomes reply with a result element holding a status and an
 * error child with msg and debug texts, which are empty on success.
 */
package com.ixlaria.workflow.service.web.servlet;

import com.ixlaria.workflow.CSSWorkflowLocal;
import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

public class LoadOrUpdatePackage extends HttpServlet{
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
	  throws ServletException, IOException {
		System.out.println("start LoadOrUpdatePackage doPost.....................");
		Document doc = ServletUtil.getDocumentByRequest(req);
		//获取根元素
		Element packageNode = doc.getRootElement();
		String pkgid = packageNode.attributeValue("Id");
		Node user = packageNode.element("User");
		String username = user.valueOf("@UserName");
		String filePath = "";
        try {
			// If the parameter lookup throws, filePath stays empty and the file is written to
			// /<Id>.xpdl.
			filePath = CommonImp.getInstance().getParameter("EXTERNAL_PACKAGES_REPOSITORY");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        // Backslashes become forward slashes so the path joins cleanly with the slash added below;
        // for Id P1, a repository of C:\repo gives C:/repo/P1.xpdl.
        filePath = filePath.replace('\\', '/');  
        // getName keeps only the last path segment, so an Id such as a/b yields b.xpdl.
        String fileName = new File(new StringBuffer().append(pkgid).append(".xpdl")
				.toString()).getName();
		String fileAllName = new StringBuffer().append(filePath).append("/").append(fileName).toString();
		ServletUtil.writeXpdl(doc, fileAllName);
		String status = "success";
		String message = "";
		String debug = "";
		try {
    		//此句是为了判断是LoadNewPackage还是运行时修改
        	boolean isOpened = CommonImp.getInstance().getPackageAdministration(username).isPackageOpened(pkgid);
        	if(isOpened){
        		// update receives only the bare file name, while load below receives the full
        		// path.
        		CSSWorkflowLocal.getInstance().getRepositoryService().update(username, pkgid,
				fileName);
        	}else{
        		CSSWorkflowLocal.getInstance().getRepositoryService().load(username,
        				fileAllName);
        	}
			
        } catch (Exception e) {
        	status = "failure";
        	Document document = DocumentHelper.createDocument();
    		Element errorElement = document.addElement("result").addAttribute(
      			"status",status).addAttribute("description","this is load new package response").addElement("error");
            message = new StringBuffer().append("用户: ").append(username)
                    .append("更新包：").append(pkgid).append(" 失败!").append(
                            e.getMessage()).toString();
            debug = ServletUtil.getStackTraceAsString(e);
            errorElement.addElement("msg").addText(message);
            errorElement.addElement("debug").addText(debug);
            // Only the failure reply sets the XML encoding explicitly.
            document.setXMLEncoding("UTF-8");//添加编码方式
    		String xmlString = document.asXML();
    		ServletUtil.toClient(resp, xmlString);
            return;
        }
        Document document = DocumentHelper.createDocument();
		// The child is named error even on success, where msg and debug are empty.
		Element errorElement = document.addElement("result").addAttribute(
			"status", status).addAttribute("description","this is load or update package response").addElement("error");
		
		errorElement.addElement("msg").addText(message);
		errorElement.addElement("debug").addText(debug);

		String xmlString = document.asXML();
		ServletUtil.toClient(resp, xmlString);
	}
}
