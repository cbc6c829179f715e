package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One app of the catalogue with its extensions, CAs and pictures.
 */
public class App implements Serializable {
    private String appId;
    private String name;
    private String type;
    private String developer;
    private String introduction;
    private String url;
    private String publishTime;
    private String logo;
    private Integer status;
    private Integer loginType;
    private String uid;
    private String redirectUrl;
    private String openTime;
    private Integer authLevel;
    private Integer isDelete;
    private List<Extension> extensionList;
    private List<Ca> caList;
    private List<String> pictureList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setAuthLevel(Integer authLevel) {
        this.authLevel = authLevel;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setExtensionList(List<Extension> extensionList) {
        this.extensionList = extensionList;
    }

    public List<Extension> getExtensionList() {
        return extensionList;
    }

    public void setCaList(List<Ca> caList) {
        this.caList = caList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    /** What the demo screens log. */
    @Override
    public String toString() {
        return appId + " " + name;
    }
}
