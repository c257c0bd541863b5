package com.ixlaria.workflow.admin.bo.model;

import java.io.Serializable;

/** Task (activity) query criteria + query result row for TaskController/TaskDAO. Stored in session "wf_task_query_dto". */
public class TaskDTO implements Serializable {

	private String actId; // activity instance id (query: LIKE)
	private String actName; // activity name (query: LIKE)
	private String resourId; // assignee resource id (query: LIKE on assignmentstable.resourceid)
	private String from; // query: activated-from date yyyy-MM-dd
	private String to; // query: activated-to date yyyy-MM-dd
	private String processId; // process instance id
	private String priority; // "1"/"2"/"3" (query "0" or empty = any)
	private String isAccepted; // "0"/"1" (query) / assignmentstable.isaccepted (result)
	private String isOverTime; // query: "0" not overdue, other = overdue
	private String activated; // result: formatted yyyy-MM-dd HH:mm
	private String accepted; // result: formatted date
	private String limitTime; // result: formatted date
	private String desc; // result: activity description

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

	public String getResourId() {
		return resourId;
	}

	public void setResourId(String resourId) {
		this.resourId = resourId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getIsAccepted() {
		return isAccepted;
	}

	public void setIsAccepted(String isAccepted) {
		this.isAccepted = isAccepted;
	}

	public String getIsOverTime() {
		return isOverTime;
	}

	public void setIsOverTime(String isOverTime) {
		this.isOverTime = isOverTime;
	}

	public String getActivated() {
		return activated;
	}

	public void setActivated(String activated) {
		this.activated = activated;
	}

	public String getAccepted() {
		return accepted;
	}

	public void setAccepted(String accepted) {
		this.accepted = accepted;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
