/*
 * Runs process lifecycle operations (abort, freeze, resume, start and setting context) inside
 * workflow transactions and forwards read-only queries to ProcessImp, RepositoryImp, CommonImp,
 * WfHistoryImp and Config. Each changing method begins a transaction through TransactionImp and
 * looks the process up through an ExecutionAdministration for the user. ProcessImp then makes the
 * change. Abort, freeze and resume then insert a WfHistory row in the same transaction before
 * committing, so the change and its history commit or roll back together.
 * setProcessExtendAttributes instead creates, commits and releases its transaction through
 * Workflow directly.
 */
package com.ixlaria.workflow.service.imp.wrapper;

import com.css.workflow.Workflow;
import com.css.workflow.api.TransactionException;
import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.InvalidData;
import com.css.workflow.api.client.wfmodel.UpdateNotAllowed;
import com.css.workflow.api.client.wfmodel.WfActivity;
import com.css.workflow.api.client.wfmodel.WfProcess;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import com.css.workflow.api.client.wfservice.NotConnected;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.monitor.Config;
import com.ixlaria.workflow.entity.WfHistory;
import com.ixlaria.workflow.service.api.IProcessService;
import com.ixlaria.workflow.service.imp.implement.CommonImp;
import com.ixlaria.workflow.service.imp.implement.ProcessImp;
import com.ixlaria.workflow.service.imp.implement.RepositoryImp;
import com.ixlaria.workflow.service.imp.implement.TransactionImp;
import com.ixlaria.workflow.service.imp.implement.WfHistoryImp;
import com.ixlaria.workflow.utilities.WEBLogger;

import java.util.List;
import java.util.Map;

/**
 * <p>Title: ProcessServiceWrapper</p>
 * <p>Description:ProcessServiceWrapper是对Process的封装</p>
 */
public class ProcessServiceWrapper implements IProcessService{

	/**
	 * Static, so it is taken from the CommonImp singleton once when the class loads and shared by
	 * all instances.
	 */
	private static WEBLogger logger = CommonImp.getInstance().getLogger();
	
	/**
	 * abortProcess方法执行流程的中止
	 * @param username String 用户oid
	 * @param password String 用户密码
	 * @param pid String 流程Id
	 * @throws WorkflowException
	 * @return boolean  执行流程中止成功返回true
	 *                  执行流程中止失败返回false
	 */
	public boolean abortProcess(String username,String password, String pid)throws WorkflowException
	{
		// Null until the transaction begins, so both the catch block and the trailing rollback can
		// reach it.
		WorkflowTransaction wft = null;

		try{
			wft = TransactionImp.getInstance()
				.beginWorkflowTransaction();
			// Uses the transaction-aware getExecutionAdministration overload with the user's
			// password, then fetches the process within the same transaction.
			WfProcess process = CommonImp.getInstance().getExecutionAdministration(wft,username, password).
				getProcess(wft,pid);
				// The abort happens first, so the name and activity recorded below are read from
				// the already-aborted process within the same transaction.
				ProcessImp.getInstance().abort(wft, process);
			//进行历史信息添加
			WfHistory wfhis=new WfHistory();
			String proName=process.name(wft);
			// The history entry names the first element of the array returned by
			// get_sequence_step(wft, 1) as its activity.
			WfActivity[] activities=process.get_sequence_step(wft, 1);
			WfActivity act=activities[0];
			String actName=act.name(wft);
			String actId=act.key(wft);
			wfhis.setProcessName(proName);
			wfhis.setProcessId(pid);
			wfhis.setActName(actName);
			wfhis.setActivityId(actId);
			// Abort, freeze and resume each write their own description, event type name and event
			// type oid, so their history entries differ in these three fields.
			wfhis.setEventTypeDes("终止流程");
			wfhis.setEventTypeName("abortprocess");
			wfhis.setEventTypeOid(1000009L);
			wfhis.setUserId(username);
			// Stored as epoch milliseconds.
			wfhis.setDoTime(System.currentTimeMillis());
			// Inserted within wft, so the history row is committed only together with the abort.
			WfHistoryImp.getInstance().insertHistory(wft,wfhis);
			
			
			TransactionImp.getInstance().commitWorkflowTransaction(wft);
			return true;
		}catch(NotConnected ex)
		{
			// NotConnected, BaseException and ConnectFailed are only printed; control falls
			// through to the rollback below and the method returns false.
			ex.printStackTrace();
		}catch(BaseException ex)
		{
			ex.printStackTrace();
		} catch (ConnectFailed e) {
			e.printStackTrace();
		} catch (WorkflowException e) {
			// A WorkflowException is rolled back and rethrown unchanged, so the caller gets the
			// exception rather than false.
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw e;
		}
		// Reached only after one of the three printing catch blocks, since a successful try has
		// already returned.
		TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
    return false;
  }
  
