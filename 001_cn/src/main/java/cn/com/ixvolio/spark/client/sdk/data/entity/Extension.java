/*
 * Serializable bean pairing a label with an OID mask and an OID value.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * MyAppHandler.getMyAppUpdateResponse sends only oidMask and oidValue, as same-index entries of
 * its masks and values lists; label is not sent there.
 */
public class Extension implements Serializable {
    private String label;
    private String oidMask;
    private String oidValue;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOidMask() {
        return oidMask;
    }

    public void setOidMask(String oidMask) {
        this.oidMask = oidMask;
    }

    public String getOidValue() {
        return oidValue;
    }

    public void setOidValue(String oidValue) {
        this.oidValue = oidValue;
    }
}
