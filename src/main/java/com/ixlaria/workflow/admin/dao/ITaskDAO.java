/*
 * Declares task queries: all matching tasks or a start-to-end slice of them, the matching count,
 * and one task by activity and process id.
 */
package com.ixlaria.workflow.admin.dao;

import com.ixlaria.workflow.admin.bo.model.TaskDTO;
import com.ixlaria.workflow.entity.Task;

import java.util.List;

public interface ITaskDAO {
	
	public List queryTasks(TaskDTO dto) throws Exception;
	
	public List queryTasks(TaskDTO dto,int start,int end) throws Exception;
	
	public int getTaskNum(TaskDTO dto) throws Exception;
	
	public Task getTaskDetails(String actId,String proId) throws Exception;

}
