/*
 * Re-runs the workflow servlet's init in the running test web application and checks it: with
 * workflow.conf the engine is homed in WEB-INF, without it the start throws a ServletException.
 */
package com.ixlaria.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.css.workflow.Workflow;

import java.io.File;

import javax.servlet.ServletException;

import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** S3: WorkflowServlet, started with the web application, configures the engine from WEB-INF/conf/workflow.conf. */
public class WorkflowServletTest {

    @Test
    public void configuresTheEngineWithTheWebApplicationsWebInf() throws Exception {
        WebTestServer.start();
        ServletHolder servlet = WebTestServer.context().getServletHandler().getServlet("workflow");
        servlet.stop();
        servlet.start();
        // Stop, start and initialize run the servlet's init again now, reconfiguring the engine.
        servlet.initialize();
        // The path runs through WebTestServer's repository link in WEB-INF, so a match shows the
        // engine was homed there.
        assertEquals(new File(TestEngine.home(), "test-webapp/WEB-INF/repository/external").getPath(),
                Workflow.getInstance().getProperties().getProperty("EXTERNAL_PACKAGES_REPOSITORY"));
        assertTrue(CSSWorkflow.getInstance().getCommonService().excuteQuery("SELECT 1 FROM USERTABLE WHERE USERID = 'admin'").next());
    }

    /** Without its workflow.conf the servlet fails to start, rather than configure the engine with nothing. */
    @Test
    public void failsToStartWithoutWorkflowConf() throws Exception {
        WebTestServer.start();
        ServletHolder servlet = WebTestServer.context().getServletHandler().getServlet("workflow");
        // WEB-INF/conf links to this folder, so the servlet loses the file too.
        File conf = new File(TestEngine.home(), "conf/workflow.conf");
        File aside = new File(TestEngine.home(), "conf/workflow.conf.aside");
        assertTrue(conf.renameTo(aside));
        try {
            servlet.stop();
            servlet.start();
            servlet.initialize();
            fail();
        } catch (ServletException expected) {
        } finally {
            // Put back even on failure; other tests share this engine home.
            aside.renameTo(conf);
        }
    }
}
