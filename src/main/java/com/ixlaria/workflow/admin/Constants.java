/*
 * Shared constants for the workflow admin layer: a repository path, the XML content type and
 * charset, time spans in milliseconds, default user-group settings, process state strings,
 * priority display labels, name strings for query DTOs and data lists, and paging parameter names.
 * DataMannagerBO uses DAY_MILLISECONDS to widen the end of a time range by one day.
 */
package com.ixlaria.workflow.admin;

public class Constants {

	public static final String WF_REPOSITORY_PATH = "/repository/external/";
	/**
	 * About 100 years in milliseconds: 100 * 365 * 24 * 60 * 60 * 1000 = 3,153,600,000,000. The
	 * leading 100L makes the whole product long arithmetic, which this value needs because it is
	 * far beyond the int range.
	 */
	public static final  long WF_LIMIT_AGENT_TIMER = 100L*365*24*60*60*1000;

	public static final String WF_CONTENT_TYPE = "text/xml;";
	
	public static final String WF_CHARSET_UTF8 = "UTF-8";
	
	/**
	 * The product is 86,400,000, which fits in an int, so the int arithmetic here does not
	 * overflow before the result is widened to long.
	 */
	public static final long DAY_MILLISECONDS = 24*60*60*1000;
	
	public static final String WF_USERGROUP_INITIAL_PASSWD = "000000";
	
	public static final String WF_USERGROUP_DEFAULT_FATHERGROUP = "WorkflowUsers";
	
	public static final String WF_LOGIN_USR = "loginuser";
	
	/**
	 * Process state strings in a dotted open/closed hierarchy, so a state's prefix tells whether
	 * the process is still open.
	 */
	public static final String WF_PROCESS_STATE_RUNNING = "open.running";
	public static final String WF_PROCESS_STATE_SUSPENDED = "open.not_running.suspended";
    public static final String WF_PROCESS_STATE_COMPLETED = "closed.completed";
    public static final String WF_PROCESS_STATE_ABORTED = "closed.aborted";
    public static final String WF_PROCESS_STATE_TERMINATED = "closed.terminated";
	
    /**
     * Display labels for priority levels 1 to 3, in that order.
     */
    public static final String WF_PROCESS_PRIORITY_1 = "低";
    public static final String WF_PROCESS_PRIORITY_2 = "中";
    public static final String WF_PROCESS_PRIORITY_3 = "高";
    
	public static final String WF_TASK_QUERY_DTO = "wf_task_query_dto";
	
	public static final String WF_CONSIGN_QUERY_DTO = "wf_consign_query_dto";
	
	public static final String WF_CONSIGN_DETAIL_DTO = "wf_consign_detail_dto";
	
	public static final String WF_CONSIGN_DATA_LIST = "wf_consign_data_list";
			
	public static final String WF_CONSIGN_UPATE_ERROR_MSG = "wf_consign_updsate_error_msg";
	
	public static final String WF_GROUP_DATA_LIST = "wf_group_data_list";
	
	public static final String WF_USERMAPPING_PARTICIPANT_LIST = "wf_usermapping_participant_list";
	
	public static final String WF_USERMAPPING_SELECT_PARTICIPANT_LSIT = "wf_usermapping_select_participant_list";
	
	public static final String WF_USERMAPPING_OPENED_PACKAGE_LIST = "wf_usermapping_opened_package_list";
	
	public static final String WF_REPOSITORY_LOADEDPACKAGES_LIST = "wf_repository_loadedpackages_list";
	
	public static final String WF_REPOSITORY_UNLOADEDPACKAGES_LIST = "wf_repository_unloadedpackages_list";
	
	public static final String WF_REPOSITORY_UPDATEPROCESS_TARGET_JSP = "wf_repository_updateprocess_target_jsp";
	
	public static final String WF_REPOSITORY_DOWNLOAD_XPDLS_LIST = "wf_repository_download_xpdls_list";
	
	public static final String WF_REPOSITORY_PACKAGEINFO_DTO = "wf_repository_packageinfo_dto";
		
	public static final String WF_APPMAPPING_DATA_LIST = "wf_appmapping_data_list";

	public static final String WF_ALL_APPMAPPING_DATA_LIST = "wf_all_appmapping_data_list";
	
	public static final String WF_PROCESS_TARGET_JSP = "wf_process_target_jsp";
	
	public static final String WF_PROCESS_HISTORY_LIST = "wf_process_history_list";
	
	public static final String WF_PROCESS_QUERY_DTO = "wf_process_query_dto";

	public static final String WF_PROCESS_DATA_LIST = "wf_process_data_list";

	/**
	 * Paging parameter names. When no page size is given, the default page size is 8 rows.
	 */
	public static final String WF_PAGGING_GOTOPAGE = "gotoPage";
	public static final String WF_PAGGING_PAGESIZE = "pageSize";
	public static final int WF_PAGGING_DEFAULT_PAGESIZE = 8;
	public static final String WF_PAGGING_COUNT = "count";
	public static final String WF_PAGGING_CURPAGENUM = "curPageNum";
}
