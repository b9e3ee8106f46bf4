package com.eldanex.common.exception;

/** Stand-in for the backend server: the error codes that its exceptions carry. */
public final class ErrorCode {

	private ErrorCode() {
	}

	/** One error code. */
	public interface Code {
		int getCode();
	}

	/** The codes of the activity services. */
	public enum ACTIVITIES implements Code {
		ACTIVITY_ACTION_CLASS_INSTANTIATION_FAILED(7001), DUPLICATE_ACTIVITY_ACTION_ID(7002), ACTIVITY_ACTION_IN_USE(7003),
		ACTIVITY_ACTION_NOT_FOUND(7004);

		private final int code;

		ACTIVITIES(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
