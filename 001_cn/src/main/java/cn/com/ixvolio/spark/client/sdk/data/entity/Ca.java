/*
 * Describes a certificate authority with five strings, name, introduction, url, phone and address,
 * each stored and returned as given; App holds a list of these in caList.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * A certificate authority that issues certificates for an app.
 */
public class Ca implements Serializable {
    private String name;
    private String introduction;
    /**
     * url and phone are free strings; no format is checked, so any text, whether empty or null, is
     * kept.
     */
    private String url;
    private String phone;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
