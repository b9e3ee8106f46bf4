package com.eldanex.asset;

import java.io.Serializable;

/** Stand-in for the backend server: how a request on many assets went: 0 all done, 1 some done, 2 none done. */
public class BulkAssetResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int resultCode;

	public BulkAssetResult(int done, int asked) {
		this.resultCode = done == asked ? 0 : done > 0 ? 1 : 2;
	}

	public int getResultCode() {
		return resultCode;
	}
}
