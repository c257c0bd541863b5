/*
 * Builds and caches one XFire client proxy for the consign service interface. Class loading
 * prepares the service model and the proxy factory, and sets the URL to the base followed by
 * "Consign". getInstance makes the proxy on its first call, checking for null again inside the
 * lock so that racing threads make it only once.
 */
package com.ixlaria.workflow.webservices.services.imp;

import com.ixlaria.workflow.service.api.IConsignService;
import com.ixlaria.workflow.service.imp.wrapper.ConsignServiceWrapper;
import com.ixlaria.workflow.webservices.base.WSParameters;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

public class ConsignImpWS extends ConsignServiceWrapper implements IConsignService {
	private ConsignImpWS() {
	}

	private static IConsignService instance;

	private static Service serviceModal;

	private static XFire xfire;

	private static XFireProxyFactory factory;

	private static String serviceURL;

	static {
		serviceModal = new ObjectServiceFactory().create(IConsignService.class, WSParameters.CONSIGN_SERVICENAME,
				WSParameters.CONSIGN_SERVICENAMESPACE, null);
		xfire = XFireFactory.newInstance().getXFire();
		factory = new XFireProxyFactory(xfire);
		// This is read once from WSParameters when the class loads. Changing the base URL
		// afterwards has no effect here.
		serviceURL = WSParameters.WEBSERVICE_BASEURL + WSParameters.CONSIGN_SERVICENAME;
	}

	public static IConsignService getInstance() {
		if (null == instance) {
			synchronized (ConsignImpWS.class) {
				if (null == instance) {
					try {
						// A failed create only prints its trace. instance stays null, so the next
						// call repeats the attempt.
						instance = (IConsignService) factory.create(serviceModal, serviceURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}
}
