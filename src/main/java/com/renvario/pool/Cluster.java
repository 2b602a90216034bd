package com.renvario.pool;

/**
 * Names of the cache operations a pool write may take.
 */
public class Cluster {

	public enum CACHE_ACTION {
		put, putIfAbsent, replace
	}
}
