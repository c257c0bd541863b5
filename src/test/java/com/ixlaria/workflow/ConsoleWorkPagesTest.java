/*
 * Drives the console pages the way a user does, with one test per job: the emulator, task
 * administration, delegations, process management and monitoring, and the data console. Each test
 * logs in a WebTestServer session, loads a page, pulls ids or link targets out of the HTML with
 * last, and requests them next. Form posts are rebuilt from a page's own inputs by fields.
 * Processes are started through the CSSWorkflow services where a page is not the subject, and most
 * tests abort them in a finally block so later tests see the same engine state.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlaria.workflow.entity.Consign;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The console pages of issue 12, one test per job, each walked as a user does. */
public class ConsoleWorkPagesTest {

    /**
     * Today's date in the form the pages' date fields take; the date-range queries use it as both
     * ends, so only today's rows match.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Starts the shared fixture before any request, then logs in and requires a logout link, which
     * only the logged-in main page shows.
     */
    private static WebTestServer login(String user, String password) throws Exception {
        WorkflowFixture.start();
        WebTestServer browser = new WebTestServer();
        assertTrue(browser.post("/loginManager.do", "method=login&username=" + user + "&password=" + password).body.contains("method=logout"));
        return browser;
    }

    /** Group 1 of the last match of regex in page, the entities &amp; undone; fails if there is none. */
    private static String last(String page, String regex) {
        Matcher m = Pattern.compile(regex).matcher(page);
        String found = null;
        // Each later match overwrites the earlier one, so the last row of a list wins, which is
        // the newest entry when lists add rows at the end.
        while (m.find()) {
            // Links in the HTML carry &amp; between parameters; undoing it lets the captured text
            // be sent back as a real query string.
            found = m.group(1).replace("&amp;", "&");
        }
        // The regex is the failure message, so a broken page names the pattern that found nothing.
        assertTrue(regex, found != null);
        return found;
    }

    /** The named fields of a page's form, as a browser posts them (buttons and empty inputs aside). */
    private static String fields(String page) throws Exception {
        StringBuilder form = new StringBuilder();
        // Only hidden and text inputs written with type, name and value in that order are matched;
        // other inputs are not picked up.
        Matcher m = Pattern.compile("<input type=\"(?:hidden|text)\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (m.find()) {
            // For example, a hidden method=handleTasks and a text days with value 1 give
            // "method=handleTasks&days=1&". The trailing & lets callers append one more field such
            // as handleType.
            form.append(m.group(1)).append('=').append(URLEncoder.encode(m.group(2), "UTF-8")).append('&');
        }
        return form.toString();
    }

    /** W7: the emulator starts a leave, and its users work it: save, complete (routed on the typed days), send back, draw back. */
    @Test
    public void emulatorWorksAProcess() throws Exception {
        // zhangsan is the user the leave process gives its first task to.
        WebTestServer zhangsan = login("zhangsan", "pwd");
        assertTrue(zhangsan.get("/emulate.do?method=showLoadedPackageNames").body.contains("rb=wftest"));
        assertTrue(zhangsan.get("/emulate.do?method=showStartProcessInPackage&rb=wftest").body.contains("value=\"wftest,leave\""));
        assertTrue(zhangsan.post("/emulate.do", "method=startProcess&rb1=wftest,leave").body.contains("成功启动流程！"));
        String open = last(zhangsan.get("/emulate.do?method=getTasks&tasksType=todo").body, "handleTasks&amp;actId_proId=([^\"]+)");
        String pid = open.split(",")[1];
        try {
            String apply = zhangsan.get("/emulate.do?method=handleTasks&actId_proId=" + open).body;
            // The form shows days=1, and the save carries 5, which must reach the process as a
            // Long.
            assertTrue(zhangsan.post("/emulate.do", fields(apply).replace("days=1", "days=5") + "handleType=save").body.contains("更新任务【填写申请】成功"));
            assertEquals(new Long(5), CSSWorkflow.getInstance().getProcessService().getExtendedAttributesFromProcess(pid).get("days"));
            // A saved task moves to the doing list, reached through a link with acceptetasktag=1.
            assertTrue(zhangsan.get("/emulate.do?method=getTasks&tasksType=doing").body.contains("acceptetasktag=1&amp;actId_proId=" + open));
            // Completing with days=2 routes the process to wangwu's record step rather than the
            // manager.
            assertTrue(zhangsan.post("/emulate.do", fields(apply).replace("days=1", "days=2") + "handleType=complete").body.contains("任务【填写申请】完成"));

            WebTestServer wangwu = login("wangwu", "pwd");
            // The pid between the commas picks this run's task out of wangwu's list.
            String record = last(wangwu.get("/emulate.do?method=getTasks&tasksType=todo").body, "actId_proId=([^\"]+," + pid + ",[^\"]*)");
            // Links in pages carry the /workflow context prefix; the capture drops it because the
            // browser's paths start at the application root.
            String sendBack = last(wangwu.get("/emulate.do?method=handleTasks&actId_proId=" + record).body, "href=\"/workflow(/emulate.do\\?method=sendBack[^\"]+)\">回退");
            assertTrue(wangwu.get(sendBack).body.contains("任务[财务备案]回退成功"));

            String again = last(zhangsan.get("/emulate.do?method=getTasks&tasksType=todo").body, "actId_proId=([^\"]+," + pid + ",[^\"]*)");
            apply = zhangsan.get("/emulate.do?method=handleTasks&actId_proId=" + again).body;
            assertTrue(zhangsan.post("/emulate.do", fields(apply) + "handleType=complete").body.contains("任务【填写申请】完成"));
            // The finished list joins activity id and pid with a semicolon, not a comma.
            String finished = last(zhangsan.get("/emulate.do?method=getTasks&tasksType=finished").body, "drawBackTask&amp;actId_proId=([^\"]+;" + pid + ")");
            // The draw-back link must point to the activity just completed.
            assertEquals(again.split(",")[0] + ";" + pid, finished);
            assertTrue(zhangsan.get("/emulate.do?method=drawBackTask&actId_proId=" + finished).body.contains("成功收回此项任务"));
        } finally {
            // Aborting in finally keeps a failed assertion from leaving an open process in the
            // shared database.
            CSSWorkflow.getInstance().getProcessService().abortProcess("zhangsan", "", pid);
        }
    }

