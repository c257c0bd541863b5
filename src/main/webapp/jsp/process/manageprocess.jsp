<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="wf" uri="http://ixlaria.com/workflow/tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>${sessionScope.wf_process_target_jsp == 'monitor' ? '流程监控' : '流程管理'}</title></head>
<body>
<form action="${ctx}/process.do" method="post">
  <input type="hidden" name="method" value="queryProcess"/>
  <input type="hidden" name="type" value="new"/>
  <table>
    <tr><td>流程定义ID</td><td><input type="text" name="processDefId"/></td><td>流程名称</td><td><input type="text" name="processName"/></td></tr>
    <tr><td>状态</td><td><select name="status"><option value="0">全部</option><option value="open.running">运行</option>
      <option value="open.not_running.suspended">挂起</option><option value="closed.completed">完成</option>
      <option value="closed.aborted">手动终止</option><option value="closed.terminated">运行终止</option></select></td>
      <td>优先级</td><td><select name="priority"><option value="0">全部</option><option value="1">低</option><option value="2">中</option><option value="3">高</option></select></td></tr>
    <tr><td>创建日期从</td><td><input type="text" name="startCreateTime"/></td><td>到</td><td><input type="text" name="endCreateTime"/></td></tr>
    <tr><td>启动日期从</td><td><input type="text" name="startStartTime"/></td><td>到</td><td><input type="text" name="endStartTime"/></td></tr>
    <tr><td>更新日期从</td><td><input type="text" name="startUpdateTime"/></td><td>到</td><td><input type="text" name="endUpdateTime"/>（yyyy-MM-dd）</td></tr>
    <tr><td>超时</td><td><select name="overdue"><option value="0">全部</option><option value="1">未超时</option><option value="2">已超时</option></select></td>
      <td></td><td><input type="submit" value="查询"/></td></tr>
  </table>
</form>
<c:if test="${not empty sessionScope.wf_process_data_list}">
<form action="${ctx}/process.do" method="post">
  <input type="hidden" name="method" value="manageProcess"/>
  <wf:table action="process.do?method=queryProcess" pageSize="8">
    <tr><th></th><th>流程实例</th><th>流程定义</th><th>名称</th><th>状态</th><th>优先级</th><th>创建时间</th><th>更新时间</th><th>期限</th><th></th></tr>
    <c:forEach var="p" items="${sessionScope.wf_process_data_list}">
    <tr><td><input type="radio" name="selectProcessId" value="${p.processId}"/></td><td>${p.processId}</td><td>${p.processDefId}</td>
      <td><c:out value="${p.processName}"/></td><td>${p.statusName}</td><td>${p.priorityName}</td><td>${p.createTime}</td><td>${p.updateTime}</td><td>${p.limitTime}</td>
      <td><a href="${ctx}/process.do?method=monitorFrame&amp;pid=${p.processId}&amp;status=${p.statusValue}">监控</a></td></tr>
    </c:forEach>
  </wf:table>
  <button type="submit" name="tag" value="a">挂起</button>
  <button type="submit" name="tag" value="b">恢复</button>
  <button type="submit" name="tag" value="c">终止</button>
</form>
</c:if>
</body>
</html>
