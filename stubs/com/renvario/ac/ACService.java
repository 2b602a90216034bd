/*
 * Stand-in for the device link service (the part that sends commands to the devices, a host these
 * machines lack). It keeps every command it is given in memory per device, so a caller can see what
 * was sent, and answers as a sent command would.
 */
package com.renvario.ac;

import com.renvario.ac.json.model.command.MessageType;
import com.renvario.pool.utils.PropertyService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ACService {

	public enum OP_MODE {
		OPMODE_NOREPORT
	}

	private static final PropertyService<ACService> ps = new PropertyService<ACService>(ACService.class);
	private static final Map<String, List<String>> sent = new ConcurrentHashMap<String, List<String>>();

	public static String getServerName() {
		return ps.getString("SERVER_NAME");
	}

	public static boolean fetchCommand(MessageType type, String sid, int iana, String sn) {
		return record(iana, sn, type + " " + sid);
	}

	public static boolean fetchCommand(MessageType type, String sid, int iana, String sn, String extra) {
		return record(iana, sn, type + " " + sid + " " + extra);
	}

	public static boolean set_dev_op_mode(String serverRef, Integer iana, String sn, OP_MODE mode) {
		return record(iana, sn, mode + " " + serverRef);
	}

	/** The commands sent to the device, oldest first, each "TYPE ref [extra]". */
	public static List<String> getSentCommands(Integer iana, String sn) {
		List<String> l = sent.get(iana + "|" + sn);
		return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
	}

	private static boolean record(Integer iana, String sn, String command) {
		sent.computeIfAbsent(iana + "|" + sn, k -> new CopyOnWriteArrayList<String>()).add(command);
		return true;
	}
}
