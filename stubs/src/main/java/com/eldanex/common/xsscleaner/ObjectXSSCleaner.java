package com.eldanex.common.xsscleaner;

import com.eldanex.common.xsscleaner.helper.FilterRule;
import com.eldanex.common.xsscleaner.helper.XssConfigDigester;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Stand-in for the backend server: cleans every String property of a backend object (and of the
 * objects, arrays, lists and maps it holds) with the rule of an xss-config.xml, in place.
 */
public class ObjectXSSCleaner {

	private final FilterRule rule;

	public ObjectXSSCleaner(String configFile) {
		FilterRule read;
		try {
			read = new XssConfigDigester(configFile).digest();
		} catch (Exception e) {
			read = new FilterRule();
		}
		rule = read;
	}

	/** A cleaned copy of the values (null for null). */
	public String[] cleanStringArray(String[] values) {
		if (values == null) return null;
		String[] cleaned = new String[values.length];
		for (int i = 0; i < values.length; i++) cleaned[i] = cleanString(values[i]);
		return cleaned;
	}

	public String cleanString(String value) {
		return value == null ? null : rule.filter(null, value);
	}

	public void cleanObject(Object object) {
		clean(object, new IdentityHashMap<Object, Boolean>());
	}

	private void clean(Object object, Map<Object, Boolean> seen) {
		if (object == null || seen.put(object, Boolean.TRUE) != null) return;
		if (object.getClass().isArray()) {
			if (object.getClass().getComponentType().isPrimitive()) return;
			for (int i = 0; i < Array.getLength(object); i++) clean(Array.get(object, i), seen);
		} else if (object instanceof Collection) {
			for (Object item : (Collection<?>) object) clean(item, seen);
		} else if (object instanceof Map) {
			for (Object item : ((Map<?, ?>) object).values()) clean(item, seen);
		} else if (object.getClass().getName().startsWith("com.eldanex.")) {
			try {
				BeanInfo info = Introspector.getBeanInfo(object.getClass(), Object.class);
				for (PropertyDescriptor p : info.getPropertyDescriptors()) {
					if (p.getReadMethod() == null) continue;
					Object value = p.getReadMethod().invoke(object);
					if (value instanceof String) {
						if (p.getWriteMethod() != null) p.getWriteMethod().invoke(object, rule.filter(p.getName(), (String) value));
					} else {
						clean(value, seen);
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("Unable to clean " + object.getClass().getName(), e);
			}
		}
	}
}
