<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="t" uri="/teams-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html><head><title><c:out value="${template_title}"/></title></head>
<body>
<h1>Logs of <c:out value="${server}"/></h1>
<jsp:include page="/WEB-INF/jsp/admin/common/messageBlock.jsp"/>
<form method="post" action="${ctx}/Admin.do?action=downloadlogs"
 onsubmit="var f=[];var b=this.querySelectorAll('input[name=log]:checked');for(var i=0;i<b.length;i++)f.push(b[i].value);this.filelist.value=f.join(',');">
<input type="hidden" name="server" value="<c:out value='${server}'/>"/>
<input type="hidden" name="filelist" value=""/>
<table border="1">
<tr><th></th><th>File</th><th>Size</th><th>Modified</th></tr>
<c:forEach var="log" items="${serverdata.logs}">
<tr><td><input type="checkbox" name="log" value="<c:out value='${log.name}'/>"/></td><td><c:out value="${log.name}"/></td>
<td>${log.size}</td><td><c:out value="${log.lastModified}"/></td></tr>
</c:forEach>
</table>
<t:nonce id="${sessionScope.web_admin_session.sessionId}"/>
<input type="submit" value="Download selected (none selected: all)"/>
</form>
<p><a href="${ctx}/Admin.do?action=showclusterinfo">Back to the cluster</a></p>
</body></html>
