/*
 * Handles the return from Google's OAuth consent page and stores the resulting YouTube
 * credentials. The state parameter carries the values the flow needs, and NonceManager checks its
 * nonce before any token exchange. The authorization code is then exchanged for tokens using the
 * client id, secret and redirect URI from the state. The refresh token is saved with the
 * transformer id, channel email and client pair. The result is success only when a state is
 * present, no error parameter is set and nothing throws.
 */
package com.eldanex.web.youtube.action;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.export.youtube.YouTubeAuthCredentials;
import com.eldanex.export.youtube.services.YouTubeConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.filters.security.NonceManager;
import com.eldanex.web.youtube.MessageCatalog;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.weldero.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action class handling the authorization callback and saving the YouTube Mapping Info for a delivery Template
 */
public class SaveYouTubeConfigurationAction  extends BaseAbstractAction
{
	private static final long serialVersionUID = 9156949425091921013L;
	private final static Log log = LogFactory.getLog(SaveYouTubeConfigurationAction.class);
	
	@Override
	public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		log.trace(">>SaveYouTubeConfigurationAction");

		try {
			String exchangeToken = request.getParameter("code");
			String errorParameter = request.getParameter("error");
			String parameters = request.getParameter("state");
			List<String> parametersList = new ArrayList<String>();

			if (parameters != null && errorParameter == null) {
				// state carries: transformer id, channel email, client id, client secret, redirect URI, nonce
				StringTokenizer tokenizer = new StringTokenizer(parameters,"(=)");
				while (tokenizer.hasMoreElements()) {
					parametersList.add((String) tokenizer.nextElement());
				}
				// The state must come from the consent form that this session opened.
				if (parametersList.size() < 6 || !NonceManager.getInstance().verifyNonce("youtube", request.getSession(false), parametersList.get(5))) {
					request.setAttribute("errMsgs", NonceManager.ERR_OUT_OF_CONTEXT_ACCESS);
					return "error";
				}

				List<String> SCOPES = Arrays
						.asList("https://www.googleapis.com/auth/youtube.upload");

				HttpTransport httpTransport = GoogleNetHttpTransport
						.newTrustedTransport();
				JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
				GoogleAuthorizationCodeFlow flow = new GoogleAuthorizationCodeFlow.Builder(
						httpTransport, jsonFactory, parametersList.get(2),
						parametersList.get(3), SCOPES).build();

				// The redirect URI must equal the one sent in the consent request, as OAuth
				// requires for the code exchange.
				GoogleTokenResponse tokenResponse = flow.newTokenRequest(exchangeToken).setRedirectUri(parametersList.get(4)).execute();

				GoogleCredential credential = new GoogleCredential.Builder()
						.setTransport(httpTransport)
						.setJsonFactory(jsonFactory)
						.setClientSecrets(parametersList.get(2),
								parametersList.get(3)).build()
						.setFromTokenResponse(tokenResponse);

				// Only the refresh token is stored; the access token from this response is not
				// kept.
				String refreshToken = credential.getRefreshToken();

				YouTubeAuthCredentials youTubeAuthCredentials = new YouTubeAuthCredentials();
				youTubeAuthCredentials.setRefreshToken(refreshToken);
				youTubeAuthCredentials
						.setTransformerInstanceId(new TeamsIdentifier(
								parametersList.get(0)));
				youTubeAuthCredentials.setYoutubeChannelEmailId(parametersList
						.get(1));
				youTubeAuthCredentials.setClientId(parametersList.get(2));
				youTubeAuthCredentials.setClientSecret(parametersList.get(3));

				YouTubeConfigurationServices.getInstance()
						.saveYouTubeAuthCredentials(youTubeAuthCredentials,
								securitySession);
			}
			// This test is the exact opposite of the one guarding the save, so the rejection
			// message appears only when no save was attempted.
			if (errorParameter != null || parameters == null) {
				String action = "error";
				request.setAttribute("errMsgs",MessageCatalog.USER_REJECTED);
				return action;
			} else {
				String action = "success";
				request.setAttribute("infoMsgs", MessageCatalog.USER_APPROVED);
				log.trace("<<SaveYouTubeConfigurationAction");
				return action;
			}
		} catch (Exception e) {
			// Any failure ends here, including a rejected token exchange or a failed save, and the
			// exception's message is shown to the user; the closing trace is skipped on this path.
			log.error(e);
			String action = "error";
			request.setAttribute("errMsgs", e.getMessage());
			return action;
		}
	}

	@Override
	public Object getModel() 
	{
		return null;
	}
	
}
