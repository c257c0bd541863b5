/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

public interface AdminInterface {

    PackageAdministration getPackageAdministration();

    UserGroupAdministration getUserGroupAdministration();

    ExecutionAdministration getExecutionAdministration();

    AdminMisc getAdminMisc();

    ParticipantMappingAdministration getParticipantMappingAdministration();

    ApplicationMappingAdministration getApplicationMappingAdministration();

    UserAssEventAuditManager getUserAssEventAuditManager();

    WfHistoryManager getWfHistoryManager();
}
