/*
 * Hands out one shared instance of each data-access interface, building its JDBC implementation on
 * the first request and returning that same object on every later call. Each getter is static
 * synchronized on the class, so two threads asking at once cannot create two instances.
 */
package com.ixlaria.workflow.admin.dao;

import com.ixlaria.workflow.admin.dao.jdbc.ConsignDAO;
import com.ixlaria.workflow.admin.dao.jdbc.ProcessDAO;
import com.ixlaria.workflow.admin.dao.jdbc.RepositoryDAO;
import com.ixlaria.workflow.admin.dao.jdbc.TaskDAO;
import com.ixlaria.workflow.admin.dao.jdbc.UserGroupDAO;

public class DAOFactory {

	private static IConsignDAO consignDAO=null;
	
	private static ITaskDAO taskDAO = null;
	
	private static IProcessDAO processDAO = null;
	
	private static IUserGroupDAO userGroupDAO = null;
	
	private static IRepositoryDAO repositoryDAO = null;
	
	/**
	 * Private so callers go through the static getters and the cached instances.
	 */
	private DAOFactory(){		
	}

	public static synchronized IConsignDAO getConsignDAO(){
		if(consignDAO==null){
			consignDAO = new ConsignDAO();
		}
		return consignDAO;
	}
	
	public static synchronized ITaskDAO getTaskDAO(){
		if(taskDAO==null){
			taskDAO = new TaskDAO();
		}
		return taskDAO;
	}
	
	public static synchronized IProcessDAO getProcessDAO(){
		if(processDAO==null){
			processDAO = new ProcessDAO();
		}
		return processDAO;
	}
	
	public static synchronized IUserGroupDAO getUserGroupDAO(){
		if(userGroupDAO==null){
			userGroupDAO = new UserGroupDAO();
		}
		return userGroupDAO;
	}
	
	public static synchronized IRepositoryDAO getRepositoryDAO(){
		if(repositoryDAO==null){
			repositoryDAO = new RepositoryDAO();
		}
		return repositoryDAO;
	}
}
