/*
 * Web actions for viewing and editing the workflow configuration properties. On each call the
 * client invoke type is read from Looker's client properties and passed to ManageBO, which reads
 * or writes the properties for that type. modifyWFConf builds a map of database connection
 * settings from the form, holding only the fields that were sent.
 */
package com.ixlaria.workflow.admin.controller;

import com.ixlaria.workflow.WFParameters;
import com.ixlaria.workflow.admin.bo.ManageBO;
import com.ixlaria.workflow.service.ejb.Looker;
import com.ixlaria.workflow.utilities.WEBLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class ManageController {

    private WEBLogger logger;

    public ManageController(){
        logger = new WEBLogger();
    }

    public ModelAndView initModifyWFConfView(HttpServletRequest request,
            HttpServletResponse response) {
        logger.info("Begin execute initModifyConfView....");
        return new ModelAndView("jsp/manage/modifyWFConf.jsp");
    }

    public ModelAndView getWFConfProps(HttpServletRequest request,
            HttpServletResponse response) {
        List props = new ArrayList();
        // Any failure is only logged, so the page still renders with an empty property list.
        try {
            ManageBO manageBO = new ManageBO();
            String type = Looker.getInstance().getClientProperties().getProperty(WFParameters.CLIENT_INVOKE_TYPE_NAME);
            props = manageBO.getWFConfProps(type);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new ModelAndView("jsp/manage/getWFConfProps.jsp", "props", props);
    }

    public ModelAndView modifyWFConf(HttpServletRequest request,
            HttpServletResponse response) {
        logger.info("Begin execute modifyWFConf....");
        String msg = "";
        String backurl = "manage.do?method=initModifyWFConfView";
        String DBIp = request.getParameter("DBIp");
        String DBSid = request.getParameter("DBSid");
        String DBUserId = request.getParameter("DBUserId");
        String DBPassword = request.getParameter("DBPassword");
        Map map = new HashMap();
        // A null parameter leaves that setting out of the map, but an empty string is still
        // included.
        if (DBUserId != null)
            map.put("DatabaseManager.DB.cswfdb.Connection.User", DBUserId);

        if (DBPassword != null)
            map.put("DatabaseManager.DB.cswfdb.Connection.Password", DBPassword);

        // The URL is built only when both host and SID are given, in Oracle thin format with port
        // 1521: host db1 and SID wf give jdbc:oracle:thin:@db1:1521:wf.
        if (DBIp != null && DBSid != null) {
            String url = new StringBuffer().append("jdbc:oracle:thin:@").append(
                    DBIp).append(":1521:").append(
                    DBSid).toString();
            map.put("DatabaseManager.DB.cswfdb.Connection.Url", url);
        }
        ManageBO manageBO = new ManageBO();
        String type = "";
        try {
            // The invoke type is read inside the try block, so a lookup failure shows the same
            // error page as a failed write.
            type = Looker.getInstance().getClientProperties().getProperty(WFParameters.CLIENT_INVOKE_TYPE_NAME);
            manageBO.modifyWFConf(map, type);
        } catch (Exception e) {
            logger.error(e.getMessage());
            msg = "修改配置文件失败";
            return CommonUtil.processError(msg, backurl);
        }
        msg = "修改配置文件成功";
        return CommonUtil.toOver(msg, backurl);
    }
}
