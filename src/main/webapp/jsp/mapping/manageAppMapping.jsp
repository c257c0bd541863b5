<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>应用映射</title></head>
<body>
<h3>应用映射</h3>
<p><a href="${ctx}/mapping.do?method=initAddAppMapping">新增应用映射</a> <a href="${ctx}/mapping.do?method=appMapingView">全部应用映射</a></p>
<form action="${ctx}/mapping.do" method="post">
  <input type="hidden" name="method" value="searchAppMapping"/>
  包 <select name="pkgName"><c:forEach var="p" items="${sessionScope.wf_usermapping_opened_package_list}">
    <option value="<c:out value="${p.id}"/>"<c:if test="${p.id == param.pkgName}"> selected="selected"</c:if>><c:out value="${p.name}（${p.id}）"/></option></c:forEach></select>
  流程ID <input type="text" name="processName" value="<c:out value="${param.processName}"/>"/>
  <input type="submit" value="查询"/>
</form>
<form action="${ctx}/mapping.do" method="post">
  <input type="hidden" name="method" value="deleteAppMapping"/>
  <table border="1">
    <tr><th></th><th>包</th><th>流程</th><th>应用ID</th><th>应用程序</th><th>工具代理</th><th>用户名</th></tr>
    <c:forEach var="a" items="${sessionScope.wf_appmapping_data_list}">
    <tr><td><input type="checkbox" name="chname" value="<c:out value="${a.applicationDefinitionId}"/>"/></td>
      <td><c:out value="${a.packageId}"/></td><td><c:out value="${a.processDefinitionId}"/></td><td><c:out value="${a.applicationDefinitionId}"/></td>
      <td><c:out value="${a.applicationName}"/></td><td><c:out value="${a.toolAgentClassName}"/></td><td><c:out value="${a.username}"/></td></tr>
    </c:forEach>
  </table>
  <input type="submit" value="删除选中的映射"/>
</form>
</body>
</html>
