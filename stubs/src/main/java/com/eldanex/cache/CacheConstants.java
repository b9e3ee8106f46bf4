package com.eldanex.cache;

/** Stand-in for the backend server: the names of its cache topics. */
public class CacheConstants {

	public static final String CACHE_TOPIC_CLIENTS = "teams.cache.clients";
}
