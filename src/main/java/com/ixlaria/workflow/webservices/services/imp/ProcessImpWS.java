/*
 * Provides the process service interface to callers through one remote XFire proxy. Class loading
 * builds the service model and the proxy factory, and joins the base URL with "Process". The first
 * call to getInstance creates the proxy under the class lock, and later calls return the same
 * object without locking.
 */
package com.ixlaria.workflow.webservices.services.imp;

import com.ixlaria.workflow.service.api.IProcessService;
import com.ixlaria.workflow.service.imp.wrapper.ProcessServiceWrapper;
import com.ixlaria.workflow.webservices.base.WSParameters;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

/**
 * @Description 流程相关操作的接口实现
 */
public class ProcessImpWS extends ProcessServiceWrapper implements IProcessService {
	private ProcessImpWS() {
	}

	private static IProcessService instance;

	private static Service serviceModal;

	private static XFire xfire;

	private static XFireProxyFactory factory;

	private static String serviceURL;

	static {
		serviceModal = new ObjectServiceFactory().create(IProcessService.class, WSParameters.PROCESS_SERVICENAME,
				WSParameters.PROCESS_SERVICENAMESPACE, null);
		xfire = XFireFactory.newInstance().getXFire();
		factory = new XFireProxyFactory(xfire);
		// The URL is fixed at class load from the value WSParameters held at that time.
		serviceURL = WSParameters.WEBSERVICE_BASEURL + WSParameters.PROCESS_SERVICENAME;
	}

	public static IProcessService getInstance() {
		if (null == instance) {
			synchronized (ProcessImpWS.class) {
				if (null == instance) {
					try {
						// The cast works because the proxy is built for IProcessService. If create
						// fails, instance stays null and this call returns null.
						instance = (IProcessService) factory.create(serviceModal, serviceURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}
}
