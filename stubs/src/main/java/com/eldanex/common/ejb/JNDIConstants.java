package com.eldanex.common.ejb;

/** Stand-in for the backend server: the JNDI name prefixes of its beans. */
public class JNDIConstants {

	public static final String EJB_JNDI_REMOTE_PREFIX = "ejb:eldanex/eldanex-ejb";

	/** The local names (the container's UserTransaction is PREFIX + "/UserTransaction"). */
	public static final String USERTRANSACTION_JNDI_LOCAL_PREFIX = "java:comp";
}
