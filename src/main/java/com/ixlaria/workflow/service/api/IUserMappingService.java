/*
 * Maps users to process participants: add ties a user name to a participant within a process
 * definition and package, flagged as group user or not, delete takes a ParticipantMap together
 * with authUser, and the getters list participants and mappings for a user, by process or by
 * package.
 */
package com.ixlaria.workflow.service.api;

import com.css.workflow.api.client.wfservice.ParticipantMap;

import java.util.List;
import java.util.Map;

public abstract interface IUserMappingService {
	public abstract boolean delete(ParticipantMap participantMap,
			String authUser) throws Exception;

	public abstract boolean add(String username, String participantId,
			String processDefId, String packageId, boolean isGroupUser)
			throws Exception;

	public abstract List getAllParticipants(String userId) throws Exception;

	public abstract ParticipantMap[] getAllParticipantMappings(String userId)
			throws Exception;

	public abstract List getAllParticipantsByProcesses(String userId)
			throws Exception;

	public abstract List getAlltMappingsByUserId(String userId)
			throws Exception;

	/**
	 * Unlike the other getters, which return a List or an array, this one returns a raw Map for
	 * one package.
	 */
	public abstract Map getAllParticipantsByPkgId(String userId,
			String packageId) throws Exception;
}
