/*
 * Exposes the workflow task service by putting a transaction and an audit-history record around
 * each task operation. Most state-changing methods open a WorkflowTransaction from TransactionImp,
 * call TaskImp or WorkflowUtilities, write a WfHistory row through WfHistoryImp in the same
 * transaction, and commit, or roll back and rethrow as WorkflowException. Some methods then call
 * TaskImp.setReassignTag after the commit, so that step is not part of the rolled-back unit.
 * Read-only queries pass straight through to TaskImp or RepositoryImp. Task counts are the
 * exception: they run SQL directly on a pooled DBConnection.
 */
package com.ixlaria.workflow.service.imp.wrapper;

import com.css.workflow.WorkflowUtilities;
import com.css.workflow.api.TransactionException;
import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.instancepersistence.data.ActivityDO;
import com.ixlaria.workflow.WFParameters;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.WfHistory;
import com.ixlaria.workflow.service.api.ITaskService;
import com.ixlaria.workflow.service.imp.implement.CommonImp;
import com.ixlaria.workflow.service.imp.implement.ConsignImp;
import com.ixlaria.workflow.service.imp.implement.ProcessImp;
import com.ixlaria.workflow.service.imp.implement.RepositoryImp;
import com.ixlaria.workflow.service.imp.implement.TaskImp;
import com.ixlaria.workflow.service.imp.implement.TransactionImp;
import com.ixlaria.workflow.service.imp.implement.WfHistoryImp;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.dods.builder.generator.query.DataObjectException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so every call gets its transaction and connections from the singleton helpers
 * and shares no state with other calls.
 */
public class TaskServiceWrapper implements ITaskService {

	/**
	 * Completes a task that is handed to several next users. A null or empty list returns false
	 * and touches nothing.
	 */
	public boolean completeTask(String username, List nextUserIds,
			String processInstanceId, String activityInstanceId,
			Map actAttributes, Map proAttributes) throws WorkflowException {
		boolean tag = false;
		WorkflowTransaction wft = null;
		try {
			if (nextUserIds != null && nextUserIds.size() > 0) {
				// A single user goes to the String overload, which opens its own transaction, so
				// wft stays null on this path and the catch below skips the rollback.
				if (nextUserIds.size() == 1) {
					tag = completeTask(username, nextUserIds.get(0).toString(),
							processInstanceId, activityInstanceId,
							actAttributes, proAttributes);
				} else {
					wft = TransactionImp.getInstance()
							.beginWorkflowTransaction();
					String nextUsers = "";
					// Replaces each user with the consignee that ConsignImp reports, if there is
					// one. Example: ["u1","u2"] where only u2 has consignee u3 gives "u1,u3," here
					// and "u1,u3" after the trim below.
					for (int i = 0; i < nextUserIds.size(); i++) {
						String fromUser = nextUserIds.get(i).toString();
						String toUser = ConsignImp.getInstance().getToUser(wft,
								fromUser);
						if (toUser == null || "".equals(toUser)) {
							toUser = fromUser;
						}
						nextUsers = nextUsers + toUser + ",";
					}
					// Drops the trailing comma. The list has at least two entries on this branch,
					// so the string is never empty here.
					nextUsers = nextUsers.substring(0, nextUsers.length() - 1);

					// The requester update, the completion and the history row all use the same
					// wft, so any failure rolls all three back together.
					ProcessImp.getInstance().updateProcessResourceRequesterId(
							wft, processInstanceId, username, nextUsers);
					tag = TaskImp.getInstance().complete(wft, username,
							nextUsers, processInstanceId, activityInstanceId,
							actAttributes, proAttributes);

					WfHistory wfhis = new WfHistory();
					wfhis.setActivityId(activityInstanceId);
					wfhis.setProcessId(processInstanceId);
					wfhis.setUserId(username);
					wfhis.setNextUserId(nextUsers);
					wfhis.setDoTime(System.currentTimeMillis());
					wfhis.setEventTypeDes("任务完成");
					wfhis.setEventTypeName("completetask");
					wfhis.setEventTypeOid(1000005L);

					WfHistoryImp.getInstance().insertHistory(wft, wfhis);
					TransactionImp.getInstance()
							.commitWorkflowTransaction(wft);
				}
			}

			return tag;
		} catch (Exception e) {
			// Rolls back only when this method opened a transaction, which is the multi-user
			// branch.
			if (wft != null) TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("user: " + username + " complet task:"
					+ activityInstanceId + " error! " + e.getMessage(), e);
		}
	}
	
