package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

public class PortalInfo implements Serializable {

    private String pageTitle;
    private String pageHead;
    private String pageSubheading;
    private String logoText;
    private String copyright;
    /**
     * Hosts and ports are held as text; nothing here checks or parses them.
     */
    private String portalIp;
    private String portalPort;
    private String oauthIp;
    private String oauthPort;
    /**
     * Kept apart from logoText; both are plain strings returned exactly as set.
     */
    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPortalIp() {
        return portalIp;
    }

    public void setPortalIp(String portalIp) {
        this.portalIp = portalIp;
    }

    public String getPortalPort() {
        return portalPort;
    }

    public void setPortalPort(String portalPort) {
        this.portalPort = portalPort;
    }

    public String getOauthIp() {
        return oauthIp;
    }

    public void setOauthIp(String oauthIp) {
        this.oauthIp = oauthIp;
    }

    public String getOauthPort() {
        return oauthPort;
    }

    public void setOauthPort(String oauthPort) {
        this.oauthPort = oauthPort;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageHead() {
        return pageHead;
    }

    public void setPageHead(String pageHead) {
        this.pageHead = pageHead;
    }

    public String getPageSubheading() {
        return pageSubheading;
    }

    public void setPageSubheading(String pageSubheading) {
        this.pageSubheading = pageSubheading;
    }

    public String getLogoText() {
        return logoText;
    }

    public void setLogoText(String logoText) {
        this.logoText = logoText;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }
}