    /** W8: the task pages find a user's task among all and in the user's lists, show it, and the user accepts and completes it. */
    @Test
    public void taskAdministration() throws Exception {
        WebTestServer zhangsan = login("zhangsan", "pwd");
        // The process is started through the service, so only the task pages are under test.
        String pid = CSSWorkflow.getInstance().getProcessService().startProcess("zhangsan", "", "wftest", "leave", null);
        String act = WorkflowFixture.task("todo", "zhangsan", pid).getActId();
        try {
            assertTrue(zhangsan.get("/task.do?method=toQueryTasksPage").body.contains("name=\"resourceId\""));
            // Every query field is sent, empty where unused, as the form posts it; the dates are
            // appended per request.
            String query = "method=queryTasks&type=new&actId=&actName=&resourceId=zhangsan&proId=" + pid + "&priority=&isAccepted=&isOverTime=";
            String all = zhangsan.post("/task.do", query + "&from=&to=").body;
            assertTrue(all.contains("getTaskDetails&amp;actId_proId=" + act + ";" + pid));
            // With today as both ends the count must be exactly one, since the pid filter leaves
            // only this process.
            assertTrue(zhangsan.post("/task.do", query + "&from=" + TODAY + "&to=" + TODAY).body.contains("共1条记录"));
            assertTrue(zhangsan.get("/task.do?method=getTaskDetails&actId_proId=" + act + ";" + pid).body.contains("<td>zhangsan</td>"));

            assertTrue(zhangsan.get("/task.do?method=toQueryTasksByUserIdPage&tasksType=todo").body.contains("value=\"todo\" selected"));
            String todo = zhangsan.post("/task.do", "method=queryTasksByUserId&userId=zhangsan&tasksType=todo").body;
            // The accept link joins activity and process ids with a comma.
            String accept = last(todo, "href=\"/workflow(/task.do\\?method=acceptActivity&amp;actId_proId=" + act + "," + pid + ")\"");
            String accepted = zhangsan.get(accept).body;
            assertTrue(accepted.contains("成功签收任务") && accepted.contains("/workflow/emulate.do?method=getTasks&amp;tasksType=todo"));
            String doing = zhangsan.post("/task.do", "method=queryTasksByUserId&tasksType=doing").body;
            // The complete link is matched on its ending activity id, whatever parameters come
            // first.
            String complete = last(doing, "href=\"/workflow(/task.do\\?method=completeActivity[^\"]*" + act + ")\"");
            assertTrue(zhangsan.get(complete).body.contains("成功完成此项任务"));
        } finally {
            CSSWorkflow.getInstance().getProcessService().abortProcess("zhangsan", "", pid);
        }
    }

