/*
 * Administers two kinds of mapping through the CSSWorkflow services. Participant mappings link
 * users to process participants. Application mappings link application definitions to tool agent
 * classes and credentials. Incoming ids arrive as delimited strings and are split into parts.
 * Before a mapping is deleted, the current mappings are fetched again so that the exact
 * ParticipantMap or ApplicationMap object can be found. Engine ApplicationMap objects are
 * converted into Application entities for display. isGroup always returns false, so every add call
 * marks the mapping as a non-group mapping.
 */
package com.ixlaria.workflow.admin.bo;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.ApplicationMap;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import com.css.workflow.api.client.wfservice.ParticipantMap;
import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.Application;
import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MappingBO {
	
	public ParticipantMap[] getAllParticipantMappings(String userId) throws Exception{
		return CSSWorkflow.getInstance().getUserMappingService().getAllParticipantMappings(userId);
	}
	
	public String[] getAllUsers(String userId) throws Exception {
		return CSSWorkflow.getInstance().getUserGroupService().getAllUsers(userId);
	}
	
	/**
	 * Each entry is split on ";" and must yield at least three parts, for example "a;b;c", or
	 * indexing throws ArrayIndexOutOfBoundsException. addUserMapping splits the same kind of data
	 * on "," instead.
	 */
	public void add(String selectUser,String[] participantIds) throws Exception {
		String[] parts = null;
		for (int i = 0; i < participantIds.length; i++) {
			parts = participantIds[i].split(";");
			CSSWorkflow.getInstance().getUserMappingService().add(selectUser, parts[0], parts[1], parts[2], isGroup(selectUser));
		}
	}
	
	/**
	 * Each entry has the form "participantId,userName". The mappings are fetched again for every
	 * entry, and only the first mapping that matches both the user and the participant is deleted.
	 * A WorkflowException during deletion is printed, and the loop continues with the next entry.
	 */
	public void delete(String[] participantIds,String userId) throws Exception {
		for (int i = 0; i < participantIds.length; i++) {
			String participantid = participantIds[i].split(",")[0];
			String userid = participantIds[i].split(",")[1];
			ParticipantMap[] prMaps = CSSWorkflow.getInstance().getUserMappingService().getAllParticipantMappings(userId);
			ParticipantMap pm = null;
			String uId = "";
			String pId = "";
			for (int j = 0; j < prMaps.length; j++) {
				pm = prMaps[j];
				uId = pm.getUsername();
				pId = pm.getParticipantId();
				if (uId.equals(userid) && pId.equals(participantid)) {
					try {
						CSSWorkflow.getInstance().getUserMappingService().delete(pm, userid);
					} catch (WorkflowException ex) {
						ex.printStackTrace();
					}
					break;
				}
			}
		}
	}
	

	/**
	 * Each engine mapping becomes an Application. The definition name comes from an admin-misc
	 * lookup by package, process and application ids, while the whole name is the mapping's own
	 * application name.
	 */
	public List getAllAppMaping(String userId) throws Exception {
		ApplicationMap[] ap = null;
		try {
			ap = CSSWorkflow.getInstance().getAppMappingService().getApplicationMappings(userId);
		} catch (WorkflowException e1) {
			e1.printStackTrace();
		}
		List aps = new ArrayList();
		for(int i=0;i<ap.length;i++){
			ApplicationMap amp = ap[i];
			Application appMapDo = new Application();
			appMapDo.setPackageId(amp.getPackageId());
			appMapDo.setProcessDefinitionId(amp.getProcessDefinitionId());
			appMapDo.setApplicationDefinitionId(amp.getApplicationDefinitionId());
			String appName = CommonImp.getInstance().getAdminMisc(userId).getApplicationName(
					amp.getPackageId(), amp.getProcessDefinitionId(), amp.getApplicationDefinitionId());
			appMapDo.setApplicationDefName(appName);
			appMapDo.setApplicationWholeName(amp.getApplicationName());
			String toolNames = amp.getToolAgentClassName();
			// This drops the first 27 characters of the tool agent class name. A name shorter than
			// 27 characters throws StringIndexOutOfBoundsException.
			toolNames = toolNames.substring(27);
			appMapDo.setToolAgentClassName(toolNames);
			appMapDo.setUsername(amp.getUsername());
			appMapDo.setPassword(amp.getPassword());
			aps.add(appMapDo);
		}
		return aps;
	}
	
	/**
	 * Returns a map with "appsList", holding Application entities, and "toolagents", holding the
	 * defined tool agent names. If the name lookup fails with BaseException or ConnectFailed, the
	 * error is printed and the entry is still added without a definition name.
	 */
	public Map getAllApplicationsAndToolAgent(String userId) throws Exception {
		ApplicationMap[] apps = CSSWorkflow.getInstance().getAppMappingService().getAllApplications(userId);
		String[] toolagents = CSSWorkflow.getInstance().getAppMappingService().getDefinedToolAgents(userId);
		List appsList = new ArrayList();
		for(int i=0;i<apps.length; i++){
			ApplicationMap app = apps[i];
			Application appDo = new Application();
			appDo.setApplicationDefinitionId(app.getApplicationDefinitionId());
			try {
				String applicationName = CSSWorkflow.getInstance().getCommonService().getInternalAdminMisc(userId)
						.getApplicationName(app.getPackageId(),app.getProcessDefinitionId(),app.getApplicationDefinitionId());
				appDo.setApplicationDefName(applicationName);
			} catch (BaseException ex1) {
				ex1.printStackTrace();
			} catch (ConnectFailed e) {
				e.printStackTrace();
			}
			appDo.setApplicationWholeName(app.getApplicationName());
			appDo.setPackageId(app.getPackageId());
			appDo.setProcessDefinitionId(app.getProcessDefinitionId());
			appsList.add(appDo);
		}
		Map appDos = new HashMap();
		appDos.put("appsList",appsList);
		appDos.put("toolagents",toolagents);
		return appDos;
	}
	
	/**
	 * Creates a mapping from the first application whose definition id matches, copying its
	 * package and process ids into the new map. An empty or null mode becomes null. Otherwise the
	 * mode goes through Integer.valueOf, so non-numeric text throws NumberFormatException. Any
	 * exception for one candidate is caught and printed and the loop moves on. A later application
	 * with the same id can therefore still be mapped, and only success breaks out of the loop.
	 */
	public void createApplicationMapping(String userId,String applicationDefinationId,String toolAgentClassName,String applicationDefName,String applicationUserName,String applicationPassword,String applicationMode) throws Exception {
		
		ApplicationMap appss[] = CSSWorkflow.getInstance().getAppMappingService().getAllApplications(userId);
		ApplicationMap amDo = null;
		String appDefId = "";
		
		for(int i=0;i<appss.length; i++){
			amDo = appss[i];
			appDefId = amDo.getApplicationDefinitionId();
			
			try {
				if(appDefId.equals(applicationDefinationId)){
					ApplicationMap am =	CSSWorkflow.getInstance().getCommonService().getInternalAppMappingAdmin(userId).createApplicationMap();
					am.setApplicationDefinitionId(applicationDefinationId);
					am.setPackageId(amDo.getPackageId());
					am.setProcessDefinitionId(amDo.getProcessDefinitionId());
					am.setApplicationName(applicationDefName);
					am.setApplicationMode(applicationMode == null || "".equals(applicationMode) ? null : Integer.valueOf(applicationMode));
					am.setToolAgentClassName(toolAgentClassName);
					am.setUsername(applicationUserName);
					am.setPassword(applicationPassword);
					CSSWorkflow.getInstance().getCommonService().getInternalAppMappingAdmin(userId).addApplicationMapping(am);
					break;
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}			
		}
	}
	

	/**
	 * Only the first mapping whose definition id matches is removed. A WorkflowException from the
	 * removal is printed, not rethrown.
	 */
	public void deleteApplicationMap(String userId,String applicationDefinitionId) throws Exception {
		ApplicationMap[] ap = null;
		try {
			ap = CSSWorkflow.getInstance().getAppMappingService().getApplicationMappings(userId);
		} catch (WorkflowException e1) {
			e1.printStackTrace();
		}
		String appDefId = "";
		ApplicationMap appMap = null;
		for(int i=0;i<ap.length;i++){
			appDefId = ap[i].getApplicationDefinitionId();
			if (appDefId.equals(applicationDefinitionId)) {
				appMap = ap[i];
				break;
			}
		}
		try {
			CSSWorkflow.getInstance().getAppMappingService().removeApplicationMapping(userId,appMap.getPackageId(), 
					appMap.getProcessDefinitionId(), applicationDefinitionId);
		} catch (WorkflowException e) {
			e.printStackTrace();
		}
	}
	


	public List getAllParticipants(String userId) throws Exception {
		return CSSWorkflow.getInstance().getUserMappingService().getAllParticipants(userId);
	}
	
	/**
	 * The mappings are looked up under currentUserId, but matches are checked, and deletions made,
	 * against userId. Only the text before the first comma of each entry is used as the
	 * participant id.
	 */
	public void deleteUserMapping(String userId,String currentUserId,String[] participantIds) throws Exception {
		for (int i =0 ;i < participantIds.length; i++) {
			String participantid = participantIds[i].split(",")[0];
				ParticipantMap[] prMaps = CSSWorkflow.getInstance().getUserMappingService().getAllParticipantMappings(currentUserId);
				ParticipantMap pm = null;
				String uId = "";
				String pId = "";
				for (int j = 0; j < prMaps.length; j++) {
					pm = prMaps[j];
					uId = pm.getUsername();
					pId = pm.getParticipantId();
					if (uId.equals(userId) && pId.equals(participantid)) {
						try {
							CSSWorkflow.getInstance().getUserMappingService().delete(pm, userId);
						} catch (WorkflowException ex) {
							ex.printStackTrace();
						}
						break;
					}
				}
		}
	}
	
	/**
	 * Each entry is split on "," and must yield at least three parts, which are passed in order as
	 * the participant fields.
	 */
	public void addUserMapping(String userId,String[] participantIds) throws Exception {
		String[] parts = null;
		for (int i = 0; i < participantIds.length; i++) {
			parts = participantIds[i].split(",");
			boolean tag = isGroup(userId);
			CSSWorkflow.getInstance().getUserMappingService().add(userId, parts[0], parts[1], parts[2], tag);
		}
	}
	
	private boolean isGroup (String userId) {
		return false;
	}
	
	
	/**
	 * Returns the mappings restricted to one package and process.
	 */
	public List searchAppMapping(String userId,String pkgId,String processId) throws Exception {
		  return CSSWorkflow.getInstance().getAppMappingService().getApplicationMappings(userId, pkgId, processId);
	  }
	
	
	/**
	 * This works like createApplicationMapping, except that the application name is taken from
	 * agentClass and no exception is caught, so a failure reaches the caller. Only the first
	 * application with a matching definition id is mapped.
	 */
	public void createAppMapping(String userId,String appId,String toolAgentClassName,String appName,String userName,String password,String agentClass,String appMode) throws Exception {
		ApplicationMap appss[] = CSSWorkflow.getInstance().getAppMappingService().getAllApplications(userId);
		ApplicationMap amDo = null;
		String appDefId = "";
		for(int i=0;i<appss.length; i++){
			amDo = appss[i];
			appDefId = amDo.getApplicationDefinitionId();
			if(appDefId.equals(appId)){
				ApplicationMap am =	CSSWorkflow.getInstance().getCommonService().getInternalAppMappingAdmin(userId).createApplicationMap();
				am.setApplicationDefinitionId(appId);
				am.setPackageId(amDo.getPackageId());
				am.setProcessDefinitionId(amDo.getProcessDefinitionId());
				am.setApplicationName(agentClass);
				am.setApplicationMode(appMode == null || "".equals(appMode) ? null : Integer.valueOf(appMode));
				am.setToolAgentClassName(toolAgentClassName);
				am.setUsername(userName);
				am.setPassword(password);
				CSSWorkflow.getInstance().getCommonService().getInternalAppMappingAdmin(userId).addApplicationMapping(am);
				break;
			}
		}
	}
	
	/**
	 * Mappings are fetched again for every id, and every mapping whose definition id matches is
	 * removed, with no break after a match. deleteApplicationMap removes only the first match.
	 */
	public void deleteAppMapping(String userId,String[] appIds) throws Exception {
		
		for (int i = 0; i < appIds.length; i++) {
			String appId = appIds[i];
			ApplicationMap[] ap = CSSWorkflow.getInstance().getAppMappingService().getApplicationMappings(userId);
			String appDefId = "";
			ApplicationMap appMap = null;
			for(int j=0;j<ap.length;j++){
				appDefId = ap[j].getApplicationDefinitionId();
				if (appDefId.equals(appId)) {
					appMap = ap[j];
					CSSWorkflow.getInstance().getAppMappingService().removeApplicationMapping(userId,appMap.getPackageId(), 
							appMap.getProcessDefinitionId(), appId);
				}
			}
		}
	}
}
