<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>添加机构</title></head>
<body>
<h3>添加机构</h3>
<form action="${pageContext.request.contextPath}/userGroup.do" method="post">
  <input type="hidden" name="method" value="createGroup"/>
  <table>
    <tr><td>上级机构</td><td><select name="fatherGroup"><option value="nofatherGroup">无</option>
      <c:forEach var="n" items="${model.groupnames}"><option value="<c:out value="${n}"/>"><c:out value="${n}"/></option></c:forEach></select></td></tr>
    <tr><td>机构代码</td><td><input type="text" name="groupname"/></td></tr>
    <tr><td>机构名称</td><td><input type="text" name="groupdes"/></td></tr>
    <tr><td></td><td><input type="submit" value="添加"/></td></tr>
  </table>
</form>
</body>
</html>
