/*
 * Holds two nullable strings, a client id and a username, through plain getters and setters with
 * no defaults or checks.
 */
package cn.com.ixvolio.spark.common.entity.form;

/**
 * 按应用和用户查询客户端
 */
public class ClientForm {

    private String clientId;

    private String username;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
