/*
 * Static helpers for the admin controllers: reading the logged-in user from the session, building
 * error and completion views, date conversion, clearing cached session data, formatting lists for
 * SQL, group lookups and database cleanup. The paging helpers work as a set: getStartRow and
 * getEndRow turn a page number into a row range, and paggingSqlStart and paggingSqlEnd wrap a
 * query to select that range. setPaggingAttribute then stores the count and page in the session
 * for TableTag to read.
 */
package com.ixlaria.workflow.admin.controller;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.model.GroupDTO;
import com.lutris.appserver.server.sql.DBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

public class CommonUtil {
	
	/**
	 * Throws WorkflowException when the session has no login attribute; otherwise returns that
	 * attribute's string form.
	 */
	public static String  getCurrentUserId(HttpServletRequest request)throws WorkflowException{
		Object operater=request.getSession().getAttribute(Constants.WF_LOGIN_USR);
		if (operater==null){
			throw new WorkflowException("session is time out!!");
		}
		return operater.toString();
	}
	
   /**
    * The error view receives the map under the model name "error", with keys errMsg and backurl.
    */
   public static ModelAndView processError(String errMsg,String backurl){
      Map error = new HashMap();
      error.put("errMsg",errMsg);
      error.put("backurl",backurl);
      return new ModelAndView("jsp/common/error.jsp", "error",error);
   }
   
   /**
    * Same shape as processError, but the completion view receives the map under "wf".
    */
   public static ModelAndView toOver(String msg ,String backurl)
   {
      Map map = new HashMap();
      map.put("msg",msg);
      map.put("backurl",backurl);
      return new ModelAndView("jsp/common/over.jsp", "wf",map);
   }

