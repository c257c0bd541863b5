/*
 * Represents one work item of a running process as a mutable bean: which process instance and
 * activity it belongs to, the assigned user and previous user, state, and time strings. It also
 * holds subflow and block-activity links, meeting flags, and several holders of extended
 * attributes. Values come in through a twenty-two-argument constructor covering the core activity
 * fields, or through setters, and each accessor simply stores or returns its field with no
 * validation or conversion. Three process-instance times are boxed Longs that may be null, while
 * aoid and poid are primitive longs that default to 0. toString dumps most fields for logging.
 */
package com.ixlaria.workflow.entity;

import com.css.workflow.xpdl.elements.ExtendedAttributes;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class Task extends BaseEntity {
	private String processId;
	private String processName;
	private String packageId;
	private String processDefinitionId;
	private String actId;
	private String actName;
	private String desc; // description
	private String priority;
	private String userId;
	private String oldUserId;
	/**
	 * Not included in toString, so logged dumps of a task do not show it.
	 */
	private String password;
	private String transmit;

	private String activityTag;
	private String previousActivityId;

	private String activitySetDefinitionId;
	private String activityDefinitionId;
	private String managerName;
	private String subflowProcessId;
	/**
	 * Exposed through isSubflowAsynchronous and setSubflowAsynchronous, so the bean property is
	 * subflowAsynchronous.
	 */
	private boolean isSubflowAsynchronous;
	private String state;
	private String blockActivityId;
	private String lastStateDateTime;
	private String accepted;
	private String activated;
	private String limitTime;
	
	private String eventTime;
	/**
	 * Boxed Long, so it is null until set; a caller that unboxes it to long before it is set gets
	 * a NullPointerException.
	 */
	private Long processInstanceActivatedTime;
	private Long processInstanceLimitTime;
	/**
	 * The getter and setter sit above the field they use, declared a few lines below, which Java
	 * allows for instance fields referenced from methods.
	 */
	public Long getProcessInstanceLastStateTime() {
		return processInstanceLastStateTime;
	}
	public void setProcessInstanceLastStateTime(Long processInstanceLastStateTime) {
		this.processInstanceLastStateTime = processInstanceLastStateTime;
	}
	private Long processInstanceLastStateTime;
	private String workingType;
	
	private String eventName;
	private boolean meetingmark;
	private boolean meetingLeader;
	/**
	 * Raw Map with no key or value types. The setter stores the caller's reference as is, so later
	 * changes made through either side are seen by both.
	 */
	private Map extendAttributes;
	/**
	 * A separate holder from actExtendedAttributes below, despite the near-identical name. This
	 * one is a raw Map, and it is the one toString prints under the key actExtendAttributes.
	 */
	private Map  actExtendAttributes;
	/**
	 * Raw List, stored and returned by reference like the maps.
	 */
	private List  actFinallyExtendAttributes;
	private String reassignTag;
	/**
	 * Primitive longs, so they read 0 when never set.
	 */
	private long aoid;
	private long poid;
	private String participantId;
	
	/**
	 * Typed XPDL extended attributes object, which is distinct from the actExtendAttributes map.
	 * toString does not append it.
	 */
	private ExtendedAttributes actExtendedAttributes;
	/**
	 * toString does not append this field. Because the accessor is getPDefName and its first two
	 * letters are upper case, JavaBeans introspection names the property PDefName rather than
	 * pDefName.
	 */
	private String pDefName;
	
	
	public String getParticipantId() {
		return participantId;
	}
	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}
	public long getAoid() {
		return aoid;
	}
	public void setAoid(long aoid) {
		this.aoid = aoid;
	}
	public long getPoid() {
		return poid;
	}
	public void setPoid(long poid) {
		this.poid = poid;
	}
	public String getReassignTag() {
		return reassignTag;
	}
	public void setReassignTag(String reassignTag) {
		this.reassignTag = reassignTag;
	}
	/**
	 * Returns the raw Map field, not the ExtendedAttributes object; use getActExtendedAttributes
	 * for that one.
	 */
	public Map getActExtendAttributes() {
		return actExtendAttributes;
	}
	public void setActExtendAttributes(Map actExtendAttributes) {
		this.actExtendAttributes = actExtendAttributes;
	}
	public boolean isMeetingmark() {
		return meetingmark;
	}
	public void setMeetingmark(boolean meetingmark) {
		this.meetingmark = meetingmark;
	}
	
	
	public String getEventName() {
		return eventName;
	}
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	public String getEventTime() {
		return eventTime;
	}
	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}
	public String getOldUserId() {
		return oldUserId;
	}
	public void setOldUserId(String oldUserId) {
		this.oldUserId = oldUserId;
	}
	public String getWorkingType() {
		return workingType;
	}
	public void setWorkingType(String workingType) {
		this.workingType = workingType;
	}
	public String getPreviousActivityId() {
		return previousActivityId;
	}
	public void setPreviousActivityId(String previousActivityId) {
		this.previousActivityId = previousActivityId;
	}
	public String getActivityTag() {
		return activityTag;
	}
	public void setActivityTag(String activityTag) {
		this.activityTag = activityTag;
	}
	public String getTransmit() {
		return transmit;
	}
	public void setTransmit(String transmit) {
		this.transmit = transmit;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Assigns twenty-two core fields. The parameter order differs from the field order: packageId
	 * and processDefinitionId are not parameters, and actId follows processName directly. Twenty
	 * Strings are passed in a row, so a misplaced argument compiles silently. Fields not listed
	 * here stay null, false or 0 until their setters run.
	 */
	public Task(String processId, String processName,  String actId,
			String actName, String desc, String priority, String userId,
			String password, String transmit, String activityTag,
			String previousActivityId,
			String activitySetDefinitionId, String activityDefinitionId,
			String managerName, String subflowProcessId,
			boolean isSubflowAsynchronous, String state, String blockActivityId,
			String lastStateDateTime, String accepted, String activated,
			String limitTime) {
		super();
		this.processId = processId;
		this.processName = processName;
		this.actId = actId;
		this.actName = actName;
		this.desc = desc;
		this.priority = priority;
		this.userId = userId;
		this.password = password;
		this.transmit = transmit;
		this.activityTag = activityTag;
		this.previousActivityId = previousActivityId;
		this.activitySetDefinitionId = activitySetDefinitionId;
		this.activityDefinitionId = activityDefinitionId;
		this.managerName = managerName;
		this.subflowProcessId = subflowProcessId;
		this.isSubflowAsynchronous = isSubflowAsynchronous;
		this.state = state;
		this.blockActivityId = blockActivityId;
		this.lastStateDateTime = lastStateDateTime;
		this.accepted = accepted;
		this.activated = activated;
		this.limitTime = limitTime;
	}
	/**
	 * Leaves every object field null, the booleans false and aoid and poid 0.
	 */
	public Task() {
		super();
	}
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getLastStateDateTime() {
		return lastStateDateTime;
	}
	public void setLastStateDateTime(String lastStateDateTime) {
		this.lastStateDateTime = lastStateDateTime;
	}
	public String getAccepted() {
		return accepted;
	}
	public void setAccepted(String accepted) {
		this.accepted = accepted;
	}
	public String getActivated() {
		return activated;
	}
	public void setActivated(String activated) {
		this.activated = activated;
	}
	public String getActivityDefinitionId() {
		return activityDefinitionId;
	}
	public void setActivityDefinitionId(String activityDefinitionId) {
		this.activityDefinitionId = activityDefinitionId;
	}
	public String getActivitySetDefinitionId() {
		return activitySetDefinitionId;
	}
	public void setActivitySetDefinitionId(String activitySetDefinitionId) {
		this.activitySetDefinitionId = activitySetDefinitionId;
	}
	public String getBlockActivityId() {
		return blockActivityId;
	}
	public void setBlockActivityId(String blockActivityId) {
		this.blockActivityId = blockActivityId;
	}
	public boolean isSubflowAsynchronous() {
		return isSubflowAsynchronous;
	}
	public void setSubflowAsynchronous(boolean isSubflowAsynchronous) {
		this.isSubflowAsynchronous = isSubflowAsynchronous;
	}
	public String getLimitTime() {
		return limitTime;
	}
	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}
	public String getManagerName() {
		return managerName;
	}
	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getSubflowProcessId() {
		return subflowProcessId;
	}
	public void setSubflowProcessId(String subflowProcessId) {
		this.subflowProcessId = subflowProcessId;
	}
	public String getProcessDefinitionId() {
		return processDefinitionId;
	}
	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}
	public String getPackageId() {
		return packageId;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	/**
	 * Returns the stored map reference itself, so edits by the caller change this task's
	 * attributes.
	 */
	public Map getExtendAttributes() {
		return extendAttributes;
	}
	public void setExtendAttributes(Map extendAttributes) {
		this.extendAttributes = extendAttributes;
	}
	/**
	 * May return null, as the field is a Long that no constructor assigns.
	 */
	public Long getProcessInstanceActivatedTime() {
		return processInstanceActivatedTime;
	}
	public void setProcessInstanceActivatedTime(Long processInstanceActivatedTime) {
		this.processInstanceActivatedTime = processInstanceActivatedTime;
	}
	public Long getProcessInstanceLimitTime() {
		return processInstanceLimitTime;
	}
	public void setProcessInstanceLimitTime(Long processInstanceLimitTime) {
		this.processInstanceLimitTime = processInstanceLimitTime;
	}
	public List getActFinallyExtendAttributes() {
		return actFinallyExtendAttributes;
	}
	public void setActFinallyExtendAttributes(List actFinallyExtendAttributes) {
		this.actFinallyExtendAttributes = actFinallyExtendAttributes;
	}
	public boolean isMeetingLeader() {
		return meetingLeader;
	}
	public void setMeetingLeader(boolean meetingLeader) {
		this.meetingLeader = meetingLeader;
	}
	
	/**
	 * Multi-line commons-lang dump of most fields. password, participantId, actExtendedAttributes
	 * and pDefName are not appended, and the subflow flag is read through isSubflowAsynchronous().
	 * Nested maps and lists are rendered through their own toString.
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
	       .append("state", this.state)
	       .append("poid", this.poid)
	       .append("userId", this.userId)
	       .append("activated", this.activated)
	       .append("managerName", this.managerName)
	       .append("lastStateDateTime", this.lastStateDateTime)
	       .append("processInstanceLimitTime", this.processInstanceLimitTime)
	       .append("meetingLeader", this.meetingLeader)
	       .append("oldUserId", this.oldUserId)
	       .append("processName", this.processName)
	       .append("subflowAsynchronous", this.isSubflowAsynchronous())
	       .append("activityTag", this.activityTag)
	       .append("activitySetDefinitionId", this.activitySetDefinitionId)
	       .append("transmit", this.transmit)
	       .append("actId", this.actId)
	       .append("aoid", this.aoid)
	       .append("meetingmark", this.meetingmark)
	       .append("blockActivityId", this.blockActivityId)
	       .append("reassignTag", this.reassignTag)
	       .append("eventName", this.eventName)
	       .append("priority", this.priority)
	       .append("packageId", this.packageId)
	       .append("workingType", this.workingType)
	       .append("actName", this.actName)
	       .append("desc", this.desc)
	       .append("previousActivityId", this.previousActivityId)
	       .append("actExtendAttributes", this.actExtendAttributes)
	       .append("processInstanceActivatedTime", this.processInstanceActivatedTime)
	       .append("eventTime", this.eventTime)
	       .append("processDefinitionId", this.processDefinitionId)
	       .append("subflowProcessId", this.subflowProcessId)
	       .append("actFinallyExtendAttributes", this.actFinallyExtendAttributes)
	       .append("activityDefinitionId", this.activityDefinitionId)
	       .append("accepted", this.accepted)
	       .append("processInstanceLastStateTime", this.processInstanceLastStateTime)
	       .append("extendAttributes", this.extendAttributes)
	       .append("limitTime", this.limitTime)
	       .append("processId", this.processId)
	       .toString();
	}
	/**
	 * Returns the typed ExtendedAttributes object, which is only set through
	 * setActExtendedAttributes.
	 */
	public ExtendedAttributes getActExtendedAttributes() {
		return actExtendedAttributes;
	}
	public void setActExtendedAttributes(ExtendedAttributes actExtendedAttributes) {
		this.actExtendedAttributes = actExtendedAttributes;
	}
	public String getPDefName() {
		return pDefName;
	}
	/**
	 * The parameter is named defName, so it does not shadow the field and the assignment needs no
	 * this prefix.
	 */
	public void setPDefName(String defName) {
		pDefName = defName;
	}
}
