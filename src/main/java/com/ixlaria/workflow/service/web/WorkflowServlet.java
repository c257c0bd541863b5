/*
 * Starts the workflow engine when the servlet container initialises this servlet. init finds the
 * web application's root directory, and initial turns it into the path of the configuration file
 * under WEB-INF. It loads that file as properties, replaces the "@@" marker in every value with
 * the application's WEB-INF directory, and passes the result to Workflow.configure. The servlet
 * does not handle requests itself; all of its work happens in init.
 */
package com.ixlaria.workflow.service.web;

import com.css.workflow.Workflow;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Workflow Servlet
 *
 */
public class WorkflowServlet extends HttpServlet {
    /**
     * Appended after the slash-normalised root path, so it begins with a slash.
     */
    private final String WORKFLOW_CONF_REAL_PATH = "/WEB-INF/conf/workflow.conf";

    public WorkflowServlet() {
    }

    /**
     * Preparation before initializing the workflow engine.
     */
    public void init(ServletConfig sc) throws ServletException {
        try {
            ServletContext sctx = sc.getServletContext();
            String realPath = sctx.getRealPath("/");
            initial(realPath);
        } catch (Exception ex) {
            // Wrapping the exception in ServletException makes init fail, so the container does
            // not put the servlet into service; the trace is printed before the exception is
            // rethrown.
            ex.printStackTrace();
            throw new ServletException(ex);
        }
    }

    /**
     * Initializing the workflow engine.
     * read property file
     * 
     * @param realPath
     *            String the real path of the system
     */
    private void initial(String realPath) throws IOException {
        // Backslashes become forward slashes first, so for a root of C:\app the file read is
        // C:/app/WEB-INF/conf/workflow.conf.
        String configFile = replaceAll(realPath, "\\", "/")
                + WORKFLOW_CONF_REAL_PATH;

        System.out.print("CSWorkflowEngineManager -> Loading " + configFile
                + ", ");
        
        Properties p = new Properties();
        try {
            p.load(new FileInputStream(configFile));
            // Changing the value of a key that already exists leaves the key set unchanged, so
            // calling setProperty inside this loop fits with the open iterator.
            Iterator it = p.keySet().iterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                String value = p.getProperty(key);

                if (value.indexOf("@@") >= 0) {
                    // Uses the raw realPath, not the slash-normalised one; with a root of
                    // /srv/app, a value of @@/xpdl becomes /srv/app/WEB-INF/xpdl.
                    value = replaceAll(value, "@@", realPath + "/WEB-INF");
                    p.setProperty(key, value);
                }
            }

            System.out.println("success.");
        } catch (Exception e) {
            System.out.println("failure.");
            // Rethrown after "failure." is printed, so init reports it as a ServletException and
            // Workflow.configure below is skipped.
            throw e;
        }

        // Set configure
        Workflow.configure(p);
    }

    /**
     * Replaces every occurrence of forReplace in input with replaceWith.
     */
    private static String replaceAll(String input, String forReplace,
            String replaceWith) {
        if (input == null) {
            return null;
        }

        // 存放结果
        StringBuffer result = new StringBuffer();
        // 循环标志
        boolean hasMore = true;

        while (hasMore) {
            // Each pass replaces the first remaining match and keeps only the text after it.
            // Replacing backslash with slash in a\b\c appends a/, then b/, then the leftover c,
            // giving a/b/c.
            int start = input.indexOf(forReplace);
            int end = start + forReplace.length();

            if (start != -1) {

                // 拼接到目标字串中
                result.append(input.substring(0, start) + replaceWith);
                // 余下的字符串
                input = input.substring(end);

            } else {
                hasMore = false;
                result.append(input);
            }
        }

        if (result.toString().equals("")) {
            return input;
        }

        return result.toString();
    }
}
