/*
 * Controls process instances: starting them for one user or a list of users with initial
 * attributes, aborting, freezing and resuming them, setting their attributes, and listing them for
 * paging, removal, monitoring and history.
 */
package com.ixlaria.workflow.service.api;

import java.util.List;
import java.util.Map;

public abstract interface IProcessService {
	public abstract boolean abortProcess(String userId, String password,
			String processId) throws Exception;

	/**
	 * Bulk form takes an array of ids and answers with a single boolean for the whole batch.
	 */
	public abstract boolean abortProcesses(String userId,
			String password, String[] processIds) throws Exception;

	public abstract boolean freeze(String userId, String processId)
			throws Exception;

	public abstract boolean resumeProcess(String userId, String processId)
			throws Exception;

	public abstract Map getExtendedAttributesFromProcess(String processId)
			throws Exception;

	public abstract List getActivitiesFromProcess(String packageId, String processDefId)
			throws Exception;

	public abstract List getFirstActivitiesOfProcess(String packageId, String processDefId)
			throws Exception;

	public abstract String startProcess(String userId, String password,
			String packageId, String processDefId, Map attributes) throws Exception;

	/**
	 * Same as the single-user start but takes a List of user ids; both forms return a String.
	 */
	public abstract String startProcess(List userIds, String password,
			String packageId, String processDefId, Map attributes)
			throws Exception;

	public abstract void setProcessExtendAttributes(String userId,
			String password, String processId, Map attributes)
			throws Exception;

	public abstract List getCanRemovedProcesses() throws Exception;

	/**
	 * Paging takes the start row as a String, while getProcessesNumber returns the total as a
	 * long.
	 */
	public abstract List getProecessesByStartrow(String startRow)
			throws Exception;

	public abstract long getProcessesNumber() throws Exception;

	public abstract String monitorProcess(String contextPath, String processId)
			throws Exception;

	/**
	 * This overload bounds the removable list by start and end times given as long values.
	 */
	public abstract List getCanRemovedProcesses(long startTime, long endTime)
			throws Exception;
	
	public abstract List getHistory(String processId)
			throws Exception;
}
