/*
 * Exposes process operations to the admin layer. Most methods forward to the process, task and
 * repository services of the CSSWorkflow singleton, while counting, querying and activity lookup
 * go to a process DAO from DAOFactory. getAllInstanceProcessMap is the one method with its own
 * logic: it turns a page direction and a start row into a row window, fetches that page and builds
 * the paging figures a view needs. manageProcess maps one-letter tags onto freeze, resume and
 * abort calls.
 */
package com.ixlaria.workflow.admin.bo;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.admin.bo.model.ProcessDTO;
import com.ixlaria.workflow.admin.dao.DAOFactory;
import com.ixlaria.workflow.admin.dao.IProcessDAO;
import com.ixlaria.workflow.entity.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessBO {
    IProcessDAO dao = DAOFactory.getProcessDAO();

    public String startProcess(String userId,
                               String password,
                               String packageId,
                               String processDefinationId,
                               Map extendAttributes) throws Exception{
        // The password and extendAttributes arguments are not forwarded; the service receives an
        // empty password and null attributes.
        return CSSWorkflow.getInstance().getProcessService().
            startProcess(userId, "", packageId, processDefinationId, null);
    }


    public Object[] getProAndActAttrs(String proId, String actId) throws Exception {

        return CSSWorkflow.getInstance().getTaskService().
            getProcessActivityAttributes(proId, actId);
    }

    public List getOpenedPkg(String userId) throws Exception {

        return CSSWorkflow.getInstance().getRepositoryService().getOpenedPkg(userId);
    }

    public List getProcesses( String packageId) throws Exception {

        return CSSWorkflow.getInstance().getRepositoryService().
            getProcesses(packageId);
    }

    public  Map getAllInstanceProcessMap(String pagetag, String starttag) throws Exception{

        List processes = new ArrayList();
        // Page size in rows, from the "paginationNumber" parameter. A non-numeric value throws
        // NumberFormatException, and zero makes the later divisions throw ArithmeticException.
        long rows      =  new Long(CSSWorkflow.getInstance().getCommonService().getParameter("paginationNumber")).longValue();
        Map processMap = new HashMap();
        if(pagetag != null && starttag != null){
            // Tag "b" fetches from starttag and then advances it by one page, so the returned
            // starttag is the first row of the following page. A start of zero or below is clamped
            // to row 1.
            if(pagetag.equals("b")){
                if((new Long((starttag).toString())).longValue() <=0){
                    starttag = "1";
                    processes =  CSSWorkflow.getInstance().getProcessService().getProecessesByStartrow(starttag);
                    starttag = new Long((new Long(starttag).longValue()) + rows).toString();
                }else{
                    processes =  CSSWorkflow.getInstance().getProcessService().getProecessesByStartrow(starttag);
                    starttag = new Long((new Long(starttag.toString())).longValue() + rows).toString();
                }
            }else if(pagetag.equals("a")){
                // Tag "a" goes back two pages because starttag already points past the shown page.
                // With rows 10 and rows 21-30 shown (starttag 31), 31-20=11 fetches rows 11-20 and
                // returns starttag 21. A result of zero or below restarts at row 1.
                if( ((new Long(starttag.toString())).longValue() - 2*rows ) <= 0){
                    starttag = "1";
                }else{
                    starttag = new Long(((new Long(starttag.toString())).longValue() - 2*rows)).toString();
                }
                processes =  CSSWorkflow.getInstance().getProcessService().getProecessesByStartrow(starttag);
                starttag = new Long( (new Long(starttag.toString())).longValue() + rows).toString();
            }

        }else{
            starttag = "1";
            processes =  CSSWorkflow.getInstance().getProcessService().getProecessesByStartrow(starttag);
            starttag = new Long( (new Long(starttag).longValue()) + rows).toString();
        }
        long processesNumber = CSSWorkflow.getInstance().getProcessService().getProcessesNumber();
        // One-based number of the page just fetched: starttag 21 with rows 10 gives (21-1)/10 = 2.
        long pagenumber = (new Long(starttag).longValue() - 1  )/ rows;
        long pages      = 0;
        if(processesNumber < rows){
            pages = 1;
        }
        // The page count rounds up and is at least 1. With rows 10, 30 processes give 3 and 25
        // give 2+1 = 3, while 0 gives 1 through the else branch.
        if(processesNumber >= rows && processesNumber%rows == 0){
            pages = processesNumber/rows;
        }else{
            pages = ((processesNumber - processesNumber%rows)/rows ) +1;
        }
        processMap.put("pagenumber", new Long(pagenumber)) ;
        processMap.put("items", new Long(processesNumber)) ;
        processMap.put("pages",new Long(pages)) ;
        processMap.put("starttag", starttag);
        processMap.put("processList", processes) ;
        return processMap;
    }

    public String manageProcess(String userId,String processId,String tag) throws Exception {


        String success="操作成功";

        // Tags "c" and "d" both abort the process, with an empty password. Any other tag returns
        // the failure message instead of throwing, and a null tag throws NullPointerException.
        if(tag.equals("a")) {
            CSSWorkflow.getInstance().getProcessService().freeze(userId, processId);
        }
        else if(tag.equals("b")) {
            CSSWorkflow.getInstance().getProcessService().resumeProcess(userId, processId);
        }
        else if(tag.equals("c")) {
            CSSWorkflow.getInstance().getProcessService().abortProcess(userId,"", processId);
        }
        else if(tag.equals("d")) {
            CSSWorkflow.getInstance().getProcessService().abortProcess(userId,"", processId);
        }else{
        	success = "操作失败";
        	System.err.println("流程管理过程中发生错误！");
        }
        return success;
    }
    public String monitorProcess(String proId,String contextPath) throws Exception {

        return CSSWorkflow.getInstance().getProcessService().monitorProcess(contextPath,proId);
    }
    /**
     * 获取流程数量
     * @param dto
     * @return
     * @throws Exception
     */
    public int getProcessCount(ProcessDTO dto) throws Exception{
    	return dao.getProcessCount(dto);
    }
    /**
     * 流程查询
     * @param dto
     * @return
     * @throws Exception
     */
    public List queryProcess (ProcessDTO dto) throws Exception{
    	return dao.queryProcess(dto);
    }
    /**
     * 查询流程中的某一具体活动
     * @param actId
     * @param proId
     * @return
     * @throws Exception
     */
    public Task getActivityInfo(String actId,String proId) throws Exception{
    	return dao.getActivityInfo(actId,proId);
    }
    /**
     * 查询流程历史
     * @param proId
     * @return
     * @throws Exception
     */
    public List getProcessHistory (String proId) throws Exception{
    	return CSSWorkflow.getInstance().getProcessService().getHistory(proId);
    }
}
