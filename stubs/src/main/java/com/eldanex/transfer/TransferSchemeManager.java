package com.eldanex.transfer;

/** Stand-in for the backend server: the transfer schemes that can bring a job's files. */
public class TransferSchemeManager {

	public enum SUPPORTED_ALTERNATE_SCHEMES { MFT, QDS }
}
