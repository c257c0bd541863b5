<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>新建应用映射</title></head>
<body>
<h3>新建应用映射</h3>
<form action="${pageContext.request.contextPath}/mapping.do" method="post">
  <input type="hidden" name="method" value="createApplicationMapping"/>
  <table>
    <tr><td>应用</td><td><select name="applicationDefinitionId"><c:forEach var="a" items="${model.appsList}">
      <option value="<c:out value="${a.applicationDefinitionId}"/>"><c:out value="${a.applicationDefName}（${a.packageId}/${a.applicationDefinitionId}）"/></option></c:forEach></select></td></tr>
    <tr><td>工具代理</td><td><select name="toolAgentClassName"><c:forEach var="t" items="${model.toolagents}">
      <option value="<c:out value="${t}"/>"><c:out value="${t}"/></option></c:forEach></select></td></tr>
    <tr><td>应用程序</td><td><input type="text" name="applicationName2"/></td></tr>
    <tr><td>用户名</td><td><input type="text" name="appusername"/></td></tr>
    <tr><td>密码</td><td><input type="password" name="apppassword"/></td></tr>
    <tr><td>模式</td><td><input type="text" name="applicaitonMode"/></td></tr>
    <tr><td></td><td><input type="submit" value="创建"/></td></tr>
  </table>
</form>
</body>
</html>
