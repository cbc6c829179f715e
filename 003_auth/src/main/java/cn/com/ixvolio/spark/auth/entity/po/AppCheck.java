/*
 * Row of sp_app_check, one link between an app and a certificate check rule.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 应用与证书校验规则的关联
 */
@Data
@TableName("sp_app_check")
public class AppCheck {

    private String id;

    /**
     * sp_app.id
     */
    private String appId;

    private String checkId;
}
