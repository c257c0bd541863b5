/*
 * Servlet that starts a workflow process instance from an XML POST body and answers with an XML
 * result. doPost reads the body through ServletUtil.POSTParser, parses it with DOCTYPE
 * declarations rejected, checks for workflow/user and workflow/process, then passes the
 * credentials, package id, process definition id and the typed data map to the process service.
 * Every outcome is sent in one response shape: workflow/result with a status attribute, a process
 * element carrying the instance id, and an error element with msg and debug. Failures use instance
 * id -1 and carry the stack trace as debug text.
 */
package com.ixlaria.workflow.service.web.servlet;

import com.ixlaria.workflow.CSSWorkflowLocal;
import com.ixlaria.workflow.service.api.IProcessService;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;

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
import org.xml.sax.SAXException;

/**
 * 以XML文档启动流程. 返回启动后的流程ID.
 *  例如：
<workflow vendor="CSSWorkflow" description="启动流程">
	<user name="sampleuser" password="changeme"/>
	<process pkg="cssmis1_0" id="overTime">
		<datas>
		    <data id="AppMan" type="String">Sample.User</data>
			<data id="AppDep" type="String">dep2</data>
			<data id="AppDay" type="Float">2.5</data>
			<data id="AppHours" type="Float">6.3</data>
			<data id="AppReason" type="String">为了提高效率,晚上加班</data>
	    </datas>
	</process>
</workflow>
 *
 */
public class StartProcess extends HttpServlet {
	protected void doPost( HttpServletRequest request,
			HttpServletResponse response)
			throws ServletException, IOException {

		String xmlStr = ServletUtil.POSTParser(request);

		SAXReader saxReader = new SAXReader();
		// Reject DOCTYPE declarations so request XML cannot pull in external entities
		try {
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		Reader reader = new StringReader(xmlStr);
		// The empty document is only a placeholder: it is replaced by the parsed one, or the catch
		// returns.
		Document doc = DocumentHelper.createDocument();
		try {
			doc = saxReader.read(reader);
		} catch (DocumentException e) {
			// 不能生成文档树的 XML文档
			e.printStackTrace();
			String msgStr = " 不能解析传过来的XML文件(流), 请检查!";
			String debugStr = ServletUtil.getStackTraceAsString(e);
			String resStr = createFailureResponse(msgStr, debugStr);
			ServletUtil.toClient(response, resStr);
			return;
		}

		// Checking both nodes first ensures the lookups below return non-null nodes before valueOf
		// is called on them.
		if (doc.selectSingleNode("//workflow/user") == null || doc.selectSingleNode("//workflow/process") == null) {
			ServletUtil.toClient(response, createFailureResponse(" 传过来的XML文件缺少user或process元素, 请检查!", ""));
			return;
		}

		// 取出用户的用户名和口令
		Node userNode = doc.selectSingleNode("//workflow/user");
		String username = userNode.valueOf("@name");
		String password = userNode.valueOf("@password");

			// 取出流程属主的包ID和流程ID
		Node processNode = doc.selectSingleNode("//workflow/process");
		String pkgid = processNode.valueOf("@pkg");
		String pdefid = processNode.valueOf("@id");

			// 取出流程相关的数据
		Map extMap = ServletUtil.getExtrributesForStartProcess(doc);

			// 通过流程业务接口产生流程ID
		String pid = "";

		IProcessService biz = CSSWorkflowLocal.getInstance().getProcessService();
		try{
		    pid = biz.startProcess(username, password, pkgid, pdefid, extMap);
		}
		catch(Exception e){
		    e.printStackTrace();
		    String msgStr = "启动流程失败";
		    String debugStr = ServletUtil.getStackTraceAsString(e);
		    String resStr = createFailureResponse(msgStr, debugStr);
		    ServletUtil.toClient(response, resStr);
		    return;
		}

		String resStr = createSuccessResponse(pid);
		ServletUtil.toClient(response, resStr);
		return;
	}

	/**
	 * 构造执行成功的响应XML文档
	 *
	 * @param instanceid 流程实例ID
	 * @return 响应XML字符串
	 */
	private String createSuccessResponse(String instanceid) {

		Document document = DocumentHelper.createDocument();

		Element root = document.addElement("workflow").addAttribute(
				"description", "The response of instance workfow process");
		Element result = root.addElement("result").addAttribute("status",
				"success");

		// The id returned by startProcess is echoed; msg and debug hold fixed text so clients read
		// the same elements in either case.
		result.addElement("process").addAttribute("instanceid",instanceid);

		Element error = result.addElement("error");
		error.addElement("msg").addText("There is no message text here");
		error.addElement("debug").addText("This is no debug information here");

		root.getStringValue();

		return document.asXML();

	}

	/**
	 * 构造执行失败的相应XML文档
	 *
	 * @param msgStr 错误信息
	 * @param debugStr 调试信息
	 * @return 响应XML字符串
	 */
	private String createFailureResponse(String msgStr, String debugStr) {
		Document document = DocumentHelper.createDocument();

		Element root = document.addElement("workflow").addAttribute(
				"description", "The response of instance workfow process");
		Element result = root.addElement("result").addAttribute("status",
				"failure");
		// -1 marks that no instance was created; the messages are added as text, so characters
		// such as '<' in a stack trace are escaped when serialized.
		result.addElement("process").addAttribute("instanceid","-1");

		Element error = result.addElement("error");
		error.addElement("msg").addText(msgStr);
		error.addElement("debug").addText(debugStr);
		root.getStringValue();

		return document.asXML();
	}

}
