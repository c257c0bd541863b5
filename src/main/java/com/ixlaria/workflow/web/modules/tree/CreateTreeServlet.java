package com.ixlaria.workflow.web.modules.tree;

import com.ixlaria.workflow.admin.Constants;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * /public/createTreeServlet: the nodes of a tree (TreeConfig) as the XML that the browser tree of
 * AjaxTreeTag loads; the roots, or the children of the node given by parameter nodeid.
 */
public class CreateTreeServlet extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		Map parameters = new HashMap();
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			parameters.put(name, request.getParameter(name));
		}
		TreeSqlBean tree = TreeConfig.getTreeSqlMap(request.getParameter("treeName"));
		AbstractTreeLoader loader = TreeLoaderFactory.getDynamicTreeLoader(
				request.getContextPath(), Integer.parseInt(tree.getClassName()));
		loader.setParameters(parameters);
		String nodeId = request.getParameter("nodeid");
		StringBuffer xml = nodeId == null ? loader.createRootElements()
				: loader.createChildrenElements(nodeId);
		response.setContentType(Constants.WF_CONTENT_TYPE + " charset=" + Constants.WF_CHARSET_UTF8);
		response.getWriter().print(xml);
	}
}
