/*
 * Holds the short form of an app for a list entry: ids, name, type, logo, url and times as
 * strings, plus three boxed Integer codes. Values go in and come out through plain accessors
 * unchanged, and toString shows just the id and name.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * One entry of an app list.
 */
public class AppBrief implements Serializable {
    private String appId;
    private String name;
    private String type;
    private String logo;
    /**
     * Both times are unparsed strings.
     */
    private String publishTime;
    private String openTime;
    /**
     * openid is a string separate from appId and uid; nothing here derives one from another.
     */
    private String openid;
    private String url;
    private String uid;
    /**
     * status, authLevel and common are boxed, so a missing value stays null rather than 0.
     */
    private Integer status;
    private Integer authLevel;
    private Integer common;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(Integer authLevel) {
        this.authLevel = authLevel;
    }

    public Integer getCommon() {
        return common;
    }

    public void setCommon(Integer common) {
        this.common = common;
    }

    /** What the demo screens log. */
    @Override
    public String toString() {
        // Joins id and name with one space; a null part prints as null, so id a1 with no name
        // gives "a1 null".
        return appId + " " + name;
    }
}
