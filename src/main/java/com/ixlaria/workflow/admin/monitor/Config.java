/*
 * Produces the monitor graph script for one process instance. getProGraph reads the instance's
 * activity states and its package and definition ids from the database, loads the package, and
 * chooses where activity coordinates come from. It then builds the activity and transition models
 * and passes them to ScriptCreator, returning its buffer as text. The two ids sit in fields
 * between these steps. monitorProcess makes a fresh Config for each call and returns an empty
 * string on any exception.
 */
package com.ixlaria.workflow.admin.monitor;

import com.css.workflow.WorkflowUtilities;
import com.css.workflow.instancepersistence.data.ActivityDO;
import com.css.workflow.instancepersistence.data.ProcessDO;
import com.css.workflow.instancepersistence.data.ProcessQuery;
import com.css.workflow.xpdl.elements.ExtendedAttribute;
import com.css.workflow.xpdl.elements.WorkflowProcess;
import com.lutris.appserver.server.sql.DBTransaction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.enhydra.dods.DODS;

public class Config {
	String packageId;
	String processDefinitionId;

	public static String monitorProcess(String contextPath,
	    String pid) {
		Config con = new Config();
		try {
	    return con.getProGraph(contextPath,pid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String[] getPackageIdAndProcessDefinationId(String processInstanceId) {
		DBTransaction t = null;
		// Both ids start empty and stay empty if the query fails; those empty ids are then used
		// for the package lookup.
		String[] id = { "", "" };
		try {

			t = DODS.getDatabaseManager().createTransaction();
			ProcessQuery proquery = new ProcessQuery(t);
			proquery.setQueryId(processInstanceId);
			proquery.requireUniqueInstance();
			ProcessDO process = proquery.getNextDO();
			String pkgid = process.getProcessDefinition().getPackageId();
			String processDefId = process.getProcessDefinition().getProcessDefinitionId();
			id[0] = pkgid;
			id[1] = processDefId;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			t.release();
		}
		return id;
	}

	/**
	 * Splits the instance's activities by state into sets of definition ids under the keys
	 * runningActs and completedActs. Both keys are added only when at least one activity exists;
	 * otherwise the map is empty.
	 */
	public Map getActicityDefinationIds(String processInstanceId) {
		DBTransaction t = null;
		Set runningActDefids = new HashSet();
		Set completedActDefids = new HashSet();
		Map actMap = new HashMap();
		try {

			t = DODS.getDatabaseManager().createTransaction();
			ProcessQuery proquery = new ProcessQuery(t);
			proquery.setQueryId(processInstanceId);
			proquery.requireUniqueInstance();
			ProcessDO process = proquery.getNextDO();

			ActivityDO[] activitydos = process.getActivityDOArray();
			if (activitydos != null && activitydos.length > 0) {
				for (int i = 0; i < activitydos.length; i++) {
					ActivityDO a = activitydos[i];
					// Only open.running and open.not_running.not_started count as running; every
					// other state name goes to completed.
					if (a.getState().getName().equals("open.running")
							|| a.getState().getName().equals(
									"open.not_running.not_started")) {
						runningActDefids.add(a.getActivityDefinitionId());
					} else {
						completedActDefids.add(a.getActivityDefinitionId());
					}
				}
				actMap.put("runningActs", runningActDefids);
				actMap.put("completedActs", completedActDefids);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			t.release();
		}
		return actMap;
	}


	public String getProGraph(String contextPath,
	    String processInstanceId)
			throws Exception {

		// States are loaded before the definition so that each ActivityImpl can be marked while it
		// is constructed.
		Map activeActsDefId = this
				.getActicityDefinationIds(processInstanceId);

		String[] ids = this.getPackageIdAndProcessDefinationId(processInstanceId);
		this.packageId = ids[0];
		this.processDefinitionId = ids[1];

		// 按包ID,取程定义
		com.css.workflow.xpdl.elements.Package pkg = WorkflowUtilities
				.getPkg(this.packageId);
		ExtendedAttribute editingTool = pkg
				.getExtendedAttributes().getFirstExtendedAttributeForName("EDITING_TOOL");
		// 包中有EDITING_TOOL属性时，活动坐标取自WFSTUDIO_GRAPH_OFFSET
		boolean newTool = false;
		// Only the presence of the attribute matters; its value is never read.
		if (null != editingTool) {
			newTool = true;
		}
		WorkflowProcess pro = pkg.getWorkflowProcess(this.processDefinitionId);
		// 产生活动列表
		ActivitiesImpl acts = new ActivitiesImpl(pro, activeActsDefId,
				processInstanceId, newTool);
		// 产生关联列表
		TransitionsImpl trans = new TransitionsImpl(pro);
		// 生成流程图脚本
		ScriptCreator sc = new ScriptCreator(contextPath,acts, trans);

		sc.handle();
		return sc.m_buf.toString();
	}
}
