/*
 * Wraps the workflow engine's package repository behind one shared object, and answers questions
 * about running process instances from their XPDL definitions. Package upload and delete go
 * through the repository manager. Open, close and update go through a per-user
 * PackageAdministration obtained from CommonImp. Instance lookups open a short-lived DODS
 * transaction, run a unique-instance query, roll back on failure and release the transaction in
 * finally. Successor-activity methods first resolve definition ids with getDefinitionIds, copy the
 * process's transitions with getTransitions, then walk them recursively. Engine failures are
 * rethrown wrapped in WorkflowException, and the XML methods build dom4j response documents.
 */
package com.ixlaria.workflow.service.imp.implement;

import com.css.workflow.Workflow;
import com.css.workflow.WorkflowUtilities;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.ExternalPackageInvalid;
import com.css.workflow.api.client.wfservice.PackageAdministration;
import com.css.workflow.api.client.wfservice.PackageInvalid;
import com.css.workflow.api.client.wfservice.PackageUpdateNotAllowed;
import com.css.workflow.api.client.wfservice.RepositoryInvalid;
import com.css.workflow.api.client.wfservice.RepositoryMgr;
import com.css.workflow.instancepersistence.data.ActivityDO;
import com.css.workflow.instancepersistence.data.ActivityQuery;
import com.css.workflow.instancepersistence.data.ProcessDO;
import com.css.workflow.instancepersistence.data.ProcessDefinitionDO;
import com.css.workflow.instancepersistence.data.ProcessQuery;
import com.css.workflow.repositorypersistence.data.XPDLDO;
import com.css.workflow.repositorypersistence.data.XPDLQuery;
import com.css.workflow.xpdl.elements.Activities;
import com.css.workflow.xpdl.elements.Activity;
import com.css.workflow.xpdl.elements.DataField;
import com.css.workflow.xpdl.elements.PackageHeader;
import com.css.workflow.xpdl.elements.ProcessHeader;
import com.css.workflow.xpdl.elements.Transition;
import com.css.workflow.xpdl.elements.TransitionRestriction;
import com.css.workflow.xpdl.elements.TransitionRestrictions;
import com.css.workflow.xpdl.elements.Transitions;
import com.css.workflow.xpdl.elements.WorkflowProcess;
import com.css.workflow.xpdl.elements.WorkflowProcesses;
import com.ixlaria.workflow.CSSWorkflowLocal;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.entity.Xpdl;
import com.ixlaria.workflow.service.web.servlet.ServletUtil;
import com.ixlaria.workflow.utilities.QuickSort;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.enhydra.dods.DODS;
import org.springframework.web.multipart.MultipartFile;

public class RepositoryImp
{

