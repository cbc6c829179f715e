/*
 * Value object for a generated access token, built through the all-arguments constructor in field
 * order: type, algorithm, text, payload, createdTime, expireIn, expireTime.
 */
package cn.com.ixvolio.spark.auth.entity.vo;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 生成的访问令牌
 */
@Data
@AllArgsConstructor
public class Token {

    /**
     * 令牌类型 Bearer 或 MAC
     */
    private String type;

    /**
     * MAC算法，Bearer时为空
     */
    private String algorithm;

    /**
     * JWT中签名的原文，入库为token_value
     */
    private String text;

    /**
     * 加密后的JWT（Base64），即返回的access_token
     */
    private String payload;

    private LocalDateTime createdTime;

    /**
     * 有效秒数
     */
    private Long expireIn;

    /**
     * 过期时间 yyyy-MM-dd HH:mm:ss
     */
    private String expireTime;
}