	/**
	 * Completes a task for at most one next user, redirecting to that user's consignee when
	 * ConsignImp returns one. The whole completion runs in a single transaction.
	 */
	public boolean completeTask(String username,String nextUserId,
			String processInstanceId, String activityInstanceId,
			Map actAttributes, Map proAttributes) throws WorkflowException {
		CommonImp.getInstance().getLogger().info(
				"开始完成任务： " + activityInstanceId);
		boolean tag = false;
		String toUser=null;
		WorkflowTransaction wft = null;
		try {
			wft = TransactionImp.getInstance().beginWorkflowTransaction();
			
			CommonImp.getInstance().getLogger().info(
					"完成任务,处理请假委托： " + activityInstanceId);
			
			// Turns null or whitespace-only input into "", so later code never sees null. Example:
			// "  " becomes "" and skips the consignee lookup.
			if(nextUserId==null||"".equals(nextUserId.trim())){
				nextUserId="";
			}
			if(nextUserId!=null&&!"".equals(nextUserId.trim())){
				toUser = ConsignImp.getInstance().getToUser(wft,nextUserId);
				// A null or empty consignee leaves the original user in place.
				if(toUser!=null && !toUser.equals("")){
					nextUserId = toUser;
				}
			}
			
			// Must use the already-redirected nextUserId so that the process requester and the
			// completed task agree on the same user.
			ProcessImp.getInstance().updateProcessResourceRequesterId(
					wft, processInstanceId, username,nextUserId);
			
			tag = TaskImp.getInstance().complete(wft, username,
	                nextUserId,processInstanceId, activityInstanceId, actAttributes, proAttributes);
			WfHistory wfhis = new WfHistory();
			wfhis.setActivityId(activityInstanceId);
			wfhis.setProcessId(processInstanceId);
			wfhis.setUserId(username);
			// When no next user was given, the history row records the completing user as the next
			// user, so the next-user column is never left empty.
			if(nextUserId!=null&&!"".equals(nextUserId)){
				wfhis.setNextUserId(nextUserId);
			}else{
				wfhis.setNextUserId(username);
			}
			wfhis.setDoTime(System.currentTimeMillis());
			wfhis.setEventTypeDes("任务完成");
			wfhis.setEventTypeName("completetask");
			wfhis.setEventTypeOid(1000005L);
			WfHistoryImp.getInstance().insertHistory(wft, wfhis);
			CommonImp.getInstance().getLogger().info(
					"完成任务,流转历史记录结束： " + activityInstanceId);
			
			TransactionImp.getInstance().commitWorkflowTransaction(wft);
			return tag;
		} catch (Exception e) {
			// Rolls back the whole unit, so the requester update and the completion are undone if
			// the history insert fails.
			e.printStackTrace();
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("user: " + username + " complet task:"
					+ activityInstanceId + " error! " + e.getMessage(), e);
		}
	}
	
	
	
	
	/**
	 * Reassigns one task from oldUserId to newUserId through TaskImp.ressignTask and records an
	 * assign event in the same transaction.
	 */
	public boolean resignTask(String procId,String actId,String oldUserId,String oldPasswd,String newUserId) throws WorkflowException {
		boolean tag=false;
		WorkflowTransaction wft = null;
		try {
			wft = TransactionImp.getInstance().beginWorkflowTransaction();
			tag=TaskImp.getInstance().ressignTask(wft,procId,actId,oldUserId,oldPasswd,newUserId);
		    WfHistory wfhis = new WfHistory();
			wfhis.setActivityId(actId);
			wfhis.setProcessId(procId);
			wfhis.setUserId(oldUserId);
			wfhis.setNextUserId(newUserId);
			wfhis.setDoTime(System.currentTimeMillis());
			wfhis.setEventTypeDes("任务委派");
			wfhis.setEventTypeName("assign");
			wfhis.setEventTypeOid(WFParameters.EVENTTYPE_ASSIGN);
			WfHistoryImp.getInstance().insertHistory(wft, wfhis);
			TransactionImp.getInstance().commitWorkflowTransaction(wft);
			// Runs after the commit with flag "1". Other methods here use "2" for sendback, "3"
			// for drawback and "4" for starting a meeting.
			TaskImp.getInstance().setReassignTag(actId, newUserId, "1");
			return tag;
		} catch (Exception e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("把一项任务从旧用户指派给新用户发生错误！",e);
		}
	}

