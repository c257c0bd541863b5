package com.ixlaria.workflow.service.api;

import java.util.List;
import java.util.Map;

public abstract interface IProcessService {
	public abstract boolean abortProcess(String processId, String userId,
			String description) throws Exception;

	public abstract boolean abortProcesses(String userId,
			String description, String[] processIds) throws Exception;

	public abstract boolean freeze(String processId, String description)
			throws Exception;

	public abstract boolean resumeProcess(String oid, String userId)
			throws Exception;

	public abstract Map getExtendedAttributesFromProcess(String processId)
			throws Exception;

	public abstract List getActivitiesFromProcess(String oid, String actName)
			throws Exception;

	public abstract List getFirstActivitiesOfProcess(String oid, String actName)
			throws Exception;

	public abstract String startProcess(String packageId, String processId,
			String userId, String description, Map attributes) throws Exception;

	public abstract String startProcess(List lists, String userId,
			String description, String processId, Map attributes)
			throws Exception;

	public abstract void setProcessExtendAttributes(String packageId,
			String processId, String activityId, Map attributes)
			throws Exception;

	public abstract List getCanRemovedProcesses() throws Exception;

	public abstract List getProecessesByStartrow(String startRow)
			throws Exception;

	public abstract long getProcessesNumber() throws Exception;

	public abstract String monitorProcess(String version, String oid)
			throws Exception;

	public abstract List getCanRemovedProcesses(long startRow, long rowCount)
			throws Exception;
	
	public abstract List getHistory(String oid)
			throws Exception;
}
