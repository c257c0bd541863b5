<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>查看配置</title></head>
<body>
<h3>工作流配置（workflow.conf）</h3>
<p><a href="${pageContext.request.contextPath}/manage.do?method=initModifyWFConfView">修改数据库配置</a></p>
<table border="1">
  <tr><th>配置项</th><th>值</th></tr>
  <c:forEach var="p" items="${props}">
  <tr><td><c:out value="${p.key}"/></td><td><c:out value="${p.value}"/></td></tr>
  </c:forEach>
</table>
</body>
</html>