  /**
   * Does the same abort and history insert as the public overload, but inside a transaction owned
   * by the caller: it neither commits nor rolls back. It returns false on NotConnected,
   * BaseException or ConnectFailed and lets WorkflowException propagate to abortProcesses.
   */
  private boolean abortProcess(WorkflowTransaction wft,String username,String password, String pid)throws WorkflowException
  {
		try{
			// The execution administration comes from the overload without a transaction, while
			// the process is fetched within wft.
			WfProcess process = CommonImp.getInstance().getExecutionAdministration(username, password).
				getProcess(wft,pid);
				ProcessImp.getInstance().abort(wft, process);
			//进行历史信息添加
			WfHistory wfhis=new WfHistory();
			String proName=process.name(wft);
			WfActivity[] activities=process.get_sequence_step(wft, 1);
			WfActivity act=activities[0];
			String actName=act.name(wft);
			String actId=act.key();
			wfhis.setProcessName(proName);
			wfhis.setProcessId(pid);
			wfhis.setActName(actName);
			wfhis.setActivityId(actId);
			wfhis.setEventTypeDes("终止流程");
			wfhis.setEventTypeName("abortprocess");
			wfhis.setEventTypeOid(1000009L);
			wfhis.setUserId(username);
			wfhis.setDoTime(System.currentTimeMillis());
			WfHistoryImp.getInstance().insertHistory(wft,wfhis);
			return true;
		}catch(NotConnected ex)
		{
			ex.printStackTrace();
		}catch(BaseException ex)
		{
			ex.printStackTrace();
		} catch (ConnectFailed e) {
			e.printStackTrace();
		}

    return false;
  }
  
  /***
  * 批量中止多个流程的处理过程 （批量终止流程） 
  * @param username 创建者
  * @param password 密码
  * @param pids 流程ID
  * */
  public boolean abortProcesses(String username,String password,String[] pids) throws WorkflowException{
	  WorkflowTransaction wft= null;
	  // One transaction begins before the loop and is shared by every abort, so the whole batch is
	  // aborted and logged together or not at all.
	  wft = TransactionImp.getInstance().beginWorkflowTransaction();
	  try{
	  for(int i=0;i<pids.length;i++){
		  String pid=pids[i];
		  // The first false stops the loop and rolls back the batch: with pids {a, b, c}, a
		  // failure on b also undoes a's abort, and c is never tried.
		  if(!this.abortProcess(wft,username, password, pid)){
			  TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			  return false;
		  }
	  }
	  }catch(WorkflowException e){
		  TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
		  throw e;
	  }
	  // With an empty pids array the loop does not run, and an empty transaction is committed with
	  // true returned.
	  TransactionImp.getInstance().commitWorkflowTransaction(wft);
	  return true;
  }
  
