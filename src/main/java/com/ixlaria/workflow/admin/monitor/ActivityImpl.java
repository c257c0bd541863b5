/*
 * Holds one drawable activity node for the process monitor: its id, type, name, description, run
 * state, lane and x/y position, plus the matching activity instance id. The no-argument
 * constructor makes a bare node that the caller fills through setters. The other constructor fills
 * every field from an XPDL Activity definition, the lane order and the sets of running and
 * completed definition ids, and it queries the database for the instance id. Width, Height and
 * instID are only set and read through accessors.
 */
package com.ixlaria.workflow.admin.monitor;

import com.css.workflow.instancepersistence.data.ActivityDO;
import com.css.workflow.instancepersistence.data.ProcessDO;
import com.css.workflow.instancepersistence.data.ProcessQuery;
import com.css.workflow.xpdl.elements.Activity;
import com.lutris.appserver.server.sql.DBTransaction;

import java.util.Map;
import java.util.Set;

import org.enhydra.dods.DODS;

public class ActivityImpl {
	Activity activity;

	String id;
	String type;
	String name;
	String desciption;
	// 活动的当前状态： 1 未启动 2 运行中 3 完成

	String CurrentState;

	String participantID;

	/**
	 * Lane offset: 150 times the index of participantID in the lane order, or 0 when the
	 * participant is absent.
	 */
	int participantY;
	int instID;
	int x;
	int y;
	int Width;
	int Height;
	int participantHigh = 150;
	// 活动所在流程的实例id
	String processInstanceId = "";
	String activityInstanceId = "";

	/**
	 * Used for the synthetic start and end nodes; state defaults to 1 (not started) and the
	 * coordinates stay 0 until set.
	 */
	public ActivityImpl() {
		id = "";
		type = "";
		name = "";
		desciption = "";
		CurrentState = String.valueOf(1);

	}

	// 根据从流程定义里载入的参与者排序，计算出每个活动对应的Y坐标
	public ActivityImpl(Activity wfActivitydef, String[] participantArray,
			Map activeActsDefId, String thisProcessInstanceId, boolean newTool) {
		processInstanceId = thisProcessInstanceId;
		id = "";
		type = "";
		name = "";
		desciption = "";
		CurrentState = String.valueOf(1);

		id = wfActivitydef.getId();

		// Runs one database lookup for each activity during construction and yields an empty
		// string when no instance of this definition exists.
		activityInstanceId = getActicityInstanceId(thisProcessInstanceId, this.id);

		// State is settled in order: default 1, then 3 if the id is completed, then 2 if it is
		// running, so an id in both sets ends as 2. A missing set, as in an empty map, leaves the
		// default.
		Set completedActs = (Set) activeActsDefId.get("completedActs");
		if (completedActs != null && completedActs.contains(id)) {
			CurrentState = String.valueOf(3);
		}
		Set runningActs = (Set) activeActsDefId.get("runningActs");
		if (runningActs != null && runningActs.contains(id)) {
			CurrentState = String.valueOf(2);
		}

		type = String.valueOf(wfActivitydef.getActivityType());
		desciption = wfActivitydef.getDescription();
		name = wfActivitydef.getName();
		participantID = wfActivitydef
				.getExtendedAttributes().getFirstExtendedAttributeForName(
						"ParticipantID").getVValue();
		// Lane index lookup; a participant at position 1 gives participantY 150.
		for (int i = 0; i < participantArray.length; i++) {
			if (participantID.equals(participantArray[i])) {
				this.participantY = this.participantHigh * i;
				break;
			}

		}

		// 活动的坐标要新增在ExtendedAttribute里
		if (newTool) {
			String strOffset=wfActivitydef.getExtendedAttributes().
					getFirstExtendedAttributeForName("WFSTUDIO_GRAPH_OFFSET").getVValue();
			String[] arrayOffset=strOffset.split(",");
			this.x=Integer.parseInt(arrayOffset[0]);
			this.y=Integer.parseInt(arrayOffset[1])+ this.participantY;
		}
		else{
			this.x = Integer
					.parseInt(wfActivitydef
							.getExtendedAttributes()
							.getFirstExtendedAttributeForName("XOffset")
							.getVValue());
			this.y = Integer
					.parseInt(wfActivitydef
							.getExtendedAttributes()
							.getFirstExtendedAttributeForName("YOffset")
							.getVValue())
					+ this.participantY;
		}

		this.activity = wfActivitydef;

	}

	// 由流程定义里的活动id在流程实例的活动中取得实际的活动实例id，可能返回空串
	public String getActicityInstanceId(String processInstanceId, String acticityId) {
		DBTransaction t = null;
		String acticityInstanceId = "";
		try {

			t = DODS.getDatabaseManager().createTransaction();
			ProcessQuery proquery = new ProcessQuery(t);
			proquery.setQueryId(processInstanceId);
			proquery.requireUniqueInstance();
			ProcessDO process = proquery.getNextDO();

			// When several activity instances share this definition id, the last one in the array
			// wins; an activity that ran twice yields the id of the later entry.
			ActivityDO[] activitydos = process.getActivityDOArray();
			if (activitydos != null && activitydos.length > 0) {
				for (int i = 0; i < activitydos.length; i++) {
					ActivityDO a = activitydos[i];
					if(a.getActivityDefinitionId()!=null && a.getActivityDefinitionId().equals(acticityId)){
						acticityInstanceId=a.getId();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The transaction is released whether or not the lookup succeeded.
			t.release();
		}
		return acticityInstanceId;

	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getCurrentState() {
		return CurrentState;
	}

	/**
	 * Accepts any string; the definition constructor uses 1, 2 and 3 with the meanings given on
	 * the field.
	 */
	public void setCurrentState(String currentState) {
		CurrentState = currentState;
	}

	public String getDesciption() {
		return desciption;
	}

	public void setDesciption(String desciption) {
		this.desciption = desciption;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getInstID() {
		return instID;
	}

	public void setInstID(int instID) {
		this.instID = instID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getWidth() {
		return Width;
	}

	public void setWidth(int width) {
		Width = width;
	}

	public int getX() {
		return x;
	}

	/**
	 * The definition constructor stores x and y with the lane offset already added; for synthetic
	 * nodes the caller adds it before calling these setters.
	 */
	public void setX(int i) {
		x = i;
	}

	public int getY() {
		return y;
	}

	public void setY(int i) {
		y = i;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getActivityInstanceId() {
		return activityInstanceId;
	}

	public void setActivityInstanceId(String activityInstanceId) {
		this.activityInstanceId = activityInstanceId;
	}

}
