package com.renvario.alert.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Client of the alert server: sends one command over TCP and reads the server's numeric answer.
 */
public class AlertClient {

	private static final int TIMEOUT_MS = 5000;

	/**
	 * Writes the command, closes the sending side so the server sees its end, and returns the
	 * number the server answers on its first line.
	 */
	public int sendCommand(String addr, int port, String command) throws IOException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(addr, port), TIMEOUT_MS);
			socket.setSoTimeout(TIMEOUT_MS);
			OutputStream out = socket.getOutputStream();
			out.write(command.getBytes(StandardCharsets.UTF_8));
			out.flush();
			socket.shutdownOutput();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String answer = in.readLine();
			if (answer == null)
				throw new IOException("alert server closed the connection without an answer");
			return Integer.parseInt(answer.trim());
		}
	}
}
