/*
 * Stand-in for the alert server (the mail queue that AlertClient talks to over TCP), which these
 * machines lack. It listens on a local port, takes "add -j <template>" commands, keeps each alert
 * it accepts and answers 1 for an accepted add, 0 for anything else.
 */
package com.renvario.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlertServerStub implements Runnable {

	private static final String ADD = "add -j ";
	private final ServerSocket server;
	private final List<String> alerts = new CopyOnWriteArrayList<String>();

	public AlertServerStub(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this, "alert-server-stub");
		t.setDaemon(true);
		t.start();
	}

	/** Templates of the alerts accepted so far, in arrival order. */
	public List<String> getAlerts() {
		return alerts;
	}

	public void stop() throws IOException {
		server.close();
	}

	public void run() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				InputStream in = s.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) != -1;)
					buf.write(b, 0, n);
				String command = new String(buf.toByteArray(), StandardCharsets.UTF_8);
				int answer = 0;
				if (command.startsWith(ADD) && command.length() > ADD.length()) {
					alerts.add(command.substring(ADD.length()));
					answer = 1;
				}
				OutputStream out = s.getOutputStream();
				out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				// closed by stop(), or a client that went away
			}
		}
	}
}
