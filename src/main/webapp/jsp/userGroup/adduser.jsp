<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>添加用户</title></head>
<body>
<h3>添加用户</h3>
<form action="${pageContext.request.contextPath}/userGroup.do" method="post">
  <input type="hidden" name="method" value="addUser"/>
  <table>
    <tr><td>登录名</td><td><input type="text" name="loginName"/></td></tr>
    <tr><td>姓名</td><td><input type="text" name="realName"/></td></tr>
    <tr><td>密码</td><td><input type="password" name="passwd"/></td></tr>
    <tr><td>邮箱</td><td><input type="text" name="email"/></td></tr>
    <tr><td>所属机构</td><td><select name="fatherGroup"><option value="-1">默认机构</option>
      <c:forEach var="n" items="${model.groupnames}"><option value="<c:out value="${n}"/>"><c:out value="${n}"/></option></c:forEach></select></td></tr>
    <tr><td></td><td><input type="submit" value="添加"/></td></tr>
  </table>
</form>
</body>
</html>
