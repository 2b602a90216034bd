/*
 * Wraps pool-cache access for a single DevicePendingChangesObject. Reads use a default-constructed
 * object as the lookup key. Writes come in put, putIfAbsent and replace forms, each building a
 * ClusterOption with its cache action and passing it to doObject.
 */
package com.renvario.pool.object.utils;

import com.renvario.ac.util.ACUtil;
import com.renvario.pool.Cluster;
import com.renvario.pool.ClusterOption;
import com.renvario.pool.object.DevicePendingChangesObject;

import org.jboss.logging.Logger;

public class DevicePengingChangesUtils {

	private static Logger log = Logger.getLogger(DevicePengingChangesUtils.class);

	public static DevicePendingChangesObject getObject() {
		DevicePendingChangesObject devChange = new DevicePendingChangesObject();
		try {
			// Returns the pooled object on success. Null is returned only when the lookup throws.
			devChange = ACUtil.getPoolObjectBySn(
					devChange, DevicePendingChangesObject.class);
			return devChange;
		} catch (Exception e) {
			log.error("getObject " + e, e);
		}
		return null;
	}

	public static boolean putObject(DevicePendingChangesObject devChange) {
		ClusterOption opt = new ClusterOption();
		opt.setAction(Cluster.CACHE_ACTION.put);
		return doObject(devChange, opt);
	}

	public static boolean putIfAbsentObject(DevicePendingChangesObject devChange) {
		ClusterOption opt = new ClusterOption();
		opt.setAction(Cluster.CACHE_ACTION.putIfAbsent);
		return doObject(devChange, opt);
	}

	public static boolean replaceObject(DevicePendingChangesObject devChange) {
		ClusterOption opt = new ClusterOption();
		opt.setAction(Cluster.CACHE_ACTION.replace);
		return doObject(devChange, opt);
	}

	/**
	 * Returns false with a warning for a null object. It returns true when the cache call returns
	 * non-null, or for putIfAbsent even when it returns null. Any other null result, or an
	 * exception, gives false.
	 */
	public static boolean doObject(DevicePendingChangesObject devChange,
			ClusterOption opt) {
		if (devChange == null) {
			log.warnf("trying to do %s devChange is null!", opt);
			return false;
		}
		try {
			if (ACUtil.cachePoolObjectBySn(devChange,
					DevicePendingChangesObject.class, opt) != null) {
				return true;
			} else if (opt.getAction() == Cluster.CACHE_ACTION.putIfAbsent) {
				return true;
			}
		} catch (Exception e) {
			// Only the exception message is logged, not the stack trace.
			log.errorf("putObject exception %s", e.getMessage());
		}
		return false;
	}

}
