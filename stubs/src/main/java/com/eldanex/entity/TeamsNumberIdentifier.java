package com.eldanex.entity;

/** Stand-in for the backend server: a numeric backend id. */
public class TeamsNumberIdentifier extends TeamsIdentifier {

	private static final long serialVersionUID = 1L;

	private long number;

	/** For JAXB, which sets the number through {@link #setId(String)}. */
	public TeamsNumberIdentifier() {
	}

	public TeamsNumberIdentifier(Long number) {
		super(String.valueOf(number));
		this.number = number;
	}

	@Override
	public void setId(String id) {
		super.setId(id);
		number = id == null ? 0 : Long.parseLong(id);
	}

	public Long getTeamsNumberId() {
		return number;
	}

	public Long asLong() {
		return number;
	}

	/** The number as text. */
	public String getTeamsId() {
		return String.valueOf(number);
	}
}
