/*
 * Holds one notification's title, content, publish time and a boxed Integer status, each kept as
 * set and returned unchanged.
 */
package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * A notification for the account.
 */
public class Notification implements Serializable {
    private String title;
    private String content;
    /**
     * The publish time is an unparsed string.
     */
    private String publishTime;
    /**
     * May be null until set; unboxing a null into an int throws NullPointerException.
     */
    private Integer status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
