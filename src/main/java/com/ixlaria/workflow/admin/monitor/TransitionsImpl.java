package com.ixlaria.workflow.admin.monitor;

import com.css.workflow.xpdl.elements.WorkflowProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * List of all arrows of one WorkflowProcess (counterpart of ActivitiesImpl).
 * SIGNATURE SKELETON: the constructor body depends on the com.css xpdl API
 * (see the report, section 1.12).
 */
public class TransitionsImpl {
	List list = new ArrayList();
	WorkflowProcess wfpro;

	public TransitionsImpl(WorkflowProcess pro) {
		wfpro = pro;
		// 1. for each Transition t of pro.getTransitions() (size()/get(k)):
		//      list.add(new TransitionImpl(t.getId(), from-activity-id, to-activity-id, description, breakPoints(t)));
		// 2. StartOfWorkflow ext. attribute(s): arrow "StartOfWorkflow" -> connecting activity id
		// 3. each EndOfWorkflow ext. attribute j: arrow connecting activity id -> "EndOfWorkflow"+j
	}

	public int size() {
		return list.size();
	}

	public TransitionImpl get(int index) {
		return (TransitionImpl) list.get(index);
	}
}
