/*
 * Wraps the workflow engine's application-mapping administration behind a lazily created
 * singleton. Each public operation asks CommonImp for an ApplicationMappingAdministration bound to
 * the given user id and makes one call on it. It rethrows BaseException and ConnectFailed as
 * WorkflowException, with the original exception attached as the cause. getApplicationMappings
 * also turns internal persistence records into client ApplicationMap objects, filling in display
 * names read from the XPDL package through WorkflowUtilities. Apart from the singleton reference,
 * no state is kept, so an admin object is fetched again on every call.
 */
package com.ixlaria.workflow.service.imp.implement;

import com.css.workflow.WorkflowUtilities;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.ApplicationMap;
import com.css.workflow.api.client.wfservice.ApplicationMappingAdministration;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import com.css.workflow.xpdl.elements.Application;
import com.css.workflow.xpdl.elements.WorkflowProcess;
import com.ixlaria.workflow.WorkflowException;

import java.util.ArrayList;
import java.util.List;

public class AppMappingImp {

  /**
   * Set once by getInstance and never reset afterwards.
   */
  private static AppMappingImp anInstance = null;

  /**
   * Private so that instances come only through getInstance.
   */
  private AppMappingImp() {
  }

  public static AppMappingImp getInstance() {

    if (null == anInstance) {
      synchronized (AppMappingImp.class) {

        // Rechecked inside the lock so that two threads that both saw null at the outer check do
        // not each create an instance. The outer check skips locking once the instance exists.
        if (null == anInstance)
          anInstance = new AppMappingImp();

      }
    }
    return anInstance;
  }

  public boolean add() {
    boolean tag = false;

    return tag;
  }

  /**
   * Removes the mapping keyed by package, process definition and application definition ids.
   * Either the remove call returns and the result is true, or a WorkflowException is thrown, so
   * callers never receive false.
   */
  public boolean delete(String userId, String packageId, String processDefinitionId, String applicationDefId) throws WorkflowException {

    boolean tag = false;

    try {

      ApplicationMappingAdministration applicationMapAdmin = CommonImp.getInstance()
          .getApplicationMappingAdministration(userId);

      applicationMapAdmin.removeApplicationMapping(packageId, processDefinitionId, applicationDefId);

      tag = true;
    } catch (BaseException ex) {
      throw new WorkflowException("删除应用映射失败！！", ex);
    } catch (ConnectFailed e) {
      throw new WorkflowException("删除应用映射失败！！", e);
    }

    return tag;
  }

  /**
   * Returns the mappings array exactly as the admin object supplies it, with no copying or
   * filtering.
   */
  public ApplicationMap[] applicationArray(String userId) throws WorkflowException {
    ApplicationMap[] appMap = null;

    try {
      ApplicationMappingAdministration applicationMapAdmin = CommonImp.getInstance()
          .getApplicationMappingAdministration(userId);

      appMap = applicationMapAdmin.getApplicationMappings();
    } catch (BaseException ex) {
      throw new WorkflowException("applicationArray error!", ex);
    } catch (ConnectFailed e) {
      throw new WorkflowException("applicationArray error!", e);
    }

    return appMap;
  }

  public String[] getAllToolAgent(String userId) throws WorkflowException {

    String[] agents = null;

    try {
      ApplicationMappingAdministration applicationMapAdmin = CommonImp.getInstance()
          .getApplicationMappingAdministration(userId);

      agents = applicationMapAdmin.getDefinedToolAgents();

    } catch (BaseException ex) {
      throw new WorkflowException("getAllToolAgent error!", ex);
    } catch (ConnectFailed e) {
      throw new WorkflowException("getAllToolAgent error!", e);
    }
    return agents;

  }

  /**
   * Unfiltered variant; the overloads below narrow the admin query to one package, then to one
   * process definition within it.
   */
  public ApplicationMap[] getAllApplications(String userId) throws WorkflowException {

    ApplicationMap[] appMap = null;

    try {
      ApplicationMappingAdministration applicationMapAdmin = CommonImp.getInstance()
          .getApplicationMappingAdministration(userId);

      appMap = applicationMapAdmin.getAllApplications();

    } catch (BaseException ex) {
      throw new WorkflowException("getAllApplications error!", ex);
    } catch (ConnectFailed e) {
      throw new WorkflowException("getAllApplications error!", e);
    }

    return appMap;
  }

  public ApplicationMap[] getAllApplications(String userId, String pkgId) throws WorkflowException {

    ApplicationMap[] appMap = null;

    try {
      ApplicationMappingAdministration applicationMapAdmin = CommonImp.getInstance()
          .getApplicationMappingAdministration(userId);

      appMap = applicationMapAdmin.getAllApplications(pkgId);
    } catch (BaseException ex) {
      throw new WorkflowException("getAllApplications (String userId,String pkgId) error!", ex);
    } catch (ConnectFailed e) {
      throw new WorkflowException("getAllApplications (String userId,String pkgId) error!", e);
    }

    return appMap;
  }

  public ApplicationMap[] getAllApplications(String userId, String pkgId, String pDefId) throws WorkflowException {

    ApplicationMap[] appMap = null;

    try {
      ApplicationMappingAdministration applicationMapAdmin = CommonImp.getInstance()
          .getApplicationMappingAdministration(userId);

      appMap = applicationMapAdmin.getAllApplications(pkgId, pDefId);
    } catch (BaseException ex) {
      throw new WorkflowException("getAllApplications (String userId,String pkgId) error!", ex);
    } catch (ConnectFailed e) {
      throw new WorkflowException("getAllApplications (String userId,String pkgId) error!", e);
    }

    return appMap;
  }

