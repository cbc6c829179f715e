/*
 * Holds the part of an app shown beside a group member: its id, logo, name and extension list,
 * each kept as set and returned unchanged.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The app a group member belongs to.
 */
public class AppSignificant implements Serializable {
    private String appId;
    private String logo;
    private String name;
    /**
     * Null until set; the setter keeps the caller's list itself rather than a copy, so both sides
     * see later changes.
     */
    private List<Extension> extensionList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Extension> getExtensionList() {
        return extensionList;
    }

    public void setExtensionList(List<Extension> extensionList) {
        this.extensionList = extensionList;
    }
}
