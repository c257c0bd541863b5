/*
 * Walks the admin console over HTTP with WebTestServer, logged in as admin, and checks each page's
 * HTML against the engine's state. It covers groups and users, taking back a finished task,
 * uploading, loading, updating, downloading and unloading packages, starting a process, editing
 * workflow.conf, and user and application mappings. Setup that is not under test goes straight
 * through CSSWorkflow.getInstance(). Each package is a copy of the wftest XPDL, renamed by xpdl()
 * and written by load(), so no two tests share a package id. The server is started once for the
 * class, and each test logs in with a new WebTestServer.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * W2 to W6 and W12 to W14: the console's pages of groups and users, packages, starting a process,
 * configuration and mappings, walked by admin. Packages are copies of wftest under ids of their own.
 */
public class ConsoleAdminPagesTest {

    /**
     * Tool agent class name. The W14 forms must offer it as an option, and it is posted back as
     * toolAgentClassName.
     */
    private static final String AGENT = "com.css.workflow.toolagent.JavaClassToolAgent";

    @BeforeClass
    public static void start() throws Exception {
        WebTestServer.start();
    }

    /**
     * Posts the login form and returns that same browser. The tests and logsIn rely on later
     * requests from it counting as that user when the login succeeded.
     */
    private static WebTestServer login(String user, String password) throws Exception {
        WebTestServer browser = new WebTestServer();
        browser.post("/loginManager.do", "method=login&username=" + user + "&password=" + password);
        return browser;
    }

    private static boolean logsIn(String user, String password) throws Exception {
        // The group page is reached only after login. A null location means the page was served
        // rather than redirected, so the password was accepted.
        return login(user, password).get("/userGroup.do?method=initManageGroup").location == null;
    }

    /**
     * Form values that hold Chinese characters or apostrophes must be URL-encoded as UTF-8 before
     * they go into a query or body.
     */
    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    /** The test package as package id, its application bxApp as idApp. */
    private static String xpdl(String id) throws Exception {
        // Replaces every occurrence of bxApp. For example, w14pkg gets application w14pkgApp, the
        // id that W14 maps and searches for.
        return WorkflowFixture.xpdl(id).replace("bxApp", id + "App");
    }

    /** The package id written to the repository as id.xpdl and loaded. */
    private static void load(String id, String xpdl) throws Exception {
        // Written as UTF-8 because the XPDL holds Chinese names. Files.write creates or truncates
        // the file. The name must be id.xpdl, because the next line loads exactly that file name.
        Files.write(new File(TestEngine.home(), "repository/external/" + id + ".xpdl").toPath(), xpdl.getBytes("UTF-8"));
        CSSWorkflow.getInstance().getRepositoryService().load("admin", id + ".xpdl");
    }

    /** Whether the application app's mapping stores the mode. */
    private static boolean mode(String app, int mode) throws Exception {
        // True when at least one mapping row for app has that numeric APPLICATIONMODE. The ids
        // come from the test itself.
        return CSSWorkflow.getInstance().getCommonService().excuteQuery("SELECT OID FROM APPLICATIONMAPPINGS"
                + " WHERE APPLICATIONDEFINITIONID = '" + app + "' AND APPLICATIONMODE = " + mode).next();
    }

