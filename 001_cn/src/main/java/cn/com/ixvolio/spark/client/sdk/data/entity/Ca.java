package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * A certificate authority that issues certificates for an app.
 */
public class Ca implements Serializable {
    private String name;
    private String introduction;
    private String url;
    private String phone;
    private String address;

    public void setName(String name) {
        this.name = name;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
