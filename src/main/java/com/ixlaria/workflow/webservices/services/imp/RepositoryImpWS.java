/*
 * Exposes the repository service interface as a single cached XFire client proxy. The static block
 * creates the service model, the factory and the endpoint URL, which is the base URL followed by
 * "Repository". getInstance fills the cached proxy on demand. The outer null check skips the lock
 * once the proxy exists, and the inner check stops a second creation.
 */
package com.ixlaria.workflow.webservices.services.imp;

import com.ixlaria.workflow.service.api.IRepositoryService;
import com.ixlaria.workflow.service.imp.wrapper.RepositoryServiceWrapper;
import com.ixlaria.workflow.webservices.base.WSParameters;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

/**
 * @Description WebService接口实现
 */
public class RepositoryImpWS extends RepositoryServiceWrapper implements IRepositoryService {
	private RepositoryImpWS() {
	}

	private static IRepositoryService instance;

	private static Service serviceModal;

	private static XFire xfire;

	private static XFireProxyFactory factory;

	private static String serviceURL;

	static {
		serviceModal = new ObjectServiceFactory().create(IRepositoryService.class, WSParameters.REPOSITORY_SERVICENAME,
				WSParameters.REPOSITORY_SERVICENAMESPACE, null);
		xfire = XFireFactory.newInstance().getXFire();
		factory = new XFireProxyFactory(xfire);
		// This is computed once, so the endpoint cannot change while the class is loaded.
		serviceURL = WSParameters.WEBSERVICE_BASEURL + WSParameters.REPOSITORY_SERVICENAME;
	}

	public static IRepositoryService getInstance() {
		if (null == instance) {
			synchronized (RepositoryImpWS.class) {
				if (null == instance) {
					try {
						// If the factory throws, the trace is printed and null is returned. The
						// following call tries to create the proxy again.
						instance = (IRepositoryService) factory.create(serviceModal, serviceURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}
}
