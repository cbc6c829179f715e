package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * A registration authority.
 */
public class MyRa implements Serializable {
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
