/*
 * Home interface whose create() gives clients a ProcessAdminEJB reference.
 */
package com.ixlaria.workflow.service.ejb.processadmin;

import com.ixlaria.workflow.WorkflowException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ProcessAdminEJBHome extends EJBHome {

    public abstract ProcessAdminEJB create() throws CreateException, RemoteException, WorkflowException ;

    /**
     * Global JNDI name for looking up the home from outside a component.
     */
    public static final String JNDI_NAME = "com/ixlaria/workflow/service/ejb/processadmin/ProcessAdminEJB";
    /**
     * Name under java:comp/env, for lookup through an ejb-ref that the calling component declares.
     */
    public static final String COMP_NAME = "java:comp/env/ejb/processadmin/ProcessAdminEJB";
    

}