    /** W9: a delegation made, refused when it would close a loop, found, changed, taken back and deleted. */
    @Test(timeout = 30000)
    public void delegation() throws Exception {
        WebTestServer admin = login("admin", "admin");
        assertTrue(admin.get("/consign.do?method=initAccreditTasksView").body.contains("name=\"toUserId\""));
        String dates = "&fromDate=" + TODAY + "&toDate=" + TODAY;
        assertTrue(admin.post("/consign.do", "method=accreditTasks&fromUserId=w9lead&toUserId=w9deputy" + dates).body.contains("添加委托成功！"));
        // The reverse of the delegation just added would make w9lead and w9deputy delegate to each
        // other, so it is refused.
        assertTrue(admin.post("/consign.do", "method=accreditTasks&fromUserId=w9deputy&toUserId=w9lead" + dates).body.contains("添加该委托将构成死循环"));

        assertTrue(admin.get("/consign.do?method=initManageAccredits").body.contains("name=\"status\""));
        String found = admin.post("/consign.do", "method=queryConsign&type=new&fromUser=&toUser=&status=00" + dates).body;
        // The delegation id is the value of the row checkbox whose next cell starts with w9lead.
        String cid = last(found, "value=\"(\\d+)\"/></td>\\s*<td>w9lead");
        assertTrue(admin.get("/consign.do?method=initUpdateConsign&cid=" + cid).body.contains("value=\"w9deputy\""));
        assertTrue(admin.post("/consign.do", "method=updateConsign&cid=" + cid + "&fromUserId=w9lead&toUserId=w9other" + dates).body.contains("value=\"w9other\""));
        // Delegating w9lead to itself counts as a loop too.
        assertTrue(admin.post("/consign.do", "method=updateConsign&cid=" + cid + "&fromUserId=w9lead&toUserId=w9lead" + dates).body.contains("死循环"));
        found = admin.post("/consign.do", "method=queryConsign&type=new&fromUser=&toUser=&status=00" + dates).body;
        // A to-date of one day is stored through to 23:59 of that day.
        assertEquals(TODAY + " 23:59", last(found, "<td>w9other[^<]*</td>\\s*<td>[^<]*</td><td>([^<]*)</td>"));
        // delegations stored in force that already run in a circle, reached by the changed one and by a new one (A7)
        long now = System.currentTimeMillis();
        // Two rows that delegate w9cycle and w9circle to each other go straight into the table,
        // because the service refuses such pairs. Their window of one minute either side of now
        // makes both in force.
        for (String pair : new String[] {"'w9cycle', 'w9circle'", "'w9circle', 'w9cycle'"}) {
            CSSWorkflow.getInstance().getCommonService().excuteUpdate("INSERT INTO T_WF_CONSIGN (CID, FROMUSER, TOUSER, FROMDATE, TODATE)"
                    + " VALUES (WFCONSIGNSEQ.NEXTVAL, " + pair + ", " + (now - 60000) + ", " + (now + 60000) + ")");
        }
        try {
            // Pointing w9lead at w9cycle reaches the existing circle without closing a loop
            // through w9lead, so the update must end and succeed.
            assertTrue(admin.post("/consign.do", "method=updateConsign&cid=" + cid + "&fromUserId=w9lead&toUserId=w9cycle" + dates).body.contains("value=\"w9cycle\""));
            Consign back = new Consign();
            back.setFromUser("w9circle");
            back.setToUser("w9cycle");
            back.setFromDateStr(TODAY);
            back.setToDateStr(TODAY);
            // A new w9circle to w9cycle delegation would close the cycle through w9cycle to
            // w9circle, and accredit answers "loop".
            assertEquals("loop", CSSWorkflow.getInstance().getConsignService().accredit(back));
        } finally {
            // The raw rows are removed in finally so they cannot reach later delegation checks.
            CSSWorkflow.getInstance().getCommonService().excuteUpdate("DELETE FROM T_WF_CONSIGN WHERE FROMUSER IN ('w9cycle', 'w9circle')");
        }
        assertTrue(admin.post("/consign.do", "method=retakeAccreditedTasks&chname=" + cid).body.contains("收回委托成功"));
        String left = admin.post("/consign.do", "method=deleteConsign&chname=" + cid).body;
        // After the delete the management page comes back without any w9lead row.
        assertTrue(left.contains("name=\"status\"") && !left.contains("w9lead"));
    }

