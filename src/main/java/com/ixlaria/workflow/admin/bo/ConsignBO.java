/*
 * Splits consign handling between two backends. The workflow ConsignService creates
 * accreditations, lists them and retakes them. An IConsignDAO from DAOFactory queries, counts,
 * updates, deletes and loads the details of Consign records.
 */
package com.ixlaria.workflow.admin.bo;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.admin.dao.DAOFactory;
import com.ixlaria.workflow.admin.dao.IConsignDAO;
import com.ixlaria.workflow.entity.Consign;

import java.util.List;

public class ConsignBO {

	/**
	 * The DAO is obtained once per ConsignBO instance and is shared by all of its DAO-backed
	 * methods.
	 */
	IConsignDAO dao = DAOFactory.getConsignDAO();
	
	/**
	 * The dates are stored on the Consign as strings, and the service's String result is returned
	 * unchanged.
	 */
	public String accreditTasks(String toUser,String fromUser,String toDate,String fromDate) throws Exception{
		
		Consign consign = new Consign();
		
		consign.setToUser(toUser);

		consign.setFromDateStr(fromDate);
		consign.setToDateStr(toDate);
		
		consign.setFromUser(fromUser);
		
		return CSSWorkflow.getInstance().getConsignService().accredit(consign);
	}
	
	public List retakeAccreditedTasksView() throws Exception {
		return CSSWorkflow.getInstance().getConsignService().getAccredTasks();
	}
	
	/**
	 * Processing stops at the first id the service reports as failed. Ids before it stay retaken
	 * and ids after it are never tried. An empty array returns true.
	 */
	public boolean retakeAccreditedTasks(String[] cid) throws Exception {
		boolean flag = true;
		
		for (int i = 0; i < cid.length; i++) {
			flag = CSSWorkflow.getInstance().getConsignService().retakeAccreditedTasks(cid[i]);
			if (!flag){
				break;
			}
		}
		return flag;
	}
	
	public List queryConsign(Consign dto) throws Exception{
		return dao.queryConsign(dto);
	}
	
	public int getConsingCount(Consign dto) throws Exception{
		return dao.getConsignCount(dto);
	}
	
	public int deleteConsign(String[] cids) throws Exception{
		return dao.deleteConsign(cids);
	}

	public String updateConsign(Consign dto) throws Exception{
		return dao.updateConsign(dto);
	}
	
	public Consign queryConsignDetail(Consign dto) throws Exception{
		return dao.queryConsignDetail(dto);
	}
}
