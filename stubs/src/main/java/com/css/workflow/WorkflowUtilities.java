/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow;

import java.util.List;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.impl.Packages;
import com.css.workflow.instancepersistence.data.ProcessDO;
import com.css.workflow.xpdl.elements.Package;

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
        throw new UnsupportedOperationException();
    }

    public static String[] sendbackOne(WorkflowTransaction t, String username, String password, String engineName, String processId, String activityId) {
        throw new UnsupportedOperationException();
    }

    public static void assignOneTasktoSome(WorkflowTransaction t, List usernames, String processId, String activityId) {
        throw new UnsupportedOperationException();
    }

    public static boolean wpAssignment(WorkflowTransaction t, String processId, String activityId, List usernames) {
        throw new UnsupportedOperationException();
    }

    public static void addProcessToCache(WorkflowTransaction t, String processId, ProcessDO process) {
        throw new UnsupportedOperationException();
    }
}
