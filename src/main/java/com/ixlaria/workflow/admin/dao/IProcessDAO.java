/*
 * Declares process queries: a count and a page of processes for one filter, plus one activity's
 * details by activity and process id.
 */
package com.ixlaria.workflow.admin.dao;

import com.ixlaria.workflow.admin.bo.model.ProcessDTO;
import com.ixlaria.workflow.entity.Task;

import java.util.List;

public interface IProcessDAO {

	public int getProcessCount(ProcessDTO dto) throws Exception;
	
	public List queryProcess(ProcessDTO dto) throws Exception;
	
	public Task getActivityInfo(String actId,String proId) throws Exception;
	
}
