package com.ixlaria.workflow;

import com.css.workflow.Workflow;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

/**
 * Starts the engine once per JVM as WorkflowServlet does, from src/main/webapp/WEB-INF/conf/workflow.conf,
 * with "@@" standing for a fresh test home, target/test-webapp/WEB-INF (its database included), the
 * WEB-INF of the web application that WebTestServer runs.
 */
public class TestEngine {

    private static final File HOME = new File("target/test-webapp/WEB-INF").getAbsoluteFile();

    private static boolean started;

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            delete(HOME);
            new File(HOME, "repository/external").mkdirs();
            Properties p = new Properties();
            InputStream in = new FileInputStream("src/main/webapp/WEB-INF/conf/workflow.conf");
            p.load(in);
            in.close();
            for (Iterator it = p.keySet().iterator(); it.hasNext();) {
                String key = (String) it.next();
                p.setProperty(key, p.getProperty(key).replace("@@", HOME.getPath()));
            }
            Workflow.configure(p);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    public static File home() {
        return HOME;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
