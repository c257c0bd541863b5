<%@ include file="manageprocess.jsp" %>
