<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>流程模拟：办理任务</title></head>
<body>
<p>流程：<c:out value="${wf.proName}"/> (${wf.proId}) &nbsp; 任务：<c:out value="${wf.actName}"/></p>
<form action="${ctx}/emulate.do" method="post">
  <input type="hidden" name="method" value="updateAttribute"/>
  <input type="hidden" name="pkgId" value="${wf.pkgId}"/>
  <input type="hidden" name="proId" value="${wf.proId}"/>
  <input type="hidden" name="actId" value="${wf.actId}"/>
  <input type="hidden" name="actName" value="<c:out value="${wf.actName}"/>"/>
  <input type="hidden" name="isendact" value="${wf.endAct}"/>
  <input type="hidden" name="taskType" value="${wf.taskType}"/>
  <input type="hidden" name="isLeader" value="${wf.isLeader}"/>
  <input type="hidden" name="statename" value="<c:out value="${wf.statename}"/>"/>
  <input type="hidden" name="mainprocessid" value="<c:out value="${wf.mainprocessid}"/>"/>
  <input type="hidden" name="mainactid" value="<c:out value="${wf.mainactid}"/>"/>
  <input type="hidden" name="mainuser" value="<c:out value="${wf.mainuser}"/>"/>
  <table>
    <c:forEach var="p" items="${wf.actAttributes}">
    <tr><td><c:out value="${empty p.name ? p.id : p.name}"/></td><td><input type="text" name="${p.id}" value="<c:out value="${p.value}"/>"/></td></tr>
    </c:forEach>
    <c:forEach var="u" items="${wf.urls}">
    <tr><td><input type="radio" name="businessurl" value="<c:out value="${u.value},${u.subProcessDefId},${u.businessName},${u.businessState},${u.businessStateName}"/>"/></td><td><c:out value="${u.businessName}"/></td></tr>
    </c:forEach>
    <c:forEach var="pagepath" items="${wf.pages}">
    <tr><td>业务页面</td><td><a href="${ctx}/jsp/emulate/extendedjsp/${pagepath}.jsp"><c:out value="${pagepath}"/></a></td></tr>
    </c:forEach>
    <tr><td>下一处理人</td><td><input type="text" name="nextUserId"/>（多人以逗号分隔）</td></tr>
  </table>
  <button type="submit" name="handleType" value="save">保存</button>
  <button type="submit" name="handleType" value="complete">完成</button>
  <button type="submit" name="handleType" value="assign">指派</button>
  <button type="submit" name="handleType" value="startmeeting">发起会签</button>
  <c:if test="${wf.urltag == '1'}"><button type="submit" name="handleType" value="dobusiness">办理业务</button></c:if>
</form>
<c:if test="${not wf.isfirst}">
  <c:url var="back" value="/emulate.do"><c:param name="method" value="sendBack"/><c:param name="proId" value="${wf.proId}"/><c:param name="actId" value="${wf.actId}"/><c:param name="actName" value="${wf.actName}"/></c:url>
  <p><a href="<c:out value="${back}"/>">回退</a></p>
</c:if>
</body>
</html>
