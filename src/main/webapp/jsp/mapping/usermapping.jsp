<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>新建用户参与者映射</title></head>
<body>
<h3>新建用户参与者映射</h3>
<form action="${pageContext.request.contextPath}/mapping.do" method="post">
  <input type="hidden" name="method" value="doUserMapParticipant"/>
  用户 <select name="selectUser"><c:forEach var="u" items="${model.userIds}"><option value="<c:out value="${u}"/>"><c:out value="${u}"/></option></c:forEach></select>
  <table border="1">
    <tr><th></th><th>参与者ID</th><th>参与者名称</th><th>流程</th><th>包</th></tr>
    <c:forEach var="p" items="${model.participants}">
    <tr><td><input type="checkbox" name="selectparticipant" value="<c:out value="${p.participantId};${p.processDefinitionId};${p.packageDefId}"/>"/></td>
      <td><c:out value="${p.participantId}"/></td><td><c:out value="${p.participantName}"/></td>
      <td><c:out value="${p.processDefinitionId}"/></td><td><c:out value="${p.packageDefId}"/></td></tr>
    </c:forEach>
  </table>
  <input type="submit" value="映射"/>
</form>
</body>
</html>
