package com.renvario.pool.object.utils;

import com.renvario.ac.ACService;
import com.renvario.ac.json.model.command.MessageType;
import com.renvario.ac.json.model.command.QueryInfo;
import com.renvario.ac.util.ACUtil;
import com.renvario.control.dao.DeviceFeaturesDAO;
import com.renvario.control.dao.DevicesDAO;
import com.renvario.control.dao.branch.ProductsDAO;
import com.renvario.control.entity.DeviceFeatures;
import com.renvario.control.entity.Devices;
import com.renvario.control.entity.branch.Products;
import com.renvario.control.json.model.Json_Device_Feature;
import com.renvario.control.json.util.JsonUtils;
import com.renvario.pool.object.FeatureGetObject;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.jboss.logging.Logger;

public class FeatureGetUtils {

    public static Logger log = Logger.getLogger(FeatureGetUtils.class);
    private static final String DATA_TAG = "data";
    private static final String FEATURE_TAG = "feature";


    /**
     * Constant names are used verbatim as JSON keys through toString(), so renaming one breaks the
     * lookup.
     */
    public enum ATTRIBUTE {
        wifi_ssid, mvpn_license, mvpn_status, mvpn_bonding, wan_cnt, config_update, portal_ic2, portal_fbwifi
    }

    public enum RADIO_PROTOCOL {
        wifi_802dot11ac, wifi_802dot11na, wifi_802dot11ng;
    }


    /**
     * Determine if Portal: Facebook WiFi is supported
     *
     * @param fgo
     * @return true if supported, otherwise false
     */
    public static boolean isPortalFbWifiSupport(FeatureGetObject fgo){
        return getFeatureAttributeAsBoolean(fgo, ATTRIBUTE.portal_fbwifi);
    }

    /**
     * Determine if Portal: IC2 is supported
     *
     * @param fgo
     * @return true if supported, otherwise false
     */
    public static boolean isPortalIc2Support(FeatureGetObject fgo){
        return getFeatureAttributeAsBoolean(fgo, ATTRIBUTE.portal_ic2);
    }

    /**
     * Determine if config_text is supported
     *
     * @param fgo
     * @return true if supported, otherwise false
     */
    public static boolean isConfigTextSupported(FeatureGetObject fgo) {
        // A missing key yields -1, so an absent config_update reads as unsupported.
        return (getFeatureAttributeAsInt(fgo, ATTRIBUTE.config_update) == 1 );
    }

    /**
     * Find max number of SSID that the device supports
     *
     * @param fgo
     * @return max number of SSID that the device supports
     */
    public static int getMaxSsidSupport(FeatureGetObject fgo){
        // Returns -1 when wifi_ssid is absent.
        return getFeatureAttributeAsInt(fgo, ATTRIBUTE.wifi_ssid);
    }

    /**
     * Find max number of MVPN that the device supports
     *
     * @param fgo
     * @return max number of MVPN device supports
     */
    public static int getMaxMvpnSupport(FeatureGetObject fgo){
        return getFeatureAttributeAsInt(fgo, ATTRIBUTE.mvpn_license);
    }

    /**
     * Find number of Wan Port that the device has
     *
     * @param fgo
     * @return number of Wan Port on this device
     */
    public static int getNumberOfWanSupport(FeatureGetObject fgo){
        return getFeatureAttributeAsInt(fgo, ATTRIBUTE.wan_cnt);
    }

