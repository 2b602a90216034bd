package com.renvario.control.json.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * JSON conversion (Gson) and the server reference sent with commands to devices.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();
	private static final Gson GSON_PRETTY = new GsonBuilder().setPrettyPrinting().create();

	public static <T> T fromJson(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static <T> T fromJson(String json, Type type) {
		return GSON.fromJson(json, type);
	}

	public static String toJsonCompact(Object obj) {
		return GSON.toJson(obj);
	}

	public static String toJsonPretty(Object obj) {
		return GSON_PRETTY.toJson(obj);
	}

	/** A new unique reference for a command this server sends. */
	public static String genServerRef() {
		return UUID.randomUUID().toString();
	}
}
