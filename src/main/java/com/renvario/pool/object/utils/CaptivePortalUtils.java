/*
 * Moves captive-portal client session data between three forms: a JSON request from a device, a
 * CpSessionInfoObject held in the ACUtil object pool, and a CaptivePortalSessions row stored
 * through a per-organization DAO. On the save path, a request is converted to a pool object,
 * cached, converted to an entity, then upserted against any existing row with the same client MAC,
 * network, organization and SSID. On the read path, a StopRequeryCpSessionInfoObject marker in the
 * pool is checked first, then the pool itself, then the configuration SSIDs and sessions tables,
 * and any session found is cached. When a session carries no SSID id, the id is looked up from the
 * enabled configuration SSIDs. Client MACs are normalised to dash-separated form in every
 * conversion.
 */
package com.renvario.pool.object.utils;

import com.renvario.ac.util.ACUtil;
import com.renvario.control.dao.CaptivePortalActivitiesDAO;
import com.renvario.control.dao.CaptivePortalSessionsDAO;
import com.renvario.control.dao.ConfigurationSsidsDAO;
import com.renvario.control.dao.criteria.CaptivePortalSessionsCriteria;
import com.renvario.control.dao.criteria.ConfigurationSsidsCriteria;
import com.renvario.control.entity.CaptivePortalActivity;
import com.renvario.control.entity.CaptivePortalSessions;
import com.renvario.control.entity.ConfigurationSsids;
import com.renvario.control.entity.ConfigurationSsidsId;
import com.renvario.control.entity.Devices;
import com.renvario.control.json.request.JsonCaptivePortalRequest;
import com.renvario.pool.object.CpSessionInfoObject;
import com.renvario.pool.object.StopRequeryCpSessionInfoObject;
import com.renvario.pool.object.utils.criteria.CpSessionInfoObjectCriteria;
import com.renvario.utils.CommonUtils;

import java.util.Date;
import java.util.List;

import org.jboss.logging.Logger;

/**
 * Stateless static helpers; the only shared state is the external object pool reached through
 * ACUtil and the databases reached through the DAOs, so call order matters only in the save and
 * lookup sequences described on each method.
 */
public class CaptivePortalUtils {
    private static final Logger logger = Logger
            .getLogger(CaptivePortalUtils.class); 
    
    /**
     * Finds a "portal_enabled" JSON key in an SSID config string, allowing up to five whitespace
     * characters on each side of the colon, followed by one of the listed literal values.
     */
    private final static String CONFIG_SSID_PORTAL_ENABLED_PATTERN = "\\\"portal_enabled\\\"\\s{0,5}:\\s{0,5}(true|false||null|0|1)";
    
    /**
     * Builds a pool object from a stored session row for the given organization; returns null for
     * a null row, and logs and returns null when IANA id, client MAC, SSID, organization id or
     * network id is missing. Client logout and the portal-enabled flag are not copied here;
     * getCpSessionInfoObject sets the portal flag afterwards.
     */
    public static CpSessionInfoObject convert2CpSessionInfoObject(CaptivePortalSessions captivePortalSessions, String organizationId){
        CpSessionInfoObject cpSessionInfoObject = null;
        if (captivePortalSessions != null){
            // These five values are passed to the constructor and are the same five that the cache
            // setters require before caching.
            if (captivePortalSessions.getIanaId() != null && captivePortalSessions.getClientMac() != null && captivePortalSessions.getSsid() != null && organizationId != null && captivePortalSessions.getNetworkId() != null){
                cpSessionInfoObject = new CpSessionInfoObject(captivePortalSessions.getIanaId(), captivePortalSessions.getClientMac(), captivePortalSessions.getSsid(), organizationId, captivePortalSessions.getNetworkId());
                cpSessionInfoObject.setBssid(captivePortalSessions.getBssid());
                cpSessionInfoObject.setClient_ip(captivePortalSessions.getClientIp());
                cpSessionInfoObject.setClient_mac(captivePortalSessions.getClientMac());
                // Overwrites the raw MAC just set so colons become dashes, for example
                // "aa:bb:cc:dd:ee:ff" becomes "aa-bb-cc-dd-ee-ff", matching the form the other
                // conversions produce.
                if (captivePortalSessions.getClientMac() != null && !captivePortalSessions.getClientMac().isEmpty()) {
					cpSessionInfoObject.setClient_mac(captivePortalSessions.getClientMac().replace(":", "-"));
				}
                cpSessionInfoObject.setCreated_at(captivePortalSessions.getCreatedAt());
                cpSessionInfoObject.setExpiry_date(captivePortalSessions.getExpiryDate());
                cpSessionInfoObject.setIana_id(captivePortalSessions.getIanaId());
                cpSessionInfoObject.setNetwork_id(captivePortalSessions.getNetworkId());
                cpSessionInfoObject.setOrganization_id(organizationId);
                cpSessionInfoObject.setSn(captivePortalSessions.getSn());
                cpSessionInfoObject.setSsid(captivePortalSessions.getSsid());
                
                
                cpSessionInfoObject.setConnect_time(captivePortalSessions.getConnectTime());
                cpSessionInfoObject.setCp_id(captivePortalSessions.getCpId());
                cpSessionInfoObject.setSession_timeout(captivePortalSessions.getSessionTimeOut());
                cpSessionInfoObject.setLast_access_time(captivePortalSessions.getLastAccessTime());
                cpSessionInfoObject.setStatus(captivePortalSessions.getStatus());
                cpSessionInfoObject.setQuota_type(captivePortalSessions.getQuotaType());
                cpSessionInfoObject.setRemain_bandwidth(captivePortalSessions.getRemainBandwidth());
                cpSessionInfoObject.setRemain_time(captivePortalSessions.getRemainTime());
                cpSessionInfoObject.setDisconnect_time(captivePortalSessions.getDisconnectTime());
                cpSessionInfoObject.setOrganization_id(organizationId);
                cpSessionInfoObject.setNetwork_id(captivePortalSessions.getNetworkId());
                cpSessionInfoObject.setSsid_id(captivePortalSessions.getSsidId());
                cpSessionInfoObject.setDevice_reply_login(captivePortalSessions.getDeviceReplyLogin());
                cpSessionInfoObject.setLast_house_keep_check_time(captivePortalSessions.getLastHouseKeepCheckTime());
                
                cpSessionInfoObject.setUser_group_id(captivePortalSessions.getUserGroupId());
                cpSessionInfoObject.setUsername(captivePortalSessions.getUsername());
                cpSessionInfoObject.setAccess_mode(captivePortalSessions.getAccessMode());
            }else{
                // The row itself is non-null here, so only the missing attributes are reported.
                logger.warnf("CAPORT20140526 - CaptivePortalUtils - convert2CpSessionInfoObject, ianaId:%s, clientMac:%s, ssid:%s, organizationId:%s or networkId:%s is/are null!!!", captivePortalSessions.getIanaId(), captivePortalSessions.getClientMac(), captivePortalSessions.getSsid(), organizationId, captivePortalSessions.getNetworkId());
            }
        }
        return cpSessionInfoObject;
    }
    
