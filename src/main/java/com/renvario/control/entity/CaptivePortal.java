/*
 * Holds one captive portal's configuration as a JPA entity mapped to the captive_portals table
 * through its annotated getters, and also serves as a Gson payload from which fields marked
 * transient are left out under Gson's default rules. Localized page content lives in a nested map
 * keyed first by language and then by content type. addContent fills that map and records each
 * language in supportedLang, which getContent and isSupportedLanguage then read. Per-mode settings
 * sit in a second map keyed by each settings object's own access mode. The is... predicates answer
 * by substring tests on the single accessMode string, so one value can report several modes at
 * once.
 */
package com.renvario.control.entity;

import com.google.gson.annotations.SerializedName;
import com.peplink.api.db.DBObject;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "captive_portals")
public class CaptivePortal extends DBObject {
    /**
     * Returned by getDefaultLang whenever no default language has been set.
     */
    public static final String DEFAULT_LANG = "en";

    public static final String OPEN = "open";
    public static final String GUEST = "guest";
    public static final String TOKEN = "token";
    public static final String FB_LIKE = "fb_like";
    public static final String FB_CHECKIN = "fb_checkin";
    public static final String FB_SHARE = "fb_share";
    public static final String FB_WIFI = "fb_wifi";
    public static final String WECHAT_FOLLOW = "wechat_follow";
    public static final String GOOGLE_AUTH = "google_auth";
    public static final String TWITTER_FOLLOW = "twitter_follow";
    public static final String LINKEDIN_FOLLOW = "linkedin_follow";
    public static final String WEIBO_FOLLOW = "weibo_follow";
    public static final String INSTAGRAM_FOLLOW = "instagram_follow";
    public static final String PINTEREST_FOLLOW = "pinterest_follow";

    public static final int QUOTA_TYPE_NONE = 0;
    public static final int QUOTA_TYPE_BANDWIDTH = 1;
    public static final int QUOTA_TYPE_TIME = 2;

    transient int id;

    transient String organizationId;

    transient int networkId;

    transient int deviceId;

    /**
     * IANA id
     */
    transient int ianaId;

    transient String sn;

    transient String ssid;

    transient int ssidId;

    @SerializedName("access_mode")
    String accessMode;

    @SerializedName("user_group_id")
    String userGroupId;

    @SerializedName("user_group_name")
    String userGroupName;

    /**
     * This field is transient despite its serialized name, so default Gson neither writes nor
     * reads template_id, while the database column is still filled through getTemplateId.
     */
    @SerializedName("template_id")
    transient String templateId;

    @SerializedName("upload_filename")
    String uploadFilename;

    /**
     * Raw logo bytes are stored in logo_data but kept out of the JSON, where only logoFilename
     * appears.
     */
    transient byte[] logoData;

    @SerializedName("logo_filename")
    String logoFilename;

    @SerializedName("splash_page")
    String splashPage;

    @SerializedName("user_home_page")
    String userHomePage;

    @SerializedName("fb_gateway_id")
    String fbGatewayId;

    @SerializedName("content_md5sum")
    String contentMd5sum;

    /**
     * Persisted in fb_gateway_secret but transient, so it is absent from default Gson output,
     * unlike fbGatewayId.
     */
    transient String fbGatewaySecret;

    transient boolean enabled;

    transient Date createdAt;

    transient Date updatedAt;

    /**
     * A null value means unset, and getDefaultLang then substitutes DEFAULT_LANG.
     */
    transient String defaultLang;

    /**
     * Stays null until setModeSettings first runs, so readers should go through getModeSettings or
     * check for null. The keys are the access mode that each settings object reports.
     */
    @SerializedName("mode_settings")
    HashMap<String, CaptivePortalAccessSettings> accessModeSettings = null;

    // Map<LANG, Map<CONTENT_TYPE, CONTENT>>
    HashMap<String, HashMap<String, String>> contents = new HashMap<String, HashMap<String, String>>();

    /**
     * Tracks the language keys added through addContent. setContents does not touch this set, so
     * after contents is replaced the two can disagree until addContent runs again.
     */
    transient HashSet<String> supportedLang = new HashSet<String>();

