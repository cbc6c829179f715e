/*
 * Plain mutable bean for an OAuth client: id and secret, display name, redirect URL, site URL,
 * icon and a status flag. Values are stored as given with no validation, and every property starts
 * null, including status, which is a boxed Integer.
 */
package cn.com.ixvolio.spark.common.entity.vo;

/**
 * OAuth客户端（应用）信息
 */
public class Client {

    private String clientId;

    private String clientSecret;

    private String clientName;

    /**
     * One registered redirect address held as a single string.
     */
    private String redirectUrl;

    private String url;

    private String icon;

    /**
     * 应用状态，0为下线
     */
    private Integer status;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
