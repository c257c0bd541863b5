/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.AdminMisc;
import com.css.workflow.xpdl.elements.Application;
import com.css.workflow.xpdl.elements.DataField;
import com.css.workflow.xpdl.elements.ExtendedAttribute;
import com.css.workflow.xpdl.elements.Package;
import com.css.workflow.xpdl.elements.Participant;

/**
 * Names and attributes looked up in the package models.
 */
public class AdminMiscImpl implements AdminMisc {

    public void connect(String username) {
    }

    public String getVariableName(String processId, String variableId) throws BaseException {
        WorkflowTransaction t = Db.begin();
        try {
            return ((DataField) Engine.definition(Engine.process(t, processId)).getAllVariables().get(variableId)).getName();
        } catch (SQLException e) {
            throw Db.failure(e);
        } finally {
            Db.release(t);
        }
    }

    /** The {name, value} pairs of the extended attributes of the activity instance's definition. */
    public String[][] getActivitiesExtendedAttributeNameValuePairs(String processId, String activityId) throws BaseException {
        List attributes;
        WorkflowTransaction t = Db.begin();
        try {
            Map activity = Engine.activity(t, activityId);
            attributes = Engine.definition(Engine.process(t, (String) activity.get("PROCESSID")))
                    .getActivity((String) activity.get("ACTIVITYDEFINITIONID")).getExtendedAttributes().toElements();
        } catch (SQLException e) {
            throw Db.failure(e);
        } finally {
            Db.release(t);
        }
        String[][] pairs = new String[attributes.size()][];
        for (int i = 0; i < pairs.length; i++) {
            ExtendedAttribute a = (ExtendedAttribute) attributes.get(i);
            pairs[i] = new String[] {a.getName(), a.getVValue()};
        }
        return pairs;
    }

    public String getParticipantName(String packageId, String processDefinitionId, String participantId) throws BaseException {
        Package pkg = Packages.get(packageId, null);
        Participant p = pkg.getParticipant(participantId);
        return (p != null ? p : pkg.getWorkflowProcess(processDefinitionId).getParticipant(participantId)).getName();
    }

    public String getApplicationName(String packageId, String processDefinitionId, String applicationId) throws BaseException {
        Package pkg = Packages.get(packageId, null);
        Application a = pkg.getApplication(applicationId);
        return (a != null ? a : pkg.getWorkflowProcess(processDefinitionId).getApplication(applicationId)).getName();
    }
}
