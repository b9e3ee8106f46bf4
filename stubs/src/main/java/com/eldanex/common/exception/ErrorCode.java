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

	/** The codes of the transformer services. */
	public enum TRANSFORMATIONS implements Code {
		ERROR_IN_INSTANTIATION_OF_TRANSFORMER_CLASS(5001), ERROR_DUPLICATE_TRANSFORMER_NAME(5002), ERROR_DUPLICATE_TRANSFORMER_ID(5003),
		ERROR_TRANSFORMER_NOT_FOUND(5004), ERROR_INVALID_DATA(5005), ERROR_DUPLICATE_ENTRY(5006), ERROR_NOT_FOUND(5007);

		private final int code;

		TRANSFORMATIONS(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/** The codes of the content services. */
	public enum CONTENT implements Code {
		ERROR_CREATE_FILE_EXT_DUPLICATE(6001), ERROR_MIME_TYPE_DUPLICATE(6002), ERROR_ASSET_CONTENT_TYPE_NOT_FOUND(6003),
		ERROR_MIME_TYPE_NOT_FOUND(6004), ERROR_ASSET_CONTENT_TYPE_DUPLICATE(6005), ERROR_INVALID_DATA(6006), ERROR_ASSET_CONTENT_TYPE_IN_USE(6007);

		private final int code;

		CONTENT(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
