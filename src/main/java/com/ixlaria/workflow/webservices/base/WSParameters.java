/*
 * Holds the names used to reach the workflow web services. The base URL is read from the client
 * properties once, when the class loads, and each service gets a name and a namespace. Each client
 * class joins the base URL and a service name to form its endpoint.
 */
package com.ixlaria.workflow.webservices.base;

import com.ixlaria.workflow.service.ejb.Looker;

/**
 * @Description WebService参数
 */
public class WSParameters {
	/**
	 * 
	 * Webservice公共base url
	 * **/
	public static String WEBSERVICE_BASEURL = getBaseUrl(); 
					
	/**
	 * 
	 * 公共接口服务名称
	 * **/
	public static String COMMON_SERVICENAME = "Common";
	/**
	 * The names come in pairs: the name is the end of the endpoint URL, and both the name and the
	 * namespace are passed in when the service model is built.
	 */
	public static String COMMON_SERVICENAMESPACE = "myCommon";	
	public static String CONSIGN_SERVICENAME = "Consign";
	public static String CONSIGN_SERVICENAMESPACE = "myConsign";
	public static String PROCESS_SERVICENAME = "Process";
	public static String PROCESS_SERVICENAMESPACE = "myProcess";
	public static String REPOSITORY_SERVICENAME = "Repository";
	public static String REPOSITORY_SERVICENAMESPACE = "myRepository";
	public static String TASK_SERVICENAME = "Task";
	public static String TASK_SERVICENAMESPACE = "myTask";
	public static String USERGROUP_SERVICENAME = "UserGroup";
	public static String USERGROUP_SERVICENAMESPACE = "myUserGroup";
	public static String APPMAPPING_SERVICENAME = "AppMapping";
	public static String APPMAPPING_SERVICENAMESPACE = "myAppMapping";		
	public static String USERMAPPING_SERVICENAME = "UserMapping";
	public static String USERMAPPING_SERVICENAMESPACE = "myUserMapping";	
	public static String MANAGE_SERVICENAME = "manage";
	public static String MANAGE_SERVIVENAMESPACE = "myManage";

	/**
	 * Runs during static initialization. If the lookup throws, the trace is printed and the
	 * starting value is returned, so the class still loads.
	 */
	private static String getBaseUrl() {
		String baseUrl = "";
		try {
			baseUrl = Looker.getInstance().getClientProperties().getProperty("webservice.baseurl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return baseUrl;
	}
}
