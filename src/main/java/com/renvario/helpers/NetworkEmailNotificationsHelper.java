/*
 * Loads a network's email notification settings once, in the constructor, and answers two kinds of
 * question about them: whether device, wan or speedfusion alerts are switched on, and which
 * notification entry matches an alert type and level. The settings come from
 * NetworkEmailNotificationsDAO for the given orgId, and only when the network is non-null and has
 * email notification enabled; otherwise the list stays empty and all three flags stay false.
 * Errors are logged and leave the helper with whatever state was reached.
 */
package com.renvario.helpers;

import com.renvario.control.dao.NetworkEmailNotificationsDAO;
import com.renvario.control.entity.NetworkEmailNotifications;
import com.renvario.control.entity.Networks;
import com.renvario.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jboss.logging.Logger;

public class NetworkEmailNotificationsHelper {

    private static final Logger log = Logger.getLogger(NetworkEmailNotificationsHelper.class);

    private boolean isDeviceEmailEnabled = false;

    private boolean isWanEmailEnable = false;

    private boolean isSpeedfusionEmailEnabled = false;

    /**
     * Starts empty so lookups work when no DAO call happens; the DAO result replaces it and may be
     * null, which the lookup checks for.
     */
    private List<NetworkEmailNotifications> networkEmailNotificationList = new ArrayList<NetworkEmailNotifications>();

    public NetworkEmailNotificationsHelper(Networks networks, String orgId) {
        runAndSetEmailEnabledFlags(networks, orgId);
    }

    /**
     * Get network email notification entity by alert type and level
     * 
     * @return networkEmailNotification
     */
    public NetworkEmailNotifications getNetworkEmailNotificationsByAlertType(String alertType, Integer level) {
        NetworkEmailNotifications networkEmailNotification = null;
        NetworkEmailNotifications nen;
        try {
            if (networkEmailNotificationList != null) {
                Iterator<NetworkEmailNotifications> it = networkEmailNotificationList.iterator();
                while (it.hasNext()) {
                    nen = it.next();
                    if (nen != null) {
                        // Matches the alert type case-sensitively and ignores the enabled flag and
                        // recipient type, so a disabled entry can be returned.
                        if (nen.getAlertType() != null && nen.getAlertType().equals(alertType)) {
                            if (nen.getLevel() != null) {
                                // Levels are stored as strings and one that is not an integer is
                                // skipped; for example level "2" matches an argument of 2, while
                                // "high" never matches.
                                if (CommonUtils.isInteger(nen.getLevel())) {
                                    Integer nenLevel = new Integer(nen.getLevel());
                                    if (nenLevel.intValue() == level.intValue()) {
                                        networkEmailNotification = nen;
                                        // Stops at the first match, so list order decides which
                                        // entry wins when several share type and level.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.error("EventLogMessageHelper.runAndSetEmailEnabledFlags()", e);
        }

        return networkEmailNotification;
    }

    /**
     * Run getAllLevelContactForNetwork method in NetworkEmailNotificationsDAO,
     * to get all network_email_notifications to networkEmailNotificationList,
     * and set isDeviceEmailEnabled, isWanEmailEnabled,
     * isSpeedfusionEmailEnabled flags.
     */
    private void runAndSetEmailEnabledFlags(Networks network, String orgId) {
        try {
            if (network != null) {
                if (network.isEmailNotificationEnabled()) {
                    NetworkEmailNotificationsDAO netEmailNotiDao = new NetworkEmailNotificationsDAO(orgId);
                    networkEmailNotificationList = netEmailNotiDao.getAllLevelContactForNetwork(network.getId());
                    if (log.isDebugEnabled()) {
                        log.debugf(
                                "ALERT201408211034 - NetworkEmailNotificationsHelper.runAndSetEmailEnabledFlags() - networkEmailNotificationList: %s, orgId: %s, networkId: %s",
                                networkEmailNotificationList, orgId, network.getId());
                    }
                    if (networkEmailNotificationList != null) {
                        for (NetworkEmailNotifications netEmailNotifications : networkEmailNotificationList) {
                            // An entry sets a flag only when it has a recipient type, is
                            // explicitly enabled (a null enabled counts as off) and has a non-null
                            // alert type.
                            if (netEmailNotifications.getRecipientType() != null) {
                                if (netEmailNotifications.getEnabled() != null && netEmailNotifications.getEnabled()) {
                                    if (netEmailNotifications.getAlertType() != null) {
                                        // The String switch compares case-sensitively and ignores
                                        // any other alert type; flags are only ever set to true,
                                        // so one enabled entry of a type is enough.
                                        switch (netEmailNotifications.getAlertType()) {
                                        case "device":
                                            isDeviceEmailEnabled = true;
                                            break;
                                        case "wan":
                                            isWanEmailEnable = true;
                                            break;
                                        case "speedfusion":
                                            isSpeedfusionEmailEnabled = true;
                                            break;
                                        default:
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway leaves the flags set by entries already processed and the list as
            // loaded.
            log.errorf(e, "EventLogMessageHelper.runAndSetEmailEnabledFlags(), network: %s, org_id: %s", network,
                    orgId);
        }
    }

    public boolean isDeviceEmailAlertEnabled() {
        return isDeviceEmailEnabled;
    }

    public boolean isWanEmailAlertEnabled() {
        return isWanEmailEnable;
    }

    public boolean isSpeedfusionEmailAlertEnabled() {
        return isSpeedfusionEmailEnabled;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("NetworkEmailNotificationsHelper [isDeviceEmailEnabled=");
        builder.append(isDeviceEmailEnabled);
        builder.append(", isWanEmailEnable=");
        builder.append(isWanEmailEnable);
        builder.append(", isSpeedfusionEmailEnabled=");
        builder.append(isSpeedfusionEmailEnabled);
        builder.append(", networkEmailNotificationList=");
        // Includes the whole notification list, so the text grows with the number of entries.
        builder.append(networkEmailNotificationList);
        builder.append("]");
        return builder.toString();
    }

}
