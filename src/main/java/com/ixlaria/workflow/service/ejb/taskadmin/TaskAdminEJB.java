package com.ixlaria.workflow.service.ejb.taskadmin;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.ITaskService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

public interface TaskAdminEJB extends ITaskService, EJBObject {
	public List getTasks(String userId, String privilGroupName, String processId, long startIndex, long stepNum)
			throws WorkflowException, RemoteException;
	public List getTasks(String userId, String privilGroupName, String processId, long startIndex, long stepNum, boolean withDetails)
			throws WorkflowException, RemoteException;

	public List getTasks(String userId, String privilGroupName, String processId, int stepNum)
			throws WorkflowException, RemoteException;
	public List getTasks(String userId, String privilGroupName, String processId, int stepNum, boolean withDetails)
			throws WorkflowException, RemoteException;

	public List getTasks(String userId, String privilGroupName, String processId)
			throws WorkflowException, RemoteException;
	public List getTasks(String userId, String privilGroupName, String processId, boolean withDetails)
			throws WorkflowException, RemoteException;

	public List getTasks(String type, String userId, int startRow, int endRow)
			throws WorkflowException, RemoteException;
	public List getTasks(String type, String userId, int startRow, int endRow, boolean hasAttribute)
			throws WorkflowException, RemoteException;

	
	/**
	 * accept the task.
	 * @param userId
	 * @param processId
	 * @param activityId
	 * @return	tab Name and URL string
	 */
	public Map acceptTaskReturnMap(String userId, String privilGroupName, String processId, String activityId)
		throws WorkflowException, RemoteException;
	
	/**
	 * accept the task.
	 * @param userId
	 * @param processId
	 * @param activityId
	 * @return	the logic operation status.
	 */
	public boolean acceptTask(String userId, String privilGroupName, String processId, String activityId)
		throws WorkflowException, RemoteException;
	
	/**
	 * pass the task and continue goto the specified activity.
	 * @param userId	current user id.
	 * @param processId
	 * @param activityId
	 * @param actIdObj	next activity id.
	 * @param variables
	 * @return	execution status.
	 */
	public boolean completeTask(String userId, String privilGroupName, String processId, String activityId,
			Map actIdObj, Map variables) throws WorkflowException, RemoteException;
	
	/**
	 * continue goto the specified activity when task running the "MeetingMark" node.
	 * @param userId
	 * @param rightGroupIdForPass	instead the user ids for next activity assign.
	 * @param processId
	 * @param activityId
	 * @param actIdObj
	 * @param variables
	 * @return	execution status.
	 */
	public boolean completeTask(String userId, List rightGroupIdForPass, String processId, String activityId,
			Map actIdObj, Map variables) throws WorkflowException, RemoteException;
	
	/**
	 * assign the next task.
	 * @param userIds
	 * @param processId
	 * @return	logic operation status.
	 */
	public boolean assignNextTask(List userIds, String processId)
		throws WorkflowException, RemoteException;
	public boolean assignNextTask(String userId, String processId, String activityId)
			throws WorkflowException, RemoteException;
	
	/**
	 * re-assign the task.
	 * @param userId
	 * @param processId
	 * @param activityId 当前的节点Id
	 * @param newUserId 新用户Id
	 * @return	logic operation status.
	 */
	public boolean resignTask(String userId, String privilGroupName, String processId, String activityId, String newUserId)
		throws WorkflowException, RemoteException;
	
	/**
	 * re-assign the task.
	 * @param userId
	 * @param privilGroupName 权限组名称
	 * @param processId
	 * @param activityId
	 * @param newPrivilGroupNames 新权限组名称
	 * @return	任务重分配支持操作状态.
	 */
	public boolean resignTasks(String userId, String privilGroupName, String processId, String activityId, 
			List newPrivilGroupNames)
		throws WorkflowException, RemoteException;
	
	/**
	 * 拖回任务.
	 * @param userId
	 * @param processId
	 * @param activityId
	 * @return 逻辑操作状态
	 */
	public boolean drawBackTask(String userId, String privilGroupName, String processId, String activityId)
			throws WorkflowException,RemoteException;
	
