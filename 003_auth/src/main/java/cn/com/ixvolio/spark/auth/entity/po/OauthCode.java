/*
 * Row of sp_oauth_code recording an authorization code together with the client, state and user it
 * was issued for.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 授权码
 */
@Data
@TableName("sp_oauth_code")
public class OauthCode {

    private String id;

    private String clientId;

    private String code;

    private String state;

    private String username;

    private LocalDateTime createdTime;
}
