<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>启动流程</title></head>
<body>
<h3>已加载的包</h3>
<form action="${ctx}/process.do" method="post">
  <input type="hidden" name="method" value="showStartProcessInPackage"/>
  <c:forEach var="p" items="${wf.xpdls}">
  <input type="radio" name="rb" value="<c:out value="${p.id}"/>"<c:if test="${p.id == wf.rb}"> checked="checked"</c:if>/><c:out value="${p.name}"/>（<c:out value="${p.id}"/>）<br/>
  </c:forEach>
  <input type="submit" value="显示流程"/>
</form>
<c:if test="${not empty wf.rb}">
<h3>包 <c:out value="${wf.rb}"/> 中的流程</h3>
<form action="${ctx}/process.do" method="post">
  <input type="hidden" name="method" value="startProcess"/>
  <input type="hidden" name="rb2" value="<c:out value="${wf.rb}"/>"/>
  <table border="1">
    <tr><th></th><th>流程ID</th><th>流程名称</th><th>创建时间</th><th>描述</th></tr>
    <c:forEach var="p" items="${wf.pros}">
    <tr><td><input type="radio" name="rb1" value="<c:out value="${p.id}"/>"/></td><td><c:out value="${p.id}"/></td>
      <td><c:out value="${p.name}"/></td><td><c:out value="${p.createTime}"/></td><td><c:out value="${p.desc}"/></td></tr>
    </c:forEach>
  </table>
  <input type="submit" value="启动"/>
</form>
</c:if>
</body>
</html>
