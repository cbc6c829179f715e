package cn.com.ixvolio.spark.client.sdk.data.entity;

import java.io.Serializable;

/**
 * A notification for the account.
 */
public class Notification implements Serializable {
    private String title;
    private String content;
    private String publishTime;
    private Integer status;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }
}