	/**
	 * Reassigns a task to several users through WorkflowUtilities.wpAssignment. When that
	 * succeeds, the old user's assignment row is then deleted in a second, separate database step.
	 */
	public boolean resignTasks(String processInstanceId, String activityInstanceId,
			String oldUserId, String oldPasswd, List newUserIds) throws WorkflowException {
			boolean tag=false;
			DBConnection con = null;
			WorkflowTransaction wft = null;
		try {
			wft = TransactionImp.getInstance().beginWorkflowTransaction();
			
			tag=WorkflowUtilities.wpAssignment(wft, processInstanceId, activityInstanceId, newUserIds);
			
		    WfHistory wfhis = new WfHistory();
			wfhis.setActivityId(activityInstanceId);
			wfhis.setProcessId(processInstanceId);
			wfhis.setUserId(oldUserId);
			
			// Builds the next-user list with a leading comma. Example: ["a","b"] gives ",a,b". A
			// null list leaves the next-user field unset.
			if(newUserIds!=null){
				String nextUsers="";
				for(int i=0;i<newUserIds.size();i++){
					nextUsers=nextUsers+","+newUserIds.get(i).toString();
				}
				wfhis.setNextUserId(nextUsers);	
			}
			wfhis.setDoTime(System.currentTimeMillis());
			wfhis.setEventTypeDes("任务委派");
			wfhis.setEventTypeName("assign");
			wfhis.setEventTypeOid(WFParameters.EVENTTYPE_ASSIGN);
			WfHistoryImp.getInstance().insertHistory(wft, wfhis);
			
			// The workflow transaction is committed before the delete below, so a failed delete
			// cannot undo the new assignments.
			TransactionImp.getInstance().commitWorkflowTransaction(wft);
			String sql = "DELETE FROM assignmentstable"
				+ " WHERE ACTIVITYID = ? AND RESOURCEID = ?";

			// Runs only when wpAssignment reported success. The delete removes the row whose
			// activity and resource match the old user.
			if (tag) {
				con = CommonImp.getInstance().getDBConnection();
				PreparedStatement stmt = con.prepareStatement(sql);
				stmt.setString(1, activityInstanceId);
				stmt.setString(2, oldUserId);
				int counter = con.executeUpdate(stmt, sql);
				// No matching row is only logged, not thrown, and the method still returns true.
				if (counter == 0) {
					CommonImp.getInstance().getLogger().error("Can not remove this assignment's old user");
				}
				con.commit();
			}
		} catch (Exception e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			// Rolls back the direct connection only if it was obtained, that is, only if the
			// failure came after the workflow commit.
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			throw new WorkflowException("resignTasks error!!",e); 
		} finally {
			// Resets and releases the pooled connection on every path. Errors from this step are
			// printed and not rethrown.
			if (con != null) {
				try {
					con.reset();
					con.release();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return tag;
	}
	

	/**
	 * Runs without a workflow transaction and passes TaskImp's result through. Any exception is
	 * wrapped with its message.
	 */
	public boolean changeTaskStateToUnaccepted(String activityId)
			throws WorkflowException {
		boolean tag=false;
		try {
			tag=TaskImp.getInstance().changeTaskStateToUnaccepted(activityId);
			return tag;
		} catch (Exception e) {
			throw new WorkflowException("改变任务的状态为未接受状态发生错误!"+ e.getMessage(),e);
		}
	}

	/**
	 * Takes back a task for the logged-in user. The drawback history row is written only when
	 * TaskImp reports success.
	 */
	public boolean drawBackTask(String longinUserId, String password,
			String processInstanceId, String activityId)
			throws WorkflowException {
		 boolean tag=false;
		 WorkflowTransaction wft = null;
		try {
			wft = TransactionImp.getInstance().beginWorkflowTransaction();
			tag=TaskImp.getInstance().drawBackTask(wft,longinUserId,password,processInstanceId,activityId);
			if(tag){
				WfHistory wfhis = new WfHistory();
				wfhis.setProcessId(processInstanceId);
				wfhis.setActivityId(activityId);
				wfhis.setEventTypeDes("任务取回");
				wfhis.setEventTypeName("drawback");
				wfhis.setEventTypeOid(WFParameters.EVENTTYPE_DRAWBACK);
				wfhis.setUserId(longinUserId);
				wfhis.setDoTime(System.currentTimeMillis());
				WfHistoryImp.getInstance().insertHistory(wft, wfhis);
			}
			// Commits even when tag is false, because nothing was written in that case.
			TransactionImp.getInstance().commitWorkflowTransaction(wft);
			
			// Sets flag "3" after the commit whether or not the drawback succeeded.
			TaskImp.getInstance().setReassignTag(activityId,longinUserId,"3");
			return tag;
		} catch (Exception e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("用户：" + longinUserId + " 收回已完成的任务时发生错误！",e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ixlaria.workflow.service.api.ITaskService#acceptTaskReturnMap(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public Map acceptTaskReturnMap(String username, String password,
			String processInstanceId, String activityInstanceId)
			throws WorkflowException {
		// acceptTask logs the same start message again, so each call through here produces two log
		// lines.
		CommonImp.getInstance().getLogger().info("User "+ username + " start accept task "+activityInstanceId);
		Map extr=null;
		try {
			// acceptTask commits on its own before the attributes are read, so a failure to read
			// the attributes does not undo the acceptance.
			boolean tag =acceptTask(username,password,processInstanceId,activityInstanceId);
			if(tag){
				// Returns null when the task was not accepted. Otherwise it returns the process's
				// extended attributes.
				extr=CommonImp.getInstance().getExtendedAttributesFromProcess(processInstanceId);
			}
		    return extr;
		} catch (Exception e) {
			throw new WorkflowException("activityInstanceId:"+ activityInstanceId + " accept happen error: "+ e.getMessage(),e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ixlaria.workflow.service.api.ITaskService#acceptTask(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean acceptTask(String username,String password,
			String processInstanceId, String activityInstanceId)
			throws WorkflowException {
		// Signs for a task on behalf of a user.
		CommonImp.getInstance().getLogger().info("User "+ username + " start accept task "+activityInstanceId);
		WorkflowTransaction wft=null;
		try {
			wft=TransactionImp.getInstance().beginWorkflowTransaction();
			boolean tag =TaskImp.getInstance().acceptActivity(wft,username,password,processInstanceId,activityInstanceId);
			
			// The accept history row is written whatever acceptActivity returns, unlike drawback
			// and meeting, which write history only on success.
			WfHistory wfhis = new WfHistory();
			wfhis.setActivityId(activityInstanceId);
			wfhis.setProcessId(processInstanceId);
			wfhis.setUserId(username);
			wfhis.setDoTime(System.currentTimeMillis());
			wfhis.setEventTypeDes("任务签收");
			wfhis.setEventTypeName("accepttask");
			wfhis.setEventTypeOid(1000012L);
			WfHistoryImp.getInstance().insertHistory(wft, wfhis);
			TransactionImp.getInstance().commitWorkflowTransaction(wft);
			return tag;
		} catch (Exception e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("activityInstanceId:"+ activityInstanceId + " accept happen error: "+ e.getMessage(),e);
		}
	}

	/**
	 * Sends a task back to an earlier step. The returned array holds the target activity id in
	 * slot 0 and its user in slot 1, and this method records both in the history row.
	 */
	public String[] sendbackTask(String user, String pwd, String processInstancId, String activityInstanceId)
			throws WorkflowException {
		String[] paid=null;
		WorkflowTransaction wft=null;
		try {
			wft=TransactionImp.getInstance().beginWorkflowTransaction();
			// The engine name comes from the configuration parameter "enginename".
			paid= TaskImp.getInstance().sendback(wft,user,pwd,CommonImp.getInstance().getParameter("enginename"),processInstancId,activityInstanceId);
			if(paid!=null){
				WfHistory wfhis = new WfHistory();
				wfhis.setProcessId(processInstancId);
				wfhis.setActivityId(activityInstanceId);
				wfhis.setEventTypeDes("任务回退");
				wfhis.setEventTypeName("sendback");
				wfhis.setEventTypeOid(WFParameters.EVENTTYPE_SENDBACK);
				wfhis.setUserId(user);
				wfhis.setNextActivityId(paid[0]);
				wfhis.setNextUserId(paid[1]);
				wfhis.setDoTime(System.currentTimeMillis());
				WfHistoryImp.getInstance().insertHistory(wft, wfhis);
			}
			TransactionImp.getInstance().commitWorkflowTransaction(wft);
			// Marks the activity that received the task, not the one that was sent back, with flag
			// "2". A null result skips this step and is returned as null.
			if(paid!=null) TaskImp.getInstance().setReassignTag(paid[0], paid[1], "2");
		} catch (Exception e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("task["+ activityInstanceId+ "]senb back : error!",e);
		}
		return paid;
	}

	/**
	 * Assigns every pending next activity of the process to all given users in one transaction. It
	 * always returns true when no exception escapes.
	 */
	public boolean assignNextTask(List newUserIds, String processInstanceId)
			throws WorkflowException {
		WorkflowTransaction wft = null;
		try {
			// The lookup runs before the transaction is opened. With no next activities, nothing
			// is opened or committed.
			List actdos = TaskImp.getInstance().getNextActivities(
					processInstanceId);
			if (actdos != null && actdos.size() > 0) {
				wft = TransactionImp.getInstance().beginWorkflowTransaction();
				for (int i = 0; i < actdos.size(); i++) {
					ActivityDO actdo = (ActivityDO) actdos.get(i);
					String actid = actdo.getId();
					WorkflowUtilities.assignOneTasktoSome(wft, newUserIds,
							processInstanceId, actid);
				}
				TransactionImp.getInstance().commitWorkflowTransaction(wft);
			}
		} catch (DataObjectException e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("assignNextTask error: DataObjectException ",e);
		}
		return true;
	}

	/**
	 * Assigns the task for one activity definition to a single user inside its own transaction.
	 */
	public boolean assignNextTask(String newUserId, String processInstanceId,
			String activityDefinationId) throws WorkflowException {
		boolean tag = false;
		WorkflowTransaction wft = null;
		try {
			wft = TransactionImp.getInstance().beginWorkflowTransaction();
			tag = TaskImp.getInstance().assignTask(wft, newUserId,
					processInstanceId, activityDefinationId);
			TransactionImp.getInstance().commitWorkflowTransaction(wft);
			return tag;
		} catch (TransactionException e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("把任务："+ activityDefinationId + " 分派给：" + newUserId + " 失败！",e);
		} catch (WorkflowException e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw e;
		}
	}

	/**
	 * Each getTasks overload passes its arguments unchanged to the TaskImp overload with the same
	 * shape. Paging, date ranges and day windows are all handled there.
	 */
	public List getTasks(String type, String userId, String startRow
			) throws WorkflowException {
		return TaskImp.getInstance().getTasks(type, userId, startRow);
	}
	
	public List getTasks(String type, String userId, String startRow,boolean hasAttributes
			) throws WorkflowException {
		return TaskImp.getInstance().getTasks(type, userId, startRow,hasAttributes);
	}
	
	public List getTasks(String type, String userId, int startRow,int endRow
			) throws WorkflowException {
		return TaskImp.getInstance().getTasks(type, userId, startRow,endRow);
	}

	public List getTasks(String type, String userId, int startRow,int endRow,boolean hasAttribute
			) throws WorkflowException {
		return TaskImp.getInstance().getTasks(type, userId, startRow,endRow,hasAttribute);
	}
	public List getTasks(String type, String userId, String startRow,long starttime,long endtime
			) throws WorkflowException {
		return TaskImp.getInstance().getTasks(type, userId, startRow,starttime,endtime);
	}
	
	
	
	public List getTasks(String type, String userId, String startRow,long starttime,long endtime,boolean hasAttribute
			) throws WorkflowException {
		return TaskImp.getInstance().getTasks(type, userId, startRow,starttime,endtime,hasAttribute);
	}
	
	
	public List getTasks(String type, String userId, String startRow,int days,boolean hasAttribute
			) throws WorkflowException {
	    return TaskImp.getInstance().getTasks(type, userId, startRow,days,hasAttribute);
	}
	public List getTasks(String type, String userId, String startRow, int days)throws WorkflowException {
		return TaskImp.getInstance().getTasks(type, userId, startRow,days);
	}

	/**
	 * Starts a meeting sign-off for several users. Here the transaction is opened outside the try,
	 * so a failure to open it propagates with nothing to roll back.
	 */
	public boolean startMeetingmark(String teamUserId, String[] meetingUsers,
			String processid, String activityInstancId) throws WorkflowException {
		WorkflowTransaction wft= TransactionImp.getInstance().beginWorkflowTransaction();
		boolean tag;
		try {
			tag =TaskImp.getInstance().startMeetingmark(wft,teamUserId,meetingUsers,processid,activityInstancId);			
			if(tag){
				WfHistory wfhis = new WfHistory();
				wfhis.setProcessId(processid);
				wfhis.setActivityId(activityInstancId);
				wfhis.setEventTypeDes("发起会签");
				wfhis.setEventTypeName("startmeeting");
				wfhis.setEventTypeOid(1000010L);
				wfhis.setUserId(teamUserId);
				String nextUsers="";
				// Joins the meeting users with a leading comma. Example: {"x","y"} gives ",x,y".
				for(int m=0;m<meetingUsers.length;m++){
					nextUsers=nextUsers+","+meetingUsers[m]; 
				}
				wfhis.setNextUserId(nextUsers);
				wfhis.setDoTime(System.currentTimeMillis());
				WfHistoryImp.getInstance().insertHistory(wft, wfhis);
			}
		} catch (WorkflowException e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw e;
		}
		TransactionImp.getInstance().commitWorkflowTransaction(wft);
		// Sets flag "4" for the initiating user after the commit, even when tag is false.
		TaskImp.getInstance().setReassignTag(activityInstancId, teamUserId, "4");
		return tag;
	}

	/**
	 * Records one participant's meeting sign-off together with the activity and process attribute
	 * maps. History is written only when TaskImp reports success.
	 */
	public boolean meetingmark(String userId, boolean isLeader,String processid,
			String activityInstancId, Map actextrs, Map proExts) throws WorkflowException {
		boolean tag = false;
		WorkflowTransaction wft = null;
		try {
			wft= TransactionImp.getInstance().beginWorkflowTransaction();
			tag = TaskImp.getInstance().meetingmark(wft,userId, isLeader, processid, activityInstancId, actextrs, proExts);
			if(tag){
				 WfHistory wfhis = new WfHistory();
				wfhis.setProcessId(processid);
				wfhis.setActivityId(activityInstancId);
				wfhis.setEventTypeDes("会签");
				wfhis.setEventTypeName("domeeting");
				wfhis.setEventTypeOid(1000011L);
				wfhis.setUserId(userId);
				wfhis.setDoTime(System.currentTimeMillis());
				WfHistoryImp.getInstance().insertHistory(wft, wfhis);
			}
			TransactionImp.getInstance().commitWorkflowTransaction(wft);
			return tag;
		} catch (WorkflowException e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw new WorkflowException("meetingmark error!",e);
		}
	}

	public long getTasksNumber(String username) throws WorkflowException {
		return TaskImp.getInstance().getTasksNumber(username);
	}

	public boolean isLeader(String activityid, String userId) throws WorkflowException {
		return TaskImp.getInstance().isLeader(activityid, userId);
	}

	public List getAssuredTasks(String username, String procid) throws WorkflowException {
		return TaskImp.getInstance().getAssuredTasks(username,procid);
	}
	
	public String getActUrl(String pkgid,String proDefId,String actDefId) throws WorkflowException {
		return TaskImp.getInstance().getActUrl(pkgid,proDefId,actDefId);
	}

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~ Get the next task informations
	// ~~~~~~~~~~~~~~~~~~~~~~~~~
	public List getNextActivities(String processInstanceId) throws WorkflowException {
		return TaskImp.getInstance().getNextActivities(processInstanceId);
	}
	
	public List getNextActivityDef(String procId, String actId,Map flowConditions) throws WorkflowException {
		return TaskImp.getInstance().getNextActivityDef(procId,actId,flowConditions);
	}
	
	/**
	 * Reads attributes inside a transaction that is committed afterward. The transaction is opened
	 * outside the try, and a read failure rolls it back and rethrows the original exception.
	 */
	public Object[] getProcessActivityAttributes(String procId, String actId) throws WorkflowException {
		WorkflowTransaction wft= TransactionImp.getInstance().beginWorkflowTransaction();
		Object[] atrs;
		try {
			atrs=TaskImp.getInstance().getProcessActivityAttributes(wft,procId,actId);
		} catch (WorkflowException e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw e;
		}
		TransactionImp.getInstance().commitWorkflowTransaction(wft);
		return atrs;
	}
	/**
	 * Updates activity and process attributes in one transaction, using the same open,
	 * rollback-on-WorkflowException and commit pattern as the attribute read above.
	 */
	public boolean updateAttributes(String user,String pid,String aid,Map actExtMap,Map proExtMap) throws WorkflowException {
		WorkflowTransaction wft= TransactionImp.getInstance().beginWorkflowTransaction();
		boolean tag;
		try {
			tag=TaskImp.getInstance().updateAttributes(wft,user,pid,aid,actExtMap,proExtMap);
		} catch (WorkflowException e) {
			TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
			throw e;
		}
		TransactionImp.getInstance().commitWorkflowTransaction(wft);
		return tag;
	}

	public boolean isRunningAct(String actId) throws WorkflowException {
		return TaskImp.getInstance().isRunningAct(actId);
	}
	
	/**
	 * Counts a user's tasks of one kind with direct SQL. The pending and in-progress queries count
	 * assignments (isAccepted 0 versus 1) whose process is in one of the two open states. The done
	 * query counts activities by state and resource.
	 */
	public int getTasksNumber(String userId,String taskstype) throws WorkflowException {
	    String daiban_num_sql="select count(*) as num  FROM assignmentstable s, activities a, processes p,processstates ps " +
				" where s.resourceid = ?"+
				" and (ps.name='open.running' or ps.name='open.not_running.not_started') " +
				" and ps.oid=p.state " +
				" and s.isAccepted=0 "+
				" and s.activity = a.oid " +
				" and a.process = p.oid ";

		String zaiban_num_sql="select count(*) as num  FROM assignmentstable s, activities a, processes p,processstates ps " +
				" where s.resourceid = ?"+
				" and s.isAccepted=1 "+
				" and (ps.name='open.running' or ps.name='open.not_running.not_started') " +
				" and ps.oid=p.state " +
				" and s.activity = a.oid " +
				" and a.process = p.oid ";
		String yiban_num_sql="select count(*) as num from activities a where a.state=1000007 and a.resourceid=?";

		int num=0;
		DBConnection conn = null;
		ResultSet rs=null;
		try {
			
			conn = CommonImp.getInstance().getDBConnection();
			
			// The three checks are independent ifs on constants that are presumably distinct, so
			// at most one query runs. taskstype must not be null, because equals is called on it.
			if(taskstype.equals(WFParameters.TASKS_DAIBAN)){
				  rs=queryForUser(conn, daiban_num_sql, userId);
			}
			if(taskstype.equals(WFParameters.TASKS_ZAIBAN)){
				 rs=queryForUser(conn, zaiban_num_sql, userId);
			}
			if(taskstype.equals(WFParameters.TASKS_YIBAN)){
				 rs=queryForUser(conn, yiban_num_sql, userId);
			}
			// count(*) returns exactly one row, so the loop reads a single value.
			while(rs.next()){
				num=rs.getInt("num");
			}
     		return num;
	     } catch (SQLException e) {
             e.printStackTrace();
             throw new WorkflowException(e);
		}finally{
		  
		  // The result set is closed before the connection is reset and released, and each close
		  // error is only printed.
		  if(rs!=null){
			  try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		  }
		  if(conn!=null){
			  try {
				conn.reset();
				conn.release();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		  }
		}
	}

	// 以绑定参数执行只含一个用户条件的查询
	private ResultSet queryForUser(DBConnection conn, String sql, String userId) throws SQLException {
		// Binds userId as the only parameter, so every SQL string passed here must contain exactly
		// one placeholder. DBConnection is given both the statement and its SQL text.
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, userId);
		return conn.executeQuery(stmt, sql);
	}

	public Object[] getAttributes(String procId, String actId) throws WorkflowException {
		return TaskImp.getInstance().getAttributes(procId,actId);
	}
	
	/**
	 * Delegates to RepositoryImp rather than TaskImp, because the first activity definition comes
	 * from the process definition, not from a running instance.
	 */
	public List getFirstActDef(String packageid,String processDefId) throws WorkflowException {
		return RepositoryImp.getInstance().getFirstActDef(packageid,processDefId);
	}
	
	public List getToDoAndDoingTasksOnTop(String username, int number) throws WorkflowException {
		return TaskImp.getInstance().getToDoAndDoingTasksOnTop(username,number);
	}
	
	/**
	 * Unlike most methods here, this method and the next declare plain Exception and pass
	 * TaskImp's exceptions through unwrapped.
	 */
	public List getFinishedTasks(String userId, String processId, int startRow, int endRow, boolean hasAttribute)throws Exception{
		return TaskImp.getInstance().getFinishedTasks(userId, processId, startRow, endRow,hasAttribute);
	}
	public int getFinishedTaskCount(String userId, String processId)throws Exception{
		return TaskImp.getInstance().getFinishedTaskCount(userId, processId);
	}
}
