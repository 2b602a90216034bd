/*
 * Returns the custom version when a firmware record's version equals "custom" ignoring case, else
 * the version itself, and an empty string when the record or its version is null.
 */
package com.renvario.helpers;

import com.renvario.control.entity.FirmwareVersions;

public class FirmwareVersionsHelper {
    
    public static String getVersion(FirmwareVersions firmwareVersion) {
        String version = "";
        if(firmwareVersion != null && firmwareVersion.getVersion() != null) {
            if(firmwareVersion.getVersion().equalsIgnoreCase("custom")) {
                version = firmwareVersion.getCustom_Version();
            } else {
                version = firmwareVersion.getVersion();
            }
        }
        return version;
    }

}
