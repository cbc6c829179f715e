/*
 * Pairs a boxed Integer id with a name for one app category.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * An app category.
 */
public class Category implements Serializable {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** What the demo screens log. */
    @Override
    public String toString() {
        // A null id prints as null; for example, id 3 and name Games give "3 Games".
        return id + " " + name;
    }
}
