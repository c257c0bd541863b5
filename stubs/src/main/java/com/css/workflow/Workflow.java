/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

import org.enhydra.dods.DODS;

import com.css.workflow.api.TransactionException;
import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfservice.AdminInterface;
import com.css.workflow.api.client.wfservice.ExpressionBuilderManager;
import com.css.workflow.api.client.wfservice.RepositoryMgr;
import com.css.workflow.api.client.wfservice.WorkflowConnection;
import com.css.workflow.impl.AdminInterfaceImpl;
import com.css.workflow.impl.RepositoryMgrImpl;
import com.css.workflow.impl.WorkflowConnectionImpl;
import com.css.workflow.impl.WorkflowTransactionImpl;

/**
 * The engine's entry point: configured once from workflow.conf, then shared.
 */
public class Workflow {

    private static Workflow instance;

    private final Properties properties;

    private Workflow(Properties properties) {
        this.properties = properties;
    }

    public static synchronized void configure(Properties properties) {
        DODS.startup(properties);
        instance = new Workflow(properties);
    }

    /** Configures the engine from the workflow.conf on the class path when nobody did it before. */
    public static synchronized Workflow getInstance() {
        if (instance == null) {
            configure(classpathConfiguration());
        }
        return instance;
    }

    /** WEB-INF/classes/workflow.conf locates WEB-INF; WEB-INF/conf/workflow.conf is read, "@@" standing for WEB-INF. */
    private static Properties classpathConfiguration() {
        Properties p = new Properties();
        try {
            URL url = Workflow.class.getClassLoader().getResource("workflow.conf");
            String home = new File(url.toURI()).getParentFile().getParent().replace('\\', '/');
            InputStream in = new FileInputStream(home + "/conf/workflow.conf");
            try {
                p.load(in);
            } finally {
                in.close();
            }
            for (Iterator it = p.keySet().iterator(); it.hasNext();) {
                String key = (String) it.next();
                p.setProperty(key, p.getProperty(key).replace("@@", home));
            }
        } catch (Exception e) {
            throw new IllegalStateException("the engine found no workflow.conf: " + e.getMessage(), e);
        }
        return p;
    }

    public Properties getProperties() {
        return properties;
    }

    public WorkflowConnection getCSSWorkflowConnection() {
        return new WorkflowConnectionImpl();
    }

    public RepositoryMgr getRepositoryManager() {
        return new RepositoryMgrImpl();
    }

    public ExpressionBuilderManager getExpressionBuilderManager() {
        return new ExpressionBuilderManager() {
        };
    }

    public AdminInterface getAdminInterface() {
        return new AdminInterfaceImpl();
    }

    public WorkflowTransaction createTransaction() throws TransactionException {
        try {
            return new WorkflowTransactionImpl(DODS.getDatabaseManager().createTransaction());
        } catch (Exception e) {
            throw new TransactionException(e.getMessage(), e);
        }
    }

    public void emptyCaches(WorkflowTransaction transaction) {
        ((WorkflowTransactionImpl) transaction).emptyCaches();
    }

    /** Processes are not locked beyond the database transaction. */
    public void unlockProcesses(WorkflowTransaction transaction) {
    }
}