    /** W2 */
    @Test
    public void groupsAndUsers() throws Exception {
        WebTestServer browser = login("admin", "admin");
        assertTrue(browser.get("/userGroup.do?method=initManageGroup").body.contains("name=\"groupName\""));
        // The description is encoded because it is Chinese. The list page returned must show the
        // group and its description as adjacent cells.
        String groups = browser.post("/userGroup.do", "method=addGroup&groupName=w2dept&description=" + enc("W2部门") + "&fatherGroup=-1").body;
        assertTrue(groups.contains("<td>w2dept</td><td>W2部门</td>"));
        groups = browser.post("/userGroup.do", "method=updateGroup&oldGroupName=w2dept&groupName=w2dept&description=" + enc("W2处")
                + "&oldFatherGroup=-1&fatherGroup=-1").body;
        assertTrue(groups.contains("<td>w2dept</td><td>W2处</td>"));
        // After the update, w2dept is offered as a parent in the add-group view, which createGroup
        // then uses to make w2team under it.
        assertTrue(browser.get("/userGroup.do?method=addGroupView").body.contains("<option value=\"w2dept\">"));
        assertTrue(browser.post("/userGroup.do", "method=createGroup&fatherGroup=w2dept&groupname=w2team&groupdes=" + enc("W2组")).body
                .contains("<td>w2team</td><td>W2组</td>"));

        assertTrue(browser.get("/userGroup.do?method=addUserView").body.contains("<option value=\"w2team\">"));
        String users = browser.post("/userGroup.do", "method=addUser&loginName=w2user&realName=" + enc("王二")
                + "&passwd=w2pass&email=w2@localhost&fatherGroup=w2team").body;
        assertTrue(users.contains("<option value=\"w2team\">W2组</option>"));
        // The users page embeds a tree that loads its nodes from CreateTreeServlet. Asking the
        // servlet for the children of w2team must return the new user as a node.
        assertTrue(users.contains("new WebFXLoadTree('用户',contextPath+'/public/createTreeServlet?"));
        assertTrue(browser.get("/public/createTreeServlet?treeName=user&action=ChooseModule&nodeid=w2team").body.contains("nodeid=\"w2user\""));
        assertTrue(logsIn("w2user", "w2pass"));
        // Posts both the old and the new values. A non-empty oldPasswd makes the password change
        // take effect, and the user moves from w2team to w2dept.
        browser.post("/userGroup.do", "method=updateUser&oldLoginName=w2user&loginName=w2user&realName=" + enc("王贰")
                + "&oldPasswd=w2pass&passwd=w2new&email=w2@localhost&oldFatherGroup=w2team&fatherGroup=w2dept");
        assertTrue(browser.get("/userGroup.do?method=getAllUsers").body.contains("<td>w2user</td><td>王贰</td>"));
        assertTrue(logsIn("w2user", "w2new"));
        // Resetting sets the password to 000000, which the next login checks.
        browser.post("/userGroup.do", "method=resetPasswd&oldLoginName=w2user");
        assertTrue(logsIn("w2user", "000000"));
        browser.post("/userGroup.do", "method=deleteUser&oldLoginName=w2user");
        // Once deleted, the user can no longer log in with any password tried here.
        assertFalse(logsIn("w2user", "000000"));
        groups = browser.post("/userGroup.do", "method=deleteGroup&groupName=w2dept").body;
        // Deleting w2dept also removes its subgroup w2team from the returned page.
        assertFalse(groups.contains("w2dept") || groups.contains("w2team"));
    }

    /** W2 on a group and a user whose names hold an apostrophe. */
    @Test
    public void namesWithAnApostrophe() throws Exception {
        // Each name is encoded once and reused. Pages show the apostrophe HTML-escaped as &#039;,
        // which is why the assertions search for that form.
        WebTestServer browser = login("admin", "admin");
        String group = enc("w2o'dept"), user = enc("w2o'neil");
        browser.post("/userGroup.do", "method=addGroup&groupName=" + group + "&description=" + enc("O'Neil部") + "&fatherGroup=-1");
        assertTrue(browser.post("/userGroup.do", "method=updateGroup&oldGroupName=" + group + "&groupName=" + group + "&description=" + enc("O'Neil处")
                + "&oldFatherGroup=-1&fatherGroup=-1").body.contains("<td>w2o&#039;dept</td><td>O&#039;Neil处</td>"));
        browser.post("/userGroup.do", "method=addUser&loginName=" + user + "&realName=" + enc("O'Neil") + "&passwd=w2pass&email=w2@localhost&fatherGroup=" + group);
        browser.post("/userGroup.do", "method=updateUser&oldLoginName=" + user + "&loginName=" + user + "&realName=" + enc("O'Neil二")
                + "&oldPasswd=w2pass&passwd=w2new&email=w2@localhost&oldFatherGroup=" + group + "&fatherGroup=" + group);
        assertTrue(browser.get("/userGroup.do?method=getAllUsers").body.contains("<td>w2o&#039;neil</td><td>O&#039;Neil二</td>"));
        assertTrue(logsIn(user, "w2new"));
        browser.post("/userGroup.do", "method=resetPasswd&oldLoginName=" + user);
        assertTrue(logsIn(user, "000000"));
        // Deleting the group removes it from the page, and the next line shows that the user in it
        // can no longer log in.
        assertFalse(browser.post("/userGroup.do", "method=deleteGroup&groupName=" + group).body.contains("w2o&#039;dept"));
        assertFalse(logsIn(user, "000000"));
    }

