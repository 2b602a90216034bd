/*
 * Keeps a device's DDNS records, keyed by IANA id and serial number, in a pool cache that sits in
 * front of the database reached through DdnsRecordsDAO. Reads check the cache first, and on a miss
 * they load from the database and fill the cache. Writes save to the database first and then patch
 * or create the cached object. Deletes remove each database row listed in the cache or found by
 * query, and then drop the cache entry. Every public method catches exceptions, logs them, and
 * reports failure as null or false instead of throwing.
 */
package com.renvario.pool.object.utils;

import com.renvario.ac.util.ACUtil;
import com.renvario.control.dao.branch.DdnsRecordsDAO;
import com.renvario.control.dao.branch.criteria.DdnsRecordsCriteria;
import com.renvario.control.entity.DdnsRecords;
import com.renvario.pool.object.DevDdnsRecordsObject;

import java.util.Date;
import java.util.List;

import org.jboss.logging.Logger;

public class DdnsUtils {

    private static Logger log = Logger.getLogger(DdnsUtils.class);
    
    public static DevDdnsRecordsObject getDevDdnsRecordsObjectFromCache(DevDdnsRecordsObject devDdnsRecordsObject) {
        try {
            // When iana_id or sn is null, the argument itself is returned. A non-null result
            // therefore does not prove a cache hit. A lookup that throws gives null, a miss.
            if (devDdnsRecordsObject != null && devDdnsRecordsObject.getIana_id() != null
                    && devDdnsRecordsObject.getSn() != null) {
                devDdnsRecordsObject = ACUtil.getPoolObjectBySn(devDdnsRecordsObject, DevDdnsRecordsObject.class);
            }
        } catch (Exception e) {
            log.error("DDNS20140402 - getDevDdnsRecordsObjectFromCache", e);
            devDdnsRecordsObject = null;
        }
        return devDdnsRecordsObject;
    }

    public static boolean setDevDdnsRecordsObject2Cache(DevDdnsRecordsObject devDdnsRecordsObject) {
        boolean isSet = false;
        try {
            // The result only means nothing threw. A null object or a missing key returns true
            // without writing any cache entry.
            if (devDdnsRecordsObject != null && devDdnsRecordsObject.getIana_id() != null
                    && devDdnsRecordsObject.getSn() != null) {
                ACUtil.cachePoolObjectBySn(devDdnsRecordsObject, DevDdnsRecordsObject.class);
            }
            isSet = true;
        } catch (Exception e) {
            log.error("DDNS20140402 - setDevDdnsRecordsObject2Cache", e);
        }
        return isSet;
    }

    public static boolean removeDdnsRecordsObjectFromCache(DevDdnsRecordsObject devDdnsRecordsObject) {
        boolean isRemoved = false;
        try {
            // Unlike the set method, true here needs both keys to be present and the remove call
            // to complete.
            if (devDdnsRecordsObject != null && devDdnsRecordsObject.getIana_id() != null
                    && devDdnsRecordsObject.getSn() != null) {
                ACUtil.removePoolObjectBySn(devDdnsRecordsObject, DevDdnsRecordsObject.class);
                isRemoved = true;
            }
        } catch (Exception e) {
            log.error("DDNS20140402 - removeDdnsRecordsObjectFromCache", e);
        }
        return isRemoved;
    }

    public static boolean insertOrUpdateDdnsRecords(DdnsRecords ddnsRecords) {
        boolean isUpdated = false, isUpdatedCache = false, isUpdatedDb = false;
        try {
            // A record without both keys is neither saved nor cached, and the method returns
            // false.
            if (ddnsRecords != null && ddnsRecords.getIanaId() != null
                    && ddnsRecords.getSn() != null) {
                DdnsRecordsDAO ddnsRecordsDao = new DdnsRecordsDAO();
                // The database is written before the cache. If a later cache step throws, the row
                // stays saved but the method still returns false, because isUpdated has not been
                // set yet.
                ddnsRecordsDao.saveOrUpdate(ddnsRecords);
                isUpdatedDb = true;
                DevDdnsRecordsObject devDdnsRecordsObject = new DevDdnsRecordsObject(ddnsRecords.getIanaId(), ddnsRecords.getSn());
                devDdnsRecordsObject = DdnsUtils.getDevDdnsRecordsObjectFromCache(devDdnsRecordsObject);
                if (devDdnsRecordsObject != null) {
                    // This changes the object the lookup returned in place. It is not passed back
                    // through setDevDdnsRecordsObject2Cache.
                    devDdnsRecordsObject.deleteThenAddFromDdnsRecords(ddnsRecords);
                    isUpdatedCache = true;
                } else {
                    devDdnsRecordsObject = new DevDdnsRecordsObject(ddnsRecords.getIanaId(), ddnsRecords.getSn());
                    devDdnsRecordsObject.addFromDdnsRecords(ddnsRecords);
                    // The boolean result is ignored, so isUpdatedCache becomes true whether or not
                    // the entry was written.
                    DdnsUtils.setDevDdnsRecordsObject2Cache(devDdnsRecordsObject); 
                    isUpdatedCache = true;
                }
                isUpdated = true;
                if (log.isDebugEnabled()) {
                    log.debugf("DDNS20140402 - updateDdnsRecords - ianaId: %s, sn: %s, isUpdatedCache: %s, isUpdatedDb: %s", ddnsRecords.getIanaId(), ddnsRecords.getSn(), isUpdatedCache, isUpdatedDb);    
                }
            }
        } catch (Exception e) {
            log.error("DDNS20140402 - updateDdnsRecords", e);
        }
        return isUpdated;
    }

