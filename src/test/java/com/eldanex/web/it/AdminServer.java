package com.eldanex.web.it;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.client.LaxRedirectStrategy;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/** The web app in an embedded Jetty, started once per test run, and a browser that signs in to it. */
public final class AdminServer {

	public static final String ADMIN = "tsuper", ADMIN_PASSWORD = "tsuper123";
	public static final String PLAIN_USER = "jdoe", PLAIN_PASSWORD = "jdoe123";

	private static String base;

	private AdminServer() {
	}

	public static synchronized String base() throws Exception {
		if (base == null) {
			Server server = new Server();
			ServerConnector connector = new ServerConnector(server);
			server.addConnector(connector);
			WebAppContext webapp = new WebAppContext("src/main/webapp", "/teams");
			webapp.setParentLoaderPriority(true);
			webapp.setExtraClasspath("target/classes"); // lets Struts find the struts-*.xml includes
			webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/(jstl|taglibs-standard)[^/]*\\.jar$");
			Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
					AnnotationConfiguration.class.getName());
			server.setHandler(webapp);
			server.start();
			base = "http://localhost:" + connector.getLocalPort() + "/teams";
		}
		return base;
	}

	/** A browser with its own cookies that follows redirects. */
	public static class Browser {

		private final CloseableHttpClient client = HttpClients.custom().setDefaultCookieStore(new BasicCookieStore())
				.setRedirectStrategy(new LaxRedirectStrategy()).build();

		public String get(String path) throws Exception {
			return send(new HttpGet(url(path)));
		}

		/** Posts name, value, name, value ... as a form. */
		public String post(String path, String... form) throws Exception {
			HttpPost post = new HttpPost(url(path));
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (int i = 0; i < form.length; i += 2) pairs.add(new BasicNameValuePair(form[i], form[i + 1]));
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			return send(post);
		}

		/** Posts a multipart form: the file field first, then name, value, name, value ... */
		public String postFile(String path, String fileField, String fileName, byte[] content, String... form) throws Exception {
			HttpPost post = new HttpPost(url(path));
			String boundary = "----teams" + System.nanoTime();
			java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			body.write(content);
			for (int i = 0; i < form.length; i += 2) {
				body.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + form[i] + "\"\r\n\r\n" + form[i + 1]).getBytes("UTF-8"));
			}
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			post.setEntity(new org.apache.http.entity.ByteArrayEntity(body.toByteArray(),
					org.apache.http.entity.ContentType.create("multipart/form-data").withParameters(new BasicNameValuePair("boundary", boundary))));
			return send(post);
		}

		/** Opens the admin, signs in on the sign-in page and posts the ticket back; returns the page reached. */
		public String signIn(String user, String password) throws Exception {
			String page = post("/otdsws/login", "RFA", field(get("/"), "RFA"), "username", user, "password", password);
			Matcher ticketForm = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
			if (!ticketForm.find() || !page.contains("OTDSTicket")) return page;
			return post(ticketForm.group(1).replace("&amp;", "&"), "OTDSTicket", field(page, "OTDSTicket"));
		}

		/** The value of a form field of the page. */
		public static String field(String page, String name) {
			Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\" value=\"([^\"]*)\"").matcher(page);
			return m.find() ? m.group(1).replace("&amp;", "&") : null;
		}

		/** The content type of the response reached. */
		public String contentType(String path) throws Exception {
			return client.execute(new HttpGet(url(path)), response -> response.getEntity().getContentType().getValue());
		}

		/** The first link or image address of the page that has that text in it, without the context path. */
		public static String link(String page, String text) {
			Matcher m = Pattern.compile("(?:href|src)=\"/teams([^\"]*" + Pattern.quote(text) + "[^\"]*)\"").matcher(page);
			return m.find() ? m.group(1).replace("&amp;", "&") : null;
		}

		/** Sends a request built by the test (headers, multipart body). */
		public String execute(HttpUriRequest request) throws IOException {
			return send(request);
		}

		private static String url(String path) throws Exception {
			return path.startsWith("http") ? path : base() + path;
		}

		private String send(HttpUriRequest request) throws IOException {
			return client.execute(request, response -> EntityUtils.toString(response.getEntity(), "UTF-8"));
		}
	}
}
