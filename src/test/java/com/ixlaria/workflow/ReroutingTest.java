package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.css.workflow.api.WorkflowTransaction;
import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.service.imp.implement.ConsignImp;
import com.ixlaria.workflow.service.imp.implement.TaskImp;
import com.ixlaria.workflow.service.imp.implement.TransactionImp;

import java.util.Arrays;

import org.junit.Test;

/** Send back, draw back, reassignment and countersigning on the leave process. */
public class ReroutingTest extends WorkflowFixture {

    /** Starts a short leave and completes its application: the finance task waits for wangwu. */
    private static String[] applied() throws Exception {
        // Starts the instance with null initial variables. The returned array holds the instance
        // id, the application activity id and wangwu's activity id, in that order.
        String pid = processes.startProcess("zhangsan", "", "wftest", "leave", null);
        String apply = WorkflowFixture.task("todo", "zhangsan", pid).getActId();
        tasks.completeTask("zhangsan", "", pid, apply, null, null);
        return new String[] {pid, apply, WorkflowFixture.task("todo", "wangwu", pid).getActId()};
    }

    @Test
    public void sendBackToThePreviousUser() throws Exception {
        String[] p = applied();
        // sendbackTask returns the activity id of the returned task at index 0 and its user at
        // index 1.
        String[] back = tasks.sendbackTask("wangwu", "", p[0], p[2]);
        assertEquals("zhangsan", back[1]);
        assertEquals(back[0], WorkflowFixture.task("todo", "zhangsan", p[0]).getActId());
        assertNull(WorkflowFixture.task("todo", "wangwu", p[0]));
        processes.abortProcess("zhangsan", "", p[0]);
    }

    /** A completed task comes back while the next one waits, and not once it is accepted. */
    @Test
    public void drawBack() throws Exception {
        String[] p = applied();
        // Drawing back succeeds while wangwu's task is still unaccepted. The application comes
        // back to zhangsan under the same activity name.
        assertTrue(tasks.drawBackTask("zhangsan", "", p[0], p[1]));
        Task again = WorkflowFixture.task("todo", "zhangsan", p[0]);
        assertEquals("填写申请", again.getActName());
        assertNull(WorkflowFixture.task("todo", "wangwu", p[0]));

        tasks.completeTask("zhangsan", "", p[0], again.getActId(), null, null);
        String record = WorkflowFixture.task("todo", "wangwu", p[0]).getActId();
        // Once wangwu accepts, a second draw back must throw WorkflowException, and wangwu's task
        // stays in his doing list.
        tasks.acceptTask("wangwu", "", p[0], record);
        try {
            tasks.drawBackTask("zhangsan", "", p[0], again.getActId());
            fail("drew back a task whose next task was accepted");
        } catch (WorkflowException e) {
            assertNotNull(WorkflowFixture.task("doing", "wangwu", p[0]));
        }
        processes.abortProcess("zhangsan", "", p[0]);
    }

    @Test
    public void reassign() throws Exception {
        String[] p = applied();
        // The task moves from wangwu to lisi under the same activity id.
        assertTrue(tasks.resignTask(p[0], p[2], "wangwu", "", "lisi"));
        assertNull(WorkflowFixture.task("todo", "wangwu", p[0]));
        assertEquals(p[2], WorkflowFixture.task("todo", "lisi", p[0]).getActId());
        ConsignImp.getInstance().deleteAssignments("wangwu", p[2]);

        // Reassigning to a list gives the task to both wangwu and zhangsan and takes it from lisi.
        assertTrue(tasks.resignTasks(p[0], p[2], "lisi", "", Arrays.asList(new String[] {"wangwu", "zhangsan"})));
        assertNull(WorkflowFixture.task("todo", "lisi", p[0]));
        assertNotNull(WorkflowFixture.task("todo", "wangwu", p[0]));
        assertNotNull(WorkflowFixture.task("todo", "zhangsan", p[0]));

        assertTrue(tasks.assignNextTask("lisi", p[0], "financeRecord"));
        assertNotNull(WorkflowFixture.task("todo", "lisi", p[0]));
        assertNull(WorkflowFixture.task("todo", "wangwu", p[0]));
        assertNull(WorkflowFixture.task("todo", "zhangsan", p[0]));
        processes.abortProcess("zhangsan", "", p[0]);

        String[] q = applied();
        WorkflowTransaction wft = TransactionImp.getInstance().beginWorkflowTransaction();
        assertTrue(TaskImp.getInstance().reassignTaskToSomePersons(wft, q[0], q[2], "wangwu", "", new String[] {"lisi", "zhangsan"}));
        TransactionImp.getInstance().commitWorkflowTransaction(wft);
        assertNull(WorkflowFixture.task("todo", "wangwu", q[0]));
        assertNotNull(WorkflowFixture.task("todo", "lisi", q[0]));
        assertNotNull(WorkflowFixture.task("todo", "zhangsan", q[0]));
        processes.abortProcess("zhangsan", "", q[0]);
    }

    /** wangwu asks lisi and zhangsan to countersign; each signs in turn, and wangwu, the leader, completes. */
    @Test
    public void countersign() throws Exception {
        String[] p = applied();
        // wangwu, who holds the finance task, asks lisi and zhangsan to countersign. lisi's task
        // is then marked as a countersign task.
        assertTrue(tasks.startMeetingmark("wangwu", new String[] {"lisi", "zhangsan"}, p[0], p[2]));
        assertTrue(WorkflowFixture.task("todo", "lisi", p[0]).isMeetingmark());
        assertFalse(tasks.isLeader(p[2], "lisi"));
        assertTrue(tasks.meetingmark("lisi", false, p[0], p[2], null, null));
        assertEquals("4", WorkflowFixture.task("todo", "zhangsan", p[0]).getReassignTag());
        assertTrue(tasks.meetingmark("zhangsan", false, p[0], p[2], null, null));
        assertTrue(tasks.isLeader(p[2], "wangwu"));
        assertTrue(tasks.meetingmark("wangwu", true, p[0], p[2], null, null));
        assertNull(WorkflowFixture.task("todo", "wangwu", p[0]));
    }
}
