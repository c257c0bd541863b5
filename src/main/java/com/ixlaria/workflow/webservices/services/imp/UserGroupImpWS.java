/*
 * Builds an XFire service model and proxy factory for IUserGroupService when the class loads, then
 * lazily creates one shared client proxy at the base URL plus service name. Callers receive that
 * proxy, never a UserGroupImpWS.
 */
package com.ixlaria.workflow.webservices.services.imp;

import com.ixlaria.workflow.service.api.IUserGroupService;
import com.ixlaria.workflow.service.imp.wrapper.UserGroupServiceWrapper;
import com.ixlaria.workflow.webservices.base.WSParameters;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

/**
 * UserGroupImpWS extends UserGroupServiceWrapper and hands out a shared XFire client
 * proxy for the IUserGroupService web service
 * 
 */
public class UserGroupImpWS extends UserGroupServiceWrapper implements IUserGroupService {

	private static IUserGroupService instance = null;
	private static Service serviceModal = null;

	private static XFire xfire;
	private static XFireProxyFactory factory;
	private static String serviceURL;

	static {
		serviceModal = new ObjectServiceFactory().create(IUserGroupService.class, WSParameters.USERGROUP_SERVICENAME, WSParameters.USERGROUP_SERVICENAMESPACE, null);
		xfire = XFireFactory.newInstance().getXFire();
		factory = new XFireProxyFactory(xfire);

		// No separator is inserted between the base URL and the service name.
		serviceURL = new StringBuffer().append(WSParameters.WEBSERVICE_BASEURL).append(WSParameters.USERGROUP_SERVICENAME).toString();
	}

	private UserGroupImpWS() {
	}

	public static IUserGroupService getInstance() {
		if (null == instance) {
			synchronized (UserGroupImpWS.class) {
				// Second check under the lock keeps two threads that both saw null from each
				// building a proxy.
				if (null == instance) {
					try {
						instance = (IUserGroupService) factory.create(serviceModal, serviceURL);
					} catch (Exception e) {
						// The failure is only printed, so instance stays null, this call returns
						// null and the next call retries.
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}

}
