/*
 * Runs generic queries through the common service. It also moves closed processes whose times fall
 * within a range by handing each one to a CopierImp. removeClosedProcesses fetches the candidates
 * and removeProcess moves them and counts each success. The outer method keeps repeating passes
 * until one moves nothing, and it returns the total moved.
 */
package com.ixlaria.workflow.admin.bo;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.datasremove.copier.CopierImp;
import com.ixlaria.workflow.admin.datasremove.copier.ICopier;
import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.util.List;

public class DataMannagerBO {
	
	public List commonQuery(String executeSql,String assistantSql) throws WorkflowException, Exception{

		return CSSWorkflow.getInstance().getCommonService().commonQuery(executeSql,assistantSql);

	}
	

	/**
	 * The end time is pushed forward by one day, so an end that falls on a day's midnight covers
	 * that whole day. The recursive call subtracts the day back out, and it is re-added on entry,
	 * so every pass queries the same [starttime, endtime + 1 day] window. Any failure is wrapped
	 * in a WorkflowException.
	 */
	public long removeClosedProcesses(long starttime,long endtime) throws WorkflowException{
		endtime+=Constants.DAY_MILLISECONDS;
		long counters = 0;
		try{
		List processes = CSSWorkflow.getInstance().getProcessService().getCanRemovedProcesses(starttime,endtime);
		CommonImp.getInstance().getLogger().info("getCanRemovedProcesses processes size is : "+processes.size());
		
		long count = removeProcess(processes);
		
		counters += count;
	    
	    // keep going while the previous pass still moved processes
	    if(count > 0){
	    	counters += removeClosedProcesses(starttime,endtime-Constants.DAY_MILLISECONDS);
	    }

		}catch(Exception e){
			
			e.printStackTrace();
			throw new WorkflowException("removeClosedProcesses error!", e);
			
		}
		return counters;
		
	}
	
	/**
	 * A null or empty list returns 0. A process counts only when mover returns true, so failed
	 * moves are skipped without stopping the loop.
	 */
	private long removeProcess(List closedProcesses) throws WorkflowException{

		ICopier copier = new CopierImp();
		long counter = 0;
		if(closedProcesses != null && closedProcesses.size() > 0){

			for(int i = 0 ;i < closedProcesses.size(); i++){

				com.ixlaria.workflow.entity.Process pro = (com.ixlaria.workflow.entity.Process)closedProcesses.get(i);

				long poid = pro.getOid();
				String proId = pro.getId();

				boolean tag = copier.mover(poid,proId);
				if(tag){
					
					counter++;
					
					}

			}

			}
		return counter;
		
	}

	
}