    /**
     * The database assigns this value on insert through the identity column; before the entity is
     * saved it keeps whatever setId or the int default of 0 left.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Column(name = "network_id", nullable = false)
    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    /**
     * Stored in the mode column. The predicates below test it by substring, so a value naming
     * several modes satisfies each of them.
     */
    @Column(name = "mode", nullable = false)
    public String getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    @Column(name = "template_id", nullable = false)
    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Column(name = "logo_data")
    public byte[] getLogoData() {
        return this.logoData;
    }

    public void setLogoData(byte[] logo) {
        this.logoData = logo;
    }

    @Column(name = "logo_filename")
    public String getLogoFilename() {
        return this.logoFilename;
    }

    public void setLogoFilename(String logoFilename) {
        this.logoFilename = logoFilename;
    }

    public String getUploadFilename() {
        return uploadFilename;
    }

    public void setUploadFilename(String uploadFilename) {
        this.uploadFilename = uploadFilename;
    }

    /**
     * The field is stored in the landing_page column but serialized under the JSON key
     * splash_page.
     */
    @Column(name = "landing_page")
    public String getSplashPage() {
        return this.splashPage;
    }

    public void setSplashPage(String splashPage) {
        this.splashPage = splashPage;
    }

    @Column(name = "user_home_page")
    public String getUserHomePage() {
        return this.userHomePage;
    }

    public void setUserHomePage(String userHomePage) {
        this.userHomePage = userHomePage;
    }

    @Column(name = "enabled")
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Column(name = "device_id")
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    @Column(name = "ssid_id")
    public int getSsidId() {
        return ssidId;
    }

    public void setSsidId(int ssidId) {
        this.ssidId = ssidId;
    }

    /**
     * Never returns null, because an unset defaultLang yields "en".
     */
    public String getDefaultLang() {
        if (defaultLang == null) {
            return DEFAULT_LANG;
        } else {
            return defaultLang;
        }
    }

    public void setDefaultLang(String defaultLang) {
        this.defaultLang = defaultLang;
    }

    @Column(name = "user_group_id")
    public String getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String getUserGroupName() {
        return userGroupName;
    }

    public void setUserGroupName(String userGroupName) {
        this.userGroupName = userGroupName;
    }

    @Column(name = "created_at")
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Column(name = "updated_at")
    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getIanaId() {
        return ianaId;
    }

