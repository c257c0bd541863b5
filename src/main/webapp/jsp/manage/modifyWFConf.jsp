<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>修改数据库配置</title></head>
<body>
<h3>修改数据库配置（workflow.conf，重启后生效）</h3>
<p><a href="${pageContext.request.contextPath}/manage.do?method=getWFConfProps">查看配置</a></p>
<form action="${pageContext.request.contextPath}/manage.do" method="post">
  <input type="hidden" name="method" value="modifyWFConf"/>
  <table>
    <tr><td>数据库地址</td><td><input type="text" name="DBIp"/></td></tr>
    <tr><td>数据库SID</td><td><input type="text" name="DBSid"/></td></tr>
    <tr><td>用户名</td><td><input type="text" name="DBUserId"/></td></tr>
    <tr><td>密码</td><td><input type="password" name="DBPassword"/></td></tr>
    <tr><td></td><td><input type="submit" value="修改"/></td></tr>
  </table>
</form>
</body>
</html>