    /** W3 */
    @Test
    public void aUsersFinishedTaskTakenBack() throws Exception {
        // Sets up through the API a user who has completed the first task of a fresh process, so
        // the page has a finished task to take back.
        load("w3pkg", xpdl("w3pkg"));
        ICSSWorkflow wf = CSSWorkflow.getInstance();
        wf.getUserGroupService().addUser("admin", "WorkflowUsers", "w3user", "pwd", "w3user", "", "");
        String pid = wf.getProcessService().startProcess("w3user", "", "w3pkg", "leave", null);
        String apply = WorkflowFixture.task("todo", "w3user", pid).getActId();
        wf.getTaskService().completeTask("w3user", "", pid, apply, null, null);

        WebTestServer browser = login("admin", "admin");
        assertTrue(browser.get("/userGroup.do?method=getAllUsers").body.contains("selectUser=w3user"));
        // Each finished task is offered as actId;pid, and that pair is posted back as actId to
        // drawBackCompleteTask.
        assertTrue(browser.get("/userGroup.do?method=getOneUserFinishedTasks&selectUser=w3user").body.contains("value=\"" + apply + ";" + pid + "\""));
        assertTrue(browser.post("/userGroup.do", "method=drawBackCompleteTask&actId=" + apply + ";" + pid).body.contains("收回成功"));
        assertEquals("填写申请", WorkflowFixture.task("todo", "w3user", pid).getActName());
        wf.getProcessService().abortProcess("w3user", "", pid);
    }

    /** W4 */
    @Test
    public void uploadInspectAndLoadAPackage() throws Exception {
        WebTestServer browser = login("admin", "admin");
        assertTrue(browser.get("/jsp/repository/uploadxpdl.jsp").body.contains("name=\"uploadxpdlfile\""));
        // A hand-built multipart body with boundary w4 and one part named uploadxpdlfile that
        // carries w4pkg.xpdl. The CRLF line ends are part of the multipart format.
        String file = "--w4\r\nContent-Disposition: form-data; name=\"uploadxpdlfile\"; filename=\"w4pkg.xpdl\"\r\n"
                + "Content-Type: text/xml\r\n\r\n" + xpdl("w4pkg") + "\r\n--w4--\r\n";
        assertTrue(browser.send("/repository.do?method=uploadXpdl", "multipart/form-data; boundary=w4", file).body.contains("包文件[w4pkg.xpdl]上传成功！"));
        assertTrue(browser.get("/repository.do?method=listXpdls").body.contains("value=\"w4pkg.xpdl\""));
        String info = browser.get("/repository.do?method=getPackageInfo&source=loadPackages&pkgpath=w4pkg.xpdl").body;
        assertTrue(info.contains("开发商: ixlaria"));
        assertTrue(info.contains("<td>leave</td><td>请假流程</td>"));
        assertTrue(browser.post("/repository.do", "method=loadPackage&xpdlpath=w4pkg.xpdl").body.contains("成功,共加载 1 个包"));
        // Once loaded, the file is no longer among the XPDLs offered for loading.
        assertFalse(browser.get("/repository.do?method=listXpdls").body.contains("w4pkg.xpdl"));
        // A file that is not in the repository gives the page's failure message rather than an
        // error response.
        assertTrue(browser.post("/repository.do", "method=loadPackage&xpdlpath=w4missing.xpdl").body.contains("加载包失败！"));
    }

