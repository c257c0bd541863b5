/*
 * Manages workflow participant mappings, which bind a user or group to a participant of a package
 * and process definition, through one lazily created shared instance. Each public operation first
 * asks CommonImp for a ParticipantMappingAdministration for the given user, then adds, removes or
 * reads mappings through it. Engine BaseException and ConnectFailed errors are printed and
 * rethrown wrapped in WorkflowException. Read methods reshape raw mappings into lists or maps,
 * resolving display names through the engine's admin helper or the parsed XPDL package. The
 * grouping methods combine RepositoryImp's package and process listings with the engine's
 * per-package participant arrays.
 */
package com.ixlaria.workflow.service.imp.implement;

import com.css.workflow.WorkflowUtilities;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import com.css.workflow.api.client.wfservice.ParticipantMap;
import com.css.workflow.api.client.wfservice.ParticipantMappingAdministration;
import com.css.workflow.xpdl.elements.WorkflowProcess;
import com.ixlaria.workflow.WorkflowException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserMappingImp {
	/**
	 * Singleton slot filled on the first getInstance call; the class keeps no other state.
	 */
	private static UserMappingImp anInstance;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private UserMappingImp() {
	}

	// 获取实例
	public static UserMappingImp getInstance() {
		if (null == anInstance) {
			synchronized (UserMappingImp.class) {
				// The second check inside the class lock skips creation when another thread
				// created the instance while this one waited for the lock.
				if (null == anInstance) {
					anInstance = new UserMappingImp();
				}
			}
		}
		return anInstance;
	}

	// 删除
	public boolean delete(ParticipantMap pm, String userId) throws WorkflowException {
		// Only a successful removal reaches the return, so callers see true or a
		// WorkflowException, never false.
		boolean tag = true;
		ParticipantMappingAdministration participantMapAdmin = null;
		try {
			participantMapAdmin = CommonImp.getInstance()
					.getParticipantMappingAdministration(userId);
			participantMapAdmin.removeParticipantMapping(pm);
		} catch (BaseException ex) {
			tag = false;
			ex.printStackTrace();
			throw new WorkflowException(ex);
		} catch (ConnectFailed e) {
			tag = false;
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		return tag;
	}

	// 增加
	public boolean add(String userId, String participantId, String processDefId, String packageId, boolean isGroupUser)
			throws WorkflowException {
		// As in delete, the method returns true on success; every failure surfaces as a thrown
		// WorkflowException.
		boolean tag = true;
		ParticipantMappingAdministration participantMapAdmin = null;
		try {
			participantMapAdmin = CommonImp.getInstance()
					.getParticipantMappingAdministration(userId);
			// The map is created by the administration object for this user, filled in, and only
			// then registered, so every field must be set before addParticipantMapping.
			ParticipantMap pm = participantMapAdmin.createParticipantMap();
			pm.setPackageId(packageId);
			pm.setProcessDefinitionId(processDefId);
			pm.setParticipantId(participantId);
			pm.setUsername(userId);
			pm.setIsGroupUser(isGroupUser);
			participantMapAdmin.addParticipantMapping(pm);
		} catch (BaseException ex) {
			tag = false;
			ex.printStackTrace();
			throw new WorkflowException(ex);
		} catch (ConnectFailed e) {
			tag = false;
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		return tag;
	}

	/**
	 * 获取参与者
	 * 
	 * @param userId
	 * @return
	 * @throws WorkflowException
	 */
	public List getAllParticipants(String userId) throws WorkflowException {
		ParticipantMap pm[] = null;
		com.ixlaria.workflow.entity.Participant pmDo = null;
		List participants = new ArrayList();
		try {
			pm = CommonImp.getInstance().getParticipantMappingAdministration(userId).getAllParticipants();

			if (pm != null && pm.length > 0) {
				for (int j = 0; j < pm.length; j++) {
					pmDo = new com.ixlaria.workflow.entity.Participant();
					String packageId = pm[j].getPackageId();
					String participantId = pm[j].getParticipantId();
					// Entries with a null or blank participant id are skipped, so the result can
					// be shorter than the engine's array; an empty or null array yields an empty
					// list.
					if (participantId != null && !participantId.trim().equals("")) {
						String processDefinitionId = pm[j].getProcessDefinitionId();
						// The display name comes from the engine's admin helper, keyed by package,
						// process definition and participant id, not from the XPDL lookup used by
						// getParticipantName.
						String participantName = CommonImp.getInstance().getAdminMisc(userId)
								.getParticipantName(packageId, processDefinitionId, participantId);
						pmDo.setParticipantName(participantName);
						pmDo.setParticipantId(participantId);
						pmDo.setProcessDefinitionId(processDefinitionId);
						pmDo.setPackageDefId(packageId);
						pmDo.setIsGroupUser(pm[j].getIsGroupUser());
						participants.add(pmDo);
					}
				}
			}
		} catch (BaseException ex) {
			ex.printStackTrace();
			throw new WorkflowException(ex);
		} catch (ConnectFailed e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		return participants;
	}

	/**
	 * 获取所有参与者通过管理员
	 * 
	 * @param userId
	 * @return
	 */
	public ParticipantMap[] getAllParticipantMappings(String userId) throws WorkflowException {
		ParticipantMap pmaps[] = null;
		ParticipantMappingAdministration participantMapAdmin = null;
		try {
			participantMapAdmin = CommonImp.getInstance()
					.getParticipantMappingAdministration(userId);
			pmaps = participantMapAdmin.getAllParticipantMappings();
		} catch (BaseException ex) {
			ex.printStackTrace();
			throw new WorkflowException(ex);
		} catch (ConnectFailed e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		return pmaps;
	}

	public List getAlltMappingsByUserId(String userId) throws WorkflowException {
		List pmaps = new ArrayList();
		ParticipantMappingAdministration participantMapAdmin = null;
		try {
			participantMapAdmin = CommonImp.getInstance()
					.getParticipantMappingAdministration(userId);
			ParticipantMap allpmaps[] = participantMapAdmin.getAllParticipantMappings();
			if (allpmaps != null && allpmaps.length > 0) {
				for (int i = 0; i < allpmaps.length; i++) {
					ParticipantMap pmap = allpmaps[i];
					// The name is resolved and written onto every mapping, including those the
					// username filter below then drops.
					String participantName = getParticipantName(allpmaps[i].getPackageId(),
							allpmaps[i].getParticipantId(), allpmaps[i].getProcessDefinitionId());
					pmap.setParticipantName(participantName);
					String userid = pmap.getUsername();
					// Only mappings whose stored username equals the requested userId exactly
					// (case-sensitive) are kept.
					if (userid.equals(userId)) {
						pmaps.add(pmap);
					}
				}
			}
		} catch (BaseException ex) {
			ex.printStackTrace();
			throw new WorkflowException(ex);
		} catch (ConnectFailed e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		return pmaps;
	}

	/**
	 * 获取参与者名称，名称为空时返回参与者ID
	 * 
	 * @param pkgId
	 * @param pariticipantId
	 * @param proDefId
	 * @return
	 */
	private String getParticipantName(String pkgId, String pariticipantId, String proDefId) throws WorkflowException {
		String participantName = "";
		try {
			com.css.workflow.xpdl.elements.Package pkg;
			pkg = WorkflowUtilities.getPkg(pkgId);
			// Package-level participants take precedence; the process definition is consulted only
			// when the package has no participant with this id.
			com.css.workflow.xpdl.elements.Participant part = pkg.getParticipant(pariticipantId);
			if (part != null) {
				participantName = part.getName();
			} else {
				WorkflowProcess wfpro = pkg.getWorkflowProcess(proDefId);
				part = wfpro.getParticipant(pariticipantId);
				participantName = part.getName();
			}
			// A null or empty name falls back to the id, so a participant "p1" with name "" is
			// returned as "p1".
			if (participantName == null || "".equals(participantName)) {
				participantName = pariticipantId;
			}
		} catch (BaseException e) {
			throw new WorkflowException(
					"getParticipantName(String pkgId,String pariticipantId,String proDefId) error!", e);
		}
		return participantName;
	}

	/**
	 * 根据所有包及其PROCESS获取所有参与者
	 * 
	 * @param userId
	 * @return
	 */
	public List getAllParticipantsByProcesses(String userId) throws WorkflowException {
		List xpdlList = com.ixlaria.workflow.service.imp.implement.RepositoryImp.getInstance().getxpdls();
		List participantMapList = new ArrayList();
		if (xpdlList != null) {
			for (int xpdlIndex = 0; xpdlIndex < xpdlList.size(); xpdlIndex++) {
				com.ixlaria.workflow.entity.Xpdl xpdl = (com.ixlaria.workflow.entity.Xpdl) xpdlList.get(xpdlIndex);
				String xpdlId = xpdl.getId();
				List processList = com.ixlaria.workflow.service.imp.implement.RepositoryImp.getInstance()
						.getProcesses(xpdlId);
				if (processList != null) {
					for (int i = 0; i < processList.size(); i++) {
						try {
							ParticipantMap[] participantNames = CommonImp.getInstance()
									.getParticipantMappingAdministration(userId).getAllParticipants(xpdlId);
							if (participantNames != null && participantNames.length > 0) {
								// The username field of the first participant is reused to carry
								// the process name, so a package with processes A and B adds two
								// arrays tagged A and B.
								participantNames[0]
										.setUsername(((com.ixlaria.workflow.entity.Process) processList.get(i)).getName());
								participantMapList.add(participantNames);
							}
						} catch (Exception ex1) {
							ex1.printStackTrace();
							throw new WorkflowException(ex1);
						}
					}
				}
			}
		}
		return participantMapList;
	}

	/**
	 * 根据包获取所有参与者，按PROCESSDEFINITION的ID分组
	 * 
	 * @param userId
	 * @param pkgId
	 * @return
	 */
	public Map getAllParticipantsByPkgId(String userId, String pkgId) throws WorkflowException {

		List processList = com.ixlaria.workflow.service.imp.implement.RepositoryImp.getInstance().getProcesses(pkgId);
		// The id-to-name map is built into its own HashMap before the list is cleared, so the
		// lookups below still see every process.
		Map proDefIdName = getProcessDefIdName(processList);
		processList.clear();
		Map pMap = new HashMap();
		if (processList != null) {
			try {
				ParticipantMap[] participantNames = CommonImp.getInstance().getParticipantMappingAdministration(userId)
						.getAllParticipants(pkgId);
				if (participantNames != null && participantNames.length > 0) {
					Set proDefSet = new HashSet();
					for (int i = 0; i < participantNames.length; i++) {
						String proDefId = participantNames[i].getProcessDefinitionId();
						// Mappings are grouped by process definition id, and a new list is created
						// the first time an id is seen; for mappings with ids A, A and none in
						// package P the result is {A: [m1, m2], P: [m3]}.
						if (proDefId != null) {
							if (!proDefSet.contains(proDefId)) {
								proDefSet.add(proDefId);
								pMap.put(proDefId, new ArrayList());
							}
							Object proName = proDefIdName.get(proDefId);
							if (proName != null) {
								// When the process id is known, the username field is overwritten
								// with the process name, so callers read the process name from it.
								participantNames[i].setUsername(proName.toString());
							}
							((List) pMap.get(proDefId)).add(participantNames[i]);
						}
						// 没有流程定义ID的参与者归到包ID下
						if (proDefId == null) {
							// The package id serves as the group key for mappings that carry no
							// process definition id, so they share one list.
							if (!proDefSet.contains(pkgId)) {
								proDefSet.add(pkgId);
								pMap.put(pkgId, new ArrayList());
							}
							((List) pMap.get(pkgId)).add(participantNames[i]);
						}
					}

				}
			} catch (Exception ex1) {
				ex1.printStackTrace();
				throw new WorkflowException("getAllParticipantsByPkgId error!", ex1);
			}
		}
		return pMap;
	}

	/**
	 * 获取PROCESSDEFINITION的名字和ID的对照
	 * 
	 * @param processes
	 * @return
	 */
	private Map getProcessDefIdName(List processes) {
		Map map = new HashMap();
		if (processes != null && processes.size() > 0) {
			for (int k = 0; k < processes.size(); k++) {
				com.ixlaria.workflow.entity.Process pvo = (com.ixlaria.workflow.entity.Process) processes.get(k);
				// Processes with duplicate ids keep the last name seen; a null or empty list gives
				// an empty map.
				map.put(pvo.getId(), pvo.getName());
			}
		}
		return map;
	}

	/**
	 * 判断当前流程，活动名称ID是否已经存在映射（当前始终返回true）
	 * 
	 * @param proId
	 * @param actId
	 * @return
	 */
	public boolean isExsitMapping(String proId, String actId) {
		// No lookup is performed, so every call returns true regardless of its arguments.
		boolean isexist = true;

		return isexist;
	}
}
