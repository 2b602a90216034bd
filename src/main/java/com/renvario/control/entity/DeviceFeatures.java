/*
 * Records the feature set a device reports, as one row per device in device_features, keyed by the
 * device's own id rather than a generated one. The constructors copy that id from a Devices object
 * and can also seed the capability fields, and only the longest form sets mvpnStatus. The
 * timestamp column acts as the JPA version attribute, so the persistence provider uses it for
 * optimistic locking when a row is updated.
 */
package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

@Entity
@Table(name = "device_features")
public class DeviceFeatures extends DBObject implements Serializable {

    /**
     * The wrapper-typed fields start as null, while deviceId and wifiSsid start at 0 when a
     * constructor leaves them unset.
     */
    private int deviceId;
    private Date timestamp;
    private int wifiSsid;
    private Integer mvpnLicense;
    private Integer mvpnStatus;
    private String wan;
    private Integer wanCount;
    private String radioSupport;
    private String featureList;
    /**
     * No constructor sets gps_support, so it stays null until setGps_support is called.
     */
    private Boolean gps_support;

    public DeviceFeatures() {
    }

    /**
     * Only the id is copied, and every other field keeps its default until it is set.
     */
    public DeviceFeatures(Devices devices) {
        this.deviceId = devices.getId();
    }

    /**
     * Leaves mvpnStatus and gps_support null; the eight-argument form also sets the status.
     */
    public DeviceFeatures(Devices devices, int wifiSsid, Integer mvpnLicense, String wan, Integer wanCount, String radioSupport, String featureList) {
        this.deviceId = devices.getId();
        this.wifiSsid = wifiSsid;
        this.mvpnLicense = mvpnLicense;
        this.wan = wan;
        this.wanCount = wanCount;
        this.radioSupport = radioSupport;
        this.featureList = featureList;
    }

    public DeviceFeatures(Devices devices, int wifiSsid, Integer mvpnLicense,Integer mvpnStatus, String wan, Integer wanCount, String radioSupport, String featureList) {
        this.deviceId = devices.getId();
        this.wifiSsid = wifiSsid;
        this.mvpnLicense = mvpnLicense;
        this.mvpnStatus = mvpnStatus;
        this.wan = wan;
        this.wanCount = wanCount;
        this.radioSupport = radioSupport;
        this.featureList = featureList;
    }

    // id is the device's own id, as the constructors copy it; nothing generates it
    @Id
    @Column(name = "device_id", unique = true, nullable = false)
    public int getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * As the version attribute, this value is managed by the provider on each write and compared
     * on update, so saving a stale copy raises an optimistic lock failure instead of overwriting
     * newer data.
     */
    @Version
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "timestamp", length = 19)
    public Date getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Column(name = "wifi_ssid")
    public int getWifiSsid() {
        return this.wifiSsid;
    }

    public void setWifiSsid(int wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    @Column(name = "mvpn_license")
    public Integer getMvpnLicense() {
        return this.mvpnLicense;
    }

    public void setMvpnLicense(Integer mvpnLicense) {
        this.mvpnLicense = mvpnLicense;
    }
    
    public Integer getMvpnStatus() {
        return this.mvpnStatus;
    }

    public void setMvpnStatus(Integer mvpnstatus) {
        this.mvpnStatus = mvpnstatus;
    }

    @Column(name = "wan", length = 45)
    public String getWan() {
        return this.wan;
    }

    public void setWan(String wan) {
        this.wan = wan;
    }

    @Column(name = "wan_count")
    public Integer getWanCount() {
        return this.wanCount;
    }

    public void setWanCount(Integer wanCount) {
        this.wanCount = wanCount;
    }

    @Column(name = "radio_support", length = 3000)
    public String getRadioSupport() {
        return this.radioSupport;
    }

    public void setRadioSupport(String radioSupport) {
        this.radioSupport = radioSupport;
    }

    @Column(name = "feature_list", length = 3000)
    public String getFeatureList() {
        return this.featureList;
    }

    public void setFeatureList(String featureList) {
        this.featureList = featureList;
    }

    @Column(name = "gps_support")
    public Boolean isGps_support() {
        return gps_support;
    }

    public void setGps_support(Boolean gps_support) {
        this.gps_support = gps_support;
    }

    /**
     * Lists every field except mvpnStatus.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DeviceFeatures [deviceId=");
        builder.append(deviceId);
        builder.append(", timestamp=");
        builder.append(timestamp);
        builder.append(", wifiSsid=");
        builder.append(wifiSsid);
        builder.append(", mvpnLicense=");
        builder.append(mvpnLicense);
        builder.append(", wan=");
        builder.append(wan);
        builder.append(", wanCount=");
        builder.append(wanCount);
        builder.append(", radioSupport=");
        builder.append(radioSupport);
        builder.append(", featureList=");
        builder.append(featureList);
        builder.append(", gps_support=");
        builder.append(gps_support);
        builder.append("]");
        return builder.toString();
    }

   
}
