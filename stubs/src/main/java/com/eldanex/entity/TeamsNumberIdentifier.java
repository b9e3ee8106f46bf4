package com.eldanex.entity;

/** Stand-in for the backend server: a numeric backend id. */
public class TeamsNumberIdentifier extends TeamsIdentifier {

	private static final long serialVersionUID = 1L;

	private final long number;

	public TeamsNumberIdentifier(Long number) {
		super(String.valueOf(number));
		this.number = number;
	}

	public Long getTeamsNumberId() {
		return number;
	}

	public Long asLong() {
		return number;
	}
}
