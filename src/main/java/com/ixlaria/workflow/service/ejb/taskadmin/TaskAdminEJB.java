package com.ixlaria.workflow.service.ejb.taskadmin;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.ITaskService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface for the task service. Overloads are resolved at compile time by exact parameter
 * types. So getTasks with a String startRow and getTasks with int startRow/endRow are separate
 * remote methods, and each overload below must keep a distinct signature.
 */
public interface TaskAdminEJB extends ITaskService, EJBObject {
	/**
	 * Limits the result by a range given as two long values, startTime and endTime. The interface
	 * puts no ordering or range rule on them.
	 */
	public List getTasks(String type, String userId, String startRow, long startTime, long endTime)
			throws WorkflowException, RemoteException;
	/**
	 * Same as the five-argument form, with an explicit hasAttribute flag added.
	 */
	public List getTasks(String type, String userId, String startRow, long startTime, long endTime, boolean hasAttribute)
			throws WorkflowException, RemoteException;

	/**
	 * Limits the result by a number of days passed as an int instead of a time range.
	 */
	public List getTasks(String type, String userId, String startRow, int days)
			throws WorkflowException, RemoteException;
	/**
	 * Same as the days form, with an explicit hasAttribute flag added.
	 */
	public List getTasks(String type, String userId, String startRow, int days, boolean hasAttribute)
			throws WorkflowException, RemoteException;

	/**
	 * Takes only the String startRow and has no time or day limit.
	 */
	public List getTasks(String type, String userId, String startRow)
			throws WorkflowException, RemoteException;
	/**
	 * Same as the three-argument form, with an explicit hasAttribute flag added.
	 */
	public List getTasks(String type, String userId, String startRow, boolean hasAttribute)
			throws WorkflowException, RemoteException;

	/**
	 * Here startRow and endRow are ints. A call with int arguments binds to this overload, not to
	 * the String startRow variants.
	 */
	public List getTasks(String type, String userId, int startRow, int endRow)
			throws WorkflowException, RemoteException;
	/**
	 * Same as the int range form, with an explicit hasAttribute flag added.
	 */
	public List getTasks(String type, String userId, int startRow, int endRow, boolean hasAttribute)
			throws WorkflowException, RemoteException;

	
	/**
	 * accept the task.
	 * @param userId
	 * @param processId
	 * @param activityId
	 * @return	tab Name and URL string
	 */
	public Map acceptTaskReturnMap(String userId, String password, String processId, String activityId)
		throws WorkflowException, RemoteException;
	
	/**
	 * accept the task.
	 * @param userId
	 * @param processId
	 * @param activityId
	 * @return	the logic operation status.
	 */
	public boolean acceptTask(String userId, String password, String processId, String activityId)
		throws WorkflowException, RemoteException;
	
	/**
	 * pass the task and continue goto the specified activity.
	 * @param userId	current user id.
	 * @param processId
	 * @param activityId
	 * @param actAttributes
	 * @param proAttributes
	 * @return	execution status.
	 */
	public boolean completeTask(String userId, String nextUserId, String processId, String activityId,
			Map actAttributes, Map proAttributes) throws WorkflowException, RemoteException;
	
	/**
	 * continue goto the specified activity when task running the "MeetingMark" node.
	 * @param userId
	 * @param nextUserIds	instead the user ids for next activity assign.
	 * @param processId
	 * @param activityId
	 * @param actAttributes
	 * @param proAttributes
	 * @return	execution status.
	 */
	public boolean completeTask(String userId, List nextUserIds, String processId, String activityId,
			Map actAttributes, Map proAttributes) throws WorkflowException, RemoteException;
	
	/**
	 * assign the next task.
	 * @param userIds
	 * @param processId
	 * @return	logic operation status.
	 */
	public boolean assignNextTask(List userIds, String processId)
		throws WorkflowException, RemoteException;
	/**
	 * Takes a single user id and an activity definition id. The List form above takes neither an
	 * activity id nor a single user.
	 */
	public boolean assignNextTask(String newUserId, String processId, String activityDefId)
			throws WorkflowException, RemoteException;
	
	/**
	 * re-assign the task.
	 * @param processId
	 * @param activityId 当前的节点Id
	 * @param newUserId 新用户Id
	 * @return	logic operation status.
	 */
	public boolean resignTask(String processId, String activityId, String oldUserId, String oldPassword, String newUserId)
		throws WorkflowException, RemoteException;
	
	/**
	 * re-assign the task.
	 * @param processId
	 * @param activityId
	 * @param newUserIds
	 * @return	任务重分配支持操作状态.
	 */
	public boolean resignTasks(String processId, String activityId, String oldUserId, String oldPassword, 
			List newUserIds)
		throws WorkflowException, RemoteException;
	
	/**
	 * 拖回任务.
	 * @param userId
	 * @param processId
	 * @param activityId
	 * @return 逻辑操作状态
	 */
	public boolean drawBackTask(String userId, String password, String processId, String activityId)
			throws WorkflowException,RemoteException;
	
