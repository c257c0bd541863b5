<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>操作完成</title></head>
<body>
<p><c:out value="${wf.msg}"/></p>
<c:if test="${not empty wf.backurl}">
  <p><a href="<c:out value="${pageContext.request.contextPath}/${wf.backurl}"/>">返回</a></p>
</c:if>
</body>
</html>
