package com.ixlaria.workflow.admin.monitor;

import java.util.HashMap;

/**
 * One arrow of the process-monitor graph (counterpart of ActivityImpl).
 * fromStateID/toStateID are ActivityImpl ids: XPDL activity Id,
 * "StartOfWorkflow" or "EndOfWorkflow"+n.
 * hm: bend points, keys "1x","1y","2x","2y"... with String int values; null = straight line.
 */
public class TransitionImpl {
	private String id = "";
	private String fromStateID = "";
	private String toStateID = "";
	private String description = "";   // never null: ScriptCreator calls getDescription().length()
	private HashMap hm = null;

	public TransitionImpl() {
	}

	public TransitionImpl(String id, String fromStateID, String toStateID, String description, HashMap hm) {
		this.id = id;
		this.fromStateID = fromStateID;
		this.toStateID = toStateID;
		this.description = description == null ? "" : description;
		this.hm = hm;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getFromStateID() { return fromStateID; }
	public void setFromStateID(String fromStateID) { this.fromStateID = fromStateID; }
	public String getToStateID() { return toStateID; }
	public void setToStateID(String toStateID) { this.toStateID = toStateID; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description == null ? "" : description; }
	public HashMap getHm() { return hm; }
	public void setHm(HashMap hm) { this.hm = hm; }
}
