package com.ixlaria.workflow.service.ejb.repository;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.IRepositoryService;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

import org.dom4j.Document;
import org.springframework.web.multipart.MultipartFile;

/**
 * remote interface for repository service.
 */
public interface RepositoryAdminEJB extends IRepositoryService, EJBObject {
	/**
	 * get the all processes which defined in the package.
	 * @param packageId	package id.
	 * @return	the process list.
	 */
	public List getProcesses(String packageId)
			throws WorkflowException, RemoteException;
	/**
	 * 删除一流程.
	 * @param relativePath
	 * @return	执行状态.
	 */
	public boolean delete(String relativePath) throws WorkflowException, RemoteException;
	/**
	 * load the package to opening status.
	 * @param userId
	 * @param xpdlName
	 * @return 返回值: 0 执行成功; -1 执行失败;打开引擎错误;1 指定的流程包已经打开.
	 */
	public String load(String userId, String xpdlName) throws WorkflowException,RemoteException;
	/** unload status of package.
	*@param  packageId	the package id to unloaded from opening.
	*@return  逻辑操作状态
	*/
	public boolean unloadPackage(String userId, String packageId) throws WorkflowException, RemoteException;
	/** unload status of package.
	 *@param  packageId	the package id to unloaded from opening.
	 *@return  逻辑操作状态
	 */
	public boolean unloadPackage(String userId, String packageId, String packageVersion) throws WorkflowException, RemoteException;
	/**
	 * 判断指定的流程提交信息是否存在(流程是否正在运行).
	 * @param packageVersion
	 * @return	0 正在运行， 1 流程结束.
	 */
	public String isPkgProcessOpening(String userId, String packageId, String packageVersion) 
			throws WorkflowException, RemoteException;
	/**
	 * update the package.
	 * @param packageId	package id.
	 * @return	execution status.
	 */
	public boolean update(String userId, String packageId, String relativePathToNewPackage) throws WorkflowException, RemoteException;
	/**
	 * get all xpdl messages that the engine have.
	 * @return	messages of xpdl defines.
	 */
	public List getxpdls() throws WorkflowException, RemoteException;
	
	/**
	 * 获取打开的流程.
	 * @param userId
	 * @return ArrayList or null.
	 */
	public List getOpenedPkg(String userId) throws WorkflowException, RemoteException;
	
	/**
	 * 获取未打开的流程.
	 * @param userId
	 * @return ArrayList or null.
	 */
	public List getUnOpenedPkg(String userId) throws WorkflowException, RemoteException;
	
	/**
	 * get the next activityId list, and the first activity is the parameter activityId; 
	 * notice: two more activitis can be return because of the situation of XOR.
	 * @param processId
	 * @param activityId
	 * @return
	 */
	public List getNextActivities(String processId, String activityId)
		throws WorkflowException,RemoteException;

	/**
	 * get the next activityId list, and the first activity is the parameter activityId;
	 * notice: two more activitis can be return because of the situation of XOR.
	 * @param processId
	 * @param activityId
	 * @return
	 */
	public List getNextActivitiesForAndJoin(String processId,String activityId)throws WorkflowException,RemoteException;
	
	/**
	 * 获取指定流程包可用的版本信息.
	 * @param packageId 流程包ID.
	 * @return 版本集合.
	 */
	public String[] getPkgAllVersions(String packageId)
		throws WorkflowException, RemoteException;	
	
	/** 
	 * 获取流程包.
	 * @param packageId
	 */
	public com.css.workflow.xpdl.elements.Package getPkg(String packageId)throws WorkflowException,RemoteException;
	/** 
	 * 获取流程包.
	 * @param packageId
	 * @param packageVersion
	 */
	public com.css.workflow.xpdl.elements.Package getPkg(String packageId, String packageVersion)throws WorkflowException, RemoteException;
	/** 
	 * 获取流程包.
	 * @param activityId
	 */
	public com.css.workflow.xpdl.elements.Package getPkgByActId(String activityId)throws WorkflowException,RemoteException;
	/** 
	 * 获取流程包.
	 * @param processId
	 */
	public com.css.workflow.xpdl.elements.Package getPkgByProcId(String processId)throws WorkflowException,RemoteException;		
	/**
	 * 上传xpdl流程包(可以理解为打开一个流程包).
	 * @param document
	 * @return
	 * @throws WorkflowException
	 */
	public boolean loadOrUpdatePackage(Document document)
		throws WorkflowException, RemoteException;
	
	/** deploy  xpdl tree  */
	public Document getXpdlsTress(Document document)
		throws WorkflowException,RemoteException;
	
	/** get package in xml form  */
	public Document getPackage(String packageId,String packageVersion,Document document)
		throws WorkflowException,RemoteException;
	
	/**
	 * Takes the upload as a Spring MultipartFile together with a file name. The method name is
	 * spelled uploadXpld and remote clients bind to it exactly as written, so renaming it changes
	 * the remote contract. The throws clause declares plain Exception, so callers must handle any
	 * checked exception, not only RemoteException and WorkflowException as in the methods above.
	 */
	public void uploadXpld(MultipartFile multipartFile, String fileName) throws RemoteException, Exception;
	
	/**
	 * Returns a String for the given file name. Like uploadXpld, it declares Exception rather than
	 * WorkflowException, so a caller that only catches WorkflowException will not compile against
	 * it.
	 */
	public String downloadXpdl(String fileName) throws RemoteException, Exception;
	
}
