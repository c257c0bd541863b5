package com.ixlaria.workflow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.service.api.IProcessService;
import com.ixlaria.workflow.service.api.ITaskService;

import org.junit.BeforeClass;

/**
 * The engine on the test database with the test package wftest loaded and its participants
 * mapped: applicant to zhangsan, manager to lisi, finance to wangwu.
 */
public class WorkflowFixture {

    /**
     * Static, so only the first start() in a JVM adds the users and their mappings; later calls
     * skip that step but still copy and reload the package.
     */
    private static boolean ready;

    protected static IProcessService processes;

    protected static ITaskService tasks;

    /** For the tests that extend it: the fixture started, its process and task services at hand. */
    @BeforeClass
    public static void startFixture() throws Exception {
        ICSSWorkflow wf = start();
        processes = wf.getProcessService();
        tasks = wf.getTaskService();
    }

    /**
     * Every call copies and reloads wftest.xpdl, and synchronized keeps two callers from doing
     * this at once.
     */
    public static synchronized ICSSWorkflow start() throws Exception {
        TestEngine.start();
        ICSSWorkflow wf = CSSWorkflow.getInstance();
        // REPLACE_EXISTING is needed because Files.copy throws when the target exists, which it
        // does from the second call on.
        Files.copy(new File("src/test/resources/wftest.xpdl").toPath(),
                new File(TestEngine.home(), "repository/external/wftest.xpdl").toPath(), StandardCopyOption.REPLACE_EXISTING);
        wf.getRepositoryService().load("admin", "wftest.xpdl");
        if (!ready) {
            String[][] users = {{"zhangsan", "applicant"}, {"lisi", "manager"}, {"wangwu", "finance"}};
            for (int i = 0; i < users.length; i++) {
                wf.getUserGroupService().addUser("admin", "WorkflowUsers", users[i][0], "pwd", users[i][0], "", "");
                wf.getUserMappingService().add(users[i][0], users[i][1], null, "wftest", false);
            }
            ready = true;
        }
        return wf;
    }

    /** The test package's XPDL under another package id. */
    public static String xpdl(String id) throws Exception {
        // Every occurrence of the exact text Id="wftest" is replaced: xpdl("wf2") gives Id="wf2".
        return new String(Files.readAllBytes(new File("src/test/resources/wftest.xpdl").toPath()), "UTF-8")
                .replace("Id=\"wftest\"", "Id=\"" + id + "\"");
    }

    /** The user's task of a process in a task list ("todo", "doing", "finished"), or null. */
    public static Task task(String type, String user, String processId) throws Exception {
        // The first matching task is returned. A null processId throws NullPointerException as
        // soon as the list has a task.
        List tasks = CSSWorkflow.getInstance().getTaskService().getTasks(type, user, "1");
        for (int i = 0; i < tasks.size(); i++) {
            if (processId.equals(((Task) tasks.get(i)).getProcessId())) {
                return (Task) tasks.get(i);
            }
        }
        return null;
    }
}
