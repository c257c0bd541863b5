package com.ixlaria.workflow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlaria.workflow.admin.bo.DataMannagerBO;

import org.junit.Test;

/** L1: closed processes leave the live tables; open ones stay. */
public class DataRemoverTest {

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
        assertTrue(new DataMannagerBO().removeClosedProcesses(today - 86400000L, today) > 0);
        assertFalse(exists(closed));
        assertTrue(exists(open));
        wf.getProcessService().abortProcess("zhangsan", "", open);
    }
}
