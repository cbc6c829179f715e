/*
 * Pairs a string id with a name for one registration authority; both are stored and returned as
 * given, with no checks.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * A registration authority.
 */
public class MyRa implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
