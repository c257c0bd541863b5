/*
 * Prepares the IUserMappingService service model and XFire proxy factory once when the class
 * loads; getInstance then builds a single client proxy on first use and hands the same proxy to
 * every later caller. The private constructor means no UserMappingImpWS object is created.
 */
package com.ixlaria.workflow.webservices.services.imp;

import com.ixlaria.workflow.service.api.IUserMappingService;
import com.ixlaria.workflow.service.imp.wrapper.UserMappingServiceWrapper;
import com.ixlaria.workflow.webservices.base.WSParameters;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

/**
 * UserMappingImpWS extends UserMappingServiceWrapper and hands out a shared XFire client
 * proxy for the IUserMappingService web service
 * 
 */
public class UserMappingImpWS extends UserMappingServiceWrapper implements IUserMappingService {

	private static IUserMappingService instance = null;
	private static Service serviceModal = null;

	private static XFire xfire;
	private static XFireProxyFactory factory;
	private static String serviceURL;

	static {
		serviceModal = new ObjectServiceFactory().create(IUserMappingService.class, WSParameters.USERMAPPING_SERVICENAME, WSParameters.USERMAPPING_SERVICENAMESPACE, null);
		xfire = XFireFactory.newInstance().getXFire();
		factory = new XFireProxyFactory(xfire);

		// The endpoint is the base URL with the service name appended directly, with no separator
		// added.
		serviceURL = new StringBuffer().append(WSParameters.WEBSERVICE_BASEURL).append(WSParameters.USERMAPPING_SERVICENAME).toString();
	}

	private UserMappingImpWS() {
	}

	public static IUserMappingService getInstance() {
		if (null == instance) {
			synchronized (UserMappingImpWS.class) {
				// Re-checked inside the lock so concurrent first callers create only one proxy.
				if (null == instance) {
					try {
						instance = (IUserMappingService) factory.create(serviceModal, serviceURL);
					} catch (Exception e) {
						// Creation errors are printed, not thrown: instance remains null, null is
						// returned, and a later call tries again.
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}

}
