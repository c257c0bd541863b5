/*
 * Manages delegation of tasks: accredit takes a Consign and returns a String,
 * retakeAccreditedTasks takes a consign id and returns a boolean, and the list calls look tasks up
 * by user, across all, or by a code.
 */
package com.ixlaria.workflow.service.api;

import com.ixlaria.workflow.entity.Consign;

import java.util.List;

public abstract interface IConsignService {
	public abstract String accredit(Consign consign) throws Exception;

	public abstract boolean retakeAccreditedTasks(String consignId)
			throws Exception;

	public abstract List fromUser(String userId) throws Exception;

	public abstract List getAccredTasks() throws Exception;
	
	/**
	 * 根据税务机关代码获取当前被委托的所有任务
	 */
	public abstract List getAccredTasksBySwjgDm(String swjgDm) throws Exception;
}