    /**
     * Saves or updates an activity through a DAO bound to orgId and reports success only when the
     * entity has a positive id afterwards, so it relies on saveOrUpdate filling in the generated
     * id. A null activity returns false, and any exception is logged and also returns false.
     */
    public static boolean saveCaptivePortalActivity(CaptivePortalActivity captivePortalActivity, String orgId){
        boolean isSaved = false;
        try{
            CaptivePortalActivitiesDAO captivePortalActivitiesDao = new CaptivePortalActivitiesDAO(orgId);
            captivePortalActivitiesDao.saveOrUpdate(captivePortalActivity);
            // An id of null or zero after saving is treated as not saved, even if saveOrUpdate did
            // not throw.
            if (captivePortalActivity != null && captivePortalActivity.getId() != null && captivePortalActivity.getId() > 0){
                isSaved = true;
            }
        }catch(Exception e){
            logger.error("CAPORT20140526 - CaptivePortalUtils - saveCaptivePortalActivity", e);
        }
        return isSaved;
    }
  
    /**
     * Converts a device's JSON report into a pool object, deriving the logout flag and disconnect
     * time from the status and filling a missing SSID id from the database; returns null for a
     * null request, or logs and returns null when any of the five key fields is missing.
     */
    public static CpSessionInfoObject convert2CpSessionInfoObject(JsonCaptivePortalRequest jsonCaptivePortalRequest){
        CpSessionInfoObject cpSessionInfoObject = null;
        if (jsonCaptivePortalRequest != null){
            // Same five required fields as the entity conversion, read here from the request,
            // including the organization id.
            if (jsonCaptivePortalRequest.getIana_id() != null && jsonCaptivePortalRequest.getClient_mac() != null && jsonCaptivePortalRequest.getSsid() != null && jsonCaptivePortalRequest.getOrganization_id() != null && jsonCaptivePortalRequest.getNetwork_id() != null){
                cpSessionInfoObject = new CpSessionInfoObject(jsonCaptivePortalRequest.getIana_id(), jsonCaptivePortalRequest.getClient_mac(), jsonCaptivePortalRequest.getSsid(), jsonCaptivePortalRequest.getOrganization_id(), jsonCaptivePortalRequest.getNetwork_id());
                cpSessionInfoObject.setBssid(jsonCaptivePortalRequest.getBssid());
                cpSessionInfoObject.setClient_ip(jsonCaptivePortalRequest.getClient_ip());
                cpSessionInfoObject.setClient_mac(jsonCaptivePortalRequest.getClient_mac());
                if (jsonCaptivePortalRequest.getClient_mac() != null && !jsonCaptivePortalRequest.getClient_mac().isEmpty()) {
					cpSessionInfoObject.setClient_mac(jsonCaptivePortalRequest.getClient_mac().replace(":", "-"));
				}
                cpSessionInfoObject.setCreated_at(jsonCaptivePortalRequest.getCreated_at());
                cpSessionInfoObject.setExpiry_date(jsonCaptivePortalRequest.getExpiry_date());
                cpSessionInfoObject.setIana_id(jsonCaptivePortalRequest.getIana_id());
                cpSessionInfoObject.setNetwork_id(jsonCaptivePortalRequest.getNetwork_id());
                cpSessionInfoObject.setOrganization_id(jsonCaptivePortalRequest.getOrganization_id());
                cpSessionInfoObject.setSn(jsonCaptivePortalRequest.getSn());
                cpSessionInfoObject.setSsid(jsonCaptivePortalRequest.getSsid());
                
                cpSessionInfoObject.setLast_access_time(jsonCaptivePortalRequest.getLast_access_time());
                cpSessionInfoObject.setRemain_bandwidth(jsonCaptivePortalRequest.getRemain_bandwidth());
                cpSessionInfoObject.setRemain_time(jsonCaptivePortalRequest.getRemain_time());
                
                cpSessionInfoObject.setLast_house_keep_check_time(jsonCaptivePortalRequest.getLast_house_keep_check_time());
                cpSessionInfoObject.setStatus(jsonCaptivePortalRequest.getStatus());
                // Maps status to the logout flag: "active" gives false, "inactive" gives true, and
                // any other or null status leaves the flag unset.
                if (cpSessionInfoObject.getStatus() != null){
                    if (cpSessionInfoObject.getStatus().equals("active")){
                        cpSessionInfoObject.setClient_logout(false);
                    }else if (cpSessionInfoObject.getStatus().equals("inactive")){
                        cpSessionInfoObject.setClient_logout(true);
                    }
                }
                
                // reset on every device call
                cpSessionInfoObject.setDevice_reply_login(null);
                // Starts from the reported disconnect time, which the next step replaces for
                // inactive sessions.
                cpSessionInfoObject.setDisconnect_time(jsonCaptivePortalRequest.getDisconnect_time());
                // For an "inactive" status the server clock replaces any reported disconnect time,
                // so the stored value is the time this request was processed.
                if (jsonCaptivePortalRequest.getStatus() != null && jsonCaptivePortalRequest.getStatus().equals("inactive")){
                	cpSessionInfoObject.setDisconnect_time(new Date());
                }
                cpSessionInfoObject.setOrganization_id(jsonCaptivePortalRequest.getOrganization_id());
                cpSessionInfoObject.setNetwork_id(jsonCaptivePortalRequest.getNetwork_id());
                
                
                cpSessionInfoObject.setConnect_time(jsonCaptivePortalRequest.getConnect_time());
                cpSessionInfoObject.setCp_id(jsonCaptivePortalRequest.getCp_id());
                cpSessionInfoObject.setSession_timeout(jsonCaptivePortalRequest.getSession_timeout());
                cpSessionInfoObject.setLast_access_time(jsonCaptivePortalRequest.getLast_access_time());
                cpSessionInfoObject.setStatus(jsonCaptivePortalRequest.getStatus());
                cpSessionInfoObject.setQuota_type(jsonCaptivePortalRequest.getQuota_type());
                // A null or zero SSID id counts as absent and triggers a database lookup, which
                // may still yield null; saveCaptivePortalSessions(JsonCaptivePortalRequest) then
                // declines to persist.
                if (jsonCaptivePortalRequest.getSsid_id() == null || jsonCaptivePortalRequest.getSsid_id() == 0){
                    cpSessionInfoObject.setSsid_id(getSsidId(jsonCaptivePortalRequest));
                }else{
                    cpSessionInfoObject.setSsid_id(jsonCaptivePortalRequest.getSsid_id());
                }
                
                cpSessionInfoObject.setUser_group_id(jsonCaptivePortalRequest.getUser_group_Id());
                cpSessionInfoObject.setUsername(jsonCaptivePortalRequest.getUsername());
                cpSessionInfoObject.setAccess_mode(jsonCaptivePortalRequest.getAccess_mode());
            }else{
                logger.warnf("CAPORT20140526 - CaptivePortalUtils - convert2CpSessionInfoObject, ianaId:%s, clientMac:%s, ssid:%s, organizationId:%s or networkId:%s is/are null!!!", jsonCaptivePortalRequest.getIana_id(), jsonCaptivePortalRequest.getClient_mac(), jsonCaptivePortalRequest.getSsid(), jsonCaptivePortalRequest.getOrganization_id(), jsonCaptivePortalRequest.getNetwork_id());
            }
        }
        return cpSessionInfoObject;
    }
    
 
    /**
     * Builds an enabled-SSID lookup from the pool object's IANA id, serial number, organization,
     * network and SSID name, and delegates to the criteria overload.
     */
    private static Integer getSsidId(CpSessionInfoObject cpSessionInfoObject){
        ConfigurationSsidsCriteria confSsidCriteria = new ConfigurationSsidsCriteria();
        confSsidCriteria.setIanaId(cpSessionInfoObject.getIana_id());
        confSsidCriteria.setSn(cpSessionInfoObject.getSn());
        confSsidCriteria.setOrganizationId(cpSessionInfoObject.getOrganization_id());
        confSsidCriteria.setSsidEnabled(true);
        confSsidCriteria.setNetworkId(cpSessionInfoObject.getNetwork_id());
        confSsidCriteria.setSsid(cpSessionInfoObject.getSsid());
        return getSsidId(confSsidCriteria);
    }
    
