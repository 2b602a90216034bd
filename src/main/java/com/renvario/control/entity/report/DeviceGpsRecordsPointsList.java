package com.renvario.control.entity.report;

import java.util.List;

/**
 * The location_data JSON of a GPS record: {"records":[point, ...]}.
 */
public class DeviceGpsRecordsPointsList {

	private List<DeviceGpsRecordsPoints> records;

	public List<DeviceGpsRecordsPoints> getRecords() { return records; }
}
