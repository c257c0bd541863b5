/*
 * Declares how callers list, look up, create, add and remove application mappings, each call
 * taking the acting user's id; the getAllApplications overloads narrow the listing from all
 * applications to one package and then to one process.
 */
package com.ixlaria.workflow.service.api;

import com.css.workflow.api.client.wfservice.ApplicationMap;

import java.util.List;

public abstract interface IAppMappingService {
	public abstract ApplicationMap[] getAllApplications(String userId)
			throws Exception;

	public abstract ApplicationMap[] getAllApplications(String userId,
			String packageId) throws Exception;

	public abstract ApplicationMap[] getAllApplications(String userId,
			String packageId, String processId) throws Exception;

	public abstract String[] getDefinedToolAgents(String userId)
			throws Exception;

	/**
	 * Resolves one application's name from its package, process and application id together.
	 */
	public abstract String getApplicationName(String userId,
			String packageId, String processId, String applicationId)
			throws Exception;

	public abstract ApplicationMap createApplicationMap(String userId)
			throws Exception;

	public abstract void addApplicationMapping(String userId,
			ApplicationMap applicationMap) throws Exception;

	public abstract boolean removeApplicationMapping(String userId,
			String packageId, String processId, String applicationId)
			throws Exception;

	public abstract ApplicationMap[] getApplicationMappings(String userId)
			throws Exception;

	/**
	 * Unlike the one-argument form, which returns an array, this overload is scoped to one package
	 * and process and returns a raw List.
	 */
	public abstract List getApplicationMappings(String userId,
			String packageId, String processId) throws Exception;
}
