/*
 * Plain value object, not a JPA entity, since it carries no mapping annotations. It holds one
 * location point under a DeviceGpsRecordsId. Every field is set once in the constructor and has no
 * setter, so an instance cannot change after it is built.
 */
package com.renvario.control.entity.report;

/**
 * One location point of a device, taken from a GPS record (see LocationUtils).
 */
public class DeviceGpsLocations {

	/**
	 * Reuses the GPS record key type, so a point carries the same network, device and unixtime as
	 * the record it belongs to.
	 */
	private DeviceGpsRecordsId id;
	private Float latitude;
	private Float longitude;
	private Float speed;
	private Float altitude;
	private Float hUncertain;
	private Integer type;

	/**
	 * Stores each argument as given, without null checks. Four Float parameters sit in a row, from
	 * latitude to hUncertain, so the compiler cannot catch arguments passed in the wrong order.
	 */
	public DeviceGpsLocations(DeviceGpsRecordsId id, Float latitude, Float longitude, Float speed, Float altitude, Float hUncertain, Integer type) {
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.speed = speed;
		this.altitude = altitude;
		this.hUncertain = hUncertain;
		this.type = type;
	}

	public DeviceGpsRecordsId getId() { return id; }
	public Float getLatitude() { return latitude; }
	public Float getLongitude() { return longitude; }
	public Float getSpeed() { return speed; }
	public Float getAltitude() { return altitude; }
	public Float getHUncertain() { return hUncertain; }
	public Integer getType() { return type; }
}
