<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>加载包</title></head>
<body>
<h3>未加载的包</h3>
<form action="${pageContext.request.contextPath}/repository.do" method="post">
  <input type="hidden" name="method" value="loadPackage"/>
  <table border="1">
    <tr><th></th><th>包ID</th><th>包名称</th><th>文件</th><th>XPDL版本</th></tr>
    <c:forEach var="x" items="${sessionScope.wf_repository_unloadedpackages_list}">
    <tr><td><input type="checkbox" name="xpdlpath" value="<c:out value="${x.path}"/>"/></td>
      <td><a href="<c:url value="/repository.do?method=getPackageInfo&source=loadPackages"><c:param name="pkgpath" value="${x.path}"/></c:url>"><c:out value="${x.id}"/></a></td>
      <td><c:out value="${x.name}"/></td><td><c:out value="${x.path}"/></td><td><c:out value="${x.version}"/></td></tr>
    </c:forEach>
  </table>
  <input type="submit" value="加载"/>
</form>
<c:set var="info" value="${wf_repository_packageinfo_dto}"/>
<c:if test="${not empty info}">
<h4>包 <c:out value="${info.pkgId}"/></h4>
<p>XPDL版本: <c:out value="${info.xpdlVersion}"/> 开发商: <c:out value="${info.vendor}"/> 创建时间: <c:out value="${info.created}"/> 描述: <c:out value="${info.description}"/></p>
<table border="1">
  <tr><th>流程ID</th><th>流程名称</th></tr>
  <c:forEach var="p" items="${info.processList}"><tr><td><c:out value="${p.id}"/></td><td><c:out value="${p.name}"/></td></tr></c:forEach>
</table>
</c:if>
</body>
</html>
