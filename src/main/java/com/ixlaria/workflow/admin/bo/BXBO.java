/*
 * Wraps CSSWorkflow process and task calls for one flow. It starts a process with three initial
 * variables, and it completes tasks with either a yes/no approval variable or an opinion text. It
 * also lists a user's tasks by category and accepts a task. Each method builds a fresh variable
 * map and hands it to the engine.
 */
package com.ixlaria.workflow.admin.bo;

import com.ixlaria.workflow.CSSWorkflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BXBO {
	/**
	 * The bxje value is parsed with new Long, so a non-numeric amount throws NumberFormatException
	 * before any process is started. The mater argument is stored under the key "matter".
	 */
	public void saveBX(String username,String bxr,String bxje,String mater,String password,String packageId,String processDefinationId) throws Exception{
		Map aMap = new HashMap();
		aMap.put("bxr",bxr);
		aMap.put("bxje",new Long(bxje));
		aMap.put("matter",mater);
		CSSWorkflow.getInstance().getProcessService().startProcess(username, password, packageId, processDefinationId, aMap);
	}
	/**
	 * Only the exact string "1" sets the flag to true. Any other value, including "0" or an empty
	 * string, sets it to false, and null throws NullPointerException. The same map is passed as
	 * both variable arguments.
	 */
	public void saveBmzgSP(String username,String pid,String aid,String bmzgsp) throws Exception{
		Map aMap = new HashMap();
		if(bmzgsp.equals("1")){
			aMap.put("isPassed_bmzg",new Boolean(true));
		}else{
			aMap.put("isPassed_bmzg",new Boolean(false));
		}
		CSSWorkflow.getInstance().getTaskService().completeTask(username, username, pid, aid, aMap, aMap);
	}
	/**
	 * This follows the same rule as saveBmzgSP, but it writes the flag under isPassed_jl.
	 */
	public void saveJlSP(String username,String pid,String aid,String jlsp) throws Exception{
		Map aMap = new HashMap();
		if(jlsp.equals("1")){
			aMap.put("isPassed_jl",new Boolean(true));
		}else{
			aMap.put("isPassed_jl",new Boolean(false));
		}
		CSSWorkflow.getInstance().getTaskService().completeTask(username, username, pid, aid, aMap, aMap);
	}
	public void saveCwyj(String username,String pid,String aid,String cwsp) throws Exception{
		Map aMap = new HashMap();
		aMap.put("opinion",cwsp);
		CSSWorkflow.getInstance().getTaskService().completeTask(username, username, pid, aid, aMap, aMap);
	}
	public Map initTasks(String username,String taskType) throws Exception{
		List tasks = new ArrayList();
		if(taskType.equals("todo")){
			tasks = CSSWorkflow.getInstance().getTaskService().getTasks("todo", username,"1");
		}else if(taskType.equals("doing")){
			tasks = CSSWorkflow.getInstance().getTaskService().getTasks("doing", username,"1");
		}else if(taskType.equals("done")){
			tasks = CSSWorkflow.getInstance().getTaskService().getTasks("finished", username,"1");
		}else {
			tasks = CSSWorkflow.getInstance().getTaskService().getTasks("todo", username,"1");
		}
		Map aMap = new HashMap();
		aMap.put("tasks",tasks);
		aMap.put("items",new Long(tasks.size()));
		aMap.put("taskType",taskType);
		return aMap;
	}
	/**
	 * This adds the activity and process ids to the map that the service returns, under "taskaid"
	 * and "taskpid".
	 */
	public Map acceptTask(String username,String password,String pid,String aid) throws Exception{
		Map aMap = CSSWorkflow.getInstance().getTaskService().acceptTaskReturnMap(username, password, pid, aid);
		aMap.put("taskaid",aid);
		aMap.put("taskpid",pid);
		return aMap;
	}
}
