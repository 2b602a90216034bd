/*
 * Parses each GPS record's location_data JSON into its point list and emits one location per
 * point. Each location carries the record's network and device ids together with the point's own
 * timestamp. All public methods end up in addPoints; the list overload is just the filter with
 * both bounds open. Records or points that are null, parse to null, or lack a timestamp are
 * skipped instead of failing the call.
 */
package com.renvario.pool.object.utils;

import com.renvario.control.entity.report.DeviceGpsLocations;
import com.renvario.control.entity.report.DeviceGpsRecords;
import com.renvario.control.entity.report.DeviceGpsRecordsId;
import com.renvario.control.entity.report.DeviceGpsRecordsPoints;
import com.renvario.control.entity.report.DeviceGpsRecordsPointsList;
import com.renvario.control.json.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns GPS records (their location_data points) into location points, in record and point order.
 */
public class LocationUtils {

	/** All points of the records. */
	public static List<DeviceGpsLocations> convertGpsRecordsToLocationsList(List<DeviceGpsRecords> records) {
		return filterGpsRecordsToLocationsList(records, null, null);
	}

	/** All points of one record; empty for null. */
	public static List<DeviceGpsLocations> convertGpsRecordsToLocationsList(DeviceGpsRecords record) {
		List<DeviceGpsLocations> result = new ArrayList<DeviceGpsLocations>();
		addPoints(result, record, null, null);
		return result;
	}

	/** The points whose timestamp lies within [start, end] (unix seconds); a null bound is open. */
	public static List<DeviceGpsLocations> filterGpsRecordsToLocationsList(List<DeviceGpsRecords> records, Integer start, Integer end) {
		List<DeviceGpsLocations> result = new ArrayList<DeviceGpsLocations>();
		if (records != null) {
			for (DeviceGpsRecords record : records) {
				addPoints(result, record, start, end);
			}
		}
		return result;
	}

	private static void addPoints(List<DeviceGpsLocations> result, DeviceGpsRecords record, Integer start, Integer end) {
		if (record == null || record.getLocation_data() == null) {
			return;
		}
		// The JSON is parsed again on every call; no parsed result is kept.
		DeviceGpsRecordsPointsList points = JsonUtils.fromJson(record.getLocation_data(), DeviceGpsRecordsPointsList.class);
		if (points == null || points.getRecords() == null) {
			return;
		}
		for (DeviceGpsRecordsPoints p : points.getRecords()) {
			// Both bounds are inclusive. With start 100 and end 200, points at 100 and 200 are
			// kept, while 99 and 201 are dropped. A point with no timestamp is dropped even when
			// both bounds are null, because the location id needs that timestamp.
			if (p == null || p.getTimestamp() == null || (start != null && p.getTimestamp() < start) || (end != null && p.getTimestamp() > end)) {
				continue;
			}
			// A record with no id still yields points; their location ids then have null network
			// and device ids.
			DeviceGpsRecordsId id = new DeviceGpsRecordsId(record.getId() == null ? null : record.getId().getNetworkId(),
					record.getId() == null ? null : record.getId().getDeviceId(), p.getTimestamp().intValue());
			result.add(new DeviceGpsLocations(id, p.getLa(), p.getLo(), p.getSp(), p.getAt(), p.getHu(), p.getType()));
		}
	}
}
