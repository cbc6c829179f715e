/*
 * Links one group member's master and status strings to that member's Account and to the
 * AppSignificant it belongs to, both held by reference.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * A member of a group.
 */
public class Member implements Serializable {
    private String master;
    private String status;
    /**
     * Either object may be null until set; the getters return the same instances that were passed
     * in, so changes to them show here.
     */
    private Account account;
    private AppSignificant appSignificant;

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public AppSignificant getAppSignificant() {
        return appSignificant;
    }

    public void setAppSignificant(AppSignificant appSignificant) {
        this.appSignificant = appSignificant;
    }
}