  /**
	 * freeze 挂起流程处理
	 * @param userId 创建者
	 * @param proId
	 * @return boolean
	 * @throws WorkflowException 
	 */
	public boolean freeze(String userId,String proId) throws WorkflowException{
		// Stays false unless ProcessImp.freeze returns true, and that value is what the method
		// returns.
		boolean tag=false;
		WorkflowTransaction  wft=null;
		try
		{
			 wft = TransactionImp.getInstance().beginWorkflowTransaction();
			// The process is looked up for userId with an empty password.
			WfProcess  process=CommonImp.getInstance().getExecutionAdministration(wft,userId, "")
			.getProcess(wft, proId);
			// The history entry below is written whether freeze returned true or false.
			tag=ProcessImp.getInstance().freeze(wft,process);
			
			//进行历史信息添加
			WfHistory wfhis=new WfHistory();
			String proName=process.name(wft);
			WfActivity[] activities=process.get_sequence_step(wft, 1);
			WfActivity act=activities[0];
			String actName=act.name(wft);
			String actId=act.key(wft);
			wfhis.setProcessName(proName);
			wfhis.setProcessId(proId);
			wfhis.setActName(actName);
			wfhis.setActivityId(actId);
			wfhis.setEventTypeDes("流程挂起");
			wfhis.setEventTypeName("freezeprocess");
			wfhis.setEventTypeOid(1000007L);
			wfhis.setUserId(userId);
			wfhis.setDoTime(System.currentTimeMillis());

			WfHistoryImp.getInstance().insertHistory(wft,wfhis );
			
			// Committed only after both the freeze and the history insert succeed.
			TransactionImp.getInstance().commitWorkflowTransaction(wft);
			
		}
		catch(BaseException e)
		{
			// Each engine exception rolls back and is wrapped with the process id in the message;
			// a WorkflowException is rolled back and rethrown as is.
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("freeze process[Id="
					+ proId + "] error! ",  e);
		} catch (NotConnected e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("freeze process[Id="
					+ proId + "] error! ",  e);
		} catch (ConnectFailed e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("freeze process[Id="
					+ proId + "] error! ",  e);
		} catch (WorkflowException e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw e;
		}
		return tag;
	}
	
	/** 
	 * resume 恢复流程处理
	 * @param userId
	 * @param proId
	 * @return boolean
	 * @throws WorkflowException 
	 */
	public boolean resumeProcess(String userId,String proId) throws WorkflowException{
		WorkflowTransaction  wft=null;
		boolean tag=false;
		try
		{
			  wft = TransactionImp.getInstance().beginWorkflowTransaction();
			WfProcess  process=CommonImp.getInstance().getExecutionAdministration(wft,userId, "")
			.getProcess(wft, proId);
			// As in freeze, the history entry is written whatever resumeProcess returns, and that
			// result is returned after commit.
			tag=ProcessImp.getInstance().resumeProcess(wft,process);
			
			//进行历史信息添加
			WfHistory wfhis=new WfHistory();
			String proName=process.name(wft);
			WfActivity[] activities=process.get_sequence_step(wft, 1);
			WfActivity act=activities[0];
			String actName=act.name(wft);
			String actId=act.key(wft);
			wfhis.setProcessName(proName);
			wfhis.setProcessId(proId);
			wfhis.setActName(actName);
			wfhis.setActivityId(actId);
			wfhis.setEventTypeDes("流程恢复");
			wfhis.setEventTypeName("resumeprocess");
			wfhis.setEventTypeOid(1000008L);
			wfhis.setUserId(userId);
			wfhis.setDoTime(System.currentTimeMillis());
			
			WfHistoryImp.getInstance().insertHistory(wft,wfhis );
			
			TransactionImp.getInstance().commitWorkflowTransaction(wft);
		}
		catch(BaseException e)
		{
			// Rollback and wrapping follow the same pattern as freeze, with the message naming
			// resume.
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("resume process[Id="
					+ proId + "] error! ",  e);
		} catch (NotConnected e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("resume process[Id="
					+ proId + "] error! ",  e);
		} catch (ConnectFailed e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("resume process[Id="
					+ proId + "] error! ",   e);
		} catch (WorkflowException e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw e;
		}
		return tag;
	}
	/**
	 * 通过主键获取process实例中的扩展属性
	 * @param procInstanceId String
	 * @throws WorkflowException
	 * @return Map
	 * */

