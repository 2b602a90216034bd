package com.renvario.helpers;

import com.renvario.control.entity.CaptivePortalDailyUserUsage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges captive-portal daily usage records in memory, one entry per (cpId, username,
 * userGroupId). The first record seen for a key is stored, and later records only add their
 * numbers into it.
 */
public class CaptivePortalDailyUserUsagesHelper {
    
    /**
     * Values are the stored records themselves, changed in place by later merges.
     */
    private Map<String, CaptivePortalDailyUserUsage> objectMap = new HashMap<String, CaptivePortalDailyUserUsage>();
    
    public int getHashMapSize() {
        int size = 0;
        if (objectMap != null) {
            size = objectMap.size();
        }
        return size;
    }
    
    private void setStatus2One(CaptivePortalDailyUserUsage captivePortalDailyUserUsage) {
        captivePortalDailyUserUsage.setStatus(true);
    }

    /**
     * Add or update captive portal daily user usage HashMap with new
     * CaptivePortalDailyUserUsage element. These fields that contain number
     * values will be accumulated if record already exists in objectMap. They
     * are bandwidthUsed, sessionCount and timeUsed.
     */
    public boolean addOrUpdateCalculateFields(CaptivePortalDailyUserUsage captivePortalDailyUserUsage) {
        boolean isAddOrUpdate = false;
        // Records with a null cpId, username or group are dropped; an empty username or group
        // is kept under its own key.
        if (captivePortalDailyUserUsage != null && captivePortalDailyUserUsage.getCpId() != null
                && captivePortalDailyUserUsage.getUsername() != null
                && captivePortalDailyUserUsage.getUserGroupId() != null) {
            String key = getKey(captivePortalDailyUserUsage.getCpId(), captivePortalDailyUserUsage.getUsername(),
                    captivePortalDailyUserUsage.getUserGroupId());
            isAddOrUpdate = true;
            // Only the first record for a key stays in the map. A later record's status change has
            // no effect once its numbers are merged.
            setStatus2One(captivePortalDailyUserUsage);
            if (isIdExisted(key)) {
                CaptivePortalDailyUserUsage existCpDailyUserUsage = objectMap.get(key);
                // Merge rule per field: a null incoming value leaves the stored one as is, a
                // stored null or -1 is replaced, and anything else is summed. Example: stored
                // sessionCount 3, incoming 2 gives 5; stored -1, incoming 2 gives 2.
                BigDecimal bandwidthUsed = existCpDailyUserUsage.getBandwidthUsed();
                Integer sessionCount = existCpDailyUserUsage.getSessionCount();
                BigDecimal timeUsed = existCpDailyUserUsage.getTimeUsed();
                
                if (captivePortalDailyUserUsage.getBandwidthUsed() != null) {
                    // intValue truncates toward zero, so any stored value above -2 and at most -1,
                    // such as -1.4, also counts as the -1 marker.
                    if(bandwidthUsed == null || bandwidthUsed.intValue() == -1) {
                        // take the new value if the stored bandwidth used is missing or -1
                        bandwidthUsed = captivePortalDailyUserUsage.getBandwidthUsed();
                    } else {
                        bandwidthUsed = bandwidthUsed.add(captivePortalDailyUserUsage.getBandwidthUsed());
                    }
                    existCpDailyUserUsage.setBandwidthUsed(bandwidthUsed);
                }

                if (captivePortalDailyUserUsage.getSessionCount() != null) {
                    // The null test must come first, because comparing to -1 unboxes the Integer.
                    if (sessionCount == null || sessionCount == -1) {
                        // take the new value if the stored session count is missing or -1
                        sessionCount = captivePortalDailyUserUsage.getSessionCount();
                    } else {
                        sessionCount = sessionCount + captivePortalDailyUserUsage.getSessionCount();
                    }
                    existCpDailyUserUsage.setSessionCount(sessionCount);
                }

                if (captivePortalDailyUserUsage.getTimeUsed() != null) {
                    if(timeUsed == null || timeUsed.intValue() == -1) {
                        // take the new value if the stored time used is missing or -1
                        timeUsed = captivePortalDailyUserUsage.getTimeUsed();
                    } else {
                        timeUsed = timeUsed.add(captivePortalDailyUserUsage.getTimeUsed());
                    }
                    existCpDailyUserUsage.setTimeUsed(timeUsed);
                }
            } else {
                addElement(key, captivePortalDailyUserUsage);
            }
        }

        return isAddOrUpdate;
    }
    
    private boolean addElement(String key, CaptivePortalDailyUserUsage captivePortalDailyUserUsage) {
        boolean isReplaced = false;
        // put returns the previous mapping, so this is true only when an existing value was
        // replaced.
        if (objectMap.put(key, captivePortalDailyUserUsage) != null) {
            isReplaced = true;
        }

        return isReplaced;
    }
    
    private boolean isIdExisted(String key) {
        boolean isExisted = false;
        if (key != null) {
            CaptivePortalDailyUserUsage objElement = objectMap.get(key);
            if (objElement != null) {
                isExisted = true;
            }
        }

        return isExisted;
    }
    
    /**
     * Builds keys as C<cpId>U<username>I<userGroupId>. For example, cpId 7, username "bob" and
     * group "g1" give "C7UbobIg1". Returns null if any part is null.
     */
    private String getKey(Integer cpId, String username, String userGroupId) {
        if (cpId != null && username != null && userGroupId != null) {
            return new StringBuilder().append("C").append(cpId)
                    .append("U").append(username)
                    .append("I").append(userGroupId).toString();
        }
        return null;
    }
    
    public CaptivePortalDailyUserUsage getElement(Integer cpId, String username, String userGroupId) {
        String comboId = getKey(cpId, username, userGroupId);
        if (comboId != null) {
            return objectMap.get(comboId);
        }
        return null;
    }
    
    /**
     * Returns null rather than an empty list when nothing is stored. Order follows HashMap
     * iteration, not insertion order.
     */
    public List<CaptivePortalDailyUserUsage> getElementList() {
        List<CaptivePortalDailyUserUsage> elementList = null;
        if (objectMap.size() > 0) {
            elementList = new ArrayList<CaptivePortalDailyUserUsage>();
            for (Map.Entry<String, CaptivePortalDailyUserUsage> entry : objectMap.entrySet()) {
                elementList.add(entry.getValue());
            }
        }

        return elementList;
    }
    
}
