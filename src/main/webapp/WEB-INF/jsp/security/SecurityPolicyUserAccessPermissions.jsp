<%@ include file="head.jspf" %>
<html><head><title>Permissions</title></head>
<body>
<h2>Permissions</h2>
<p>A user may do with an asset what any security policy on the asset grants any of the user's groups;
a group that has no permissions of its own in a policy has those of its parent group.</p>
</body></html>
