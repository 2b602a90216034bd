package com.renvario.helpers;

import com.renvario.control.entity.CaptivePortalDailyUsage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges captive-portal daily usage records in memory, one entry per cpId and report date. The first
 * record seen for a portal and day is stored, and later records only add their numbers into it (as
 * CaptivePortalDailyUserUsagesHelper does per user).
 */
public class CaptivePortalDailyUsagesHelper {

	private Map<String, CaptivePortalDailyUsage> objectMap = new HashMap<String, CaptivePortalDailyUsage>();

	/**
	 * Records with a null cpId are dropped. Merge rule per field: a null incoming value leaves the
	 * stored one, a stored null or -1 is replaced, anything else is summed.
	 */
	public void addOrUpdateCalculateFields(CaptivePortalDailyUsage usage) {
		if (usage == null || usage.getCpId() == null) {
			return;
		}
		String key = usage.getCpId() + "|" + usage.getReportDate();
		CaptivePortalDailyUsage exist = objectMap.get(key);
		if (exist == null) {
			objectMap.put(key, usage);
			return;
		}
		exist.setBandwidthUsed(merge(exist.getBandwidthUsed(), usage.getBandwidthUsed()));
		exist.setTimeUsed(merge(exist.getTimeUsed(), usage.getTimeUsed()));
		Integer sessionCount = exist.getSessionCount();
		if (usage.getSessionCount() != null) {
			exist.setSessionCount(sessionCount == null || sessionCount == -1 ? usage.getSessionCount() : sessionCount + usage.getSessionCount());
		}
	}

	private static BigDecimal merge(BigDecimal stored, BigDecimal incoming) {
		if (incoming == null) {
			return stored;
		}
		return stored == null || stored.intValue() == -1 ? incoming : stored.add(incoming);
	}

	/**
	 * Returns null rather than an empty list when nothing is stored.
	 */
	public List<CaptivePortalDailyUsage> getElementList() {
		return objectMap.isEmpty() ? null : new ArrayList<CaptivePortalDailyUsage>(objectMap.values());
	}
}
