/*
 * Builds the ordered list of drawable activity nodes for one workflow process. It makes one
 * ActivityImpl per defined activity, then one synthetic start node, then one synthetic end node
 * per EndOfWorkflow attribute. Participant lanes come from the semicolon-separated
 * ParticipantVisualOrder attribute, and each node's y is its stored offset plus 150 times its lane
 * index. Callers then read the nodes by index or look them up by id.
 */
package com.ixlaria.workflow.admin.monitor;

import com.css.workflow.xpdl.elements.Activity;
import com.css.workflow.xpdl.elements.ExtendedAttribute;
import com.css.workflow.xpdl.elements.WorkflowProcess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivitiesImpl {
	// 包含所有的ACTIVITY
	List list;
	WorkflowProcess wfpro;
	String[] participantArray;
	String[] startArray;
	String[] endArray;
	/**
	 * Height of one participant lane; lane i starts at 150 * i.
	 */
	int participantHigh = 150;

	public ActivitiesImpl(WorkflowProcess pro, Map activeActsDefId,
			String processInstanceId, boolean newTool) {
		wfpro = pro;
		String participantOrder = pro
				.getExtendedAttributes().getFirstExtendedAttributeForName(
						"ParticipantVisualOrder").getVValue();
		// Lane order: the position of a participant id in this array is its lane index.
		participantArray = participantOrder.split(";");

		list = new ArrayList();
		List alist = pro.getActivities().toElements();
		for (int i = 0; i < alist.size(); i++) {
			list.add(new ActivityImpl((Activity) alist.get(i), participantArray,
					activeActsDefId, processInstanceId, newTool));
		}

		// 增加“开始”活动
		String startOfWf = pro.getExtendedAttributes()
				.getFirstExtendedAttributeForName("StartOfWorkflow")
				.getVValue();
		// Comma-separated key=value entries, of which only the part after '=' is used: entry 0
		// names the participant, entry 2 gives x and entry 3 gives y.
		startArray = startOfWf.split(",");
		// Stays 0 when the start participant is not in the lane order, which puts the node in the
		// first lane; a match at index 2 gives 300.
		int participantY = 0;
		for (int i = 0; i < participantArray.length; i++) {
			if (startArray[0].split("=")[1].equals(participantArray[i])) {
				participantY = this.participantHigh * i;
				break;
			}
		}
		ActivityImpl start = new ActivityImpl();
		start.setName("开始");
		start.setId("StartOfWorkflow");
		start.setType("10");
		start.setCurrentState("1");
		start.setX(Integer.parseInt(startArray[2].split("=")[1]));
		start.setY(Integer.parseInt(startArray[3].split("=")[1])
				+ participantY);
		list.add(start);

		// 增加“结束”活动
		List eaList = pro.getExtendedAttributes().getElementsForName(
				"EndOfWorkflow");
		// Each EndOfWorkflow attribute becomes its own end node with id EndOfWorkflow0,
		// EndOfWorkflow1 and so on, parsed the same way as the start entry.
		for (int j = 0; j < eaList.size(); j++) {
			String endOfWf = ((ExtendedAttribute) eaList.get(j)).getVValue();
			endArray = endOfWf.split(",");
			// participantY is not reset for each end node, so when no lane matches, the offset
			// from the start node or the previous end node is reused.
			for (int i = 0; i < participantArray.length; i++) {
				if (endArray[0].split("=")[1].equals(participantArray[i])) {
					participantY = this.participantHigh * i;
					break;
				}
			}
			ActivityImpl end = new ActivityImpl();
			end.setName("结束");
			end.setId("EndOfWorkflow" + j);
			end.setType("20");
			end.setCurrentState("1");
			end.setX(Integer.parseInt(endArray[2].split("=")[1]));
			end.setY(Integer.parseInt(endArray[3].split("=")[1])
					+ participantY);
			list.add(end);
		}


	}

	/**
	 * Linear scan that returns the first node with an equal id, or null when none matches;
	 * synthetic nodes are found as StartOfWorkflow or EndOfWorkflowN.
	 */
	public ActivityImpl getActivityByID(String actId) {
		for (Iterator it = list.iterator(); it.hasNext();) {
			ActivityImpl act = (ActivityImpl) it.next();
			if (act.getId().equals(actId)) {
				return act;
			}
		}
		return null;
	}

	public int size() {
		return this.list.size();
	}
	public ActivityImpl get(int index) {
		return (ActivityImpl)this.list.get(index);
	}
}
