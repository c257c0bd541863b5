/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfservice.UserAssEventAuditManager;
import com.css.workflow.api.client.wfservice.WfHistoryManager;
import com.ixlaria.workflow.entity.WfHistory;

public class AuditManagers implements UserAssEventAuditManager, WfHistoryManager {

    public boolean insertIntoUserAssignEventAudit(WorkflowTransaction t, String oldUserId, String newUserId, long eventTime, String processId, String preActivityId, String backActivityId, long eventType) {
        throw new UnsupportedOperationException();
    }

    public boolean insertHistory(WorkflowTransaction t, WfHistory history) {
        throw new UnsupportedOperationException();
    }
}
