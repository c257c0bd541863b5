/*
 * Acts as a client-side singleton that finds the workflow's remote EJB session beans through JNDI
 * and hands out one created bean per JNDI name. Settings come from wfclient.properties at the
 * classpath root, or from conf/wfclient.properties if that is not found. The JNDI factory and
 * provider URL from those settings build an InitialContext, which is kept in a static field. Each
 * bean getter checks the name-keyed cache first; on a miss it looks up the home, narrows it, calls
 * create() and stores the result, so later calls get the same remote reference.
 */
package com.ixlaria.workflow.service.ejb;

import com.ixlaria.workflow.WFParameters;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.ejb.appmap.AppMappingAdminEJB;
import com.ixlaria.workflow.service.ejb.appmap.AppMappingAdminEJBHome;
import com.ixlaria.workflow.service.ejb.common.CommonAdminEJB;
import com.ixlaria.workflow.service.ejb.common.CommonAdminEJBHome;
import com.ixlaria.workflow.service.ejb.consign.ConsignAdminEJB;
import com.ixlaria.workflow.service.ejb.consign.ConsignAdminEJBHome;
import com.ixlaria.workflow.service.ejb.manage.ManageAdminEJB;
import com.ixlaria.workflow.service.ejb.manage.ManageAdminEJBHome;
import com.ixlaria.workflow.service.ejb.processadmin.ProcessAdminEJB;
import com.ixlaria.workflow.service.ejb.processadmin.ProcessAdminEJBHome;
import com.ixlaria.workflow.service.ejb.repository.RepositoryAdminEJB;
import com.ixlaria.workflow.service.ejb.repository.RepositoryAdminEJBHome;
import com.ixlaria.workflow.service.ejb.taskadmin.TaskAdminEJB;
import com.ixlaria.workflow.service.ejb.taskadmin.TaskAdminEJBHome;
import com.ixlaria.workflow.service.ejb.usergroupadmin.UserGroupAdminEJB;
import com.ixlaria.workflow.service.ejb.usergroupadmin.UserGroupAdminEJBHome;
import com.ixlaria.workflow.service.ejb.usermap.UserMappingAdminEJB;
import com.ixlaria.workflow.service.ejb.usermap.UserMappingAdminEJBHome;

