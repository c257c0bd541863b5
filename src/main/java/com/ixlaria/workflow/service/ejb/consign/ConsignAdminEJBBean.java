/*
 * Session bean class whose service methods all come from ConsignServiceWrapper. The container sets
 * the stored SessionContext, which getPassedEJBObject uses to return this bean's remote reference.
 */
package com.ixlaria.workflow.service.ejb.consign;

import com.ixlaria.workflow.service.imp.wrapper.ConsignServiceWrapper;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ConsignAdminEJBBean extends ConsignServiceWrapper
		implements SessionBean {

	private SessionContext context;

	/**
	 * Any exception, including a NullPointerException when context is null, becomes an
	 * EJBException.
	 */
	public EJBObject getPassedEJBObject() throws EJBException {
		try {
			return context.getEJBObject();
		} catch (Exception e) {
			throw new EJBException("getPassedEJBObject error:", e);
		}
	}

	public void setSessionContext(SessionContext ctx) throws EJBException {
		context = ctx;
	}

	/**
	 * Clears the context, so getPassedEJBObject then fails.
	 */
	public void unSetSessionContext() {
		context = null;
	}

	public void ejbCreate() {}
	public void ejbRemove() {}
	public void ejbActivate() {}
	public void ejbPassivate() {}
}
