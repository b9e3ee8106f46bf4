/*
 * Carries view data for the YouTube configuration pages: the create action fills the transformer
 * id-to-name map and the display action fills the credential list. Each action owns its own
 * instance, so in the shown actions only one field is set on any given form.
 */
package com.eldanex.web.youtube.form;

import com.eldanex.export.youtube.YouTubeAuthCredentials;
import com.eldanex.web.struts.BaseActionForm;

import java.util.HashMap;
import java.util.List;

/**
 * Struts Form object for YouTube Configurations screen
 */
public class YouTubeConfigurationsForm extends BaseActionForm
{
	private List<YouTubeAuthCredentials> youTubeAuthCredentials;
	private HashMap<String,String> transformerIdAndNameMap;
	
	public HashMap<String, String> getTransformerIdAndNameMap() {
		return transformerIdAndNameMap;
	}
	public void setTransformerIdAndNameMap(
			HashMap<String, String> transformerIdAndNameMap) {
		this.transformerIdAndNameMap = transformerIdAndNameMap;
	}
	public List<YouTubeAuthCredentials> getYouTubeAuthCredentials() {
		return youTubeAuthCredentials;
	}
	public void setYouTubeAuthCredentials(
			List<YouTubeAuthCredentials> youTubeAuthCredentials) {
		this.youTubeAuthCredentials = youTubeAuthCredentials;
	}
}
