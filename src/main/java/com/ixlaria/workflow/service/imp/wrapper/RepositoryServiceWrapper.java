package com.ixlaria.workflow.service.imp.wrapper;

import com.css.workflow.WorkflowUtilities;
import com.css.workflow.api.client.wfbase.BaseException;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.IRepositoryService;
import com.ixlaria.workflow.service.imp.implement.RepositoryImp;
import com.ixlaria.workflow.service.imp.implement.TaskImp;

import java.util.List;

import org.dom4j.Document;
import org.springframework.web.multipart.MultipartFile;

/**
 * This is wrapper class for procedures to do all the workflow engine manager repository admministration.
 * 
 */

public class RepositoryServiceWrapper implements IRepositoryService{
    /**
     * Get the processes of a package.
     */
    public List getProcesses(String pkgId) throws WorkflowException{
        // Every call is forwarded unchanged to the shared RepositoryImp instance. This class holds
        // no state and adds no checks, so argument rules and failures are those of RepositoryImp.
        return RepositoryImp.getInstance().getProcesses(pkgId);
    }

    /**
     * Delete one workflow file or one part of it.
     */
    public boolean delete(String relativePath) throws WorkflowException{
        return RepositoryImp.getInstance().delete(relativePath);
    }

    /**
     * Load an xpdl file into the engine.
     */
    public String load(String userId, String xpdlName) throws WorkflowException{
        return RepositoryImp.getInstance().load(userId, xpdlName);
    }

    /**
     * This operation removes the package with the given pkgId from the repository.
     */
    public boolean unloadPackage(String userId, String pkgId) throws WorkflowException{
        return RepositoryImp.getInstance().unloadPackage(userId, pkgId);
    }

    /**
     * The same to unloadPackage(String userId,String pkgId),but specify the concrete version.
     */
    public boolean unloadPackage(String userId, String pkgId, String pkgVersion) throws WorkflowException{
        return RepositoryImp.getInstance().unloadPackage(userId, pkgId, pkgVersion);
    }

    /**
     * The is method used for certitude whether the package content with specific id & version has one or more 
     * workflow process opened or not.
     */
    public String isPkgProcessOpening(String userId, String pkgId, String pkgVer) throws WorkflowException{
        return RepositoryImp.getInstance().isPkgProcessOpening(userId, pkgId, pkgVer);
    }

    /**
     * Reload and update an xpdl package file in the manager.
     */
    public boolean update(String userId, String packageId, String relativePathToNewPackage) throws WorkflowException{
        return RepositoryImp.getInstance().update(userId, packageId, relativePathToNewPackage);
    }

    /**
     * Get all the workflow files list.
     */
    public List getxpdls() throws WorkflowException{
        return RepositoryImp.getInstance().getxpdls();
    }

    /**
     * 获取未打开的工作流程
     */
    public List getUnOpenedPkg(String userId) throws WorkflowException{
        // The delegate method is spelled getUnOpendPkg while the interface uses getUnOpenedPkg.
        // Renaming either one means updating this mapping.
        return RepositoryImp.getInstance().getUnOpendPkg(userId);
    }

    /**
     * 获取已打开的工作流程
     */
    public List getOpenedPkg(String userId) throws WorkflowException{
        return RepositoryImp.getInstance().getOpenedPkg(userId);
    }

    /**
     * The process instance id and activity instance id are passed straight through. The result
     * list is built entirely by RepositoryImp.
     */
    public List getNextActivities(String processInstanceId, String activityInstanceId) throws WorkflowException{
        return RepositoryImp.getInstance().getNextActivities(processInstanceId, activityInstanceId);
    }

    /**
     * Takes the same inputs as getNextActivities but forwards to a separate delegate method, so
     * the two can return different lists.
     */
    public List getNextActivitiesForAndJoin(String processInstanceId, String activityInstanceId) throws WorkflowException{
        return RepositoryImp.getInstance().getNextActivitiesForAndJoin(processInstanceId, activityInstanceId);
    }

    /**
     * Versions come back as a String array, not a List like the other lookups here.
     */
    public String[] getPkgAllVersions(String pkgId) throws WorkflowException{
        return RepositoryImp.getInstance().getPkgAllVersions(pkgId);
    }

    /**
     * There method wrapper the WorkflowUtilities.getPkg(String pkgId) method.
     */
    public com.css.workflow.xpdl.elements.Package getPkg(String pkgId) throws WorkflowException{
        // The engine's BaseException is turned into WorkflowException with the cause kept, so
        // callers of this interface deal with only one checked exception type.
        try {
            return WorkflowUtilities.getPkg(pkgId);
        } catch (BaseException e) {
            throw new WorkflowException("Package getPkg(String pkgId) error! ",e);
        }
    }

    /**
     * There method wrapper the WorkflowUtilities.getPkg(String pkgId,String version) method.
     */
    public com.css.workflow.xpdl.elements.Package getPkg(String pkgId, String pkdVersion) throws WorkflowException{
        // Same translation as the single-argument getPkg, with the version passed through as
        // given.
        try {
            return WorkflowUtilities.getPkg(pkgId, pkdVersion);
        } catch (BaseException e) {
            throw new WorkflowException("Package getPkg(String pkgId,String pkdVersion) error! ",e);
        }

    }

    /**
     * Package lookups by activity id or process id go to TaskImp, not RepositoryImp.
     */
    public com.css.workflow.xpdl.elements.Package getPkgByActId(String actId) throws WorkflowException{
        return TaskImp.getInstance().getPkgByActId(actId);
    }

    public com.css.workflow.xpdl.elements.Package getPkgByProcId(String proId) throws WorkflowException{
        return TaskImp.getInstance().getPkgByProcId(proId);
    }

    /**
     * Takes a dom4j Document rather than a file path. Whether it loads or updates is decided by
     * RepositoryImp.
     */
    public boolean loadOrUpdatePackage(Document doc) throws WorkflowException{
        return RepositoryImp.getInstance().loadOrUpdatePackage(doc);
    }

    public Document getXpdlsTress(Document doc) throws WorkflowException{
        return RepositoryImp.getInstance().getXpdlsTress(doc);
    }

    public Document getPackage(String pkgId, String pkgVersion, Document doc) throws WorkflowException{
        return RepositoryImp.getInstance().getPackage(pkgId, pkgVersion, doc);
    }
    
    /**
     * Upload and download declare plain Exception rather than WorkflowException, so callers must
     * catch more broadly than for the other methods.
     */
    public void uploadXpld(MultipartFile multipartFile, String fileName) throws Exception{
    	RepositoryImp.getInstance().uploadXpld(multipartFile, fileName);
    }
    
    public String downloadXpdl(String fileName) throws Exception{
        return RepositoryImp.getInstance().downloadXpdl(fileName);
    }

}
