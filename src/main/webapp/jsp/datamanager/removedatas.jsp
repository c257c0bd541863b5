<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>数据迁移</title></head>
<body>
<p>迁移该时段内已结束的流程</p>
<form action="${pageContext.request.contextPath}/dataManager.do" method="post">
  <input type="hidden" name="method" value="removeClosedProcesses"/>
  从 <input type="text" name="fromDate"/> 到 <input type="text" name="toDate"/>（yyyy-MM-dd）
  <input type="submit" value="迁移"/>
</form>
</body>
</html>
