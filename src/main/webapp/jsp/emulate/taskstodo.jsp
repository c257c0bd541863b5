<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="wf" uri="http://ixlaria.com/workflow/tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>流程模拟：待办任务</title></head>
<body>
<wf:table action="emulate.do?method=getTasks&tasksType=todo" pageSize="8">
  <tr><th>任务</th><th>流程</th><th>流程实例</th><th>到达时间</th><th></th></tr>
  <c:forEach var="t" items="${sessionScope.wf.tasks}">
  <tr><td><c:out value="${t.actName}"/></td><td><c:out value="${t.processName}"/></td><td>${t.processId}</td><td>${t.activated}</td>
    <td><a href="${ctx}/emulate.do?method=handleTasks&amp;actId_proId=${t.actId},${t.processId},${t.reassignTag},${t.meetingLeader}">签收并办理</a></td></tr>
  </c:forEach>
</wf:table>
</body>
</html>
