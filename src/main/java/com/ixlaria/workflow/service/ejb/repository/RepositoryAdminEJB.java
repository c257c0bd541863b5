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
	 * @param pkgId	package id.
	 * @return	the process list.
	 */
	public List getProcesses(String pkgId)
			throws WorkflowException, RemoteException;
	/**
	 * 删除一流程.
	 * @param pkgId	流程包ID.
	 * @return	执行状态.
	 */
	public boolean delete(String pkgId) throws WorkflowException, RemoteException;
	/**
	 * load the package to opening status.
	 * @param pkgId	the id of the package to opening. 
	 * @param version
	 * @return 返回值: 0 执行成功; -1 执行失败;打开引擎错误;1 指定的流程包已经打开.
	 */
	public String load(String pkgId, String version) throws WorkflowException,RemoteException;
	/** unload status of package.
	*@param  pkgID	the package id to unloaded from opening.
	*@return  逻辑操作状态
	*/
	public boolean unloadPackage(String pkgID, String version) throws WorkflowException, RemoteException;
	/** unload status of package.
	 *@param  pkgID	the package id to unloaded from opening.
	 *@return  逻辑操作状态
	 */
	public boolean unloadPackage(String pkgID, String version, String procID) throws WorkflowException, RemoteException;
	/**
	 * 判断指定的流程提交信息是否存在(流程是否正在运行).
	 * @param processID 指定的流程ID.
	 * @return	0 正在运行， 1 流程结束.
	 */
	public String isPkgProcessOpening(String pkgId, String version, String processID) 
			throws WorkflowException, RemoteException;
	/**
	 * update the package.
	 * @param pkgId	package id.
	 * @return	execution status.
	 */
	public boolean update(String pkgId, String version, String fileName) throws WorkflowException, RemoteException;
	/**
	 * get all xpdl messages that the engine have.
	 * @return	messages of xpdl defines.
	 */
	public List getxpdls() throws WorkflowException, RemoteException;
	
	/**
	 * 获取打开的流程.
	 * @param pkg 包Id.
	 * @return ArrayList or null.
	 */
	public List getOpenedPkg(String pkg) throws WorkflowException, RemoteException;
	
	/**
	 * 获取未打开的流程.
	 * @param pkg 包Id.
	 * @return ArrayList or null.
	 */
	public List getUnOpenedPkg(String pkg) throws WorkflowException, RemoteException;
	
	/**
	 * get the next activityId list, and the first activity is the parameter activityId; 
	 * notice: two more activitis can be return because of the situation of XOR.
	 * @param processID
	 * @param activityName
	 * @return
	 */
	public List getNextActivities(String processID, String activityName)
		throws WorkflowException,RemoteException;

	/**
	 * get the next activityId list, and the first activity is the parameter activityId;
	 * notice: two more activitis can be return because of the situation of XOR.
	 * @param processID
	 * @param activityId
	 * @return
	 */
	public List getNextActivitiesForAndJoin(String processID,String activityId)throws WorkflowException,RemoteException;
	
	/**
	 * 获取指定流程包可用的版本信息.
	 * @param pkgId 流程包ID.
	 * @return 版本集合.
	 */
	public String[] getPkgAllVersions(String pkgId)
		throws WorkflowException, RemoteException;	
	
	/** 
	 * 获取流程包.
	 * @param pkgID
	 */
	public com.css.workflow.xpdl.elements.Package getPkg(String pkgID)throws WorkflowException,RemoteException;
	/** 
	 * 获取流程包.
	 * @param pkgId
	 * @param version
	 */
	public com.css.workflow.xpdl.elements.Package getPkg(String pkgId, String version)throws WorkflowException, RemoteException;
	/** 
	 * 获取流程包.
	 * @param activityID
	 */
	public com.css.workflow.xpdl.elements.Package getPkgByActId(String activityID)throws WorkflowException,RemoteException;
	/** 
	 * 获取流程包.
	 * @param processId
	 */
	public com.css.workflow.xpdl.elements.Package getPkgByProcId(String processId)throws WorkflowException,RemoteException;		
	/**
	 * 上传xpdl流程包(可以理解为打开一个流程包).
	 * @param xmldoc
	 * @return
	 * @throws WorkflowException
	 */
	public boolean loadOrUpdatePackage(Document xmldoc)
		throws WorkflowException, RemoteException;
	
	/** deploy  xpdl tree  */
	public Document getXpdlsTress(Document doc)
		throws WorkflowException,RemoteException;
	
	/** get package in xml form  */
	public Document getPackage(String pkgId,String version,Document doc)
		throws WorkflowException,RemoteException;
	
	public void uploadXpld(MultipartFile file, String rootFolder) throws RemoteException, Exception;
	
	public String downloadXpdl(String params) throws RemoteException, Exception;
	
}