	/**
	 * parse's return value is dropped; the millis come from the formatter's internal calendar,
	 * which parse fills in, e.g. "2007-10-10" gives midnight of that day in the default time zone.
	 */
	public static long convertDateStr2Long(String dateStr) {
    String formatStr="yyyy-MM-dd";
    SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
		try {
			formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatter.getCalendar().getTimeInMillis();
	}

	public static String convertDateLong2Str(long dateLong) {
		String dateStr;
		dateStr = "0000-00-00 00:00";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// values at or above this bound are shown as the empty date
		long timer=Constants.WF_LIMIT_AGENT_TIMER;

		if (dateLong < timer ){
			// A value below the bound is formatted to minute precision, like "2007-10-10 14:30".
			dateStr = formatter.format(new java.util.Date(dateLong));
		}
		return dateStr;
	}
	
	/**
	 * Keeps the first 10 characters, e.g. "2007-10-10 14:30" becomes "2007-10-10"; a shorter
	 * string makes substring throw.
	 */
	public static String fromatDateStr(String dateStr){
	  return dateStr.substring(0,10);
	}
	
	/**
	 * Drops the cached lists, the query objects and the paging count and goto page; the current
	 * page number key is left in place, so TableTag keeps reading the last stored value.
	 */
	public static void removeAllAttribute(HttpSession session){
	  
	  session.removeAttribute(Constants.WF_CONSIGN_DATA_LIST);
	  session.removeAttribute(Constants.WF_CONSIGN_QUERY_DTO);
	  session.removeAttribute(Constants.WF_CONSIGN_DETAIL_DTO);
	  session.removeAttribute(Constants.WF_GROUP_DATA_LIST);
	  session.removeAttribute(Constants.WF_USERMAPPING_PARTICIPANT_LIST);
	  session.removeAttribute(Constants.WF_USERMAPPING_SELECT_PARTICIPANT_LSIT);
	  session.removeAttribute(Constants.WF_APPMAPPING_DATA_LIST);
	  session.removeAttribute(Constants.WF_ALL_APPMAPPING_DATA_LIST);
	  session.removeAttribute(Constants.WF_REPOSITORY_LOADEDPACKAGES_LIST);
	  session.removeAttribute(Constants.WF_REPOSITORY_UNLOADEDPACKAGES_LIST);
	  session.removeAttribute(Constants.WF_REPOSITORY_PACKAGEINFO_DTO);
	  session.removeAttribute(Constants.WF_REPOSITORY_DOWNLOAD_XPDLS_LIST);
	  session.removeAttribute(Constants.WF_PROCESS_QUERY_DTO);
	  session.removeAttribute(Constants.WF_PROCESS_DATA_LIST);
	  session.removeAttribute(Constants.WF_PROCESS_HISTORY_LIST);


	  session.removeAttribute(Constants.WF_PAGGING_COUNT);
	  session.removeAttribute(Constants.WF_PAGGING_GOTOPAGE);

	  
	}
	
  /**
   * Type "1" quotes each element and "0" leaves it bare, and the trailing comma is then cut, so
   * [a, b] gives 'a','b' or a,b. type must be one of those two, because the final substring needs
   * at least one appended element.
   */
  public static String convertList2String(List list,String type) {
    if(list==null || list.size()==0)
      return "";
    String instr="";
    for(int i=0;i<list.size();i++){
        if(type.equals("1")){
            instr=instr+"'"+ list.get(i)+"',";
        }else if(type.equals("0")){
        	instr=instr+list.get(i)+",";
        }
      }
    instr=instr.substring(0,instr.length()-1);
    return instr;
  }
  
  /**
   * Scans the whole list, so with duplicate ids the last match wins, and returns 0 when none
   * match; every element must be a GroupDTO.
   */
  public static long findOidFromGroup(String groupId,List list){
  	long oid=0;
  	for(int i=0;i<list.size();i++){
  		GroupDTO dto=(GroupDTO)list.get(i);
  		if(dto.getGroupId().equals(groupId)){
  			oid=dto.getOid();
  		}
  	}
  	return oid;
  }
  /**
   * Only the "-1" marker is replaced, first by the configured default department parameter and
   * then, if that lookup throws or yields null or empty, by the built-in default.
   */
  public static String getDefaultFatherGroup(String fatherGroupId){
  	if(fatherGroupId.equals("-1")){
  		String dep="";
  		try {
  			dep=CSSWorkflow.getInstance().getCommonService().getParameter("CSSWorkflow.defaultDepartment");
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
  		if(dep==null || dep.equals("")){
  			dep=Constants.WF_USERGROUP_DEFAULT_FATHERGROUP;
  		}
  		fatherGroupId=dep;
  	}
  	return fatherGroupId;
  }
  
  /**
   * "1", "2" and "3" map to priority names; anything else, including null, gives an empty string.
   */
  public static String getPriorityName(String priorityId){
  	String priorityName="";
  	if("1".equals(priorityId)){
  		priorityName=Constants.WF_PROCESS_PRIORITY_1;
  	}else if("2".equals(priorityId)){
  		priorityName=Constants.WF_PROCESS_PRIORITY_2;
  	}else if("3".equals(priorityId)){
  		priorityName=Constants.WF_PROCESS_PRIORITY_3;
  	}
  	return priorityName;
  }
	

	/**
	 * Closes the result set before resetting and releasing the connection; each step has its own
	 * catch, so a failing close still lets the connection be released.
	 */
	public static void releaseDB(ResultSet rs, DBConnection conn){
		 if (rs != null)
			try {
				rs.close();
				rs = null;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		 if (conn != null)
			try {
				conn.reset();
				conn.release();
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}
	public static void releaseResultSet(ResultSet rs){
		 if (rs != null)
			try {
				rs.close();
				rs = null;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		
	}
		
	// opening part of a rownum-based paging wrapper around a query
	public static String paggingSqlStart(){
		StringBuffer sql = new StringBuffer();
		sql.append("select * from (");
		sql.append("select my_table.*,rownum my_rownum from(");
		return sql.toString();
	}
	/**
	 * Appended after the query that follows paggingSqlStart: the inner rownum filter keeps rows
	 * below endRow, and the outer my_rownum filter keeps rows from startRow on, giving startRow
	 * inclusive to endRow exclusive.
	 */
	public static String paggingSqlEnd(int startRow,int endRow){
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuffer()
		.append(" )my_table where rownum<")
		.append(endRow).append("").toString());
		sql.append(new StringBuffer()
		.append(") where my_rownum >=")
		.append(startRow).append("").toString());
		return sql.toString();
	}
	/**
	 * Writes the two keys TableTag.init reads; gotoPage is stored as a String because the tag
	 * casts it to String before parsing.
	 */
	public static void setPaggingAttribute(HttpSession session,int count,String gotoPage){
		 session.setAttribute(Constants.WF_PAGGING_COUNT,new Integer(count));
		 session.setAttribute(Constants.WF_PAGGING_CURPAGENUM,gotoPage);
	}
	/**
	 * Page 3 at 10 per page gives start row 21, and getEndRow then gives 31, which the exclusive
	 * bound in paggingSqlEnd turns into rows 21 to 30. A non-numeric gotoPage makes parseInt
	 * throw.
	 */
	public static int  getStartRow(String gotoPage,int pageSize){
		return (Integer.parseInt(gotoPage)-1)*pageSize+1;
	}
	public static int  getEndRow(int startRow,int pageSize){
		return startRow+pageSize;
	}
	
	public static String getCurrentDateStr(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date date=new java.util.Date();
		return formatter.format(date);
	}
	
	/**
	 * Runs the current date through convertDateStr2Long without using the result.
	 */
	public static void main(String[] args) {
		String curdate=CommonUtil.getCurrentDateStr();
		CommonUtil.convertDateStr2Long(curdate);
	}
}
