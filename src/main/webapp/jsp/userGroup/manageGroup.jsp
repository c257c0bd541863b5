<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="groups"><c:forEach var="g" items="${wf_group_data_list}"><option value="<c:out value="${g.groupId}"/>"><c:out value="${g.description}"/></option></c:forEach></c:set>
<html>
<head><title>机构管理</title></head>
<body>
<h3>机构管理</h3>
<p><a href="${ctx}/userGroup.do?method=getAllGroups">机构列表</a></p>
<table border="1">
  <tr><th>机构代码</th><th>机构名称</th></tr>
  <c:forEach var="g" items="${wf_group_data_list}">
  <tr><td><c:out value="${g.groupId}"/></td><td><c:out value="${g.description}"/></td></tr>
  </c:forEach>
</table>
<h4>添加机构</h4>
<form action="${ctx}/userGroup.do" method="post">
  <input type="hidden" name="method" value="addGroup"/>
  机构代码 <input type="text" name="groupName"/> 机构名称 <input type="text" name="description"/>
  上级机构 <select name="fatherGroup"><option value="-1">默认机构</option>${groups}</select>
  <input type="submit" value="添加"/>
</form>
<h4>修改机构</h4>
<form action="${ctx}/userGroup.do" method="post">
  <input type="hidden" name="method" value="updateGroup"/>
  原机构 <select name="oldGroupName">${groups}</select>
  原上级机构 <select name="oldFatherGroup"><option value="-1">默认机构</option>${groups}</select><br/>
  机构代码 <input type="text" name="groupName"/> 机构名称 <input type="text" name="description"/>
  上级机构 <select name="fatherGroup"><option value="-1">默认机构</option>${groups}</select>
  <input type="submit" value="修改"/>
</form>
<h4>删除机构（连同下级机构和其中的用户）</h4>
<form action="${ctx}/userGroup.do" method="post">
  <input type="hidden" name="method" value="deleteGroup"/>
  <select name="groupName">${groups}</select> <input type="submit" value="删除"/>
</form>
</body>
</html>
