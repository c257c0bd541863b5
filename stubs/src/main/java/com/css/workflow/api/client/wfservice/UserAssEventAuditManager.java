/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

import com.css.workflow.api.WorkflowTransaction;

public interface UserAssEventAuditManager {

    boolean insertIntoUserAssignEventAudit(WorkflowTransaction t, String oldUserId, String newUserId, long eventTime,
            String processId, String preActivityId, String backActivityId, long eventType);
}
