/*
 * Boots the test engine once and checks the services on its database. StartWorkflow starts on its
 * own configuration and creates the database file. The common service reads parameters, runs
 * updates and queries, and CommonImp inserts history rows and checks deadlines. The manage service
 * edits workflow.conf copies in place, and starting a process is refused past the open-process
 * limit. The tests share one ICommonService taken after TestEngine.start, so each relies on the
 * engine already running.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixlaria.workflow.security.SecurityManager;
import com.ixlaria.workflow.service.api.ICommonService;
import com.ixlaria.workflow.service.api.IManageService;
import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import sun.jdbc.rowset.CachedRowSet;

public class EngineBootTest {

    /**
     * Set once in start and used by every test.
     */
    private static ICommonService common;

    @BeforeClass
    public static void start() throws Exception {
        TestEngine.start();
        common = CSSWorkflow.getInstance().getCommonService();
    }

    /** M1: StartWorkflow starts the engine on target/conf/workflow.conf, "@@" standing for target, where its database is. */
    @Test
    public void startWorkflowStartsTheEngineOnItsDatabase() throws Exception {
        StartWorkflow.main(new String[0]);
        // The database file must exist under the test home once main returns.
        assertTrue(new File(TestEngine.home(), "db/cswfdb.mv.db").exists());
        assertTrue(common.excuteQuery("SELECT 1 FROM USERTABLE WHERE USERID = 'admin'").next());
    }

    /** A8 */
    @Test
    public void commonServiceQueriesAndUpdates() throws Exception {
        // The pagination parameter is read as the text "10" and as the int 10.
        assertEquals("10", common.getParameter("paginationNumber"));
        assertEquals(10, common.getPaginationRowNumber());
        // excuteUpdate returns the row count, 1 for a single insert.
        assertEquals(1, common.excuteUpdate("INSERT INTO T_WF_CONSIGN (CID, FROMUSER, TOUSER, FROMDATE, TODATE, ENABLE)"
                + " VALUES (WFCONSIGNSEQ.NEXTVAL, 'a8from', 'a8to', 0, 1, '1')"));
        CachedRowSet rs = common.excuteQuery("SELECT TOUSER FROM T_WF_CONSIGN WHERE FROMUSER = 'a8from'");
        assertTrue(rs.next());
        // The column is found by its lower-case name.
        assertEquals("a8to", rs.getString("touser"));
        List rows = common.commonQuery("SELECT * FROM GROUPTABLE WHERE OID = 1", "select * from grouptable");
        // The first list is the column names and each later list a row's values as strings.
        assertEquals(Arrays.asList("OID", "GROUPID", "DESCRIPTION"), rows.get(0));
        assertEquals(Arrays.asList("1", "WorkflowUsers", "WorkflowUsers"), rows.get(1));
    }

    /** CommonImp: a history row's bound texts are stored as they are; a deadline already passed is overdue. */
    @Test
    public void historyInsertAndDeadlineCheck() throws Exception {
        CommonImp imp = CommonImp.getInstance();
        // The values fill the ? markers in order; the Chinese opinion text must come back
        // unchanged.
        imp.excuteInsertForHistory("INSERT INTO T_WF_HISTORY (OID, USER_ID, TASK_DONE_TIME, USER_OPINION_DES)"
                + " VALUES (WFUSSEQ.NEXTVAL, ?, 1, ?)", Arrays.asList(new Object[] {"h67user", "同意"}));
        CachedRowSet rs = common.excuteQuery("SELECT USER_OPINION_DES FROM T_WF_HISTORY WHERE USER_ID = 'h67user'");
        assertTrue(rs.next());
        assertEquals("同意", rs.getString(1));
        long now = System.currentTimeMillis();
        // Both times lie in the past, an hour and a minute ago, and "1" marks the deadline
        // overdue.
        assertEquals("1", imp.checkLimitTimer(now - 60000, now - 3600000));
    }

    /** A9: on a copy of workflow.conf, whose lines end with CRLF, and on a file of LF lines, the last without one. */
    @Test
    public void manageServiceEditsWorkflowConf() throws Exception {
        // Edits go to a copy in the test home, so the shipped conf file is not changed.
        File copy = new File(TestEngine.home(), "workflow-copy.conf");
        Files.copy(new File("src/main/webapp/WEB-INF/conf/workflow.conf").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String path = copy.getPath();
        IManageService manage = CSSWorkflow.getInstance().getManageService();
        assertEquals("workflow", manage.getProperties(path).getProperty("DatabaseManager.DB.cswfdb.Connection.User"));
        // Changing User must leave the neighbouring Password line as it was.
        manage.modify(path, "DatabaseManager.DB.cswfdb.Connection.User", "someone");
        assertEquals("someone", manage.getProperties(path).getProperty("DatabaseManager.DB.cswfdb.Connection.User"));
        assertEquals("workflow", manage.getProperties(path).getProperty("DatabaseManager.DB.cswfdb.Connection.Password"));
        String text = manage.read(path, "UTF-8");
        manage.write(path, text + "added=1\r\n", "UTF-8");
        assertEquals("1", manage.getProperties(path).getProperty("added"));

        File lf = new File(TestEngine.home(), "workflow-lf.conf");
        // Here "key" is also the ending of "my.key", and the last line has no newline.
        Files.write(lf.toPath(), "my.key=a\nkey=b.c\nlast=".getBytes("UTF-8"));
        // The value holds $ and a backslash, which must be written literally; the expected text
        // also shows my.key untouched and no line ending added.
        manage.modify(lf.getPath(), "key", "d$1\\e");
        manage.modify(lf.getPath(), "last", "z");
        assertEquals("my.key=a\nkey=d$1\\e\nlast=z", manage.read(lf.getPath(), "UTF-8"));
    }

    /** The evaluation limit: past 100 open processes a new one is refused, before the engine is asked. */
    @Test
    public void startingAProcessIsRefusedPastOneHundredOpenProcesses() throws Exception {
        ResultSet rs = common.excuteQuery("SELECT COUNT(*) AS NUM FROM PROCESSES P, PROCESSSTATES PS WHERE P.STATE = PS.OID AND PS.NAME LIKE 'open.%'");
        assertTrue(rs.next());
        // Adds 101 - NUM rows, for example 94 when 7 are open, so 101 count as open.
        common.excuteUpdate("INSERT INTO PROCESSES (OID, ID, PROCESSDEFINITION, STATE)"
                + " SELECT OBJECTIDSEQ.NEXTVAL, 'limit_' || X, 0, 1000000 FROM SYSTEM_RANGE(1, " + (101 - rs.getInt("NUM")) + ")");
        try {
            try {
                // The package and process are not loaded, so the only way to get the limit message
                // is a check made before the engine looks them up.
                CSSWorkflow.getInstance().getProcessService().startProcess("admin", "admin", "pkg", "proc", null);
                fail();
            } catch (WorkflowException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("evaluation version"));
            }
            // Back down to 100, checkProcessesCounter must pass without an exception.
            common.excuteUpdate("DELETE FROM PROCESSES WHERE ID = 'limit_1'");
            SecurityManager.checkProcessesCounter();
        } finally {
            // All limit_ rows go in finally so later tests can start processes again.
            common.excuteUpdate("DELETE FROM PROCESSES WHERE ID LIKE 'limit_%'");
        }
    }
}
