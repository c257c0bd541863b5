/*
 * Timer task that, when it runs between midnight and 5 a.m. local time, fetches every process the
 * process service reports as removable and hands each one's oid and id to CopierImp.
 */
package com.ixlaria.workflow.admin.datasremove.timer;

import com.ixlaria.workflow.CSSWorkflowLocal;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.datasremove.copier.CopierImp;
import com.ixlaria.workflow.admin.datasremove.copier.ICopier;
import com.ixlaria.workflow.entity.Process;

import java.util.Date;
import java.util.List;
import java.util.TimerTask;

public class DataRemoverTimer extends TimerTask{
  public void run(){
	  try {
		Date date = new Date();
		// getHours uses the JVM's local time zone, so hours 0 through 5 inclusive qualify.
		int nowTime = date.getHours();
		// only move data during the early-morning hours
		if(nowTime<=5){
			ICopier copier = new CopierImp();
			List  closedProcesses =CSSWorkflowLocal.getInstance().getProcessService().getCanRemovedProcesses();	 
			for(int i=0;i<closedProcesses.size();i++){
				Process pro = (Process)closedProcesses.get(i);
				long poid = pro.getOid();
				String proId = pro.getId();	
				 copier.mover(poid, proId);
				
			}
						
		}
		
	} catch (WorkflowException e) {
		// Any exception ends this run and skips the remaining processes; the next scheduled run
		// fetches the list again.
		e.printStackTrace();
	}catch(Exception e){
		e.printStackTrace();
	}
  }
}
