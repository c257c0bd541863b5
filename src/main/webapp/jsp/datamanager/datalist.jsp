<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>查询结果</title></head>
<body>
<p><c:out value="${wf.assistantsql}"/></p>
<table border="1">
  <c:forEach var="row" items="${wf.datas}" varStatus="s">
  <tr><c:forEach var="v" items="${row}"><c:choose><c:when test="${s.first}"><th><c:out value="${v}"/></th></c:when><c:otherwise><td><c:out value="${v}"/></td></c:otherwise></c:choose></c:forEach></tr>
  </c:forEach>
</table>
<form action="${wf.path}/dataManager.do" method="post">
  <input type="hidden" name="method" value="commonQuery"/>
  <input type="hidden" name="assistantsql" value="<c:out value="${wf.assistantsql}"/>"/>
  <input type="hidden" name="startr" value="${wf.startr}"/>
  <c:if test="${wf.startr > wf.pagenum}"><button type="submit" name="pagetag" value="-1">上页</button></c:if>
  <c:if test="${fn:length(wf.datas) > wf.pagenum}"><button type="submit" name="pagetag" value="1">下页</button></c:if>
  <a href="${wf.path}/jsp/datamanager/selectedit.jsp">新查询</a>
</form>
</body>
</html>
