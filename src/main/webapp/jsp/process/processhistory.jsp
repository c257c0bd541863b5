<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>流转历史</title></head>
<body>
<table>
  <tr><th>时间</th><th>活动</th><th>处理人</th><th>操作</th><th>下一活动</th><th>下一处理人</th></tr>
  <c:forEach var="h" items="${sessionScope.wf_process_history_list}">
  <tr><td>${h.doTimeStr}</td><td><c:out value="${h.actName}"/></td><td><c:out value="${h.userId}"/></td><td><c:out value="${h.eventTypeDes}"/></td>
    <td><c:out value="${h.nextActName}"/></td><td><c:out value="${h.nextUserId}"/></td></tr>
  </c:forEach>
</table>
</body>
</html>
