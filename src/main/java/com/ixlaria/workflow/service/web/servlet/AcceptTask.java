/*
 * Handles a POSTed XML request that asks the task service to accept a task for a user. The body is
 * read as a string and parsed with a SAX reader that fetches no external entities. The user name,
 * password, process id and task id come from the workflow/user and workflow/task elements. The
 * outcome is sent back as an XML document: a workflow root, a result element whose status
 * attribute is success or failure, and an error element holding msg and debug text. Each path
 * through doPost ends in exactly one ServletUtil.toClient call.
 */
package com.ixlaria.workflow.service.web.servlet;

import com.ixlaria.workflow.CSSWorkflowLocal;
import com.ixlaria.workflow.service.api.ITaskService;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 *
 * Servlet implementation class for Servlet: AcceptTask
 *
 */
public class AcceptTask extends HttpServlet {

    /* (non-Java-doc)
     * @see javax.servlet.http.HttpServlet#HttpServlet()
     */
    public AcceptTask() {
        super();
	}
    
    /* (non-Java-doc)
     * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
     */ 
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    	throws ServletException, IOException {
    	
        String xmlStr = ServletUtil.POSTParser(request);
        
        SAXReader saxReader = new SAXReader();
        // Never resolve external entities from the client's XML
        saxReader.setEntityResolver(new EntityResolver() {
            // Every external entity, whatever its public or system id, gets an empty in-memory
            // source, so the parser reads nothing from outside the request body.
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        
        Reader reader = new StringReader(xmlStr);
        // Only a placeholder; the parsed document replaces it, and a parse failure returns before
        // the placeholder could be used.
        Document doc = DocumentHelper.createDocument();
        try {
    		doc = saxReader.read(reader);
    	} catch (DocumentException e) {
    		e.printStackTrace();
    		String msgStr = " 不能解析传过来的XML文件(流), 请检查!";
    		String debugStr = ServletUtil.getStackTraceAsString(e);
    		String resStr = createFailureResponse(msgStr, debugStr);
    		ServletUtil.toClient(response, resStr);
    		return;
    	}
        
        // Both elements must be present, because selectSingleNode returns null when nothing
        // matches and the valueOf call after it would then throw. A missing attribute yields an
        // empty string.
        Node userNode = doc.selectSingleNode("//workflow/user");
        String username = userNode.valueOf("@name");
        String password = userNode.valueOf("@password");
        
        Node taskNode = doc.selectSingleNode("//workflow/task");
        String pid = taskNode.valueOf("@process");
        String aid = taskNode.valueOf("@id");
        
        ITaskService biz = CSSWorkflowLocal.getInstance().getTaskService();
        
        // Any exception from the service, checked or unchecked, becomes a failure response whose
        // debug element carries the full stack trace.
        try {
			biz.acceptTask(username, password, pid, aid);
		} catch (Exception e) {
			e.printStackTrace();
			String msgStr = "接受任务失败";
			String debugStr = ServletUtil.getStackTraceAsString(e);
			String resStr = createFailureResponse(msgStr, debugStr);
			ServletUtil.toClient(response, resStr);
			return;
		}
	        
        String resStr = createSuccessResponse(pid);
        ServletUtil.toClient(response, resStr);
        
    }
    
    /**
     * Builds the same workflow/result/error structure as createFailureResponse, but with status
     * success and fixed msg and debug texts.
     */
    private String createSuccessResponse(String instanceid) {

        Document document = DocumentHelper.createDocument();
        Element root = document.addElement("workflow").addAttribute(
                "description", "The response of accept user task");
        Element result = root.addElement("result").addAttribute("status",
                "success");
        Element error = result.addElement("error");
        error.addElement("msg").addText("There is no message text here");
        error.addElement("debug").addText(
                "This is no debug information here");
        root.getStringValue();
        return document.asXML();
    }

    /**
     * The message and stack trace are added as element text, so dom4j escapes any markup
     * characters in them when asXML serialises the document.
     */
    private String createFailureResponse(String msgStr, String debugStr) {

        Document document = DocumentHelper.createDocument();
        Element root = document.addElement("workflow").addAttribute(
                "description", "The response of accept user task");
        Element result = root.addElement("result").addAttribute("status",
                "failure");
        Element error = result.addElement("error");
        error.addElement("msg").addText(msgStr);
        error.addElement("debug").addText(debugStr);
        root.getStringValue();
        return document.asXML();

    }

}
