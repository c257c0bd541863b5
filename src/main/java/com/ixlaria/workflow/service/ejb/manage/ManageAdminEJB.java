/*
 * Remote interface for the manage session bean. It extends IManageService and EJBObject, and
 * ManageAdminEJBBean serves it through ManageServiceWrapper.
 */
package com.ixlaria.workflow.service.ejb.manage;

import com.ixlaria.workflow.service.api.IManageService;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.EJBObject;

public interface ManageAdminEJB extends IManageService, EJBObject {

	/**
	 * Only read and write declare IOException; modify and getProperties declare just
	 * RemoteException.
	 */
	public abstract String read(String location, String encoding)
			throws IOException, RemoteException;

	public abstract void write(String location, String content, String encoding)
			throws IOException, RemoteException;

	public abstract void modify(String location, String key, String value)
			throws RemoteException;

	public abstract Properties getProperties(String location)
			throws RemoteException;

}
