<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="wf" uri="http://ixlaria.com/workflow/tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="groups"><option value="-1">默认机构</option><c:forEach var="g" items="${sessionScope.wf_group_data_list}"><option value="<c:out value="${g.groupId}"/>"><c:out value="${g.description}"/></option></c:forEach></c:set>
<html>
<head><title>用户管理</title>
<link rel="stylesheet" type="text/css" href="${ctx}/framework/common/css/xtree.css"/>
<script type="text/javascript">var contextPath = "${ctx}";</script>
<script type="text/javascript" src="${ctx}/framework/common/js/xloadtree.js"></script>
</head>
<body>
<h3>用户管理</h3>
<p><a href="${ctx}/userGroup.do?method=getAllUsers">用户列表</a></p>
<h4>添加用户</h4>
<form action="${ctx}/userGroup.do" method="post">
  <input type="hidden" name="method" value="addUser"/>
  登录名 <input type="text" name="loginName"/> 姓名 <input type="text" name="realName"/>
  密码 <input type="password" name="passwd"/> 邮箱 <input type="text" name="email"/>
  所属机构 <select name="fatherGroup">${groups}</select>
  <input type="submit" value="添加"/>
</form>
<h4>修改、删除用户或重置密码（重置为000000）</h4>
<form action="${ctx}/userGroup.do" method="post">
  用户 <wf:ajaxtree name="oldLoginName" treeName="user" treeType="radio" treeLabel="用户" value="" label=""/>
  原所属机构 <select name="oldFatherGroup">${groups}</select><br/>
  登录名 <input type="text" name="loginName"/> 姓名 <input type="text" name="realName"/> 邮箱 <input type="text" name="email"/><br/>
  原密码 <input type="password" name="oldPasswd"/> 新密码 <input type="password" name="passwd"/>（填写原密码时修改密码）<br/>
  所属机构 <select name="fatherGroup">${groups}</select><br/>
  <button type="submit" name="method" value="updateUser">修改</button>
  <button type="submit" name="method" value="resetPasswd">重置密码</button>
  <button type="submit" name="method" value="deleteUser">删除</button>
</form>
</body>
</html>
