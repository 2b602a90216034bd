/*
 * Fetches the body of a captive portal health-check URL as text. The URL is read once from the
 * PropertyService into a static field that all instances share.
 * askCaptivePortalServiceHealthStatus then does a single blocking GET through URLConnection.
 */
package com.renvario.services;

import com.renvario.pool.utils.PropertyService;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;
import org.jboss.logging.Logger;

public class CaptivePortalHealthMgr {
	private static final Logger log = Logger
			.getLogger(CaptivePortalHealthMgr.class);
	private static PropertyService<CaptivePortalHealthMgr> ps = new PropertyService<CaptivePortalHealthMgr>(
			CaptivePortalHealthMgr.class);
	/**
	 * This is static, so a value loaded by any instance serves all later instances. init only
	 * reloads it while it is still null or empty.
	 */
	private static String PORTAL_HEALTH_CHECK_URL;

	public CaptivePortalHealthMgr() {
		init();
	}

	private void init() {
		try {
			if (PORTAL_HEALTH_CHECK_URL == null
					|| PORTAL_HEALTH_CHECK_URL.isEmpty()) {
				PORTAL_HEALTH_CHECK_URL = ps
						.getString("PORTAL_HEALTH_CHECK_URL");

			}

		} catch (Exception e) {
			log.error("CAPHEALTH20140911 - CaptivePortalHealthMgr.init() - ", e);
		}

	}

	/**
	 * Returns the response body, or an empty string when no URL is configured or anything fails.
	 * Failures are logged, not thrown.
	 */
	public String askCaptivePortalServiceHealthStatus() {
		String rtn = "";
		InputStream in = null;
		try {

			if (PORTAL_HEALTH_CHECK_URL != null
					&& !PORTAL_HEALTH_CHECK_URL.isEmpty()) {

				URL url = new URL(PORTAL_HEALTH_CHECK_URL);
				URLConnection con = url.openConnection();
				in = con.getInputStream();
				String encoding = con.getContentEncoding();
				// The charset comes from the Content-Encoding header and falls back to UTF-8 when
				// the header is absent.
				encoding = encoding == null ? "UTF-8" : encoding;
				rtn = IOUtils.toString(in, encoding);
			}
		} catch (Exception e) {
			log.error("CAPHEALTH20140911 - CaptivePortalHealthMgr.askCaptivePortalServiceHealthStatus() - ",
					e);
		} finally {
			// closeQuietly is called even when no stream was opened. In that case `in` is still
			// null here.
			IOUtils.closeQuietly(in);
		}
		return rtn;

	}

}
