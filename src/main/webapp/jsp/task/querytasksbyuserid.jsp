<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>用户任务</title></head>
<body>
<form action="${ctx}/task.do" method="post">
  <input type="hidden" name="method" value="queryTasksByUserId"/>
  用户ID <input type="text" name="userId"/>
  <select name="tasksType">
    <option value="todo" ${tasksType == 'todo' ? 'selected' : ''}>待办任务</option>
    <option value="doing" ${tasksType == 'doing' ? 'selected' : ''}>在办任务</option>
    <option value="finished" ${tasksType == 'finished' ? 'selected' : ''}>已办任务</option>
  </select>
  <input type="submit" value="查询"/>
</form>
</body>
</html>