import java.io.FileInputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class Looker {
    /**
     * A relative path, resolved by FileInputStream against the process working directory; it is
     * read only when the classpath resource is absent.
     */
    private String configFile = "conf/wfclient.properties";
    /**
     * JNDI environment holding just the factory and provider URL; built on first use and then
     * returned unchanged.
     */
    private static Properties wfproperties = null;
    /**
     * Full parsed configuration, filled separately from wfproperties, so the file can be parsed
     * twice: once for each field.
     */
    private static Properties wfClientProties = null;
    /**
     * Naming context created on the first lookup and reused for every later one; nothing in this
     * class resets it.
     */
    private static Context wfctx = null;
    /**
     * Maps a JNDI name to the bean created from its home; the raw map holds Object, so each getter
     * casts back. Entries are never removed, so a cached reference lives as long as the singleton.
     */
    private Map cache = new HashMap();

    private static Looker anInstance = null;


    /**
     * Private so instances come only from getInstance.
     */
    private Looker() {
    }

    public static Looker getInstance() {
        // Double-checked locking: the outer test skips the class lock once the instance exists,
        // and the inner test stops two racing threads from each constructing one.
        if (null == anInstance) {
    
			synchronized (Looker.class) {    
                if (null == anInstance) {
                    anInstance = new Looker();    
                }    
            }  
        }    
	    // Runs on every call, not only on first creation, so the ORB read-timeout system property
	    // is in place before any lookup builds the naming context.
	    System.setProperty("com.sun.CORBA.transport.ORBTCPReadTimeouts", "100:60000:180000:20");  

        return anInstance;
    }

    /**
     * Only two keys are copied. If either is absent, getProperty yields null and Properties.put
     * throws NullPointerException, because Hashtable rejects null values.
     */
    private Properties getProperties() throws WorkflowException {
        if (wfproperties != null) {
            return wfproperties;
        }
        Properties prop = new Properties();
        Properties configs = parseConfig();
        String jndi_factory   = configs.getProperty(WFParameters.JNDIFACTORY);
        String jndi_url       = configs.getProperty(WFParameters.JNDIPROVIDERURL);
   
        prop.put("java.naming.factory.initial",jndi_factory);
        prop.put("java.naming.provider.url",jndi_url); 
        wfproperties = prop;
            
        return wfproperties;       
    }

    /**
     * Caches only a successful parse; if parseConfig throws, the field stays null and the next
     * call tries again.
     */
    public Properties getClientProperties() throws WorkflowException {
        if (wfClientProties != null) {
            return wfClientProties;
        }
        wfClientProties = parseConfig();
        return wfClientProties;
    }

    /**
     * The leading slash makes getResourceAsStream search from the classpath root rather than this
     * class's package. Any failure, including a missing fallback file, is rethrown as
     * WorkflowException with the cause attached.
     */
    private Properties parseConfig() throws WorkflowException {
        Properties props = new Properties();
        try {
			InputStream is = this.getClass().getResourceAsStream(
			"/wfclient.properties");

            // fall back to the local config file when not on the classpath
			if (is == null) {
				is = new FileInputStream(configFile);
			}
            props.load(is);
        } catch (Exception e) {
            throw new WorkflowException("loading wfclient.properties happened error!", e);
        }
        return props;
    }

    /**
     * If InitialContext throws NamingException, wfctx stays null, so a later call retries with the
     * same cached environment.
     */
    private Context getContext() throws NamingException, WorkflowException {
        if (wfctx != null) {
            return wfctx;
        }
        wfctx = new InitialContext(getProperties());
        
        return wfctx;
    }

    /**
     * Returns the raw bound object; callers must narrow it to the home interface before use.
     */
    private Object looker(String ejbName) throws WorkflowException, NamingException {
        return getContext().lookup(ejbName);
    }

    /**
     * Worked trace: with an empty cache, the first call runs looker, then getContext,
     * getProperties and parseConfig, then narrow, create and put. A second call finds the key and
     * returns the same reference with no remote call. Unlike the other getters, it declares its
     * checked exceptions individually.
     */
    public synchronized ProcessAdminEJB getProcessAdmin() throws WorkflowException,
                                                    NamingException,
                                                    RemoteException,
                                                    CreateException {
        ProcessAdminEJB processAdmin = null;
        if (cache.containsKey(WFParameters.PROCESSADMINEJG_JNDI_NAME)) {
            processAdmin = (ProcessAdminEJB)cache.get(WFParameters.PROCESSADMINEJG_JNDI_NAME);
        } else {
            Object obj = looker(WFParameters.PROCESSADMINEJG_JNDI_NAME);
            // PortableRemoteObject.narrow is used instead of a plain cast because an RMI-IIOP stub
            // need not be a Java instance of the home interface.
            ProcessAdminEJBHome processAdminEJBHome = (ProcessAdminEJBHome)PortableRemoteObject.narrow(obj, ProcessAdminEJBHome.class);
            // Creates a server-side bean; the cache makes this happen once per name for the
            // singleton's lifetime.
            processAdmin = processAdminEJBHome.create();
            cache.put(WFParameters.PROCESSADMINEJG_JNDI_NAME, processAdmin);
        }
        return processAdmin;
    }

    /**
     * Same lookup, narrow, create and cache sequence, keyed by AppMapingADMINEJG_JNDI_NAME; any
     * failure reaches the caller as a plain Exception.
     */
    public synchronized AppMappingAdminEJB getAppMappingAdmin() throws Exception {
        AppMappingAdminEJB appMappingAdmin = null;
        if (cache.containsKey(WFParameters.AppMapingADMINEJG_JNDI_NAME)) {
            appMappingAdmin = (AppMappingAdminEJB)cache.get(WFParameters.AppMapingADMINEJG_JNDI_NAME);
        } else {
            Object obj = looker(WFParameters.AppMapingADMINEJG_JNDI_NAME);
            AppMappingAdminEJBHome appMappingAdminEJBHome = (AppMappingAdminEJBHome)PortableRemoteObject.narrow(obj, AppMappingAdminEJBHome.class);
            appMappingAdmin = appMappingAdminEJBHome.create();
            cache.put(WFParameters.AppMapingADMINEJG_JNDI_NAME, appMappingAdmin);
        }
        return appMappingAdmin;
    }

    /**
     * Same pattern keyed by COMMONADMINEJG_JNDI_NAME. Because the method is synchronized on the
     * singleton, it waits for any other getter that is mid-lookup.
     */
    public synchronized CommonAdminEJB getCommonAdmin() throws Exception {
        CommonAdminEJB commonAdmin = null;
        if (cache.containsKey(WFParameters.COMMONADMINEJG_JNDI_NAME)) {
            commonAdmin = (CommonAdminEJB)cache.get(WFParameters.COMMONADMINEJG_JNDI_NAME);
        } else {
            Object obj = looker(WFParameters.COMMONADMINEJG_JNDI_NAME);
            CommonAdminEJBHome commonAdminEJBHome = (CommonAdminEJBHome)PortableRemoteObject.narrow(obj, CommonAdminEJBHome.class);
            commonAdmin = commonAdminEJBHome.create();
            cache.put(WFParameters.COMMONADMINEJG_JNDI_NAME, commonAdmin);
        }
        return commonAdmin;
    }

    /**
     * Same pattern keyed by CONSIGNADMINEJG_JNDI_NAME; a failed create() leaves no cache entry, so
     * the next call repeats the lookup.
     */
    public synchronized ConsignAdminEJB getConsignAdmin() throws Exception {
        ConsignAdminEJB consignAdmin = null;
        if (cache.containsKey(WFParameters.CONSIGNADMINEJG_JNDI_NAME)) {
            consignAdmin = (ConsignAdminEJB)cache.get(WFParameters.CONSIGNADMINEJG_JNDI_NAME);
        } else {
            Object obj = looker(WFParameters.CONSIGNADMINEJG_JNDI_NAME);
            ConsignAdminEJBHome consignAdminEJBHome = (ConsignAdminEJBHome)PortableRemoteObject.narrow(obj, ConsignAdminEJBHome.class);
            consignAdmin = consignAdminEJBHome.create();
            cache.put(WFParameters.CONSIGNADMINEJG_JNDI_NAME, consignAdmin);
        }
        return consignAdmin;
    }

    /**
     * Same pattern keyed by REPOSITORYADMINEJG_JNDI_NAME.
     */
    public synchronized RepositoryAdminEJB getRepositoryAdmin() throws Exception {
    	RepositoryAdminEJB repositroyAdmin = null;
        if (cache.containsKey(WFParameters.REPOSITORYADMINEJG_JNDI_NAME)) {
        	repositroyAdmin = (RepositoryAdminEJB)cache.get(WFParameters.REPOSITORYADMINEJG_JNDI_NAME);
        } else {
            Object obj = looker(WFParameters.REPOSITORYADMINEJG_JNDI_NAME);
            RepositoryAdminEJBHome repositoryAdminEJBHome = (RepositoryAdminEJBHome)PortableRemoteObject.narrow(obj, RepositoryAdminEJBHome.class);
            repositroyAdmin = repositoryAdminEJBHome.create();
            cache.put(WFParameters.REPOSITORYADMINEJG_JNDI_NAME, repositroyAdmin);
        }
        return repositroyAdmin;
    }

    /**
     * Same pattern keyed by TASkADMINEJG_JNDI_NAME; the key is used exactly as spelled in
     * WFParameters.
     */
    public synchronized TaskAdminEJB getTaskAdmin() throws Exception {
        TaskAdminEJB taskAdmin = null;
        if (cache.containsKey(WFParameters.TASkADMINEJG_JNDI_NAME)) {
            taskAdmin = (TaskAdminEJB)cache.get(WFParameters.TASkADMINEJG_JNDI_NAME);
        } else {
            Object obj = looker(WFParameters.TASkADMINEJG_JNDI_NAME);
            TaskAdminEJBHome taskAdminEJBHome = (TaskAdminEJBHome)PortableRemoteObject.narrow(obj, TaskAdminEJBHome.class);
            taskAdmin = taskAdminEJBHome.create();
            cache.put(WFParameters.TASkADMINEJG_JNDI_NAME, taskAdmin);
        }
        return taskAdmin;
    }

    /**
     * Same pattern keyed by USERGROUPADMINEJG_JNDI_NAME.
     */
    public synchronized UserGroupAdminEJB getUserGroupAdmin() throws Exception {
        UserGroupAdminEJB userGroupAdmin = null;
        if (cache.containsKey(WFParameters.USERGROUPADMINEJG_JNDI_NAME)) {
            userGroupAdmin = (UserGroupAdminEJB)cache.get(WFParameters.USERGROUPADMINEJG_JNDI_NAME);
        } else {
            Object obj = looker(WFParameters.USERGROUPADMINEJG_JNDI_NAME);
            UserGroupAdminEJBHome userGroupAdminEJBHome = (UserGroupAdminEJBHome)PortableRemoteObject.narrow(obj, UserGroupAdminEJBHome.class);
            userGroupAdmin = userGroupAdminEJBHome.create();
            cache.put(WFParameters.USERGROUPADMINEJG_JNDI_NAME, userGroupAdmin);
        }
        return userGroupAdmin;
    }

    /**
     * Same pattern keyed by USERMAPPINGADMINEJG_JNDI_NAME.
     */
    public synchronized UserMappingAdminEJB getUserMappingAdmin() throws Exception {
        UserMappingAdminEJB userMappingAdmin = null;
        if (cache.containsKey(WFParameters.USERMAPPINGADMINEJG_JNDI_NAME)) {
            userMappingAdmin = (UserMappingAdminEJB)cache.get(WFParameters.USERMAPPINGADMINEJG_JNDI_NAME);
        } else {
            Object obj = looker(WFParameters.USERMAPPINGADMINEJG_JNDI_NAME);
            UserMappingAdminEJBHome userMappingAdminEJBHome = (UserMappingAdminEJBHome)PortableRemoteObject.narrow(obj, UserMappingAdminEJBHome.class);
            userMappingAdmin = userMappingAdminEJBHome.create();
            cache.put(WFParameters.USERMAPPINGADMINEJG_JNDI_NAME, userMappingAdmin);
        }
        return userMappingAdmin;
    }

    /**
     * Same pattern keyed by MANAGEADMINEJG_JNDI_NAME. If two WFParameters names held the same
     * string, the cast on a cache hit would throw ClassCastException.
     */
    public synchronized ManageAdminEJB getManageAdmin() throws Exception {
        ManageAdminEJB manageAdmin = null;
        if (cache.containsKey(WFParameters.MANAGEADMINEJG_JNDI_NAME)) {
            manageAdmin = (ManageAdminEJB)cache.get(WFParameters.MANAGEADMINEJG_JNDI_NAME);
        } else {
            Object obj = looker(WFParameters.MANAGEADMINEJG_JNDI_NAME);
            ManageAdminEJBHome manageAdminEJBHome = (ManageAdminEJBHome)PortableRemoteObject.narrow(obj, ManageAdminEJBHome.class);
            manageAdmin = manageAdminEJBHome.create();
            cache.put(WFParameters.MANAGEADMINEJG_JNDI_NAME, manageAdmin);
        }
        return manageAdmin;
    }
}
