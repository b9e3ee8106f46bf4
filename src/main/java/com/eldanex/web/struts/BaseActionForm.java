package com.eldanex.web.struts;

import java.io.Serializable;

/** The base of every form (Struts model) of the web admin; forms are made by reflection. */
public class BaseActionForm implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The nonce the page's form posts (otmmNonce), for the actions that check it themselves. */
	private String otmmNonce;

	public String getOtmmNonce() {
		return otmmNonce;
	}

	public void setOtmmNonce(String otmmNonce) {
		this.otmmNonce = otmmNonce;
	}
}
