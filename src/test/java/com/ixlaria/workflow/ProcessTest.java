/*
 * Runs the leave process of the wftest package through the process and task services inherited
 * from WorkflowFixture. It covers extended attributes, suspend, resume and abort, history and
 * monitor, the XOR split on days, work lists by start row and by age, refused accepts, and
 * failures that must leave no lock. Tasks are found with WorkflowFixture.task by list type, user
 * and process id. Most tests abort the processes they start so the shared engine keeps no open
 * work.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixlaria.workflow.admin.bo.TaskBO;
import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.service.imp.implement.TaskImp;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** A2 and A3: process life cycle, work lists, accept and complete, on the test package's leave process. */
public class ProcessTest extends WorkflowFixture {

    /**
     * Wraps a number of days as the Long process variable the split reads.
     */
    private static Map days(long days) {
        Map variables = new HashMap();
        variables.put("days", new Long(days));
        return variables;
    }

    /** A2 */
    @Test
    public void lifeCycle() throws Exception {
        String pid = processes.startProcess("zhangsan", "", "wftest", "leave", days(2));
        assertEquals(new Long(2), processes.getExtendedAttributesFromProcess(pid).get("days"));
        Map reason = new HashMap();
        reason.put("reason", "看病");
        processes.setProcessExtendAttributes("zhangsan", "", pid, reason);
        assertEquals("看病", processes.getExtendedAttributesFromProcess(pid).get("reason"));

        // freeze suspends the process and resumeProcess lets it run again.
        assertTrue(processes.freeze("zhangsan", pid));
        assertTrue(processes.resumeProcess("zhangsan", pid));
        assertTrue(processes.abortProcess("zhangsan", "", pid));
        assertNull(WorkflowFixture.task("todo", "zhangsan", pid));

        List history = processes.getHistory(pid);
        // At least three history entries are required after start, suspend, resume and abort.
        assertTrue(history.size() >= 3);
        assertTrue(processes.monitorProcess("/workflow", pid).indexOf("填写申请") >= 0);

        // Started for a list of users, the first task still goes to zhangsan.
        String forTwo = processes.startProcess(Arrays.asList(new String[] {"lisi", "wangwu"}), "", "wftest", "leave", null);
        assertNotNull(WorkflowFixture.task("todo", "zhangsan", forTwo));
        processes.abortProcess("zhangsan", "", forTwo);
    }

    /** A3: the XOR split on days sends a long leave to the manager, and the process ends after it. */
    @Test
    public void tasksFlow() throws Exception {
        // lisi's task count before the run, so the later checks hold whatever tasks lisi already
        // has.
        long before = tasks.getTasksNumber("lisi");
        String pid = processes.startProcess("zhangsan", "", "wftest", "leave", days(1));
        Task apply = WorkflowFixture.task("todo", "zhangsan", pid);
        assertEquals("填写申请", apply.getActName());
        assertTrue(tasks.acceptTask("zhangsan", "", pid, apply.getActId()));
        assertNull(WorkflowFixture.task("todo", "zhangsan", pid));
        assertNotNull(WorkflowFixture.task("doing", "zhangsan", pid));

        // days of 5 takes the long-leave branch to the manager, so wangwu gets nothing.
        assertTrue(tasks.completeTask("zhangsan", "", pid, apply.getActId(), null, days(5)));
        Task approve = WorkflowFixture.task("todo", "lisi", pid);
        assertEquals("经理审批", approve.getActName());
        assertNull(WorkflowFixture.task("todo", "wangwu", pid));
        assertEquals(before + 1, tasks.getTasksNumber("lisi"));
        assertEquals(apply.getActId(), WorkflowFixture.task("finished", "zhangsan", pid).getActId());

        // Completing the manager's step ends the process, and lisi's count returns to what it was.
        assertTrue(tasks.completeTask("lisi", "", pid, approve.getActId(), null, null));
        assertEquals(before, tasks.getTasksNumber("lisi"));
        ResultSet state = CSSWorkflow.getInstance().getCommonService().excuteQuery(
                "SELECT s.KEYVALUE FROM PROCESSES p, PROCESSSTATES s WHERE p.STATE = s.OID AND p.ID = '" + pid + "'");
        assertTrue(state.next());
        assertEquals("closed.completed", state.getString(1));
    }

    /** The admin's work list read from a start row begins at that row. */
    @Test
    public void workListFromAStartRow() throws Exception {
        String first = processes.startProcess("zhangsan", "", "wftest", "leave", null);
        String second = processes.startProcess("zhangsan", "", "wftest", "leave", null);
        // The start row is passed as the text "2"; the service and TaskBO must return the same
        // first task.
        Task fromTwo = (Task) tasks.getTasks("todo", "zhangsan", "2").get(0);
        assertEquals(fromTwo.getActId(), ((Task) new TaskBO().getTasks("todo", "zhangsan", "2").get(0)).getActId());
        processes.abortProcess("zhangsan", "", first);
        processes.abortProcess("zhangsan", "", second);
    }

