package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * An application for an app: the app id and the extension values, mask to value.
 */
public class AppApplication implements Serializable {
    private String appId;
    private Map<String, String> maskValueMap;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Map<String, String> getMaskValueMap() {
        return maskValueMap;
    }

    /**
     * Keeps the caller's map itself, so entries added after this call still show through
     * getMaskValueMap().
     */
    public void setMaskValueMap(Map<String, String> maskValueMap) {
        this.maskValueMap = maskValueMap;
    }
}
