/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.client.wfservice.AdminInterface;
import com.css.workflow.api.client.wfservice.AdminMisc;
import com.css.workflow.api.client.wfservice.ApplicationMappingAdministration;
import com.css.workflow.api.client.wfservice.ExecutionAdministration;
import com.css.workflow.api.client.wfservice.PackageAdministration;
import com.css.workflow.api.client.wfservice.ParticipantMappingAdministration;
import com.css.workflow.api.client.wfservice.UserAssEventAuditManager;
import com.css.workflow.api.client.wfservice.UserGroupAdministration;
import com.css.workflow.api.client.wfservice.WfHistoryManager;

public class AdminInterfaceImpl implements AdminInterface {

    public PackageAdministration getPackageAdministration() {
        return new PackageAdministrationImpl();
    }

    public UserGroupAdministration getUserGroupAdministration() {
        return new UserGroupAdministrationImpl();
    }

    public ExecutionAdministration getExecutionAdministration() {
        return new ExecutionAdministrationImpl();
    }

    public AdminMisc getAdminMisc() {
        return new AdminMiscImpl();
    }

    public ParticipantMappingAdministration getParticipantMappingAdministration() {
        return new ParticipantMappingAdministrationImpl();
    }

    public ApplicationMappingAdministration getApplicationMappingAdministration() {
        return new ApplicationMappingAdministrationImpl();
    }

    public UserAssEventAuditManager getUserAssEventAuditManager() {
        return new AuditManagers();
    }

    public WfHistoryManager getWfHistoryManager() {
        return new AuditManagers();
    }
}
