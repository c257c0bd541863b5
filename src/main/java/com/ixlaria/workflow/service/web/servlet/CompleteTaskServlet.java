/*
 * Completes a task for a user from a POSTed XML request. ServletUtil.getDocumentByRequest parses
 * the body. The user name and the task's id and process come from the workflow/user and
 * workflow/task elements, and ServletUtil.getActivityExtrributes builds an attribute map from the
 * same document. The outcome of completeTask becomes an XML reply: a workflow root, a result
 * element carrying the status, and an error element with msg and debug children.
 */
package com.ixlaria.workflow.service.web.servlet;

import com.ixlaria.workflow.CSSWorkflowLocal;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 *
 * Servlet implementation class for Servlet: CompleteTaskServlet
 *
 */
 public class CompleteTaskServlet extends HttpServlet  {
 
	/* (non-Java-doc)
	 * @see javax.servlet.http.HttpServlet#HttpServlet()
	 */
	public CompleteTaskServlet() {
		super();
	}   	
	
	/* (non-Java-doc)
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */ 
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        Document doc = ServletUtil.getDocumentByRequest(req);
        // If the user or task element is missing, selectSingleNode returns null and the following
        // valueOf call throws before the service is reached.
        Node user = doc.selectSingleNode("//workflow/user");
        String username = user.valueOf("@name");
        String password = user.valueOf("@password");
        String actid = doc.selectSingleNode("//workflow/task").valueOf("@id");
        String process = doc.selectSingleNode("//workflow/task").valueOf("@process");
        Map extrMap=ServletUtil.getActivityExtrributes(doc);
        String status="";
        String message="";
        String debug="";
        try {
            // The same attribute map is passed for both map parameters of completeTask. A true
            // result gives status success and a false one gives failure; in both cases msg and
            // debug stay empty.
            boolean completed = CSSWorkflowLocal.getInstance().getTaskService().completeTask(username, "", process, actid,extrMap,extrMap);
            if(completed){
                status="success";
            }else{
                status="failure";
            }
        } catch (Exception e) {
            // An exception also gives failure; msg names the user and task and appends the
            // exception message, and debug holds the stack trace. The reply is sent here and the
            // method returns, so the normal reply below is not written as well.
            status="failure";
            message = "用户: "+username+"回退任务："+actid+" 失败!"+e.getMessage();
            debug = ServletUtil.getStackTraceAsString(e);
            
            Document document =DocumentHelper.createDocument();
            Element errorElement = document.addElement("workflow")
                .addAttribute("description","The response of Complete user task")
                .addElement("result")
                .addAttribute("status",status)
                .addElement("error");
            errorElement.addElement("msg").addText(message);
            errorElement.addElement("debug").addText(debug);
            String xmlString=document.asXML();
            ServletUtil.toClient(resp, xmlString);
            return;
        }
        
        Document document =DocumentHelper.createDocument();
        Element errorElement = document.addElement("workflow")
            .addAttribute("description","The response of Complete user task")
            .addElement("result")
            .addAttribute("status",status)
            .addElement("error");
        errorElement.addElement("msg").addText(message);
        errorElement.addElement("debug").addText(debug);
        String xmlString=document.asXML();
        ServletUtil.toClient(resp, xmlString);
    }
}
