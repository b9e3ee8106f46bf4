package com.weldero.mediaanalysis.interfaces;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.weldero.mediaanalysis.MediaAnalysisQueue;

/** Stand-in for the backend server: the remote bean interface of the media analysis services. */
public interface MediaAnalysisService {

	void updateAssetinQueue(MediaAnalysisQueue queue, SecuritySession session) throws BaseTeamsException;
}
