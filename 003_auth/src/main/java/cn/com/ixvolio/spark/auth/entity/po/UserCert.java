/*
 * Row of sp_user_cert linking one user to one certificate row.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 用户证书
 */
@Data
@TableName("sp_user_cert")
public class UserCert {

    private String id;

    private String userId;

    private String certId;
}
