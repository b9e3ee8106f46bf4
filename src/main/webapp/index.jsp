<%-- Opens the admin's home page, which goes through sign-in when there is no session. --%>
<% response.sendRedirect(request.getContextPath() + "/Admin.do?action=showWelcome"); %>
