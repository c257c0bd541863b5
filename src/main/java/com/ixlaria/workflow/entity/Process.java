/*
 * Carries the data of one process instance as a plain mutable bean: ids, name, the package id, its
 * process definition's oid and name, a state, type, description, removal flag and counter.
 * Creation, start, last-state and limit times are each stored twice, once as a String and once as
 * a long, and no method converts between the two. The five-argument constructor sets only the
 * identifying and descriptive strings, and everything else is filled through setters.
 */
package com.ixlaria.workflow.entity;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Because this class is in the same package, an unqualified Process in this package refers to it
 * and not to java.lang.Process.
 */
public class Process extends BaseEntity {

	private String id;
	private String pkgid;
	/**
	 * Primitive long, so it reads 0 when never set and cannot express "absent" the way a null
	 * would.
	 */
	private long oid;
	private String name;
	private long proDefOid; 
	private String proDefName;
	/**
	 * Each time has a String field and a long field (createTime and proCreated, startTime and
	 * proStarted, laststateTime and proLaststate, limitTime and proLimittime). Each setter writes
	 * only its own field, so callers must set both sides of a pair to keep them in step.
	 */
	private String createTime;
	private long proCreated;
	private String startTime;
	private long proStarted;
	private String laststateTime;
	private long proLaststate;
	private String limitTime;
	private long proLimittime;
	private String limitTimeState;		
	private String desc;
	private String state;
	/**
	 * Its accessors are isRemove and setRemove, so the bean property and the toString key are both
	 * remove, not isRemove.
	 */
	private boolean isRemove;
	private String type;

	private long counter;
	
	
	public long getCounter() {
		return counter;
	}
	public void setCounter(long counter) {
		this.counter = counter;
	}
	/**
	 * The order is pkgid first and id second, which is the reverse of the field declarations.
	 * Since both are Strings, swapping them compiles silently. The long fields stay 0, isRemove
	 * stays false and the other Strings stay null.
	 */
	public Process(String pkgid, String id, String name,
			String createTime, String desc) {
		super();
		this.pkgid = pkgid;
		this.id = id;
		this.name = name;
		this.createTime = createTime;
		this.desc = desc;
	}
	/**
	 * Leaves all Strings null, all longs 0 and isRemove false.
	 */
	public Process() {
		super();
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPkgid() {
		return pkgid;
	}
	public String getState() {
		return state;
	}
	public void setPkgid(String pkgid) {
		this.pkgid = pkgid;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLaststateTime() {
		return laststateTime;
	}
	public void setLaststateTime(String laststateTime) {
		this.laststateTime = laststateTime;
	}
	public String getLimitTime() {
		return limitTime;
	}
	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}
	public String getLimitTimeState() {
		return limitTimeState;
	}
	public void setLimitTimeState(String limitTimeState) {
		this.limitTimeState = limitTimeState;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getProDefName() {
		return proDefName;
	}
	public void setProDefName(String proDefName) {
		this.proDefName = proDefName;
	}
	public long getProDefOid() {
		return proDefOid;
	}
	public void setProDefOid(long proDefOid) {
		this.proDefOid = proDefOid;
	}
	public long getProCreated() {
		return proCreated;
	}
	public void setProCreated(long proCreated) {
		this.proCreated = proCreated;
	}
	public long getProLaststate() {
		return proLaststate;
	}
	public void setProLaststate(long proLaststate) {
		this.proLaststate = proLaststate;
	}
	public long getProLimittime() {
		return proLimittime;
	}
	public void setProLimittime(long proLimittime) {
		this.proLimittime = proLimittime;
	}
	public long getProStarted() {
		return proStarted;
	}
	public void setProStarted(long proStarted) {
		this.proStarted = proStarted;
	}
	public long getOid() {
		return oid;
	}
	public void setOid(long oid) {
		this.oid = oid;
	}
	public boolean isRemove() {
		return isRemove;
	}
	public void setRemove(boolean isRemove) {
		this.isRemove = isRemove;
	}
	/**
	 * Appends all twenty fields in a fixed order unrelated to declaration order, using the removal
	 * flag through isRemove().
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("state", this.state)
				.append("proDefName", this.proDefName)
				.append("proStarted", this.proStarted)
				.append("pkgid", this.pkgid)
				.append("oid", this.oid)
				.append("proDefOid", this.proDefOid)
				.append("laststateTime", this.laststateTime)
				.append("limitTimeState", this.limitTimeState)
				.append("remove", this.isRemove())
				.append("proLaststate", this.proLaststate)
				.append("type", this.type)
				.append("startTime", this.startTime)
				.append("proLimittime", this.proLimittime)
				.append("createTime", this.createTime)
				.append("name", this.name)
				.append("limitTime", this.limitTime)
				.append("desc", this.desc)
				.append("counter", this.counter)
				.append("proCreated", this.proCreated)
				.append("id", this.id)
				.toString();
	}
}
