package com.ixlaria.workflow.service.ejb.manage;

import com.ixlaria.workflow.service.api.IManageService;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.EJBObject;

public interface ManageAdminEJB extends IManageService, EJBObject {

	public abstract String read(String iniFile, String section)
			throws IOException, RemoteException;

	public abstract void write(String iniFile, String section, String value)
			throws IOException, RemoteException;

	public abstract void modify(String iniFile, String section, String newValue)
			throws RemoteException;

	public abstract Properties getProperties(String iniFile)
			throws RemoteException;

}
