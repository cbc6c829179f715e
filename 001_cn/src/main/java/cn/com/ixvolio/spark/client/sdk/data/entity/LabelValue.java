package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * One label and its value of the data to be signed.
 */
public class LabelValue implements Serializable {
    /**
     * Neither field is checked. A null label or value is stored as given.
     */
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
