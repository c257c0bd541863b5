/*
 * Handles the web actions for delegating workflow tasks from one user to another: adding a
 * delegation, listing, retaking, querying page by page, deleting and editing. Each action calls
 * one shared ConsignBO. queryConsign stores its filter object and its result list in the HTTP
 * session. retakeAccreditedTasks, deleteConsign and updateConsign read that stored filter back to
 * refresh the list after a change, so it must have been put there by an earlier queryConsign in
 * the same session. Business-object failures are logged and turned into an error page by
 * CommonUtil.processError with a back URL. Success goes through CommonUtil.toOver or straight to a
 * JSP view.
 */
package com.ixlaria.workflow.admin.controller;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.ConsignBO;
import com.ixlaria.workflow.entity.Consign;
import com.ixlaria.workflow.utilities.WEBLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

public class ConsignController {

    /**
     * One business-object instance, created in the constructor and shared by every request this
     * controller handles.
     */
    private ConsignBO consignBo;
    private WEBLogger logger;

    public ConsignController(){
        consignBo = new ConsignBO();
        logger = new WEBLogger();
    }

    public ModelAndView initAccreditTasksView(HttpServletRequest request,
            HttpServletResponse response) {
        logger.info("Begin execute initAccreditTasksView......");
        return new ModelAndView("jsp/consign/addaccredit.jsp");
    }

    public ModelAndView accreditTasks(HttpServletRequest request,
            HttpServletResponse response) {
        logger.info("Begin execute accreditTasks......");
        String fromUser = request.getParameter("fromUserId");
        String toUser = request.getParameter("toUserId");
        String fromDate = request.getParameter("fromDate");
        String toDate = request.getParameter("toDate");
        String flag = "";
        String backurl = "jsp/consign/addaccredit.jsp";
        try{
            // Note the argument order: target user and date come first, then the source user and
            // date. The returned status string is matched below against loop, exist, failed and
            // success.
            flag = consignBo.accreditTasks(toUser, fromUser, toDate,fromDate);
        }catch(Exception e){
            flag = "failed";
            logger.error(e.getMessage());
            String errMsg = "委托任务失败";
            return CommonUtil.processError(errMsg, backurl);
        }
        String msg = "";
        // Each known status maps to a user message; any other value leaves msg empty and still
        // goes through toOver.
        if(flag.equals("loop")){
            msg = "添加该委托将构成死循环，请仔细检查要添加的委托！";
        }else if(flag.equals("exist")){
            msg = "该委托人的委托已经存在，不允许再添加，请检查！";
        }else if(flag.equals("failed")){
            msg = "添加委托失败！";
        }else if(flag.equals("success")){
            msg = "添加委托成功！";
        }
        return CommonUtil.toOver(msg, backurl);
    }

    public ModelAndView retakeAccreditedTasksView(HttpServletRequest request,
            HttpServletResponse response) throws WorkflowException {
        logger.info("Begin execute retakeAccreditedTasksView......");
        // The returned user id is not used here; the call is made only for its effect inside
        // CommonUtil.
        CommonUtil.getCurrentUserId(request);

        List lists = new ArrayList();

        try{
            lists = consignBo.retakeAccreditedTasksView();
        }catch(Exception e){
            logger.error(e.getMessage());
            String errMsg = "获取委托任务失败";
            String backurl =
                "consign.do?method=retakeAccreditedTasksView";
            return CommonUtil.processError(errMsg, backurl);
        }

        Map wfMap = new HashMap();
        wfMap.put("lists", lists);
        // The list reaches the JSP under the model name wf, key lists.
        return new ModelAndView("jsp/consign/accredits.jsp", "wf", wfMap);
    }

    public ModelAndView retakeAccreditedTasks(HttpServletRequest request,
            HttpServletResponse response) {
        logger.info("Begin execute retakeAccreditedTasks......");
        String[] chvalues = request.getParameterValues("chname");
        // Checkbox values are reduced to consign ids; the result is null when nothing was checked.
        String[] cids = conCids(chvalues);
        boolean flag = true;
        String backurl = "consign.do?method=initManageAccredits";
        String msg="";
        HttpSession session = request.getSession();
        // The filter saved by queryConsign, reused so that the refreshed list matches the user's
        // last search; it is null if no query has run in this session.
        Consign queryDto = (Consign)session.getAttribute(Constants.WF_CONSIGN_QUERY_DTO);
        List list = new ArrayList();
        try{
            // The retake runs first, then the list is queried again so that it reflects the
            // change. If either call throws, the error page is shown and the session list is left
            // as it was.
            flag = consignBo.retakeAccreditedTasks(cids);
            list = consignBo.queryConsign(queryDto);
        }catch(Exception e){
            flag = false;
            logger.error(e.getMessage());
            String errMsg = "收回委托失败";
            return CommonUtil.processError(errMsg, backurl);
        }
        if (flag)
            msg = "收回委托成功";
        else
            msg = "收回委托失败";
        // This line is reached only when no exception was thrown, so the session list is refreshed
        // even when the retake returned false.
        session.setAttribute(Constants.WF_CONSIGN_DATA_LIST, list);
        return CommonUtil.toOver(msg, backurl);
    }

