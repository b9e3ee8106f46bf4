package com.weldero.mediaanalysis;

/** Stand-in for the backend server: the states of an analysis job. */
public enum MediaAnalysisQueueStatus {
	NEW, INPROGRESS, COMPLETED, ERROR
}
