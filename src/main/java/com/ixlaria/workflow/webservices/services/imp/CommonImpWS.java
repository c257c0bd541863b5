/*
 * Supplies a single, lazily made XFire proxy for the common service interface. The service model,
 * the factory and the endpoint are set up once in the static block. After that, getInstance asks
 * the factory for a proxy bound to that endpoint and caches it for every later caller.
 */
package com.ixlaria.workflow.webservices.services.imp;

import com.ixlaria.workflow.service.api.ICommonService;
import com.ixlaria.workflow.service.imp.wrapper.CommonServiceWrapper;
import com.ixlaria.workflow.webservices.base.WSParameters;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

/**
 * @Description 公共服务实现类
 */
public class CommonImpWS extends CommonServiceWrapper implements ICommonService {
	private CommonImpWS() {}

	private static ICommonService instance;

	private static Service serviceModal;

	private static XFire xfire;

	private static XFireProxyFactory factory;

	private static String serviceURL;

	static {
		serviceModal = new ObjectServiceFactory().create(ICommonService.class, WSParameters.COMMON_SERVICENAME,
				WSParameters.COMMON_SERVICENAMESPACE, null);
		xfire = XFireFactory.newInstance().getXFire();
		factory = new XFireProxyFactory(xfire);
		// The endpoint is the base URL followed by "Common" and is fixed for the life of the
		// class.
		serviceURL = WSParameters.WEBSERVICE_BASEURL + WSParameters.COMMON_SERVICENAME;
	}

	public static ICommonService getInstance() {
		if (null == instance) {
			synchronized (CommonImpWS.class) {
				if (null == instance) {
					try {
						// The returned object is the remote proxy, not a CommonImpWS. If this
						// throws, null is returned and the next call retries.
						instance = (ICommonService) factory.create(serviceModal, serviceURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}
}
