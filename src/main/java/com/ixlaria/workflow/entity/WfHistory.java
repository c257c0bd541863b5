/*
 * Holds one row of workflow history: a step taken in a process instance, with the package and
 * process it belongs to, the activity done and the one that follows, who acted and who gets the
 * next step, when it happened, the user's yes/no opinion with its text, and the event type. Every
 * field is a plain property whose getter and setter store and return the value with no checks or
 * conversion, so nothing ties one field to another. toString renders most fields on separate lines
 * for logging.
 */
package com.ixlaria.workflow.entity;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class WfHistory extends BaseEntity {

	/**
	 * Numeric key of this history row; as a primitive long it reads 0 until setOid is called, and
	 * the same holds for every other long field here.
	 */
	private long oid;

	private String businessId;

	private String packageId;

	private String packageName;

	/**
	 * The process is kept both as a numeric key and as a string id, with proDefId naming its
	 * definition; each is set separately and nothing checks that they agree.
	 */
	private long processOid;

	private String processId;

	private String proDefId;

	private String processName;

	/**
	 * Same set for the activity performed: numeric key, instance id, definition id and display
	 * name.
	 */
	private long activityOid;

	private String activityId;

	private String actDefId;

	private String actName;
	
	/**
	 * The next* fields mirror the activity fields above for the activity this step led to.
	 */
	private long nextActivityOid;

	private String nextActivityId;

	private String nextActDefId;

	private String nextActName;

	/**
	 * The acting user's id and display name; setting one never fills in the other.
	 */
	private String userId;
	private String userRealName;

	/**
	 * groupId, userGroupId and userRoleId are three independent strings with no link enforced
	 * between them.
	 */
	private String groupId;

	private String userGroupId;

	private String userRoleId;

	/**
	 * The user the next activity goes to, with group and role held as for the acting user.
	 */
	private String nextUserId;
	private String nextUserRealName;

	private String nextGroupId;
	private String nextUserRoleId;

	/**
	 * The step time as a long; doTimeStr is a separate string that setDoTime never updates, so
	 * callers needing both must set both.
	 */
	private long doTime;
	
	private String doTimeStr;

	/**
	 * The opinion as a yes/no flag, false by default, with its wording kept apart in
	 * userOpinionDes.
	 */
	private boolean userOpinion;

	private String userOpinionDes;
	
	/**
	 * Event type key, name and description, each set on its own.
	 */
	private long eventTypeOid;

	private String eventTypeName;

	private String eventTypeDes;

	/**
	 * Raw List with no element type, so callers must cast what they read from it.
	 */
	private List businessHistories;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public long getActivityOid() {
		return activityOid;
	}

	public void setActivityOid(long activityOid) {
		this.activityOid = activityOid;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public long getDoTime() {
		return doTime;
	}

	public void setDoTime(long doTime) {
		this.doTime = doTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getNextGroupId() {
		return nextGroupId;
	}

	public void setNextGroupId(String nextGroupId) {
		this.nextGroupId = nextGroupId;
	}

	public String getNextUserId() {
		return nextUserId;
	}

	public void setNextUserId(String nextUserId) {
		this.nextUserId = nextUserId;
	}

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public long getProcessOid() {
		return processOid;
	}

	public void setProcessOid(long processOid) {
		this.processOid = processOid;
	}

	public String getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(String userGroupId) {
		this.userGroupId = userGroupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProDefId() {
		return proDefId;
	}

	public void setProDefId(String proDefId) {
		this.proDefId = proDefId;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getUserRoleId() {
		return userRoleId;
	}

	public void setUserRoleId(String userRoleId) {
		this.userRoleId = userRoleId;
	}

	public String getNextUserRealName() {
		return nextUserRealName;
	}

	public void setNextUserRealName(String nextUserRealName) {
		this.nextUserRealName = nextUserRealName;
	}

	public boolean isUserOpinion() {
		return userOpinion;
	}

	public void setUserOpinion(boolean userOpinion) {
		this.userOpinion = userOpinion;
	}

	public String getUserOpinionDes() {
		return userOpinionDes;
	}

	public void setUserOpinionDes(String userOpinionDes) {
		this.userOpinionDes = userOpinionDes;
	}

	public long getEventTypeOid() {
		return eventTypeOid;
	}

	public void setEventTypeOid(long eventTypeOid) {
		this.eventTypeOid = eventTypeOid;
	}

	public String getEventTypeName() {
		return eventTypeName;
	}

	public void setEventTypeName(String eventTypeName) {
		this.eventTypeName = eventTypeName;
	}

	public String getEventTypeDes() {
		return eventTypeDes;
	}

	public void setEventTypeDes(String eventTypeDes) {
		this.eventTypeDes = eventTypeDes;
	}

	public List getBusinessHistories() {
		return businessHistories;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getBusinessHistories.
	 */
	public void setBusinessHistories(List businessHistories) {
		this.businessHistories = businessHistories;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getNextActivityOid() {
		return nextActivityOid;
	}

	public void setNextActivityOid(long nextActivityOid) {
		this.nextActivityOid = nextActivityOid;
	}

	public String getNextActivityId() {
		return nextActivityId;
	}

	public void setNextActivityId(String nextActivityId) {
		this.nextActivityId = nextActivityId;
	}

	public String getNextActDefId() {
		return nextActDefId;
	}

	public void setNextActDefId(String nextActDefId) {
		this.nextActDefId = nextActDefId;
	}

	public String getNextActName() {
		return nextActName;
	}

	public void setNextActName(String nextActName) {
		this.nextActName = nextActName;
	}

	/**
	 * Builds a multi-line dump through ToStringBuilder of the fields declared here except
	 * doTimeStr and nextUserRoleId; businessHistories is printed through the list's own string
	 * form.
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("userId", userId).append("proDefId", proDefId).append("userRoleId", userRoleId)
				.append("userGroupId", userGroupId).append("userOpinion", userOpinion)
				.append("oid", oid).append("actDefId", actDefId).
				append("nextActName", nextActName)
				.append("processOid", processOid).append("processName", processName)
				.append("nextUserId", nextUserId).append("userRealName", userRealName)
				.append("packageId", packageId).append("activityOid", activityOid)
				.append("actName", actName).append("nextActDefId", nextActDefId)
				.append("nextActivityId", nextActivityId).append("packageName", packageName)
				.append("doTime", doTime).append("nextUserRealName", nextUserRealName)
				.append("eventTypeOid", eventTypeOid).append("activityId", activityId)
				.append("businessHistories", businessHistories).append("nextGroupId", nextGroupId)
				.append("groupId", groupId).append("nextActivityOid", nextActivityOid)
				.append("eventTypeDes", eventTypeDes).append("eventTypeName", eventTypeName)
				.append("businessId", businessId).append("userOpinionDes", userOpinionDes)
				.append("processId", processId).toString();
	}

	/**
	 * Returned exactly as stored; nothing in this class formats doTime into it.
	 */
	public String getDoTimeStr() {
		return doTimeStr;
	}

	public void setDoTimeStr(String doTimeStr) {
		this.doTimeStr = doTimeStr;
	}

	public String getNextUserRoleId() {
		return nextUserRoleId;
	}

	public void setNextUserRoleId(String nextUserRoleId) {
		this.nextUserRoleId = nextUserRoleId;
	}
}