    /** A work list of the last days leaves out a task activated three days ago only when it asks for fewer days. */
    @Test
    public void tasksOfTheLastDays() throws Exception {
        String pid = processes.startProcess("zhangsan", "", "wftest", "leave", null);
        String apply = WorkflowFixture.task("todo", "zhangsan", pid).getActId();
        CSSWorkflow.getInstance().getCommonService().excuteUpdate(
                "UPDATE ACTIVITIES SET ACTIVATED = ACTIVATED - 3 * 24 * 60 * 60 * 1000 WHERE ID = '" + apply + "'");
        // A two-day window leaves the task out; a four-day one includes it.
        assertFalse(processIds(TaskImp.getInstance().getTasks("todo", "zhangsan", "1", 2)).contains(pid));
        assertTrue(processIds(TaskImp.getInstance().getTasks("todo", "zhangsan", "1", 4)).contains(pid));
        processes.abortProcess("zhangsan", "", pid);
    }

    private static List processIds(List tasks) {
        List ids = new ArrayList();
        for (int i = 0; i < tasks.size(); i++) {
            ids.add(((Task) tasks.get(i)).getProcessId());
        }
        return ids;
    }

    /** A suspended process accepts no task. */
    @Test
    public void suspendedProcessRefusesAccept() throws Exception {
        String pid = processes.startProcess("zhangsan", "", "wftest", "leave", null);
        Task apply = WorkflowFixture.task("todo", "zhangsan", pid);
        processes.freeze("zhangsan", pid);
        try {
            tasks.acceptTask("zhangsan", "", pid, apply.getActId());
            fail("accepted in a suspended process");
        } catch (WorkflowException e) {
            processes.resumeProcess("zhangsan", pid);
            assertNotNull(WorkflowFixture.task("todo", "zhangsan", pid));
        }
        processes.abortProcess("zhangsan", "", pid);
    }

    /** A failed start or completion leaves no lock behind: the next start and completion go through. */
    @Test(timeout = 60000)
    public void failedCallsLeaveNoLock() throws Exception {
        CSSWorkflow.getInstance().getUserGroupService().addUser("admin", "WorkflowUsers", "zhaoliu", "pwd", "zhaoliu", "", "");
        try {
            // The start must fail for an unknown process definition, and the next start must still
            // go through.
            processes.startProcess("zhaoliu", "", "wftest", "nosuchprocess", null);
            fail("started a process that is not there");
        } catch (WorkflowException e) {
        }
        String pid = processes.startProcess("zhaoliu", "", "wftest", "leave", null);
        // Whoever starts it, the apply task goes to zhangsan.
        Task apply = WorkflowFixture.task("todo", "zhangsan", pid);
        try {
            // lisi is not the task's user, so completion is refused, and zhangsan's completion
            // below must not be blocked.
            tasks.completeTask("lisi", "wangwu", pid, apply.getActId(), null, null);
            fail("completed another user's task");
        } catch (WorkflowException e) {
        }
        assertTrue(tasks.completeTask("zhangsan", "", pid, apply.getActId(), null, null));
        assertNotNull(WorkflowFixture.task("todo", "wangwu", pid));
        processes.abortProcess("zhangsan", "", pid);
    }

    /** A batch abort is all or nothing: a process that cannot be aborted leaves the others running. */
    @Test(timeout = 60000)
    public void batchAbort() throws Exception {
        String first = processes.startProcess("zhangsan", "", "wftest", "leave", null);
        String closed = processes.startProcess("zhangsan", "", "wftest", "leave", null);
        processes.abortProcess("zhangsan", "", closed);
        // An unknown id makes the batch answer false, and the first process stays open.
        assertFalse(processes.abortProcesses("zhangsan", "", new String[] {first, "nosuchprocess"}));
        assertNotNull(WorkflowFixture.task("todo", "zhangsan", first));
        try {
            // An already closed process makes the batch throw, and again nothing is aborted.
            processes.abortProcesses("zhangsan", "", new String[] {first, closed});
            fail("aborted a closed process");
        } catch (WorkflowException e) {
            assertNotNull(WorkflowFixture.task("todo", "zhangsan", first));
        }
        // Alone, the first process is aborted and its task is gone.
        assertTrue(processes.abortProcesses("zhangsan", "", new String[] {first}));
        assertNull(WorkflowFixture.task("todo", "zhangsan", first));
    }
}
