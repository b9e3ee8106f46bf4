package com.eldanex.standin;

import com.eldanex.common.config.ConfigurationUtil;
import com.eldanex.common.encryption.common.EncryptionException;
import com.eldanex.common.encryption.encryption.EncryptDecrypt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Stand-in for the managed file transfer (MFT) server's REST service, at the address that the
 * TRANSFER_SCHEME/ALT_SCHEME/MFT_ENTERPRISE_SERVER_URL setting names. POST /api/login takes
 * {"UserID": "user@domain", "Password": ...} and signs the HTTP session in; GET
 * /api/transactions?ID= answers the transaction's files, {"ID": ..., "Files": [{"ID", "OriginalFile"}]}.
 * Transactions are the seed rows "mfttransaction id=...;files=FILEID:PATH|FILEID:PATH". On start it
 * writes its single user's credentials, encrypted, to ${TEAMS_HOME}/servers/MFT_SEC_Srv.cfg, where
 * its clients read them.
 */
public class MftServiceServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	static final String USER = "mftagent", PASSWORD = "mft-stand-in", DOMAIN = "standin";

	@Override
	public void init() throws ServletException {
		File cfg = new File(ConfigurationUtil.expandConfigVariables("${TEAMS_HOME}/servers/MFT_SEC_Srv.cfg"));
		cfg.getParentFile().mkdirs();
		try {
			Files.write(cfg.toPath(), EncryptDecrypt.encryptString(USER + "\n" + PASSWORD + "\n" + DOMAIN).getBytes(StandardCharsets.UTF_8));
		} catch (IOException | EncryptionException e) {
			throw new ServletException("Can't write " + cfg, e);
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		if (!"/login".equals(req.getPathInfo())) {
			answer(resp, HttpServletResponse.SC_NOT_FOUND, "Error", "No such service");
			return;
		}
		try {
			JSONObject login = (JSONObject) new JSONParser().parse(req.getReader());
			if ((USER + "@" + DOMAIN).equals(login.get("UserID")) && PASSWORD.equals(login.get("Password"))) {
				req.getSession().setAttribute("mftUser", login.get("UserID"));
				answer(resp, HttpServletResponse.SC_OK, "UserID", login.get("UserID"));
				return;
			}
		} catch (ParseException | ClassCastException e) {
			// a body that is no login object is refused like a wrong password
		}
		answer(resp, HttpServletResponse.SC_UNAUTHORIZED, "Error", "Invalid user or password");
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		if (!"/transactions".equals(req.getPathInfo())) {
			answer(resp, HttpServletResponse.SC_NOT_FOUND, "Error", "No such service");
			return;
		}
		if (req.getSession(false) == null || req.getSession(false).getAttribute("mftUser") == null) {
			answer(resp, HttpServletResponse.SC_UNAUTHORIZED, "Error", "Not signed in");
			return;
		}
		for (Map<String, String> row : Store.seedRows("mfttransaction")) {
			if (!row.get("id").equals(req.getParameter("ID"))) continue;
			JSONArray files = new JSONArray();
			for (String file : row.get("files").split("\\|")) {
				JSONObject each = new JSONObject();
				each.put("ID", file.substring(0, file.indexOf(':')));
				each.put("OriginalFile", file.substring(file.indexOf(':') + 1));
				files.add(each);
			}
			JSONObject transaction = new JSONObject();
			transaction.put("ID", row.get("id"));
			transaction.put("Files", files);
			resp.setContentType("application/json");
			resp.getWriter().write(transaction.toJSONString());
			return;
		}
		answer(resp, HttpServletResponse.SC_NOT_FOUND, "Error", "No transaction " + req.getParameter("ID"));
	}

	private static void answer(HttpServletResponse resp, int status, String key, Object value) throws IOException {
		JSONObject json = new JSONObject();
		json.put(key, value);
		resp.setStatus(status);
		resp.setContentType("application/json");
		resp.getWriter().write(json.toJSONString());
	}
}
