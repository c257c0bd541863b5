/*
 * Web actions for data administration: a generic paged SQL query, moving closed processes for a
 * date range, and several process pages that are forwarded to directly. commonQuery assembles a
 * SELECT from request fragments, or takes a complete statement sent back by the page. It wraps
 * that statement in an Oracle rownum window and passes both the windowed and the plain statement
 * to DataMannagerBO. The returned model carries the window position and both statements, so the
 * list page can ask for the next or previous window. removeClosedProcesses turns the date strings
 * into long values through a Consign object and reports how many processes were moved.
 */
package com.ixlaria.workflow.admin.controller;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.bo.DataMannagerBO;
import com.ixlaria.workflow.entity.Consign;
import com.ixlaria.workflow.service.imp.implement.CommonImp;
import com.ixlaria.workflow.utilities.WEBLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class DataManagerController {
	
	private DataMannagerBO databo;
	
	private WEBLogger logger;
	
	public DataManagerController(){
		databo = new DataMannagerBO();
		logger = new WEBLogger();
	}

	public ModelAndView commonQuery(HttpServletRequest request,HttpServletResponse response) throws Exception{
		logger.info("Begin execute DataManagerController's commonQuery...");
        String executeSql = "";
        String selectSql = request.getParameter("selectsql");
        String fromSql = request.getParameter("fromsql");
        String whereSql = request.getParameter("where");
        // Window size: the number of rows per page, from the common service configuration.
        long pageNum = CSSWorkflow.getInstance().getCommonService().getPaginationRowNumber();
        String startr = request.getParameter("startr");
        if(startr == null || startr.equals(""))
        {
            startr = "0";
        }
        String assistantsql = "";
        // Three cases. With select, from and where all given, the statement is SELECT … FROM …
        // WHERE …. With select and from but no where, the WHERE clause is left out. In any other
        // case the full statement must arrive as assistantsql, the same key under which the model
        // below returns it.
        if(selectSql != null && !selectSql.equals("")
           && fromSql != null && !"".equals(fromSql)
           && whereSql != null && !whereSql.equals(""))
        {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT ");
            sb.append(selectSql);
            sb.append(" FROM ");
            sb.append(fromSql);
            sb.append(" WHERE ");
            sb.append(whereSql);
            assistantsql = sb.toString();
        }
        else if(selectSql != null && !selectSql.equals("")
                 && fromSql != null && !"".equals(fromSql)
                 && (whereSql == null || whereSql.equals("")))
        {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT ");
            sb.append(selectSql);
            sb.append(" FROM ");
            sb.append(fromSql);
            assistantsql = sb.toString();
        }
        else
        {
            assistantsql = request.getParameter("assistantsql");
        }
        
        String pagetag = request.getParameter("pagetag");
        // startr is the row number after which the window starts. A value that is not a number
        // throws NumberFormatException before the try block.
        long startlong = (new Long(startr)).intValue();
        // pagetag -1 means go back. startr is then the last row of the current window, so
        // subtracting two pages lands on the previous window: with pageNum 10 and startr 20,
        // startlong becomes 0 and rows 1 to 10 are shown.
        if("-1".equals(pagetag))
        {
            startlong -= (pageNum*2);
        }
        // The end bound is exclusive for rownum, so rows startlong+1 through startlong+pageNum
        // come back: with startlong 10 and pageNum 10, end is 21 and rows 11 to 20 are shown.
        long end = startlong+pageNum+1;
        // Oracle rownum pagination wrapper
        String sqlPrefix = " SELECT * FROM ( SELECT A.*, rownum r FROM ( ";
        StringBuffer sb_sqlSuffix = new StringBuffer();
        sb_sqlSuffix.append(" ) A WHERE rownum < ").append(end).append(" )B");
        sb_sqlSuffix.append(" where r > ").append(startlong);
        String sqlSuffix = sb_sqlSuffix.toString(); 
        StringBuffer sb_executeSql = new StringBuffer();
        sb_executeSql.append(sqlPrefix);
        sb_executeSql.append(assistantsql);
        sb_executeSql.append(sqlSuffix);
        executeSql = sb_executeSql.toString();
        logger.info(new StringBuffer().append("commonQuery pagetag...").append(pagetag).toString());
        logger.info(new StringBuffer().append("commonQuery assistantsql = ").append(assistantsql).toString());
        logger.info(new StringBuffer().append("commonQuery executeSql = ").append(executeSql).toString());        
        String backurl = "jsp/datamanager/selectedit.jsp";
        List datas = new ArrayList();
        try{
            datas = databo.commonQuery(executeSql,assistantsql);
        }catch(Exception e){
        	logger.error(e.getMessage());
        	 String errMsg = "通用查询失败！";
        	 return CommonUtil.processError(errMsg, backurl);
        }
        
        Map wfmap = new HashMap();
        wfmap.put("datas",datas);
        // end-1 is the last row number of this window and becomes the startr of the next request,
        // both for moving forward and, with pagetag -1, for going back.
        wfmap.put("startr",new Long(end-1));
        wfmap.put("pagenum",new Long(pageNum));
        wfmap.put("path",request.getContextPath());
        wfmap.put("executesql",executeSql);
        wfmap.put("assistantsql",assistantsql);
        return new ModelAndView("jsp/datamanager/datalist.jsp","wf",wfmap);
	}
	
	public ModelAndView removeClosedProcesses(HttpServletRequest request,HttpServletResponse response) throws Exception{
		logger.info("DataManagerController removeClosedProcesses...");
		// The current user id is used only in the success message.
		String userId = CommonUtil.getCurrentUserId(request);
		String starttimeStr = request.getParameter("fromDate");
		String endtimeStr = request.getParameter("toDate");
		Consign cons = new Consign();
		cons.setFromDateStr(starttimeStr);
		cons.setToDateStr(endtimeStr);
		// Consign is used here only to turn the two date strings into long time values.
		long starttime = cons.getFromDateLong();
		long endtime = cons.getToDateLong();
		
		CommonImp.getInstance().getLogger().info(new StringBuffer().append("removeClosedProcesses from time: ").append(starttime).toString());
		CommonImp.getInstance().getLogger().info(new StringBuffer().append("removeClosedProcesses to time: ").append(endtime).toString());
		
		long counters = 0;
		String backurl = "jsp/datamanager/removedatas.jsp";
		String msg = "";
		try{
			counters = databo.removeClosedProcesses(starttime,endtime);
		}catch(Exception e){
			logger.error(e.getMessage());
			msg = "迁移已结束的流程列表失败！";
	        return CommonUtil.processError(msg, backurl);
		}
		
		// The success message names the user and the number of closed processes moved.
		msg = new StringBuffer().append("用户[").append(userId).append("]数据迁移操作成功，共迁移[")
		                       .append(counters).append("]条已结束的流程。").toString();
		return CommonUtil.toOver(msg, backurl);
	}

	public ModelAndView showStartProcessInPackage(HttpServletRequest request,HttpServletResponse response) throws Exception{
		logger.info("Begin execute showStartProcessInPackage....");
		CommonUtil.getCurrentUserId(request);
        String rb = request.getParameter("rb");
        
        Map wfMap = new HashMap();
        List xpdls = new ArrayList();
        List ps = new ArrayList();
        
        wfMap.put("xpdls",xpdls);
        wfMap.put("pros",ps);
        wfMap.put("rb",rb);
        
		return new ModelAndView("jsp/process/startprocess.jsp","wf",wfMap);
	}
	
	public ModelAndView getAllInstanceProcessView(HttpServletRequest request,HttpServletResponse response) throws Exception{
		logger.info("Begin execute getAllInstanceProcessView...");
        request.getParameter("pagetag");
        request.getParameter("starttag");
        Map processMap = new HashMap();
		return new ModelAndView("jsp/process/managerprocess.jsp","model",processMap); 
	}

    public ModelAndView manageProcess(HttpServletRequest request,HttpServletResponse response) throws Exception{
		logger.info("Begin execute manageProcess...");
        CommonUtil.getCurrentUserId(request);
        request.getParameter("selectProcessId");
        request.getParameter("tag");
        
		String backurl = "process.do?method=getAllInstanceProcessView";
        String msg = "操作成功";
		Map wf = new HashMap();
		wf.put("msg",msg);
		return CommonUtil.toOver(msg, backurl);
    }
    
    public ModelAndView monitorProcess(HttpServletRequest request,HttpServletResponse response) throws WorkflowException,Exception{
		logger.info("Begin execute monitorProcess...");
        request.getContextPath();
        request.getParameter("pid");
        String pg = "";
		request.setAttribute("pg",pg);
		return new ModelAndView("jsp/process/monitorprocess.jsp");
    }
}
