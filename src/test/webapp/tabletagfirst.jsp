<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="wf" uri="http://ixlaria.com/workflow/tags" %>
<%-- the table tag without pageSize, before a page was chosen: the session holds the count given as ?count=, or none, and no curPageNum --%>
<% session.removeAttribute("curPageNum"); if (request.getParameter("count") == null) session.removeAttribute("count"); else session.setAttribute("count", Integer.valueOf(request.getParameter("count"))); %>
<wf:table action="task.do?method=queryTasks"><tr><td>row</td></tr></wf:table>
