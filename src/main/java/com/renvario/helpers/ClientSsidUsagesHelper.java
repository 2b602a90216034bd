/*
 * Loads the cached station list object for one device, found by ianaId and sn, and prepares it for
 * reading. The constructor runs the whole sequence: fetch from StationListObjectUtils, stamp it
 * with the caller's network id, drop it from the cache when the network or device id is missing,
 * then fill in a missing timestamp. Exceptions are logged, not thrown, so getStationListObject may
 * return null or an object that did not go through every step.
 */
package com.renvario.helpers;

import com.renvario.pool.object.StationListObject;
import com.renvario.pool.object.utils.StationListObjectUtils;
import com.renvario.utils.CalendarUtils;

import java.util.Calendar;

import org.jboss.logging.Logger;

public class ClientSsidUsagesHelper {

    private static final Logger log = Logger.getLogger(ClientSsidUsagesHelper.class);

    private Integer ianaId;

    private String sn;

    private Integer networkId;

    private StationListObject stationListObject;

    public ClientSsidUsagesHelper(Integer ianaId, String sn, Integer networkId) {
        this.ianaId = ianaId;
        this.sn = sn;
        this.networkId = networkId;
        // Runs all loading before the constructor returns, so the helper is ready to read as soon
        // as it exists.
        init();
    }

    private void init() {
        try {
            getStationListObjectFromCacheAndDoAllChecking();
        } catch (Exception e) {
            log.error("ClientSsidUsagesHelper.init() - Exception:", e);
        }
    }

    private void getStationListObjectFromCacheAndDoAllChecking() {
        try {
            // Order matters: the network id is set before the health check, so that check fails on
            // network id only when the caller passed a null networkId.
            getStationListObjectFromCache();
            removeStationListObjectFromCacheIfUnhealthy();
            checkAndFixStationListObjectTimestampProblem();
        } catch (Exception e) {
            log.error("ClientSsidUsagesHelper.getStationListObjectFromCacheAndDoAllChecking() - Exception:", e);
        }
    }

    private void getStationListObjectFromCache() {
        stationListObject = StationListObjectUtils.getStationListObject(ianaId, sn);
        if (stationListObject != null) {
            stationListObject.setNetwork_id(networkId);
        }
    }

    private void removeStationListObjectFromCacheIfUnhealthy() {
        if (stationListObject.getNetwork_id() == null || stationListObject.getDevice_id() == null) {
            boolean isRemoved = StationListObjectUtils.removeStationListObject(stationListObject);
            if (!isRemoved) {
                log.warnf(
                        "ClientSsidUsagesHelper.removeStationListObjectFromCacheIfUnhealthy() - StationListObject cannot be removed! stationListObject: %s",
                        stationListObject);
            }
        }
    }

    private void checkAndFixStationListObjectTimestampProblem() {
        // Only repairs objects that carry a station list and both ids; an object the health check
        // removed from the cache is still held here but left unchanged.
        if (stationListObject != null && stationListObject.getStation_list() != null
                && stationListObject.getNetwork_id() != null && stationListObject.getDevice_id() != null) {
            // Timestamp should not be null except there is problem with cache
            // object
            if (stationListObject.getTimestamp() == null) {
                if (stationListObject.getCreateTime() != null) {
                    // Divides createTime by 1000 and truncates to int; for example 1700000000123
                    // becomes 1700000000.
                    int createTime = (int) (stationListObject.getCreateTime() / 1000l);
                    stationListObject.setTimestamp(createTime);
                    log.warnf(
                            "StartPersistReportFromCache: Persist clientUsages abnormal Station List with null timestamp for sn: %s and replace with createTime: %s",
                            sn, createTime);
                } else {
                    // With no createTime either, falls back to the Unix time CalendarUtils gives
                    // for today's UTC calendar; unlike the branch above, this one logs nothing.
                    Calendar utcCalToday = CalendarUtils.getUtcCalendarToday();
                    int timestamp = CalendarUtils.changeDate2Unixtime(utcCalToday.getTime());
                    stationListObject.setTimestamp(timestamp);
                }
            }
        }
    }

    public StationListObject getStationListObject() {
        return stationListObject;
    }

}
