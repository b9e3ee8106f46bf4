package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;
import java.io.Serializable;

/** Stand-in for the backend server: the key of an import transformer configuration: transformer and mime type. */
public class ImportTransMimeTypeConfKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier transformerId;
	private String mimeTypeName;

	public ImportTransMimeTypeConfKey(TeamsIdentifier transformerId, String mimeTypeName) {
		this.transformerId = transformerId;
		this.mimeTypeName = mimeTypeName;
	}

	public TeamsIdentifier getTransformerId() {
		return transformerId;
	}

	public String getMimeTypeName() {
		return mimeTypeName;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ImportTransMimeTypeConfKey && String.valueOf(transformerId).equals(String.valueOf(((ImportTransMimeTypeConfKey) other).transformerId))
				&& String.valueOf(mimeTypeName).equals(String.valueOf(((ImportTransMimeTypeConfKey) other).mimeTypeName));
	}

	@Override
	public int hashCode() {
		return (transformerId + "|" + mimeTypeName).hashCode();
	}
}