	/**
	 * Lazily created sole instance handed out by getInstance; the class keeps no other state, so
	 * every method works only through CommonImp, Workflow, CSSWorkflowLocal, WorkflowUtilities and
	 * DODS.
	 */
	private static RepositoryImp anInstance = null;
	/**
	 * Private so that instances can only be obtained through getInstance.
	 */
	private RepositoryImp()
	{
	}
	/**
	 * The outer null test skips locking once the instance exists; the inner test, under the class
	 * lock, stops two threads that both saw null from each building an instance.
	 */
	public static RepositoryImp getInstance()
	{
		if ( null == anInstance )
			synchronized (RepositoryImp.class )
			{
				if ( null == anInstance )
					anInstance = new RepositoryImp();
			}
		return anInstance;
	}
	
	
	/**
	 * Hands the raw package bytes to the repository manager to be stored under relativePath. A
	 * normal return is always true; any BaseException or RepositoryInvalid is printed and surfaces
	 * only as WorkflowException.
	 */
	public boolean upload(byte[] pkgContent, String relativePath) throws WorkflowException {
		boolean tag = true;
		try {
			CommonImp.getInstance().getRepositoryMgr().uploadPackage(pkgContent, relativePath);
		} catch (BaseException e) {
			tag = false;
			e.printStackTrace();
			throw new WorkflowException(e);
		} catch (RepositoryInvalid e) {
			tag = false;
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		return tag;
	}
	
	

	
	//delete a package or some packages from repository
	public boolean delete(String relativePath) throws WorkflowException
	{
		boolean tag =  true;
		try{
			// Removal is done by the repository manager using the same relative path that upload
			// stored under; like upload, this returns true or throws.
			CommonImp.getInstance().getRepositoryMgr().deletePackage(relativePath);
		}catch(RepositoryInvalid ex){
			tag = false;
			ex.printStackTrace();
			throw new WorkflowException(ex);
		}catch(BaseException ex){
			tag = false;
			ex.printStackTrace();
			throw new WorkflowException(ex);
		}
		return tag;
	}
	

	//load a package into memory and return its package id
	public String load(String userId, String xpdlName) throws WorkflowException
	{
		 // The id lookup uses Workflow's repository manager, while opening uses the per-user
		 // PackageAdministration from CommonImp.
		 RepositoryMgr rm=Workflow.getInstance().getRepositoryManager();
		 //the package id
		 String pkgId=null;
		  try{
			   // The id is resolved before the open check, so the returned id is the one tested.
			   // Calling load again for a package that is already open does not reopen it and just
			   // returns the id.
			   pkgId=rm.getPackageId(xpdlName);
			   PackageAdministration packgetAdmin=CommonImp.getInstance().getPackageAdministration(userId);
				boolean isOpened=packgetAdmin.isPackageOpened(pkgId);
				if (!isOpened) {
					try {
						// openPackage is given the xpdlName rather than the id. Any Throwable,
						// Errors included, is printed and wrapped.
						packgetAdmin.openPackage(xpdlName);
					} catch (Throwable e) {
						e.printStackTrace();
						throw new WorkflowException(e);
					}
				}
		  }catch(BaseException e){
			  // If getPackageId itself fails, pkgId is still null, and the message shows null.
			  throw new WorkflowException("load package [" + pkgId + " ]error:",e);
		  }
		  return  pkgId;  
	}

	//unload a package from memory..
	public boolean unloadPackage(String userId, String pkgId) throws WorkflowException
	{
		boolean tag = false;
		try{
			// A null, empty or whitespace-only id skips closing, and the method still returns
			// true.
			if (pkgId!=null && !pkgId.trim().equals("")) {
				// Everything from the first dot onward is dropped, so "orders.xpdl" closes
				// "orders" and "a.b.c" closes "a".
				int index = pkgId.indexOf(".");
				if (index != -1) {
					pkgId = pkgId.substring(0, index);
				}
				PackageAdministration packgetAdmin=CommonImp.getInstance().getPackageAdministration(userId);
				packgetAdmin.closePackage(pkgId);
			}
		}catch(Exception ex2){
			// Any exception, including runtime ones from the administration lookup, is wrapped.
			throw new WorkflowException("unloadPackage error:",ex2);
		}
		tag = true;
		return tag;
	}
	// unload the package but this is assume to unload a packag that has a specified verison.
	public boolean unloadPackage(String userId,String pkgId,String pkgVersion) throws WorkflowException
	{
		boolean tag = false;
		try{
			// Unlike the two-argument form, the id is passed as given, with no dot stripping,
			// together with the version to close.
			if (pkgId!=null && !pkgId.trim().equals("")) {
				PackageAdministration packgetAdmin=CommonImp.getInstance().getPackageAdministration(userId);
				packgetAdmin.closePackage(pkgId,pkgVersion);
			}
		}catch(Exception ex2){
			throw new WorkflowException(" unloadPackage error: ",ex2);
		}
		tag = true;
		return tag;
	}
	//this func is to test whether a package of specific version is in running status
	public String isPkgProcessOpening(String userId,String pkgId,String pkgVer)throws WorkflowException
	{
		// Stays empty when pkgId is blank; otherwise it holds whatever the administration reports
		// for that id and version.
		String msg = "";
		try{
			if (pkgId!=null && !pkgId.trim().equals("")) {
				PackageAdministration packgetAdmin=CommonImp.getInstance().getPackageAdministration(userId);
				msg = packgetAdmin.isPkgProcessOpening(pkgId,pkgVer);
			}
		}catch(Exception ex2){
			throw new WorkflowException(" unloadPackage error: ",ex2);
		}
		return msg;
	}
	
	//update a package in the repository
   
	public boolean update(String userId,String packageId, String relativePathToNewPackage) throws WorkflowException{
		         boolean tag  = false;
			try {
				// The administration decides how relativePathToNewPackage is resolved. The four
				// checked exceptions it can throw are each wrapped with the same message, and true
				// is returned only after updatePackage completes.
				PackageAdministration packgetAdmin = CommonImp.getInstance().getPackageAdministration(userId);
				packgetAdmin.updatePackage(packageId, relativePathToNewPackage);
				tag = true;
			} catch (BaseException e) {		
				throw new WorkflowException("updatePackage error:",e);
			} catch (PackageUpdateNotAllowed e) {	
				throw new WorkflowException("updatePackage error:",e);
			} catch (PackageInvalid e) {	
				throw new WorkflowException("updatePackage error:",e);
			} catch (ExternalPackageInvalid e) {	
				throw new WorkflowException("updatePackage error:",e);
			}	
			return tag;
	}

	//Lists the packages in the repositories as a List of Xpdl objects (id, name, path, version)

	public List getxpdls() throws WorkflowException 
	{
		// Each value in the map from getPackageInfo is itself a map read by the keys "path", "id",
		// "name" and "version"; the outer keys are ignored. A missing key leaves that Xpdl field
		// null, and the list follows the map's iteration order.
		List xpdls = new ArrayList();
			 try
			{
				RepositoryMgr rm = CommonImp.getInstance().getRepositoryMgr();
				Map aMap = rm.getPackageInfo();
				Iterator aMapIterator ;
				Map.Entry aInfoMap;
				aMapIterator = aMap.entrySet().iterator();
	
				while (aMapIterator.hasNext())
				{
					 aInfoMap = (Map.Entry) aMapIterator.next();
					 Map aInfo = (Map) aInfoMap.getValue();
					 String path = (String) aInfo.get("path");
					 String id  = (String) aInfo.get("id");
					 String name = (String) aInfo.get("name");
					 String version = (String) aInfo.get("version");
					 
					 Xpdl xpdl = new Xpdl();
					 xpdl.setId(id);
					 xpdl.setPath(path);
					 xpdl.setName(name);
					 xpdl.setVersion(version);
					 
					 xpdls.add(xpdl);
				}
			}catch (BaseException e )
			{
				throw new WorkflowException("getxpdls error:",e);
		   }
			return xpdls;
	}
	
	
	//get the opend packages information
	public List getOpenedPkg(String userId) throws WorkflowException
	{
		List openedPkgs = new ArrayList();			
		try{
			// One Package value object is built per id that this user's administration reports as
			// opened, in the order the ids are returned.
			String[] openedPkg =CommonImp.getInstance().getPackageAdministration(userId).getOpenedPackageIds();
			for(int i = 0; i < openedPkg.length; i++)
			 {
				 //get the pakage based on the pkgId
				   com.css.workflow.xpdl.elements.Package pkg = WorkflowUtilities.getPkg(openedPkg[i]);
				 
				   String id = pkg.getId();
				   String name = pkg.getName();
				   // The process count is the number of WorkflowProcess elements in the package,
				   // later stored as a string.
				   int pNumber = pkg.getWorkflowProcesses().toElements().size();
				   PackageHeader ph = pkg.getPackageHeader();
				   // The header's vendor is used as the author, and its XPDL version as the
				   // version.
				   String author = ph.getVendor();
				   String version=ph.getXPDLVersion();
				   String[] vers=null;
					try {
						// The versions come from the repository service reached through
						// CSSWorkflowLocal rather than this object directly. A failure for any one
						// package aborts the whole list.
						vers=CSSWorkflowLocal.getInstance().getRepositoryService().getPkgAllVersions(id);

					} catch (Exception e) {
						e.printStackTrace();
						throw new WorkflowException("List getOpenedPkg(String userId) error!",e);
					} 
					String createTime = ph.getCreated();
				   com.ixlaria.workflow.entity.Package	 pkgvo  =	 new	com.ixlaria.workflow.entity.Package(id,name,String.valueOf(pNumber),author,version,createTime);
					
					// Version strings become sorted ints. A version that is not a plain integer
					// makes parseInt throw NumberFormatException, which the BaseException handler
					// below does not catch.
					int[] intVers = this.restoreStringArray(vers);
					pkgvo.setVersions(intVers);
				   
				   openedPkgs.add(pkgvo);
			   }
		}catch(BaseException e){
			e.printStackTrace();
			throw new WorkflowException("getOpenedPkg",e);
		}
		return openedPkgs;
	}
	public List getUnOpendPkg(String userId) throws WorkflowException
	{
		List unOpendedPkgs = new ArrayList();			
		try{
			// Result is every repository package whose id is not among this user's opened ids,
			// compared by exact string equality.
			String[] openedPkg =CommonImp.getInstance().getPackageAdministration(userId).getOpenedPackageIds();
			List openedPkgIds = new ArrayList();
			
			// A null id array from the administration is treated as no package being open.
			if(openedPkg!=null && openedPkg.length>0){
				for(int i=0;i<openedPkg.length;i++){
					openedPkgIds.add(openedPkg[i]);
				}
			}		

			// Uses getxpdlsInfo, so each element of the result is an Xpdl with id, path, name and
			// version.
			List xpdls=this.getxpdlsInfo();
			for(int j=0;j<xpdls.size();j++){
				String pkgId = ((Xpdl)xpdls.get(j)).getId();
				if(!openedPkgIds.contains(pkgId)){
					unOpendedPkgs.add(xpdls.get(j));
				}
			}
			// Clearing the working lists does not affect the result, which holds its own
			// references to the Xpdl objects.
			openedPkgIds.clear();
			xpdls.clear();
			
		}catch(BaseException e){
			throw new WorkflowException("List getUnOpendPkg(String userId) error!",e);
		}
		return unOpendedPkgs;
	}

	public List getProcesses(String pkgId) throws WorkflowException
	{
		List processes = new ArrayList();
		try{
				// Reads each WorkflowProcess of the package in document order and copies its id,
				// name, and header creation time and description into a Process value object
				// tagged with pkgId.
				com.css.workflow.xpdl.elements.Package pkg = WorkflowUtilities.getPkg(pkgId);
				
				List as = pkg.getWorkflowProcesses().toElements();
				
				for(int i = 0; i < as.size(); i++)
				{	
					WorkflowProcess wp = (WorkflowProcess) as.get(i);
					String id = wp.getId();
					String name = wp.getName();
					ProcessHeader proh =wp.getProcessHeader();
					String createTime = proh.getCreated();
					String desc = proh.getDescription();
					//set into our vo   
					com.ixlaria.workflow.entity.Process pvo = new com.ixlaria.workflow.entity.Process(pkgId,id, name, createTime, desc);
					processes.add(pvo);
				  
				}
		}catch(BaseException e)
		{		
			throw new WorkflowException("getProcesses error:",e);
		}
		return processes ;	
	}	
	
	
	
	
	public Task getDefinitionIds(String processInstanceId,String activityInstanceId) throws WorkflowException
	{
		DBTransaction t=null;
		Task task=new Task();
	    try {
			// The transaction is used only for reads. It is released in finally on every path and
			// rolled back only when an exception occurs.
			t=DODS.getDatabaseManager().createTransaction();
			ProcessQuery proquery=new ProcessQuery(t);
			proquery.setQueryId(processInstanceId);
			// requireUniqueInstance makes the query reject more than one matching row rather than
			// picking one.
			proquery.requireUniqueInstance();
			ProcessDO process=proquery.getNextDO();
			// The package id and process definition id come from the process instance's
			// definition, and the activity definition id from the activity instance. Together
			// these are what getTransitions and the successor walks need.
			String pkgid=process.getProcessDefinition().getPackageId();
			String processDefId=process.getProcessDefinition().getProcessDefinitionId();
			String pDefName = process.getPDefName();
			
			ActivityQuery actquery=new ActivityQuery(t);
			actquery.setQueryId(activityInstanceId);
			actquery.requireUniqueInstance();
			ActivityDO activitydo=actquery.getNextDO();
			String actName=activitydo.getName();
			String actDefId=activitydo.getActivityDefinitionId();
			
			task.setPackageId(pkgid);
			task.setProcessDefinitionId(processDefId);
			task.setProcessId(processInstanceId);
			task.setActName(actName);
			task.setActivityDefinitionId(actDefId);
			task.setActId(activityInstanceId);
			task.setProcessName(pDefName);
			
		} catch (Exception e) {
			if(t!=null){
			    try {
					t.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			// Every failure, including a NullPointerException from a missing row, is rethrown as
			// WorkflowException after the rollback attempt.
			throw new WorkflowException(e);
		} finally {
			if(t!=null){
				t.release();
			}
		}		
		return task;
	}


	

	
	public List getNextActivities(String processInstanceId,String activityInstanceId) throws WorkflowException
	{
		List activities = new ArrayList();
		// Resolves definition ids from the instance ids, gathers all transitions of that process
		// definition, then walks forward from the current activity definition. The result holds
		// Activity elements, with type-0 activities replaced by their successors.
		Task task=getDefinitionIds(processInstanceId, activityInstanceId);
		String packageid=task.getPackageId();
		String processDefId=task.getProcessDefinitionId();
		String fromActvitityDefId=task.getActivityDefinitionId();
		List transitions=getTransitions(packageid,processDefId);
		activities=getActivities(fromActvitityDefId,transitions);
		return activities;
	}
	
	/**
	 * Same walk as getNextActivities, but each result is a Task carrying the target's definition
	 * id, name and this process instance id. Any failure is printed and wrapped.
	 */
	public List getNextActivitiesForAndJoin(String processInstanceId,String activityInstanceId) throws WorkflowException
	{
		  List activities = new ArrayList();
		  try{
			  Task task=getDefinitionIds(processInstanceId, activityInstanceId);
			  String packageid=task.getPackageId();
			  String processDefId=task.getProcessDefinitionId();
			  String fromActvitityDefId=task.getActivityDefinitionId();
			  List transitions=this.getTransitions(packageid,processDefId);
			  activities=this.getActivitiesForAndJoin(processInstanceId,fromActvitityDefId,transitions);
		  }catch(Exception e){
			  e.printStackTrace();
			  throw new WorkflowException(e);
		  }
		return activities;
	}
	
	/**
	 * Returns false instead of throwing when the lookup fails; the exception is only printed.
	 */
	public boolean theActivityAndNextActivityIsSplitAnd(String processInstanceId,String activityInstanceId)
	{
		  boolean tag = false;
		  try{
			  Task task=getDefinitionIds(processInstanceId, activityInstanceId);
			  String packageid=task.getPackageId();
			  String processDefId=task.getProcessDefinitionId();
			  String fromActvitityDefId=task.getActivityDefinitionId();
			  List transitions=this.getTransitions(packageid,processDefId);
			  // getTransitions returns a fresh list, so the removals made by the private overload
			  // do not touch the package's own transitions.
			  tag=this.theActivityAndNextActivityIsSplitAnd(processInstanceId,fromActvitityDefId,transitions);
		  }catch(Exception e){
			  e.printStackTrace();
		  }
		  return tag;
	}
	
	
	
	/**
	 * For every transition whose source id equals fromactivityid, the target becomes a Task. A
	 * target of activity type 0 is not added; the walk continues from it instead, so A->R(type 0),
	 * R->B, R->C yields Tasks for B and C. The full transition list is passed unchanged to each
	 * recursive call.
	 */
	private List getActivitiesForAndJoin(String processInstanceId,String fromactivityid,List list)throws WorkflowException {
		        List activitiesList =new ArrayList();
		        if(list!=null){
		        	 for(int i=0;i<list.size();i++){
				        	Transition tra=(Transition)list.get(i);
				         	Activity fromAct=tra.getFromActivity();
				         	Activity toActivity=tra.getToActivity();
				         	int type=toActivity.getActivityType();
				         	String actid=toActivity.getId();
				         	// Only the searched id is trimmed; transition ids are compared exactly
				         	// as stored.
				         	if(fromAct.getId().equals(fromactivityid.trim())){
				          		//fetch the nextactvitivies and actid,and select activities when the actid is equuto nextactivityid
				        		Task tas=new Task();
				        		if(toActivity!=null){
				        			try {
										tas.setActivityDefinitionId(toActivity.getId());
					        			tas.setActName(toActivity.getName());
					        			tas.setProcessId(processInstanceId);
									} catch (Exception e) {
										e.printStackTrace();
										throw new WorkflowException(e);
									}
				        				// activities of type 0 are passed through to their successors
				        				if(type==0){
				        					List list2=this.getActivitiesForAndJoin(processInstanceId,actid,list);
				        					activitiesList.addAll(list2);
				        				}else{
				        					activitiesList.add(tas);
				        				}	
				        		}
				        	}
			        }
		        }
		 	return 	activitiesList;
	}	
	
	/**
	 * True when the current activity's first transition restriction has an AND split, or a direct
	 * successor's first restriction does. When neither holds, the check is repeated through type-0
	 * successors. Only element 0 of each restriction list is inspected.
	 */
	private boolean theActivityAndNextActivityIsSplitAnd(String processInstanceId,String fromactivityid,List list){
		 boolean tag = false;
		 if(list!=null && list.size()>0){
	        	 for(int i=0;i<list.size();i++){
		        	  Transition tra=(Transition)list.get(i);
		         	  Activity fromAct=tra.getFromActivity();
		         	  String fromActId = fromAct.getId();
		         	  int type=tra.getToActivity().getActivityType();
		         	  Activity toActivity=tra.getToActivity();
		         	  String toActId = toActivity.getId();
		         	  if(fromActId.equals(fromactivityid.trim())){
		         		  TransitionRestrictions transitionRestrictions = fromAct.getTransitionRestrictions();
		         		  if(transitionRestrictions!=null && transitionRestrictions.size()>0){
		         			TransitionRestriction xmle = (TransitionRestriction)transitionRestrictions.get(0);
		         			// A restriction without a Split element counts as an empty type, so it
		         			// never matches "AND".
		         			String splitType = xmle.getSplit()==null ? "" : xmle.getSplit().getType();
		         			if(splitType.equals("AND")){
		         				return true;
		         			}
		         		  }
		         		  TransitionRestrictions toActtransitionRestrictions = toActivity.getTransitionRestrictions();
		         		  if(toActtransitionRestrictions !=null && toActtransitionRestrictions.size()>0){
		         			TransitionRestriction toActxmle = (TransitionRestriction)toActtransitionRestrictions.get(0);
		         			String splitType = toActxmle.getSplit()==null ? "" : toActxmle.getSplit().getType();
		         			if(splitType.equals("AND")){
		         				return true;
		         			}
		         		  }
		         		 // Removes the matched transition from the caller's list and steps i back,
		         		 // so the element shifted into slot i is still examined. Each recursive
		         		 // call gets a copy that already lacks every transition taken on the
		         		 // current path. A cycle such as A->R(type 0)->A therefore ends when A
		         		 // finds no transition left.
		         		 list.remove(i--);
		         		  // type belongs to the target activity, so recursion continues only
		         		  // through type-0 targets.
		         		  if(toActivity!=null && type==0 && theActivityAndNextActivityIsSplitAnd(processInstanceId,toActId,new ArrayList(list))){
		         			  return true;
		         		  }	 
		         	  }		         
		          }
		    }
		return tag;
	}
	
	private List getTransitions(String packageId,String processDefinitionId) throws WorkflowException{
		
		List transitionList =new ArrayList();
		try{
			 // The package comes from WorkflowUtilities.getPkg with the id alone; the named
			 // process definition is looked up inside it.
			 WorkflowProcesses   workflowprocesses=(WorkflowProcesses)WorkflowUtilities.getPkg(packageId).get("WorkflowProcesses");
			 WorkflowProcess process=workflowprocesses.getWorkflowProcess(processDefinitionId);
			 Transitions  transitions=process.getTransitions();
	 		 // Transitions are copied one by one into a new list, so callers may modify the result
	 		 // freely.
	 		 for(int k=0;k<transitions.size();k++){
	 			 Transition transition=(Transition)transitions.get(k);
	 		 	 transitionList.add(transition);
			 }
		}catch(BaseException e ){
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		 return transitionList;
	}
	
	
	/**
	 * Same forward walk as getActivitiesForAndJoin, but it returns the target Activity elements
	 * themselves rather than Tasks, and the full list is passed unchanged into each recursive
	 * call.
	 */
	private List getActivities(String fromactivityid,List list){
        List activitiesList =new ArrayList();
        if(list!=null){
        	 for(int i=0;i<list.size();i++){
		        	Transition tra=(Transition)list.get(i);
		         	Activity fromAct=tra.getFromActivity();
		         	Activity toActivity=tra.getToActivity();
		         	int type=toActivity.getActivityType();
		         	String actid=toActivity.getId();
		         	if(fromAct.getId().equals(fromactivityid.trim())){
		          		//fetch the nextactvitivies and actid,and select activities when the actid is equuto nextactivityid
		        		// activities of type 0 are passed through to their successors
		        		if(type==0){
		        			List list2=this.getActivities(actid,list);
		        			activitiesList.addAll(list2);
		        		}else{
		        			activitiesList.add(toActivity);
		        		}
		        	}
		        }
        }
 	return 	activitiesList;
	}	

	public List getActivitiesFromProcess(String packageid,String processDefId) throws WorkflowException{
		List actDefs = new ArrayList();
		try{
		    WorkflowProcesses   workflowprocesses=(WorkflowProcesses)WorkflowUtilities.getPkg(packageid).get("WorkflowProcesses");
			WorkflowProcess process = workflowprocesses.getWorkflowProcess(processDefId);
			Activities activities = process.getActivities();
			// A BaseException is only printed, so callers get an empty list instead of an
			// exception.
			actDefs  = activities.toElements();
		}catch(BaseException e){
			e.printStackTrace();
		}
		return actDefs;
	}
	
	public List getFirstActDef(String packageid,String processDefId) throws WorkflowException{
		List ractDefs = new ArrayList();
		try{
		    WorkflowProcesses   workflowprocesses=(WorkflowProcesses)WorkflowUtilities.getPkg(packageid).get("WorkflowProcesses");
			WorkflowProcess process = workflowprocesses.getWorkflowProcess(processDefId);
			// Starting activities are taken as the engine reports them. Each one yields a Task
			// carrying the package and process definition ids, the performer as participant id,
			// and the activity's extended attributes.
			List actDefs = process.getStartingActivities();
			Map proMap = process.getAllVariables();
			Map proAttTypeMap = new HashMap();
			// Builds a map from each process variable key to the Java type name of its data type.
			// That single map instance is shared by every Task returned.
			if(proMap!=null){
				if(proMap!=null && !proMap.isEmpty()){
					Iterator keys = proMap.keySet().iterator();
					while(keys.hasNext()){
						Object key = keys.next();
						DataField df = (DataField)proMap.get(key);
						String jty = df.getDataType().getJavaType();
						proAttTypeMap.put(key,jty);
					}
				}
			}
			for(int i=0;i<actDefs.size();i++){
				Task task = new Task();
				
				Activity activity = (Activity)actDefs.get(i);
				task.setActivityDefinitionId(activity.getId());
				task.setParticipantId(activity.getPerformer());
				task.setPackageId(packageid);
				task.setProcessDefinitionId(processDefId);
				task.setActName(activity.getName());
				task.setActExtendedAttributes(activity.getExtendedAttributes());
				task.setExtendAttributes(proAttTypeMap);
				ractDefs.add(task);
			}
		}catch(BaseException e){
			// As in getActivitiesFromProcess, a BaseException is only printed and an empty list is
			// returned.
			e.printStackTrace();
		}
		return ractDefs;
	}
	
	
	
	 //通过PackageId和ProcessId获取此流程的第一个Activity集合    
    
     // @param packageId
     // @param processDefinationId
     // @return List
     // @throws WorkflowException
    
	@SuppressWarnings("unchecked")
	public List getFirstActivitiesOfProcess(String packageId,
			String processDefinationId) throws WorkflowException {
		// Unlike getFirstActDef, this returns the raw Activity elements and rethrows engine
		// failures as WorkflowException.
		List activitys = new ArrayList();
		try {
			com.css.workflow.xpdl.elements.Package pack = WorkflowUtilities
					.getPkg(packageId);
			WorkflowProcess process = pack
					.getWorkflowProcess(processDefinationId);
			activitys = process.getStartingActivities();
		} catch (BaseException e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		return activitys;
	}
	
	
	public Set getActicityDefinationIds(String processInstanceId)throws WorkflowException{
		DBTransaction t=null;
		// A set, so several activity instances of the same definition contribute a single id.
		Set actDefids=new HashSet();
		try {
			t=DODS.getDatabaseManager().createTransaction();
			ProcessQuery proquery=new ProcessQuery(t);
			proquery.setQueryId(processInstanceId);
			proquery.requireUniqueInstance();
			ProcessDO process=proquery.getNextDO();
			ActivityDO[] activitydos = process.getActivityDOArray();
			if(activitydos!=null && activitydos.length>0){
				for(int i=0;i<activitydos.length;i++){
					ActivityDO a = activitydos[i];
					// Only activities in the states "open.running" or
					// "open.not_running.not_started" count. Completed or otherwise closed
					// instances are left out.
					if(a.getState().getName().equals("open.running") || a.getState().getName().equals("open.not_running.not_started")){
						actDefids.add(a.getActivityDefinitionId());
					}
				}
			}
		} catch (Exception e) {
			if(t!=null){
				try {
					t.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			throw new WorkflowException(e);
		} finally {
			if(t!=null){
				t.release();
			}
		}	
		return actDefids;
	}
	
	public com.css.workflow.xpdl.elements.Package getPackageByActInstanceId(String actInstanceId) throws WorkflowException
	{
		DBTransaction t=null;
		try {
			// This transaction covers only the activity lookup. getPackageByProInstanceId opens
			// its own, and this one is released in finally after the delegate returns.
			t=DODS.getDatabaseManager().createTransaction();
			ActivityQuery activityquery=new ActivityQuery(t);
			activityquery.setQueryId(actInstanceId);
			activityquery.requireUniqueInstance();
			ActivityDO actdo = activityquery.getNextDO();
			// The activity's process instance id is the only thing taken from the row; the package
			// is resolved entirely by the process lookup.
			String processid =  actdo.getProcessId();
			return this.getPackageByProInstanceId(processid);
			
			
		} catch (DatabaseManagerException e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		} catch (DataObjectException e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		} catch (QueryException e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		} catch (NonUniqueQueryException e) {
			e.printStackTrace();
			throw new WorkflowException(e);
		}
		finally{
			if(t!=null){
				t.release();
			}
		}
	}
	
	
	
	
	public com.css.workflow.xpdl.elements.Package getPackageByProInstanceId(String processInstanceId)throws WorkflowException{
		DBTransaction t=null;
		ProcessDO processdo=null;
		com.css.workflow.xpdl.elements.Package p=null;
		
		
		try {
			// A null or empty id returns null before any transaction is opened.
			if(processInstanceId==null||"".equals(processInstanceId)) return null;
			t=DODS.getDatabaseManager().createTransaction();
			ProcessQuery processquery=new ProcessQuery(t);
			processquery.setQueryId(processInstanceId);
			processquery.requireUniqueInstance();
			processdo=processquery.getNextDO();
			if(processdo==null){
				// This WorkflowException is caught by the handler below and wrapped again after
				// the rollback attempt.
				throw new WorkflowException("The process[ "+processInstanceId+" ]"+" dose not exsit in system!!");
			}
			ProcessDefinitionDO proDefDo=processdo.getProcessDefinition();
			String packageId=proDefDo.getPackageId();
			// The definition's version is passed as the package version, so the package returned
			// is the version this instance was started from rather than whichever is current.
			String packageVersion=proDefDo.getProcessDefinitionVersion();
			p=WorkflowUtilities.getPkg(packageId,packageVersion);
		} catch (Exception e) {
			if(t!=null){
			    try {
					t.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			throw new WorkflowException(e);
		} finally {
			if(t!=null){
				t.release();
			}
		}
		return p;
	}
	
	
	//get the xpdls information 
	//Lists the packages in the repositories as a List of Xpdl objects (id, name, path, version)

	public List getxpdlsInfo() throws WorkflowException 
	{
		// Same result as getxpdls apart from the error message; getUnOpendPkg relies on this one.
		List xpdls = new ArrayList();
		try
		{
			RepositoryMgr rm = CommonImp.getInstance().getRepositoryMgr();
			Map aMap = rm.getPackageInfo();
			Iterator aMapIterator ;
			Map.Entry aInfoMap;
			aMapIterator = aMap.entrySet().iterator();

			while (aMapIterator.hasNext())
			{
				 aInfoMap = (Map.Entry) aMapIterator.next();
				 Map aInfo = (Map) aInfoMap.getValue();
				 String path = (String) aInfo.get("path");
				 String id  = (String) aInfo.get("id");
				 String name = (String) aInfo.get("name");
				 String version = (String) aInfo.get("version");
				 
				 Xpdl xpdl = new Xpdl();
				 xpdl.setId(id);
				 xpdl.setPath(path);
				 xpdl.setName(name);
				 xpdl.setVersion(version);
				 
				 xpdls.add(xpdl);
			}
		}catch (BaseException e )
		{
			throw new WorkflowException("List getxpdlsInfo() error! ",e);
	   }
		return xpdls;
	}

	
	//get all versions of one package
	
	public String[] getPkgAllVersions(String pkgId)throws WorkflowException{
		DBTransaction t=null;
		String[] vers=null;
		try {
			t=DODS.getDatabaseManager().createTransaction();
			XPDLQuery xpdlQuery=new XPDLQuery(t);
			xpdlQuery.setQueryXPDLId(pkgId);
			// One version string per XPDL row with this id, in query order.
			XPDLDO[] xpdldos=xpdlQuery.getDOArray();
			if(xpdldos!=null&&xpdldos.length>0){
				vers=new String[xpdldos.length];
				for(int i=0;i<xpdldos.length;i++){
					XPDLDO xpdldo=xpdldos[i];
					String theversion=xpdldo.getXPDLVersion();
					vers[i]=theversion;
				}
			}
		} catch (Exception e) {
			if(t!=null){
			    try {
					t.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		throw new WorkflowException("getPackageAllVersions error! ",e);
		} finally {
			if(t!=null){
				t.release();
			}
		}
		// Null, not an empty array, when no rows match. getOpenedPkg then passes null through
		// restoreStringArray and stores null versions.
		return vers;
	}
	/**
	 * Parses each version string as an int and sorts the result in place with QuickSort. A null
	 * input gives null, an empty array gives an empty array, and a non-numeric string throws
	 * NumberFormatException.
	 */
	private int[] restoreStringArray(String[] versions){
		int[] inte_Vers=null;
		if(versions!=null){
			inte_Vers=new int[versions.length];
			for(int i=0;i<versions.length;i++){
				inte_Vers[i]=Integer.parseInt(versions[i]);
			}
			QuickSort qs=new QuickSort();
			qs.doSequence(inte_Vers);
		}
		return inte_Vers;
	}
	
	
	public boolean loadOrUpdatePackage(Document doc) throws WorkflowException
	{
		CommonImp.getInstance().getLogger().info("start RepositoryImp.LoadOrUpdatePackage doPost.....................");
		
		Element packageNode = doc.getRootElement();
		// The package id comes from the root's Id attribute and the user from the User child's
		// UserName attribute. The request must contain a User element; without one, valueOf is
		// called on null before the try block.
		String pkgid = packageNode.attributeValue("Id");
		Node user = packageNode.element("User");
		String username = user.valueOf("@UserName");
		String filePath = "";
		String status = "success";
		String message = "";
		String debug = "";
		
		try{
			  filePath = CommonImp.getInstance().getParameter("EXTERNAL_PACKAGES_REPOSITORY");
			  // Backslashes become forward slashes, so joining with "/" yields one separator
			  // style.
			  filePath = filePath.replace('\\','/');
			  // File.getName keeps only the last path segment, so an Id of "x/y" is written as
			  // "y.xpdl" directly in the repository directory.
			  String fileName=new File(pkgid+".xpdl").getName();
			  String fileAllName=filePath+"/"+fileName;
			  // The incoming document is written to disk before deciding between update and load,
			  // so both paths read the freshly written file.
			  ServletUtil.writeXpdl(doc,fileAllName);
			  boolean isOpened = CommonImp.getInstance().getPackageAdministration(username).isPackageOpened(pkgid);
			
				if(isOpened){
					// update receives the bare file name, while load below receives the full path,
					// matching what each of those methods expects.
					CSSWorkflowLocal.getInstance().getRepositoryService().update(username,pkgid, fileName);
				}else{
				   CSSWorkflowLocal.getInstance().getRepositoryService().load(username,fileAllName);
				}	
				return true;		 
			}catch(Exception e){
	        	// On any failure an error document is assembled locally and the method returns
	        	// false; the exception itself does not propagate.
	        	status = "failure";
	        	message =  "用户: "+username+"更新包："+pkgid+" 失败!"+e.getMessage();
	        	debug = ServletUtil.getStackTraceAsString(e);
	        	Document document = DocumentHelper.createDocument(); 
	    	 	Element errorElement =document.addElement("result").addAttribute("status","this is load new package response").addAttribute("description",status).addElement("error");	
	    	 	errorElement.addElement("msg").addText(message);
	    		errorElement.addElement("debug").addText(debug);
	    	 	document.setXMLEncoding("UTF-8");
	    	 	
	    	 	return false;
	    	}
	}
	
	public Document getXpdlsTress(Document doc) throws WorkflowException
	{
		CommonImp.getInstance().getLogger().info("start RepositoryImp.getXpdlxTress...");
		Element packagesNode = doc.getRootElement();
		Node user = packagesNode.element("User");
		String username = user.valueOf("@UserName");
		// Builds a <Packages> root with one <Pkg Id Name> element per package this user has open.
		// Each of those holds every stored version of the package, tagged with a version
		// attribute.
		PackageAdministration pkgAdmin = CommonImp.getInstance().getPackageAdministration(username);
		Document responseDocument = DocumentHelper.createDocument();
		responseDocument.setXMLEncoding("UTF-8");
		Element rootElement =responseDocument.addElement("Packages");
		List allOpenedPkgs = new ArrayList();
		try{
			    // Packages are fetched first for every opened id, so a failure loading any one of
			    // them aborts the whole response.
			    String[] opendpkgids = pkgAdmin.getOpenedPackageIds();
			    if(opendpkgids!=null&&opendpkgids.length>0){
			    	String pkgid;
			    	for(int i=0;i<opendpkgids.length;i++){
			    		pkgid=opendpkgids[i];
			    		com.css.workflow.xpdl.elements.Package packg = WorkflowUtilities.getPkg(pkgid);
			    		allOpenedPkgs.add(packg);
			    	}
			    }
			    
				Iterator pkgsIterator=allOpenedPkgs.iterator();
			   
				while (pkgsIterator.hasNext()) {
					com.css.workflow.xpdl.elements.Package pack = (com.css.workflow.xpdl.elements.Package) pkgsIterator.next();
					String pkgid=pack.getId();
					String pkgName=pack.getName();
					Element pkgElement=rootElement.addElement("Pkg").addAttribute("Id",pkgid).addAttribute("Name",pkgName);		
				
					
					//add every version of the package, stripped down to its process list
					String[] pkgVersions=pkgAdmin.getPackageVersions(pkgid);
					if(pkgVersions!=null&&pkgVersions.length>0){
						for(int i=0;i<pkgVersions.length;i++){
							String version=pkgVersions[i];
							// Stored content is decoded as UTF-8 regardless of any encoding the
							// XML declares.
							byte[] thePackage = pkgAdmin.getPackageContent(pkgid, version);
							String packageStr = new String(thePackage,"UTF-8");
							SAXReader saxReader=new SAXReader();
							// do not resolve external entities or DTDs
							saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
							saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
							Reader reader =new StringReader(packageStr);
							Document pkgDocument=saxReader.read(reader);
							Element packageElement=pkgDocument.getRootElement();	
							Element pkgHeaderE = packageElement.element("PackageHeader");
							Element RedefinableHeaderE = packageElement.element("RedefinableHeader");
							Element ConformanceClassE = packageElement.element("ConformanceClass");
							Element ScriptE = packageElement.element("Script");
							// The header, redefinable header, conformance class and script are
							// stripped from each version. After that, the loop below empties every
							// WorkflowProcess of its children, leaving only the process list with
							// its attributes.
							packageElement.remove(pkgHeaderE);
							packageElement.remove(RedefinableHeaderE);
							packageElement.remove(ConformanceClassE);
							packageElement.remove(ScriptE);						
							Iterator wfproElements = packageElement.elementIterator("WorkflowProcess");
							while(wfproElements.hasNext()){
								Element wfpro = (Element)wfproElements.next();
								Iterator subElements = wfpro.elementIterator();
								while(subElements.hasNext()){
									Element e = (Element)subElements.next();
									wfpro.remove(e);
								}
							}
							// The version attribute lets the caller tell apart several copies of
							// the same package under one <Pkg>.
							packageElement.addAttribute("version",version);	
							pkgElement.add(packageElement);
						}
					}
				}
				return responseDocument;
				}catch(Exception e){
					e.printStackTrace();
				    throw new WorkflowException("RepositoryImp.LoadOrUpdatePackage error! ",e);
				}
	  }
	 
	/**
	 * Same response shape as getXpdlsTress, but only for pkgId and only when this user has it
	 * open. The chosen version is returned complete, not stripped. When the package is not open,
	 * an empty <Packages> document comes back.
	 */
	public Document getPackage(String pkgId,String pkgVersion,Document doc) throws WorkflowException
	{
		CommonImp.getInstance().getLogger().info("start Repository getPackage...");
		Element packagesNode = doc.getRootElement();
		Node user = packagesNode.element("User");
		String username = user.valueOf("@UserName");
		PackageAdministration pkgAdmin = CommonImp.getInstance().getPackageAdministration(username);
		Document responseDocument = DocumentHelper.createDocument();
		responseDocument.setXMLEncoding("UTF-8");
		Element rootElement =responseDocument.addElement("Packages");
		List allOpenedPkgs = new ArrayList();
		try{
			    String[] opendpkgids = pkgAdmin.getOpenedPackageIds();
			    if(opendpkgids!=null&&opendpkgids.length>0){
			    	String pkgid;
			    	for(int i=0;i<opendpkgids.length;i++){
			    		pkgid=opendpkgids[i];
			    		if(pkgid.equals(pkgId)){
			    			com.css.workflow.xpdl.elements.Package packg = WorkflowUtilities.getPkg(pkgId,pkgVersion);
			    			allOpenedPkgs.add(packg);
			    			// Stops at the first matching id, so at most one package is added.
			    			break;
			    		}
			    	}
			    }
			    
				Iterator pkgsIterator=allOpenedPkgs.iterator();
				while (pkgsIterator.hasNext()) {
					com.css.workflow.xpdl.elements.Package pack = (com.css.workflow.xpdl.elements.Package) pkgsIterator.next();
					String pkgid=pack.getId();
					String pkgName=pack.getName();
					Element pkgElement=rootElement.addElement("Pkg").addAttribute("Id",pkgid).addAttribute("Name",pkgName);		
					byte[] thePackage = pkgAdmin.getPackageContent(pkgid, pkgVersion);
					String packageStr = new String(thePackage,"UTF-8");
					SAXReader saxReader=new SAXReader();
					// do not resolve external entities or DTDs
					saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					Reader reader =new StringReader(packageStr);
					Document pkgDocument=saxReader.read(reader);
					Element packageElement=pkgDocument.getRootElement();							
					packageElement.addAttribute("version",pkgVersion);	
					pkgElement.add(packageElement);
				}
				return responseDocument;
			}catch(Exception e){
				   // Any failure, parsing included, is rethrown with a message naming the user.
				   String message =  "用户: "+username+"获取包失败!"+e.getMessage();
				   throw new WorkflowException(message,e);
			}
	  }
	
	
	public void uploadXpld(MultipartFile multipartFile, String fileName) throws Exception{
		// The configured core path is joined to the name by plain concatenation, so it must
		// already end with a separator. getName drops any directory part, so "../a.xpdl" is saved
		// as "a.xpdl".
		String xpdlPath = CommonImp.getInstance().getCoreXpdlPath();
		String allFileName = xpdlPath + new File(fileName).getName();
		// transferTo writes the uploaded content to that file.
		multipartFile.transferTo(new File(allFileName)); 
	}
	
	
	public String downloadXpdl(String fileName) throws Exception{
		String xpdlPath = CommonImp.getInstance().getCoreXpdlPath();
		// As in uploadXpld, only the last segment of fileName is used, so the file is always
		// looked up directly inside the core XPDL directory.
		String filePath = xpdlPath + new File(fileName).getName();
		File file = new File(filePath);
		// A missing file is reported with a plain Exception naming the full path, rather than a
		// WorkflowException.
		if(!file.exists()) throw new Exception("找不到文件"+filePath);
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
		try{
			// The buffer is sized from the file length and filled by a single read call. The bytes
			// are then decoded as UTF-8, and the stream is closed in finally whether or not
			// reading succeeds.
			byte[] b = new byte[(int)file.length()];
			bis.read(b);
			String content = new String(b, "UTF-8");
			return content;
		}finally{
			bis.close();
		}
	}
	 
	
	
}
