package com.eldanex.common.message;

/** Stand-in for the backend server: names of its JMS destinations. */
public class MessageConstants {

	public static final String QUEUE_NAME__MEDIA_ANALYSIS_JOB = "queue/MediaAnalysisJobQueue";
}
