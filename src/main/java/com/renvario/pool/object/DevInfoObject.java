/*
 * Per-device pool entry identified by serial number and iana_id, carrying a timestamp, a
 * missed-online counter and a rolling text log for debugging. Each log entry is stamped by
 * formatDebugInfo with the UTC date, server name and calling thread name and id. addDebugInfo
 * trims the log before it appends, and setDebugInfo restarts it with a single entry. getKey builds
 * the pool lookup key from the class name, sn and iana_id.
 */
package com.renvario.pool.object;

import com.renvario.ac.ACService;
import com.renvario.control.json.util.DateUtils;

import java.io.Serializable;

public class DevInfoObject extends PoolObject implements PoolObjectIf, Serializable {

	public static final int MAX_MISS_COUNT_FOR_ONLINE_EVENT_LOG = 1;
	public static final int MAX_LOG_SIZE = 3000;

	private String sn;
	private Integer iana_id;
	private Integer ts = 0;
	private Integer missingOnlineObjectCount = 0;
	private StringBuilder debugInfo = new StringBuilder();

	public DevInfoObject(String sn, Integer iana_id) {
		super();
		this.sn = sn;
		this.iana_id = iana_id;
	}

	public void addDebugInfo(String pStatusDebugInfo) {
		String formattedInfo = formatDebugInfo(pStatusDebugInfo);

		// The field can still be null after deserialization or other paths that skip the field
		// initializer, so it is rebuilt lazily here.
		if (debugInfo == null) {
			debugInfo = new StringBuilder();

		}

		// Trimming runs before the append, so the log can exceed MAX_LOG_SIZE by up to the newest
		// entry. Example: at length 3500, delete(0, 2500) leaves 1000 characters, and the three
		// dots overwrite the first three of them instead of being inserted.
		if (debugInfo.length() > MAX_LOG_SIZE) {
			// keep only the newest 1000 characters and mark the cut with "..."
			int start = 0;
			int end = debugInfo.length() - 1000;
			debugInfo.delete(start, end);
			debugInfo.setCharAt(0, '.');
			debugInfo.setCharAt(1, '.');
			debugInfo.setCharAt(2, '.');
			debugInfo.append("\n");
		}

		debugInfo.append(formattedInfo);

	}

	/**
	 * Returns the live builder, so caller edits change the stored log.
	 */
	public StringBuilder getDebugInfo() {
		return debugInfo;
	}

	/**
	 * Discards the whole existing log and restarts it with one stamped entry.
	 */
	public void setDebugInfo(String pDebugInfo) {
		debugInfo = new StringBuilder(formatDebugInfo(pDebugInfo));
	}

	private String formatDebugInfo(String pStatusDebugInfo) {
		return String.format("[%s][%s] %s (%s-%s)\n", DateUtils.getUtcDate().toString(),
				ACService.getServerName(), pStatusDebugInfo, Thread.currentThread().getName(),
				Thread.currentThread().getId());

	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public Integer getIana_id() {
		return iana_id;
	}

	public void setIana_id(Integer iana_id) {
		this.iana_id = iana_id;
	}

	public Integer getTs() {
		return ts;
	}

	public void setTs(Integer ts) {
		this.ts = ts;
	}

	public Integer getMissingOnlineObjectCount() {
		return missingOnlineObjectCount;
	}

	public void setMissingOnlineObjectCount(Integer missingOnlineObjectCount) {
		this.missingOnlineObjectCount = missingOnlineObjectCount;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DevInfoObject [sn=");
		builder.append(sn);
		builder.append(", iana_id=");
		builder.append(iana_id);
		builder.append(", ts=");
		builder.append(ts);
		builder.append(", missingOnlineObjectCount=");
		builder.append(missingOnlineObjectCount);
		builder.append(", debugInfo=");
		builder.append(debugInfo);
		builder.append(", createTime=");
		builder.append(createTime);
		builder.append(", Refreshing=");
		builder.append(Refreshing);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void setKey(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}

	@Override
	public String getKey() {
		// Example: sn "A1" and iana_id 5 give "DevInfoObjectsn_pkA1|5"; a null part is rendered as
		// "null".
		return this.getClass().getSimpleName() + "sn_pk" + getSn() + "|" + getIana_id();
	}

}
