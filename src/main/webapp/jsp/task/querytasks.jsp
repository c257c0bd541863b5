<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="wf" uri="http://ixlaria.com/workflow/tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>任务查询</title></head>
<body>
<form action="${ctx}/task.do" method="post">
  <input type="hidden" name="method" value="queryTasks"/>
  <input type="hidden" name="type" value="new"/>
  <table>
    <tr><td>任务ID</td><td><input type="text" name="actId"/></td><td>任务名称</td><td><input type="text" name="actName"/></td></tr>
    <tr><td>处理人</td><td><input type="text" name="resourceId"/></td><td>流程实例ID</td><td><input type="text" name="proId"/></td></tr>
    <tr><td>到达日期从</td><td><input type="text" name="from"/></td><td>到</td><td><input type="text" name="to"/>（yyyy-MM-dd）</td></tr>
    <tr><td>优先级</td><td><select name="priority"><option value="">全部</option><option value="1">低</option><option value="2">中</option><option value="3">高</option></select></td>
      <td>签收</td><td><select name="isAccepted"><option value="">全部</option><option value="0">未签收</option><option value="1">已签收</option></select></td></tr>
    <tr><td>超时</td><td><select name="isOverTime"><option value="">全部</option><option value="0">未超时</option><option value="1">已超时</option></select></td>
      <td></td><td><input type="submit" value="查询"/></td></tr>
  </table>
</form>
<c:if test="${not empty sessionScope.tasks}">
<wf:table action="task.do?method=queryTasks" pageSize="8">
  <tr><th>任务</th><th>流程实例</th><th>优先级</th><th>已签收</th><th>到达时间</th><th>签收时间</th><th>期限</th><th></th></tr>
  <c:forEach var="t" items="${sessionScope.tasks}">
  <tr><td><c:out value="${t.actName}"/></td><td>${t.processId}</td><td>${t.priority}</td><td>${t.isAccepted}</td><td>${t.activated}</td><td>${t.accepted}</td><td>${t.limitTime}</td>
    <td><a href="${ctx}/task.do?method=getTaskDetails&amp;actId_proId=${t.actId};${t.processId}">详细</a></td></tr>
  </c:forEach>
</wf:table>
</c:if>
</body>
</html>