	/**
	 * 退回任务.
	 * @param userId	用户ID.
	 * @param processId	流程ID.
	 * @param activityId 节点ID.
	 * @return	前一任务节点的名字.
	 */
	public String[] sendbackTask(String userId,String password,String processId, String activityId)
		throws WorkflowException, RemoteException;
	
	/**
	 * 修改任务状态为未办.
	 * @param activityId	任务ID.
	 * @return	执行状态.
	 */
	public boolean changeTaskStateToUnaccepted(String activityId)
		throws WorkflowException, RemoteException;

	/**
	 * start to meet mark
	 * @param meetingUsers
	 * @param processId  process instance id.
	 * @param activityId  activity instance id.
	 * @return	execution status.
	 */
	public boolean startMeetingmark(String userId, String[] meetingUsers, String processId,String activityId)
			throws WorkflowException, RemoteException;
	
	/**
	 * meeting mark system source.
	 * @param isLeader resultOfMeeting
	 * @param processId
	 * @param activityId   activity instance id.
	 * @param actAttributes   
	 * @return	execution status.
	 */
	public boolean meetingmark(String userId, boolean isLeader, String processId, String activityId, Map actAttributes, Map proAttributes)
			throws WorkflowException, RemoteException;

	/**
	 * get tasks number of the user.
	 * @param userId  user id.
	 * @return	tasks number.
	 */
	public long getTasksNumber(String userId) throws WorkflowException, RemoteException;
	
	/**
	 * 获取任务数量.
	 * @param userId
	 * @param tasksType
	 * @return	任务数量.
	 */
	public int getTasksNumber(String userId, String tasksType) throws Exception;


	/**
	 * judge if can be leader.
	 * @param userId	user id.
	 * @return	execution status.
	 */
	public boolean isLeader(String activityId, String userId)
			throws WorkflowException, RemoteException;
	
	/**
	 * get the tasks was specified by user.
	 * @param userName
	 * @param processId
	 * @return the task list.
	 */
	public List getAssuredTasks(String userName, String processId) 
		throws WorkflowException, RemoteException;
	
	/**
	 * get the URL of the activity.
	 * @param packageId
	 * @param processDefId
	 * @param activityDefId
	 * @return	the URL string.
	 */
	public String getActUrl(String packageId, String processDefId, String activityDefId)
			throws WorkflowException, RemoteException;
	
	/** 
	 * 获取下个节点的信息. 
	 * @param processId
	 * @return 
	 * @throws WorkflowException
	 */
	public List getNextActivities(String processId)
		throws WorkflowException,RemoteException;
	
	/** 
	 * 获取下个节点的信息. 
	 * @param processId
	 * @param activityId
	 * @param conditionMap
	 * @return 
	 * @throws WorkflowException
	 */
	public List getNextActivityDef(String processId, String activityId,
			Map conditionMap) throws WorkflowException, RemoteException;
	/**
	 * 获取流程的属性.
	 * @param processId
	 * @param activityId
	 * @return
	 * @throws WorkflowException
	 */
	public Object[] getProcessActivityAttributes(String processId,
			String activityId)
		throws WorkflowException, RemoteException;
	
	/**
	 * Has the same parameters and return type as getProcessActivityAttributes but is a separate
	 * remote method. Changing one does not change the other.
	 */
	public Object[] getAttributes(String processId, String activityId)
		throws WorkflowException, RemoteException;
	
	/**
	 * 更新流程属性.
	 * @param userId
	 * @param activityId
	 * @param actAttributes
	 * @param proAttributes
	 * @return
	 * @throws WorkflowException
	 */
	public boolean updateAttributes(String userId, String processId, String activityId,
			Map actAttributes, Map proAttributes)throws WorkflowException,RemoteException;
	
	/**
	 * Takes only an activity id, with no process id or user id.
	 */
	public boolean isRunningAct(String activityId) throws WorkflowException, RemoteException;
	
	/**
	 * Returns a List even though it is named for a single first activity definition.
	 */
	public List getFirstActDef(String packageId, String processId) throws WorkflowException, RemoteException;
	
	/**
	 * num is a plain int, and the interface sets no range or default for it.
	 */
	public List getToDoAndDoingTasksOnTop(String userId, int num) throws WorkflowException, RemoteException;
	
	/**
	 * Takes int startRow and endRow like the paged getTasks form. It declares Exception, so
	 * callers must catch it broadly.
	 */
	public List getFinishedTasks(String userId, String processId,
			int startRow, int endRow, boolean hasAttribute)
			throws Exception, RemoteException;
	/**
	 * Takes the same userId and processId as getFinishedTasks, so the count can be used when
	 * choosing row bounds for that call.
	 */
	public int getFinishedTaskCount(String userId,
			String processId) throws Exception, RemoteException;
	
}
