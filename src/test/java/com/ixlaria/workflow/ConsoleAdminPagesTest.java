package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * W2 to W6 and W12 to W14: the console's pages of groups and users, packages, starting a process,
 * configuration and mappings, walked by admin. Packages are copies of wftest under ids of their own.
 */
public class ConsoleAdminPagesTest {

    private static final String AGENT = "com.css.workflow.toolagent.JavaClassToolAgent";

    @BeforeClass
    public static void start() throws Exception {
        WebTestServer.start();
    }

    private static WebTestServer login(String user, String password) throws Exception {
        WebTestServer browser = new WebTestServer();
        browser.post("/loginManager.do", "method=login&username=" + user + "&password=" + password);
        return browser;
    }

    private static boolean logsIn(String user, String password) throws Exception {
        return login(user, password).get("/userGroup.do?method=initManageGroup").location == null;
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    /** The test package as package id, its application bxApp as idApp. */
    private static String xpdl(String id) throws Exception {
        String xpdl = new String(Files.readAllBytes(new File("src/test/resources/wftest.xpdl").toPath()), "UTF-8");
        return xpdl.replace("Id=\"wftest\"", "Id=\"" + id + "\"").replace("bxApp", id + "App");
    }

    /** The package id written to the repository as id.xpdl and loaded. */
    private static void load(String id, String xpdl) throws Exception {
        Files.write(new File(TestEngine.home(), "repository/external/" + id + ".xpdl").toPath(), xpdl.getBytes("UTF-8"));
        CSSWorkflow.getInstance().getRepositoryService().load("admin", id + ".xpdl");
    }

    /** W2 */
    @Test
    public void groupsAndUsers() throws Exception {
        WebTestServer browser = login("admin", "admin");
        assertTrue(browser.get("/userGroup.do?method=initManageGroup").body.contains("name=\"groupName\""));
        String groups = browser.post("/userGroup.do", "method=addGroup&groupName=w2dept&description=" + enc("W2部门") + "&fatherGroup=-1").body;
        assertTrue(groups.contains("<td>w2dept</td><td>W2部门</td>"));
        groups = browser.post("/userGroup.do", "method=updateGroup&oldGroupName=w2dept&groupName=w2dept&description=" + enc("W2处")
                + "&oldFatherGroup=-1&fatherGroup=-1").body;
        assertTrue(groups.contains("<td>w2dept</td><td>W2处</td>"));
        assertTrue(browser.get("/userGroup.do?method=addGroupView").body.contains("<option value=\"w2dept\">"));
        assertTrue(browser.post("/userGroup.do", "method=createGroup&fatherGroup=w2dept&groupname=w2team&groupdes=" + enc("W2组")).body
                .contains("<td>w2team</td><td>W2组</td>"));

        assertTrue(browser.get("/userGroup.do?method=addUserView").body.contains("<option value=\"w2team\">"));
        String users = browser.post("/userGroup.do", "method=addUser&loginName=w2user&realName=" + enc("王二")
                + "&passwd=w2pass&email=w2@localhost&fatherGroup=w2team").body;
        assertTrue(users.contains("<option value=\"w2team\">W2组</option>"));
        assertTrue(users.contains("new WebFXLoadTree('用户',contextPath+'/public/createTreeServlet?"));
        assertTrue(browser.get("/public/createTreeServlet?treeName=user&action=ChooseModule&nodeid=w2team").body.contains("nodeid=\"w2user\""));
        assertTrue(logsIn("w2user", "w2pass"));
        browser.post("/userGroup.do", "method=updateUser&oldLoginName=w2user&loginName=w2user&realName=" + enc("王贰")
                + "&oldPasswd=w2pass&passwd=w2new&email=w2@localhost&oldFatherGroup=w2team&fatherGroup=w2dept");
        assertTrue(browser.get("/userGroup.do?method=getAllUsers").body.contains("<td>w2user</td><td>王贰</td>"));
        assertTrue(logsIn("w2user", "w2new"));
        browser.post("/userGroup.do", "method=resetPasswd&oldLoginName=w2user");
        assertTrue(logsIn("w2user", "000000"));
        browser.post("/userGroup.do", "method=deleteUser&oldLoginName=w2user");
        assertFalse(logsIn("w2user", "000000"));
        groups = browser.post("/userGroup.do", "method=deleteGroup&groupName=w2dept").body;
        assertFalse(groups.contains("w2dept") || groups.contains("w2team"));
    }

    /** W3 */
    @Test
    public void aUsersFinishedTaskTakenBack() throws Exception {
        load("w3pkg", xpdl("w3pkg"));
        ICSSWorkflow wf = CSSWorkflow.getInstance();
        wf.getUserGroupService().addUser("admin", "WorkflowUsers", "w3user", "pwd", "w3user", "", "");
        String pid = wf.getProcessService().startProcess("w3user", "", "w3pkg", "leave", null);
        String apply = WorkflowFixture.task("todo", "w3user", pid).getActId();
        wf.getTaskService().completeTask("w3user", "", pid, apply, null, null);

        WebTestServer browser = login("admin", "admin");
        assertTrue(browser.get("/userGroup.do?method=getAllUsers").body.contains("selectUser=w3user"));
        assertTrue(browser.get("/userGroup.do?method=getOneUserFinishedTasks&selectUser=w3user").body.contains("value=\"" + apply + ";" + pid + "\""));
        assertTrue(browser.post("/userGroup.do", "method=drawBackCompleteTask&actId=" + apply + ";" + pid).body.contains("收回成功"));
        assertEquals("填写申请", WorkflowFixture.task("todo", "w3user", pid).getActName());
        wf.getProcessService().abortProcess("w3user", "", pid);
    }

    /**
     * W12, on a copy of workflow.conf where the console looks for it (the conf folder beside the class path's first
     * folder: target/conf), put back afterwards.
     */
    @Test
    public void seeAndChangeTheConfiguration() throws Exception {
        File conf = new File(CommonImp.getInstance().getConfFilePath("local"));
        byte[] saved = conf.exists() ? Files.readAllBytes(conf.toPath()) : null;
        conf.getParentFile().mkdirs();
        Files.copy(new File("src/main/webapp/WEB-INF/conf/workflow.conf").toPath(), conf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try {
            WebTestServer browser = login("admin", "admin");
            assertTrue(browser.get("/manage.do?method=getWFConfProps").body.contains("<td>DatabaseManager.DB.cswfdb.Connection.User</td><td>workflow</td>"));
            assertTrue(browser.get("/manage.do?method=initModifyWFConfView").body.contains("name=\"DBSid\""));
            assertTrue(browser.post("/manage.do", "method=modifyWFConf&DBIp=dbhost&DBSid=orcl&DBUserId=w12user&DBPassword=w12pass").body
                    .contains("修改配置文件成功"));
            String props = browser.get("/manage.do?method=getWFConfProps").body;
            assertTrue(props.contains("<td>DatabaseManager.DB.cswfdb.Connection.Url</td><td>jdbc:oracle:thin:@dbhost:1521:orcl</td>"));
            assertTrue(props.contains("<td>DatabaseManager.DB.cswfdb.Connection.User</td><td>w12user</td>"));
        } finally {
            if (saved == null) {
                conf.delete();
            } else {
                Files.write(conf.toPath(), saved);
            }
        }
    }
}
