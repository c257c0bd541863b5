/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfservice.UserAssEventAuditManager;
import com.css.workflow.api.client.wfservice.WfHistoryManager;
import com.ixlaria.workflow.entity.WfHistory;

/** Writes the assignment events (USERASSIGNMENTEVENTAUDITS) and the history (T_WF_HISTORY) of a transaction. */
public class AuditManagers implements UserAssEventAuditManager, WfHistoryManager {

    public boolean insertIntoUserAssignEventAudit(WorkflowTransaction t, String oldUserId, String newUserId,
            long eventTime, String processId, String preActivityId, String backActivityId, long eventType) {
        try {
            Db.update(t, "INSERT INTO USERASSIGNMENTEVENTAUDITS (OID, OLDUSERID, NEWUSERID, EVENTTIME, PROCESSID,"
                    + " PREACTIVITYID, BACKACTIVITYID, EVENTTYPE) VALUES (WFUSSEQ.NEXTVAL, ?, ?, ?, ?, ?, ?, ?)", oldUserId,
                    newUserId, new Long(eventTime), processId, preActivityId, backActivityId, new Long(eventType));
            return true;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public boolean insertHistory(WorkflowTransaction t, WfHistory h) {
        try {
            Db.update(t, "INSERT INTO T_WF_HISTORY (OID, ACT_DEF_ID, ACT_ID, ACT_OID, ACT_NAME, BUSINESS_ID, TASK_DONE_TIME,"
                    + " EVENT_TYPE_DES, EVENT_TYPE_NAME, EVENT_TYEP_OID, GOURP_ID, NEXT_ACT_DEF_ID, NEXT_ACT_ID,"
                    + " NEXT_ACT_OID, NEXT_ACT_NAME, NEXT_GOURP_ID, NEXT_USER_ID, NEXT_USER_REALNAME, PACKAGE_ID,"
                    + " PACKAGE_NAME, PRO_ID, PRO_NAME, PRO_OID, PRO_DEF_ID, USER_OPINION_DES, USER_OPINION,"
                    + " USER_GROUP_ID, USER_ID, USER_REALNAME, USER_ROLE_ID) VALUES (WFUSSEQ.NEXTVAL, ?, ?, ?, ?, ?, ?,"
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", h.getActDefId(),
                    h.getActivityId(), new Long(h.getActivityOid()), h.getActName(), h.getBusinessId(),
                    new Long(h.getDoTime()), h.getEventTypeDes(), h.getEventTypeName(), new Long(h.getEventTypeOid()),
                    h.getGroupId(), h.getNextActDefId(), h.getNextActivityId(), new Long(h.getNextActivityOid()),
                    h.getNextActName(), h.getNextGroupId(), h.getNextUserId(), h.getNextUserRealName(),
                    h.getPackageId(), h.getPackageName(), h.getProcessId(), h.getProcessName(),
                    new Long(h.getProcessOid()), h.getProDefId(), h.getUserOpinionDes(), h.isUserOpinion() ? "1" : "0",
                    h.getUserGroupId(), h.getUserId(), h.getUserRealName(), h.getUserRoleId());
            return true;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
