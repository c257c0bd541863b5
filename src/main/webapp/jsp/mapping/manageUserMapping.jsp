<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="wf" uri="http://ixlaria.com/workflow/tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>参与者映射</title>
<link rel="stylesheet" type="text/css" href="${ctx}/framework/common/css/xtree.css"/>
<script type="text/javascript">var contextPath = "${ctx}";</script>
<script type="text/javascript" src="${ctx}/framework/common/js/xloadtree.js"></script>
</head>
<body>
<h3>参与者映射</h3>
<p><a href="${ctx}/mapping.do?method=showUserAndParticipantView">全部映射</a>（在其中新建映射）</p>
<h4>已加载的包</h4>
<table border="1">
  <tr><th>包ID</th><th>包名称</th></tr>
  <c:forEach var="p" items="${sessionScope.wf_usermapping_opened_package_list}"><tr><td><c:out value="${p.id}"/></td><td><c:out value="${p.name}"/></td></tr></c:forEach>
</table>
<form action="${ctx}/mapping.do" method="post">
  <input type="hidden" name="method" value="updateUserMapping"/>
  用户 <wf:ajaxtree name="userId" treeName="user" treeType="radio" treeLabel="用户" value="${empty param.userId ? '' : param.userId}" label="${empty param.userId ? '' : param.userId}"/>
  <table border="1">
    <tr><th>保留</th><th>参与者</th><th>流程</th><th>包</th></tr>
    <c:forEach var="m" items="${sessionScope.wf_usermapping_select_participant_list}">
    <c:set var="part"><c:out value="${m.participantId},${m.processDefinitionId},${m.packageId}"/></c:set>
    <tr><td><input type="checkbox" name="selectpart" value="${part}" checked="checked"/><input type="hidden" name="selectpartHidden" value="${part}"/></td>
      <td><c:out value="${m.participantId}"/></td><td><c:out value="${m.processDefinitionId}"/></td><td><c:out value="${m.packageId}"/></td></tr>
    </c:forEach>
  </table>
  <input type="submit" value="查看；取消勾选的映射将被删除"/>
</form>
</body>
</html>
