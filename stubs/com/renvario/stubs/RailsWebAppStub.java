/*
 * Stand-in for the web application that RailsMailMgr calls (its getEmailUrl and getTemplateUrl
 * settings), which these machines lack. The contact-list request is answered with the contacts it
 * holds for that organisation and network ({"admins": [...]}); the template request with a message
 * built from the posted fields.
 */
package com.renvario.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RailsWebAppStub {

	private final HttpServer server;
	private final Map<String, List<Map<String, String>>> contacts = new HashMap<String, List<Map<String, String>>>();

	/** Serves both URLs, which must share host and port. */
	public RailsWebAppStub(String emailUrl, String templateUrl) throws IOException {
		URI email = URI.create(emailUrl), template = URI.create(templateUrl);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", email.getPort()), 0);
		server.createContext(email.getPath(), this::contactList);
		server.createContext(template.getPath(), this::template);
		server.start();
	}

	public synchronized void addContact(String orgId, Integer networkId, String email, String fullName) {
		Map<String, String> c = new LinkedHashMap<String, String>();
		c.put("email", email);
		c.put("full_name", fullName);
		String key = orgId + "/" + networkId;
		if (!contacts.containsKey(key))
			contacts.put(key, new ArrayList<Map<String, String>>());
		contacts.get(key).add(c);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void contactList(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0)
					q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
			}
		List<Map<String, String>> admins = contacts.get(q.get("organization_id") + "/" + q.get("network_id"));
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("admins", admins == null ? new ArrayList<Object>() : admins);
		reply(ex, 200, new Gson().toJson(body));
	}

	private void template(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			reply(ex, 405, "");
			return;
		}
		JsonObject req;
		try {
			req = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			reply(ex, 400, "");
			return;
		}
		StringBuilder text = new StringBuilder();
		JsonElement data = req.get("data");
		if (data != null && data.isJsonObject())
			for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet())
				text.append(e.getKey()).append(": ").append(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()).append('\n');
		JsonObject msg = new JsonObject();
		for (String k : new String[] { "msg_id", "msg_type", "recipient", "sender_email", "priority" })
			if (req.has(k))
				msg.add(k, req.get(k));
		msg.addProperty("subject", "Alert: " + (req.has("msg_type") ? req.get("msg_type").getAsString() : ""));
		msg.addProperty("body", text.toString());
		reply(ex, 200, msg.toString());
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
