/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

public interface ParticipantMap {

    String getPackageId();

    void setPackageId(String packageId);

    String getProcessDefinitionId();

    void setProcessDefinitionId(String processDefinitionId);

    String getParticipantId();

    void setParticipantId(String participantId);

    String getUsername();

    void setUsername(String username);

    boolean getIsGroupUser();

    void setIsGroupUser(boolean groupUser);

    void setParticipantName(String participantName);
}
