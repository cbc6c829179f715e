/*
 * Row of sp_app_cert_check holding one set of certificate subject rules for apps.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 应用证书主题校验规则
 */
@Data
@TableName("sp_app_cert_check")
public class AppCertCheck {

    private String id;

    /**
     * 逗号分隔的主题项，如 CN=x,OU=y
     */
    private String checks;
}
