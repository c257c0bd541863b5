<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>已办任务</title></head>
<body>
<h3>用户 <c:out value="${sessionScope.selectUser}"/> 的已办任务</h3>
<form action="${pageContext.request.contextPath}/userGroup.do" method="post">
  <input type="hidden" name="method" value="drawBackCompleteTask"/>
  <table border="1">
    <tr><th></th><th>任务</th><th>流程</th><th>流程实例</th><th>完成时间</th></tr>
    <c:forEach var="t" items="${model}">
    <tr><td><input type="radio" name="actId" value="<c:out value="${t.actId};${t.processId}"/>"/></td>
      <td><c:out value="${t.actName}"/></td><td><c:out value="${t.processName}"/></td>
      <td><c:out value="${t.processId}"/></td><td><c:out value="${t.lastStateDateTime}"/></td></tr>
    </c:forEach>
  </table>
  <input type="submit" value="收回"/>
</form>
</body>
</html>
