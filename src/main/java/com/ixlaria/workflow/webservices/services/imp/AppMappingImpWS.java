/*
 * Gives callers one shared XFire client proxy for the app-mapping service interface. The static
 * block builds the service model and the proxy factory, and fixes the endpoint URL when the class
 * loads. getInstance then creates the proxy on its first call and returns that same object after
 * that.
 */
package com.ixlaria.workflow.webservices.services.imp;

import com.ixlaria.workflow.service.api.IAppMappingService;
import com.ixlaria.workflow.service.imp.wrapper.AppMappingServiceWrapper;
import com.ixlaria.workflow.webservices.base.WSParameters;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

/**
 * No object of this class is created here, because the constructor is private and unused; callers
 * get the proxy from getInstance.
 */
public class AppMappingImpWS extends AppMappingServiceWrapper implements IAppMappingService {
	private AppMappingImpWS() {
	}

	private static IAppMappingService instance;

	private static Service serviceModal;

	private static XFire xfire;

	private static XFireProxyFactory factory;

	private static String serviceURL;

	static {
		serviceModal = new ObjectServiceFactory().create(IAppMappingService.class, WSParameters.APPMAPPING_SERVICENAME,
				WSParameters.APPMAPPING_SERVICENAMESPACE, null);
		xfire = XFireFactory.newInstance().getXFire();
		factory = new XFireProxyFactory(xfire);
		// The base URL is copied once, at load time, so a later change to
		// WSParameters.WEBSERVICE_BASEURL does not reach this class. A base of ".../services/"
		// gives ".../services/AppMapping".
		serviceURL = WSParameters.WEBSERVICE_BASEURL + WSParameters.APPMAPPING_SERVICENAME;
	}

	public static IAppMappingService getInstance() {
		if (null == instance) {
			synchronized (AppMappingImpWS.class) {
				if (null == instance) {
					try {
						// If create throws, the trace is printed and instance stays null, so this
						// call returns null and the next call tries again.
						instance = (IAppMappingService) factory.create(serviceModal, serviceURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}
}