    public void setIanaId(int ianaId) {
        this.ianaId = ianaId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    @Column(name = "fb_gateway_id")
    public String getFbGatewayId() {
        return fbGatewayId;
    }

    public void setFbGatewayId(String fbGatewayId) {
        this.fbGatewayId = fbGatewayId;
    }

    @Column(name = "fb_gateway_secret")
    public String getFbGatewaySecret() {
        return fbGatewaySecret;
    }

    public void setFbGatewaySecret(String fbGatewaySecret) {
        this.fbGatewaySecret = fbGatewaySecret;
    }

    /**
     * Reuses the existing per-language map when there is one, so content types accumulate across
     * calls, and a repeated language and content type overwrites the earlier text. For example,
     * adding (en, title, A) and then (en, body, B) leaves contents as {en={title=A, body=B}} and
     * supportedLang as {en}. The put back into contents is what stores a newly created inner map.
     */
    public void addContent(CaptivePortalContent content) {
        HashMap<String, String> langContent = contents.get(content.getLang());
        if (langContent == null) {
            langContent = new HashMap<String, String>();
        }
        langContent.put(content.getContentType(), content.getContent());
        contents.put(content.getLang(), langContent);
        supportedLang.add(content.getLang());
    }

    /**
     * Returns null for any null argument, an unknown language or a missing content type; it does
     * not fall back to the default language.
     */
    public String getContent(String contentType, String lang) {
        if (contents == null || contentType == null || lang == null) {
            return null;
        }
        HashMap<String, String> langContent = contents.get(lang);
        if (langContent != null) {
            return langContent.get(contentType);
        } else {
            return null;
        }

    }

    public HashMap<String, HashMap<String, String>> getContents() {
        return contents;
    }

    public void setContents(HashMap<String, HashMap<String, String>> contents) {
        this.contents = contents;
    }

    public HashMap<String, CaptivePortalAccessSettings> getAccessModeSettings() {
        return accessModeSettings;
    }

    public void setAccessModeSettings(HashMap<String, CaptivePortalAccessSettings> accessModeSettings) {
        this.accessModeSettings = accessModeSettings;
    }

    /**
     * Returns null both when no settings map exists yet and when the given mode has no entry.
     */
    public CaptivePortalAccessSettings getModeSettings(String accessMode) {
        if (accessModeSettings != null) {
            return accessModeSettings.get(accessMode);
        } else {
            return null;
        }
    }

    /**
     * Creates the map lazily and files the settings under their own getAccessMode value, replacing
     * any earlier settings for that mode.
     */
    public void setModeSettings(CaptivePortalAccessSettings modeSetting) {
        if (accessModeSettings == null) {
            accessModeSettings = new HashMap<String, CaptivePortalAccessSettings>();
        }
        accessModeSettings.put(modeSetting.getAccessMode(), modeSetting);
    }

    /**
     * Does nothing when the map was never created or has no entry for the mode.
     */
    public void removeModeSettings(String accessMode) {
        if (accessModeSettings != null) {
            accessModeSettings.remove(accessMode);
        }
    }

    public HashSet<String> getSupportedLang() {
        return supportedLang;
    }

    public void setSupportedLang(HashSet<String> supportedLang) {
        this.supportedLang = supportedLang;
    }

    /**
     * Reflects only the languages recorded by addContent or supplied through setSupportedLang.
     */
    public boolean isSupportedLanguage(String lang) {
        return supportedLang.contains(lang);
    }

    /**
     * Uses a substring test, so it is true for any accessMode containing guest and false when
     * accessMode is null.
     */
    public boolean isGuest() {
        if (accessMode != null && accessMode.contains(GUEST)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isGuest, isToken and isWechatFollow, this predicate and the Facebook, Google,
     * LinkedIn, Twitter, Weibo, Instagram and Pinterest predicates return true when accessMode is
     * null.
     */
    public boolean isOpen() {
        if (accessMode == null || accessMode.contains(OPEN)) {
            return true;
        }
        return false;
    }

    public boolean isFBLike() {
        if (accessMode == null || accessMode.contains(FB_LIKE)) {
            return true;
        }
        return false;
    }

    public boolean isFBCheckin() {
        if (accessMode == null || accessMode.contains(FB_CHECKIN)) {
            return true;
        }
        return false;
    }

    public boolean isFBShare() {
        if (accessMode == null || accessMode.contains(FB_SHARE)) {
            return true;
        }
        return false;
    }

    public boolean isFBWifi() {
        if (accessMode == null || accessMode.contains(FB_WIFI)) {
            return true;
        }
        return false;
    }

    /**
     * A null accessMode gives false here.
     */
    public boolean isToken() {
        if (accessMode != null && accessMode.contains(TOKEN)) {
            return true;
        }
        return false;
    }

    public boolean isLinkedinFollow() {
        if (accessMode == null || accessMode.contains(LINKEDIN_FOLLOW)) {
            return true;
        }
        return false;
    }

    public boolean isTwitterFollow() {
        if (accessMode == null || accessMode.contains(TWITTER_FOLLOW)) {
            return true;
        }
        return false;
    }

    public boolean isWeiboFollow() {
        if (accessMode == null || accessMode.contains(WEIBO_FOLLOW)) {
            return true;
        }
        return false;
    }

    public boolean isInstagramFollow() {
        if (accessMode == null || accessMode.contains(INSTAGRAM_FOLLOW)) {
            return true;
        }
        return false;
    }

    public boolean isPinterestFollow() {
        if (accessMode == null || accessMode.contains(PINTEREST_FOLLOW)) {
            return true;
        }
        return false;
    }

    public boolean isGoogleAuth() {
        if (accessMode == null || accessMode.contains(GOOGLE_AUTH)) {
            return true;
        }
        return false;
    }

    /**
     * Follows the same null-gives-false rule as isGuest and isToken.
     */
    public boolean isWechatFollow() {
        if (accessMode != null && accessMode.contains(WECHAT_FOLLOW)) {
            return true;
        }
        return false;
    }

    /**
     * Leaves out the ids, the gateway secret and the logo bytes; contents prints through HashMap's
     * own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CaptivePortal [accessMode=");
        builder.append(accessMode);
        builder.append(", userGroupId=");
        builder.append(userGroupId);
        builder.append(", templateId=");
        builder.append(templateId);
        builder.append(", uploadFilename=");
        builder.append(uploadFilename);
        builder.append(", logoFilename=");
        builder.append(logoFilename);
        builder.append(", splashPage=");
        builder.append(splashPage);
        builder.append(", contents=");
        builder.append(contents);
        builder.append("]");
        return builder.toString();
    }
}