    /**
     * Same lookup as the pool-object overload, with every criterion read from the JSON request
     * instead.
     */
    private static Integer getSsidId(JsonCaptivePortalRequest jsonCaptivePortalRequest){
        ConfigurationSsidsCriteria confSsidCriteria = new ConfigurationSsidsCriteria();
        confSsidCriteria.setIanaId(jsonCaptivePortalRequest.getIana_id());
        confSsidCriteria.setSn(jsonCaptivePortalRequest.getSn());
        confSsidCriteria.setOrganizationId(jsonCaptivePortalRequest.getOrganization_id());
        confSsidCriteria.setSsidEnabled(true);
        confSsidCriteria.setNetworkId(jsonCaptivePortalRequest.getNetwork_id());
        confSsidCriteria.setSsid(jsonCaptivePortalRequest.getSsid());
        return getSsidId(confSsidCriteria);
    }
    /**
     * Resolves an SSID id for the given criteria, returning null unless exactly one configuration
     * row with a non-null composite id is found. Any exception, including from the device lookup
     * or the DAO, is logged and yields null. The criteria object is modified in place when a
     * device is found.
     */
    public static Integer getSsidId(ConfigurationSsidsCriteria confSsidCriteria){
        Integer ssidId = null;
        try {
            // The device is found by organization, IANA id and serial number; a null result leaves
            // the criteria without a device id.
            Devices device = NetUtils.getDevices(confSsidCriteria.getOrganizationId(), confSsidCriteria.getIanaId(), confSsidCriteria.getSn());
            
            ConfigurationSsidsDAO configurationSsidsDao = new ConfigurationSsidsDAO(confSsidCriteria.getOrganizationId());
            // Adds the device id to the query only when the device exists, so a missing device
            // falls back to the other criteria alone.
            if (device != null){
                confSsidCriteria.setDeviceId(device.getId());
            }
            List<ConfigurationSsids> configurationSsidsList = configurationSsidsDao.getConfigurationSsidsByDeviceLevelThenNetworkLevel(confSsidCriteria);
            ConfigurationSsids configurationSsids=null;
            if (configurationSsidsList != null){
                // Only a single result is accepted; with zero or two or more rows the method logs
                // and returns null rather than choosing one.
                if(configurationSsidsList.size() == 1){
                    configurationSsids = configurationSsidsList.get(0); 
                    if (configurationSsids != null){
                        ConfigurationSsidsId confId = configurationSsids.getId();
                        if (confId != null){
                            ssidId = confId.getSsidId();
                        }else{
                            logger.warnf("CAPORT20140526 - CaptivePortalUtils - convert2CpSessionInfoObject - confId is null!!! , ianaId:%s, sn:%s", device.getIanaId(), device.getSn());
                        }
                    }else{
                        logger.warnf("CAPORT20140526 - CaptivePortalUtils - convert2CpSessionInfoObject - ConfigurationSsidsId is null!!! , ianaId:%s, sn:%s", device.getIanaId(), device.getSn());
                    }
                }else{
                    logger.warnf("CAPORT20140526 - CaptivePortalUtils - convert2CpSessionInfoObject - configurationSsidsList has more than one record, get index 0 for default!!!, ianaId:%s, sn:%s", device.getIanaId(), device.getSn());
                }
            }else{
                logger.warnf("CAPORT20140526 - CaptivePortalUtils - convert2CpSessionInfoObject - configurationSsidsList is null!!!,ianaId:%s, sn:%s", device.getIanaId(), device.getSn());
            }
        }catch(Exception e){
            // The message shows IANA id, SSID and organization; the network id is passed as an
            // extra argument but has no placeholder.
            logger.errorf(e, "CAPORT20140526 - CaptivePortalUtils - convert2CpSessionInfoObject- ianaId:%s, ssid:%s, organizationId:%s", confSsidCriteria.getIanaId(), confSsidCriteria.getSsid(), confSsidCriteria.getOrganizationId(), confSsidCriteria.getNetworkId());
        }
        return ssidId;
    }
    
