package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ixlaria.workflow.entity.Consign;
import com.ixlaria.workflow.service.api.IConsignService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** A7: delegation (委托) of a user's new tasks to another user. */
public class ConsignTest {

    /**
     * Builds an unsaved Consign from one user to another, with both its from and to dates set to
     * today as yyyy-MM-dd, so it is valid only for today.
     */
    private static Consign consign(String from, String to) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Consign consign = new Consign();
        consign.setFromUser(from);
        consign.setToUser(to);
        consign.setFromDateStr(today);
        consign.setToDateStr(today);
        return consign;
    }

    @Test
    public void delegation() throws Exception {
        ICSSWorkflow wf = WorkflowFixture.start();
        IConsignService consigns = wf.getConsignService();
        Consign first = consign("lisi", "a7deputy");
        first.setActivityid("a7act");
        first.setSwjgdm("a7org");
        assertEquals("success", consigns.accredit(first));
        // lisi already delegates to a7deputy from the line above, so a second delegation from lisi
        // is refused.
        assertEquals("exist", consigns.accredit(consign("lisi", "wangwu")));
        assertEquals("loop", consigns.accredit(consign("a7self", "a7self")));
        // The test takes the first entry as the delegation just made, because the second attempt
        // was refused.
        List mine = consigns.fromUser("lisi");
        Consign made = (Consign) mine.get(0);
        assertEquals("a7deputy", made.getToUser());
        assertEquals("a7act", ((Consign) consigns.getAccredTasksBySwjgDm("a7org").get(0)).getActivityid());

        String pid = wf.getProcessService().startProcess("zhangsan", "", "wftest", "leave", null);
        String apply = WorkflowFixture.task("todo", "zhangsan", pid).getActId();
        // zhangsan completes the first task and passes lisi as the second argument. Because lisi
        // delegates, the next task shows up for a7deputy and not for lisi.
        wf.getTaskService().completeTask("zhangsan", "lisi", pid, apply, null, null);
        assertNotNull(WorkflowFixture.task("todo", "a7deputy", pid));
        assertNull(WorkflowFixture.task("todo", "lisi", pid));
        // Aborted so that the process does not stay running after the test.
        wf.getProcessService().abortProcess("zhangsan", "", pid);

        // Once the delegation is retaken, a new one from lisi succeeds. The last entry of fromUser
        // is taken as that new one and retaken as well.
        consigns.retakeAccreditedTasks(made.getCid().toString());
        assertEquals("success", consigns.accredit(consign("lisi", "wangwu")));
        mine = consigns.fromUser("lisi");
        consigns.retakeAccreditedTasks(((Consign) mine.get(mine.size() - 1)).getCid().toString());
    }

    /** A from date given with its time of day, in the form the delegation shows its dates. */
    @Test
    public void aFromDateKeepsItsTime() throws Exception {
        IConsignService consigns = WorkflowFixture.start().getConsignService();
        Consign timed = consign("a7early", "a7deputy");
        // Today's date followed by 08:30, the form the delegation uses to show a date with its
        // time.
        String at = timed.getFromDateStr() + " 08:30";
        timed.setFromDateStr(at);
        assertEquals("success", consigns.accredit(timed));
        Consign made = (Consign) consigns.fromUser("a7early").get(0);
        // made was read before the retake, so the comparison is on the from date as fromUser
        // returned it. The time of day must survive storing and reading back.
        consigns.retakeAccreditedTasks(made.getCid().toString());
        assertEquals(at, made.getFromDateStr());
    }
}
