/*
 * Row of sp_app_audit linking a user to an app through sp_app.id, not through the OAuth appId.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 用户开通应用
 */
@Data
@TableName("sp_app_audit")
public class AppAudit {

    private String id;

    /**
     * sp_app.id
     */
    private String appId;

    private String userId;

    /**
     * 1为可用
     */
    private Integer status;
}
