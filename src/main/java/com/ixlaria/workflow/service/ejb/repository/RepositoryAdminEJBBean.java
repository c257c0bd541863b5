/*
 * Session bean for the repository service that declares no business methods itself; whatever it
 * serves comes from the inherited RepositoryServiceWrapper. The container supplies a
 * SessionContext through setSessionContext, and getPassedEJBObject reads it back.
 */
package com.ixlaria.workflow.service.ejb.repository;

import com.ixlaria.workflow.service.imp.wrapper.RepositoryServiceWrapper;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * bean for repository service.
 */
public class RepositoryAdminEJBBean
	extends RepositoryServiceWrapper
		implements SessionBean {
	private SessionContext context;

	public EJBObject getPassedEJBObject() throws EJBException {
		try {
			// A null context, before setSessionContext or after unSetSessionContext, throws here
			// and surfaces as an EJBException wrapping the cause.
			return context.getEJBObject();
		} catch (Exception ex) {
			throw new EJBException("getPassedEJBObject error:", ex);
		}
	}

	public void setSessionContext(SessionContext ctx) throws EJBException {
		this.context = ctx;
	}

	public void unSetSessionContext() {
		this.context = null;
	}

	public void ejbCreate() {}
	public void ejbRemove() {}
	public void ejbActivate() {}
	public void ejbPassivate() {}
}
