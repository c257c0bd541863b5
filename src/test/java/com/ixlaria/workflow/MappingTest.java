/*
 * Tests participant mapping and application mapping on the wftest package. For participants, a
 * user and a group are mapped to one participant, and a leave process is driven to it to show both
 * the mapped user and another user receiving the task. The mappings are then deleted through the
 * mapping found by mapping. For applications, MappingBO creates a mapping of a Java class to the
 * package's application, reads it back from the list and deletes it. WorkflowFixture.start runs
 * once before both tests.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.css.workflow.api.client.wfservice.ParticipantMap;
import com.ixlaria.workflow.admin.bo.MappingBO;
import com.ixlaria.workflow.entity.Application;
import com.ixlaria.workflow.service.api.IUserMappingService;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** A5 participant mapping and A6 application mapping on the test package. */
public class MappingTest {

    @BeforeClass
    public static void start() throws Exception {
        WorkflowFixture.start();
    }

    /**
     * Scans all of the admin's participant mappings for the user and participant pair and returns
     * null when none matches.
     */
    private static ParticipantMap mapping(String user, String participant) throws Exception {
        ParticipantMap[] maps = CSSWorkflow.getInstance().getUserMappingService().getAllParticipantMappings("admin");
        for (int i = 0; i < maps.length; i++) {
            if (user.equals(maps[i].getUsername()) && participant.equals(maps[i].getParticipantId())) {
                return maps[i];
            }
        }
        return null;
    }

    /** A5: a user and a group mapped to participants; a task of the group's participant reaches its members. */
    @Test
    public void participantMapping() throws Exception {
        ICSSWorkflow wf = CSSWorkflow.getInstance();
        IUserMappingService um = wf.getUserMappingService();
        // The wftest package defines three participants.
        assertEquals(3, ((List) um.getAllParticipantsByPkgId("admin", "wftest").get("wftest")).size());
        wf.getUserGroupService().addGroup("admin", "a5finance", "财务部", "WorkflowUsers");
        wf.getUserGroupService().addUser("admin", "a5finance", "a5clerk", "pwd", "a5clerk", "", "");
        // The last argument is false for the user a5clerk and true for the group a5finance.
        assertTrue(um.add("a5clerk", "finance", "leave", "wftest", false));
        assertTrue(um.add("a5finance", "finance", "leave", "wftest", true));
        assertNotNull(mapping("a5clerk", "finance"));

        String pid = wf.getProcessService().startProcess("zhangsan", "", "wftest", "leave", null);
        String apply = WorkflowFixture.task("todo", "zhangsan", pid).getActId();
        // Completing the apply step without variables sends the process on to the finance
        // participant.
        wf.getTaskService().completeTask("zhangsan", "", pid, apply, null, null);
        assertNotNull(WorkflowFixture.task("todo", "a5clerk", pid));
        // wangwu still gets the task alongside the mapped a5clerk.
        assertNotNull(WorkflowFixture.task("todo", "wangwu", pid));
        wf.getProcessService().abortProcess("zhangsan", "", pid);

        // Each delete needs the mapping object, so it is looked up again first.
        assertTrue(um.delete(mapping("a5finance", "finance"), "admin"));
        assertTrue(um.delete(mapping("a5clerk", "finance"), "admin"));
        assertEquals(null, mapping("a5clerk", "finance"));
    }

    /** A6: the package's application mapped to a Java class through the console's path, listed, removed. */
    @Test
    public void applicationMapping() throws Exception {
        MappingBO bo = new MappingBO();
        String[] agents = CSSWorkflow.getInstance().getAppMappingService().getDefinedToolAgents("admin");
        // The first defined tool agent is used.
        bo.createAppMapping("admin", "bxApp", agents[0], "报销分流", "", "", "com.ixlaria.workflow.toolagent.MoneyChangeApp", "0");
        List mappings = bo.getAllAppMaping("admin");
        // The new mapping is expected at the end of the list.
        Application mapped = (Application) mappings.get(mappings.size() - 1);
        assertEquals("bxApp", mapped.getApplicationDefinitionId());
        assertEquals("JavaClassToolAgent", mapped.getToolAgentClassName());
        assertEquals("报销分流", mapped.getApplicationDefName());

        bo.deleteAppMapping("admin", new String[] {"bxApp"});
        // After deleting, the list size must differ from the size it had with the mapping.
        assertFalse(bo.getAllAppMaping("admin").size() == mappings.size());
    }
}
