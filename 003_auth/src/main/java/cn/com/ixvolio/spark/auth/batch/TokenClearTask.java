/*
 * Removes expired OAuth tokens on a schedule. Each run computes one cutoff for access tokens and
 * another for refresh tokens from configured lifetimes in seconds, then deletes rows created at or
 * before each cutoff. Both deletes run inside one transactional method.
 */
package cn.com.ixvolio.spark.auth.batch;

import cn.com.ixvolio.spark.auth.entity.po.OauthAccessToken;
import cn.com.ixvolio.spark.auth.entity.po.OauthRefreshToken;
import cn.com.ixvolio.spark.auth.service.OauthAccessTokenService;
import cn.com.ixvolio.spark.auth.service.OauthRefreshTokenService;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class TokenClearTask {

    private static final Logger log = LoggerFactory.getLogger(TokenClearTask.class);

    @Resource
    private OauthAccessTokenService oauthAccessTokenService;

    @Resource
    private OauthRefreshTokenService oauthRefreshTokenService;

    /**
     * Access token lifetime in seconds. It defaults to 7200, which is two hours.
     */
    @Value("${oauth2.token-expire:7200}")
    private Long TOKEN_EXPIRE;

    /**
     * Refresh token lifetime in seconds. It defaults to 86400, which is one day.
     */
    @Value("${oauth2.refresh-token-expire:86400}")
    private Long REFRESH_TOKEN_EXPIRE;

    /**
     * 一分钟调度一次，删除过期的Token
     */
    @Transactional
    @Scheduled(fixedDelay = 60000L)
    public void clearToken() {
        log.info("扫描过期token");
        // One now is shared by both cutoffs so that the two deletes use the same reference time.
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime begin = now.minusSeconds(TOKEN_EXPIRE);
        UpdateWrapper<OauthAccessToken> wrapper = new UpdateWrapper<>();
        // le means created_time <= begin. With the default 7200, a token created exactly two hours
        // ago is already deleted.
        wrapper.le("created_time", begin);
        oauthAccessTokenService.remove(wrapper);

        begin = now.minusSeconds(REFRESH_TOKEN_EXPIRE);
        UpdateWrapper<OauthRefreshToken> wrapper1 = new UpdateWrapper<>();
        wrapper1.le("created_time", begin);
        oauthRefreshTokenService.remove(wrapper1);
    }
}