    /**
     * Check if SpeedFusion Bonding is supported
     * @param fgo
     * @return true if supported, otherwise false
     */
    public static boolean isSpeedFusionBondingSupport(FeatureGetObject fgo){
        // getString turns both "1" and a numeric 1 into "1", so either form counts. A missing key
        // returns null and gives false.
        String speedfusion = getFeatureAttributeAsStr(fgo, ATTRIBUTE.mvpn_bonding);
        if (speedfusion != null && !speedfusion.isEmpty() && speedfusion
          .equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the attribute's information as a Boolean.
     * Care to use this function if the data is an Integer or any other data type.
     *
     * @param fgo
     * @param key - one of the supported attributes
     * @return value
     */
    private static Boolean getFeatureAttributeAsBoolean(FeatureGetObject fgo, ATTRIBUTE key){

        try {
            // getFeatures() holds the serialized "feature" object produced by getFeatureString.
            JSONObject object = JSONObject.fromObject(fgo.getFeatures());
            if (!object.has(key.toString())) {
                return false;
            }
            // A value that is neither a boolean nor the text "true" or "false", such as 1, throws
            // JSONException and is reported as false.
            return object.getBoolean(key.toString());
        } catch (JSONException e) {
            log.debugf("key %s is not found for dev %s (error:%s)", key, fgo.getKey(), e);
            return false;
        }
    }

    /**
     * Get the attribute's information as an Integer.
     * Care to use this function if the data is a String or any other data type.
     *
     * @param fgo
     * @param key - one of the supported attributes
     * @return value
     */
    public static int getFeatureAttributeAsInt(FeatureGetObject fgo, ATTRIBUTE key) {
        String value = getFeatureAttributeAsStr(fgo, key);
        // A missing or unreadable key gives -1. A value that is not numeric throws
        // NumberFormatException, which is not caught here.
        return Integer.valueOf(value == null ? "-1" : value);
    }

    /**
     * get the attribute's information as a string
     *
     * @param fgo
     * @param key - one of the supported attributes
     * @return value
     */
    public static String getFeatureAttributeAsStr(FeatureGetObject fgo, ATTRIBUTE key) {

        final String MVPN_TAG = "mvpn";
        final String MVPN_STATUS = "status";

        try {
            JSONObject object = JSONObject.fromObject(fgo.getFeatures());

            //check whether want to get license or status, otherwise just directly retrieve
            //from the attribute itself. This is to make sure if there is 2 attribute named "mvpn",
            //then it returns expected result.
            switch (key) {
                case mvpn_license:
                    // An absent "mvpn" object throws JSONException, which the catch turns into
                    // null.
                    JSONObject mvpn = object.getJSONObject(MVPN_TAG);
                    if (mvpn.has("license")) {
                        return mvpn.getString("license");
                    }
                    return null;
                case mvpn_status:
                    break;
                default:
                    // getString is evaluated inside the log call, so a missing key throws there
                    // and ends up as null through the catch.
                    log.debugf("...getFeatureAttributeAsStr key %s object.getString %s", key, object.getString(key.toString()));
                    return object.getString(key.toString());
            }

            // reached for mvpn_status
            if (object.has("mvpn")) {
                JSONObject mvpn_status = object.getJSONObject(MVPN_TAG);
                if (mvpn_status.has(MVPN_STATUS)) {
                    return mvpn_status.getString(MVPN_STATUS);
                }
            }
            return null;
        } catch (JSONException e) {
            log.debugf("key %s is not found for dev %s (error:%s)", key, fgo.getKey(), e);
            return null;
        }
    }

    /**
     * Build a FeatureGetObject from a stored DeviceFeatures record.
     *
     * @param ianaId
     * @param sn
     * @param devFeature
     * @return the created FeatureGetObject
     */
    public static FeatureGetObject createFeatureGetObject(Integer ianaId, String sn, DeviceFeatures devFeature) {
        // The given ianaId and sn override whatever the stored JSON held.
        QueryInfo<Object> info = (QueryInfo<Object>) JsonUtils.fromJson(devFeature.getFeatureList(), (Type) QueryInfo.class);
        info.setIana_id(ianaId);
        info.setSn(sn);
        return createFeatureGetObject(info);
    }

    /**
     * Returns -1 for null input, for any type other than PIPE_INFO_TYPE_FEATURE_GET, or when
     * data.feature.mvpn.license is absent.
     */
    public static int getFeatureLicense(QueryInfo<Object> info)
    {
        JSONObject object = null;
        JSONObject data = null;
        MessageType mt = null;
        String type = null;
        Json_Device_Feature json_device_feature = null;
        Json_Device_Feature.Json_Feature_List json_feature_list = null;
        int license = -1;

        if (info == null) {
            return license;
        }

        type = (info.getType() == null) ? null : info.getType().toString();

        log.debugf("getFeatureLicense-- type = %s, sn = %s info = %s",
          type, info.getSn(), info
        );

        mt = MessageType.getMessageType(type);


        if (mt == MessageType.PIPE_INFO_TYPE_FEATURE_GET) {



            object = JSONObject.fromObject(info);

            if (object != null && object.has("data") && object.getJSONObject("data") != null) {
                data = object.getJSONObject("data");

                json_device_feature = JsonUtils.fromJson(data.toString(), Json_Device_Feature.class);
            }

            if (json_device_feature != null) {
                json_feature_list = json_device_feature.getFeature();
            }
            log.debugf("devicefeatures.setMvpnLicense --json_feature_list= %s --data= %s",
              json_feature_list, data
            );


            if (json_feature_list != null
              && json_feature_list.getMvpn() != null && json_feature_list.getMvpn().getLicense() != null) {
                    license = json_feature_list.getMvpn().getLicense();
            }

        } else {
            log.infof("Error MessageType received in getFeatureLicense-- type = %s, sn = %s ",
                type, info.getSn()
            );
        }
        return license;
    }

    /**
     * Build a FeatureGetObject, including its radio configuration, from a feature query.
     *
     * @param info
     * @return the created FeatureGetObject
     */
    public static FeatureGetObject createFeatureGetObject(QueryInfo<Object> info) {
        FeatureGetObject fgo = new FeatureGetObject();
        fgo.setIana_id(info.getIana_id());
        fgo.setSn(info.getSn());
        fgo.setSid(info.getSid());
        // Set to null when the query has no data.feature.
        fgo.setFeatures(getFeatureString(info));

       
    	JSONObject object = JSONObject.fromObject(info);
        
        // An absent "data" key or "version" key throws JSONException to the caller, since this
        // method has no catch.
        JSONObject data = object.getJSONObject("data");
        
        if(data==null)
        	return fgo;
        
        Integer version = data.getInt("version");
        FeatureGetObject.FeatureRadioConfig featureRadioConfig = null;
        String radioSupport = "";
        CopyOnWriteArrayList<FeatureGetObject.FeatureRadioConfig> featureRadioConfigList = new CopyOnWriteArrayList<FeatureGetObject.FeatureRadioConfig>();
        // Version 2 and later list the radios explicitly. For example, radio_list [1,2] with r1
        // [2400] and r2 [2400,5000] gives module 1 "2400" and module 2 "2400|5000". A radio whose
        // r<n> array is empty gets no entry.
        if (version >= 2) {
        	// An absent "feature" or "wifi_support" key throws JSONException, and nothing here
        	// catches it.
        	JSONObject jObWifi = data.getJSONObject("feature").getJSONObject("wifi_support");
        	log.debugf("jObWifi=%s", jObWifi);
        	if (jObWifi != null && !jObWifi.isEmpty()){
        		JSONArray arrRad = jObWifi.getJSONArray("radio_list");
        		if (arrRad != null && !arrRad.isEmpty()){
        			List<Integer> radLst = (List<Integer>) JSONArray.toCollection(arrRad, Integer.class);
        			log.debugf("radLst=%s", radLst);
        			for (Integer v : radLst) {
        				radioSupport = "";
    				    featureRadioConfig = fgo.new FeatureRadioConfig();
    				    JSONArray arrRadType = jObWifi.getJSONArray("r" + v);
    				    if (arrRadType != null && !arrRadType.isEmpty()){
    				    	List<Integer> radType = (List<Integer>) JSONArray.toCollection(arrRadType, Integer.class);
                			log.debugf("radType=%s", radType);
    				    	for (Integer rad : radType) {
                                radioSupport += String.valueOf(rad) + "|";
                            }
    				    	// Remove last "|" values in frequency_band string
    				    	if (radioSupport.endsWith("|")){
    				    		radioSupport = radioSupport.substring(0, radioSupport.length() - 1);
    				    	}
    				    	
    				    	featureRadioConfig.setFrequency_band(radioSupport);
    						featureRadioConfig.setModule_id(v);
    				    	featureRadioConfigList.add(featureRadioConfig);
    					}
    				}
    			}
    		}
    	} else {
    		
			// Older versions carry no radio list, so bands are inferred by regex over the whole
			// serialized query text.
			String featureString = object.toString();
			// The leading \W keeps module-prefixed keys out of this match, because '_' is a word
			// character. So "r1_wifi_802dot11ng" is skipped, while a quoted "wifi_802dot11ng"
			// matches. For example, ng plus na keys give "2400|5000" on module 1.
			Pattern pattern = Pattern
					.compile("\\W^?wifi_802dot11[bn]g.+");
			Matcher matcher = pattern.matcher(featureString);
			if (matcher.find()) {
				radioSupport += "2400|";
			}

			// n[a_] matches "wifi_802dot11na" as well as keys that continue with
			// "wifi_802dot11n_".
			pattern = Pattern.compile("\\W^?wifi_802dot11n[a_].+");
			matcher = pattern.matcher(featureString);

			if (matcher.find()) {
				radioSupport += "5000|";
			}
			if (radioSupport.endsWith("|"))
				radioSupport = radioSupport.substring(0,
						radioSupport.length() - 1);
			if (!radioSupport.isEmpty()) {
				// A module 1 entry is added only if at least one band matched.
				featureRadioConfigList = new CopyOnWriteArrayList<FeatureGetObject.FeatureRadioConfig>();
				featureRadioConfig = fgo.new FeatureRadioConfig();

				featureRadioConfig.setFrequency_band(radioSupport);
				featureRadioConfig.setModule_id(1);
				featureRadioConfigList.add(featureRadioConfig);
			}

			// This captures one digit right after a letter, as in "r2_wifi_802dot11na", which
			// gives module 2. Only modules 0 to 9 are found, and each is handled once through
			// doneList.
			pattern = Pattern.compile("[a-zA-Z](\\d)_wifi_802dot11");
			matcher = pattern.matcher(featureString);

			List<Integer> doneList = new ArrayList<Integer>();
			while (matcher.find()) {
				radioSupport = "";
				boolean doneAlready = false;
				for (Integer doneItem : doneList) {
					// This is an identity comparison on Integer objects. It holds only because the
					// captured value is a single digit, and Integer.valueOf returns cached
					// instances from -128 to 127.
					if (doneItem == Integer.valueOf(matcher.group(1)))
						doneAlready = true;
				}
				if (!doneAlready) {
					doneList.add(Integer.valueOf(matcher.group(1)));
					featureRadioConfig = fgo.new FeatureRadioConfig();
					featureRadioConfig.setModule_id(Integer.valueOf(matcher
							.group(1)));
					String patternString = "[a-zA-Z]" + matcher.group(1)
							+ "_wifi_802dot11[bn]g.+";
					Pattern innerPattern = Pattern.compile(patternString);
					Matcher innerMatcher = innerPattern.matcher(featureString);
					if (innerMatcher.find()) {
						radioSupport += "2400|";
					}
					patternString = "[a-zA-Z]" + matcher.group(1)
							+ "_wifi_802dot11n[a_].+";
					innerPattern = Pattern.compile(patternString);
					innerMatcher = innerPattern.matcher(featureString);
					if (innerMatcher.find()) {
						radioSupport += "5000|";
					}
					if (radioSupport.endsWith("|"))
						radioSupport = radioSupport.substring(0,
								radioSupport.length() - 1);
					// A module whose keys match neither band still gets an entry, with an empty
					// frequency_band.
					featureRadioConfig.setFrequency_band(radioSupport);
					featureRadioConfigList.add(featureRadioConfig);
				}
			}
		}
		// Fields set before the radio parsing stay on the object, even if that parsing throws.
		fgo.setFeatureRadioConfigLst(featureRadioConfigList);
        return fgo;
    }

    /**
     * Get the FeatureGetObject of a device from the cache, falling back to the database.
     * If neither has it, a feature query is sent to the device.
     *
     * @param ianaId
     * @param sn
     * @return the FeatureGetObject, or null if it is not available
     */
    public static FeatureGetObject getFeatureGetObject(Integer ianaId, String sn) {
        // Lookup order is cache, then database record, then a feature query sent to the device. A
        // cached object with null features counts as a miss.
        FeatureGetObject fgo = null;
        String orgId = null;
        Devices dev = null;
        FeatureGetObject oSample = new FeatureGetObject();
        oSample.setIana_id(ianaId);
        oSample.setSn(sn);
        try {
            fgo = ACUtil.getPoolObjectBySn(oSample, FeatureGetObject.class);
            if (fgo != null && fgo.getFeatures() != null) {
                return fgo;
            }
            if (log.isDebugEnabled()) {
                log.debugf("getFeatureGetObject - FeatureGetObject is not found for dev %d %s", ianaId, sn);
            }
            orgId = DeviceUtils.getOrgId(ianaId, sn);
            if (orgId == null) {
                log.warnf("getFeatureGetObject - dev %d %s cannot find orgId", ianaId, sn);
                return null;
            }
            dev = NetUtils.getDevices(orgId, ianaId, sn);
            if (dev == null) {
                log.warnf("getFeatureGetObject - orgId %s dev %d %s is not found in NetUtils", orgId, ianaId, sn);
                return null;
            }
            fgo = loadFeatureGetObject(orgId, true, dev);
            if (fgo != null) {
                return fgo;
            }
            log.warnf("FeatureGetObject is not loaded for dev %d %s!", dev.getIanaId(), dev.getSn());
            // The reply is not awaited here, so this call still returns null. Callers need to ask
            // again later.
            ACService.fetchCommand(MessageType.PIPE_INFO_TYPE_FEATURE_GET, JsonUtils.genServerRef(), ianaId, sn, sn);
            return null;
        } catch (Exception e){
            // Any failure along the way is logged and reported as null.
            log.error("getPoolObjectBySn exception " + e, e);
        }
        return null;
    }

    /**
     * Load the FeatureGetObject of a device from its DeviceFeatures record and cache it.
     *
     * @param orgId
     * @param rdonly
     * @param dev
     * @return the loaded FeatureGetObject, or null on failure
     */
    private static FeatureGetObject loadFeatureGetObject(String orgId, boolean rdonly, Devices dev)
      throws SQLException {

        DeviceFeaturesDAO dfDAO = null;
        if (orgId == null || dev == null) {
            log.errorf("loadFeatureGetObject - Invalid input param orgId %s rdonly %s dev %s", orgId, rdonly, dev);
            return null;
        }
        dfDAO = new DeviceFeaturesDAO(orgId, rdonly);
        DeviceFeatures devFeature = dfDAO.findById(dev.getId());
        if (devFeature == null) {
            log.warnf("loadFeatureGetObject - dev %d %s does not have DeviceFeatures record!",
              dev.getIanaId(), dev.getSn()
            );
            return null;
        }

        FeatureGetObject fgo = new FeatureGetObject();
        fgo.setIana_id(dev.getIanaId());
        fgo.setSn(dev.getSn());
        // This sid marks objects built from the stored record rather than from a live reply.
        fgo.setSid("LoadFromDb");
        // This may be null when the record lacks data.feature. The object is still cached and
        // returned, and the next getFeatureGetObject call treats it as a miss and reloads it.
        fgo.setFeatures(getFeatureString(devFeature));
        try{
            // A cache failure discards the built object and returns null.
            ACUtil.cachePoolObjectBySn(fgo, FeatureGetObject.class);
            log.infof("loadFeatureGetObject - dev %d %s DeviceFeatures loaded",
              dev.getIanaId(), dev.getSn()
            );
        } catch (InstantiationException | IllegalAccessException e) {
            log.errorf("Cache exception for dev %d %s FeatureGetObject", dev.getIanaId(), dev.getSn());
            return null;
        }
        return fgo;
    }

    /**
     * @param devFeature
     */
    private static String getFeatureString(DeviceFeatures devFeature) {
        QueryInfo<Object> info = (QueryInfo<Object>) JsonUtils.fromJson(devFeature.getFeatureList(), (Type) QueryInfo.class);
        return getFeatureString(info);
    }

    /**
     * @param info
     */
    private static String getFeatureString(QueryInfo<Object> info) {
        JSONObject object = null;
        JSONObject dataO = null;
        JSONObject featureO = null;
        try {
            // Any missing "data" or "feature" level throws JSONException. The catch turns that
            // into null.
            object = JSONObject.fromObject(info);
            if (object != null) {
                dataO = object.getJSONObject("data");
            }
            if (dataO != null) {
                featureO = dataO.getJSONObject("feature");
            }
            if (featureO == null) {
                return null;
            }
            return featureO.toString();
        } catch (JSONException e) {
            log.error("QueryInfo " + info + " has JSONException", e);
        }
        return null;
    }
    
    
    /**
     * Common check for GPS Feature
     * 
     * @param featureStr
     * @param version
     * @return true if supported, otherwise false
     */    
    public static boolean isGPSFeatureSupport(String featureStr, int version){
    	boolean result = false;
    	
    	Pattern pattern = null;
    	Matcher matcher = null;
    	
    	if(version >= 3){
    		// This is a literal text match, so featureStr must be compact JSON with no space after
    		// the colon. Version 3 and later need a boolean true.
    		pattern = Pattern.compile("\"gps\":true");
        	matcher = pattern.matcher(featureStr);
    	}else{
    		// Before version 3, any quoted word-character value of "gps" counts as supported.
    		pattern = Pattern.compile("\"gps\":\"\\w+\"");
    		matcher = pattern.matcher(featureStr);
    	}
    	if(matcher.find()){
    		result = true;
    	}
    	    	
    	return result;
    }

    /** 
     * Common check for PepVPN Feature
     * 
     * @param features
     * @param product
     * @return true if supported, otherwise false
     */
    public static boolean isPepvpnFeatureSupport(DeviceFeatures features, Products product){
    	boolean isPepvpnSupport = false;
        Matcher matcher;

    	// Without a feature list, product flags decide, and product must then be non-null.
    	if ((features == null) || (features.getFeatureList() == null)) {
    		if (product.getEndpointSupport() || product.getHubSupport())
    			isPepvpnSupport = true;
    	}
    	else {

    		// Only a quoted value beginning with 1 matches. A bare numeric 1 does not.
    		Pattern pattern = Pattern.compile("\"mvpn_bonding\":\"1");
    		matcher = pattern.matcher(features.getFeatureList());
    		if (matcher.find())
    			isPepvpnSupport = true;
    	}
        return isPepvpnSupport;
    }

    /**
     * Manual check that loads device id 40 and its feature record. It prints the PepVPN result and
     * the object built from that record.
     */
    public static void main(String[] args) throws SQLException {

    	String orgId = "riMA5x";

    	DevicesDAO devicesDAO = new DevicesDAO(orgId);
    	DeviceFeaturesDAO deviceFeaturesDAO = new DeviceFeaturesDAO(orgId,true);
    	ProductsDAO productsDAO = new ProductsDAO(true);

        Devices devices = devicesDAO.findById(40);

        Products products = productsDAO.findById(devices.getProductId());
        DeviceFeatures device_feature = deviceFeaturesDAO.findById(40);

        boolean pepvpnSupport =	isPepvpnFeatureSupport(device_feature, products);

        System.out.println("result : " + pepvpnSupport);

        FeatureGetObject fgo = createFeatureGetObject(devices.getIanaId(), devices.getSn(), device_feature);
        System.out.println(JsonUtils.toJsonPretty(fgo));

    }

}
