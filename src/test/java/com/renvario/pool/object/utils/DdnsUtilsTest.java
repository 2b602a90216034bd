package com.renvario.pool.object.utils;

import static org.junit.Assert.*;

import com.renvario.TestDb;
import com.renvario.ac.util.ACUtil;
import com.renvario.control.dao.branch.DdnsRecordsDAO;
import com.renvario.control.dao.branch.criteria.DdnsRecordsCriteria;
import com.renvario.control.entity.DdnsRecords;
import com.renvario.pool.object.DevDdnsRecordsObject;
import com.renvario.pool.object.DevNeighborListObject;

import java.util.List;

import org.junit.Test;

public class DdnsUtilsTest {

	static DdnsRecords record(String sn, String ip) {
		DdnsRecords r = new DdnsRecords();
		r.setIanaId(7);
		r.setSn(sn);
		r.setHostname(sn + ".example");
		r.setIp(ip);
		return r;
	}

	static List<DdnsRecords> inDb(String sn) throws Exception {
		DdnsRecordsCriteria c = new DdnsRecordsCriteria();
		c.setIanaId(7);
		c.setSn(sn);
		return new DdnsRecordsDAO().getDdnsRecordsList(c);
	}

	/** A pool object of another class under the given key: looking the key up as its own class throws. */
	static DevNeighborListObject other(final String key) {
		return new DevNeighborListObject() {
			public String getKey() {
				return key;
			}
		};
	}

	/** DDNS records saved to the database and cache, read from cache then database, deleted. */
	@Test
	public void savesReadsAndDeletesRecords() throws Exception {
		TestDb.shared();
		String sn = "J6-" + System.nanoTime();
		assertTrue(DdnsUtils.insertOrUpdateDdnsRecords(record(sn, "10.0.0.1")));
		assertTrue(DdnsUtils.insertOrUpdateDdnsRecords(record(sn, "10.0.0.2")));
		List<DdnsRecords> cached = DdnsUtils.getDdnsRecordsList(7, sn);
		assertEquals(1, cached.size());
		assertEquals("10.0.0.2", cached.get(0).getIp());
		assertEquals("10.0.0.2", inDb(sn).get(0).getIp());
		assertEquals(1, inDb(sn).size());

		ACUtil.removePoolObjectBySn(new DevDdnsRecordsObject(7, sn), DevDdnsRecordsObject.class);
		assertEquals("10.0.0.2", DdnsUtils.getDdnsRecordsList(7, sn).get(0).getIp());
		assertNotNull(ACUtil.getPoolObjectBySn(new DevDdnsRecordsObject(7, sn), DevDdnsRecordsObject.class));

		assertTrue(DdnsUtils.deleteDdnsRecords(7, sn));
		assertTrue(inDb(sn).isEmpty());
		assertNull(DdnsUtils.getDdnsRecordsList(7, sn));
		assertFalse(DdnsUtils.deleteDdnsRecords(7, sn));

		// A cache lookup that throws (another object under the key) is a miss: the database is read and its rows deleted.
		assertTrue(DdnsUtils.insertOrUpdateDdnsRecords(record(sn, "10.0.0.3")));
		ACUtil.cachePoolObjectBySn(other(new DevDdnsRecordsObject(7, sn).getKey()), Object.class);
		assertEquals("10.0.0.3", DdnsUtils.getDdnsRecordsList(7, sn).get(0).getIp());
		ACUtil.cachePoolObjectBySn(other(new DevDdnsRecordsObject(7, sn).getKey()), Object.class);
		assertTrue(DdnsUtils.deleteDdnsRecords(7, sn));
		assertTrue(inDb(sn).isEmpty());
	}
}
