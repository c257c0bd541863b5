/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.io.Serializable;

import com.css.workflow.api.client.wfservice.ParticipantMap;

/** A participant of a package or process, and the user or group it is mapped to. */
public class ParticipantMapImpl implements ParticipantMap, Serializable {

    private String packageId;

    private String processDefinitionId;

    private String participantId;

    private String participantName;

    private String username;

    private boolean isGroupUser;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getProcessDefinitionId() {
        return processDefinitionId;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public String getParticipantName() {
        return participantName;
    }

    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean getIsGroupUser() {
        return isGroupUser;
    }

    public void setIsGroupUser(boolean isGroupUser) {
        this.isGroupUser = isGroupUser;
    }
}
