/*
 * Contract for storing a WfHistory record and reporting whether it was stored.
 */
package com.ixlaria.workflow.admin.historymanager;

import com.ixlaria.workflow.entity.WfHistory;

public interface IHistoryManager {
	
	public boolean insertHistory(WfHistory history) throws Exception;
  
}