    /** W10: a process found, suspended, resumed, watched (graph, an activity, history) and aborted. */
    @Test
    public void processManagementAndMonitor() throws Exception {
        WebTestServer admin = login("admin", "admin");
        String pid = CSSWorkflow.getInstance().getProcessService().startProcess("zhangsan", "", "wftest", "leave", null);
        String act = WorkflowFixture.task("todo", "zhangsan", pid).getActId();
        // The status filter is left last, so each request appends the process state to search for.
        String query = "method=queryProcess&type=new&processDefId=leave&processName=&startCreateTime=&endCreateTime=&startStartTime=&endStartTime="
                + "&startUpdateTime=&endUpdateTime=&priority=0&overdue=0&status=";
        assertTrue(admin.get("/process.do?method=initManageProcess&target=manage").body.contains("name=\"processDefId\""));
        assertTrue(admin.post("/process.do", query + "open.running").body.contains("name=\"selectProcessId\" value=\"" + pid + "\""));
        // tag=a suspends: the next search finds the process among the suspended ones.
        assertTrue(admin.post("/process.do", "method=manageProcess&tag=a&selectProcessId=" + pid).body.contains("操作成功"));
        assertTrue(admin.post("/process.do", query + "open.not_running.suspended").body.contains("value=\"" + pid + "\""));
        // tag=b resumes it, and the monitor search below finds it running again.
        assertTrue(admin.post("/process.do", "method=manageProcess&tag=b&selectProcessId=" + pid).body.contains("操作成功"));

        assertTrue(admin.get("/process.do?method=initManageProcess&target=monitor").body.contains("<title>流程监控</title>"));
        // The monitor frame's link comes from the running list, and its graph and history pages
        // are read from the frame's src attributes.
        String frame = admin.get(last(admin.post("/process.do", query + "open.running").body, "href=\"/workflow(/process.do\\?method=monitorFrame&amp;pid=" + pid + "[^\"]*)\"")).body;
        String graph = admin.get(last(frame, "src=\"/workflow(/process.do\\?method=monitorProcess[^\"]*)\"")).body;
        assertTrue(graph.contains("showDetail(this,'/workflow','" + act + ";" + pid + "')"));
        // Every framework file the graph page names in a src attribute or CSS url() must be served
        // with status 200.
        Matcher files = Pattern.compile("(?:src=|SRC=|url\\()['\"]?/workflow(/framework/[^'\")]+)").matcher(graph);
        while (files.find()) {
            assertEquals(files.group(1), 200, admin.get(files.group(1)).status);
        }
        assertTrue(admin.get("/process.do?method=getActivityInfo&actId_proId=" + act + ";" + pid).body.contains("<td>" + act + "</td>"));
        // The history must include the suspension made above.
        assertTrue(admin.get(last(frame, "src=\"/workflow(/process.do\\?method=getProcessHistory[^\"]*)\"")).body.contains("流程挂起"));
        // tag=c aborts, and the reply returns to the monitor target.
        assertTrue(admin.post("/process.do", "method=manageProcess&tag=c&selectProcessId=" + pid).body.contains("target=monitor"));
    }

    /** W11: a query in the data console, and the removal of the closed processes of a day. */
    @Test
    public void dataConsole() throws Exception {
        WebTestServer admin = login("admin", "admin");
        assertTrue(admin.get("/jsp/datamanager/selectedit.jsp").body.contains("name=\"selectsql\""));
        // pid is closed without closeddays, so today's removal takes it.
        String pid = CSSWorkflow.getInstance().getProcessService().startProcess("zhangsan", "", "wftest", "leave", null);
        CSSWorkflow.getInstance().getProcessService().abortProcess("zhangsan", "", pid);
        // The second process keeps closeddays of 30, so it stays through today's removal though
        // closed today.
        String kept = CSSWorkflow.getInstance().getProcessService().startProcess("zhangsan", "", "wftest", "leave",
                Collections.singletonMap("closeddays", "30"));
        CSSWorkflow.getInstance().getProcessService().abortProcess("zhangsan", "", kept);
        // The data console runs a query from its select, from and where parts; the where text is
        // URL-encoded because it holds spaces and quotes.
        String query = "method=commonQuery&selectsql=ID&fromsql=PROCESSES&where=" + URLEncoder.encode("ID = '" + pid + "'", "UTF-8");
        assertTrue(admin.post("/dataManager.do", query).body.contains("<td>" + pid + "</td>"));
        assertTrue(admin.get("/jsp/datamanager/removedatas.jsp").body.contains("name=\"toDate\""));
        String dates = "&fromDate=" + TODAY + "&toDate=" + TODAY;
        assertTrue(admin.post("/dataManager.do", "method=removeClosedProcesses" + dates).body.contains("用户[admin]数据迁移操作成功"));
        assertFalse(admin.post("/dataManager.do", query).body.contains("<td>" + pid + "</td>"));
        assertTrue(admin.post("/dataManager.do", query.replace(pid, kept)).body.contains("<td>" + kept + "</td>"));
        // A second pass over the same day finds nothing left to move.
        assertTrue(admin.post("/dataManager.do", "method=removeClosedProcesses" + dates).body.contains("共迁移[0]条"));
    }
}
