/*
 * Serves both as the criteria of a process-instance search and as one row of its results. Some
 * fields are read only on the query side, some are filled only on the result side, and a few, such
 * as status, change meaning between the two. Every time value is kept as already formatted or
 * user-typed text, so nothing here parses or checks it. The two int paging bounds read as 0 until
 * they are set.
 */
package com.ixlaria.workflow.admin.bo.model;

import java.io.Serializable;

/** Process-instance query criteria + result row for ProcessController/ProcessDAO. Stored in session "wf_process_query_dto"; rows in "wf_process_data_list". */
public class ProcessDTO implements Serializable {

	private String id; // processes.OID (as String)
	private String processId; // processes.ID
	private String processDefId; // processdefinitions.PROCESSDEFINITIONID (query: LIKE)
	private String processName; // processes.NAME (query: LIKE)
	/**
	 * Holds a state OID on result rows but a state key value on query objects. Code reading it
	 * must know which kind of object it has; on result rows the key value is in statusValue
	 * instead.
	 */
	private String status; // processes.STATE oid (result) / processstates.keyvalue (query; "0"=any)
	private String statusValue; // processstates.KEYVALUE e.g. open.running
	private String statusName; // Chinese label: 运行/挂起/完成/手动终止/运行终止
	private String createTime; // formatted CREATED
	private String startTime; // formatted STARTED
	private String updateTime; // formatted LASTSTATETIME
	private String limitTime; // formatted LIMITTIME
	private String description; // processes.DESCRIPTION
	/**
	 * Uses "0" as the any-priority marker on queries, while priorityName carries the display label
	 * on result rows. The two are separate fields and nothing here keeps them in step.
	 */
	private String priority; // query: "0"=any else processes.priority
	private String priorityName; // 低/中/高
	/**
	 * A three-way query switch held as text. The setter does no checking, so any value other than
	 * the three listed is stored unchanged.
	 */
	private String overdue; // query: "0" any, "1" not overdue, "2" overdue
	/**
	 * These six fields pair up as start/end ranges for the created, started and last-updated
	 * times. Either end can stay null, and nothing here ensures that a start is not after its end.
	 */
	private String startCreateTime; // query yyyy-MM-dd
	private String endCreateTime; // query yyyy-MM-dd
	private String startStartTime; // query
	private String endStartTime; // query
	private String startUpdateTime; // query
	private String endUpdateTime; // query
	/**
	 * Unlike every other field these are ints, so an unset bound reads as 0 rather than null.
	 * Under the inclusive-start, exclusive-end convention noted on these fields, startRow 11 with
	 * endRow 21 covers rows 11 through 20.
	 */
	private int startRow; // paging, 1-based inclusive
	private int endRow; // paging, exclusive (rownum <)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getPriorityName() {
		return priorityName;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}

	public String getOverdue() {
		return overdue;
	}

	public void setOverdue(String overdue) {
		this.overdue = overdue;
	}

	public String getStartCreateTime() {
		return startCreateTime;
	}

	public void setStartCreateTime(String startCreateTime) {
		this.startCreateTime = startCreateTime;
	}

	public String getEndCreateTime() {
		return endCreateTime;
	}

	public void setEndCreateTime(String endCreateTime) {
		this.endCreateTime = endCreateTime;
	}

	public String getStartStartTime() {
		return startStartTime;
	}

	public void setStartStartTime(String startStartTime) {
		this.startStartTime = startStartTime;
	}

	public String getEndStartTime() {
		return endStartTime;
	}

	public void setEndStartTime(String endStartTime) {
		this.endStartTime = endStartTime;
	}

	public String getStartUpdateTime() {
		return startUpdateTime;
	}

	public void setStartUpdateTime(String startUpdateTime) {
		this.startUpdateTime = startUpdateTime;
	}

	public String getEndUpdateTime() {
		return endUpdateTime;
	}

	public void setEndUpdateTime(String endUpdateTime) {
		this.endUpdateTime = endUpdateTime;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

}
