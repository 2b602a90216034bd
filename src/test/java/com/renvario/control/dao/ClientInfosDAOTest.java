/*
 * Checks that ClientInfosDAO finds a client_infos row by client_id and returns that row with its
 * own id, and that it gives null for an unknown client id.
 */
package com.renvario.control.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvario.TestDb;

import org.junit.Test;

public class ClientInfosDAOTest {

	@Test
	public void findByClientId() throws Exception {
		String orgId = TestDb.newOrg();
		TestDb.exec("peplink_organization_" + orgId, "insert into client_infos (id, client_id) values ('a', 'c1'), ('b', 'c2')");
		ClientInfosDAO dao = new ClientInfosDAO(orgId, true);
		assertEquals("b", dao.findByClientId("c2").getId());
		assertNull(dao.findByClientId("c3"));
	}
}