  /**
   * Fetches one mapping by its three ids, returning whatever the admin lookup yields for that key.
   */
  public ApplicationMap getApplicationMapping(String userId, String pkgId, String pDefId, String appDefId) throws WorkflowException {
    ApplicationMap appMap = null;

    try {
      ApplicationMappingAdministration applicationMapAdmin = CommonImp.getInstance()
          .getApplicationMappingAdministration(userId);

      appMap = applicationMapAdmin.getApplicationMapping(pkgId, pDefId, appDefId);
    } catch (BaseException ex) {
      throw new WorkflowException("getApplicationMapping (String userId,String pkgId,String pDefId,String appDefId) error!", ex);
    } catch (ConnectFailed e) {
      throw new WorkflowException("getApplicationMapping (String userId,String pkgId,String pDefId,String appDefId) error!", e);
    }

    return appMap;
  }

  /**
   * Builds client-side mapping objects for one process definition. The raw list from the admin
   * object is copied field by field into new client objects, then process and application display
   * names are added. With no stored records the loop does not run and an empty list is returned.
   */
  public List getApplicationMappings(String userId, String pkgId, String pDefId) throws WorkflowException {
    List appMap = new ArrayList();
    // Only a placeholder; the admin call below replaces it.
    List list = new ArrayList();
    try {
      ApplicationMappingAdministration applicationMapAdmin = CommonImp.getInstance()
          .getApplicationMappingAdministration(userId);

      list = applicationMapAdmin.getApplicationMapings(pkgId, pDefId);

      for (int i = 0; i < list.size(); i++) {
        // The admin call yields persistence-layer ApplicationMap records, so each element is cast
        // to that internal type. Any other element type fails here with ClassCastException, which
        // is not wrapped.
        com.css.workflow.api.internal.appmappersistence.ApplicationMap app = (com.css.workflow.api.internal.appmappersistence.ApplicationMap) list.get(i);
        // A fresh client object comes from the admin object's factory for each record, so records
        // and returned objects are distinct instances.
        ApplicationMap clientapp = applicationMapAdmin.createApplicationMap();

        clientapp.setProcessDefinitionId(app.getProcessDefinitionId());
        clientapp.setPackageId(app.getPackageId());
        clientapp.setToolAgentClassName(app.getToolAgentClassName());
        clientapp.setApplicationName(app.getApplicationName());
        clientapp.setApplicationMode(app.getApplicationMode());
        clientapp.setUsername(app.getUsername());
        clientapp.setPassword(app.getPassword());
        // Display names are not read from the record but resolved from the XPDL package. The
        // process name uses the same pkgId and pDefId on every pass, so three records cause three
        // identical lookups.
        String processName = getProcessNameByProcessId(pkgId, pDefId);
        clientapp.setProcessDefName(processName);
        clientapp.setApplicationDefinitionId(app.getApplicationDefinitionId());
        // The application name depends on each record's own application definition id.
        String appDefName = getAppDefNameByAppDefId(pkgId, pDefId, app.getApplicationDefinitionId());
        clientapp.setApplicationDefinitionName(appDefName);
        appMap.add(clientapp);
      }
    } catch (BaseException ex) {
      throw new WorkflowException("getApplicationMapping (String userId,String pkgId,String pDefId,String appDefId) error!", ex);
    } catch (ConnectFailed e) {
      throw new WorkflowException("getApplicationMapping (String userId,String pkgId,String pDefId,String appDefId) error!", e);
    }

    return appMap;
  }

  /**
   * Resolves a process definition's name from the XPDL package loaded by id. No user id is
   * involved, unlike the admin-backed methods. A BaseException from loading is wrapped as
   * WorkflowException.
   */
  public String getProcessNameByProcessId(String pkgId, String pDefId) throws WorkflowException {

    String processName = "";

    try {
      com.css.workflow.xpdl.elements.Package pkg = WorkflowUtilities.getPkg(pkgId);
      WorkflowProcess wfpro = pkg.getWorkflowProcess(pDefId);
      processName = wfpro.getName();
    } catch (BaseException e) {
      throw new WorkflowException("getProcesNameByProcessId(String pkgId,String pDefId) error!", e);
    }
    return processName;
  }

  /**
   * 获取应用定义的名称
   */
  public String getAppDefNameByAppDefId(String pkgId, String pDefId, String appDefId) throws WorkflowException {

    // Stays empty only if no lookup assigns it; otherwise it takes the found application's name.
    String appDefName = "";

    try {
      com.css.workflow.xpdl.elements.Package pkg = WorkflowUtilities.getPkg(pkgId);
      WorkflowProcess wfpro = pkg.getWorkflowProcess(pDefId);

      // Package-level application definitions are checked first and win over a process-level one
      // with the same id. For example, an id defined only inside the process gives null here, so
      // the process's own definition is used.
      Application pkgApp = pkg.getApplication(appDefId);

      if (pkgApp != null) {
        appDefName = pkgApp.getName();
      } else {
        pkgApp = wfpro.getApplication(appDefId);
        appDefName = pkgApp.getName();
      }
    } catch (BaseException e) {
      throw new WorkflowException("getProcesNameByProcessId(String pkgId,String pDefId) error!", e);
    }
    return appDefName;
  }

}
