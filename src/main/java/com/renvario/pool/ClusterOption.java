package com.renvario.pool;

import java.io.Serializable;

/**
 * Options of one cache write; the action defaults to put.
 */
public class ClusterOption implements Serializable {

	private Cluster.CACHE_ACTION action = Cluster.CACHE_ACTION.put;

	public Cluster.CACHE_ACTION getAction() {
		return action;
	}

	public void setAction(Cluster.CACHE_ACTION action) {
		this.action = action;
	}

	@Override
	public String toString() {
		return "ClusterOption [action=" + action + "]";
	}
}
