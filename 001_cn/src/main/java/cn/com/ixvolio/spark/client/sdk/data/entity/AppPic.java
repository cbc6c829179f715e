package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * An app picture; the logo text is the image as the server sends it.
 */
public class AppPic implements Serializable {
    private String appId;
    private Integer type;
    private String logo;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns the logo text unchanged. Turning it into an image is left to the caller.
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