    /**
     * Converts a pool object to a new session entity for persistence; never returns null, and a
     * null input yields an empty entity. The entity id is left unset here and is assigned by the
     * private saveCaptivePortalSessions when a matching row already exists.
     */
    public static CaptivePortalSessions convert2CaptivePortalSessions(CpSessionInfoObject cpSessionInfoObject){
        CaptivePortalSessions captivePortalSessions = new CaptivePortalSessions();
        if (cpSessionInfoObject != null){
            captivePortalSessions.setBssid(cpSessionInfoObject.getBssid());
            captivePortalSessions.setClientIp(cpSessionInfoObject.getClient_ip());
            captivePortalSessions.setClientMac(cpSessionInfoObject.getClient_mac());
            // Normalises colons to dashes again, so objects built elsewhere still store
            // dash-separated MACs.
            if (cpSessionInfoObject.getClient_mac() != null && !cpSessionInfoObject.getClient_mac().isEmpty()) {
				captivePortalSessions.setClientMac(cpSessionInfoObject.getClient_mac().replace(":", "-"));
			}
            captivePortalSessions.setConnectTime(cpSessionInfoObject.getConnect_time());
            captivePortalSessions.setCreatedAt(cpSessionInfoObject.getCreated_at());
            captivePortalSessions.setDisconnectTime(cpSessionInfoObject.getDisconnect_time());
            captivePortalSessions.setExpiryDate(cpSessionInfoObject.getExpiry_date());
            captivePortalSessions.setIanaId(cpSessionInfoObject.getIana_id());
            captivePortalSessions.setNetworkId(cpSessionInfoObject.getNetwork_id());
            captivePortalSessions.setSn(cpSessionInfoObject.getSn());
            captivePortalSessions.setSsid(cpSessionInfoObject.getSsid());
            // As in the JSON conversion, a null or zero SSID id triggers the configuration lookup,
            // here keyed by the pool object's fields.
            if (cpSessionInfoObject.getSsid_id() == null || cpSessionInfoObject.getSsid_id() == 0){
                captivePortalSessions.setSsidId(getSsidId(cpSessionInfoObject));
            }else{
                captivePortalSessions.setSsidId(cpSessionInfoObject.getSsid_id());
            }
            captivePortalSessions.setRemainBandwidth(cpSessionInfoObject.getRemain_bandwidth());
            captivePortalSessions.setRemainTime(cpSessionInfoObject.getRemain_time());
            captivePortalSessions.setUserGroupId(cpSessionInfoObject.getUser_group_id());
            captivePortalSessions.setUsername(cpSessionInfoObject.getUsername());
            captivePortalSessions.setCpId(cpSessionInfoObject.getCp_id());
            captivePortalSessions.setSessionTimeOut(cpSessionInfoObject.getSession_timeout());
            captivePortalSessions.setLastAccessTime(cpSessionInfoObject.getLast_access_time());
            captivePortalSessions.setStatus(cpSessionInfoObject.getStatus());
            captivePortalSessions.setQuotaType(cpSessionInfoObject.getQuota_type());
            captivePortalSessions.setDeviceReplyLogin(cpSessionInfoObject.getDevice_reply_login());
            // Carries the logout flag derived from the status during JSON conversion; it stays
            // null when the status was neither "active" nor "inactive".
            captivePortalSessions.setClientLogout(cpSessionInfoObject.getClient_logout());
            captivePortalSessions.setLastHouseKeepCheckTime(cpSessionInfoObject.getLast_house_keep_check_time());
            captivePortalSessions.setAccessMode(cpSessionInfoObject.getAccess_mode());
        }
        return captivePortalSessions;
    }
    
    /**
     * Removes a session object from the pool when all five key fields are present. Returns true
     * only when the removal call completes without throwing; a null object or a missing field
     * returns false, and missing fields are also logged.
     */
    public static boolean removeDevCpSessionInfoObjectFromCache(CpSessionInfoObject cpSessionInfoObject){
        boolean isDeleted = false;
        try{
            if (cpSessionInfoObject != null){
                if (cpSessionInfoObject.getIana_id() != null && cpSessionInfoObject.getClient_mac() != null && cpSessionInfoObject.getSsid() != null && cpSessionInfoObject.getOrganization_id() != null && cpSessionInfoObject.getNetwork_id() != null ){
                    ACUtil.removePoolObjectBySn(cpSessionInfoObject, CpSessionInfoObject.class);
                    isDeleted = true;
                }else{
                    logger.warnf("CAPORT20140526 - CaptivePortalUtils - removeDevCpSessionInfoObjectFromCache, one of the attributes is null: ianaid:%s, clientMac:%s, ssid:%s, orgId:%s, networkId:%s", cpSessionInfoObject.getIana_id(), cpSessionInfoObject.getClient_mac(), cpSessionInfoObject.getSsid(), cpSessionInfoObject.getOrganization_id(), cpSessionInfoObject.getNetwork_id());
                }
            }
        }catch(Exception e){
            logger.error("CAPORT20140526 - CaptivePortalUtils - removeDevCpSessionInfoObjectFromCache", e);
        }
        return isDeleted;
    }
    
    /**
     * Handles a device report: converts it, caches the result, then persists it only when an SSID
     * id could be resolved. Returns true only when the database write succeeds. The request must
     * be non-null, since it is read for logging before conversion.
     */
    public static boolean saveCaptivePortalSessions(JsonCaptivePortalRequest jsonCaptivePortalRequest){
        if (logger.isDebugEnabled()){
            logger.debugf("CAPORT20140526 - CaptivePortalUtils - saveCaptivePortalSessions - JsonCaptivePortalRequest - iana: %s, sn: %s", jsonCaptivePortalRequest.getIana_id(), jsonCaptivePortalRequest.getSn());
        }
        boolean isSaved = false;
        CpSessionInfoObject devCpSessionInfoObject = convert2CpSessionInfoObject(jsonCaptivePortalRequest);
        if (devCpSessionInfoObject != null){
            // The pool is updated before the database, so the cached copy reflects the report even
            // when persistence is skipped or fails; this returns false only if the cache call
            // throws.
            boolean isSet2Cache = setCpSessionInfoObject2Cache(devCpSessionInfoObject);
            if (isSet2Cache){
                CaptivePortalSessions captivePortalSessions = convert2CaptivePortalSessions(devCpSessionInfoObject);
                //if ssid id is not set, do not save
                if (captivePortalSessions.getSsidId() != null){
                    // Passes false for save2Cache because the object was cached just above.
                    isSaved = saveCaptivePortalSessions(captivePortalSessions,devCpSessionInfoObject.getOrganization_id(), false);
                } else {
                	// This warning is emitted only when debug logging is on, so sessions skipped
                	// for a missing SSID id are otherwise silent.
                	if (logger.isDebugEnabled()){
                        logger.warnf("CAPORT20140526 - CaptivePortalUtils - saveCaptivePortalSessions - CpSessionInfoObject - iana: %s, sn: %s, orgId: %s", devCpSessionInfoObject.getIana_id(), devCpSessionInfoObject.getSn(), devCpSessionInfoObject.getOrganization_id());
                    }
                }
            }
        }else{
            logger.warnf("CAPORT20140526 - CaptivePortalUtils - saveCaptivePortalSessions - jsonCaptivePortalRequest -> devCpSessionInfoObject cannot be converted - iana: %s, sn: %s, orgId: %s", jsonCaptivePortalRequest.getIana_id(), jsonCaptivePortalRequest.getSn(), jsonCaptivePortalRequest.getOrganization_id());
        }
        return isSaved;
    }
    
