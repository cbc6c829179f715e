/*
 * Records one certificate request by serial number, subject, nonce, algorithm and a boxed Integer
 * status, all passed through plain accessors unchanged.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * A certificate request kept by the RA.
 */
public class MyCsr implements Serializable {
    private String serialNumber;
    /**
     * The subject is kept as one string; nothing here parses its parts.
     */
    private String subject;
    private String nonce;
    private String algorithm;
    /**
     * Boxed, so null is distinct from any status number; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer status;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
