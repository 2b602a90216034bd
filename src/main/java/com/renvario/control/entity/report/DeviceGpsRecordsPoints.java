package com.renvario.control.entity.report;

/**
 * One GPS point of a record's location_data, keyed as the device sends it.
 */
public class DeviceGpsRecordsPoints {

	private Long timestamp;
	private Float la;
	private Float lo;
	private Float sp;
	private Float at;
	private Float hu;
	private Integer type;

	public Long getTimestamp() { return timestamp; }
	public Float getLa() { return la; }
	public Float getLo() { return lo; }
	public Float getSp() { return sp; }
	public Float getAt() { return at; }
	public Float getHu() { return hu; }
	public Integer getType() { return type; }
}
