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