    /**
     * Caches then persists an existing pool object; unlike the JSON overload it writes even when
     * the SSID id is still null after conversion. A null object returns false.
     */
    public static boolean saveCaptivePortalSessions(CpSessionInfoObject cpSessionInfoObject){
        if (logger.isDebugEnabled()){
            logger.debugf("CAPORT20140526 - CaptivePortalUtils - saveCaptivePortalSessions - CpSessionInfoObject: %s", cpSessionInfoObject);
        }
        boolean isSaved = false;
        if (cpSessionInfoObject != null){
            boolean isSet2Cache = setCpSessionInfoObject2Cache(cpSessionInfoObject);
            if (isSet2Cache){
                CaptivePortalSessions captivePortalSessions = convert2CaptivePortalSessions(cpSessionInfoObject);
                // No SSID-id check here; whatever the conversion produced is written.
                isSaved = saveCaptivePortalSessions(captivePortalSessions,cpSessionInfoObject.getOrganization_id(), false);
            }
        }
        return isSaved;
    }
    
    /**
     * Upserts a session row: if a row with the same client MAC, network, organization and SSID
     * exists, its id is copied so saveOrUpdate updates it instead of inserting a duplicate. When
     * save2Cache is true the entity is first converted back and cached; both public callers pass
     * false. Returns false for a null entity or a null or empty organization id, and on any
     * exception, which is logged.
     */
    private static boolean saveCaptivePortalSessions(CaptivePortalSessions captivePortalSessions, String organizationId, boolean save2Cache){
        if (logger.isDebugEnabled()){
            logger.debugf("CAPORT20140526 - CaptivePortalUtils - saveCaptivePortalSessions - CaptivePortalSessions - iana: %s, sn: %s, orgId: %s, save2Cache: %s", captivePortalSessions.getIanaId(), captivePortalSessions.getSn(), organizationId, save2Cache);
        }
        boolean isSaved = false;
        try{
            // An empty organization id is rejected as well as null, since the DAO is created per
            // organization.
            if (captivePortalSessions != null && organizationId != null && !organizationId.isEmpty()){
                // Rebuilds a pool object from the entity before caching; if a key field is missing
                // the conversion returns null and the cache setter skips it.
                if (save2Cache){
                    CpSessionInfoObject cpSessionInfoObject = convert2CpSessionInfoObject(captivePortalSessions, organizationId);
                    setCpSessionInfoObject2Cache(cpSessionInfoObject);
                }
                
                CaptivePortalSessionsDAO dao = new CaptivePortalSessionsDAO(organizationId);
                // The duplicate check matches on MAC, network, organization and SSID name, not on
                // SSID id, so rows for the same SSID name on different SSID ids collide.
                CaptivePortalSessionsCriteria criteria = new CaptivePortalSessionsCriteria();
                criteria.setClientMac(captivePortalSessions.getClientMac());
                criteria.setNetworkId(captivePortalSessions.getNetworkId());
                criteria.setOrganizationId(organizationId);
                criteria.setSsid(captivePortalSessions.getSsid());
                // check duplications
                List<CaptivePortalSessions> captivePortalSessionsList = dao.getCaptivePortalSessions(criteria);
                CaptivePortalSessions cpFromDb = null;
                // With several matches the first one wins and a warning is logged; only its id is
                // reused.
                if (captivePortalSessionsList != null && captivePortalSessionsList.size() > 0){
                    cpFromDb = captivePortalSessionsList.get(0);
                    if (captivePortalSessionsList.size() != 1){
                        logger.warnf("CAPORT20140526 - CaptivePortalUtils - saveCaptivePortalSessions - configurationSsidsList has more than one record, get index 0 for default!!!, ianaId:%s, sn:%s", captivePortalSessions.getIanaId(), captivePortalSessions.getSn());
                    }
                }
                // Copying the existing id turns the following saveOrUpdate into an update of that
                // row.
                if (cpFromDb != null){
                    captivePortalSessions.setId(cpFromDb.getId());
                }
                // Success is declared once this returns without throwing; the saved id is not
                // checked here, unlike saveCaptivePortalActivity.
                dao.saveOrUpdate(captivePortalSessions);
                isSaved = true;
            }
        }catch(Exception e){
            logger.error("CAPORT20140526 - CaptivePortalUtils - saveCaptivePortalSessions", e);
        }
        return isSaved;
    }
    
