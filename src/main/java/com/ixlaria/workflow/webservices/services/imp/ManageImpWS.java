/*
 * Keeps one shared XFire client proxy for the manage service interface. The static block builds
 * the service model from the "manage" name and the MANAGE_SERVIVENAMESPACE namespace, creates the
 * factory and fixes the URL. getInstance then creates the proxy the first time it is called and
 * returns the cached one after that.
 */
package com.ixlaria.workflow.webservices.services.imp;

import com.ixlaria.workflow.service.api.IManageService;
import com.ixlaria.workflow.service.imp.wrapper.ManageServiceWrapper;
import com.ixlaria.workflow.webservices.base.WSParameters;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

/**
 * @Description 管理服务实现类
 */
public class ManageImpWS extends ManageServiceWrapper implements IManageService {
	private ManageImpWS() {
	}

	private static IManageService instance;

	private static Service serviceModal;

	private static XFire xfire;

	private static XFireProxyFactory factory;

	private static String serviceURL;

	static {
		serviceModal = new ObjectServiceFactory().create(IManageService.class, WSParameters.MANAGE_SERVICENAME,
				WSParameters.MANAGE_SERVIVENAMESPACE, null);
		xfire = XFireFactory.newInstance().getXFire();
		factory = new XFireProxyFactory(xfire);
		// The service name is lowercase, so with a base of ".../services/" the endpoint becomes
		// ".../services/manage".
		serviceURL = WSParameters.WEBSERVICE_BASEURL + WSParameters.MANAGE_SERVICENAME;
	}

	public static IManageService getInstance() {
		if (null == instance) {
			synchronized (ManageImpWS.class) {
				if (null == instance) {
					try {
						// On an exception the trace is printed and null is returned. The next call
						// builds the proxy again.
						instance = (IManageService) factory.create(serviceModal, serviceURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}
}
