/*
 * Declares consignment data operations: counting and paging records that match a filter, deleting
 * by ids, updating one record and loading its detail.
 */
package com.ixlaria.workflow.admin.dao;

import com.ixlaria.workflow.entity.Consign;

import java.util.List;

public interface IConsignDAO {

	public int getConsignCount(Consign dto) throws Exception;
	
	public List queryConsign(Consign dto) throws Exception;
	
	public int deleteConsign(String[] cids) throws Exception;
	
	public String updateConsign(Consign dto) throws Exception;
	
	public Consign queryConsignDetail(Consign dto) throws Exception;
}