    /**
     * Looks up a client's session using a negative cache, then the pool, then the database, and
     * returns null whenever nothing is found. All seven criteria fields must be non-null,
     * including serial number and device id. A database hit is converted, given its portal-enabled
     * flag, and cached, so the next call is served from the pool. Exceptions are logged and yield
     * null; a null criteria object is not handled.
     */
    public static CpSessionInfoObject getCpSessionInfoObject(CpSessionInfoObjectCriteria criteriaIn){
        CpSessionInfoObject cpSessionInfoObject = null;
        try{
            if (criteriaIn.getIanaId() != null && criteriaIn.getSn() != null && criteriaIn.getDevicesId() != null && criteriaIn.getClientMac() != null && criteriaIn.getSsid() != null && criteriaIn.getOrganizationId() != null && criteriaIn.getNetworkId() != null){
                // A marker in the pool means an earlier lookup found no SSID configuration, so the
                // method returns null at once without touching the database.
                StopRequeryCpSessionInfoObject stopRequeryCpSessionInfoObject = CaptivePortalUtils.getStopRequeryCpSessionInfoObjectFromCache(criteriaIn.getIanaId(), criteriaIn.getClientMac(), criteriaIn.getSsid(), criteriaIn.getOrganizationId(), criteriaIn.getNetworkId());
                if (stopRequeryCpSessionInfoObject != null){
                    return cpSessionInfoObject;
                }
                // Pool hit returns as is; the database path below runs only on a miss.
                cpSessionInfoObject = CaptivePortalUtils.getCpSessionInfoObjectFromCache(criteriaIn.getIanaId(), criteriaIn.getClientMac(), criteriaIn.getSsid(), criteriaIn.getOrganizationId(), criteriaIn.getNetworkId());
                if (cpSessionInfoObject == null){
                    // Session criteria start with MAC, network and organization; the SSID id is
                    // added only once the configuration row is known.
                    CaptivePortalSessionsCriteria criteria = new CaptivePortalSessionsCriteria();
                    criteria.setClientMac(criteriaIn.getClientMac());
                    criteria.setNetworkId(criteriaIn.getNetworkId());
                    criteria.setOrganizationId(criteriaIn.getOrganizationId());
                    
                    ConfigurationSsidsDAO configurationSsidsDao = new ConfigurationSsidsDAO(criteriaIn.getOrganizationId());
                    // Configuration is looked up by device id rather than IANA id and serial
                    // number, restricted to enabled SSIDs with this name on this network.
                    ConfigurationSsidsCriteria confSsidCriteria = new ConfigurationSsidsCriteria();
                    confSsidCriteria.setDeviceId(criteriaIn.getDevicesId());
                    confSsidCriteria.setSsidEnabled(true);
                    confSsidCriteria.setNetworkId(criteriaIn.getNetworkId());
                    confSsidCriteria.setSsid(criteriaIn.getSsid());
                    List<ConfigurationSsids> configurationSsidsList = configurationSsidsDao.getConfigurationSsidsByDeviceLevelThenNetworkLevel(confSsidCriteria);
                    ConfigurationSsids configurationSsids=null;
                    // Three outcomes: several rows take the first, an empty list leaves no
                    // configuration and only logs at debug level, and a null list stores a
                    // stop-requery marker.
                    if (configurationSsidsList != null){
                        if(configurationSsidsList.size() > 0){
                            configurationSsids = configurationSsidsList.get(0);
                            if (configurationSsidsList.size() != 1){
                                if (logger.isDebugEnabled()){
                                    logger.debugf("CAPORT20140526 - CaptivePortalUtils - getCpSessionInfoObject - configurationSsidsList has more than one record, get index 0 for default!!!, ianaId:%s, clientMac:%s, ssid:%s, organizationId:%s, networkId:%s", criteriaIn.getIanaId(), criteriaIn.getClientMac(), criteriaIn.getSsid(), criteriaIn.getOrganizationId(), criteriaIn.getNetworkId());
                                }
                            }
                        }else{
                            if (logger.isDebugEnabled()){
                                logger.debugf("CAPORT20140526 - CaptivePortalUtils - getCpSessionInfoObject - configurationSsidsList has no record, get index 0 for default!!!, ianaId:%s, clientMac:%s, ssid:%s, organizationId:%s, networkId:%s", criteriaIn.getIanaId(), criteriaIn.getClientMac(), criteriaIn.getSsid(), criteriaIn.getOrganizationId(), criteriaIn.getNetworkId());
                            }
                        }
                    }else{
                        // Only a null list, not an empty one, creates the marker; it uses the same
                        // five key fields as the lookup above, and no method here removes it.
                        stopRequeryCpSessionInfoObject = new StopRequeryCpSessionInfoObject(criteriaIn.getIanaId(), criteriaIn.getClientMac(), criteriaIn.getSsid(), criteriaIn.getOrganizationId(), criteriaIn.getNetworkId());
                        CaptivePortalUtils.setStopRequeryCpSessionInfoObject2Cache(stopRequeryCpSessionInfoObject);
                        if (logger.isDebugEnabled()){
                            logger.warnf("CAPORT20140526 - CaptivePortalUtils - getCpSessionInfoObject - configurationSsidsList is null!!!, setStopRequeryCpSessionInfoObject2Cache :%s", stopRequeryCpSessionInfoObject);
                        }
                        logger.warnf("CAPORT20140526 - CaptivePortalUtils - getCpSessionInfoObject - configurationSsidsList is null!!!, ianaId:%s, clientMac:%s, ssid:%s, organizationId:%s, networkId:%s", criteriaIn.getIanaId(), criteriaIn.getClientMac(), criteriaIn.getSsid(), criteriaIn.getOrganizationId(), criteriaIn.getNetworkId());
                    }
                    
                    // Continues only with a configuration row that has a composite id; an empty
                    // list also reaches the else branch below.
                    if (configurationSsids != null && configurationSsids.getId() != null){
                        ConfigurationSsidsId confSsidsId = configurationSsids.getId();
                        // An SSID id of 0 is treated as unusable and nothing is returned.
                        if (confSsidsId != null && confSsidsId.getSsidId() != 0){
                            criteria.setSsidId(confSsidsId.getSsidId());
                            
                            // Database errors in this query are logged by the helper and show up
                            // here as a null list, giving a null result.
                            List<CaptivePortalSessions> captivePortalSessionList = CaptivePortalUtils.getCaptivePortalSessionsFromDb(criteria, criteriaIn.getOrganizationId());
                            CaptivePortalSessions captivePortalSessions = null;
                            if (captivePortalSessionList != null){
                                if (captivePortalSessionList.size() > 0){
                                    captivePortalSessions = captivePortalSessionList.get(0);
                                    if (captivePortalSessionList.size() != 1){
                                        logger.warnf("CAPORT20140526 - CaptivePortalUtils - getCpSessionInfoObject - captivePortalSessionList.size() is more than 1 !!!, ianaId:%s, clientMac:%s, ssid:%s, organizationId:%s, networkId:%s", criteriaIn.getIanaId(), criteriaIn.getClientMac(), criteriaIn.getSsid(), criteriaIn.getOrganizationId(), criteriaIn.getNetworkId());
                                    }
                                }else{
                                    logger.warnf("CAPORT20140526 - CaptivePortalUtils - getCpSessionInfoObject - captivePortalSessionList is null or captivePortalSessionList.size() is 0 !!!, ianaId:%s, clientMac:%s, ssid:%s, organizationId:%s, networkId:%s", criteriaIn.getIanaId(), criteriaIn.getClientMac(), criteriaIn.getSsid(), criteriaIn.getOrganizationId(), criteriaIn.getNetworkId());
                                }
                            }
                            
                            // Any session row found is cached with the portal flag, so it is
                            // served from the pool on the next call. Example: one config row with
                            // ssidId 7 and one session row for that MAC gives a cached object
                            // whose portal flag comes from that config's JSON.
                            if (captivePortalSessions != null){
                                cpSessionInfoObject = CaptivePortalUtils.convert2CpSessionInfoObject(captivePortalSessions, criteriaIn.getOrganizationId());
                                cpSessionInfoObject.setIs_portal_enabled(isPortalEnabled(configurationSsids));
                                CaptivePortalUtils.setCpSessionInfoObject2Cache(cpSessionInfoObject);
                            }
                        }
                    }else{
                        // Reached when no configuration row or no composite id was found.
                        logger.warnf("CAPORT20140526 - CaptivePortalUtils - getCpSessionInfoObject - captivePortalSessionList.size is larger than 1 !!!, ianaId:%s, clientMac:%s, ssid:%s, organizationId:%s, networkId:%s", criteriaIn.getIanaId(), criteriaIn.getClientMac(), criteriaIn.getSsid(), criteriaIn.getOrganizationId(), criteriaIn.getNetworkId());
                    }
                }
            }else{
                logger.warnf("CAPORT20140526 - CaptivePortalUtils - getCpSessionInfoObject - ianaId, sn, devicesId, clientMac, ssid, organizationId or networkId is/are null!!!, ianaId:%s, clientMac:%s, ssid:%s, organizationId:%s, networkId:%s", criteriaIn.getIanaId(), criteriaIn.getClientMac(), criteriaIn.getSsid(), criteriaIn.getOrganizationId(), criteriaIn.getNetworkId());
            }
        }catch(Exception e){
            logger.errorf(e, "CAPORT20140526 - CaptivePortalUtils - getDevCpSessionInfoObjectFromCache, ianaId:%s, clientMac:%s, ssid:%s, organizationId:%s, networkId:%s", criteriaIn.getIanaId(), criteriaIn.getClientMac(), criteriaIn.getSsid(), criteriaIn.getOrganizationId(), criteriaIn.getNetworkId());
        }
        return cpSessionInfoObject;
    }
    
