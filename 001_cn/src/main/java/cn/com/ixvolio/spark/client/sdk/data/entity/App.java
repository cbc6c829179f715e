/*
 * Describes one catalogue app as plain fields: text details such as name, developer, url and
 * times, several boxed Integer codes, and three lists of extensions, certificate authorities and
 * picture strings. Setters store each value as given and getters return it unchanged, with no
 * validation or copying, so each list is shared with whoever set it. toString gives only the id
 * and name.
 */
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
    /**
     * Times are kept as the strings received; nothing here parses or compares them.
     */
    private String publishTime;
    private String logo;
    /**
     * status, loginType, authLevel and isDelete are boxed, so each may be null; unboxing a null
     * into an int throws NullPointerException.
     */
    private Integer status;
    private Integer loginType;
    /**
     * uid is separate from appId; this class relates the two in no way.
     */
    private String uid;
    private String redirectUrl;
    private String openTime;
    private Integer authLevel;
    private Integer isDelete;
    /**
     * Each list is null until its setter runs, and an empty list stays distinct from null.
     */
    private List<Extension> extensionList;
    private List<Ca> caList;
    /**
     * Each picture is a bare string here; nothing in this class says whether it is a link or image
     * data.
     */
    private List<String> pictureList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public String getUid() {
        return uid;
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

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public Integer getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(Integer authLevel) {
        this.authLevel = authLevel;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public List<Extension> getExtensionList() {
        return extensionList;
    }

    public void setExtensionList(List<Extension> extensionList) {
        this.extensionList = extensionList;
    }

    public List<Ca> getCaList() {
        return caList;
    }

    public void setCaList(List<Ca> caList) {
        this.caList = caList;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    /** What the demo screens log. */
    @Override
    public String toString() {
        // Concatenates with one space, so a null part prints as the word null; for example, appId
        // null and name Mail give "null Mail".
        return appId + " " + name;
    }
}
