<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>用户参与者映射</title></head>
<body>
<h3>用户参与者映射</h3>
<p><a href="${ctx}/mapping.do?method=getUserAndParticipant">新建映射</a></p>
<form action="${ctx}/mapping.do" method="post">
  <input type="hidden" name="method" value="deleteAllSelectedUserMapParticipant"/>
  <table border="1">
    <tr><th></th><th>用户/组</th><th>是否组</th><th>参与者</th><th>流程</th><th>包</th></tr>
    <c:forEach var="m" items="${model.pmaps}">
    <tr><td><input type="checkbox" name="selectParIded" value="<c:out value="${m.participantId},${m.username}"/>"/></td>
      <td><c:out value="${m.username}"/></td><td><c:out value="${m.isGroupUser ? '是' : '否'}"/></td><td><c:out value="${m.participantId}"/></td>
      <td><c:out value="${m.processDefinitionId}"/></td><td><c:out value="${m.packageId}"/></td></tr>
    </c:forEach>
  </table>
  <input type="submit" value="删除选中的映射"/>
</form>
</body>
</html>