    @SuppressWarnings("unchecked")
    public static List<DdnsRecords> getDdnsRecordsList(Integer ianaId, String sn) {
        List<DdnsRecords> ddnsRecordsList = null;
        try {
            // With a null ianaId or sn, the lookup hands back this fresh key object. The database
            // branch is then skipped, and the result depends only on that object's list.
            DevDdnsRecordsObject devDdnsRecordsObject = new DevDdnsRecordsObject(ianaId, sn);
            devDdnsRecordsObject = DdnsUtils.getDevDdnsRecordsObjectFromCache(devDdnsRecordsObject);
            if (devDdnsRecordsObject != null) {
                List<DdnsRecords> ddnsRecordsTempList = devDdnsRecordsObject.getDdnsRecordsList();
                // An empty cached list gives null, the same as no records.
                if (ddnsRecordsTempList != null && ddnsRecordsTempList.size() > 0) {
                    ddnsRecordsList = ddnsRecordsTempList;
                }
            } else {
                DdnsRecordsDAO ddnsRecordsDao = new DdnsRecordsDAO();
                DdnsRecordsCriteria criteria = new DdnsRecordsCriteria();
                criteria.setSn(sn);
                criteria.setIanaId(ianaId);
                List<DdnsRecords> ddnsRecordsTempList = ddnsRecordsDao.getDdnsRecordsList(criteria);
                // An empty query result is not cached, so a later call for the same key queries
                // the database again.
                if (ddnsRecordsTempList != null && ddnsRecordsTempList.size() > 0) {
                    devDdnsRecordsObject = new DevDdnsRecordsObject();
                    devDdnsRecordsObject.setLastModified(new Date());
                    // The cached object gets a fresh lastModified time and the key passed to this
                    // method. It does not take them from the rows.
                    devDdnsRecordsObject.addFromDdnsRecordsList(ianaId, sn, ddnsRecordsTempList);
                    setDevDdnsRecordsObject2Cache(devDdnsRecordsObject); 
                    ddnsRecordsList = ddnsRecordsTempList;
                }
            }
        } catch (Exception e) {
            log.error("DDNS20140402 - getDdnsRecordsList", e);
        }
        return ddnsRecordsList;
    }
    
    @SuppressWarnings("unchecked")
    public static boolean deleteDdnsRecords(Integer ianaId, String sn) {
        boolean result = false;
        try {
            DdnsRecordsDAO ddnsRecordsDao = new DdnsRecordsDAO();
            DevDdnsRecordsObject devDdnsRecordsObject = new DevDdnsRecordsObject();
            devDdnsRecordsObject.setIana_id(ianaId);
            devDdnsRecordsObject.setSn(sn);
            devDdnsRecordsObject = DdnsUtils.getDevDdnsRecordsObjectFromCache(devDdnsRecordsObject);
            // On a cache hit, the cached list decides which rows are deleted. Rows that are in the
            // database but absent from that list are left in place.
            if (devDdnsRecordsObject != null) {
                List<DdnsRecords> ddnsRecordsList = devDdnsRecordsObject.getDdnsRecordsList();
                if (ddnsRecordsList != null && ddnsRecordsList.size() > 0) {
                    for (DdnsRecords ddnsRecords : ddnsRecordsList) {
                        if (ddnsRecords != null) {
                            ddnsRecordsDao.delete(ddnsRecords);
                        }
                    }
                }
                DdnsUtils.removeDdnsRecordsObjectFromCache(devDdnsRecordsObject);
                // The result is true even when the cached list was empty and no row was deleted.
                result = true;
            } else {
                DdnsRecordsCriteria criteria = new DdnsRecordsCriteria();
                criteria.setIanaId(ianaId);
                criteria.setSn(sn);
                // On a miss, the rows are found by query, and no cache entry is touched. The
                // result is true only if at least one row was found.
                List<DdnsRecords> ddnsRecordsList = ddnsRecordsDao.getDdnsRecordsList(criteria);
                if (ddnsRecordsList != null && ddnsRecordsList.size() > 0) {
                    for (DdnsRecords ddnsRecords : ddnsRecordsList) {
                        if (ddnsRecords != null) {
                            ddnsRecordsDao.delete(ddnsRecords);
                        }
                    }
                    result = true;
                }
            }
            return result;
        } catch (Exception e) {
            // Rows deleted before the exception are not restored here, so the result can be false
            // after a partial delete.
            log.error("DDNS20140402 - deleteDdnsRecords Exception: ianaId:" + ianaId + ",sn:" + sn, e);
            return result;
        }
    }
}
