package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * One visit of an app.
 */
public class AccessHistory implements Serializable {
    private String loginTime;
    private String loginType;

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }
}
