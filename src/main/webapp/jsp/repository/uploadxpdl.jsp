<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>上传包</title></head>
<body>
<h3>上传包</h3>
<form action="${pageContext.request.contextPath}/repository.do?method=uploadXpdl" method="post" enctype="multipart/form-data">
  XPDL文件 <input type="file" name="uploadxpdlfile"/> <input type="submit" value="上传"/>
</form>
</body>
</html>
