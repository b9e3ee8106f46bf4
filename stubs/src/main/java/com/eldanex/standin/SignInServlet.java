package com.eldanex.standin;

import com.eldanex.security.session.services.AuthenticationServices;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the sign-in service (the directory server's login page at OTDS_BASE_URL/otdsws/login).
 * It shows a user name and password form, checks them against the stand-in's users and posts a
 * one-time ticket (OTDSTicket) back to the address after the resource id in the RFA parameter.
 * A wrong password stays on the form with a message.
 */
public class SignInServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		form(req, resp, null);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String user = req.getParameter("username");
		if (user == null) {
			form(req, resp, null);
			return;
		}
		String ticket = AuthenticationServices.getInstance().issueTicket(user, req.getParameter("password"));
		if (ticket == null) {
			form(req, resp, "Invalid user name or password.");
			return;
		}
		String rfa = String.valueOf(req.getParameter("RFA"));
		String target = rfa.substring(rfa.indexOf(':') + 1);
		PrintWriter out = page(resp, "Signing in");
		out.println("<form method=\"post\" action=\"" + escape(target) + "\">");
		out.println("<input type=\"hidden\" name=\"OTDSTicket\" value=\"" + escape(ticket) + "\"/>");
		out.println("<input type=\"submit\" value=\"Continue\"/></form>");
		out.println("<script>document.forms[0].submit();</script></body></html>");
	}

	private void form(HttpServletRequest req, HttpServletResponse resp, String message) throws IOException {
		PrintWriter out = page(resp, "Sign in");
		if (message != null) out.println("<p class=\"error\">" + escape(message) + "</p>");
		out.println("<form method=\"post\" action=\"" + escape(req.getContextPath() + "/otdsws/login") + "\">");
		out.println("<input type=\"hidden\" name=\"RFA\" value=\"" + escape(String.valueOf(req.getParameter("RFA"))) + "\"/>");
		out.println("<p>User name <input type=\"text\" name=\"username\"/></p>");
		out.println("<p>Password <input type=\"password\" name=\"password\"/></p>");
		out.println("<p><input type=\"submit\" value=\"Sign in\"/></p></form></body></html>");
	}

	private PrintWriter page(HttpServletResponse resp, String title) throws IOException {
		resp.setContentType("text/html;charset=UTF-8");
		PrintWriter out = resp.getWriter();
		out.println("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>");
		return out;
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
