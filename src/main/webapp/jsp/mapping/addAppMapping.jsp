<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>新增应用映射</title></head>
<body>
<h3>新增应用映射</h3>
<p><a href="${ctx}/mapping.do?method=initManageAppMapping">返回应用映射</a></p>
<form action="${ctx}/mapping.do" method="post">
  <input type="hidden" name="method" value="createAppMapping"/>
  <table>
    <tr><td>应用ID</td><td><input type="text" name="appId"/></td></tr>
    <tr><td>工具代理类</td><td><input type="text" name="toolAgentClassName"/></td></tr>
    <tr><td>应用程序（Java类）</td><td><input type="text" name="agentClass"/></td></tr>
    <tr><td>用户名</td><td><input type="text" name="appusername"/></td></tr>
    <tr><td>密码</td><td><input type="password" name="apppassword"/></td></tr>
    <tr><td>模式</td><td><input type="text" name="applicaitonMode"/></td></tr>
    <tr><td></td><td><input type="submit" value="新增"/></td></tr>
  </table>
</form>
<h4>已有的应用映射</h4>
<table border="1">
  <tr><th>包</th><th>流程</th><th>应用ID</th><th>应用程序</th><th>工具代理</th><th>用户名</th></tr>
  <c:forEach var="a" items="${sessionScope.wf_all_appmapping_data_list}">
  <tr><td><c:out value="${a.packageId}"/></td><td><c:out value="${a.processDefinitionId}"/></td><td><c:out value="${a.applicationDefinitionId}"/></td>
    <td><c:out value="${a.applicationName}"/></td><td><c:out value="${a.toolAgentClassName}"/></td><td><c:out value="${a.username}"/></td></tr>
  </c:forEach>
</table>
</body>
</html>
