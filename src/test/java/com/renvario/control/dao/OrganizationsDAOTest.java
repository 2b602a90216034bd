/*
 * Saves, renames and deletes an organisation row in the shared database. TestDb.shared() must
 * create that database first, since OrganizationsDAO takes no org id; the nanoTime-based id keeps
 * repeated runs from colliding.
 */
package com.renvario.control.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvario.TestDb;
import com.renvario.control.entity.Organizations;

import org.junit.Test;

public class OrganizationsDAOTest {

	@Test
	public void saveFindUpdateDelete() throws Exception {
		TestDb.shared();
		OrganizationsDAO dao = new OrganizationsDAO();
		String id = "o" + Long.toString(System.nanoTime(), 36);
		Organizations org = new Organizations();
		org.setId(id);
		org.setName("first");
		dao.save(org);
		assertEquals("first", dao.findById(id).getName());
		org.setName("second");
		dao.update(org);
		assertEquals("second", dao.findById(id).getName());
		dao.delete(org);
		assertNull(dao.findById(id));
	}
}
