<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>流程模拟：启动流程</title></head>
<body>
<p>已加载的包：</p>
<ul>
<c:forEach var="x" items="${wf.xpdls}">
  <li><a href="${ctx}/emulate.do?method=showStartProcessInPackage&amp;rb=${x.id}"><c:out value="${x.name}"/></a> (<c:out value="${x.id}"/>)</li>
</c:forEach>
</ul>
<c:if test="${not empty wf.pros}">
<form action="${ctx}/emulate.do" method="post">
  <input type="hidden" name="method" value="startProcess"/>
  <table>
    <c:forEach var="p" items="${wf.pros}">
    <tr><td><input type="radio" name="rb1" value="${wf.rb},${p.id}"/></td><td><c:out value="${p.name}"/></td><td><c:out value="${p.desc}"/></td></tr>
    </c:forEach>
  </table>
  <input type="submit" value="启动流程"/>
</form>
</c:if>
</body>
</html>
