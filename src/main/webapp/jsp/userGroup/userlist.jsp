<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>用户列表</title></head>
<body>
<h3>用户列表</h3>
<p><a href="${ctx}/userGroup.do?method=addUserView">添加用户</a></p>
<table border="1">
  <tr><th>登录名</th><th>姓名</th><th>邮箱</th><th></th></tr>
  <c:forEach var="u" items="${model.users}">
  <tr><td><c:out value="${u.username}"/></td><td><c:out value="${u.realName}"/></td><td><c:out value="${u.email}"/></td>
    <td><a href="<c:url value="/userGroup.do?method=getOneUserFinishedTasks"><c:param name="selectUser" value="${u.username}"/></c:url>">已办任务</a></td></tr>
  </c:forEach>
</table>
</body>
</html>