	public Map getExtendedAttributesFromProcess(String procInstanceId) throws
			WorkflowException {
		// No transaction is opened for this read; the map comes straight from CommonImp.
		return CommonImp.getInstance()
		.getExtendedAttributesFromProcess(procInstanceId);
	}
	/**
	 * 根据流程包Id及流程定义Id，获取开始活动列表
	 * @param packageId String
	 * @param processDefinationId String
	 * @throws WorkflowException

	 * @return List
	 */
	public List getFirstActivitiesOfProcess(String packageId, String processDefinationId) throws
    		WorkflowException {
 // Reads from the process definition through RepositoryImp, so no user or transaction is needed.
 return RepositoryImp.getInstance().getFirstActivitiesOfProcess(packageId,
         processDefinationId);
}
	/**
	 * 根据流程包Id及流程定义Id，获取活动列表
	 * @param packageid String
	 * @param processDefId String
	 * @throws WorkflowException

	 * @return List
	 */
	public List getActivitiesFromProcess(String packageid, String processDefId) throws
    		WorkflowException {
        return RepositoryImp.getInstance().getActivitiesFromProcess(packageid,
                processDefId);
    }
	/**
	 * 启动流程
	 * @param username String
	 * @param password String
	 * @param packageId String
	 * @param processDefinationId String
	 * @param extendAttributes Map
	 * @throws WorkflowException
	 * @return String
	 */
	public String startProcess(String username, String password,
			String packageId, String processDefinationId,
			Map extendAttributes) throws WorkflowException {
		// Begun outside the try, so a failure to begin reaches the caller with nothing to roll
		// back.
		WorkflowTransaction  wft= TransactionImp.getInstance().beginWorkflowTransaction();
		String processeId;
		try {
			// ProcessImp starts the process within wft. Only WorkflowException is caught, rolled
			// back and rethrown, and the new id is returned only after the commit succeeds.
			processeId=ProcessImp.getInstance().startProcess(wft,username, password, packageId, processDefinationId, extendAttributes);
		} catch (WorkflowException e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw e;
		}
		TransactionImp.getInstance().commitWorkflowTransaction(wft);
		return processeId;
	}
	/**
	 * 启动流程(重载)
	 * @param userIds List
	 * @param password String
	 * @param packageId String
	 * @param processDefinationId String
	 * @param extendAttributes Map
	 * @throws WorkflowException
	 * @return String
	 */
	public String startProcess(List userIds, String password,
			String packageId, String processDefinationId, Map extendAttributes) throws
			WorkflowException {  	
    	//userIds不能为空
    	if(userIds==null){
    		throw new WorkflowException("Process start user can not be null!!!");
    	}      	
    	String processeId=null;
    	//userIds中如果只有一个用户，即调用上一个方法
    	if(userIds.size()==1){
    		// A one-element list goes to the single-user overload with the element's toString as
    		// user name, and that overload runs its own transaction.
    		processeId=this.startProcess(userIds.get(0).toString(), password, packageId, processDefinationId, extendAttributes);
		}else{ //否则
			// Any other size, including an empty list, goes to ProcessImp's list overload in a
			// transaction begun here.
			WorkflowTransaction  wft= TransactionImp.getInstance().beginWorkflowTransaction();
			try {
				processeId=ProcessImp.getInstance().startProcess(wft,userIds, password, packageId, processDefinationId, extendAttributes);
			} catch (WorkflowException e) {
				TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
				throw e;
			}
    		TransactionImp.getInstance().commitWorkflowTransaction(wft);
		} 
    	
    	return processeId;
	}
	/**
	 * 设置流程的扩展属性
	 * @param username String
	 * @param password String
	 * @param processInstanceId String
	 * @param extendAttributes Map
	 * @throws WorkflowException
	 */
	public void setProcessExtendAttributes(String username, String password,
			String processInstanceId, Map extendAttributes) throws
			WorkflowException {
		WorkflowTransaction wft=null;
		try {
			// This method takes its transaction from Workflow rather than TransactionImp and
			// handles commit, rollback and release itself.
			wft = Workflow.getInstance().createTransaction();
			// The process is fetched within wft and the whole extendAttributes map is passed to
			// set_process_context.
			CommonImp.getInstance().getExecutionAdministration(username, password)
	   		 .getProcess(wft, processInstanceId).set_process_context(wft,
	           		extendAttributes);
			// Reached only if the context was set without an exception.
			wft.commit();
		}	        
	    catch(TransactionException e){        		
			// None of the WorkflowExceptions thrown in these catch blocks carries the caught
			// exception as cause, so only the message tells the cases apart.
			throw new WorkflowException("创建CSSWorkflowTransaction错误！");        		
	    }
		catch(BaseException e){         	
	        // Only the BaseException path empties Workflow's caches for wft and rolls back; a
	        // failed rollback is just printed so the WorkflowException below is still thrown.
	        Workflow.getInstance().emptyCaches(wft);
	        
	        try {
				wft.rollback();
			} catch (TransactionException e1) {
				e1.printStackTrace();
			}
	        throw new WorkflowException("设置流程的扩展属性发生错误！");
	  
	    }
		catch(InvalidData e){        		
			// InvalidData, UpdateNotAllowed, NotConnected and ConnectFailed each map to their own
			// message, with no rollback in these blocks.
			throw new WorkflowException("设置流程的扩展属性发生错误：非法数据类型!");        		
	    } 
		catch(UpdateNotAllowed e){        		
			throw new WorkflowException("设置流程的扩展属性发生错误：更新不允许!");        		
	    } 
		catch(NotConnected e){        		
			throw new WorkflowException("设置流程的扩展属性发生错误：没有连接引擎!");        		
	    }
		catch(ConnectFailed e){        		
			throw new WorkflowException("设置流程的扩展属性发生错误：连接引擎失败!");        		
	    }
		finally {
			try {
				// Runs on every path: processes locked by wft are unlocked and the transaction
				// released, and a TransactionException here is only printed so it cannot replace
				// an exception already being thrown.
				Workflow.getInstance().unlockProcesses(wft);
				wft.release();
			} catch (TransactionException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取满足删除条件的流程
	 * @throws WorkflowException

	 * @return List
	 */
	public List getCanRemovedProcesses() throws WorkflowException {
		return ProcessImp.getInstance().getCanRemovedProcesses();
	}
	/**
	 * 获取可被删除流程的集合对象
	 * @param startrow String 查询的起始位置
	 * @return List
	 * @throws WorkflowException
	 */
	public List getProecessesByStartrow(String startrow)throws WorkflowException{
	  
	    // startrow is passed on as a String, and ProcessImp reads it as the starting position of
	    // the page.
	    return ProcessImp.getInstance().getProecessesByStartrow(startrow);
	    
	}

	/**
	 * 获取可被删除流程的条数
	 * @throws WorkflowException

	 * @return long
	 */
	public long getProcessesNumber() throws WorkflowException {
		 return ProcessImp.getInstance().getProcessesNumber();
	}
	/**
	 * 流程监控
	 * @return String
	 * @throws WorkflowException
	 * proId,流程主键
	 */
	public String monitorProcess(String contextPath,String proId) throws WorkflowException{
		// Only the start is logged; the String that Config.monitorProcess builds from contextPath
		// and proId is returned unchanged.
		logger.debug("Starting monitorProcess..........");
	    return Config.monitorProcess(contextPath,proId);
	}
	/**
	 * 获取某一时间段内最终状态的流程
	 * @param starttime 开始时间（长整形数据）
	 * @param endtime 截至时间（长整形数据）
	 * @return List
	 * @throws WorkflowException
	 */
	public List getCanRemovedProcesses(long starttime, long endtime) throws
		WorkflowException {
	    // starttime and endtime are long values, and ProcessImp applies the range.
	    return ProcessImp.getInstance().getCanRemovedProcesses(starttime, endtime);
	}
	
	public List getHistory(String proId) throws WorkflowException{
		// Reads the records through WfHistoryImp, the same component that abort, freeze and resume
		// insert into.
		return WfHistoryImp.getInstance().getHistory(proId);
	}

}
