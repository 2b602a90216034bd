/*
 * Gathers, for one device found by ianaId and sn, the cached station usage object and the cached
 * station list object, and indexes the station list by IP. The constructor does all loading: the
 * usage object first, then the station list with the same fetch, health-check and timestamp-repair
 * steps as ClientSsidUsagesHelper, then the IP map. Failures are logged, not thrown, so each
 * getter may return null. After reading the usage entries through getStationUsageList, callers can
 * empty them and write the usage object back with
 * clearStationListFromStationUsageObjectAndUpdateCache.
 */
package com.renvario.helpers;

import com.renvario.pool.object.StationList;
import com.renvario.pool.object.StationListObject;
import com.renvario.pool.object.StationUsageObject;
import com.renvario.pool.object.utils.StationListObjectUtils;
import com.renvario.pool.object.utils.StationUsageObjectUtils;
import com.renvario.utils.CalendarUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.jboss.logging.Logger;

public class ClientUsagesHelper {

    private static final Logger log = Logger.getLogger(ClientUsagesHelper.class);

    private Integer ianaId;

    private String sn;

    private Integer networkId;

    private StationUsageObject stationUsageObject;

    private StationListObject stationListObject;

    private HashMap<String, StationList> stationIpMap;

    public ClientUsagesHelper(Integer ianaId, String sn, Integer networkId) {
        this.ianaId = ianaId;
        this.sn = sn;
        this.networkId = networkId;
        init();
    }

    private void init() {
        try {
            // Created before any cache access so getStationListItem has a map to read even when a
            // later step throws.
            stationIpMap = new HashMap<String, StationList>();
            getStationUsageObjectFromCache();
            getStationListObjectFromCacheAndDoAllChecking();
            // Still runs when the station list fetch or checks fail, because that method catches
            // its own exceptions; the map is then filled from whatever object was fetched.
            fillStationIpMap();
        } catch (Exception e) {
            log.error("ClientUsagesHelper.init() - Exception:", e);
        }
    }

    private void fillStationIpMap() {
        try {
            if (stationListObject != null && stationListObject.getStation_list() != null) {
                for (StationList stationItem : stationListObject.getStation_list()) {
                    // Keyed by IP: stations sharing an IP keep only the last one in list order,
                    // and a null IP is stored under the null key.
                    stationIpMap.put(stationItem.getIp(), stationItem);
                }
            }
        } catch (Exception e) {
            log.error("ClientUsagesHelper.fillStationIpMap() - Exception:", e);
        }

    }

    private void getStationListObjectFromCacheAndDoAllChecking() {
        try {
            getStationListObjectFromCache();
            removeStationListObjectFromCacheIfUnhealthy();
            checkAndFixStationListObjectTimestampProblem();
        } catch (Exception e) {
            log.error("ClientUsagesHelper.getStationListObjectFromCacheAndDoAllChecking() - Exception:", e);
        }
    }

    private void getStationUsageObjectFromCache() {
        stationUsageObject = StationUsageObjectUtils.getStationUsageObject(ianaId, sn);
        // The network id is set only when the usage object has a station list; otherwise it keeps
        // whatever the cache held.
        if (stationUsageObject != null && stationUsageObject.getStation_list() != null) {
            stationUsageObject.setNetwork_id(networkId);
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
                        "ClientUsagesHelper.removeStationListObjectFromCacheIfUnhealthy() - StationListObject cannot be removed! stationListObject: %s",
                        stationListObject);
            }
        }
    }

    private void checkAndFixStationListObjectTimestampProblem() {
        if (stationListObject != null && stationListObject.getStation_list() != null
                && stationListObject.getNetwork_id() != null && stationListObject.getDevice_id() != null) {
            // Timestamp should not be null except there is problem with cache
            // object
            if (stationListObject.getTimestamp() == null) {
                if (stationListObject.getCreateTime() != null) {
                    int createTime = (int) (stationListObject.getCreateTime() / 1000l);
                    stationListObject.setTimestamp(createTime);
                    log.warnf(
                            "StartPersistReportFromCache: Persist clientUsages abnormal Station List with null timestamp for sn: %s and replace with createTime: %s",
                            sn, createTime);
                } else {
                    Calendar utcCalToday = CalendarUtils.getUtcCalendarToday();
                    int timestamp = CalendarUtils.changeDate2Unixtime(utcCalToday.getTime());
                    stationListObject.setTimestamp(timestamp);
                }
            }
        }
    }

    public StationList getStationListItem(String ip) {
        StationList stationListItem = null;
        if (stationIpMap != null) {
            // Returns null for an IP not present in the station list.
            stationListItem = stationIpMap.get(ip);
        }
        return stationListItem;
    }

    public List<StationUsageObject.StationUsageList> getStationUsageList() {
        List<StationUsageObject.StationUsageList> stationUsageList = null;
        if(stationUsageObject != null) {
            stationUsageList = stationUsageObject.getStation_list();
        }

        return stationUsageList;
    }

    public void clearStationListFromStationUsageObjectAndUpdateCache() {
        try {
            // Both calls return the same list held by stationUsageObject, so clear() empties it in
            // place before the whole object is written back to the cache; a list obtained earlier
            // from getStationUsageList is emptied too.
            if (getStationUsageList() != null) {
                getStationUsageList().clear();
                StationUsageObjectUtils.updateStationUsageObject(stationUsageObject);
            }
        } catch (Exception e) {
            log.error("ClientUsagesHelper.clearStationListFromStationUsageObjectAndUpdateCache() - Exception:", e);
        }

    }

}