    public ModelAndView initManageAccredits(HttpServletRequest request,
            HttpServletResponse response) {
        logger.info("Begin execute initManageAccredits....");
        HttpSession session = request.getSession();
        // Resets session attributes through CommonUtil before showing the management page with no
        // earlier filter or results.
        CommonUtil.removeAllAttribute(session);

        return new ModelAndView("jsp/consign/accredits.jsp");
    }

    public ModelAndView queryConsign(HttpServletRequest request,
            HttpServletResponse response) {
        logger.info("Begin execute queryConsign....");
        HttpSession session = request.getSession();
        String type = request.getParameter("type");//判断是否重新初始化查询

        // Any value of type, even an empty one, starts a fresh query: the saved filter and the
        // cached row count are dropped, so a new filter is built from the request and the count is
        // fetched again.
        if(type!=null){
            session.removeAttribute(Constants.WF_CONSIGN_QUERY_DTO);
            session.removeAttribute(Constants.WF_PAGGING_COUNT);
        }

        Consign queryDto = (Consign)session.getAttribute(Constants.WF_CONSIGN_QUERY_DTO);

        String gotoPage = request.getParameter(Constants.WF_PAGGING_GOTOPAGE);
        String pageSizeStr = request.getParameter(Constants.WF_PAGGING_PAGESIZE);
        // Total row count cached from an earlier page of the same query, so paging does not run
        // the count query again.
        Integer count = (Integer) session.getAttribute(Constants.WF_PAGGING_COUNT);
        int pageSize;
        if (pageSizeStr == null) {
            pageSize = Constants.WF_PAGGING_DEFAULT_PAGESIZE;
        } else {
            // A page size that is not a number makes parseInt throw NumberFormatException, which
            // is not caught in this method.
            pageSize = Integer.parseInt(pageSizeStr);
        }
        if (gotoPage == null) {
            gotoPage = "1";
        }
        // Row bounds for the requested page are worked out in CommonUtil from the page number,
        // which defaults to page 1, and the page size.
        int startRow = CommonUtil.getStartRow(gotoPage,pageSize);
        int endRow = CommonUtil.getEndRow(startRow,pageSize);

        // Filter fields are read from the request only when no filter is saved. Later pages reuse
        // the saved filter and ignore these parameters; only the row bounds are updated below.
        if(queryDto == null){
            String fromUser = request.getParameter("fromUser");
            String toUser = request.getParameter("toUser");
            String fromDate = request.getParameter("fromDate");
            String toDate = request.getParameter("toDate");

            String status = request.getParameter("status");

            queryDto = new Consign();
            queryDto.setFromUserName(fromUser);
            queryDto.setToUserName(toUser);
            // An empty date string leaves the date field unset, but a missing (null) parameter is
            // not equal to the empty string and is still passed to the setter.
            if(!"".equals(fromDate)){
                queryDto.setFromDateStr(fromDate);
            }
            if(!"".equals(toDate)){
                queryDto.setToDateStr(toDate);
            }
            queryDto.setEnable(status);
        }
        queryDto.setStartRow(startRow);
        queryDto.setEndRow(endRow);

        List list = new ArrayList();
        try{
            // The count is fetched only when none is cached. A failure in either call shows the
            // error page and leaves the session state untouched.
            if (count == null) {
                count = new Integer(consignBo.getConsingCount(queryDto));
            }
            list = consignBo.queryConsign(queryDto);
        }catch(Exception e){
            e.printStackTrace();
            logger.error(e.getMessage());
            String errMsg = "查询委托失败";
            String backurl =
                "consign.do?method=initManageAccredits";
            return CommonUtil.processError(errMsg, backurl);
        }
        // Saving the filter with its new row bounds lets later page requests, and the retake,
        // delete and update actions, reuse it.
        CommonUtil.setPaggingAttribute(session,count,gotoPage);
        session.setAttribute(Constants.WF_CONSIGN_QUERY_DTO, queryDto);
        session.setAttribute(Constants.WF_CONSIGN_DATA_LIST, list);
        return new ModelAndView("jsp/consign/accredits.jsp");
    }

