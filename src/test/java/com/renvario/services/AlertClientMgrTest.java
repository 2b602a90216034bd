/*
 * Sends an email alert through AlertClientMgr against stub alert and web-app servers, after
 * placing the device and product rows it reads in the test databases. The first send runs with the
 * port property blanked and must fail without reaching the server. The second builds its template
 * from the database and must arrive exactly once.
 */
package com.renvario.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvario.TestDb;
import com.renvario.dtos.json.AlertEmailContactDto;
import com.renvario.dtos.json.AlertEmailContactListDto;
import com.renvario.dtos.json.EmailTemplateObjectDto;
import com.renvario.pool.utils.PropertyService;
import com.renvario.stubs.AlertServerStub;
import com.renvario.stubs.RailsWebAppStub;

import java.util.Arrays;

import org.junit.Test;

public class AlertClientMgrTest {

	/**
	 * Supplies the database name, port and URLs that the stubs are started with.
	 */
	static final PropertyService<AlertClientMgrTest> ps = new PropertyService<AlertClientMgrTest>(AlertClientMgrTest.class);

	/**
	 * Builds a device_offline alert for one organization with a single admin contact; devIds
	 * become the device list that the template is filled from.
	 */
	static EmailTemplateObjectDto alert(String orgId, Integer... devIds) {
		AlertEmailContactDto ann = new AlertEmailContactDto();
		ann.setEmail("ann@example.test");
		ann.setFull_name("Ann");
		AlertEmailContactListDto contacts = new AlertEmailContactListDto();
		contacts.setAdmins(Arrays.asList(ann));
		EmailTemplateObjectDto eto = new EmailTemplateObjectDto();
		eto.setMsgId("m1");
		eto.setMsgType("device_offline");
		eto.setOrgId(orgId);
		eto.setOrganization_name("Org One");
		eto.setNetwork_name("Net One");
		eto.setDevList(Arrays.asList(devIds));
		eto.setContactList(contacts);
		return eto;
	}

	@Test
	public void sendsTemplateBuiltFromDatabaseAndRefusesWithoutServerPort() throws Exception {
		String orgId = TestDb.newOrg();
		TestDb.exec("peplink_organization_" + orgId, "insert into devices (id, network_id, sn, name, product_id) values (11, 3, '1111-2222-3333', 'Branch A', 9601)");
		// replace rather than insert keeps this shared product row from failing on a rerun.
		TestDb.exec(ps.getString("DB_NAME_ic2core"), "replace into products (id, name) values (9601, 'Router X')");
		AlertServerStub server = new AlertServerStub(ps.getInteger("alert.server.port"));
		RailsWebAppStub web = new RailsWebAppStub(ps.getString("getEmailUrl"), ps.getString("getTemplateUrl"));
		try {
			// An empty port override makes the send fail before anything reaches the server, as
			// the empty alert list below confirms.
			System.setProperty("alert.server.port", "");
			assertFalse(new AlertClientMgr().sendEmailAlert("{\"msg_id\":\"m0\"}"));
			System.clearProperty("alert.server.port");
			assertTrue(server.getAlerts().isEmpty());

			assertTrue(new AlertClientMgr().sendEmailAlert(alert(orgId, 11)));
			assertEquals(1, server.getAlerts().size());
			String template = server.getAlerts().get(0);
			assertTrue(template, template.contains("Branch A") && template.contains("Router X") && template.contains("1111-2222-3333"));
			// The recipient field is the admin's email followed by a pipe.
			assertTrue(template, template.contains("\"recipient\":\"ann@example.test|\"") && template.contains("Org One"));
		} finally {
			System.clearProperty("alert.server.port");
			server.stop();
			web.stop();
		}
	}
}