	/**
	 * Reads the portal_enabled flag from an SSID's JSON config string, returning false when the
	 * config is null or empty or has no match. Only the first match counts, and it is enabled only
	 * if its text contains "true"; for example "portal_enabled": 1 gives false. More than one
	 * match is logged.
	 */
	private static boolean isPortalEnabled(ConfigurationSsids configurationSsids) {
		boolean isPortalEnabled = false;
		if (configurationSsids != null && configurationSsids.getConfig() != null && !configurationSsids.getConfig().isEmpty()){
			List<String> strMatchList = CommonUtils.regMatch(configurationSsids.getConfig(), CONFIG_SSID_PORTAL_ENABLED_PATTERN);
			if (strMatchList != null && strMatchList.size() > 0){
				String match = strMatchList.get(0);
				// A substring test on the match, so false, null and empty values all leave the
				// flag false.
				if (match.indexOf("true") > -1){
					isPortalEnabled = true;
				}
				if (strMatchList.size() != 1){
					logger.warnf("CAPORT20140526 - CaptivePortalUtils - isPortalEnabled more than one portal_enabled tag!!!, configurationSsids:%s", configurationSsids.getConfig());
				}
			}
		}
		return isPortalEnabled;
	}

    
    /**
     * Queries session rows through a DAO bound to the organization; returns null on any exception,
     * logged as a warning without the exception itself.
     */
    private static List<CaptivePortalSessions> getCaptivePortalSessionsFromDb(CaptivePortalSessionsCriteria criteria, String organizationId){
        List<CaptivePortalSessions> captivePortalSessionsList = null;
        try{
            CaptivePortalSessionsDAO captivePortalSessionsDao = new CaptivePortalSessionsDAO(organizationId);
            captivePortalSessionsList = captivePortalSessionsDao.getCaptivePortalSessions(criteria);
        }catch(Exception e){
            logger.warnf("CAPORT20140526 - CaptivePortalUtils - getCaptivePortalSessionsFromDb,clientMac:%s, networkId:%s, organizationId:%s, ssidId:%s", criteria.getClientMac(), criteria.getNetworkId(), organizationId, criteria.getSsidId());
        }
        return captivePortalSessionsList;
    }
    
    /**
     * Returns the activities stored for an SSID in one organization, or null when the query
     * throws; the error is logged with the exception.
     */
    public static List<CaptivePortalActivity> getCaptivePortalActivityListFromDb(String ssid, String organizationId){
        List<CaptivePortalActivity> captivePortalActivityList = null;
        try{
            CaptivePortalActivitiesDAO captivePortalActivitiesDao = new CaptivePortalActivitiesDAO(organizationId);
            captivePortalActivityList = captivePortalActivitiesDao.getCaptivePortalActivities(ssid);
        }catch(Exception e){
            logger.errorf(e, "CAPORT20140526 - CaptivePortalUtils - getCaptivePortalActivityListFromDb, ssid:%s, organizationId:%s", ssid, organizationId);
        }
        return captivePortalActivityList;
    }
    
    
    
    
    /**
     * Builds a probe object from the five key fields so its getKey can be used for the pool
     * lookup; the result is the cached marker, or null when none is found.
     */
    private static StopRequeryCpSessionInfoObject getStopRequeryCpSessionInfoObjectFromCache(Integer ianaId, String clientMac, String ssid, String organizationId, Integer networkId){
        StopRequeryCpSessionInfoObject stopRequeryCpSessionInfoObject = new StopRequeryCpSessionInfoObject(ianaId, clientMac, ssid, organizationId, networkId);
        try{
            stopRequeryCpSessionInfoObject = CaptivePortalUtils.getStopRequeryCpSessionInfoObjectFromCache(stopRequeryCpSessionInfoObject);
        }catch(Exception e){
            logger.error("CAPORT20140526 - CaptivePortalUtils - getStopRequeryCpSessionInfoObjectFromCache", e);
        }
        return stopRequeryCpSessionInfoObject;
    }
    
