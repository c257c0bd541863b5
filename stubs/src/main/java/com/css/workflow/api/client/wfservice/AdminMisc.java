/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

import com.css.workflow.api.client.wfbase.BaseException;

public interface AdminMisc {

    void connect(String username) throws BaseException, ConnectFailed;

    String getVariableName(String processId, String variableId) throws BaseException;

    String[][] getActivitiesExtendedAttributeNameValuePairs(String processId, String activityId) throws BaseException;

    String getParticipantName(String packageId, String processDefinitionId, String participantId) throws BaseException;

    String getApplicationName(String packageId, String processDefinitionId, String applicationId) throws BaseException;
}
