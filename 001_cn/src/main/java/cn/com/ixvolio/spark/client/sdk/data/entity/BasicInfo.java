package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * Basic account details sent to the portal.
 */
public class BasicInfo implements Serializable {
    private String alias;
    private String gender;
    private String phone;
    private String address;

    public String getAlias() {
        return alias;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
