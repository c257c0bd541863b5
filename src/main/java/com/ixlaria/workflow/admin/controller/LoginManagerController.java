/*
 * Handles admin login and logout. login rejects empty credentials and checks the rest with
 * LoginValidateBO. On success it replaces the session and records the user name under
 * WF_LOGIN_USR; logout removes that attribute and then invalidates the session.
 */
package com.ixlaria.workflow.admin.controller;

import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.LoginValidateBO;
import com.ixlaria.workflow.utilities.WEBLogger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

public class LoginManagerController {

	private LoginValidateBO loginBo;
	
	private WEBLogger logger;
	
	public LoginManagerController(){
		loginBo = new LoginValidateBO();
		logger = new WEBLogger();
	}
	/**
	 * 用户登陆验证
	 * @param request
	 * @param response
	 * @return
	 */
    public ModelAndView login(HttpServletRequest request, HttpServletResponse response){

        String username = request.getParameter("username");
        String password = request.getParameter("password");
        // Missing or empty fields send the user back to the login page without calling the
        // validator.
        if(username == null || password == null || username.equals("") || password.equals("")){
            String errMsg = "用户名和密码不允许为空";
            return new ModelAndView("framework/loginWin.jsp","errMsg",errMsg);
        }
        boolean loginvalidate = true;
        try{
            loginvalidate = loginBo.validateUser(username,password);
            if(loginvalidate){
                // Invalidating before getting the session again gives the logged-in user a new
                // session, so no attributes from an earlier session carry over.
                request.getSession().invalidate();
                HttpSession session = request.getSession();
                session.setAttribute(Constants.WF_LOGIN_USR,username);
            }
        }catch(Exception e){
        	e.printStackTrace();
        	loginvalidate = false;
        	logger.error(e.getMessage());
        	String errMsg  = "登陆验证失败";
        	String backurl = "framework/loginWin.jsp";
        	return CommonUtil.processError(errMsg, backurl);
        }
		// A false result, meaning an unknown user or a wrong password, goes back to the login form
		// with an inline message.
		if(loginvalidate){
			return new ModelAndView("framework/mainFrame.jsp");
		}else{
			String errMsg = "用户不存在或者密码不正确";
			return new ModelAndView("framework/loginWin.jsp","errMsg",errMsg);
		}
    }
    
	/**
	 * 用户退出登录
	 * @param request
	 * @param response
	 * @return
	 */
    public ModelAndView logout(HttpServletRequest request, HttpServletResponse response){

    	request.getSession().removeAttribute(Constants.WF_LOGIN_USR);
    	request.getSession().invalidate();
		return new ModelAndView("framework/loginWin.jsp");
    }
}
