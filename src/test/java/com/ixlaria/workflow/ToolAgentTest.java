/*
 * Maps the bx process's bxApp application in wftest to the first tool agent the engine lists, with
 * BXProcessMoveApp as the application name. It then starts two bx claims with different amounts
 * and checks which approver gets the next task. The mapping is removed at the end.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.css.workflow.api.client.wfservice.ApplicationMap;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** G1: the bx process's tool activity runs BXProcessMoveApp, whose processFlag chooses the approver. */
public class ToolAgentTest {

    private static String applyFor(ICSSWorkflow wf, float amount) throws Exception {
        Map variables = new HashMap();
        // The float amount is stored as a Double under applyAmount and passed with the completion
        // of the application task.
        variables.put("applyAmount", new Double(amount));
        String pid = wf.getProcessService().startProcess("zhangsan", "", "wftest", "bx", null);
        String apply = WorkflowFixture.task("todo", "zhangsan", pid).getActId();
        wf.getTaskService().completeTask("zhangsan", "", pid, apply, null, variables);
        return pid;
    }

    @Test
    public void toolActivityRoutesOnTheAmount() throws Exception {
        ICSSWorkflow wf = WorkflowFixture.start();
        ApplicationMap map = wf.getAppMappingService().createApplicationMap("admin");
        map.setPackageId("wftest");
        map.setApplicationDefinitionId("bxApp");
        map.setToolAgentClassName(wf.getAppMappingService().getDefinedToolAgents("admin")[0]);
        map.setApplicationName("com.ixlaria.workflow.toolagent.BXProcessMoveApp");
        wf.getAppMappingService().addApplicationMapping("admin", map);

        // A claim of 5000 sets processFlag to departmentManager and gives lisi the next task.
        String large = applyFor(wf, 5000);
        assertEquals("departmentManager", wf.getProcessService().getExtendedAttributesFromProcess(large).get("processFlag"));
        assertNotNull(WorkflowFixture.task("todo", "lisi", large));
        // A claim of 500 goes to wangwu instead.
        String small = applyFor(wf, 500);
        assertNotNull(WorkflowFixture.task("todo", "wangwu", small));
        wf.getProcessService().abortProcess("zhangsan", "", large);
        wf.getProcessService().abortProcess("zhangsan", "", small);
        // Removes the mapping, with null as the third argument, so it does not stay in the shared
        // engine.
        wf.getAppMappingService().removeApplicationMapping("admin", "wftest", null, "bxApp");
    }
}
