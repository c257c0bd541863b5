/*
 * Works one leave instance of wftest from start to draw back by posting XML requests to the task
 * servlets, as an outside business system would. The post helper checks the XML content type and
 * parses each reply. The reply's result status is then read. The task id for a user and process is
 * read from the GetTasksServlet list, so every step is checked through the lists rather than the
 * engine's API.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

/** S1: a business system works a leave process of wftest through the XML servlets. */
public class TaskServletsTest {

    @Test
    public void startListAcceptCompleteSendBackAndDrawBack() throws Exception {
        WorkflowFixture.start();
        WebTestServer client = new WebTestServer();
        // Starts leave as zhangsan with days set to 1. The reply gives the status and, on success,
        // the instance id.
        Document started = post(client, "StartProcess", "<workflow><user name=\"zhangsan\" password=\"\"/>"
                + "<process pkg=\"wftest\" id=\"leave\"><datas><data id=\"days\" type=\"long\">1</data></datas></process></workflow>");
        assertEquals("success", started.valueOf("/workflow/result/@status"));
        String pid = started.valueOf("/workflow/result/process/@instanceid");
        // The same request without a user element reports failure.
        assertEquals("failure", post(client, "StartProcess", "<workflow><process pkg=\"wftest\" id=\"leave\"/></workflow>")
                .valueOf("/workflow/result/@status"));

        // taskId returns "" when the list holds no task of this instance, because valueOf on a
        // missing node yields an empty string.
        String apply = taskId(client, "zhangsan", "todo", pid);
        assertFalse(apply.equals(""));
        assertEquals("success", post(client, "AcceptTask", task("zhangsan", pid, apply, "")).valueOf("/workflow/result/@status"));
        assertEquals(apply, taskId(client, "zhangsan", "doing", pid));
        String days = "<data id=\"days\" type=\"long\">1</data>";
        // The request is sent with password "pw" and succeeds. Sending the same completion again
        // with the empty password reports failure.
        assertEquals("success", post(client, "CompleteTaskServlet", task("zhangsan", pid, apply, days)
                .replace("password=\"\"", "password=\"pw\"")).valueOf("/workflow/result/@status"));
        assertEquals("failure", post(client, "CompleteTaskServlet", task("zhangsan", pid, apply, days)).valueOf("/workflow/result/@status"));

        String record = taskId(client, "wangwu", "todo", pid);
        assertFalse(record.equals(""));
        assertEquals("success", post(client, "SendBackServlet", task("wangwu", pid, record, "")).valueOf("/workflow/result/@status"));
        assertEquals("", taskId(client, "wangwu", "todo", pid));

        String again = taskId(client, "zhangsan", "todo", pid);
        // The result of this completion is not checked; only the draw back after it is.
        post(client, "CompleteTaskServlet", task("zhangsan", pid, again, days));
        assertEquals("success", post(client, "DrawBackServlet", task("zhangsan", pid, again, "")).valueOf("/workflow/result/@status"));
        assertEquals("", taskId(client, "wangwu", "todo", pid));
        assertEquals("填写申请", DocumentHelper.parseText(list(client, "zhangsan", "todo")).valueOf(
                "/workflow/tasks/task[@processId='" + pid + "']/@actName"));
        CSSWorkflow.getInstance().getProcessService().abortProcess("zhangsan", "", pid);
    }

    /**
     * The data text is inserted raw inside the task element, and the password is always empty
     * here.
     */
    private static String task(String user, String pid, String actId, String data) {
        return "<workflow><user name=\"" + user + "\" password=\"\"/><task process=\"" + pid + "\" id=\"" + actId + "\">"
                + data + "</task></workflow>";
    }

    /** The id of the user's task of the process in the list todo, doing or finished; "" if there is none. */
    private static String taskId(WebTestServer client, String user, String list, String pid) throws Exception {
        return DocumentHelper.parseText(list(client, user, list)).valueOf("/workflow/tasks/task[@processId='" + pid + "']/@actId");
    }

    /**
     * Asks for the given list from the first item on.
     */
    private static String list(WebTestServer client, String user, String list) throws Exception {
        return client.postXml("/servlet/GetTasksServlet",
                "<workflow><user name=\"" + user + "\"/><items start=\"1\" status=\"" + list + "\"/></workflow>").body;
    }

    private static Document post(WebTestServer client, String servlet, String xml) throws Exception {
        WebTestServer.Response response = client.postXml("/servlet/" + servlet, xml);
        assertEquals("application/xml;charset=utf-8", response.type.replace(" ", "").toLowerCase());
        return DocumentHelper.parseText(response.body);
    }
}
