package com.renvario.ac.util;

import static org.junit.Assert.*;

import com.renvario.pool.Cluster;
import com.renvario.pool.ClusterOption;
import com.renvario.pool.object.DevDetailObject;

import org.junit.Test;

public class ACUtilTest {

	/** replace stores nothing when the key is absent; putIfAbsent keeps the first object. */
	@Test
	public void replaceNeedsAnEntryAndPutIfAbsentKeepsIt() throws Exception {
		DevDetailObject a = new DevDetailObject();
		a.setKey(7, "R-" + System.nanoTime());
		DevDetailObject b = new DevDetailObject();
		b.setKey(7, a.getSn());
		ClusterOption opt = new ClusterOption();
		opt.setAction(Cluster.CACHE_ACTION.replace);
		assertNull(ACUtil.cachePoolObjectBySn(a, DevDetailObject.class, opt));
		assertNull(ACUtil.getPoolObjectByKey(a.getKey()));
		opt.setAction(Cluster.CACHE_ACTION.putIfAbsent);
		assertNull(ACUtil.cachePoolObjectBySn(a, DevDetailObject.class, opt));
		assertSame(a, ACUtil.cachePoolObjectBySn(b, DevDetailObject.class, opt));
		assertSame(a, ACUtil.getPoolObjectBySn(b, DevDetailObject.class));
	}
}
