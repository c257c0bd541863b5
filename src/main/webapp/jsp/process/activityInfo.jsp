<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>活动信息</title></head>
<body>
<table>
  <tr><td>活动ID</td><td>${task.actId}</td></tr>
  <tr><td>流程实例ID</td><td>${task.processId}</td></tr>
  <tr><td>状态</td><td>${task.state}</td></tr>
  <tr><td>优先级</td><td>${task.priority}</td></tr>
  <tr><td>到达时间</td><td>${task.activated}</td></tr>
  <tr><td>签收时间</td><td>${task.accepted}</td></tr>
  <tr><td>期限</td><td>${task.limitTime}</td></tr>
  <tr><td>描述</td><td><c:out value="${task.desc}"/></td></tr>
</table>
</body>
</html>
