/*
 * Builds the full list of connections a monitor diagram draws for one XPDL workflow process. It
 * adds each declared transition with its bend points, then one synthetic edge from a start marker
 * and one edge to each end marker, all read from extended attributes. The list is filled once in
 * the constructor and read by index afterwards.
 */
package com.ixlaria.workflow.admin.monitor;

import com.css.workflow.xpdl.elements.ExtendedAttribute;
import com.css.workflow.xpdl.elements.Transition;
import com.css.workflow.xpdl.elements.Transitions;
import com.css.workflow.xpdl.elements.WorkflowProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransitionsImpl {
	// 包含所有的连线
	List list;

	public TransitionsImpl(WorkflowProcess pro) {
		list = new ArrayList();
		Transitions transitions = pro.getTransitions();
		for (int i = 0; i < transitions.size(); i++) {
			Transition tra = (Transition) transitions.get(i);
			list.add(new TransitionImpl(tra.getFromActivity().getId(), tra
					.getToActivity().getId(), tra.getDescription(),
					getBreakPoints(tra)));
		}

		// “开始”活动连到它的第一个活动（CONNECTING_ACTIVITY_ID）
		String startOfWf = ((ExtendedAttribute) pro.getExtendedAttributes()
				.getFirstExtendedAttributeForName("StartOfWorkflow"))
				.getVValue();
		// The attribute value is split on "," and then on "=", taking the second piece each time,
		// so "a=1,b=X" yields "X". A value with fewer pieces throws
		// ArrayIndexOutOfBoundsException.
		list.add(new TransitionImpl("StartOfWorkflow", startOfWf.split(",")[1]
				.split("=")[1], "", null));

		// 最后的活动连到各个“结束”活动
		List eaList = pro.getExtendedAttributes().getElementsForName(
				"EndOfWorkflow");
		for (int j = 0; j < eaList.size(); j++) {
			String endOfWf = ((ExtendedAttribute) eaList.get(j)).getVValue();
			// Each end marker gets its loop index appended, so three EndOfWorkflow attributes give
			// the targets EndOfWorkflow0, EndOfWorkflow1 and EndOfWorkflow2.
			list.add(new TransitionImpl(endOfWf.split(",")[1].split("=")[1],
					"EndOfWorkflow" + j, "", null));
		}
	}

	// 折点取自连线的BreakPoint扩展属性（值为"x,y"），没有折点时为null
	private HashMap getBreakPoints(Transition tra) {
		List points = tra.getExtendedAttributes().getElementsForName(
				"BreakPoint");
		if (points.isEmpty()) {
			return null;
		}
		HashMap hm = new HashMap();
		for (int i = 0; i < points.size(); i++) {
			String[] xy = ((ExtendedAttribute) points.get(i)).getVValue()
					.split(",");
			// Keys are 1-based, so a first BreakPoint of "10,20" becomes "1x"="10" and "1y"="20".
			// A value without a comma throws ArrayIndexOutOfBoundsException.
			hm.put((i + 1) + "x", xy[0]);
			hm.put((i + 1) + "y", xy[1]);
		}
		return hm;
	}

	public int size() {
		return this.list.size();
	}

	public TransitionImpl get(int index) {
		return (TransitionImpl) this.list.get(index);
	}
}
