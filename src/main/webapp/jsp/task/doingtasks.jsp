<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="wf" uri="http://ixlaria.com/workflow/tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>用户在办任务</title></head>
<body>
<p>用户 <c:out value="${sessionScope.userId}"/> 的在办任务</p>
<wf:table action="task.do?method=queryTasksByUserId&tasksType=doing" pageSize="8">
  <tr><th>任务</th><th>流程</th><th>流程实例</th><th>签收时间</th><th></th></tr>
  <c:forEach var="t" items="${sessionScope.tasks}">
  <tr><td><c:out value="${t.actName}"/></td><td><c:out value="${t.processName}"/></td><td>${t.processId}</td><td>${t.accepted}</td>
    <td><a href="${ctx}/task.do?method=getTaskDetails&amp;actId_proId=${t.actId};${t.processId}">详细</a>
      <a href="${ctx}/task.do?method=completeActivity&amp;wf_processInstanceId=${t.processId}&amp;wf_activityInstanceId=${t.actId}">完成</a>
      <a href="${ctx}/task.do?method=sendBack&amp;actId_proId=${t.actId},${t.processId}">回退</a></td></tr>
  </c:forEach>
</wf:table>
</body>
</html>