    /** W5: unloading is refused while a process of the version runs. */
    @Test
    public void updateDownloadAndUnloadALoadedPackage() throws Exception {
        load("w5pkg", xpdl("w5pkg"));
        WebTestServer browser = login("admin", "admin");
        // Update takes id;file pairs, here w5pkg;w5pkg, and the page reports one package updated.
        assertTrue(browser.get("/repository.do?method=listLoadedXpdls&target=update").body.contains("thexpdlid=w5pkg"));
        assertTrue(browser.get("/repository.do?method=listLoadedXpdls&thexpdlid=w5pkg").body.contains("value=\"w5pkg;w5pkg\""));
        assertTrue(browser.post("/repository.do", "method=updatePackage&xpdlpaths=w5pkg;w5pkg").body.contains("成功,共更新 1 个包"));
        assertTrue(browser.get("/repository.do?method=getxpdlsInfo").body.contains("xpdlpath=w5pkg.xpdl"));
        WebTestServer.Response download = browser.get("/repository.do?method=downLoadXpdl&xpdlpath=w5pkg.xpdl");
        assertEquals("application/xml", download.type);
        assertTrue(download.body.contains("Id=\"w5pkg\""));
        // A file name with a space and Chinese characters, sent URL-encoded, checks that download
        // resolves an encoded path.
        Files.write(new File(TestEngine.home(), "repository/external/w5 副本.xpdl").toPath(), xpdl("w5copy").getBytes("UTF-8"));
        assertTrue(browser.get("/repository.do?method=downLoadXpdl&xpdlpath=" + enc("w5 副本.xpdl")).body.contains("Id=\"w5copy\""));

        String pid = CSSWorkflow.getInstance().getProcessService().startProcess("admin", "", "w5pkg", "leave", null);
        // The unload list offers id;name;version entries, and the version is 2 after the update
        // above.
        assertTrue(browser.get("/repository.do?method=listLoadedXpdls&target=unload").body.contains("value=\"w5pkg;测试包;2\""));
        // Unload is refused while the started process of that version runs. The name field is
        // posted as x.
        assertTrue(browser.post("/repository.do", "method=unloadPackage&thexpdlpath=w5pkg;x;2").body.contains("系统中有正在运行的流程，不能卸载该包!!!"));
        CSSWorkflow.getInstance().getProcessService().abortProcess("admin", "", pid);
        // After the abort, the same request succeeds for version 2.
        assertTrue(browser.post("/repository.do", "method=unloadPackage&thexpdlpath=w5pkg;x;2").body.contains("包[packageId=w5pkg,vsersion=2]卸载成功!"));
        // Unloading version 1 too leaves no w5pkg entry in the list that comes back.
        assertFalse(browser.post("/repository.do", "method=unloadPackage&thexpdlpath=w5pkg;x;1").body.contains("value=\"w5pkg;"));
    }

    /** W6 */
    @Test
    public void startAProcessOfALoadedPackage() throws Exception {
        load("w6pkg", xpdl("w6pkg"));
        WebTestServer browser = login("admin", "admin");
        assertTrue(browser.get("/process.do?method=showLoadedPackageNames").body.contains("value=\"w6pkg\""));
        // The page names the package in field rb2 and the process in rb1, the two fields that
        // startProcess posts.
        String processes = browser.post("/process.do", "method=showStartProcessInPackage&rb=w6pkg").body;
        assertTrue(processes.contains("name=\"rb2\" value=\"w6pkg\""));
        assertTrue(processes.contains("name=\"rb1\" value=\"leave\""));
        assertTrue(browser.post("/process.do", "method=startProcess&rb1=leave&rb2=w6pkg").body.contains("实例化流程成功"));
        // The page does not return the new instance's id, so it is found by joining PROCESSES to
        // PROCESSDEFINITIONS on package w6pkg, and then aborted.
        ResultSet rs = CSSWorkflow.getInstance().getCommonService().excuteQuery("SELECT P.ID FROM PROCESSES P, PROCESSDEFINITIONS D"
                + " WHERE P.PROCESSDEFINITION = D.OID AND D.PACKAGEID = 'w6pkg'");
        assertTrue(rs.next());
        CSSWorkflow.getInstance().getProcessService().abortProcess("admin", "", rs.getString("ID"));
    }