    /**
     * Replaces the probe with whatever the pool holds under its key, or null. A null probe, a null
     * IANA id or a null or empty key returns null with a warning, and any exception, including a
     * failed cast, also returns null.
     */
    private static StopRequeryCpSessionInfoObject getStopRequeryCpSessionInfoObjectFromCache(StopRequeryCpSessionInfoObject stopRequeryCpSessionInfoObject){
        try{
            if (stopRequeryCpSessionInfoObject != null && stopRequeryCpSessionInfoObject.getIana_id() != null && stopRequeryCpSessionInfoObject.getKey() != null && !stopRequeryCpSessionInfoObject.getKey().isEmpty()){
                // The pool is read by key; the cast assumes the entry under this key is a marker
                // object.
                stopRequeryCpSessionInfoObject = (StopRequeryCpSessionInfoObject)ACUtil.getPoolObjectByKey(stopRequeryCpSessionInfoObject.getKey());
            }else{
                logger.warnf("CAPORT20140526 - CaptivePortalUtils - getStopRequeryCpSessionInfoObjectFromCache, stopRequeryCpSessionInfoObject - ianaId or sn is/ are null!!!");
                stopRequeryCpSessionInfoObject = null;
            }
        }catch(Exception e){
            logger.error("CAPORT20140526 - CaptivePortalUtils - getStopRequeryCpSessionInfoObjectFromCache", e);
            stopRequeryCpSessionInfoObject = null;
        }
        return stopRequeryCpSessionInfoObject;
    }
    
    /**
     * Stores a stop-requery marker in the pool when all five key fields are present. Returns true
     * unless the cache call throws, so a null marker or a missing field still returns true after
     * only a warning.
     */
    private static boolean setStopRequeryCpSessionInfoObject2Cache(StopRequeryCpSessionInfoObject stopRequeryCpSessionInfoObject){
        boolean isSet = false;
        try{
            if (stopRequeryCpSessionInfoObject != null){
                if (stopRequeryCpSessionInfoObject.getIana_id() != null && stopRequeryCpSessionInfoObject.getClient_mac() != null && stopRequeryCpSessionInfoObject.getSsid() != null && stopRequeryCpSessionInfoObject.getOrganization_id() != null && stopRequeryCpSessionInfoObject.getNetwork_id() != null ){
                    ACUtil.cachePoolObjectBySn(stopRequeryCpSessionInfoObject, StopRequeryCpSessionInfoObject.class);
                }else{
                    logger.warnf("CAPORT20140526 - CaptivePortalUtils - setStopRequeryCpSessionInfoObject2Cache, one of the attributes is null: ianaid:%s, clientMac:%s, ssid:%s, orgId:%s, networkId:%s", stopRequeryCpSessionInfoObject.getIana_id(), stopRequeryCpSessionInfoObject.getClient_mac(), stopRequeryCpSessionInfoObject.getSsid(), stopRequeryCpSessionInfoObject.getOrganization_id(), stopRequeryCpSessionInfoObject.getNetwork_id());
                }
            }
            // True here means no exception, not that anything was cached.
            isSet = true;
        }catch(Exception e){
            logger.error("CAPORT20140526 - CaptivePortalUtils - setStopRequeryCpSessionInfoObject2Cache", e);
        }
        return isSet;
    }
    
    /**
     * Builds a probe CpSessionInfoObject from the five key fields and returns the pooled object
     * with the same key, or null when there is none.
     */
    private static CpSessionInfoObject getCpSessionInfoObjectFromCache(Integer ianaId, String clientMac, String ssid, String organizationId, Integer networkId){
        CpSessionInfoObject cpSessionInfoObject = new CpSessionInfoObject(ianaId, clientMac, ssid, organizationId, networkId);
        try{
            cpSessionInfoObject = getCpSessionInfoObjectFromCache(cpSessionInfoObject);
        }catch(Exception e){
            logger.error("CAPORT20140526 - CaptivePortalUtils - getCpSessionInfoObjectFromCache", e);
        }
        return cpSessionInfoObject;
    }
    
    /**
     * Same key lookup as the marker version, for session objects: null input, a null IANA id or an
     * empty key returns null with a warning, and exceptions also give null.
     */
    private static CpSessionInfoObject getCpSessionInfoObjectFromCache(CpSessionInfoObject cpSessionInfoObject){
        try{
            if (cpSessionInfoObject != null && cpSessionInfoObject.getIana_id() != null && cpSessionInfoObject.getKey() != null && !cpSessionInfoObject.getKey().isEmpty()){
                cpSessionInfoObject = (CpSessionInfoObject)ACUtil.getPoolObjectByKey(cpSessionInfoObject.getKey());
            }else{
                logger.warnf("CAPORT20140526 - CaptivePortalUtils - getCpSessionInfoObjectFromCache, cpSessionInfoObject - ianaId or sn is/ are null!!!");
                cpSessionInfoObject = null;
            }
        }catch(Exception e){
            logger.error("CAPORT20140526 - CaptivePortalUtils - getCpSessionInfoObjectFromCache", e);
            cpSessionInfoObject = null;
        }
        return cpSessionInfoObject;
    }
    
    /**
     * Caches a session object when all five key fields are present. Returns true unless the cache
     * call throws, so callers such as saveCaptivePortalSessions go on to persist even when a
     * missing field stopped caching.
     */
    private static boolean setCpSessionInfoObject2Cache(CpSessionInfoObject cpSessionInfoObject){
        boolean isSet = false;
        try{
            if (cpSessionInfoObject != null){
                if (cpSessionInfoObject.getIana_id() != null && cpSessionInfoObject.getClient_mac() != null && cpSessionInfoObject.getSsid() != null && cpSessionInfoObject.getOrganization_id() != null && cpSessionInfoObject.getNetwork_id() != null ){
                    ACUtil.cachePoolObjectBySn(cpSessionInfoObject, CpSessionInfoObject.class);
                }else{
                    logger.warnf("CAPORT20140526 - CaptivePortalUtils - setCpSessionInfoObject2Cache, one of the attributes is null: ianaid:%s, clientMac:%s, ssid:%s, orgId:%s, networkId:%s", cpSessionInfoObject.getIana_id(), cpSessionInfoObject.getClient_mac(), cpSessionInfoObject.getSsid(), cpSessionInfoObject.getOrganization_id(), cpSessionInfoObject.getNetwork_id());
                }
            }
            // Set for null input and skipped objects too; only an exception leaves it false.
            isSet = true;
        }catch(Exception e){
            logger.error("CAPORT20140526 - CaptivePortalUtils - setCpSessionInfoObject2Cache", e);
        }
        return isSet;
    }
    
}
