/*
 * A Spring MVC interceptor that lets a request through only when its path, without the context
 * path, equals the configured url or the session holds a logged-in user. Otherwise it redirects to
 * the login page and returns false, which stops the handler from running.
 */
package com.ixlaria.workflow.admin.controller;

import com.ixlaria.workflow.admin.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class SecurityInterceptor extends HandlerInterceptorAdapter {
	/**
	 * The one path that needs no login. While it is null, no path matches, so every request needs
	 * a session user.
	 */
	private String url = null;

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {
		String reqUrl = request.getRequestURI();
		String contextPath = request.getContextPath();
		// For example, with context "/app", "/app/login.do" becomes "/login.do" before it is
		// compared with url.
		if (reqUrl.indexOf(contextPath) != -1) {
			reqUrl = reqUrl.substring(contextPath.length(), reqUrl.length());
		}
		Object loginUser = request.getSession().getAttribute(Constants.WF_LOGIN_USR);
		if (!reqUrl.equals(url) && loginUser == null) {
			response.sendRedirect(request.getContextPath() + "/login.jsp");
			return false;
		} else {
			return true;
		}
	}
}
