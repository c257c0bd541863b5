<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>委托任务</title></head>
<body>
<form action="${ctx}/consign.do" method="post">
  <input type="hidden" name="method" value="accreditTasks"/>
  <table>
    <tr><td>委托人</td><td><input type="text" name="fromUserId"/></td></tr>
    <tr><td>被委托人</td><td><input type="text" name="toUserId"/></td></tr>
    <tr><td>开始日期</td><td><input type="text" name="fromDate"/>（yyyy-MM-dd）</td></tr>
    <tr><td>结束日期</td><td><input type="text" name="toDate"/>（yyyy-MM-dd）</td></tr>
    <tr><td></td><td><input type="submit" value="委托"/></td></tr>
  </table>
</form>
<p><a href="${ctx}/consign.do?method=initManageAccredits">委托管理</a></p>
</body>
</html>
