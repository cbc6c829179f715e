/*
 * Holds one access record as two strings, the login time and the login type, which plain accessors
 * set and return with no parsing or checks.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * One visit of an app.
 */
public class AccessHistory implements Serializable {
    private String loginTime;
    private String loginType;

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
