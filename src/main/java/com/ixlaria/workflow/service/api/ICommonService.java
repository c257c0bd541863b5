/*
 * Gathers shared engine access: connecting a user, reading extended attributes of activities and
 * processes, handing out admin handles for packages, mappings and execution, reading configuration
 * values, and running SQL text directly.
 */
package com.ixlaria.workflow.service.api;

import com.css.workflow.api.client.wfservice.AdminMisc;
import com.css.workflow.api.client.wfservice.ApplicationMappingAdministration;
import com.css.workflow.api.client.wfservice.ExecutionAdministration;
import com.css.workflow.api.client.wfservice.PackageAdministration;

import java.util.List;
import java.util.Map;

import sun.jdbc.rowset.CachedRowSet;

public abstract interface ICommonService {
	public abstract boolean connectWFEngine(String userId) throws Exception;

	/**
	 * Each attribute lookup comes as a long-key and a String-id overload, both returning a raw
	 * Map.
	 */
	public abstract Map getExtendedAttributesFromActivity(long activityOid)
			throws Exception;

	public abstract Map getExtendedAttributesFromActivity(String activityId)
			throws Exception;

	public abstract Map getExtendedAttributesFromProcess(long processOid)
			throws Exception;

	public abstract Map getExtendedAttributesFromProcess(String processId)
			throws Exception;

	public abstract AdminMisc getInternalAdminMisc(String userId)
			throws Exception;

	public abstract ApplicationMappingAdministration getInternalAppMappingAdmin(
			String userId) throws Exception;

	public abstract PackageAdministration getInternalPackageAdministration(
			String userId) throws Exception;

	/**
	 * Only the execution handle takes a password as well as the user id.
	 */
	public abstract ExecutionAdministration getInternalExecutionAdministration(
			String userId, String password) throws Exception;

	public abstract String getParameter(String name) throws Exception;

	public abstract long getPaginationRowNumber() throws Exception;

	/**
	 * Returns a CachedRowSet, a disconnected row set, so its rows can be read after the query's
	 * connection is gone.
	 */
	public abstract CachedRowSet excuteQuery(String sql) throws Exception;

	/**
	 * Takes two SQL strings and returns a raw List.
	 */
	public abstract List commonQuery(String executeSql, String assistantSql) throws Exception;
	
	public abstract int excuteUpdate(String sql) throws Exception;
}