	/**
	 * 退回任务.
	 * @param userId	用户ID.
	 * @param processId	流程ID.
	 * @param activityId 节点ID.
	 * @return	前一任务节点的名字.
	 */
	public String[] sendbackTask(String userId,String processId,String activityId, String taskId)
		throws WorkflowException, RemoteException;
	
	/**
	 * 修改任务状态为未办.
	 * @param taskId	任务ID.
	 * @return	执行状态.
	 */
	public boolean changeTaskStateToUnaccepted(String taskId)
		throws WorkflowException, RemoteException;

	/**
	 * start to meet mark
	 * @param processId  process instance id.
	 * @param stepNumsToEnd
	 * @param activityId  activity instance id.
	 * @return	execution status.
	 */
	public boolean startMeetingmark(String processId, String[] stepNumsToEnd, String activityId,String taskId)
			throws WorkflowException, RemoteException;
	
	/**
	 * meeting mark system source.
	 * @param processId
	 * @param rest resultOfMeeting
	 * @param activityId   activity instance id.
	 * @param processInfo   
	 * @return	execution status.
	 */
	public boolean meetingmark(String processId, boolean rest, String activityId, String username, Map processInfo, Map context)
			throws WorkflowException, RemoteException;

	/**
	 * get tasks number of the user.
	 * @param userId  user id.
	 * @return	tasks number.
	 */
	public long getTasksNumber(String userId) throws WorkflowException, RemoteException;
	
	/**
	 * 获取任务数量.
	 * @param privilGroupNames
	 * @param processIds
	 * @return	任务数量.
	 */
	public int getTasksNumber(String privilGroupNames, String processIds) throws Exception;


	/**
	 * judge if can be leader.
	 * @param userId	user id.
	 * @param processInstId
	 * @return	execution status.
	 */
	public boolean isLeader(String userId, String processInstId)
			throws WorkflowException, RemoteException;
	
	/**
	 * get the tasks was specified by user.
	 * @param userId
	 * @param processId
	 * @return the task list.
	 */
	public List getAssuredTasks(String userId, String processId) 
		throws WorkflowException, RemoteException;
	
	/**
	 * get the URL of the activity.
	 * @param processId
	 * @param activityId
	 * @param taskId
	 * @return	the URL string.
	 */
	public String getActUrl(String processId, String activityId, String taskId)
			throws WorkflowException, RemoteException;
	
	/** 
	 * 获取下个节点的信息. 
	 * @param processID
	 * @return 
	 * @throws WorkflowException
	 */
	public List getNextActivities(String processID)
		throws WorkflowException,RemoteException;
	
	/** 
	 * 获取下个节点的信息. 
	 * @param processId
	 * @param activityId
	 * @param info
	 * @return 
	 * @throws WorkflowException
	 */
	public List getNextActivityDef(String processId, String activityId,
			Map info) throws WorkflowException, RemoteException;
	/**
	 * 获取流程的属性.
	 * @param procId
	 * @param pkgId
	 * @return
	 * @throws WorkflowException
	 */
	public Object[] getProcessActivityAttributes(String procId,
			String pkgId)
		throws WorkflowException, RemoteException;
	
	public Object[] getAttributes(String processId, String activityId)
		throws WorkflowException, RemoteException;
	
	/**
	 * 更新流程属性.
	 * @param procId
	 * @param activityId
	 * @param userName
	 * @param processInfo
	 * @param context
	 * @return
	 * @throws WorkflowException
	 */
	public boolean updateAttributes(String procId, String activityId, String userName,
			Map processInfo, Map context)throws WorkflowException,RemoteException;
	
	public boolean isRunningAct(String actName) throws WorkflowException, RemoteException;
	
	public List getFirstActDef(String pkgId, String procId) throws WorkflowException, RemoteException;
	
	public List getToDoAndDoingTasksOnTop(String userId, int rowNumbers) throws WorkflowException, RemoteException;
	
	public List getFinishedTasks(String privilGroupNames, String processIds,
			int startIndex, int stepNum, boolean isDesc)
			throws Exception, RemoteException;
	public int getFinishedTaskCount(String privilGroupNames,
			String processIds) throws Exception, RemoteException;
	
}
