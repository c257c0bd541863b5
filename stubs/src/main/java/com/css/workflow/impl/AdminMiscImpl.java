/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.client.wfservice.AdminMisc;

public class AdminMiscImpl implements AdminMisc {

    public void connect(String username) {
        throw new UnsupportedOperationException();
    }

    public String getVariableName(String processId, String variableId) {
        throw new UnsupportedOperationException();
    }

    public String[][] getActivitiesExtendedAttributeNameValuePairs(String processId, String activityId) {
        throw new UnsupportedOperationException();
    }

    public String getParticipantName(String packageId, String processDefinitionId, String participantId) {
        throw new UnsupportedOperationException();
    }

    public String getApplicationName(String packageId, String processDefinitionId, String applicationId) {
        throw new UnsupportedOperationException();
    }
}
