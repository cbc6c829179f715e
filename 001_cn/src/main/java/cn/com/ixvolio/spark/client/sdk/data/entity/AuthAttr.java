/*
 * Holds one certificate record of an account as strings (attribute, type, certificate text, alias
 * and private key) plus a last update time as a primitive long. Accessors store and return each
 * value unchanged.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * A certificate bound to an account.
 */
public class AuthAttr implements Serializable {
    private String attr;
    private String type;
    private String certificate;
    private String alias;
    private String privateKey;
    /**
     * A primitive long, so it reads 0 until set and cannot be null, unlike the string fields;
     * nothing here says what unit it counts.
     */
    private long lastUpdateTime;

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
