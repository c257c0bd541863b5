<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>运行中的流程实例</title></head>
<body>
<form action="${ctx}/process.do" method="post">
  <input type="hidden" name="method" value="manageProcess"/>
  <table>
    <tr><th></th><th>流程实例</th><th>名称</th><th>状态</th><th>创建时间</th><th>启动时间</th><th>更新时间</th><th>期限</th><th></th></tr>
    <c:forEach var="p" items="${model.processList}">
    <tr><td><input type="radio" name="selectProcessId" value="${p.id}"/></td><td>${p.id}</td><td><c:out value="${p.name}"/></td><td>${p.state}</td>
      <td>${p.createTime}</td><td>${p.startTime}</td><td>${p.laststateTime}</td><td>${p.limitTime} ${p.limitTimeState}</td>
      <td><a href="${ctx}/process.do?method=monitorFrame&amp;pid=${p.id}">监控</a></td></tr>
    </c:forEach>
  </table>
  <button type="submit" name="tag" value="a">挂起</button>
  <button type="submit" name="tag" value="b">恢复</button>
  <button type="submit" name="tag" value="c">终止</button>
</form>
<p>共${model.items}条记录 第${model.pagenumber}/${model.pages}页
  <a href="${ctx}/process.do?method=getAllInstanceProcessView&amp;pagetag=a&amp;starttag=${model.starttag}">上页</a>
  <a href="${ctx}/process.do?method=getAllInstanceProcessView&amp;pagetag=b&amp;starttag=${model.starttag}">下页</a></p>
</body>
</html>
