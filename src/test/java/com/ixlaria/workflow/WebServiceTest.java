package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.css.workflow.api.client.wfservice.ApplicationMap;
import com.ixlaria.workflow.entity.Group;
import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.entity.User;
import com.ixlaria.workflow.webservices.base.WSParameters;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.xfire.fault.XFireFault;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * R1: the library in web-service mode, over HTTP to the web application running in-process.
 * wfclient.properties keeps local mode for the other tests of this JVM, so the test takes
 * CSSWorkflowWS.getInstance() itself (what CSSWorkflow.getInstance() returns in web-service mode) and
 * points WSParameters.WEBSERVICE_BASEURL at the test server before the first proxy is built: the
 * *ImpWS classes read it once, when they load; nothing in local mode reads it.
 */
public class WebServiceTest {

    private static ICSSWorkflow ws;

    @BeforeClass
    public static void start() throws Exception {
        WorkflowFixture.start();
        WSParameters.WEBSERVICE_BASEURL = WebTestServer.start() + "/services/";
        ws = CSSWorkflowWS.getInstance();
    }

    @Test
    public void loadStartListAcceptCompleteAndListUsersAndGroups() throws Exception {
        // load answers with the id of the package it read.
        assertEquals("wftest", ws.getRepositoryService().load("admin", "wftest.xpdl"));
        Map days = new HashMap();
        days.put("days", new Long(1));
        String pid = ws.getProcessService().startProcess("zhangsan", "", "wftest", "leave", days);

        // The task found through the web service must have the same id as the local-mode lookup of
        // the same engine.
        Task apply = task(ws.getTaskService().getTasks("todo", "zhangsan", "1"), pid);
        assertEquals(WorkflowFixture.task("todo", "zhangsan", pid).getActId(), apply.getActId());
        assertEquals("填写申请", apply.getActName());
        assertEquals("请假流程", apply.getProcessName());
        assertEquals("wftest", apply.getPackageId());
        assertEquals("leave", apply.getProcessDefinitionId());
        assertEquals("zhangsan", apply.getUserId());
        // Positive ids show that the numeric fields survive the SOAP mapping.
        assertTrue(apply.getAoid() > 0 && apply.getPoid() > 0);

        assertTrue(ws.getTaskService().acceptTask("zhangsan", "", pid, apply.getActId()));
        assertNotNull(task(ws.getTaskService().getTasks("doing", "zhangsan", "1"), pid));
        assertTrue(ws.getTaskService().completeTask("zhangsan", "", pid, apply.getActId(), null, days));
        assertEquals("财务备案", task(ws.getTaskService().getTasks("todo", "wangwu", "1"), pid).getActName());
        assertTrue(ws.getProcessService().abortProcess("zhangsan", "", pid));

        assertTrue(Arrays.asList(ws.getUserGroupService().getAllUsers("admin")).contains("zhangsan"));
        // Relies on WorkflowUsers being the first group returned.
        assertEquals("WorkflowUsers", ((Group) ws.getUserGroupService().getGroups("admin").get(0)).getGroupId());
        List members = ws.getUserGroupService().getAllUsersFromGroup("admin", "WorkflowUsers");
        boolean found = false;
        // Any member named zhangsan sets found; the loop does not stop early.
        for (int i = 0; i < members.size(); i++) {
            found |= "zhangsan".equals(((User) members.get(i)).getUsername());
        }
        assertTrue(found);
    }

    /** A mapping made on the client reaches the engine as a proxy of ApplicationMap. */
    @Test
    public void addApplicationMapping() throws Exception {
        ApplicationMap map = ws.getAppMappingService().createApplicationMap("admin");
        map.setPackageId("wftest");
        map.setApplicationDefinitionId("r1App");
        map.setToolAgentClassName("com.css.workflow.toolagent.JavaClassToolAgent");
        map.setApplicationName("com.ixlaria.workflow.toolagent.MoneyChangeApp");
        ws.getAppMappingService().addApplicationMapping("admin", map);
        ApplicationMap[] maps = ws.getAppMappingService().getApplicationMappings("admin");
        // Relies on a new mapping coming last, and on no other mapping being added or removed in
        // between.
        assertEquals("r1App", maps[maps.length - 1].getApplicationDefinitionId());
        ws.getAppMappingService().removeApplicationMapping("admin", "wftest", null, "r1App");
        assertEquals(maps.length - 1, ws.getAppMappingService().getApplicationMappings("admin").length);
    }

    /** The wrapper's WorkflowException on the server reaches the caller as a SOAP fault. */
    @Test
    public void serverErrorArrivesAsFault() throws Exception {
        try {
            // The List cast picks that overload of startProcess. The message must match the
            // server's text exactly.
            ws.getProcessService().startProcess((List) null, "", "wftest", "leave", null);
            fail("started a process for no user");
        } catch (XFireFault e) {
            assertEquals("Process start user can not be null!!!", e.getMessage());
        }
    }

    /**
     * Returns null when no task of the process is in the list.
     */
    private static Task task(List tasks, String pid) {
        for (int i = 0; i < tasks.size(); i++) {
            if (pid.equals(((Task) tasks.get(i)).getProcessId())) {
                return (Task) tasks.get(i);
            }
        }
        return null;
    }
}
