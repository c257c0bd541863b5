<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="wf" uri="http://ixlaria.com/workflow/tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>委托管理</title></head>
<body>
<form action="${ctx}/consign.do" method="post">
  <input type="hidden" name="method" value="queryConsign"/>
  <input type="hidden" name="type" value="new"/>
  委托人 <input type="text" name="fromUser"/> 被委托人 <input type="text" name="toUser"/>
  日期从 <input type="text" name="fromDate"/> 到 <input type="text" name="toDate"/>
  <select name="status"><option value="00">全部</option><option value="1">有效</option><option value="0">无效</option></select>
  <input type="submit" value="查询"/>
  <a href="${ctx}/consign.do?method=retakeAccreditedTasksView">当前有效委托</a>
  <a href="${ctx}/jsp/consign/addaccredit.jsp">添加委托</a>
</form>
<c:set var="consigns" value="${empty wf.lists ? sessionScope.wf_consign_data_list : wf.lists}"/>
<c:if test="${not empty consigns}">
<c:set var="rows">
    <tr><th></th><th>委托人</th><th>被委托人</th><th>开始日期</th><th>结束日期</th><th>有效</th><th></th></tr>
    <c:forEach var="cs" items="${consigns}">
    <tr><td><input type="checkbox" name="chname" value="${cs.cid}"/></td>
      <td><c:out value="${cs.fromUser} ${cs.fromUserName}"/></td><td><c:out value="${cs.toUser} ${cs.toUserName}"/></td>
      <td>${cs.fromDateStr}</td><td>${cs.toDateStr}</td><td>${cs.enable == '1' ? '是' : '否'}</td>
      <td><a href="${ctx}/consign.do?method=initUpdateConsign&amp;cid=${cs.cid}">修改</a></td></tr>
    </c:forEach>
</c:set>
<form action="${ctx}/consign.do" method="post">
  <c:choose>
    <c:when test="${not empty wf.lists}"><table>${rows}</table></c:when>
    <c:otherwise><wf:table action="consign.do?method=queryConsign" pageSize="8">${rows}</wf:table></c:otherwise>
  </c:choose>
  <button type="submit" name="method" value="retakeAccreditedTasks">收回委托</button>
  <c:if test="${empty wf.lists}"><button type="submit" name="method" value="deleteConsign">删除</button></c:if>
</form>
</c:if>
</body>
</html>
