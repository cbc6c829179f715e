/*
 * Carries four account details, alias, gender, phone and address, as strings that pass through
 * plain accessors with no checks or formatting.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * Basic account details sent to the portal.
 */
public class BasicInfo implements Serializable {
    private String alias;
    /**
     * Gender is a string here, while Account keeps sex as an Integer; any mapping between the two
     * lies outside this class.
     */
    private String gender;
    private String phone;
    private String address;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
