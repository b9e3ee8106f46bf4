package com.privoza.servlet.common.table;

import java.io.Serializable;

/**
 * One cell of an HTML table form: a named text value, a linked image, a value of a field, or a
 * selection among choices (values[i] shown as choices[i]).
 */
public class HtmlTableCell implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private String value, image, href;
	private boolean imageCentered;
	private int fieldId = -1;
	private String[] values, choices;

	public HtmlTableCell(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public HtmlTableCell(String name, String image, boolean imageCentered, String href) {
		this.name = name;
		this.image = image;
		this.imageCentered = imageCentered;
		this.href = href;
	}

	public HtmlTableCell(String name, String value, int fieldId) {
		this(name, value);
		this.fieldId = fieldId;
	}

	public HtmlTableCell(String name, String selected, String[] values, String[] choices) {
		this(name, selected);
		this.values = values;
		this.choices = choices;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getImage() {
		return image;
	}

	public boolean isImageCentered() {
		return imageCentered;
	}

	public String getHref() {
		return href;
	}

	public int getFieldId() {
		return fieldId;
	}

	public String[] getValues() {
		return values;
	}

	public String[] getChoices() {
		return choices;
	}

	@Override
	public String toString() {
		return value;
	}
}
