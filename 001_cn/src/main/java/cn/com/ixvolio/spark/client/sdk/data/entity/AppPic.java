package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * An app picture; the logo text is the image as the server sends it.
 */
public class AppPic implements Serializable {
    private String appId;
    private Integer type;
    private String logo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
