package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import java.io.Serializable;

/** Stand-in for the backend server: one named value of a drop-down transformer argument. */
public class TransformerArgumentValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier transformerId;
	private TeamsNumberIdentifier argumentId;
	private TeamsNumberIdentifier legacyTransformerId;
	private String name;
	private String value;

	public TransformerArgumentValue(TeamsIdentifier transformerId, TeamsNumberIdentifier argumentId, String name, String value) {
		this.transformerId = transformerId;
		this.argumentId = argumentId;
		this.name = name;
		this.value = value;
	}

	public TransformerArgumentValue(String transformerId, long argumentId, String name, String value) {
		this(new TeamsIdentifier(transformerId), new TeamsNumberIdentifier(argumentId), name, value);
	}

	public TeamsIdentifier getTransformerId() {
		return transformerId;
	}

	public TeamsNumberIdentifier getArgumentId() {
		return argumentId;
	}

	public TeamsNumberIdentifier getLegacyTransformerId() {
		return legacyTransformerId;
	}

	public void setLegacyTransformerId(TeamsNumberIdentifier legacyTransformerId) {
		this.legacyTransformerId = legacyTransformerId;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