    /** W12, on the workflow.conf the application loaded (target/conf, beside the class folder), put back afterwards. */
    @Test
    public void seeAndChangeTheConfiguration() throws Exception {
        // The file's bytes are saved first and written back in finally, so the configuration is
        // restored even when an assertion fails.
        File conf = new File(CommonImp.getInstance().getConfFilePath("local"));
        byte[] saved = Files.readAllBytes(conf.toPath());
        try {
            WebTestServer browser = login("admin", "admin");
            assertTrue(browser.get("/manage.do?method=getWFConfProps").body.contains("<td>DatabaseManager.DB.cswfdb.Connection.User</td><td>workflow</td>"));
            assertTrue(browser.get("/manage.do?method=initModifyWFConfView").body.contains("name=\"DBSid\""));
            // Only host, SID, user and password are posted. The stored Url is built from the host
            // and SID with port 1521, as the next check shows.
            assertTrue(browser.post("/manage.do", "method=modifyWFConf&DBIp=dbhost&DBSid=orcl&DBUserId=w12user&DBPassword=w12pass").body
                    .contains("修改配置文件成功"));
            String props = browser.get("/manage.do?method=getWFConfProps").body;
            assertTrue(props.contains("<td>DatabaseManager.DB.cswfdb.Connection.Url</td><td>jdbc:oracle:thin:@dbhost:1521:orcl</td>"));
            assertTrue(props.contains("<td>DatabaseManager.DB.cswfdb.Connection.User</td><td>w12user</td>"));
        } finally {
            Files.write(conf.toPath(), saved);
        }
    }

    /** W13, on the list of all mappings, then on one user's. */
    @Test
    public void mapAUserToParticipantsAndDeleteTheMappings() throws Exception {
        load("w13pkg", xpdl("w13pkg"));
        CSSWorkflow.getInstance().getUserGroupService().addUser("admin", "WorkflowUsers", "w13user", "pwd", "w13user", "", "");
        WebTestServer browser = login("admin", "admin");
        String form = browser.get("/mapping.do?method=getUserAndParticipant").body;
        assertTrue(form.contains("<option value=\"w13user\">"));
        // Participants are offered as participant;;package.
        assertTrue(form.contains("value=\"manager;;w13pkg\""));
        // Two selectparticipant values map w13user to both applicant and manager in one post, and
        // the all-mappings list shows each as participant,user.
        String all = browser.post("/mapping.do", "method=doUserMapParticipant&selectUser=w13user"
                + "&selectparticipant=applicant;;w13pkg&selectparticipant=manager;;w13pkg").body;
        assertTrue(all.contains("value=\"applicant,w13user\""));
        String pid = CSSWorkflow.getInstance().getProcessService().startProcess("admin", "", "w13pkg", "leave", null);
        assertTrue(WorkflowFixture.task("todo", "w13user", pid) != null);
        CSSWorkflow.getInstance().getProcessService().abortProcess("admin", "", pid);
        // Deleting the applicant mapping leaves the manager mapping in place.
        all = browser.post("/mapping.do", "method=deleteAllSelectedUserMapParticipant&selectParIded=applicant,w13user").body;
        assertFalse(all.contains("value=\"applicant,w13user\""));
        assertTrue(all.contains("value=\"manager,w13user\""));
        // Posting with no participant, or deleting with nothing selected, gives the page's failure
        // message.
        assertTrue(browser.post("/mapping.do", "method=doUserMapParticipant&selectUser=w13user").body.contains("创建用户参与者映射失败"));
        assertTrue(browser.post("/mapping.do", "method=deleteAllSelectedUserMapParticipant").body.contains("删除用户参与者映射失败"));

        assertTrue(browser.get("/mapping.do?method=initManageUserMapping").body.contains("<td>w13pkg</td>"));
        // One user's view lists the mapping as manager,,w13pkg in the hidden field
        // selectpartHidden.
        assertTrue(browser.post("/mapping.do", "method=updateUserMapping&userId=w13user").body
                .contains("name=\"selectpartHidden\" value=\"manager,,w13pkg\""));
        // Posting that value back returns a page without the selectpartHidden field.
        assertFalse(browser.post("/mapping.do", "method=updateUserMapping&userId=w13user&selectpartHidden=manager,,w13pkg").body
                .contains("selectpartHidden"));
    }

