<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="wf" uri="http://ixlaria.com/workflow/tags" %>
<%-- the tags of WEB-INF/workflow.tld; a paged action leaves count and curPageNum in the session --%>
<% session.setAttribute("count", Integer.valueOf(20)); session.setAttribute("curPageNum", "2"); %>
<wf:table action="task.do?method=queryTasks" pageSize="8"><tr><td>row</td></tr></wf:table>
<wf:ajaxtree name="dept" treeName="group" treeType="radio" treeLabel="部门" value="${empty param.dept ? '' : param.dept}" label="${empty param.dept ? '' : param.dept}"/>
