<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>更新包</title></head>
<body>
<h3>已加载的包（共<c:out value="${wf.items}"/>个）</h3>
<table border="1">
  <tr><th>包ID</th><th>包名称</th><th>流程数</th><th>开发商</th><th>XPDL版本</th><th>创建时间</th></tr>
  <c:forEach var="p" items="${wf.xpdls}">
  <tr><td><a href="<c:url value="/repository.do?method=listLoadedXpdls"><c:param name="thexpdlid" value="${p.id}"/></c:url>"><c:out value="${p.id}"/></a></td>
    <td><c:out value="${p.name}"/></td><td><c:out value="${p.processNumber}"/></td><td><c:out value="${p.author}"/></td>
    <td><c:out value="${p.version}"/></td><td><c:out value="${p.createTime}"/></td></tr>
  </c:forEach>
</table>
<c:if test="${not empty wf.xpdl.id}">
<form action="${pageContext.request.contextPath}/repository.do" method="post">
  <input type="hidden" name="method" value="updatePackage"/>
  <input type="hidden" name="xpdlpaths" value="<c:out value="${wf.xpdl.id};${wf.xpdl.id}"/>"/>
  用仓库中的 <c:out value="${wf.xpdl.id}"/>.xpdl 更新包 <c:out value="${wf.xpdl.id}"/> <input type="submit" value="更新"/>
</form>
</c:if>
</body>
</html>
