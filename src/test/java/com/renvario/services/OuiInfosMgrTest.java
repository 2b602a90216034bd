/*
 * Checks that getManufacturer matches the first three octets of a MAC, in any letter case, against
 * the stored integer oui, and returns null when no prefix matches.
 */
package com.renvario.services;

import static org.junit.Assert.*;

import com.renvario.TestDb;
import com.renvario.pool.utils.PropertyService;

import org.junit.Test;

public class OuiInfosMgrTest {

	@Test
	public void findsManufacturerByMacPrefix() throws Exception {
		TestDb.shared();
		String db = new PropertyService<OuiInfosMgrTest>(OuiInfosMgrTest.class).getString("DB_NAME_ic2core");
		TestDb.exec(db, "replace into oui_infos (oui, manufacturer) values (" + 0xA1B2C3 + ", 'Acme Radio')");
		OuiInfosMgr mgr = new OuiInfosMgr();
		assertEquals("Acme Radio", mgr.getManufacturer("a1:B2:c3:3C:4D:5E"));
		assertNull(mgr.getManufacturer("A1:B2:C4:3C:4D:5E"));
	}
}