    public ModelAndView deleteConsign(HttpServletRequest request,
            HttpServletResponse response) {
        logger.info("Begin execute deleteConsign....");
        String[] chvalues = request.getParameterValues("chname");
        String[] cids = conCids(chvalues);

        try{
            // Deletion and the refresh sit in separate try blocks, so a refresh failure reports
            // its own error after the rows have already been deleted.
            consignBo.deleteConsign(cids);
        }catch(Exception e){
            logger.error(e.getMessage());
            String errMsg = "删除委托失败";
            String backurl =
                "consign.do?method=initManageAccredits";
            return CommonUtil.processError(errMsg, backurl);
        }

        List list = new ArrayList();
        HttpSession session = request.getSession();
        // The saved filter still holds the row bounds of the last page shown, so the refreshed
        // list covers that same page.
        Consign dto = (Consign)session.getAttribute(Constants.WF_CONSIGN_QUERY_DTO);
        try{
            list = consignBo.queryConsign(dto);
        }catch(Exception e){
            logger.error(e.getMessage());
            String errMsg = "删除后，刷新请假委托失败";
            String backurl =
                "consign.do?method=initManageAccredits";
            return CommonUtil.processError(errMsg, backurl);
        }

        session.setAttribute(Constants.WF_CONSIGN_DATA_LIST, list);
        return new ModelAndView("jsp/consign/accredits.jsp");
    }

    public ModelAndView initUpdateConsign(HttpServletRequest request,
            HttpServletResponse response){
        logger.info("Begin execute initUpdateConsign....");
        String cid = request.getParameter("cid");
        Consign dto = new Consign();
        // new Long(cid) throws NumberFormatException when cid is missing or not numeric; this
        // happens outside the try block, so it does not reach the error page.
        dto.setCid(new Long(cid));

        Consign consignDto = new Consign();
        try{
            consignDto = consignBo.queryConsignDetail(dto);
        }catch(Exception e){
            logger.error(e.getMessage());
            String errMsg = "初始化修改请假委托失败";
            String backurl =
                "consign.do?method=initManageAccredits";
            return CommonUtil.processError(errMsg, backurl);
        }

        // The detail object is passed to the edit page under the WF_CONSIGN_DETAIL_DTO key.
        return new ModelAndView("jsp/consign/updateaccredit.jsp",Constants.WF_CONSIGN_DETAIL_DTO,consignDto);
    }

    public ModelAndView updateConsign(HttpServletRequest request,
            HttpServletResponse response) throws WorkflowException{
        logger.info("Begin execute updateConsign....");
        String cid = request.getParameter("cid");
        String toUserId = request.getParameter("toUserId");
        String fromUserId = request.getParameter("fromUserId");
        String fromDate = request.getParameter("fromDate");
        String toDate = request.getParameter("toDate");

        // queryConsign filters by user names, but the update carries user ids. Dates are passed
        // exactly as entered, empty strings included.
        Consign dto = new Consign();
        dto.setCid(new Long(cid));
        dto.setFromUser(fromUserId);
        dto.setToUser(toUserId);
        dto.setFromDateStr(fromDate);
        dto.setToDateStr(toDate);
        Consign consignDto = new Consign();

        HttpSession session = request.getSession();
        Consign queryDto = (Consign)session.getAttribute(Constants.WF_CONSIGN_QUERY_DTO);
        List list = new ArrayList();

        String result = "";
        try{
            // The method updates, then reloads this delegation's detail, then reloads the session
            // list with the saved filter. The reloaded detail is shown whether or not the update
            // took effect.
            result = consignBo.updateConsign(dto);
            consignDto = consignBo.queryConsignDetail(dto);
            list = consignBo.queryConsign(queryDto);
        }catch(Exception e){
            logger.error(e.getMessage());
            String errMsg = "修改请假委托失败";
            String backurl =
                "jsp/consign/updateaccredit.jsp";
            return CommonUtil.processError(errMsg, backurl);
        }

        session.setAttribute(Constants.WF_CONSIGN_DATA_LIST, list);

        // Only a loop result is reported, through a request attribute read by the edit page; any
        // other result shows the page with no message.
        if(result.equals("loop")){
            request.setAttribute(Constants.WF_CONSIGN_UPATE_ERROR_MSG, "修改后将构成死循环，请检查现有委托！");
        }

        return new ModelAndView("jsp/consign/updateaccredit.jsp",Constants.WF_CONSIGN_DETAIL_DTO,consignDto);
    }

    /**
     * Turns checkbox values of the form id,rest into ids by keeping the text before the first
     * comma: 12,abc gives 12, and a value with no comma is kept whole. It returns null for a null
     * or empty array.
     */
    private String[] conCids (String[] chvalues){
        if(chvalues != null && chvalues.length != 0){
            String[] cids = new String[chvalues.length];
            for(int i=0;i<chvalues.length;i++){
                String values[] = chvalues[i].split(",");
                cids[i] = values[0];
            }
            return cids;
        }else{
            return null;
        }
    }
}
