/*
 * Row of sp_oauth_refresh_token keeping a refresh token with the client, scope and user it belongs
 * to, plus its creation time.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 刷新令牌
 */
@Data
@TableName("sp_oauth_refresh_token")
public class OauthRefreshToken {

    private String id;

    private String refreshToken;

    private String clientId;

    private String scope;

    private String username;

    private LocalDateTime createdTime;
}
