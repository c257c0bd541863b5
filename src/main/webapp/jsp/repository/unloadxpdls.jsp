<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>卸载包</title></head>
<body>
<h3>卸载包</h3>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<form action="${pageContext.request.contextPath}/repository.do" method="post">
  <input type="hidden" name="method" value="unloadPackage"/>
  <table border="1">
    <tr><th>包ID</th><th>包名称</th><th>版本</th></tr>
    <c:forEach var="p" items="${wf.xpdls}">
    <tr><td><c:out value="${p.id}"/></td><td><c:out value="${p.name}"/></td>
      <td><c:forEach var="v" items="${p.versions}"><input type="radio" name="thexpdlpath" value="<c:out value="${p.id};${p.name};${v}"/>"/><c:out value="${v}"/> </c:forEach></td></tr>
    </c:forEach>
  </table>
  <input type="submit" value="卸载"/>
</form>
</body>
</html>
