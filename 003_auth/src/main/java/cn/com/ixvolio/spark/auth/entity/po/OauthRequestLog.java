/*
 * Row of sp_oauth_request_log keeping the ts and nonce a MAC-token request carried, together with
 * its access token.
 */
package cn.com.ixvolio.spark.auth.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * MAC令牌请求记录
 */
@Data
@TableName("sp_oauth_request_log")
public class OauthRequestLog {

    private String id;

    private String ts;

    private String nonce;

    private String accessToken;
}
