package com.weldero.mediamanager.otds;

/** Stand-in for the sign-in service's client pool; the sign-in stand-in needs no pooled clients. */
public class OtdsServices {

	public static void shutdownOtdsClientPool() {
	}
}
