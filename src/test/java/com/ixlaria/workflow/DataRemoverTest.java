/*
 * Checks the removal of closed processes from PROCESSES by DataMannagerBO.removeClosedProcesses,
 * given a from and a to time in milliseconds. Processes are started and aborted through the
 * engine, and closedAt back-dates their LASTSTATETIME by SQL so a test chooses the closing day.
 * exists reads PROCESSES directly to tell what a pass removed. The tests cover open processes left
 * in place, closeddays keeping whole days, and a one-day range covering all of that day.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlaria.workflow.admin.bo.DataMannagerBO;
import com.ixlaria.workflow.entity.Consign;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/** L1: closed processes leave the live tables; open ones stay. */
public class DataRemoverTest {

    /**
     * True when PROCESSES still holds a row with that ID.
     */
    private static boolean exists(String pid) throws Exception {
        return CSSWorkflow.getInstance().getCommonService()
                .excuteQuery("SELECT ID FROM PROCESSES WHERE ID = '" + pid + "'").next();
    }

    @Test
    public void removeClosedProcesses() throws Exception {
        ICSSWorkflow wf = WorkflowFixture.start();
        String closed = wf.getProcessService().startProcess("zhangsan", "", "wftest", "leave", null);
        wf.getProcessService().abortProcess("zhangsan", "", closed);
        String open = wf.getProcessService().startProcess("zhangsan", "", "wftest", "leave", null);

        long today = System.currentTimeMillis();
        // From a day ago to now covers the process just aborted, so at least one row must go.
        assertTrue(new DataMannagerBO().removeClosedProcesses(today - 86400000L, today) > 0);
        assertFalse(exists(closed));
        assertTrue(exists(open));
        wf.getProcessService().abortProcess("zhangsan", "", open);
    }

    /** A process closed at the given time, keeping closeddays unless it is null. */
    private static String closedAt(String closeddays, long time) throws Exception {
        ICSSWorkflow wf = WorkflowFixture.start();
        String pid = wf.getProcessService().startProcess("zhangsan", "", "wftest", "leave",
                closeddays == null ? null : Collections.singletonMap("closeddays", closeddays));
        wf.getProcessService().abortProcess("zhangsan", "", pid);
        // Back-dates the close so the removal range and closeddays can be tested on chosen days.
        wf.getCommonService().excuteUpdate("UPDATE PROCESSES SET LASTSTATETIME = " + time + " WHERE ID = '" + pid + "'");
        return pid;
    }

    @Test
    public void closeddaysCountsWholeDaysAndEveryPassKeepsTheRange() throws Exception {
        long now = System.currentTimeMillis(), day = 86400000L;
        // Both closed two days ago: one day of closeddays has passed, three have not.
        String oneDay = closedAt("1", now - 2 * day), threeDays = closedAt("3", now - 2 * day);
        new DataMannagerBO().removeClosedProcesses(now - 3 * day, now);
        assertFalse(exists(oneDay));
        assertTrue(exists(threeDays));

        Consign range = new Consign();
        // Consign turns the yyyy-MM-dd text into the milliseconds value used as the start of the
        // range.
        range.setFromDateStr(new SimpleDateFormat("yyyy-MM-dd").format(new Date(now - 3 * day)));
        long threeDaysAgo = range.getFromDateLong();
        for (int i = 0; i < 12; i++) {
            // Twelve processes close half a day into the chosen day.
            closedAt(null, threeDaysAgo + day / 2);
        }
        String later = closedAt(null, threeDaysAgo + day + day / 2);
        // A range from and to the same day covers that whole day, so exactly the twelve go, and
        // the process closed a day later stays.
        assertEquals(12, new DataMannagerBO().removeClosedProcesses(threeDaysAgo, threeDaysAgo));
        assertTrue(exists(later));
    }
}
