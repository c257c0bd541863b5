<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>流程监控</title></head>
<body>
<p>流程实例 <c:out value="${proId}"/> &nbsp; 状态：<c:out value="${status}"/></p>
<iframe name="graphic" src="${ctx}/process.do?method=monitorProcess&amp;pid=${proId}" width="100%" height="400" frameborder="0"></iframe>
<iframe name="history" src="${ctx}/process.do?method=getProcessHistory&amp;proId=${proId}" width="100%" height="200" frameborder="0"></iframe>
</body>
</html>
