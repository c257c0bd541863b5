/*
 * Exposes application-mapping operations for a named user, mostly by forwarding to the
 * AppMappingImp singleton. Reading an application name, creating a map and adding one instead work
 * on engine administration objects. For these, the wrapper gets the object from the CommonImp
 * singleton and turns BaseException or ConnectFailed into a WorkflowException with the original as
 * cause. The class holds no state, so each call stands alone.
 */
package com.ixlaria.workflow.service.imp.wrapper;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.ApplicationMap;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.IAppMappingService;
import com.ixlaria.workflow.service.imp.implement.AppMappingImp;
import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.util.List;

public class AppMappingServiceWrapper implements IAppMappingService {

	/**
	 * Returns the mappings as an array, while the overload taking a package and process definition
	 * id returns a List; both come from AppMappingImp.
	 */
	public ApplicationMap[] getApplicationMappings(String username)
			throws WorkflowException {
		return AppMappingImp.getInstance().applicationArray(username);
	}

	/**
	 * The getAllApplications overloads narrow step by step: this one takes only the user, the next
	 * adds a package id, the last adds a process definition id.
	 */
	public ApplicationMap[] getAllApplications(String username)
			throws WorkflowException {

		return AppMappingImp.getInstance().getAllApplications(username);

	}

	public String[] getDefinedToolAgents(String username)
			throws WorkflowException {
		return AppMappingImp.getInstance().getAllToolAgent(username);
	}

	public String getApplicationName(String username, String packageId,
			String processDefinitionId, String applicationId)
			throws WorkflowException {
		try {
			// A fresh AdminMisc is obtained for the user on each call and asked for the name by
			// package, process definition and application id.
			return CommonImp.getInstance().getAdminMisc(username)
					.getApplicationName(packageId, processDefinitionId,
							applicationId);
		} catch (BaseException e) {
			throw new WorkflowException("getApplicationName error!", e);
		} catch (ConnectFailed e) {
			throw new WorkflowException("getApplicationName error!", e);
		}
	}

	public ApplicationMap createApplicationMap(String username)
			throws WorkflowException {
		try {
			// The engine creates the map and it is returned without being stored;
			// addApplicationMapping is the separate step that registers a map.
			return CommonImp.getInstance().getApplicationMappingAdministration(
					username).createApplicationMap();
		} catch (ConnectFailed e) {
			throw new WorkflowException("createApplicationMap error!", e);
		} catch (BaseException e) {
			throw new WorkflowException("createApplicationMap error!", e);
		}
	}

	public void addApplicationMapping(String username, ApplicationMap am)
			throws WorkflowException {
		try {
			CommonImp.getInstance().getApplicationMappingAdministration(
					username).addApplicationMapping(am);
		} catch (BaseException e) {
			throw new WorkflowException("addApplicationMapping error!", e);
		} catch (ConnectFailed e) {
			throw new WorkflowException("addApplicationMapping error!", e);
		}
	}

	public boolean removeApplicationMapping(String username, String packageId,
			String processDefinitionId, String applicationId)
			throws WorkflowException {
		// Removal goes through AppMappingImp and its boolean result is returned unchanged.
		return AppMappingImp.getInstance().delete(username, packageId,
				processDefinitionId, applicationId);
	}

	public ApplicationMap[] getAllApplications(String username,
			String packageId) throws WorkflowException {
		return AppMappingImp.getInstance().getAllApplications(username,
				packageId);
	}

	public ApplicationMap[] getAllApplications(String username,
			String packageId, String processDefinationId)
			throws WorkflowException {
		return AppMappingImp.getInstance().getAllApplications(username,
				packageId, processDefinationId);
	}

	public List getApplicationMappings(String username, String packageId,
			String processDefinitionId) throws WorkflowException {
		return AppMappingImp.getInstance().getApplicationMappings(username,
				packageId, processDefinitionId);
	}

}
