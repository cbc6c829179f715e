/*
 * Row of sp_oauth_access_token storing an issued token by client and user; tokenValue holds the
 * signed JWT text, not the access_token that is returned.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 访问令牌
 */
@Data
@TableName("sp_oauth_access_token")
public class OauthAccessToken {

    private String id;

    private String tokenType;

    private String algorithm;

    private String clientId;

    private String username;

    private LocalDateTime createdTime;

    private String scope;

    private String tokenValue;

    private String refreshTokenId;
}
