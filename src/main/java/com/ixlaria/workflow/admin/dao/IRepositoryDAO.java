/*
 * Declares reads keyed by a file path: a package header and a process list.
 */
package com.ixlaria.workflow.admin.dao;

import com.ixlaria.workflow.admin.bo.model.PackageInfoDTO;

import java.util.List;

public interface IRepositoryDAO {
	
	public PackageInfoDTO getPackageHeader(String filepath) throws Exception;
	
	public List getProcessList(String filepath) throws Exception;

}
