<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>工作流管理控制台</title></head>
<body>
<p>工作流管理控制台 &nbsp; 用户: <c:out value="${sessionScope.loginuser}"/> &nbsp;
  <a href="${ctx}/loginManager.do?method=logout">退出</a></p>
<table width="100%">
  <tr>
    <td valign="top" width="200">
      <dl>
        <dt>组织机构</dt>
        <dd><a href="${ctx}/userGroup.do?method=initManageGroup" target="main">组管理</a></dd>
        <dd><a href="${ctx}/userGroup.do?method=initManageUser" target="main">用户管理</a></dd>
        <dd><a href="${ctx}/userGroup.do?method=getAllUsers" target="main">用户已办任务</a></dd>
        <dt>流程包</dt>
        <dd><a href="${ctx}/jsp/repository/uploadxpdl.jsp" target="main">上传包</a></dd>
        <dd><a href="${ctx}/repository.do?method=listXpdls" target="main">加载包</a></dd>
        <dd><a href="${ctx}/repository.do?method=listLoadedXpdls&amp;target=update" target="main">更新包</a></dd>
        <dd><a href="${ctx}/repository.do?method=listLoadedXpdls&amp;target=unload" target="main">卸载包</a></dd>
        <dd><a href="${ctx}/repository.do?method=getxpdlsInfo" target="main">下载包</a></dd>
        <dt>流程</dt>
        <dd><a href="${ctx}/process.do?method=showLoadedPackageNames" target="main">启动流程</a></dd>
        <dd><a href="${ctx}/process.do?method=initManageProcess&amp;target=manage" target="main">流程管理</a></dd>
        <dd><a href="${ctx}/process.do?method=initManageProcess&amp;target=monitor" target="main">流程监控</a></dd>
        <dt>流程模拟</dt>
        <dd><a href="${ctx}/emulate.do?method=showLoadedPackageNames" target="main">启动流程</a></dd>
        <dd><a href="${ctx}/emulate.do?method=getTasks&amp;tasksType=todo" target="main">待办任务</a></dd>
        <dd><a href="${ctx}/emulate.do?method=getTasks&amp;tasksType=doing" target="main">在办任务</a></dd>
        <dd><a href="${ctx}/emulate.do?method=getTasks&amp;tasksType=finished" target="main">已办任务</a></dd>
        <dt>任务</dt>
        <dd><a href="${ctx}/task.do?method=toQueryTasksPage" target="main">任务查询</a></dd>
        <dd><a href="${ctx}/task.do?method=toQueryTasksByUserIdPage&amp;tasksType=todo" target="main">用户任务</a></dd>
        <dt>委托</dt>
        <dd><a href="${ctx}/consign.do?method=initAccreditTasksView" target="main">委托任务</a></dd>
        <dd><a href="${ctx}/consign.do?method=initManageAccredits" target="main">委托管理</a></dd>
        <dt>数据</dt>
        <dd><a href="${ctx}/jsp/datamanager/selectedit.jsp" target="main">数据查询</a></dd>
        <dd><a href="${ctx}/jsp/datamanager/removedatas.jsp" target="main">数据迁移</a></dd>
        <dt>配置</dt>
        <dd><a href="${ctx}/manage.do?method=getWFConfProps" target="main">查看配置</a></dd>
        <dd><a href="${ctx}/manage.do?method=initModifyWFConfView" target="main">修改数据库配置</a></dd>
        <dt>映射</dt>
        <dd><a href="${ctx}/mapping.do?method=initManageUserMapping" target="main">参与者映射</a></dd>
        <dd><a href="${ctx}/mapping.do?method=initManageAppMapping" target="main">应用映射</a></dd>
      </dl>
    </td>
    <td valign="top"><iframe name="main" width="100%" height="600" frameborder="0"></iframe></td>
  </tr>
</table>
</body>
</html>
