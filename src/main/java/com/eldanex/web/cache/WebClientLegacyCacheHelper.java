package com.eldanex.web.cache;

import com.eldanex.cache.CacheConstants;
import com.eldanex.cache.TeamsClientLegacyCacheListener;
import com.eldanex.common.exception.BaseTeamsException;

import java.util.Collections;

/** Asks every web client (through the cache topic) to clear its caches; WebClientLegacyCacheListener receives it. */
public class WebClientLegacyCacheHelper {

	public static void clearRemoteWebClientLegacyCaches() throws BaseTeamsException {
		TeamsClientLegacyCacheListener.publish(CacheConstants.CACHE_TOPIC_CLIENTS, "Clear web client legacy cache",
				Collections.<String, String>emptyMap());
	}
}
