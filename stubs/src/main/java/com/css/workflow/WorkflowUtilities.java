/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow;

import java.util.List;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.impl.Packages;
import com.css.workflow.impl.WorkItems;
import com.css.workflow.instancepersistence.data.ProcessDO;
import com.css.workflow.xpdl.elements.Package;

/**
 * Engine helpers the application relies on: package models and the re-routing of work items.
 */
public class WorkflowUtilities {

    public static Package getPkg(String packageId) throws BaseException {
        return Packages.get(packageId, null);
    }

    public static Package getPkg(String packageId, String version) throws BaseException {
        return Packages.get(packageId, version);
    }

    public static Package getPkg(WorkflowTransaction t, String packageId) throws BaseException {
        return Packages.get(packageId, null);
    }

    public static Package getPkg(WorkflowTransaction t, String packageId, String version) throws BaseException {
        return Packages.get(packageId, version);
    }

    public static void transmitAssignment(String username, String processId, String activityId) throws BaseException {
        WorkItems.transmit(username, activityId);
    }

    public static String[] sendbackOne(WorkflowTransaction t, String username, String password, String engineName,
            String processId, String activityId) {
        return WorkItems.sendBack(t, username, processId, activityId);
    }

    public static void assignOneTasktoSome(WorkflowTransaction t, List usernames, String processId, String activityId) {
        WorkItems.addAssignees(t, activityId, usernames);
    }

    public static boolean wpAssignment(WorkflowTransaction t, String processId, String activityId, List usernames) {
        return WorkItems.addAssignees(t, activityId, usernames);
    }

    public static void addProcessToCache(WorkflowTransaction t, String processId, ProcessDO process) {
        WorkItems.cache(t, processId, process);
    }
}
