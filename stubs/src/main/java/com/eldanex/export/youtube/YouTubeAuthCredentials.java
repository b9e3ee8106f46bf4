package com.eldanex.export.youtube;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/** Stand-in for the backend server: the YouTube account (OAuth client and refresh token) a delivery transformer instance uploads with. */
public class YouTubeAuthCredentials implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier transformerInstanceId;
	private String transformerName;
	private String youtubeChannelEmailId;
	private String clientId;
	private String clientSecret;
	private String refreshToken;

	public TeamsIdentifier getTransformerInstanceId() {
		return transformerInstanceId;
	}

	public void setTransformerInstanceId(TeamsIdentifier transformerInstanceId) {
		this.transformerInstanceId = transformerInstanceId;
	}

	public String getTransformerName() {
		return transformerName;
	}

	public void setTransformerName(String transformerName) {
		this.transformerName = transformerName;
	}

	public String getYoutubeChannelEmailId() {
		return youtubeChannelEmailId;
	}

	public void setYoutubeChannelEmailId(String youtubeChannelEmailId) {
		this.youtubeChannelEmailId = youtubeChannelEmailId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
