/*
 * Collects what a new account needs (account name, alias, password, email and captcha) as strings
 * that are set one by one and read back unchanged.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * A new account as the registration form fills it.
 */
public class Registration implements Serializable {
    /**
     * account and alias are separate strings; neither is derived from the other.
     */
    private String account;
    private String alias;
    private String password;
    private String email;
    /**
     * No field is checked here, so an empty or null captcha or email passes through unchanged.
     */
    private String captcha;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
