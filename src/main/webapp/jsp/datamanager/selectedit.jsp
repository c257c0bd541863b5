<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>数据查询</title></head>
<body>
<form action="${pageContext.request.contextPath}/dataManager.do" method="post">
  <input type="hidden" name="method" value="commonQuery"/>
  <table>
    <tr><td>SELECT</td><td><input type="text" name="selectsql" size="60"/></td></tr>
    <tr><td>FROM</td><td><input type="text" name="fromsql" size="60"/></td></tr>
    <tr><td>WHERE</td><td><input type="text" name="where" size="60"/></td></tr>
    <tr><td></td><td><input type="submit" value="查询"/></td></tr>
  </table>
</form>
</body>
</html>
