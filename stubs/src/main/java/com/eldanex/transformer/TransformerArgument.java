package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import java.io.Serializable;

/** Stand-in for the backend server: an argument (attribute) of a transformer, numbered in the order it is passed. */
public class TransformerArgument implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsNumberIdentifier id;
	private TeamsIdentifier transformerID;
	private TeamsNumberIdentifier legacyTransformerId;
	private int argumentNumber;
	private String name;
	private String description;
	private String defaultValue;
	private String argumentOption;
	private ArgumentDataType dataType;
	private ArgumentOptionType optionType;
	private ArgumentDisplay display;
	private Boolean required;

	public TeamsNumberIdentifier getId() {
		return id;
	}

	public void setId(TeamsNumberIdentifier id) {
		this.id = id;
	}

	public TeamsIdentifier getTransformerID() {
		return transformerID;
	}

	public void setTransformerID(TeamsIdentifier transformerID) {
		this.transformerID = transformerID;
	}

	public TeamsNumberIdentifier getLegacyTransformerId() {
		return legacyTransformerId;
	}

	public void setLegacyTransformerId(TeamsNumberIdentifier legacyTransformerId) {
		this.legacyTransformerId = legacyTransformerId;
	}

	public int getArgumentNumber() {
		return argumentNumber;
	}

	public void setArgumentNumber(int argumentNumber) {
		this.argumentNumber = argumentNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getArgumentOption() {
		return argumentOption;
	}

	public void setArgumentOption(String argumentOption) {
		this.argumentOption = argumentOption;
	}

	public ArgumentDataType getDataType() {
		return dataType;
	}

	public void setDataType(ArgumentDataType dataType) {
		this.dataType = dataType;
	}

	public ArgumentOptionType getOptionType() {
		return optionType;
	}

	public void setOptionType(ArgumentOptionType optionType) {
		this.optionType = optionType;
	}

	public ArgumentDisplay getDisplay() {
		return display;
	}

	public void setDisplay(ArgumentDisplay display) {
		this.display = display;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}
}
