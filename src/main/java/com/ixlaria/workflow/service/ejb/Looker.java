package com.ixlaria.workflow.service.ejb;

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
    private String configFile = "conf/wfclient.properties";
    private static Properties wfproperties = null;
    private static Properties wfClientProties = null;
    private static Context wfctx = null;
    private Map cache = new HashMap();

    private static Looker anInstance = null;


    private Looker() {
    }

    public static Looker getInstance() {
        if (null == anInstance) {
    
			synchronized (Looker.class) {    
                if (null == anInstance) {
                    anInstance = new Looker();    
                }    
            }  
        }    
	    System.setProperty("com.sun.CORBA.transport.ORBTCPReadTimeouts", "100:60000:180000:20");  

        return anInstance;
    }

    private Properties getProperties() throws WorkflowException {
        if (wfproperties != null) {
            return wfproperties;
        }
        Properties prop = new Properties();
        Properties configs = parseConfig();
        String jndi_factory   = configs.getProperty("wfds.jndi.factory");
        String jndi_url       = configs.getProperty("wfds.jndi.provider.url");
   
        prop.put("java.naming.factory.initial",jndi_factory);
        prop.put("java.naming.provider.url",jndi_url); 
        wfproperties = prop;
            
        return wfproperties;       
    }

    public Properties getClientProperties() throws WorkflowException {
        if (wfClientProties != null) {
            return wfClientProties;
        }
        wfClientProties = parseConfig();
        return wfClientProties;
    }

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

    private Context getContext() throws NamingException, WorkflowException {
        if (wfctx != null) {
            return wfctx;
        }
        wfctx = new InitialContext(getProperties());
        
        return wfctx;
    }

    private Object looker(String ejbName) throws WorkflowException, NamingException {
        return getContext().lookup(ejbName);
    }

    public synchronized ProcessAdminEJB getProcessAdmin() throws WorkflowException,
                                                    NamingException,
                                                    RemoteException,
                                                    CreateException {
        ProcessAdminEJB processAdmin = null;
        if (cache.containsKey("processadmin/ProcessAdminEJB")) {
            processAdmin = (ProcessAdminEJB)cache.get("processadmin/ProcessAdminEJB");
        } else {
            Object obj = looker("processadmin/ProcessAdminEJB");
            ProcessAdminEJBHome processAdminEJBHome = (ProcessAdminEJBHome)PortableRemoteObject.narrow(obj, ProcessAdminEJBHome.class);
            processAdmin = processAdminEJBHome.create();
            cache.put("processadmin/ProcessAdminEJB", processAdmin);
        }
        return processAdmin;
    }

    public synchronized AppMappingAdminEJB getAppMappingAdmin() throws Exception {
        AppMappingAdminEJB appMappingAdmin = null;
        if (cache.containsKey("appmap/AppMappingAdminEJB")) {
            appMappingAdmin = (AppMappingAdminEJB)cache.get("appmap/AppMappingAdminEJB");
        } else {
            Object obj = looker("appmap/AppMappingAdminEJB");
            AppMappingAdminEJBHome appMappingAdminEJBHome = (AppMappingAdminEJBHome)PortableRemoteObject.narrow(obj, AppMappingAdminEJBHome.class);
            appMappingAdmin = appMappingAdminEJBHome.create();
            cache.put("appmap/AppMappingAdminEJB", appMappingAdmin);
        }
        return appMappingAdmin;
    }

    public synchronized CommonAdminEJB getCommonAdmin() throws Exception {
        CommonAdminEJB commonAdmin = null;
        if (cache.containsKey("common/CommonAdminEJB")) {
            commonAdmin = (CommonAdminEJB)cache.get("common/CommonAdminEJB");
        } else {
            Object obj = looker("common/CommonAdminEJB");
            CommonAdminEJBHome commonAdminEJBHome = (CommonAdminEJBHome)PortableRemoteObject.narrow(obj, CommonAdminEJBHome.class);
            commonAdmin = commonAdminEJBHome.create();
            cache.put("common/CommonAdminEJB", commonAdmin);
        }
        return commonAdmin;
    }

    public synchronized ConsignAdminEJB getConsignAdmin() throws Exception {
        ConsignAdminEJB consignAdmin = null;
        if (cache.containsKey("consign/ConsignAdminEJB")) {
            consignAdmin = (ConsignAdminEJB)cache.get("consign/ConsignAdminEJB");
        } else {
            Object obj = looker("consign/ConsignAdminEJB");
            ConsignAdminEJBHome consignAdminEJBHome = (ConsignAdminEJBHome)PortableRemoteObject.narrow(obj, ConsignAdminEJBHome.class);
            consignAdmin = consignAdminEJBHome.create();
            cache.put("consign/ConsignAdminEJB", consignAdmin);
        }
        return consignAdmin;
    }

    public synchronized RepositoryAdminEJB getRepositoryAdmin() throws Exception {
    	RepositoryAdminEJB repositroyAdmin = null;
        if (cache.containsKey("repository/RepositoryAdminEJB")) {
        	repositroyAdmin = (RepositoryAdminEJB)cache.get("repository/RepositoryAdminEJB");
        } else {
            Object obj = looker("repository/RepositoryAdminEJB");
            RepositoryAdminEJBHome repositoryAdminEJBHome = (RepositoryAdminEJBHome)PortableRemoteObject.narrow(obj, RepositoryAdminEJBHome.class);
            repositroyAdmin = repositoryAdminEJBHome.create();
            cache.put("repository/RepositoryAdminEJB", repositroyAdmin);
        }
        return repositroyAdmin;
    }

    public synchronized TaskAdminEJB getTaskAdmin() throws Exception {
        TaskAdminEJB taskAdmin = null;
        if (cache.containsKey("taskadmin/TaskAdminEJB")) {
            taskAdmin = (TaskAdminEJB)cache.get("taskadmin/TaskAdminEJB");
        } else {
            Object obj = looker("taskadmin/TaskAdminEJB");
            TaskAdminEJBHome taskAdminEJBHome = (TaskAdminEJBHome)PortableRemoteObject.narrow(obj, TaskAdminEJBHome.class);
            taskAdmin = taskAdminEJBHome.create();
            cache.put("taskadmin/TaskAdminEJB", taskAdmin);
        }
        return taskAdmin;
    }

    public synchronized UserGroupAdminEJB getUserGroupAdmin() throws Exception {
        UserGroupAdminEJB userGroupAdmin = null;
        if (cache.containsKey("usergroupadmin/UserGroupAdminEJB")) {
            userGroupAdmin = (UserGroupAdminEJB)cache.get("usergroupadmin/UserGroupAdminEJB");
        } else {
            Object obj = looker("usergroupadmin/UserGroupAdminEJB");
            UserGroupAdminEJBHome userGroupAdminEJBHome = (UserGroupAdminEJBHome)PortableRemoteObject.narrow(obj, UserGroupAdminEJBHome.class);
            userGroupAdmin = userGroupAdminEJBHome.create();
            cache.put("usergroupadmin/UserGroupAdminEJB", userGroupAdmin);
        }
        return userGroupAdmin;
    }

    public synchronized UserMappingAdminEJB getUserMappingAdmin() throws Exception {
        UserMappingAdminEJB userMappingAdmin = null;
        if (cache.containsKey("usermap/UserMappingAdminEJB")) {
            userMappingAdmin = (UserMappingAdminEJB)cache.get("usermap/UserMappingAdminEJB");
        } else {
            Object obj = looker("usermap/UserMappingAdminEJB");
            UserMappingAdminEJBHome userMappingAdminEJBHome = (UserMappingAdminEJBHome)PortableRemoteObject.narrow(obj, UserMappingAdminEJBHome.class);
            userMappingAdmin = userMappingAdminEJBHome.create();
            cache.put("usermap/UserMappingAdminEJB", userMappingAdmin);
        }
        return userMappingAdmin;
    }

    public synchronized ManageAdminEJB getManageAdmin() throws Exception {
        ManageAdminEJB manageAdmin = null;
        if (cache.containsKey("manage/ManageAdminEJB")) {
            manageAdmin = (ManageAdminEJB)cache.get("manage/ManageAdminEJB");
        } else {
            Object obj = looker("manage/ManageAdminEJB");
            ManageAdminEJBHome manageAdminEJBHome = (ManageAdminEJBHome)PortableRemoteObject.narrow(obj, ManageAdminEJBHome.class);
            manageAdmin = manageAdminEJBHome.create();
            cache.put("manage/ManageAdminEJB", manageAdmin);
        }
        return manageAdmin;
    }
}
