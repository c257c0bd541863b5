/*
 * Runs one leave process end to end through the ICSSWorkflow that CSSWorkflowEJB.getInstance()
 * returns, so each service call goes through the session beans, and checks that a bean's
 * WorkflowException reaches the caller. The class setup starts the test engine, copies wftest.xpdl
 * into the engine's repository/external folder and only then takes the instance. Both tests share
 * that static wf.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.service.api.ITaskService;
import com.ixlaria.workflow.service.ejb.taskadmin.TaskAdminEJB;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * R2: the library over the nine session beans, which OpenEJB hosts in this JVM. Surefire runs
 * *EJBTest in a JVM of their own (execution "ejb"), on a fresh test database.
 */
public class CSSWorkflowEJBTest {

    /**
     * Set once in start() and shared by both tests.
     */
    private static ICSSWorkflow wf;

    @BeforeClass
    public static void start() throws Exception {
        TestEngine.start();
        // Must happen before leaveThroughTheBeans, which loads the package by this file name.
        // Files.copy without options throws FileAlreadyExistsException if the target is already
        // there.
        Files.copy(new File("src/test/resources/wftest.xpdl").toPath(),
                new File(TestEngine.home(), "repository/external/wftest.xpdl").toPath());
        wf = CSSWorkflowEJB.getInstance();
    }

    @Test
    public void leaveThroughTheBeans() throws Exception {
        // load answers with the id of the loaded package, which is wftest for this file.
        assertEquals("wftest", wf.getRepositoryService().load("admin", "wftest.xpdl"));
        wf.getUserGroupService().addUser("admin", "WorkflowUsers", "ejbuser", "pwd", "ejbuser", "", "");
        wf.getUserMappingService().add("ejbuser", "applicant", null, "wftest", false);
        Map variables = new HashMap();
        variables.put("days", new Long(5));
        String pid = wf.getProcessService().startProcess("ejbuser", "", "wftest", "leave", variables);

        ITaskService tasks = wf.getTaskService();
        // Proves the calls below run through the bean class itself.
        assertTrue(tasks instanceof TaskAdminEJB);
        List todo = tasks.getTasks("todo", "ejbuser", "1");
        assertEquals(1, todo.size());
        Task apply = (Task) todo.get(0);
        assertEquals(pid, apply.getProcessId());
        assertEquals("填写申请", apply.getActName());
        assertTrue(tasks.acceptTask("ejbuser", "", pid, apply.getActId()));
        assertEquals(0, tasks.getTasks("todo", "ejbuser", "1").size());
        // Completing puts the task among the finished ones; only the first finished entry is
        // compared.
        assertTrue(tasks.completeTask("ejbuser", "", pid, apply.getActId(), null, null));
        List finished = tasks.getTasks("finished", "ejbuser", "1");
        assertEquals(apply.getActId(), ((Task) finished.get(0)).getActId());
    }

    /** A WorkflowException thrown in a bean reaches the caller as it is, not inside a RemoteException. */
    @Test(expected = WorkflowException.class)
    public void beanErrorsReachTheCaller() throws Exception {
        // The package nopackage is never loaded, so startProcess throws. The test passes only if a
        // WorkflowException, or a subclass, escapes to the caller.
        wf.getProcessService().startProcess("admin", "", "nopackage", "leave", null);
    }
}
