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
    private long lastUpdateTime;

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getAttr() {
        return attr;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
