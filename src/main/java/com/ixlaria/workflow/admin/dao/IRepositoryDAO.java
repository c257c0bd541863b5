package com.ixlaria.workflow.admin.dao;

import com.ixlaria.workflow.admin.bo.model.PackageInfoDTO;

import java.util.List;

public interface IRepositoryDAO {
	
	public PackageInfoDTO getPackageHeader(String packageOid) throws Exception;
	
	public List getProcessList(String packageOid) throws Exception;

}
