package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.po.OauthRefreshToken;
import cn.com.ixvolio.spark.common.entity.vo.PageRequest;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

public interface OauthRefreshTokenService extends IService<OauthRefreshToken> {
    /**
     * Despite the name, this takes both a client id and a username.
     */
    OauthRefreshToken getByUsername(String clientId, String username);

    IPage<OauthRefreshToken> queryPages(PageRequest pageRequest);

    /**
     * Lookup by the refresh token value itself.
     */
    OauthRefreshToken getByRefreshToken(String refreshToken);
}
