/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.util.List;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.AdminMisc;
import com.css.workflow.xpdl.elements.Application;
import com.css.workflow.xpdl.elements.DataField;
import com.css.workflow.xpdl.elements.ExtendedAttribute;
import com.css.workflow.xpdl.elements.Package;
import com.css.workflow.xpdl.elements.Participant;
import com.css.workflow.xpdl.elements.WorkflowProcess;

/**
 * Names and attributes looked up in the package models.
 */
public class AdminMiscImpl implements AdminMisc {

    public void connect(String username) {
    }

    public String getVariableName(String processId, String variableId) throws BaseException {
        String[] d = definition("select pd.packageid, pd.processdefinitionid, pd.processdefinitionversion"
                + " from processes p, processdefinitions pd where p.processdefinition = pd.oid and p.id = ?", processId);
        return ((DataField) process(d).getAllVariables().get(variableId)).getName();
    }

    /** The {name, value} pairs of the extended attributes of the activity instance's definition. */
    public String[][] getActivitiesExtendedAttributeNameValuePairs(String processId, String activityId) throws BaseException {
        String[] d = definition("select pd.packageid, pd.processdefinitionid, pd.processdefinitionversion, a.activitydefinitionid"
                + " from activities a, processes p, processdefinitions pd where a.process = p.oid and p.processdefinition = pd.oid and a.id = ?", activityId);
        List attributes = process(d).getActivity(d[3]).getExtendedAttributes().toElements();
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

    /** The package id, process definition id and version (and further columns) of an instance. */
    private static String[] definition(String sql, String id) throws BaseException {
        List rows = PackageStore.rows(sql, new String[] {id});
        if (rows.isEmpty()) {
            throw new BaseException("no process or activity " + id);
        }
        return (String[]) rows.get(0);
    }

    private static WorkflowProcess process(String[] definition) throws BaseException {
        return Packages.get(definition[0], definition[2]).getWorkflowProcess(definition[1]);
    }
}
