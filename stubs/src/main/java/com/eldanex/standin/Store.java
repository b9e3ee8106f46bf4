package com.eldanex.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the backend server: the one in-memory store that every stand-in service keeps its
 * data in. At start it reads the seed rows of standin-seed.txt (one row a line:
 * "table key=value;key=value"); services keep their live objects in named, synchronized maps.
 */
public final class Store {

	private static final Map<String, List<Map<String, String>>> seed = new LinkedHashMap<String, List<Map<String, String>>>();
	private static final Map<String, Map<Object, Object>> maps = new LinkedHashMap<String, Map<Object, Object>>();
	private static final AtomicLong ids = new AtomicLong(1000);

	static {
		InputStream in = Store.class.getResourceAsStream("/standin-seed.txt");
		if (in != null) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.isEmpty() || line.startsWith("#")) continue;
					int space = line.indexOf(' ');
					Map<String, String> row = new LinkedHashMap<String, String>();
					for (String pair : line.substring(space + 1).split(";")) {
						int eq = pair.indexOf('=');
						if (eq > 0) row.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
					}
					seedRows(line.substring(0, space)).add(row);
				}
			} catch (IOException e) {
				throw new IllegalStateException("standin-seed.txt can't be read", e);
			}
		}
	}

	private Store() {
	}

	/** The seed rows of a table, in file order. */
	public static synchronized List<Map<String, String>> seedRows(String table) {
		List<Map<String, String>> rows = seed.get(table);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			seed.put(table, rows);
		}
		return rows;
	}

	/** A named live map shared by the stand-in services; iterations synchronize on it. */
	@SuppressWarnings("unchecked")
	public static synchronized <K, V> Map<K, V> map(String name) {
		Map<Object, Object> map = maps.get(name);
		if (map == null) {
			map = Collections.synchronizedMap(new LinkedHashMap<Object, Object>());
			maps.put(name, map);
		}
		return (Map<K, V>) map;
	}

	public static long nextId() {
		return ids.incrementAndGet();
	}

	/** A deep copy of a stored object, so callers never change the store by changing what they got. */
	@SuppressWarnings("unchecked")
	public static <T extends java.io.Serializable> T copy(T object) {
		if (object == null) return null;
		try {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			return (T) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
