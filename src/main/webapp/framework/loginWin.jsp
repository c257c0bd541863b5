<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>工作流管理控制台</title></head>
<body>
<h2>工作流管理控制台</h2>
<c:if test="${not empty errMsg}"><p><c:out value="${errMsg}"/></p></c:if>
<form action="${pageContext.request.contextPath}/loginManager.do" method="post">
  <input type="hidden" name="method" value="login"/>
  <table>
    <tr><td>用户名</td><td><input type="text" name="username"/></td></tr>
    <tr><td>密码</td><td><input type="password" name="password"/></td></tr>
    <tr><td></td><td><input type="submit" value="登录"/></td></tr>
  </table>
</form>
</body>
</html>
