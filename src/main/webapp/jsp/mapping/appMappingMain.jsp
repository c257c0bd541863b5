<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>应用映射</title></head>
<body>
<h3>应用映射</h3>
<p><a href="${pageContext.request.contextPath}/mapping.do?method=creatAppMapingView">新建应用映射</a></p>
<table border="1">
  <tr><th>包</th><th>流程</th><th>应用ID</th><th>应用名称</th><th>应用程序</th><th>工具代理</th><th>用户名</th><th></th></tr>
  <c:forEach var="a" items="${model.appmaps}">
  <tr><td><c:out value="${a.packageId}"/></td><td><c:out value="${a.processDefinitionId}"/></td><td><c:out value="${a.applicationDefinitionId}"/></td>
    <td><c:out value="${a.applicationDefName}"/></td><td><c:out value="${a.applicationWholeName}"/></td><td><c:out value="${a.toolAgentClassName}"/></td>
    <td><c:out value="${a.username}"/></td>
    <td><a href="<c:url value="/mapping.do?method=deleteApplicationMap"><c:param name="applicationDefinitionId" value="${a.applicationDefinitionId}"/></c:url>">删除</a></td></tr>
  </c:forEach>
</table>
</body>
</html>