    /** W14, on the mappings of a package, then on the list of all of them. */
    @Test
    public void createAndDeleteApplicationMappings() throws Exception {
        // the application in the process bx: the search takes a process id
        String xpdl = xpdl("w14pkg");
        // Cuts out the package-level Applications element; the +15 is the length of
        // </Applications>.
        String application = xpdl.substring(xpdl.indexOf("<Applications>"), xpdl.indexOf("</Applications>") + 15);
        xpdl = xpdl.replace(application, "");
        // Finds the nearest <Activities> before the activity named 填写报销单, so the application is
        // put back inside process bx. The search for the application then takes that process id.
        int bx = xpdl.lastIndexOf("<Activities>", xpdl.indexOf("填写报销单"));
        load("w14pkg", xpdl.substring(0, bx) + application + xpdl.substring(bx));
        WebTestServer browser = login("admin", "admin");
        assertTrue(browser.get("/mapping.do?method=initManageAppMapping").body.contains("<option value=\"w14pkg\">"));
        assertTrue(browser.get("/mapping.do?method=initAddAppMapping").body.contains("name=\"agentClass\""));
        // Mode 2 is posted in the field applicaitonMode, spelled as the form names it, and is
        // checked in the table on the next lines.
        String created = browser.post("/mapping.do", "method=createAppMapping&appId=w14pkgApp&toolAgentClassName=" + AGENT
                + "&agentClass=com.ixlaria.workflow.toolagent.MoneyChangeApp&appusername=&apppassword=&applicaitonMode=2").body;
        assertTrue(created.contains("<td>bx</td><td>w14pkgApp</td>"));
        assertTrue(mode("w14pkgApp", 2));
        // A search by package and process finds the mapping; after the delete, the same search no
        // longer does.
        assertTrue(browser.post("/mapping.do", "method=searchAppMapping&pkgName=w14pkg&processName=bx").body.contains("value=\"w14pkgApp\""));
        assertTrue(browser.post("/mapping.do", "method=deleteAppMapping&chname=w14pkgApp").body.contains("删除应用映射成功"));
        assertFalse(browser.post("/mapping.do", "method=searchAppMapping&pkgName=w14pkg&processName=bx").body.contains("w14pkgApp"));

        String form = browser.get("/mapping.do?method=creatAppMapingView").body;
        assertTrue(form.contains("<option value=\"w14pkgApp\">"));
        assertTrue(form.contains("<option value=\"" + AGENT + "\">"));
        // The second path goes through the list of all mappings, this time with mode 3.
        String all = browser.post("/mapping.do", "method=createApplicationMapping&applicationDefinitionId=w14pkgApp&toolAgentClassName=" + AGENT
                + "&applicationName2=com.ixlaria.workflow.toolagent.MoneyChangeApp&appusername=&apppassword=&applicaitonMode=3").body;
        assertTrue(all.contains("<td>w14pkg</td><td>bx</td><td>w14pkgApp</td>"));
        assertTrue(mode("w14pkgApp", 3));
        assertTrue(all.contains("<td>报销分流</td>"));
        // The first delete removes the mapping from the list; deleting the same id again gives the
        // failure message.
        assertFalse(browser.get("/mapping.do?method=deleteApplicationMap&applicationDefinitionId=w14pkgApp").body.contains("w14pkgApp"));
        assertTrue(browser.get("/mapping.do?method=deleteApplicationMap&applicationDefinitionId=w14pkgApp").body.contains("删除应用映射失败"));
    }
}
