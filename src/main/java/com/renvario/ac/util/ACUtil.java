package com.renvario.ac.util;

import com.renvario.pool.Cluster;
import com.renvario.pool.ClusterOption;
import com.renvario.pool.object.PoolObjectIf;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The pool cache: one in-process map holding every pool object under its getKey(). Lookups answer
 * the live cached object, so callers change it in place.
 */
public class ACUtil {

	private static final ConcurrentMap<String, Object> pool = new ConcurrentHashMap<String, Object>();

	/** The cached object with the example's key, or null. */
	public static <T> T getPoolObjectBySn(PoolObjectIf example, Class<T> c)
			throws InstantiationException, IllegalAccessException {
		return c.cast(pool.get(example.getKey()));
	}

	public static Object getPoolObjectByKey(String key) {
		return pool.get(key);
	}

	/** Puts obj under its key; answers obj. */
	public static <T> T cachePoolObjectBySn(PoolObjectIf obj, Class<T> c)
			throws InstantiationException, IllegalAccessException {
		ClusterOption opt = new ClusterOption();
		opt.setAction(Cluster.CACHE_ACTION.put);
		return cachePoolObjectBySn(obj, c, opt);
	}

	/**
	 * put answers obj; putIfAbsent answers the object already cached (null when obj was stored);
	 * replace answers the object replaced (null when nothing was cached, and obj is then not stored).
	 */
	public static <T> T cachePoolObjectBySn(PoolObjectIf obj, Class<T> c, ClusterOption opt)
			throws InstantiationException, IllegalAccessException {
		String key = obj.getKey();
		switch (opt.getAction()) {
		case putIfAbsent:
			return c.cast(pool.putIfAbsent(key, obj));
		case replace:
			return c.cast(pool.replace(key, obj));
		default:
			pool.put(key, obj);
			return c.cast(obj);
		}
	}

	/** Drops the cached object with obj's key; answers it, or null. */
	public static <T> T removePoolObjectBySn(PoolObjectIf obj, Class<T> c)
			throws InstantiationException, IllegalAccessException {
		return c.cast(pool.remove(obj.getKey()));
	}
}
