/*
 * One drawn connection between two activity ids, with its text and an optional map of bend points.
 * Only getters are public, but the fields are package-private, so code in the same package can
 * still change them; getHm hands out the map itself.
 */
package com.ixlaria.workflow.admin.monitor;

import java.util.HashMap;

public class TransitionImpl {
	// 连线两端的ActivityImpl的id
	String fromStateID;
	String toStateID;
	String description;
	// 折点："1x","1y","2x","2y"...，值为字符串；null时画直线
	HashMap hm;

	public TransitionImpl(String fromStateID, String toStateID,
			String description, HashMap hm) {
		this.fromStateID = fromStateID;
		this.toStateID = toStateID;
		this.description = description;
		this.hm = hm;
	}

	public String getFromStateID() {
		return fromStateID;
	}

	public String getToStateID() {
		return toStateID;
	}

	public String getDescription() {
		return description;
	}

	public HashMap getHm() {
		return hm;
	}
}
