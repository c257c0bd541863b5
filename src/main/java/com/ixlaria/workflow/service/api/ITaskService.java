package com.ixlaria.workflow.service.api;

import java.util.List;
import java.util.Map;

public abstract interface ITaskService {
	public abstract List getTasks(String userId, String processDefId,
			String type, long start, long num) throws Exception;

	public abstract List getTasks(String userId, String processDefId,
			String type, long start, long num, boolean includeUnAccepted)
			throws Exception;

	public abstract List getTasks(String userId, String processDefId,
			String type, int num) throws Exception;

	public abstract List getTasks(String userId, String processDefId,
			String type, int num, boolean includeUnAccepted)
			throws Exception;

	public abstract List getTasks(String userId, String processDefId,
			String type) throws Exception;

	public abstract List getTasks(String userId, String processDefId,
			String type, boolean includeUnAccepted) throws Exception;

	public abstract List getTasks(String userId, String applicationName,
			int start, int num) throws Exception;

	public abstract List getTasks(String userId, String applicationName,
			int start, int num, boolean includeTask) throws Exception;

	public abstract boolean acceptTask(String userId, String processDefId,
			String activityId, String processId) throws Exception;

	public abstract Map acceptTaskReturnMap(String userId,
			String processDefId, String activityId, String processId)
			throws Exception;

	public abstract boolean completeTask(String userId, String processDefId,
			String activityId, String opinion, Map itemUpdateMap,
			Map conditionMap) throws Exception;

	public abstract boolean completeTask(String userId, List lists,
			String processId, String activityId, Map itemUpdateMap,
			Map conditionMap) throws Exception;

	public abstract boolean assignNextTask(List userIds, String processId)
			throws Exception;

	public abstract boolean assignNextTask(String userId, String processId,
			String userIds) throws Exception;

	public abstract boolean resignTask(String userId, String userRealName,
			String processDefId, String activityId, String reason)
			throws Exception;

	public abstract boolean resignTasks(String userId, String userRealName,
			String processDefId, String activityId, List lists)
			throws Exception;

	public abstract boolean drawBackTask(String userId, String userName,
			String processDefId, String activityId) throws Exception;

	public abstract String[] sendbackTask(String userId, String userRealName,
			String fromActivityDefId, String toActivityDefId) throws Exception;

	public abstract boolean changeTaskStateToUnaccepted(String activityId)
			throws Exception;

	public abstract boolean startMeetingmark(String userId,
			String[] userIds, String activityId, String processDefId)
			throws Exception;

	public abstract boolean meetingmark(String processId, boolean completeNext,
			String userId, String activityId, Map itemUpdateMap,
			Map conditionMap) throws Exception;

	public abstract long getTasksNumber(String userId) throws Exception;

	public abstract int getTasksNumber(String userId, String processId)
			throws Exception;

	public abstract boolean isLeader(String userId, String activityId)
			throws Exception;

	public abstract List getAssuredTasks(String userName, String processId)
			throws Exception;

	public abstract String getActUrl(String packageId, String processId,
			String version) throws Exception;

	public abstract List getNextActivities(String userId) throws Exception;

	public abstract List getNextActivityDef(String activityId,
			String processId, Map conditionMap) throws Exception;

	public abstract Object[] getProcessActivityAttributes(String processId,
			String activityId) throws Exception;

	public abstract boolean updateAttributes(String userId,
			String processId, String activityId, Map itemUpdateMap,
			Map conditionMap) throws Exception;

	public abstract boolean isRunningAct(String activityId) throws Exception;

	public abstract Object[] getAttributes(String processId,
			String activityId) throws Exception;

	public abstract List getFirstActDef(String packageId, String processId)
			throws Exception;

	public abstract List getToDoAndDoingTasksOnTop(String userId, int num)
			throws Exception;

	public abstract List getFinishedTasks(String userId, String packageId,
			int start, int num, boolean includeTask) throws Exception;

	public abstract int getFinishedTaskCount(String userId, String processId)
			throws Exception;
}
