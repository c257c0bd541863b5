/*
 * Hands out one shared XFire proxy for the task service interface. The static block sets up the
 * service model and the factory, and fixes the URL as the base plus "Task". getInstance creates
 * the proxy once, under the class lock, and then reuses it.
 */
package com.ixlaria.workflow.webservices.services.imp;

import com.ixlaria.workflow.service.api.ITaskService;
import com.ixlaria.workflow.service.imp.wrapper.TaskServiceWrapper;
import com.ixlaria.workflow.webservices.base.WSParameters;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

/**
 * @Description 任务相关接口
 */
public class TaskImpWS extends TaskServiceWrapper implements ITaskService {
	private TaskImpWS() {
	}

	private static ITaskService instance;

	private static Service serviceModal;

	private static XFire xfire;

	private static XFireProxyFactory factory;

	private static String serviceURL;

	static {
		serviceModal = new ObjectServiceFactory().create(ITaskService.class, WSParameters.TASK_SERVICENAME,
				WSParameters.TASK_SERVICENAMESPACE, null);
		xfire = XFireFactory.newInstance().getXFire();
		factory = new XFireProxyFactory(xfire);
		// A base URL ending in "/services/" gives ".../services/Task". The value is read only when
		// the class loads.
		serviceURL = WSParameters.WEBSERVICE_BASEURL + WSParameters.TASK_SERVICENAME;
	}

	public static ITaskService getInstance() {
		if (null == instance) {
			synchronized (TaskImpWS.class) {
				if (null == instance) {
					try {
						// If this fails, only the stack trace shows it. instance remains null, so
						// the caller gets null and the next call retries.
						instance = (ITaskService) factory.create(serviceModal, serviceURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}

}
