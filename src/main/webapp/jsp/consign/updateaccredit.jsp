<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="dto" value="${wf_consign_detail_dto}"/>
<html>
<head><title>修改委托</title></head>
<body>
<c:if test="${not empty wf_consign_updsate_error_msg}"><p><c:out value="${wf_consign_updsate_error_msg}"/></p></c:if>
<form action="${ctx}/consign.do" method="post">
  <input type="hidden" name="method" value="updateConsign"/>
  <input type="hidden" name="cid" value="${dto.cid}"/>
  <table>
    <tr><td>委托人</td><td><input type="text" name="fromUserId" value="<c:out value="${dto.fromUser}"/>"/></td></tr>
    <tr><td>被委托人</td><td><input type="text" name="toUserId" value="<c:out value="${dto.toUser}"/>"/></td></tr>
    <tr><td>开始日期</td><td><input type="text" name="fromDate" value="${dto.fromDateStr}"/>（yyyy-MM-dd）</td></tr>
    <tr><td>结束日期</td><td><input type="text" name="toDate" value="${dto.toDateStr}"/>（yyyy-MM-dd）</td></tr>
    <tr><td></td><td><input type="submit" value="修改"/></td></tr>
  </table>
</form>
<p><a href="${ctx}/consign.do?method=queryConsign">返回委托列表</a></p>
</body>
</html>
