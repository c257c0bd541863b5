package com.ixlaria.workflow.service.imp.wrapper;

import com.css.workflow.api.client.wfservice.ParticipantMap;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.IUserMappingService;
import com.ixlaria.workflow.service.imp.implement.UserMappingImp;

import java.util.List;
import java.util.Map;

/**
 * Here is the definition for all user/participant Mapping, relation administration.
 */

public class UserMappingServiceWrapper implements IUserMappingService{
    /**
     * Removes a participant mapping definition.
     */
    public boolean delete(ParticipantMap pm, String userId) throws WorkflowException{
        // The mapping is identified by the whole ParticipantMap object, not by separate ids.
        // userId is passed along to the delegate.
        return UserMappingImp.getInstance().delete(pm, userId);
    }

    /**
     * Adds a new participant mapping.
     * @param userId The mapped user or group
     * @param participantId 
     * @param processDefId
     * @param packageId
     * @param isGroupUser
     * @throws WorkflowException 
     */
    public boolean add(String userId, String participantId, String processDefId, String packageId, boolean isGroupUser) throws WorkflowException{
        // isGroupUser tells the delegate whether userId names a group or a single user.
        return UserMappingImp.getInstance().add(userId, participantId, processDefId, packageId, isGroupUser);
    }

    /**
     * Gets all participants:
     */
    public List getAllParticipants(String userId) throws WorkflowException{
        return UserMappingImp.getInstance().getAllParticipants(userId);
    }

    /**
     * Gets participant mapping definitions.
     */
    public ParticipantMap[] getAllParticipantMappings(String userId) throws WorkflowException{
        return UserMappingImp.getInstance().getAllParticipantMappings(userId);
    }

    /**
     * Gets all participants with their corresponding process definition ids
     */
    public List getAllParticipantsByProcesses(String userId) throws WorkflowException{
        return UserMappingImp.getInstance().getAllParticipantsByProcesses(userId);
    }

    /**
     * Gets all the participant mappings of the given user.
     */
    public List getAlltMappingsByUserId(String userId) throws WorkflowException{
        // The delegate method name getAlltMappingsByUserId is used exactly as spelled, so it must
        // stay aligned with UserMappingImp.
        return UserMappingImp.getInstance().getAlltMappingsByUserId(userId);
    }

    /**
     * Gets all the participants of a specific package.
     */
    public Map getAllParticipantsByPkgId(String userId, String pkgId) throws WorkflowException{
        // Returns a Map whose keys and values are defined by UserMappingImp.
        return UserMappingImp.getInstance().getAllParticipantsByPkgId(userId, pkgId);
    }

}
