/*
 * Checks that askCaptivePortalServiceHealthStatus returns the stub service's status body, and an
 * empty string when the URL property is blank or the service has stopped.
 */
package com.renvario.services;

import static org.junit.Assert.assertEquals;

import com.renvario.pool.utils.PropertyService;
import com.renvario.stubs.CaptivePortalServiceStub;

import org.junit.Test;

public class CaptivePortalHealthMgrTest {

	@Test
	public void answersTheServiceStatusAndEmptyWhenUnsetOrDown() throws Exception {
		String url = new PropertyService<CaptivePortalHealthMgrTest>(CaptivePortalHealthMgrTest.class).getString("PORTAL_HEALTH_CHECK_URL");
		CaptivePortalServiceStub service = new CaptivePortalServiceStub(url);
		try {
			service.setHealthStatus("{\"status\":\"ok\"}");
			// A blank URL override yields an empty answer even while the stub is running.
			System.setProperty("PORTAL_HEALTH_CHECK_URL", "");
			assertEquals("", new CaptivePortalHealthMgr().askCaptivePortalServiceHealthStatus());
			System.clearProperty("PORTAL_HEALTH_CHECK_URL");
			CaptivePortalHealthMgr mgr = new CaptivePortalHealthMgr();
			assertEquals("{\"status\":\"ok\"}", mgr.askCaptivePortalServiceHealthStatus());
		} finally {
			System.clearProperty("PORTAL_HEALTH_CHECK_URL");
			service.stop();
		}
		// After stop() no service answers, so the result is empty again.
		assertEquals("", new CaptivePortalHealthMgr().askCaptivePortalServiceHealthStatus());
	}
}
