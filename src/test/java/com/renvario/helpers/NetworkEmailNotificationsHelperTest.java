/*
 * Seeds email-notification rows for networks 5 and 6 in a fresh organisation database and checks,
 * for network 5, the per-alert-type flags and the lookup by alert type and level. The network's
 * own email-notification switch gates everything: with it off, flags read false and lookups return
 * null even for enabled rows.
 */
package com.renvario.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvario.TestDb;
import com.renvario.control.entity.Networks;

import org.junit.Test;

public class NetworkEmailNotificationsHelperTest {

	@Test
	public void flagsAndLookupFollowTheNetworksEnabledSettings() throws Exception {
		String orgId = TestDb.newOrg();
		TestDb.exec("peplink_organization_" + orgId, "insert into network_email_notifications (network_id, alert_type, level, recipient_type, enabled) values "
				+ "(5, 'device', '1', 'admin', 1), (5, 'wan', '1', 'admin', 0), (5, 'wan', '2', 'admin', 1), (5, 'speedfusion', '1', null, 1), (6, 'speedfusion', '1', 'admin', 1)");
		Networks network = new Networks();
		network.setId(5);
		network.setEmailNotificationEnabled(true);
		NetworkEmailNotificationsHelper helper = new NetworkEmailNotificationsHelper(network, orgId);
		assertTrue(helper.isDeviceEmailAlertEnabled());
		// Wan reads as enabled because its level-2 row is enabled, even though the level-1 row is
		// not.
		assertTrue(helper.isWanEmailAlertEnabled());
		assertFalse(helper.isSpeedfusionEmailAlertEnabled());
		assertEquals(Boolean.TRUE, helper.getNetworkEmailNotificationsByAlertType("wan", 2).getEnabled());
		assertEquals(Boolean.FALSE, helper.getNetworkEmailNotificationsByAlertType("wan", 1).getEnabled());
		// No wan row has level 3, so the lookup returns null rather than a disabled entry.
		assertNull(helper.getNetworkEmailNotificationsByAlertType("wan", 3));

		network.setEmailNotificationEnabled(false);
		helper = new NetworkEmailNotificationsHelper(network, orgId);
		assertFalse(helper.isDeviceEmailAlertEnabled());
		assertNull(helper.getNetworkEmailNotificationsByAlertType("device", 1));
	}
}
