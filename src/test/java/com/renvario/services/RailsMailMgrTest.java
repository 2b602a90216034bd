/*
 * Checks RailsMailMgr against a stub of the web app, which is started once for the class at the
 * contact and template URLs read from this test's properties and stopped after all tests.
 * Templates built from device alerts also use the test database. The tests cover contacts filtered
 * by network, and templates that must carry the request's fields and accented text. They also
 * cover the empty string returned when no listed device is found or the template URL cannot be
 * reached.
 */
package com.renvario.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvario.TestDb;
import com.renvario.dtos.json.AlertEmailContactDto;
import com.renvario.dtos.json.EmailTemplateObjectDto;
import com.renvario.dtos.json.RequestGeoFencesTemplateDto;
import com.renvario.pool.utils.PropertyService;
import com.renvario.stubs.RailsWebAppStub;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RailsMailMgrTest {

	static final PropertyService<RailsMailMgrTest> ps = new PropertyService<RailsMailMgrTest>(RailsMailMgrTest.class);
	static RailsWebAppStub web;

	@BeforeClass
	public static void start() throws Exception {
		// Started before any test, so every manager created below has a server to call; both URLs
		// come from this class's properties.
		web = new RailsWebAppStub(ps.getString("getEmailUrl"), ps.getString("getTemplateUrl"));
	}

	@AfterClass
	public static void stop() {
		web.stop();
	}

	@Test
	public void contactsOfTheNetworkAndGeoFenceTemplateComeFromWebApp() {
		web.addContact("o1", 7, "ann@example.test", "Ann");
		web.addContact("o1", 7, "bob@example.test", "Bob");
		web.addContact("o1", 8, "cy@example.test", "Cy");
		// Three contacts are registered, two on network 7 and one on network 8, so the lookup for
		// network 7 must give exactly the two, in the order they were added.
		RailsMailMgr mgr = new RailsMailMgr();
		List<AlertEmailContactDto> contacts = mgr.getAlertEmailContactList("o1", 7, "u1", "admin");
		assertEquals(2, contacts.size());
		assertEquals("ann@example.test", contacts.get(0).getEmail());
		assertEquals("Bob", contacts.get(1).getFull_name());
		// A null network id gives null, not an empty list.
		assertNull(mgr.getAlertEmailContactList("o1", null, "u1", "admin"));

		RequestGeoFencesTemplateDto geo = new RequestGeoFencesTemplateDto();
		geo.setMsg_id("g1");
		geo.setMsg_type(RailsMailMgr.ALERT_TYPE_GEO_FENCES_ENTERED_ZONE);
		// The trailing '|' must come back unchanged in the template text, as the last check below
		// asserts.
		geo.setRecipient("ann@example.test|");
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("zone", "Depot");
		geo.setData(data);
		String template = mgr.getGeoFencesTemplateJson(geo);
		// Each data entry is expected as "key: value" text, here "zone: Depot". The template
		// itself is the assertion message, so a failure shows what came back.
		assertTrue(template, template.contains("entered_zone") && template.contains("zone: Depot") && template.contains("ann@example.test|"));
	}

	@Test
	public void templateRefusedOnlyWhenNoListedDeviceIsFound() throws Exception {
		String orgId = TestDb.newOrg();
		RailsMailMgr mgr = new RailsMailMgr();
		// Device 999 is not in the new organisation, so the alert finds no listed device and the
		// result is the empty string. The default alert does find its device and must name Net
		// One.
		assertEquals("", mgr.getTemplateJson(AlertClientMgrTest.alert(orgId, 999)));
		assertTrue(mgr.getTemplateJson(AlertClientMgrTest.alert(orgId)).contains("Net One"));
	}

	@Test
	public void templatesKeepAccentedTextAndAnUnreachableWebAppGivesNone() throws Exception {
		RailsMailMgr mgr = new RailsMailMgr();
		EmailTemplateObjectDto eto = AlertClientMgrTest.alert(TestDb.newOrg());
		// Accented names must reach the template intact through the HTTP round trip with the stub.
		eto.setNetwork_name("Caf\u00e9 Z\u00fcrich");
		assertTrue(mgr.getTemplateJson(eto).contains("network: Caf\u00e9 Z\u00fcrich"));
		RequestGeoFencesTemplateDto geo = new RequestGeoFencesTemplateDto();
		geo.setData(new HashMap<String, Object>(Collections.singletonMap("zone", "D\u00e9p\u00f4t")));
		assertTrue(mgr.getGeoFencesTemplateJson(geo).contains("zone: D\u00e9p\u00f4t"));
		// Points the template URL at port 1 on the loopback address, where no server is expected,
		// so the manager must answer an empty string rather than throw. The finally block clears
		// the property so later tests reach the stub again.
		System.setProperty("getTemplateUrl", "http://127.0.0.1:1/template");
		try {
			assertEquals("", mgr.getGeoFencesTemplateJson(geo));
		} finally {
			System.clearProperty("getTemplateUrl");
		}
	}
}
