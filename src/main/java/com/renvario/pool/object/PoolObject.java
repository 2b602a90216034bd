package com.renvario.pool.object;

import java.io.Serializable;

/**
 * Base of the cached pool objects: the time the object was made, in milliseconds, and whether it is
 * being refreshed.
 */
public abstract class PoolObject implements Serializable {

	protected Long createTime = System.currentTimeMillis();
	protected boolean Refreshing = false;

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public boolean isRefreshing() {
		return Refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		Refreshing = refreshing;
	}
}
