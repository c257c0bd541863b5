/*
 * Drives a user's work items: listing tasks by type with paging and time or day limits, accepting,
 * completing, reassigning, drawing back and sending back tasks, running meeting-mark steps with a
 * leader, counting tasks, and reading or updating activity and process attributes.
 */
package com.ixlaria.workflow.service.api;

import java.util.List;
import java.util.Map;

public abstract interface ITaskService {
	/**
	 * Four families of getTasks overloads, each with and without a trailing hasAttribute flag: a
	 * String start row with a long time range, with a count of days, or alone, and an int start
	 * and end row.
	 */
	public abstract List getTasks(String type, String userId,
			String startRow, long startTime, long endTime) throws Exception;

	public abstract List getTasks(String type, String userId,
			String startRow, long startTime, long endTime, boolean hasAttribute)
			throws Exception;

	public abstract List getTasks(String type, String userId,
			String startRow, int days) throws Exception;

	public abstract List getTasks(String type, String userId,
			String startRow, int days, boolean hasAttribute)
			throws Exception;

	public abstract List getTasks(String type, String userId,
			String startRow) throws Exception;

	public abstract List getTasks(String type, String userId,
			String startRow, boolean hasAttribute) throws Exception;

	public abstract List getTasks(String type, String userId,
			int startRow, int endRow) throws Exception;

	public abstract List getTasks(String type, String userId,
			int startRow, int endRow, boolean hasAttribute) throws Exception;

	/**
	 * Returns a boolean; acceptTaskReturnMap takes the same four arguments and returns a Map
	 * instead.
	 */
	public abstract boolean acceptTask(String userId, String password,
			String processId, String activityId) throws Exception;

	public abstract Map acceptTaskReturnMap(String userId,
			String password, String processId, String activityId)
			throws Exception;

	/**
	 * Names the next assignee as one id here or as a List in the overload, and takes activity and
	 * process attributes as two separate Maps.
	 */
	public abstract boolean completeTask(String userId, String nextUserId,
			String processId, String activityId, Map actAttributes,
			Map proAttributes) throws Exception;

	public abstract boolean completeTask(String userId, List nextUserIds,
			String processId, String activityId, Map actAttributes,
			Map proAttributes) throws Exception;

	/**
	 * The list form takes only the process id, while the single-user form also takes an activity
	 * definition id.
	 */
	public abstract boolean assignNextTask(List userIds, String processId)
			throws Exception;

	public abstract boolean assignNextTask(String newUserId, String processId,
			String activityDefId) throws Exception;

	/**
	 * Needs the old user's password as well as the new user, given as one id here or as a List in
	 * resignTasks.
	 */
	public abstract boolean resignTask(String processId, String activityId,
			String oldUserId, String oldPassword, String newUserId)
			throws Exception;

	public abstract boolean resignTasks(String processId, String activityId,
			String oldUserId, String oldPassword, List newUserIds)
			throws Exception;

	public abstract boolean drawBackTask(String userId, String password,
			String processId, String activityId) throws Exception;

	/**
	 * Returns a String array, unlike drawBackTask's boolean.
	 */
	public abstract String[] sendbackTask(String userId, String password,
			String processId, String activityId) throws Exception;

	public abstract boolean changeTaskStateToUnaccepted(String activityId)
			throws Exception;

	/**
	 * Takes the meeting users as an array; meetingmark then receives the leader flag as an
	 * argument, and isLeader returns a boolean for an activity and user.
	 */
	public abstract boolean startMeetingmark(String userId,
			String[] meetingUsers, String processId, String activityId)
			throws Exception;

	public abstract boolean meetingmark(String userId, boolean isLeader,
			String processId, String activityId, Map actAttributes,
			Map proAttributes) throws Exception;

	/**
	 * The two counts differ in type: the one-argument form returns a long, the typed form an int.
	 */
	public abstract long getTasksNumber(String userId) throws Exception;

	public abstract int getTasksNumber(String userId, String tasksType)
			throws Exception;

	public abstract boolean isLeader(String activityId, String userId)
			throws Exception;

	public abstract List getAssuredTasks(String userName, String processId)
			throws Exception;

	public abstract String getActUrl(String packageId, String processDefId,
			String activityDefId) throws Exception;

	public abstract List getNextActivities(String processId) throws Exception;

	public abstract List getNextActivityDef(String processId,
			String activityId, Map conditionMap) throws Exception;

	/**
	 * getProcessActivityAttributes and getAttributes both return an Object array for a process and
	 * activity; updateAttributes writes back through two Maps.
	 */
	public abstract Object[] getProcessActivityAttributes(String processId,
			String activityId) throws Exception;

	public abstract boolean updateAttributes(String userId,
			String processId, String activityId, Map actAttributes,
			Map proAttributes) throws Exception;

	public abstract boolean isRunningAct(String activityId) throws Exception;

	public abstract Object[] getAttributes(String processId,
			String activityId) throws Exception;

	public abstract List getFirstActDef(String packageId, String processId)
			throws Exception;

	public abstract List getToDoAndDoingTasksOnTop(String userId, int num)
			throws Exception;

	/**
	 * Finished tasks page by int start and end row; getFinishedTaskCount returns the int total for
	 * the same user and process.
	 */
	public abstract List getFinishedTasks(String userId, String processId,
			int startRow, int endRow, boolean hasAttribute) throws Exception;

	public abstract int getFinishedTaskCount(String userId, String processId)
			throws Exception;
}
