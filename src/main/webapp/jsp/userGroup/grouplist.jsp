<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>机构列表</title></head>
<body>
<h3>机构列表</h3>
<p><a href="${ctx}/userGroup.do?method=addGroupView">添加机构</a></p>
<table border="1">
  <tr><th>机构代码</th><th>机构名称</th></tr>
  <c:forEach var="g" items="${model.groups}">
  <tr><td><c:out value="${g.groupId}"/></td><td><c:out value="${g.description}"/></td></tr>
  </c:forEach>
</table>
</body>
</html>
