package com.eldanex.user;

import java.io.Serializable;

/** Stand-in for the backend server: a user's workflow participant data (the stand-in keeps none). */
public class ParticipantData implements Serializable {

	private static final long serialVersionUID = 1L;
}
