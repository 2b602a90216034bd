/*
 * Holds the upload and download of one time slot between two date strings; all four values are
 * boxed, so a field left unset stays null and unboxing it throws a NullPointerException.
 */
package com.renvario.control.json.model;

/**
 * Upload and download of one time slot.
 */
public class Json_Usage_Info {

	private String from_date;
	private String to_date;
	private Float up;
	private Float down;

	public String getFrom_date() {
		return from_date;
	}

	public void setFrom_date(String from_date) {
		this.from_date = from_date;
	}

	public String getTo_date() {
		return to_date;
	}

	public void setTo_date(String to_date) {
		this.to_date = to_date;
	}

	public Float getUp() {
		return up;
	}

	public void setUp(Float up) {
		this.up = up;
	}

	public Float getDown() {
		return down;
	}

	public void setDown(Float down) {
		this.down = down;
	}
}
