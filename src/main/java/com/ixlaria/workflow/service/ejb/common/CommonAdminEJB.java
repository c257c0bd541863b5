/*
 * Remote interface for the common-administration session bean. Clients get it from
 * CommonAdminEJBHome.create(), and CommonAdminEJBBean serves it through CommonServiceWrapper. It
 * joins ICommonService with EJBObject and declares RemoteException on every method. Its calls
 * include extended-attribute lookups, accessors that return administration objects, and calls that
 * take SQL strings.
 */
package com.ixlaria.workflow.service.ejb.common;

import com.css.workflow.api.client.wfservice.AdminMisc;
import com.css.workflow.api.client.wfservice.ApplicationMappingAdministration;
import com.css.workflow.api.client.wfservice.ExecutionAdministration;
import com.css.workflow.api.client.wfservice.PackageAdministration;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.ICommonService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

import sun.jdbc.rowset.CachedRowSet;

public interface CommonAdminEJB extends ICommonService, EJBObject {

	public abstract boolean connectWFEngine(String userId)
			throws WorkflowException, RemoteException;

	/**
	 * Each extended-attribute lookup has a long overload and a String overload, and the static
	 * type of the argument picks which one runs. Every lookup returns a raw Map.
	 */
	public abstract Map getExtendedAttributesFromActivity(long activityOid)
			throws WorkflowException, RemoteException;

	public abstract Map getExtendedAttributesFromActivity(String activityId)
			throws WorkflowException, RemoteException;

	public abstract Map getExtendedAttributesFromProcess(long processOid)
			throws WorkflowException, RemoteException;

	public abstract Map getExtendedAttributesFromProcess(String processId)
			throws WorkflowException, RemoteException;

	public abstract AdminMisc getInternalAdminMisc(String userId)
			throws WorkflowException, RemoteException;

	public abstract ApplicationMappingAdministration getInternalAppMappingAdmin(
			String userId) throws WorkflowException, RemoteException;

	public abstract PackageAdministration getInternalPackageAdministration(
			String userId) throws WorkflowException, RemoteException;

	/**
	 * This is the only getInternal accessor that also takes a password.
	 */
	public abstract ExecutionAdministration getInternalExecutionAdministration(
			String userId, String password)
			throws WorkflowException, RemoteException;

	public abstract long getPaginationRowNumber() throws WorkflowException,
			RemoteException;

	/**
	 * The result is a sun.jdbc.rowset.CachedRowSet returned by value over RMI, so the client needs
	 * that class on its own classpath to receive it.
	 */
	public abstract CachedRowSet excuteQuery(String sql)
			throws WorkflowException, RemoteException;

	/**
	 * Takes two SQL strings and returns a raw List.
	 */
	public abstract List commonQuery(String executeSql, String assistantSql)
			throws WorkflowException, RemoteException;

	public abstract int excuteUpdate(String sql) throws WorkflowException,
			RemoteException;
}
