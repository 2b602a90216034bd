/*
 * Stand-in for the captive portal service that CaptivePortalHealthMgr asks (its
 * PORTAL_HEALTH_CHECK_URL setting), which these machines lack. Its health path answers with the
 * status text it is given, as UTF-8 plain text.
 */
package com.renvario.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class CaptivePortalServiceStub {

	private final HttpServer server;
	private volatile String healthStatus = "OK";

	public CaptivePortalServiceStub(String healthUrl) throws IOException {
		URI uri = URI.create(healthUrl);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext(uri.getPath(), this::health);
		server.start();
	}

	public void setHealthStatus(String healthStatus) {
		this.healthStatus = healthStatus;
	}

	public void stop() {
		server.stop(0);
	}

	private void health(HttpExchange ex) throws IOException {
		byte[] body = healthStatus.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
