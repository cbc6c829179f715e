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
    private String publishTime;
    private String openTime;
    private String openid;
    private String url;
    private String uid;
    private Integer status;
    private Integer authLevel;
    private Integer common;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setAuthLevel(Integer authLevel) {
        this.authLevel = authLevel;
    }

    public Integer getAuthLevel() {
        return authLevel;
    }

    public void setCommon(Integer common) {
        this.common = common;
    }

    /** What the demo screens log. */
    @Override
    public String toString() {
        return appId + " " + name;
    }
}
