package com.eldanex.common.cache;

import com.eldanex.standin.Store;

import java.util.Map;

/** Stand-in for the backend server: named caches of objects by key, kept in the store. */
public class CacheManager {

	private static final CacheManager instance = new CacheManager();

	public static CacheManager getInstance() {
		return instance;
	}

	private static Map<String, Object> cache() {
		return Store.map("cache");
	}

	public Object getCachedObject(String cacheName, String key) {
		return cache().get(cacheName + "|" + key);
	}

	public void setCachedObject(String cacheName, String key, Object value) {
		cache().put(cacheName + "|" + key, value);
	}

	public void removeCachedObject(String cacheName, String key) {
		cache().remove(cacheName + "|" + key);
	}
}
